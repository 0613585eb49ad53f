package com.ixnebex.message;

import java.util.HashMap;
import java.util.Map;

/**
 * A factory for creating MessageTab objects. All GUI components
 * that extend MessageTab, and messages that implement the 
 * MessageTab class must add themselves to this factory.
 * 
 * 
 */
public class MessageTabFactory
{
	/**
	 * Holds one shared tab per view name; a later registration replaces the earlier one.
	 */
	private static Map _viewToTabMapping;

	/**
	 * Registers the simple tab for the messages view before any lookup.
	 */
	static
	{
		_viewToTabMapping = new HashMap();

		MessageTabFactory.addMessageTab( 
				MessagesArea.MESSAGES_VIEW, new SimpleMessagesTab());
	}

    /**
    *
    * @param view View name specifying the tab to display the message. Currently
    * valid string values include MessagesArea.MESSAGES_VIEW.
    * @param progress If true and no tab is registered for the view, a progress tab is created.
    * 
    * 
    * @return The registered tab for the view, a new tab if none is registered, or null if view is null.
    */
	public static MessageTab createMessageTab( String view, boolean progress)
	{
		if(view == null) return null;
		// A registered tab is returned as the same instance every time, not a copy.
		MessageTab tab = ( MessageTab)_viewToTabMapping.get( view);		
		if(tab == null)
		{
			// Unregistered views get a fresh tab on each call, and it is not stored in the map.
			if(progress)
				tab = new ProgressMessageTab();
			else
			tab = new SimpleMessagesTab();
		}
		return tab;
	}
	
    /**
     *Registers a MessageTab implementation with this library. 
     * All newly created message tabs should call this method when they are initialized. 
     * @param view A unique string value identifying the tab. 
     * @param tab The MessageTab that will be registered.
     */
	public static void addMessageTab( String view, MessageTab tab)
	{
		// Null views or tabs are ignored without notice.
		if(view == null || tab == null) return;
		_viewToTabMapping.put(view,tab);
	}	
}
