/*
 * Stand-in for the absent rma.lang.RmaMath: least-squares straight-line fit of integer points.
 */
package rma.lang;

public final class RmaMath
{
	private RmaMath()
	{
	}

	/**
	 * Fits y = m*x + b through the n points x[start..start+n-1], y[start..start+n-1] by least
	 * squares. Returns {m, b}; when every x is the same (a vertical run) m is
	 * Double.NEGATIVE_INFINITY and b is that x value.
	 */
	public static double[] bestFitLinear(int[] x, int[] y, int n, int start)
	{
		double[] mb = new double[] { Double.NEGATIVE_INFINITY, 0. };
		if (x == null || y == null || n <= 0)
		{
			return mb;
		}
		int end = Math.min(start + n, Math.min(x.length, y.length));
		int count = 0;
		double sx = 0., sy = 0.;
		for (int i = start; i < end; i++)
		{
			sx += x[i];
			sy += y[i];
			count++;
		}
		if (count == 0)
		{
			return mb;
		}
		double mx = sx / count, my = sy / count;
		double sxx = 0., sxy = 0.;
		for (int i = start; i < end; i++)
		{
			double dx = x[i] - mx;
			sxx += dx * dx;
			sxy += dx * (y[i] - my);
		}
		if (sxx == 0.)
		{
			mb[0] = Double.NEGATIVE_INFINITY;
			mb[1] = mx;
			return mb;
		}
		mb[0] = sxy / sxx;
		mb[1] = my - mb[0] * mx;
		return mb;
	}
}
