package com.ixnebex.jfx.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.chart.Axis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Tooltip;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Rectangle;

/**
 * A candlestick chart. Each data item is one candle: its X value places it, its Y value is the
 * opening value, and its extra value, a CandleStickExtraValues, gives the closing, high, low and
 * average values. The body spans open to close (green when the value rose, red when it fell),
 * a wick spans low to high, and each series draws a line through its averages. Hovering a candle
 * shows its values. Items without extra values are not drawn. The value axis ranges over the
 * highs and lows as well as the opening values.
 */
public class CandleChartDemo extends XYChart<Number, Number>
{
    private static final Color RISING_COLOR = Color.web("#2e9e2e");
    private static final Color FALLING_COLOR = Color.web("#d03030");
    private static final Color AVERAGE_COLOR = Color.web("#2060c0");

    public CandleChartDemo(Axis<Number> xAxis, Axis<Number> yAxis)
    {
        super(xAxis, yAxis);
        // Candles are placed directly; there are no add or remove animations to wait for.
        setAnimated(false);
        xAxis.setAnimated(false);
        yAxis.setAnimated(false);
        setData(FXCollections.<Series<Number, Number>>observableArrayList());
    }

    @Override
    protected void layoutPlotChildren()
    {
        if (getData() == null)
        {
            return;
        }
        for (Series<Number, Number> series : getData())
        {
            List<Data<Number, Number>> items = new ArrayList<>();
            Iterator<Data<Number, Number>> iter = getDisplayedDataIterator(series);
            while (iter.hasNext())
            {
                items.add(iter.next());
            }
            double bodyWidth = getBodyWidth(items);

            Path averagePath = (series.getNode() instanceof Path) ? (Path) series.getNode() : null;
            if (averagePath != null)
            {
                averagePath.getElements().clear();
            }
            for (Data<Number, Number> item : items)
            {
                Object extra = item.getExtraValue();
                Node node = item.getNode();
                if (!(extra instanceof CandleStickExtraValues) || !(node instanceof Candle))
                {
                    continue;
                }
                CandleStickExtraValues values = (CandleStickExtraValues) extra;
                double x = getXAxis().getDisplayPosition(getCurrentDisplayedXValue(item));
                double open = getYAxis().getDisplayPosition(getCurrentDisplayedYValue(item));
                double close = getYAxis().getDisplayPosition(values.getClose());
                double high = getYAxis().getDisplayPosition(values.getHigh());
                double low = getYAxis().getDisplayPosition(values.getLow());
                ((Candle) node).update(x, open, close, high, low, bodyWidth);

                if (averagePath != null)
                {
                    double average = getYAxis().getDisplayPosition(values.getAverage());
                    if (averagePath.getElements().isEmpty())
                    {
                        averagePath.getElements().add(new MoveTo(x, average));
                    }
                    else
                    {
                        averagePath.getElements().add(new LineTo(x, average));
                    }
                }
            }
        }
    }

    /**
     * Bodies take 60% of the smallest gap between neighbouring candles, within 2 to 40 pixels.
     */
    private double getBodyWidth(List<Data<Number, Number>> items)
    {
        double gap = Double.MAX_VALUE;
        for (int i = 1; i < items.size(); i++)
        {
            double x0 = getXAxis().getDisplayPosition(getCurrentDisplayedXValue(items.get(i - 1)));
            double x1 = getXAxis().getDisplayPosition(getCurrentDisplayedXValue(items.get(i)));
            double d = Math.abs(x1 - x0);
            if (d > 0 && d < gap)
            {
                gap = d;
            }
        }
        if (gap == Double.MAX_VALUE)
        {
            gap = 16;
        }
        return Math.max(2, Math.min(40, gap * 0.6));
    }

    @Override
    protected void dataItemAdded(Series<Number, Number> series, int itemIndex, Data<Number, Number> item)
    {
        addCandle(item);
    }

    @Override
    protected void dataItemRemoved(Data<Number, Number> item, Series<Number, Number> series)
    {
        getPlotChildren().remove(item.getNode());
        removeDataItemFromDisplay(series, item);
    }

