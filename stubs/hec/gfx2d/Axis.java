/*
 * Stand-in for the absent hec.gfx2d library: Axis is the scale of one axis of a viewport. Unless
 * setScaleLimits fixes it, it spans the data drawn on it: time axes exactly, value axes rounded
 * out to whole tic steps. A reversed axis runs from its maximum to its minimum.
 */
package hec.gfx2d;

public class Axis
{
	private final Viewport _viewport;
	private final boolean _horizontal;
	private double _min = 0.0;
	private double _max = 1.0;
	private boolean _fixed = false;
	private boolean _reversed = false;
	private boolean _time = false;

	Axis(Viewport viewport, boolean horizontal)
	{
		_viewport = viewport;
		_horizontal = horizontal;
	}

	/** Fixes the scale to min..max (given in either order); the data no longer rescales it. */
	public void setScaleLimits(double min, double max)
	{
		if (Double.isNaN(min) || Double.isNaN(max))
		{
			return;
		}
		_min = Math.min(min, max);
		_max = Math.max(min, max);
		if (_max == _min)
		{
			double pad = _min == 0.0 ? 1.0 : Math.abs(_min) * 0.1;
			_min -= pad;
			_max += pad;
		}
		_fixed = true;
		if (_viewport != null)
		{
			_viewport.repaint();
		}
	}

	public double getScaleMin()
	{
		refresh();
		return _min;
	}

	public double getScaleMax()
	{
		refresh();
		return _max;
	}

	private void refresh()
	{
		if (!_fixed && _viewport != null)
		{
			_viewport.autoScaleAxes();
		}
	}

	boolean isHorizontal()
	{
		return _horizontal;
	}

	void setReversed(boolean reversed)
	{
		_reversed = reversed;
	}

	boolean isReversed()
	{
		return _reversed;
	}

	void setTime(boolean time)
	{
		_time = time;
	}

	boolean isTime()
	{
		return _time;
	}

	/** Fits the scale to the data range (infinite bounds when there is no data). */
	void autoScale(double dataMin, double dataMax)
	{
		if (_fixed)
		{
			return;
		}
		if (Double.isInfinite(dataMin) || Double.isInfinite(dataMax) || dataMin > dataMax)
		{
			_min = 0.0;
			_max = _time ? 1440.0 : 1.0;
			return;
		}
		if (_time)
		{
			_min = dataMin;
			_max = dataMax;
			if (_max == _min)
			{
				_min -= 720.0;
				_max += 720.0;
			}
			return;
		}
		if (dataMax == dataMin)
		{
			double pad = dataMin == 0.0 ? 1.0 : Math.abs(dataMin) * 0.1;
			dataMin -= pad;
			dataMax += pad;
		}
		double step = AxisTics.niceStep((dataMax - dataMin) / 5.0);
		_min = Math.floor(dataMin / step) * step;
		_max = Math.ceil(dataMax / step) * step;
	}

	/** The pixel of value v, the scale running from pixel p0 (minimum) to p1 (maximum). */
	double toPixel(double v, int p0, int p1)
	{
		double span = _max - _min;
		double f = span == 0.0 ? 0.5 : (v - _min) / span;
		if (_reversed)
		{
			f = 1.0 - f;
		}
		return p0 + f * (p1 - p0);
	}
}
