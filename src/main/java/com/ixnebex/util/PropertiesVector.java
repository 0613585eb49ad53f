package com.ixnebex.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Vector;

/**
 * PropertiesVector extends the vector class to support property change listeners.
 * In addition to the regular list methods to support fireing property change events
 */
public class PropertiesVector extends Vector implements PropertiesList {
	/**
	 * Created on the first listener; until then every fire call returns early.
	 */
	private PropertyChangeSupport _changeSupport;
	
	public PropertiesVector() {
	}

	public PropertiesVector(Collection c) {
		super(c);
	}

	public PropertiesVector(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
	}

	public PropertiesVector(int initialCapacity) {
		super(initialCapacity);
	}

	public synchronized void add(int index, Object element) {
		// Vector.add(int, Object) calls the overridden insertElementAt, which would fire "insert".
		super.insertElementAt(element, index);
		// Single-element adds carry null and the element rather than sizes, unlike addAll, which
		// fires "addAll" with the old and new sizes.
		firePropertyChange("add", null, element);
	}

	public synchronized boolean add(Object o) {
		boolean rv = super.add(o);
		// don't get size if not gonna use it
		if (rv) {
			firePropertyChange("add", null, o);
		}
		return rv;
	}

	/**
	 * Fires under the name "addAll", not "add", so listeners on "add" miss bulk adds here.
	 */
	public synchronized boolean addAll(Collection c) {
		int size = size();
		boolean rv = super.addAll(c);
		if (rv) {
			firePropertyChange("addAll", size, size());
		}
		return rv;
	}

	public synchronized boolean addAll(int index, Collection c) {
		int size = size();
		boolean rv = super.addAll(index, c);
		if (rv) {
			firePropertyChange("addAll", size, size());
		}
		return rv;
	}

	/**
	 * addElement fires "add" with the element; the size it reads is not used.
	 */
	public synchronized void addElement(Object obj) {
		int size = size();
		super.addElement(obj);
		firePropertyChange("add", null, obj);
	}

	/**
	 * Not synchronized, unlike most of the other mutators.
	 */
	public void clear() {
		int size = size();
		// Vector.clear calls the overridden removeAllElements, which would fire a second event.
		super.removeAllElements();
		firePropertyChange("clear", size, size());
	}

	public synchronized void insertElementAt(Object obj, int index) {
		int size = size();
		super.insertElementAt(obj, index);
		// Fires "insert" with sizes, while add(int, Object) fires "add" with the element for the
		// same kind of change.
		firePropertyChange("insert", size, size());
	}

	public synchronized Object remove(int index) {
		int size = size();
		Object obj = super.remove(index);
		// Removing an element always fires, a null element included, since the size went down.
		firePropertyChange("remove", size, size());
		return obj;
	}

	public synchronized boolean remove(Object o) {
		int size = size();
		// Vector.remove and removeElement call the overridden removeElementAt, which would fire
		// again, so the element is taken out by index here.
		int index = indexOf(o);
		boolean rv = index >= 0;
		if (rv) {
			super.removeElementAt(index);
			firePropertyChange("remove", size, size());
		}
		return rv;
	}

	public synchronized boolean removeAll(Collection c) {
		int size = size();
		boolean rv = super.removeAll(c);
		if (rv)
			firePropertyChange("remove", size, size());
		return rv;
	}

	public synchronized void removeAllElements() {
		int size = size();
		super.removeAllElements();
		firePropertyChange("clear", size, size());
	}

	public synchronized boolean removeElement(Object obj) {
		int size = size();
		int index = indexOf(obj);
		boolean rv = index >= 0;
		if (rv) {
			super.removeElementAt(index);
			// Fires with the removed object as the new value and null as the old one.
			firePropertyChange("remove", null, obj);
		}
		return rv;
	}

	public synchronized void removeElementAt(int index) {
		int size = size();
		// The element is read before removal so the event can carry it; an out-of-range index
		// throws before anything changes.
		Object obj = super.get(index);
		super.removeElementAt(index);
		firePropertyChange("remove", null, obj);
	}

	protected void removeRange(int fromIndex, int toIndex) {
		int size = size();
		super.removeRange(fromIndex, toIndex);
		firePropertyChange("remove", size, size());
	}

	public synchronized Object set(int index, Object element) {
		Object obj = super.set(index, element);
		firePropertyChange("set", obj, element);
		return obj;
	}

	public synchronized void setElementAt(Object obj, int index) {
		// The old element is read first so the event can show the replaced and the new value.
		Object oldObj = super.get(index);
		super.setElementAt(obj, index);
		firePropertyChange("set", oldObj, obj);
	}
	
	// change support methods start here:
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
