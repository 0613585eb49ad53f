/*
 * Stand-in for the absent hec.map library: a point in world (map) coordinates, easting e and
 * northing n, written and parsed as "e,n".
 */
package hec.map;

public class WorldPt implements Cloneable
{
	public double e;
	public double n;

	/** A new point is invalid until it is given coordinates. */
	public WorldPt()
	{
		setInvalid();
	}

	public WorldPt(double e, double n)
	{
		init(e, n);
	}

	public WorldPt(WorldPt pt)
	{
		init(pt);
	}

	public void init(double e, double n)
	{
		this.e = e;
		this.n = n;
	}

	public void init(WorldPt pt)
	{
		if (pt == null)
		{
			setInvalid();
		}
		else
		{
			init(pt.e, pt.n);
		}
	}

	/** Parses "e,n" (commas, spaces or tabs between the values). */
	public void init(String str)
	{
		parseString(str);
	}

	/**
	 * Parses "e,n"; a text that does not hold two numbers leaves the point invalid.
	 * @return true when two numbers were read
	 */
	public boolean parseString(String str)
	{
		setInvalid();
		if (str == null)
		{
			return false;
		}
		String[] parts = str.trim().split("[,\\s]+");
		if (parts.length < 2)
		{
			return false;
		}
		try
		{
			double ev = Double.parseDouble(parts[0]);
			double nv = Double.parseDouble(parts[1]);
			init(ev, nv);
			return true;
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}

	public void setInvalid()
	{
		e = Double.NaN;
		n = Double.NaN;
	}

	public boolean isValid()
	{
		return !Double.isNaN(e) && !Double.isNaN(n) && !Double.isInfinite(e) && !Double.isInfinite(n);
	}

	public double distToPoint(WorldPt pt)
	{
		double de = pt.e - e;
		double dn = pt.n - n;
		return Math.sqrt(de * de + dn * dn);
	}

	@Override
	public Object clone()
	{
		return new WorldPt(this);
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof WorldPt))
		{
			return false;
		}
		WorldPt p = (WorldPt) o;
		return Double.compare(p.e, e) == 0 && Double.compare(p.n, n) == 0;
	}

	@Override
	public int hashCode()
	{
		return Double.hashCode(e) * 31 + Double.hashCode(n);
	}

	@Override
	public String toString()
	{
		return e + "," + n;
	}
}
