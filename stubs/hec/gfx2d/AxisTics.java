/*
 * Stand-in for the absent hec.gfx2d library: AxisTics places and labels the tic marks of an
 * axis: round values (1, 2 or 5 times a power of ten) on value axes, whole minutes, hours, days,
 * months or years on time axes (times in minutes from 31Dec1899 00:00).
 */
package hec.gfx2d;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AxisTics
{
	private static final LocalDateTime BASE = LocalDateTime.of(1899, 12, 31, 0, 0);
	private static final int DAY = 1440;
	private static final int[] MINUTE_STEPS = {1, 2, 5, 10, 15, 30, 60, 120, 180, 360, 720, DAY, 2 * DAY, 7 * DAY, 14 * DAY};
	private static final int[] MONTH_STEPS = {1, 2, 3, 6, 12, 24, 60, 120, 240, 600, 1200};

	private final Axis _axis;
	private double _step = 1.0;
	private int _monthStep = 0;

	AxisTics(Axis axis)
	{
		_axis = axis;
	}

	public Axis getAxis()
	{
		return _axis;
	}

	/** 1, 2 or 5 times a power of ten, at least raw. */
	static double niceStep(double raw)
	{
		if (!(raw > 0.0) || Double.isInfinite(raw))
		{
			return 1.0;
		}
		double p = Math.pow(10.0, Math.floor(Math.log10(raw)));
		double f = raw / p;
		double nice = f <= 1.0 ? 1.0 : f <= 2.0 ? 2.0 : f <= 5.0 ? 5.0 : 10.0;
		return nice * p;
	}

	/** The tic values for an axis drawn pixels long. */
	double[] tics(int pixels)
	{
		double min = _axis.getScaleMin();
		double max = _axis.getScaleMax();
		int wanted = Math.max(2, pixels / (_axis.isTime() ? 110 : (_axis.isHorizontal() ? 80 : 45)));
		List<Double> list = new ArrayList<Double>();
		if (_axis.isTime())
		{
			timeTics(min, max, wanted, list);
		}
		else
		{
			_step = niceStep((max - min) / wanted);
			double first = Math.ceil(min / _step - 1e-9) * _step;
			for (double v = first; v <= max + _step * 1e-9 && list.size() < 1000; v += _step)
			{
				list.add(Math.abs(v) < _step * 1e-9 ? 0.0 : v);
			}
		}
		double[] out = new double[list.size()];
		for (int i = 0; i < out.length; i++)
		{
			out[i] = list.get(i);
		}
		return out;
	}

	private void timeTics(double min, double max, int wanted, List<Double> list)
	{
		double span = max - min;
		_monthStep = 0;
		for (int s : MINUTE_STEPS)
		{
			if (span / s <= wanted)
			{
				_step = s;
				double first = Math.ceil(min / s) * s;
				for (double v = first; v <= max && list.size() < 1000; v += s)
				{
					list.add(v);
				}
				return;
			}
		}
		int months = MONTH_STEPS[MONTH_STEPS.length - 1];
		for (int m : MONTH_STEPS)
		{
			if (span / (m * 30.44 * DAY) <= wanted)
			{
				months = m;
				break;
			}
		}
		_monthStep = months;
		LocalDateTime start = toDate(min);
		LocalDateTime t = LocalDateTime.of(start.getYear(), start.getMonthValue(), 1, 0, 0);
		if (t.isBefore(start))
		{
			t = t.plusMonths(1);
		}
		while ((months < 12 ? (t.getMonthValue() - 1) % months : (t.getYear() % (months / 12) == 0 && t.getMonthValue() == 1 ? 0 : 1)) != 0)
		{
			t = t.plusMonths(1);
		}
		for (; list.size() < 1000; t = t.plusMonths(months))
		{
			double v = ChronoUnit.MINUTES.between(BASE, t);
			if (v > max)
			{
				break;
			}
			list.add(v);
		}
	}

	/** The text of a tic placed by the last call of tics. */
	String label(double v)
	{
		if (!_axis.isTime())
		{
			int decimals = Math.max(0, (int) -Math.floor(Math.log10(_step) + 1e-9));
			return String.format(Locale.US, "%,." + decimals + "f", v);
		}
		LocalDateTime t = toDate(v);
		String pattern;
		if (_monthStep >= 12)
		{
			pattern = "yyyy";
		}
		else if (_monthStep > 0)
		{
			pattern = "MMMyyyy";
		}
		else if (_step < DAY)
		{
			pattern = t.getHour() == 0 && t.getMinute() == 0 ? "ddMMMyyyy" : "HH:mm";
		}
		else
		{
			pattern = "ddMMMyyyy";
		}
		return t.format(DateTimeFormatter.ofPattern(pattern, Locale.US));
	}

	static LocalDateTime toDate(double minutes)
	{
		return BASE.plusMinutes(Math.round(minutes));
	}
}
