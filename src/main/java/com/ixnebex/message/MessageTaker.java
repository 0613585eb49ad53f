package com.ixnebex.message;

/**
 * An interface that is used to define a class that can take messages that are sent to the console
 *
 */
public interface MessageTaker
{
    
    /**
     * Adds a message to the console window.
     */
    public void addMessage(String msg);
    
    /**
     * Adds a formatted message to the console window.
     */
    public void addMessage(Message msg);
    
    public void addMessage(String viewName, String msg);

    /**
     * Sends a message to the named view's tab.
     */
    public void addMessage(String viewName,Message msg);
    
    public void addMessage(String viewName, String msg, boolean stayOnTop);

    /**
     * With stayOnTop set, the view's tab can be kept selected.
     */
    public void addMessage(String viewName,Message msg, boolean stayOnTop);
}
