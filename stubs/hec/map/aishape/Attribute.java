/*
 * Stand-in for the absent hec.map.aishape library: the attribute record (one row of the .dbf
 * table) of one shape: its record number and its fields in the order of the field descriptors.
 */
package hec.map.aishape;

public class Attribute
{
	private final int _recordNumber;
	private final Field[] _fields;

	public Attribute(int recordNumber, Field[] fields)
	{
		_recordNumber = recordNumber;
		_fields = fields != null ? fields : new Field[0];
	}

	public int getRecordNumber()
	{
		return _recordNumber;
	}

	public Field[] getFields()
	{
		return _fields;
	}

	/** The field whose descriptor has the name (ignoring case); null when there is none. */
	public Field getField(String name)
	{
		for (int i = 0; i < _fields.length; i++)
		{
			Field f = _fields[i];
			if (f != null && f.getFieldDescriptor() != null && f.getFieldDescriptor().getName().equalsIgnoreCase(name))
			{
				return f;
			}
		}
		return null;
	}
}
