/*
 * Stand-in for the absent hec.map.aishape library: the definition of one dBase attribute field
 * of a shapefile: its name (at most 10 characters), type (C character, N numeric, F float,
 * L logical, D date), width in characters and number of decimals. toString() gives the name.
 */
package hec.map.aishape;

public class AiShapeFieldDescriptor
{
	private final String _name;
	private final char _type;
	private final int _length;
	private final int _decimals;

	public AiShapeFieldDescriptor(String name, char type, int length, int decimals)
	{
		String n = name == null ? "" : name.trim();
		_name = n.length() > 10 ? n.substring(0, 10) : n;
		_type = Character.toUpperCase(type);
		_length = length;
		_decimals = decimals;
	}

	public String getName()
	{
		return _name;
	}

	public char getType()
	{
		return _type;
	}

	public int getLength()
	{
		return _length;
	}

	public int getDecimals()
	{
		return _decimals;
	}

	public boolean isNumeric()
	{
		return _type == 'N' || _type == 'F';
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
