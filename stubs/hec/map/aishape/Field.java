/*
 * Stand-in for the absent hec.map.aishape library: the value of one attribute field of one
 * shapefile record, with its field descriptor and the record number. toString() gives the value
 * as text (without the padding of the file), "" for no value.
 */
package hec.map.aishape;

public class Field
{
	private final Object _value;
	private final AiShapeFieldDescriptor _descriptor;
	private final int _recordNumber;

	public Field(Object value, AiShapeFieldDescriptor descriptor, int recordNumber)
	{
		_value = value;
		_descriptor = descriptor;
		_recordNumber = recordNumber;
	}

	public Object getValue()
	{
		return _value;
	}

	public AiShapeFieldDescriptor getFieldDescriptor()
	{
		return _descriptor;
	}

	public int getRecordNumber()
	{
		return _recordNumber;
	}

	/** The value as a number; NaN when it is not one. */
	public double doubleValue()
	{
		if (_value instanceof Number)
		{
			return ((Number) _value).doubleValue();
		}
		try
		{
			return Double.parseDouble(toString().trim());
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
	}

	@Override
	public String toString()
	{
		if (_value == null)
		{
			return "";
		}
		if (_value instanceof Double)
		{
			double d = ((Double) _value).doubleValue();
			if (d == Math.rint(d) && Math.abs(d) < 1.0e15)
			{
				return Long.toString((long) d);
			}
		}
		return _value.toString();
	}
}
