/*
 * Builds a JavaFX line, bar or exceedance chart from time series containers or a prebuilt date
 * series, and tracks the earliest and latest dates and the lowest and highest values seen. addData
 * turns each TimeSeriesContainer into three series but adds only the one that matches the graph
 * type, building that chart on first use. On the line chart, mouse drags and scrolls drive an x
 * and a y ZoomingPanningCalculator. This object observes both calculators, and update maps their
 * fractional window onto the tracked ranges to fix the axis bounds.
 */
package com.ixnebex.jfx.chart;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.scene.chart.Axis;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart.Data;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;

public class Viewport implements Observer {
	private List<Series> _series = new ArrayList<Series>();
	private LineChart<Date, Number> _lineChart = null;
	private BarChart<String, Number> _barChart = null;
	private LineChart<Number, Number> _exceedChart = null;
	private String _parameter = null, _units = null, _location = null,
			_version = null;
	private Date _startDate = null, _endDate = null;
	/**
	 * These start inverted so the first value sets both. They grow across every added container,
	 * whatever the graph type.
	 */
	double _yMinValue = Double.MAX_VALUE, _yMaxValue = -Double.MAX_VALUE;

	public ZoomingPanningCalculator _yAxisCalc;

	/**
	 * Pointer position at the previous press or drag event, so each drag event pans only by its
	 * own movement.
	 */
	private double prevY;
	private double prevX;

	private ZoomingPanningCalculator _xAxisCalc;
	
	public final static String BAR_GRAPH = "Bar Graph";
	public final static String LINE_GRAPH = "Line Graph";
	public final static String EXCEEDANCE_PROB = "Exceedance Probabililty";

	private String _graphType = LINE_GRAPH;
	
	public Viewport(){
		this(LINE_GRAPH);
	}
	
	public Viewport(String graphType){
		_graphType = graphType;
		buildChart();
	}
	
	/**
	 * An unrecognised whichGraph leaves the default LINE_GRAPH type, adds no data and builds no
	 * chart.
	 */
	public Viewport(DataContainer dc, String whichGraph) {
		if (whichGraph.equals(LINE_GRAPH)){
			_graphType = LINE_GRAPH;
			addData(dc);
		} else if(whichGraph.equals(BAR_GRAPH)){
			_graphType = BAR_GRAPH;
			addData(dc);
		} else if(whichGraph.equals(EXCEEDANCE_PROB)){
			_graphType = EXCEEDANCE_PROB;
			addData(dc);
		}
		
	}

	/**
	 * The series must hold Date x values and Number y values, or the casts below throw. For any
	 * type other than LINE_GRAPH, the series and names are stored but no chart is built.
	 */
	public Viewport(Series series, String parameter, String units, String location,
			String version, String type) {
		series.setName(location + " " + version + " " + parameter);
		_series.add(series);
		_parameter = parameter;
		_units = units;
		_location = location;
		_version = version;
		if (type.equals(LINE_GRAPH)){ 
			_graphType = LINE_GRAPH;
			for (Object o : series.getData()) {
				Data d = (Data) o;
				Date date = (Date) d.getXValue();
				double v = ((Number) d.getYValue()).doubleValue();
				if (_startDate == null || _startDate.after(date))
					_startDate = date;
				if (_endDate == null || _endDate.before(date))
					_endDate = date;
				if (_yMinValue > v)
					_yMinValue = v;
				if (_yMaxValue < v)
					_yMaxValue = v;
			}
			buildChart();
			_lineChart.getData().add(series);
		}
	}

