package com.ixnebex.jfx.chart;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javafx.scene.chart.XYChart;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;

public class JFXChart extends GridPane
{
  public List<Viewport> viewportList = new ArrayList<>();

  public JFXChart()
  {
    super();
  }

  /**
   * Take the data in and break it up into separate viewports based on units.
   * <p>
   * @param listOfContainer The list of data containers to plot
   */
  public void build(List<DataContainer> listOfContainer)
  {
    if(listOfContainer == null)
      return;
    TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
    Date date = new Date();
    HecTime htime = new HecTime();
    for (DataContainer container : listOfContainer)
    {
      if (container instanceof TimeSeriesContainer)
      {
        TimeSeriesContainer tsContainer = (TimeSeriesContainer) container;
        XYChart.Series series = new XYChart.Series();
        if (tsContainer.times == null)//no data
        {
          continue;
        }
        for (int j = 0; j < tsContainer.times.length; j++)
        {
          htime.set(tsContainer.times[j]);
          date = htime.getJavaDate(0);
          series.getData().add(new XYChart.Data(date, tsContainer.values[j]));
        }
        int i = 0;
        do
        {
          if (viewportList.isEmpty())
          {
            //create a viewport
            Viewport newVP = new Viewport(series,
                                          tsContainer.parameter,
                                          tsContainer.units,
                                          tsContainer.location,
                                          tsContainer.version,"Line Graph");
            addViewport(newVP);
            break;
          }
          else if (viewportList.get(i).getUnits().equals(tsContainer.units))
          {
            viewportList.get(i).addData(tsContainer);
            break;
          }
          else if (i == viewportList.size() - 1)
          {
            //create a viewport
            Viewport newVP = new Viewport(series,
                                          tsContainer.parameter,
                                          tsContainer.units,
                                          tsContainer.location,
                                          tsContainer.version,"Line Graph");
            addViewport(newVP);
            break;
          }
          i++;
        }
        while (i < viewportList.size());
      }
    }

  }

  /**
   * Use this method to add an empty Viewport and populate it using the returned
   * variable.
   * @return the empty Viewport
   */
  public Viewport addViewport()
  {
    Viewport viewport = new Viewport();
    addViewport(viewport);
    return viewport;
  }

  /**
   * Adds a new Viewport with the passed DataContainer as the base
   * @param dc the DataContainer to base the Viewport with
   * @return the completed Viewport
   */
  public Viewport addViewport(DataContainer dc)
  {
    Viewport viewport = new Viewport(dc,"Line Graph");
    addViewport(viewport);
    return viewport;
  }

   /**
   * Adds a new Viewport with the passed DataContainer as the base and specified
   * graph type
   * @param dc the DataContainer to base the Viewport with
   * @param whichGraph String with choices Line Graph, Exceedance Probabililty, 
   * or Bar Graph
   * @return the completed Viewport
   */
  public Viewport addViewport(DataContainer dc, String whichGraph)
  {
    Viewport viewport = new Viewport(dc,whichGraph);
    addViewport(viewport);
    return viewport;
  }

  /**
   * Add a Viewport with the passed in DataContainers added.
   * Assumes that each DataContainer will have the same units
   * @param dcl a list of DataContainers
   * @return the completed Viewport
   */
  public Viewport addViewport(List<DataContainer> dcl)
  {
      Viewport viewport = new Viewport();
      for(DataContainer dc : dcl)
      {
          viewport.addData(dc);
      }
      addViewport(viewport);
      return viewport;
  }

  public void addViewport(Viewport viewport)
  {
    viewportList.add(viewport);
    if(viewport.getCurrentGraph().equals("Line Graph") && viewport.getLineChart() != null)
    {
        GridPane.setRowIndex(viewport.getLineChart(), viewportList.size()-1);
        this.getChildren().add(viewport.getLineChart());
    }
    else if(viewport.getCurrentGraph().equals("Exceedance Probabililty") && viewport.getExceedLineChart() != null)
    {
        GridPane.setRowIndex(viewport.getExceedLineChart(), viewportList.size()-1);
        this.getChildren().add(viewport.getExceedLineChart());
    }
    else if (viewport.getCurrentGraph().equals("Bar Graph") && viewport.getBarChart() != null)
    {
        GridPane.setRowIndex(viewport.getBarChart(), viewportList.size()-1);
        this.getChildren().add(viewport.getBarChart());
    }
  }

  /**
   * Get a list of the viewports in this JFXChart
   * @return the list of viewports
   */
  public List<Viewport> getViewports()
  {
      return viewportList;
  }

  /**
   * Apply the default GridPane constraints.
   * 1 Row, growing vertically.
   * 1 Column, 97% of the space given.
   * This method assumes that each child of this JFXChart GridPane is placed in its own
   * RowIndex
   */
  public void setDefaultConstraints()
  {
        ColumnConstraints col0 = new ColumnConstraints();
        col0.setHgrow(Priority.ALWAYS);
        col0.setPercentWidth(97);
         
        RowConstraints row0 = new RowConstraints();
        row0.setVgrow(Priority.ALWAYS);
        
        this.getColumnConstraints().add(col0);
        this.getRowConstraints().add(row0);
  }
}
