package com.ixnebex.jfx.chart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javafx.scene.chart.Axis;

/**
 * A chart axis of dates and times. With auto-ranging on it spans the dates of the chart's data;
 * otherwise it spans the lower and upper bounds that were set. Tick marks fall on whole calendar
 * steps (seconds, minutes, hours, days, months or years) chosen so that the labels don't crowd,
 * and each label shows as much of the date and time as its step needs.
 */
public class DateAxis extends Axis<Date>
{
    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long MONTH = 31 * DAY;
    private static final long YEAR = 366 * DAY;

    /** The tick steps, smallest first: the Calendar field, how many of it, their approximate length and the label pattern. */
    private static final TickStep[] STEPS = {
        new TickStep(Calendar.SECOND, 1, SECOND, "HH:mm:ss"),
        new TickStep(Calendar.SECOND, 5, 5 * SECOND, "HH:mm:ss"),
        new TickStep(Calendar.SECOND, 15, 15 * SECOND, "HH:mm:ss"),
        new TickStep(Calendar.SECOND, 30, 30 * SECOND, "HH:mm:ss"),
        new TickStep(Calendar.MINUTE, 1, MINUTE, "HH:mm"),
        new TickStep(Calendar.MINUTE, 5, 5 * MINUTE, "HH:mm"),
        new TickStep(Calendar.MINUTE, 15, 15 * MINUTE, "HH:mm"),
        new TickStep(Calendar.MINUTE, 30, 30 * MINUTE, "HH:mm"),
        new TickStep(Calendar.HOUR_OF_DAY, 1, HOUR, "dd MMM HH:mm"),
        new TickStep(Calendar.HOUR_OF_DAY, 3, 3 * HOUR, "dd MMM HH:mm"),
        new TickStep(Calendar.HOUR_OF_DAY, 6, 6 * HOUR, "dd MMM HH:mm"),
        new TickStep(Calendar.HOUR_OF_DAY, 12, 12 * HOUR, "dd MMM HH:mm"),
        new TickStep(Calendar.DAY_OF_MONTH, 1, DAY, "dd MMM yyyy"),
        new TickStep(Calendar.DAY_OF_MONTH, 2, 2 * DAY, "dd MMM yyyy"),
        new TickStep(Calendar.DAY_OF_MONTH, 7, 7 * DAY, "dd MMM yyyy"),
        new TickStep(Calendar.DAY_OF_MONTH, 14, 14 * DAY, "dd MMM yyyy"),
        new TickStep(Calendar.MONTH, 1, MONTH, "MMM yyyy"),
        new TickStep(Calendar.MONTH, 3, 3 * MONTH, "MMM yyyy"),
        new TickStep(Calendar.MONTH, 6, 6 * MONTH, "MMM yyyy"),
        new TickStep(Calendar.YEAR, 1, YEAR, "yyyy"),
        new TickStep(Calendar.YEAR, 5, 5 * YEAR, "yyyy"),
        new TickStep(Calendar.YEAR, 10, 10 * YEAR, "yyyy"),
        new TickStep(Calendar.YEAR, 50, 50 * YEAR, "yyyy"),
        new TickStep(Calendar.YEAR, 100, 100 * YEAR, "yyyy"),
    };

    /** Never more ticks than this, whatever the range. */
    private static final int MAX_TICKS = 500;

    /** The span shown, in milliseconds; the set bounds, or what auto-ranging last chose. */
    private long _lower;
    private long _upper;
    /** The span of the data, or null before any data is known. */
    private Date _dataMin;
    private Date _dataMax;
    private TickStep _step = STEPS[12];

    public DateAxis()
    {
        super();
        long now = System.currentTimeMillis();
        _lower = now - DAY;
        _upper = now;
    }

    /**
     * Sets the first date shown while auto-ranging is off.
     */
    public void setLowerBound(Date date)
    {
        _lower = date.getTime();
        invalidateRange();
        requestAxisLayout();
    }

    /**
     * Sets the last date shown while auto-ranging is off.
     */
    public void setUpperBound(Date date)
    {
        _upper = date.getTime();
        invalidateRange();
        requestAxisLayout();
    }

    /**
     * Keeps the span of the chart's dates for auto-ranging.
     */
    @Override
    public void invalidateRange(List<Date> data)
    {
        _dataMin = null;
        _dataMax = null;
        if (data != null)
        {
            for (Date d : data)
            {
                if (d == null)
                {
                    continue;
                }
                if (_dataMin == null || d.before(_dataMin))
                {
                    _dataMin = d;
                }
                if (_dataMax == null || d.after(_dataMax))
                {
                    _dataMax = d;
                }
            }
        }
        super.invalidateRange(data);
    }

    /**
     * The span of the data; a single date gets a day on either side, and no data the last day.
     */
    @Override
    protected Object autoRange(double length)
    {
        if (_dataMin == null)
        {
            return new long[] { _lower, _upper };
        }
        long lower = _dataMin.getTime();
        long upper = _dataMax.getTime();
        if (lower == upper)
        {
            lower -= DAY;
            upper += DAY;
        }
        return new long[] { lower, upper };
    }

