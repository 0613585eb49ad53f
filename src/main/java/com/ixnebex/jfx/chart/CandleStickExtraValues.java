package com.ixnebex.jfx.chart;

/**
 * The values of one candle besides its x value and opening value, which are the data item's own
 * X and Y values: the closing value, the highest and lowest values, and the average, as passed to
 * XYChart.Data as its extra value.
 */
public class CandleStickExtraValues
{
    private final double _close;
    private final double _high;
    private final double _low;
    private final double _average;

    public CandleStickExtraValues(double close, double high, double low, double average)
    {
        _close = close;
        _high = high;
        _low = low;
        _average = average;
    }

    public double getClose()
    {
        return _close;
    }

    public double getHigh()
    {
        return _high;
    }

    public double getLow()
    {
        return _low;
    }

    public double getAverage()
    {
        return _average;
    }
}
