/*
 * Stand-in for the absent hec.map.crs library: the coordinate-system service. It parses WKT
 * (the text of .prj and <project>.projection files) into CoordinateReferenceSystem objects and
 * finds the Transform between two systems: the identity when either is unknown (null) or both
 * are the same, a unit change between projected systems that differ only in their linear unit
 * (false easting and northing compared in metres). Other pairs need a projection library that
 * this stand-in does not have, so findTransform reports them with a CRSException.
 */
package hec.map.crs;

import hec.map.crs.CoordinateReferenceSystem.Node;
import hec.map.crs.CoordinateReferenceSystem.Raw;

import java.util.ArrayList;
import java.util.List;

public class CRS
{
	private static final CRS DEFAULT = new CRS();

	private CRS()
	{
	}

	public static CRS getDefault()
	{
		return DEFAULT;
	}

	/** Parses WKT such as PROJCS["name",GEOGCS[...],PROJECTION["..."],...]. */
	public CoordinateReferenceSystem parseWkt(String wkt) throws CRSException
	{
		if (wkt == null || wkt.trim().length() == 0)
		{
			throw new CRSException("No coordinate system text");
		}
		int[] pos = {0};
		Node root = parseNode(wkt.trim(), pos);
		skipSpace(wkt.trim(), pos);
		if (pos[0] != wkt.trim().length())
		{
			throw new CRSException("Unexpected text after the coordinate system at " + pos[0]);
		}
		String kw = root.keyword.toUpperCase();
		if (!(kw.equals("PROJCS") || kw.equals("GEOGCS") || kw.equals("GEOCCS") || kw.equals("COMPD_CS")
				|| kw.equals("LOCAL_CS") || kw.equals("VERT_CS")))
		{
			throw new CRSException("Not a coordinate system: " + root.keyword);
		}
		if (root.text(0) == null)
		{
			throw new CRSException("The coordinate system has no name");
		}
		return new CoordinateReferenceSystem(root);
	}

