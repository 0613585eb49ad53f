/*
 * Stand-in for the absent hec.map library: a world-coordinate rectangle given by its west,
 * north, east and south edges, written and parsed as "w,n,e,s". A new rectangle is empty
 * (invalid) and grows over the points and rectangles added to it.
 */
package hec.map;

public class WorldRect
{
	public double w;
	public double n;
	public double e;
	public double s;

	public WorldRect()
	{
		setInvalid();
	}

	public WorldRect(double w, double n, double e, double s)
	{
		init(w, n, e, s);
	}

	public WorldRect(WorldRect rc)
	{
		init(rc);
	}

	/** A square of half-width tol around the point. */
	public WorldRect(WorldPt pt, double tol)
	{
		init(pt, tol);
	}

	public void init(double w, double n, double e, double s)
	{
		this.w = Math.min(w, e);
		this.e = Math.max(w, e);
		this.s = Math.min(n, s);
		this.n = Math.max(n, s);
	}

	public void init(WorldRect rc)
	{
		if (rc == null)
		{
			setInvalid();
		}
		else
		{
			w = rc.w;
			n = rc.n;
			e = rc.e;
			s = rc.s;
		}
	}

	/** A zero-size rectangle at the point. */
	public void init(WorldPt pt)
	{
		init(pt, 0.0);
	}

	public void init(WorldPt pt, double tol)
	{
		if (pt == null || !pt.isValid())
		{
			setInvalid();
			return;
		}
		init(pt.e - tol, pt.n + tol, pt.e + tol, pt.n - tol);
	}

	/** Parses "w,n,e,s"; text without four numbers leaves the rectangle invalid. */
	public void init(String str)
	{
		setInvalid();
		if (str == null)
		{
			return;
		}
		String[] parts = str.trim().split("[,\\s]+");
		if (parts.length < 4)
		{
			return;
		}
		try
		{
			init(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
					Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
		}
		catch (NumberFormatException ex)
		{
			setInvalid();
		}
	}

	/** Copies the given rectangle into this one. */
	public void set(WorldRect rc)
	{
		init(rc);
	}

	public void setInvalid()
	{
		w = Double.NaN;
		n = Double.NaN;
		e = Double.NaN;
		s = Double.NaN;
	}

	public boolean isValid()
	{
		return !Double.isNaN(w) && !Double.isNaN(n) && !Double.isNaN(e) && !Double.isNaN(s)
				&& e >= w && n >= s;
	}

	WorldPt center()
	{
		return new WorldPt((w + e) / 2.0, (n + s) / 2.0);
	}

	public boolean contains(WorldPt pt)
	{
		if (pt == null || !isValid())
		{
			return false;
		}
		return pt.e >= w && pt.e <= e && pt.n >= s && pt.n <= n;
	}

	/** Grows this rectangle to hold the point; an invalid rectangle becomes the point. */
	public void grow(WorldPt pt)
	{
		if (pt == null || !pt.isValid())
		{
			return;
		}
		if (!isValid())
		{
			init(pt);
			return;
		}
		w = Math.min(w, pt.e);
		e = Math.max(e, pt.e);
		s = Math.min(s, pt.n);
		n = Math.max(n, pt.n);
	}

	/** Grows this rectangle to hold the other; an invalid rectangle becomes a copy of it. */
	public void grow(WorldRect rc)
	{
		if (rc == null || !rc.isValid())
		{
			return;
		}
		if (!isValid())
		{
			init(rc);
			return;
		}
		w = Math.min(w, rc.w);
		e = Math.max(e, rc.e);
		s = Math.min(s, rc.s);
		n = Math.max(n, rc.n);
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof WorldRect))
		{
			return false;
		}
		WorldRect r = (WorldRect) o;
		return Double.compare(r.w, w) == 0 && Double.compare(r.n, n) == 0
				&& Double.compare(r.e, e) == 0 && Double.compare(r.s, s) == 0;
	}

	@Override
	public int hashCode()
	{
		return ((Double.hashCode(w) * 31 + Double.hashCode(n)) * 31 + Double.hashCode(e)) * 31 + Double.hashCode(s);
	}

	@Override
	public String toString()
	{
		return w + "," + n + "," + e + "," + s;
	}
}