	public void addData(DataContainer dc) {
		if (dc instanceof TimeSeriesContainer) {
			TimeSeriesContainer ts = (TimeSeriesContainer) dc;
			// With null values, nothing is added and no ranges change.
			if (ts.values == null) {
				// TODO: NO DATA HANDLING
				return;
			}
			Series<Date, Number> series = new Series<Date, Number>();
			Series<String, Number> barSeries = new Series<String,Number>();
			Series<Number, Number> exceedSeries = new Series<Number,Number>();
			series.setName(ts.location + " " + ts.version + " " + ts.parameter);
			barSeries.setName(ts.location + " " + ts.version + " " + ts.parameter);
			exceedSeries.setName(ts.location + " " + ts.version + " " + ts.parameter);

			Date date = new Date();
			HecTime htime = new HecTime();

			// The loop is bounded by the times array, so values must have at least as many
			// entries.
			for (int j = 0; j < ts.times.length; j++) {
				htime.set(ts.times[j]);
				date = htime.getJavaDate(0);
				if (_startDate == null || _startDate.after(date))
					_startDate = date;
				if (_endDate == null || _endDate.before(date))
					_endDate = date;
				if (_yMinValue > ts.values[j])
					_yMinValue = ts.values[j];
				if (_yMaxValue < ts.values[j])
					_yMaxValue = ts.values[j];

				 series.getData().add(new Data<Date, Number>(date, ts.values[j]));
				// Bar categories are day-level date strings, so two samples on the same day share
				// one category label.
				String fdate = new SimpleDateFormat("MM-dd-yyyy").format(date);
				barSeries.getData().add(new Data<String, Number>(fdate, ts.values[j]));
			}
			// Sorting works on a copy, so the caller's values keep their time order after this
			// call.
			double[] sorted = ts.values.clone();
			Arrays.sort(sorted);
			for (int j = 0; j < ts.times.length; j++){
				// Plotting position j/n runs from 0 up to (n-1)/n; with 4 values the x positions
				// are 0, 0.25, 0.5 and 0.75, largest value first.
				double x = (double)j/sorted.length;
				exceedSeries.getData().add(new Data<Number,Number>(x, sorted[sorted.length - 1 - j]));
			}
			
			// Only the date series is kept in _series, even when a bar or exceedance chart is
			// shown.
			_series.add(series);
			// Set the ts params for this viewport if not already set.
			if (_parameter == null)
				_parameter = ts.parameter;
			if (_units == null)
				_units = ts.units;
			if (_location == null)
				_location = ts.location;
			if (_version == null)
				_version = ts.version;
			// Add series to chart already made, or make a new chart
			if (_graphType.equals(LINE_GRAPH)){
				// buildChart runs on every add, not just the first, so the y label picks up the
				// parameter and units set just above.
				buildChart();
				_lineChart.getData().add(series);
			} else if(_graphType.equals(BAR_GRAPH)){
				buildChart();
				_barChart.getData().add(barSeries);
			} else if(_graphType.equals(EXCEEDANCE_PROB)){
				buildChart();
				_exceedChart.getData().add(exceedSeries);
			}
			
		}
	}

	/**
	 * Creates the chart for the current type only if it is missing, then always relabels its y
	 * axis as parameter(units).
	 */
	private void buildChart() {
		if(_graphType.equals(LINE_GRAPH)){
			if (_lineChart == null){
				 DateAxis xAxis = new DateAxis();
				xAxis.setAutoRanging(true);
				// Auto-ranging overrides these fixed bounds until update turns it off.
				NumberAxis yAxis = new NumberAxis(0, 5000, 1);
				yAxis.setAutoRanging(true);
				_lineChart = new LineChart<Date, Number>(xAxis, yAxis);
				_lineChart.setCreateSymbols(false);
				buildListeners();
			}
			Axis yAxis = _lineChart.getYAxis();
			yAxis.setLabel(_parameter + "(" + _units + ")");
		} else if (_graphType.equals(BAR_GRAPH)){
			if (_barChart == null) {
				CategoryAxis xAxis = new CategoryAxis();
				xAxis.setAutoRanging(true);
				NumberAxis yAxis = new NumberAxis();
				_barChart = new BarChart<String, Number>(xAxis, yAxis);
			}
			Axis yAxis = _barChart.getYAxis();
			yAxis.setLabel(_parameter + "(" + _units + ")");
		} else if (_graphType.equals(EXCEEDANCE_PROB)){
			if (_exceedChart == null){
				NumberAxis xAxis = new NumberAxis();
				NumberAxis yAxis = new NumberAxis();
				_exceedChart = new LineChart<Number,Number>(xAxis, yAxis);
			}
			Axis yAxis = _exceedChart.getYAxis();
			yAxis.setLabel(_parameter + "(" + _units + ")");
		}

	}
	