	private static void skipSpace(String s, int[] pos)
	{
		while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0])))
		{
			pos[0]++;
		}
	}

	private static Node parseNode(String s, int[] pos) throws CRSException
	{
		skipSpace(s, pos);
		int start = pos[0];
		while (pos[0] < s.length() && (Character.isLetterOrDigit(s.charAt(pos[0])) || s.charAt(pos[0]) == '_'))
		{
			pos[0]++;
		}
		if (pos[0] == start)
		{
			throw new CRSException("Keyword expected at " + start);
		}
		Node node = new Node(s.substring(start, pos[0]));
		skipSpace(s, pos);
		if (pos[0] >= s.length() || (s.charAt(pos[0]) != '[' && s.charAt(pos[0]) != '('))
		{
			throw new CRSException("'[' expected after " + node.keyword);
		}
		char close = s.charAt(pos[0]) == '[' ? ']' : ')';
		pos[0]++;
		while (true)
		{
			skipSpace(s, pos);
			if (pos[0] >= s.length())
			{
				throw new CRSException("Unclosed " + node.keyword);
			}
			char c = s.charAt(pos[0]);
			if (c == close)
			{
				pos[0]++;
				return node;
			}
			if (c == ',')
			{
				pos[0]++;
				continue;
			}
			if (c == '"')
			{
				int end = s.indexOf('"', pos[0] + 1);
				if (end < 0)
				{
					throw new CRSException("Unclosed quote at " + pos[0]);
				}
				node.values.add(s.substring(pos[0] + 1, end));
				pos[0] = end + 1;
			}
			else if (c == '-' || c == '+' || c == '.' || Character.isDigit(c))
			{
				int st = pos[0];
				pos[0]++;
				while (pos[0] < s.length() && "0123456789.eE+-".indexOf(s.charAt(pos[0])) >= 0)
				{
					pos[0]++;
				}
				try
				{
					node.values.add(Double.valueOf(s.substring(st, pos[0])));
				}
				catch (NumberFormatException e)
				{
					throw new CRSException("Bad number " + s.substring(st, pos[0]));
				}
			}
			else
			{
				int st = pos[0];
				while (pos[0] < s.length() && (Character.isLetterOrDigit(s.charAt(pos[0])) || s.charAt(pos[0]) == '_'))
				{
					pos[0]++;
				}
				skipSpace(s, pos);
				if (pos[0] < s.length() && (s.charAt(pos[0]) == '[' || s.charAt(pos[0]) == '('))
				{
					pos[0] = st;
					node.values.add(parseNode(s, pos));
				}
				else if (pos[0] > st)
				{
					node.values.add(new Raw(s.substring(st, pos[0]).trim()));
				}
				else
				{
					throw new CRSException("Unexpected '" + c + "' at " + pos[0]);
				}
			}
		}
	}

	/**
	 * The transform from source to target coordinates. lenient lets systems that differ only in
	 * names (of datum, spheroid or system) count as the same.
	 */
	public Transform findTransform(CoordinateReferenceSystem source, CoordinateReferenceSystem target,
			boolean lenient) throws CRSException
	{
		if (source == null || target == null || source.equals(target))
		{
			return new Transform(1.0);
		}
		Node s = source.getRoot();
		Node t = target.getRoot();
		if (s.keyword.equalsIgnoreCase("PROJCS") && t.keyword.equalsIgnoreCase("PROJCS"))
		{
			double su = unit(s);
			double tu = unit(t);
			if (sameProjection(s, t, su, tu, lenient))
			{
				return new Transform(su / tu);
			}
		}
		else if (s.keyword.equalsIgnoreCase("GEOGCS") && t.keyword.equalsIgnoreCase("GEOGCS"))
		{
			if (sameGeographic(s, t, lenient) && unit(s) == unit(t))
			{
				return new Transform(1.0);
			}
		}
		throw new CRSException("No transform from " + source.getName() + " to " + target.getName());
	}

	/** Metres (or radians) per unit of the element's own UNIT. */
	private static double unit(Node n)
	{
		Node u = n.child("UNIT");
		double f = u != null ? u.number(1) : Double.NaN;
		return Double.isNaN(f) || f == 0.0 ? 1.0 : f;
	}

	private static boolean sameGeographic(Node a, Node b, boolean lenient)
	{
		Node sa = spheroid(a);
		Node sb = spheroid(b);
		if (sa == null || sb == null)
		{
			return false;
		}
		boolean sameShape = close(sa.number(1), sb.number(1)) && close(sa.number(2), sb.number(2));
		if (!sameShape)
		{
			return false;
		}
		if (lenient)
		{
			return true;
		}
		Node da = a.child("DATUM");
		Node db = b.child("DATUM");
		return da != null && db != null && normal(da.text(0)).equals(normal(db.text(0)));
	}

	private static Node spheroid(Node geog)
	{
		Node datum = geog.child("DATUM");
		return datum == null ? null : datum.child("SPHEROID");
	}

	private static boolean sameProjection(Node a, Node b, double ua, double ub, boolean lenient)
	{
		Node ga = a.child("GEOGCS");
		Node gb = b.child("GEOGCS");
		if (ga == null || gb == null || !sameGeographic(ga, gb, lenient))
		{
			return false;
		}
		Node pa = a.child("PROJECTION");
		Node pb = b.child("PROJECTION");
		if (pa == null || pb == null || !normal(pa.text(0)).equals(normal(pb.text(0))))
		{
			return false;
		}
		List<Node> params = parameters(a);
		List<Node> other = parameters(b);
		if (params.size() != other.size())
		{
			return false;
		}
		for (int i = 0; i < params.size(); i++)
		{
			Node p = params.get(i);
			String name = normal(p.text(0));
			Node q = null;
			for (int j = 0; j < other.size(); j++)
			{
				if (normal(other.get(j).text(0)).equals(name))
				{
					q = other.get(j);
				}
			}
			if (q == null)
			{
				return false;
			}
			double va = p.number(1);
			double vb = q.number(1);
			if (name.equals("falseeasting") || name.equals("falsenorthing"))
			{
				va *= ua;
				vb *= ub;
			}
			if (!close(va, vb))
			{
				return false;
			}
		}
		return true;
	}

	private static List<Node> parameters(Node n)
	{
		List<Node> list = new ArrayList<Node>();
		for (int i = 0; i < n.values.size(); i++)
		{
			Object v = n.values.get(i);
			if (v instanceof Node && ((Node) v).keyword.equalsIgnoreCase("PARAMETER"))
			{
				list.add((Node) v);
			}
		}
		return list;
	}

	private static String normal(String s)
	{
		return s == null ? "" : s.replace("_", "").replace(" ", "").toLowerCase();
	}

	private static boolean close(double a, double b)
	{
		if (Double.isNaN(a) || Double.isNaN(b))
		{
			return Double.isNaN(a) && Double.isNaN(b);
		}
		return Math.abs(a - b) <= 1.0e-6 * Math.max(1.0, Math.max(Math.abs(a), Math.abs(b)));
	}
}
