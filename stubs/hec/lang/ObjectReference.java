/*
 * Stand-in for the absent hec.lang.ObjectReference: a reference to an object kept both as the object
 * itself and as a numeric id, so the object can be found again by id after it was dropped or
 * after a reload.
 */
package hec.lang;

import java.io.Serializable;

public class ObjectReference implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** The id of the referenced object; Integer.MIN_VALUE when there is none. */
	public int id = Integer.MIN_VALUE;
	private transient Object _object;

	public ObjectReference()
	{
	}

	public Object getObject()
	{
		return _object;
	}

	public void setObject(Object obj)
	{
		_object = obj;
	}

	/** Drops both the object and its id. */
	public void clear()
	{
		_object = null;
		id = Integer.MIN_VALUE;
	}
}