	private void buildListeners(){
		if (_lineChart != null){
			
			// The starting sizes are replaced with the chart's real size on each drag or scroll.
			// Observers are added after construction, so the calculator's first BOUNDSCHANGED
			// notice never reaches update.
			_yAxisCalc = new ZoomingPanningCalculator(600);
			_xAxisCalc = new ZoomingPanningCalculator(800);
			_yAxisCalc.addObserver(this);
			_xAxisCalc.addObserver(this);
			prevY = 0;
			prevX = 0;
			_lineChart.addEventHandler(MouseEvent.ANY, new EventHandler<MouseEvent>(){
				@Override
				public void handle(MouseEvent event) {
					if (event.isPrimaryButtonDown()) {
						if(event.getEventType() == MouseEvent.MOUSE_PRESSED){
							prevY = event.getY();
							prevX = event.getX();
						}
						if(event.getEventType() == MouseEvent.MOUSE_DRAGGED){
							_yAxisCalc.setSizePixels((int) _lineChart.getHeight());
							_xAxisCalc.setSizePixels((int) _lineChart.getWidth());
							// Screen y grows downward while values grow upward, hence the sign
							// flip. With x, dragging right gives a negative delta, so the view
							// moves to earlier dates and follows the pointer. At zoom 2 on an
							// 800-pixel width, a 40-pixel drag shifts the window by 40/800 × 0.5 =
							// 0.025.
							int deltaY = -(int) (prevY - event.getY());
							_yAxisCalc.panPixels(deltaY);
							prevY = event.getY();
							int deltaX = (int) (prevX - event.getX());
							_xAxisCalc.panPixels(deltaX);
							prevX = event.getX();
						}
					} else if (event.isSecondaryButtonDown()) {

					}
				}
				
			});
			
			_lineChart.addEventHandler(ScrollEvent.ANY, new EventHandler<ScrollEvent>() {
			    @Override
			    public void handle(ScrollEvent event) {
			        // Consuming the event stops it from also scrolling any enclosing pane.
			        event.consume();
			 
			        // Without this check, a zero delta would fall into the zoom-in branch below
			        // and double the zoom.
			        if (event.getDeltaY() == 0d) { return; }
			 
			        // Get current x and y bounds
			        Bounds xAxisSceneBounds = _lineChart.getXAxis().localToScene(_lineChart.getXAxis().getBoundsInLocal());
			        Bounds yAxisSceneBounds = _lineChart.getYAxis().localToScene(_lineChart.getYAxis().getBoundsInLocal());
			        double xAxisStart = xAxisSceneBounds.getMinX();
			        double xAxisEnd = xAxisSceneBounds.getMaxX();
			        double yAxisStart = yAxisSceneBounds.getMinY();
			        // Height is measured from the y axis's top edge to its bottom edge in scene
			        // coordinates.
			        double yAxisEnd = yAxisSceneBounds.getMaxY();
			 
			        double width = xAxisEnd - xAxisStart;
			        double height = yAxisEnd - yAxisStart;
			        
			        _yAxisCalc.setSizePixels((int) height);
			        _xAxisCalc.setSizePixels((int) width);
			 
			        int xLoc = (int)(event.getSceneX() - xAxisStart);
			        // Converts to pixels up from the bottom of the y axis. For an axis spanning
			        // scene y 100 to 500, a pointer at 450 gives 400 − 450 + 100 = 50.
			        int yLoc = (int)(_yAxisCalc.getSizePixels() - event.getSceneY() + yAxisStart);
			        
			        boolean justX = event.isControlDown();
			        
			        boolean justY = event.isAltDown();
			        
			        // Zoom in or out
			        double zoomX = event.getDeltaY() < 0d ? _xAxisCalc.getZoom() / 2d : _xAxisCalc.getZoom() * 2d;
			        double zoomY = event.getDeltaY() < 0d ? _yAxisCalc.getZoom() / 2d : _yAxisCalc.getZoom() * 2d;
			        		
			        // Ctrl zooms only x and Alt zooms only y. If both are held, Ctrl wins.
			        if(justX){
			        	_xAxisCalc.zoomAtLocation(zoomX, xLoc);
			        } else if(justY){
			        	_yAxisCalc.zoomAtLocation(zoomY, yLoc);
			        } else {
				        _xAxisCalc.zoomAtLocation(zoomX, xLoc);
				        _yAxisCalc.zoomAtLocation(zoomY, yLoc);
			        }
			    }
			});
		}
		
		
	}

