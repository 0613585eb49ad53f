/*
 * Stand-in for the absent hec.lang.NamedType: the base of the program's named objects. It keeps a
 * name, a description, an index, a valid flag and a modified flag; renaming or a new description
 * marks the object modified and tells its observers ("NAME_CHANGED", "DESCRIPTION_CHANGED"), and
 * every setModified call tells the ModifiableListeners unless modified events are being ignored.
 * Observers are kept in a list of its own, so a clone starts with none. A NamedType may itself
 * observe other objects (streams, alignments); it takes no action on their notices unless a
 * subclass overrides update.
 */
package hec.lang;

import hec.event.ModifiableListener;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import rma.lang.Modifiable;

public class NamedType extends Observable implements Observer, Modifiable, Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	public static final String NAME_CHANGED = "NAME_CHANGED";
	public static final String DESCRIPTION_CHANGED = "DESCRIPTION_CHANGED";

	protected String _name = "";
	protected String _description = "";
	protected int _index = -1;
	private boolean _valid = true;

	private transient boolean _modified;
	private transient boolean _ignoreModifiedEvents;
	private transient boolean _changed;
	private transient List<Observer> _observers;
	private transient List<ModifiableListener> _modifiableListeners;

	public NamedType()
	{
	}

	public NamedType(String name)
	{
		_name = name;
	}

	public NamedType(String name, String description)
	{
		_name = name;
		_description = description;
	}

	public String getName()
	{
		return _name;
	}

	/** Renames the object; a new name marks it modified and tells the observers NAME_CHANGED. */
	public void setName(String name)
	{
		if (same(_name, name))
		{
			return;
		}
		_name = name;
		setModified(true);
		notifyObservers(NAME_CHANGED);
	}

	public String getDescription()
	{
		return _description;
	}

	/** A new description marks the object modified and tells the observers DESCRIPTION_CHANGED. */
	public void setDescription(String description)
	{
		if (same(_description, description))
		{
			return;
		}
		_description = description;
		setModified(true);
		notifyObservers(DESCRIPTION_CHANGED);
	}

	/** The name shown to the user; the name itself unless a subclass says otherwise. */
	public String getDisplayName()
	{
		return getName();
	}

	/** Copies the name, description, index and valid flag of another object into this one. */
	public void set(NamedType other)
	{
		if (other == null)
		{
			return;
		}
		setName(other.getName());
		setDescription(other.getDescription());
		_index = other._index;
		_valid = other._valid;
	}

	public int getIndex()
	{
		return _index;
	}

	public void setIndex(int index)
	{
		_index = index;
	}

	public boolean isValid()
	{
		return _valid;
	}

	public void setValid(boolean valid)
	{
		_valid = valid;
	}

	public boolean isModified()
	{
		return _modified;
	}

	/** Sets the modified flag and, unless modified events are ignored, tells the listeners. */
	public void setModified(boolean modified)
	{
		_modified = modified;
		if (!_ignoreModifiedEvents)
		{
			fireModifiedStateChanged(modified);
		}
	}

	public boolean getIgnoreModifiedEvents()
	{
		return _ignoreModifiedEvents;
	}

	/** While true, setModified still sets the flag but tells no ModifiableListener. */
	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	public void addModifiableListener(ModifiableListener listener)
	{
		if (listener == null)
		{
			return;
		}
		if (_modifiableListeners == null)
		{
			_modifiableListeners = new ArrayList<ModifiableListener>(2);
		}
		if (!_modifiableListeners.contains(listener))
		{
			_modifiableListeners.add(listener);
		}
	}

	public void removeModifiableListener(ModifiableListener listener)
	{
		if (_modifiableListeners != null)
		{
			_modifiableListeners.remove(listener);
		}
	}

	private void fireModifiedStateChanged(boolean modified)
	{
		if (_modifiableListeners == null)
		{
			return;
		}
		Object[] listeners = _modifiableListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			((ModifiableListener) listeners[i]).modifiedStateChanged(this, modified);
		}
	}

	/** Reads a field of this object through reflection, opening it when it is not accessible. */
	public Object getFieldObject(Field fld)
	{
		try
		{
			fld.setAccessible(true);
			return fld.get(this);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Sets a field of this object through reflection; false when it can't be set. */
	public boolean setFieldObject(Field fld, Object value)
	{
		try
		{
			fld.setAccessible(true);
			fld.set(this, value);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	// Observer list of its own (java.util.Observable's list would be shared by clones).

	public synchronized void addObserver(Observer o)
	{
		if (o == null)
		{
			throw new NullPointerException();
		}
		if (_observers == null)
		{
			_observers = new ArrayList<Observer>();
		}
		if (!_observers.contains(o))
		{
			_observers.add(o);
		}
	}

	public synchronized void deleteObserver(Observer o)
	{
		if (_observers != null)
		{
			_observers.remove(o);
		}
	}

	public synchronized void deleteObservers()
	{
		if (_observers != null)
		{
			_observers.clear();
		}
	}

	public synchronized int countObservers()
	{
		return _observers == null ? 0 : _observers.size();
	}

	public void notifyObservers()
	{
		notifyObservers(null);
	}

	/** Tells every observer, most recently added first, that this object changed. */
	public void notifyObservers(Object arg)
	{
		Object[] observers;
		synchronized (this)
		{
			_changed = false;
			if (_observers == null || _observers.isEmpty())
			{
				return;
			}
			observers = _observers.toArray();
		}
		for (int i = observers.length - 1; i >= 0; i--)
		{
			((Observer) observers[i]).update(this, arg);
		}
	}

	protected synchronized void setChanged()
	{
		_changed = true;
	}

	protected synchronized void clearChanged()
	{
		_changed = false;
	}

	public synchronized boolean hasChanged()
	{
		return _changed;
	}

	/** Told of a change in an object this one observes; the base class has nothing to update. */
	public void update(Observable o, Object arg)
	{
	}

	/** A shallow copy with no observers or listeners of its own. */
	public Object clone() throws CloneNotSupportedException
	{
		NamedType copy = (NamedType) super.clone();
		copy._observers = null;
		copy._modifiableListeners = null;
		return copy;
	}

	public String toString()
	{
		return getName();
	}

	private static boolean same(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}
}
