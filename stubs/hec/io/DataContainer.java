/*
 * Stand-in for hec.io.DataContainer, which can't be had: the base of the record containers; it
 * names the DSS file (fileName) and the record pathname (fullName).
 */
package hec.io;

import java.io.Serializable;

public class DataContainer implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	public String fileName;
	public String fullName;

	public DataContainer()
	{
	}

	/** A copy (arrays copied too, in subclasses). */
	@Override
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + fileName + " " + fullName + "]";
	}
}