	/**
	 * Returns the absolute day count between two calendar days, ignoring time of day. Across years
	 * it sums the length of each year between them. For 2 Jan 2021 and 30 Dec 2020: 366 (year
	 * 2020) − 365 + 2 = 3. Both inputs are cloned, so the caller's calendars are not moved.
	 */
	public static int daysBetween(Calendar day1, Calendar day2) {
		Calendar dayOne = (Calendar) day1.clone(), dayTwo = (Calendar) day2
				.clone();

		if (dayOne.get(Calendar.YEAR) == dayTwo.get(Calendar.YEAR)) {
			return Math.abs(dayOne.get(Calendar.DAY_OF_YEAR)
					- dayTwo.get(Calendar.DAY_OF_YEAR));
		} else {
			// After the swap, dayOne is the later year, so the loop below counts downward.
			if (dayTwo.get(Calendar.YEAR) > dayOne.get(Calendar.YEAR)) {
				// swap them
				Calendar temp = dayOne;
				dayOne = dayTwo;
				dayTwo = temp;
			}
			int extraDays = 0;

			int dayOneOriginalYearDays = dayOne.get(Calendar.DAY_OF_YEAR);

			while (dayOne.get(Calendar.YEAR) > dayTwo.get(Calendar.YEAR)) {
				dayOne.add(Calendar.YEAR, -1);
				// getActualMaximum() important for leap years
				extraDays += dayOne.getActualMaximum(Calendar.DAY_OF_YEAR);
			}

			return extraDays - dayTwo.get(Calendar.DAY_OF_YEAR)
					+ dayOneOriginalYearDays;
		}
	}

	/**
	 * Returns the live list, so changes by the caller affect this viewport.
	 */
	public List<Series> getSeries() {
		return _series;
	}

	/**
	 * Replaces only the stored list; charts already built keep their series.
	 */
	public void setSeries(List<Series> ser) {
		_series = ser;
	}

	public String getParameter() {
		return _parameter;
	}

	public void setParameter(String parameter) {
		_parameter = parameter;
	}

	public String getUnits() {
		return _units;
	}

	public void setUnits(String units) {
		_units = units;
	}

	public String getLocation() {
		return _location;
	}

	public void setLocation(String location) {
		_location = location;
	}

	public String getVersion() {
		return _version;
	}

	public void setVersion(String version) {
		_version = version;
	}

	public LineChart<Date, Number> getLineChart() {
		return _lineChart;
	}
	
	public LineChart<Number,Number> getExceedLineChart(){
		return _exceedChart;
	}

	public BarChart<String, Number> getBarChart() {
		return _barChart;
	}

	public String getCurrentGraph() {
		return _graphType;
	}

	/**
	 * PIXELCOUNTCHANGED notices are ignored. A notice from either calculator recomputes both axes
	 * from both windows.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (arg.equals(ZoomingPanningCalculator.BOUNDSCHANGED) && _graphType.equals(LINE_GRAPH) && _lineChart != null) {
			NumberAxis yAxis = (NumberAxis) _lineChart.getYAxis();
			yAxis.setAutoRanging(true);
			// Maps the fractional window onto the data range. For values 10 to 110 with a window
			// of 0.25 to 0.75, the bounds are 35 to 85.
			yAxis.setLowerBound(_yMinValue + (_yMaxValue-_yMinValue)*_yAxisCalc.getMin());
			yAxis.setUpperBound(_yMinValue + (_yMaxValue-_yMinValue)*_yAxisCalc.getMax());
			// Auto-ranging is left off so the bounds just set are kept.
			yAxis.setAutoRanging(false);
			
			DateAxis xAxis = (DateAxis) _lineChart.getXAxis();
			double lastMillis =  _endDate.getTime();
			double newLastMillis = lastMillis;
			double firstMillis = _startDate.getTime();
			double newFirstMillis = firstMillis;
			// The x window is applied the same way, in milliseconds between the first and last
			// dates seen.
			newFirstMillis = firstMillis + ((lastMillis-firstMillis)*_xAxisCalc.getMin());
			newLastMillis = firstMillis + ((lastMillis-firstMillis)*_xAxisCalc.getMax());
			xAxis.setAutoRanging(true);
			xAxis.setLowerBound(new Date((long)newFirstMillis));
			xAxis.setUpperBound(new Date((long)newLastMillis));
			xAxis.setAutoRanging(false);
		}
		
	}

	

	
}
