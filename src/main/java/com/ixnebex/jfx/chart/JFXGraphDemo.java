/*
 * Reads daily flow and storage records from a DSS file and shows them in a shared JFXChart. Both
 * flow records go into one viewport, and the storage record gets its own viewport through
 * addViewport(DataContainer), which places it in the next grid row.
 */
package com.ixnebex.jfx.chart;

import com.ixnebex.io.DssFileManagerImpl;

import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class JFXGraphDemo extends Application
{
  private static JFXChart chart = new JFXChart();

  public static void main(String[] args)
  {
    launch(args);
  }

  @Override
  public void start(Stage primaryStage) throws Exception
  {
      List<DataContainer> list = new ArrayList<>();
    DSSIdentifier id = new DSSIdentifier(
      getParameters().getRaw().isEmpty() ? "J:/p4workspace/rmadev/dev/shan.dss" : getParameters().getRaw().get(0),
      "/LINEDIPLINE/EXPECTED_RESULTS/FLOW//1DAY/ALL/");
      // The window is set once and kept for every later path set on this identifier.
      id.setTimeWindow("30DEC1949 2400;30MAR1950 2400");
      TimeSeriesContainer ts = DssFileManagerImpl.getDssFileManager().readTS(id,true);
      Viewport refViewport1 = chart.addViewport();
      refViewport1.addData(ts);
      id.setDSSPath("/SIN/RESULTS/FLOW//1DAY/0X71/");
      ts = DssFileManagerImpl.getDssFileManager().readTS(id,true);
      refViewport1.addData(ts);
      id.setDSSPath("/SIN/RESULTSWITHNEWUNITS/STORAGE//1DAY/ALL/");
      ts = DssFileManagerImpl.getDssFileManager().readTS(id,true);
      chart.addViewport(ts);
      id.setDSSPath("/SIN/RESULTSWITHNEWUNITS/ELEVATION//1DAY/ALL/");
      ts = DssFileManagerImpl.getDssFileManager().readTS(id,true);
      // The constraints are applied once the viewports exist; they add one 97%-wide column and one
      // vertically growing row.
      chart.setDefaultConstraints();
    Scene scene = new Scene(chart, 800, 600);
    primaryStage.setScene(scene);
    primaryStage.show();
  }
}
