package com.ixnebex.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList that reports size changes to its listeners, with the old and new size as values.
 * Nothing is reported until a listener has been added.
 */
public class PropertiesArrayList extends ArrayList implements PropertiesList {
	private PropertyChangeSupport _changeSupport;

	public PropertiesArrayList() {
	}

	public PropertiesArrayList(Collection c) {
		super(c);
	}

	public PropertiesArrayList(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * An insert always changes the size, so it always fires.
	 */
	public void add(int index, Object element) {
		int size = size();
		super.add(index, element);
		// Old and new values are the sizes before and after, for example 3 and 4, so listeners see
		// the count rather than the element.
		firePropertyChange("add", size, size());
	}

	public boolean add(Object o) {
		int size = size();
		boolean rv = super.add(o);
		if (rv) {
			firePropertyChange("add", size, size());
		}
		return rv;
	}

	public boolean addAll(Collection c) {
		int size = size();
		boolean rv = super.addAll(c);
		if (rv) {
			// An add of several elements fires once, for example 2 to 5 when three are added.
			firePropertyChange("add", size, size());
		}
		return rv;
	}

	public boolean addAll(int index, Collection c) {
		int size = size();
		boolean rv = super.addAll(index, c);
		if (rv) {
			firePropertyChange("add", size, size());
		}
		return rv;
	}

	public void clear() {
		int size = size();
		super.clear();
		// Clearing a list that is already empty fires 0 to 0, which PropertyChangeSupport drops as
		// equal.
		firePropertyChange("clear", size, size());
	}

	public Object remove(int index) {
		int size = size();
		Object obj = super.remove(index);
		// Removing an element always fires, a null element included, since the size went down.
		firePropertyChange("remove", size, size());
		return obj;
	}

	public boolean remove(Object o) {
		int size = size();
		boolean rv = super.remove(o);
		if (rv) {
			firePropertyChange("remove", size, size());
		}
		return rv;
	}

	protected void removeRange(int fromIndex, int toIndex) {
		int size = size();
		super.removeRange(fromIndex, toIndex);
		firePropertyChange("remove", size, size());
	}

	public Object set(int index, Object element) {
		Object obj = super.set(index, element);
		// The event carries the replaced and the new element; if they are equal and not null, no
		// event reaches listeners.
		firePropertyChange("set", obj, element);
		return obj;
	}

	/**
	 * Add listener. 
	 * <p> 
	 * @param   listener   the <code>PropertyChangeListener</code> to be added
	 * 
	 * @see #removePropertyChangeListener
	 * @see #getPropertyChangeListeners
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (listener == null) {
			return;
		}
		// The support object is created lazily, so lists with no listeners carry no support
		// object.
		if (_changeSupport == null) {
			_changeSupport = new PropertyChangeSupport(this);
		}
		_changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Removes the listener.
	 *
	 * <p>
	 * @param   listener   the <code>PropertyChangeListener</code> to be removed
	 * 
	 * @see #addPropertyChangeListener
	 * @see #getPropertyChangeListeners
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (listener == null || _changeSupport == null) {
			return;
		}
		_changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Adds a <code>PropertyChangeListener</code> for a specific property. The
	 * listener will be invoked only when a fired property change names that specific property.
	 * If <code>propertyName</code> or <code>listener</code> is null, no exception
	 * is thrown and no action is taken.
	 *
	 * @param propertyName  The name of the property to listen on.
	 * @param listener  The <code>PropertyChangeListener</code> to be added
	 * 
	 * @see #getPropertyChangeListeners(String)
	 */
	public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (listener == null) {
			return;
		}
		if (_changeSupport == null) {
			_changeSupport = new PropertyChangeSupport(this);
		}
		_changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Returns an array of all the listeners watching the specified property.
	 *
	 * @param propertyName The name of the property.
	 * @return all of the <code>PropertyChangeListener</code>s added or an empty
	 *         array if no listeners have been added
	 * 
	 * @see #addPropertyChangeListener
	 * @see #removePropertyChangeListener
	 */
	public synchronized PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
		if (_changeSupport == null) {
			return new PropertyChangeListener[0];
		}
		return _changeSupport.getPropertyChangeListeners(propertyName);
	}

	/**
	 * Reports an element property update to listeners
	 * that have been registered to track updates of
	 * all properties or the named property.
	 * No event is fired if old and new are equal and non-null.
	 * 
	 * @param propertyName the programmatic name of the property
	 *		that was changed.
	 * @param oldValue The old value of the element.
	 * @param newValue The new value of the element.
	 */
	protected void firePropertyChange(String propertyName, int oldValue, int newValue) {
		if (_changeSupport == null) {
			return;
		}
		_changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Reports a property update to listeners
	 * that have been registered to track updates of
	 * all properties or the named property.
	 * No event is fired if old and new are equal and non-null.
	 * 
	 * @param propertyName The programmatic name of the property
	 *		that was changed.
	 * @param oldValue The old value of the property.
	 * @param newValue The new value of the property.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		if (_changeSupport == null) {
			return;
		}
		_changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

}
