package com.ixnebex.util;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * A list that supports property change events for the common
 * operations one might perform on a list. 
 * Accessors for each standard property change event are provided:
 * 
 * <code>
 * add
 * addAll
 * remove
 * (set operations)
 * (chage listener accessors)
 * </code>
 * 
 * The fired property change event type names the operation, ex.
 * <code>add(int, Object)</code> will have as its type "add".
 */
public interface PropertiesList extends List {	
	/**
	 * The property names fired are the operation names, so a listener can subscribe to "add",
	 * "remove", "clear" or "set".
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	public PropertyChangeListener[] getPropertyChangeListeners(String propertyName);

}
