/*
 * Stand-in for the absent hec.map.crs library: a coordinate reference system given by its
 * well-known text (WKT, as in a .prj or <project>.projection file), parsed into a tree of
 * KEYWORD[value, ...] elements. Its name is the root element's first (quoted) value.
 */
package hec.map.crs;

import java.util.ArrayList;
import java.util.List;

public class CoordinateReferenceSystem
{
	/** One WKT element: a keyword and its values (quoted text, numbers or child elements). */
	static class Node
	{
		final String keyword;
		final List<Object> values = new ArrayList<Object>();

		Node(String keyword)
		{
			this.keyword = keyword;
		}

		Node child(String kw)
		{
			for (int i = 0; i < values.size(); i++)
			{
				Object v = values.get(i);
				if (v instanceof Node && ((Node) v).keyword.equalsIgnoreCase(kw))
				{
					return (Node) v;
				}
			}
			return null;
		}

		String text(int i)
		{
			return i < values.size() && values.get(i) instanceof String ? (String) values.get(i) : null;
		}

		double number(int i)
		{
			Object v = i < values.size() ? values.get(i) : null;
			return v instanceof Double ? ((Double) v).doubleValue() : Double.NaN;
		}

		void write(StringBuilder sb)
		{
			sb.append(keyword).append('[');
			for (int i = 0; i < values.size(); i++)
			{
				if (i > 0)
				{
					sb.append(',');
				}
				Object v = values.get(i);
				if (v instanceof Node)
				{
					((Node) v).write(sb);
				}
				else if (v instanceof Double)
				{
					double d = ((Double) v).doubleValue();
					sb.append(d == Math.rint(d) && Math.abs(d) < 1.0e15 ? Long.toString((long) d) : Double.toString(d));
				}
				else if (v instanceof Raw)
				{
					sb.append(((Raw) v).text);
				}
				else
				{
					sb.append('"').append(v).append('"');
				}
			}
			sb.append(']');
		}
	}

	/** An unquoted value that is not a number (such as an axis direction, NORTH). */
	static class Raw
	{
		final String text;

		Raw(String text)
		{
			this.text = text;
		}

		@Override
		public String toString()
		{
			return text;
		}
	}

	private final Node _root;

	CoordinateReferenceSystem(Node root)
	{
		_root = root;
	}

	Node getRoot()
	{
		return _root;
	}

	/** The system's name, such as "NAD_1983_StatePlane_California_III_FIPS_0403_Feet". */
	public String getName()
	{
		String name = _root.text(0);
		return name != null ? name : _root.keyword;
	}

	/** The system as WKT on one line. */
	public String toWKT()
	{
		StringBuilder sb = new StringBuilder();
		_root.write(sb);
		return sb.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof CoordinateReferenceSystem
				&& ((CoordinateReferenceSystem) o).toWKT().equalsIgnoreCase(toWKT());
	}

	@Override
	public int hashCode()
	{
		return toWKT().toLowerCase().hashCode();
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