    @Override
    protected void setRange(Object range, boolean animate)
    {
        long[] r = (long[]) range;
        _lower = r[0];
        _upper = r[1];
    }

    @Override
    protected Object getRange()
    {
        return new long[] { _lower, _upper };
    }

    /**
     * Dates have no zero.
     */
    @Override
    public double getZeroPosition()
    {
        return Double.NaN;
    }

    private double getLength()
    {
        return getSide() != null && getSide().isVertical() ? getHeight() : getWidth();
    }

    /**
     * Pixels from the left end of a horizontal axis, or from the top of a vertical one, where
     * later dates are higher up.
     */
    @Override
    public double getDisplayPosition(Date value)
    {
        double span = _upper - _lower;
        double fraction = (span <= 0) ? 0 : (value.getTime() - _lower) / span;
        double length = getLength();
        if (getSide() != null && getSide().isVertical())
        {
            return length - fraction * length;
        }
        return fraction * length;
    }

    @Override
    public Date getValueForDisplay(double displayPosition)
    {
        double length = getLength();
        double fraction = (length <= 0) ? 0 : displayPosition / length;
        if (getSide() != null && getSide().isVertical())
        {
            fraction = 1 - fraction;
        }
        return new Date(_lower + Math.round(fraction * (_upper - _lower)));
    }

    @Override
    public boolean isValueOnAxis(Date value)
    {
        return value != null && value.getTime() >= _lower && value.getTime() <= _upper;
    }

    @Override
    public double toNumericValue(Date value)
    {
        return (value == null) ? Double.NaN : value.getTime();
    }

    @Override
    public Date toRealValue(double value)
    {
        return new Date((long) value);
    }

    /**
     * Picks the smallest step that keeps labels about 100 pixels apart across (40 down) the
     * axis, and lists the dates of that step inside the range.
     */
    @Override
    protected List<Date> calculateTickValues(double length, Object range)
    {
        long[] r = (long[]) range;
        long lower = r[0];
        long upper = r[1];
        List<Date> ticks = new ArrayList<Date>();
        if (upper <= lower || length <= 0)
        {
            return ticks;
        }
        boolean vertical = getSide() != null && getSide().isVertical();
        double maxTicks = Math.max(2, length / (vertical ? 40 : 100));
        double wanted = (upper - lower) / maxTicks;
        _step = STEPS[STEPS.length - 1];
        for (int i = 0; i < STEPS.length; i++)
        {
            if (STEPS[i].approxMillis >= wanted)
            {
                _step = STEPS[i];
                break;
            }
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lower);
        _step.alignDown(cal);
        while (cal.getTimeInMillis() <= upper && ticks.size() < MAX_TICKS)
        {
            if (cal.getTimeInMillis() >= lower)
            {
                ticks.add(cal.getTime());
            }
            cal.add(_step.field, _step.amount);
        }
        return ticks;
    }

    @Override
    protected String getTickMarkLabel(Date value)
    {
        return new SimpleDateFormat(_step.pattern).format(value);
    }

    /**
     * One tick step: an amount of a Calendar field.
     */
    private static class TickStep
    {
        final int field;
        final int amount;
        final long approxMillis;
        final String pattern;

        TickStep(int field, int amount, long approxMillis, String pattern)
        {
            this.field = field;
            this.amount = amount;
            this.approxMillis = approxMillis;
            this.pattern = pattern;
        }

        /**
         * Moves the calendar back to the start of a step: the smaller fields are cleared and the
         * field itself is rounded down to a multiple of the amount (for days, of the month's
         * first day).
         */
        void alignDown(Calendar cal)
        {
            cal.set(Calendar.MILLISECOND, 0);
            if (field == Calendar.SECOND)
            {
                cal.set(Calendar.SECOND, cal.get(Calendar.SECOND) / amount * amount);
                return;
            }
            cal.set(Calendar.SECOND, 0);
            if (field == Calendar.MINUTE)
            {
                cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) / amount * amount);
                return;
            }
            cal.set(Calendar.MINUTE, 0);
            if (field == Calendar.HOUR_OF_DAY)
            {
                cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) / amount * amount);
                return;
            }
            cal.set(Calendar.HOUR_OF_DAY, 0);
            if (field == Calendar.DAY_OF_MONTH)
            {
                int day = cal.get(Calendar.DAY_OF_MONTH);
                cal.set(Calendar.DAY_OF_MONTH, 1 + (day - 1) / amount * amount);
                return;
            }
            cal.set(Calendar.DAY_OF_MONTH, 1);
            if (field == Calendar.MONTH)
            {
                cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) / amount * amount);
                return;
            }
            cal.set(Calendar.MONTH, 0);
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) / amount * amount);
        }
    }
}
