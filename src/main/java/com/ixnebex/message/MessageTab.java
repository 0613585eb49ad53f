package com.ixnebex.message;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A class that is used to provide various services for a tab in the console window. Simple implementations of this class
 * could be used to display strings received from the {@link #addMessage(Message)} method.
 * 
 * 
 */
public abstract class MessageTab extends JPanel
{

    private boolean _defaultTab;

    private boolean _detached;

    /**
     * Defaults to 100 steps until setProgressMax is called.
     */
    private int _max = 100;

    private boolean _stayOnTop;

    /**
     * Sets the maximum number of steps for this tab. By convention the mimimum number of steps is 0.
     * 
     * 
     * @param max The maximum number steps for this tab.
     */
    public void setProgressMax( int max)
    {
        _max = max;
    }
    
    /**
     * Invoking this method sets the current progress for this tab. Any text messages associated
     * with progress may also be displayed in this tab. Certain MessageTabs may be better suited
     * to displaying continuous status updates, others will be suited to displaying incremental
     * updates.
     * 
     * 
     * @param value Value specifying the progress to be displayed by this tab. This should be an
     * integer between 0 and the value set by {@link #setProgressMax(int)}.
     * @see #setProgressMax(int)
     */
	public void setProgress( int value)
	{
	    // Default progress is shown as a text message, for example "Progress 5 of 100".
	    addMessage(new Message("Progress " + value + " of " + _max));
	}
	
	/**
	 * Adds a message to be displayed by this Tab.
	 * 
	 * @param msg Message object to be displayed by this tab.
	 * @see Message
	 */
    public abstract void addMessage(Message msg);
	
	/**
	 * Does nothing here; subclasses that show a progress bar may override it.
	 */
	public void setIndeterminate(boolean indeterminite)
	{
	    
	}
	
	/**
	 * Flags this tab as the default tab to be displayed when the Console window is first
	 * shown to the user. The only way this flag can be set is by calling this method. Multiple
	 * tabs may be flagged to be default; however it is up to the Console window to decide
	 * each tabs priority if another tab is flagged to be default.
	 * 
	 * 
	 * @param defaultTab The default tab flag.
	 */
    public void setDefaultTab( boolean defaultTab)
	{
		_defaultTab = defaultTab;
	}
    
    /**
     * Queries the current setting of the default tab flag. This method will return true
     * if a tab has been flagged to be the default tab using the {@link #setDefaultTab(boolean)}
     * method, otherwise false is returned.
     * 
     * 
     * @return The current setting of the default tab variable.
     * @see #setDefaultTab(boolean)
     */
    public boolean isDefaultTab()
	{
		return _defaultTab;
	}
    
    /**
     * Sets the detached flag on this tab. This method is package access because it should only be
     * called from within this package.
     * 
     * 
     * @param detached If true the MessageWindow containing this tab is currently detached on the
     * desktop away from the MessagesArea container.
     */
    void setDetached( boolean detached)
	{
		_detached = detached;
	}
    
    /**
     * Retrieves the current setting of the detached flag. This flag determines if a window
     * containing a MesagesWindow instance is currently located as a sibling popup window, or
     * as a tabed window contained by a MessagesArea.
     * 
     * 
     * @return True if the window is currently a detached popup window.
     */
    boolean isDetached()
	{
		return _detached;
	}
    
    public void setStayOnTop( boolean stayOnTop)
    {
    	_stayOnTop = stayOnTop;
    	
    	// Turning stay-on-top on selects this tab in its MessagesArea, if it has one; turning it
    	// off changes no selection.
    	if(_stayOnTop)
    	{
    		MessagesArea parent = ( MessagesArea)SwingUtilities.getAncestorOfClass( 
    			MessagesArea.class,this);
    		if(parent != null)
    		{
    			parent.setSelectedTab( this);
    		}
    	}
    }
    
    public boolean shouldStayOnTop()
    {
    	return _stayOnTop;
    }
}