    @Override
    protected void dataItemChanged(Data<Number, Number> item)
    {
        // The new values are drawn by the next layout; only the tooltip text needs renewing.
        if (item.getNode() instanceof Candle)
        {
            ((Candle) item.getNode()).setValues(item);
        }
    }

    @Override
    protected void seriesAdded(Series<Number, Number> series, int seriesIndex)
    {
        Path averagePath = new Path();
        averagePath.setStroke(AVERAGE_COLOR);
        averagePath.setStrokeWidth(2);
        series.setNode(averagePath);
        getPlotChildren().add(averagePath);
        for (Data<Number, Number> item : series.getData())
        {
            addCandle(item);
        }
    }

    @Override
    protected void seriesRemoved(Series<Number, Number> series)
    {
        for (Data<Number, Number> item : series.getData())
        {
            getPlotChildren().remove(item.getNode());
        }
        getPlotChildren().remove(series.getNode());
        removeSeriesFromDisplay(series);
    }

    private void addCandle(Data<Number, Number> item)
    {
        Candle candle = new Candle();
        candle.setValues(item);
        item.setNode(candle);
        getPlotChildren().add(candle);
    }

    /**
     * Ranges the axes that range themselves over every X value, and over every opening, high and
     * low value.
     */
    @Override
    protected void updateAxisRange()
    {
        Axis<Number> xa = getXAxis();
        Axis<Number> ya = getYAxis();
        List<Number> xData = xa.isAutoRanging() ? new ArrayList<Number>() : null;
        List<Number> yData = ya.isAutoRanging() ? new ArrayList<Number>() : null;
        if ((xData == null && yData == null) || getData() == null)
        {
            return;
        }
        for (Series<Number, Number> series : getData())
        {
            for (Data<Number, Number> item : series.getData())
            {
                if (xData != null)
                {
                    xData.add(item.getXValue());
                }
                if (yData != null)
                {
                    yData.add(item.getYValue());
                    if (item.getExtraValue() instanceof CandleStickExtraValues)
                    {
                        CandleStickExtraValues values = (CandleStickExtraValues) item.getExtraValue();
                        yData.add(values.getHigh());
                        yData.add(values.getLow());
                    }
                }
            }
        }
        if (xData != null)
        {
            xa.invalidateRange(xData);
        }
        if (yData != null)
        {
            ya.invalidateRange(yData);
        }
    }

    /**
     * One candle: a wick from low to high behind a body from open to close.
     */
    private static class Candle extends Group
    {
        private final Line _wick = new Line();
        private final Rectangle _body = new Rectangle();
        private final Tooltip _tooltip = new Tooltip();

        Candle()
        {
            setAutoSizeChildren(false);
            _wick.setStroke(Color.DIMGRAY);
            _body.setStroke(Color.DIMGRAY);
            getChildren().addAll(_wick, _body);
            Tooltip.install(this, _tooltip);
        }

        void setValues(Data<Number, Number> item)
        {
            StringBuilder buf = new StringBuilder();
            buf.append("X: ").append(item.getXValue());
            buf.append("\nOpen: ").append(item.getYValue());
            if (item.getExtraValue() instanceof CandleStickExtraValues)
            {
                CandleStickExtraValues values = (CandleStickExtraValues) item.getExtraValue();
                buf.append("\nClose: ").append(values.getClose());
                buf.append("\nHigh: ").append(values.getHigh());
                buf.append("\nLow: ").append(values.getLow());
                buf.append("\nAverage: ").append(values.getAverage());
            }
            _tooltip.setText(buf.toString());
        }

        /**
         * Places the candle; all arguments are display positions. Screen y grows downward, so a
         * close above the open (a smaller y) means the value rose.
         */
        void update(double x, double open, double close, double high, double low, double bodyWidth)
        {
            _wick.setStartX(x);
            _wick.setEndX(x);
            _wick.setStartY(high);
            _wick.setEndY(low);
            boolean rising = close <= open;
            _body.setFill(rising ? RISING_COLOR : FALLING_COLOR);
            _body.setX(x - bodyWidth / 2);
            _body.setY(Math.min(open, close));
            // A candle that closed where it opened still shows a thin body.
            _body.setWidth(bodyWidth);
            _body.setHeight(Math.max(1, Math.abs(close - open)));
        }
    }
}
