/*
 * Loads two monthly storage records from a DSS file into one viewport, shows it below a Randomize
 * button, and restyles the two series lines on each click. start builds the layout and reads the
 * data, and the click handler picks random colors, widths and dash patterns and passes each to a
 * setter. Each setter writes an inline CSS property onto the viewport's line chart, addressing one
 * series by its default-color index, so lineIndex 0 and 1 follow the order the records were added.
 */
package com.ixnebex.jfx.chart;

import com.ixnebex.io.DssFileManagerImpl;
import com.ixnebex.jfx.CSSDash;
import com.ixnebex.jfx.CSSPropertyHelper;

import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;

import java.util.Random;

import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.chart.LineChart;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class GraphLineColoringDemo extends Application {
    
    private JFXChart _jfxChart;
    private GridPane _grid;
    private Button _randomize;
    

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage primaryStage) throws Exception {
        _jfxChart = new JFXChart();
        _grid = new GridPane();
        _randomize = new Button("Randomize");
        
        Viewport v = new Viewport();
        
        // The first command-line argument, if any, names the DSS file; without one the built-in
        // path is used.
        DSSIdentifier dssID = new DSSIdentifier(getParameters().getRaw().isEmpty() ? "C:\\Users\\demo-user\\Desktop\\2005A01ADV.dss" : getParameters().getRaw().get(0),
                "/CALSIM/S1/STORAGE//1MON/2005A01A/");
        
        HecTime[] startEnd = DssFileManagerImpl.getDssFileManager().getTSTimeRange(dssID, 0);
        // When no time range is found, the identifier keeps no explicit window before it is read.
        if(startEnd != null) {
            dssID.setStartTime(startEnd[0]);
            dssID.setEndTime(startEnd[1]);
        }    
        
        DataContainer data = DssFileManagerImpl.getDssFileManager().readDataContainer(dssID);
        v.addData(data);
        
        // The same identifier is reused, so the second record is read over the first record's time
        // window.
        dssID.setDSSPath("/CALSIM/S4/STORAGE//1MON/2005A01A/");       
        data = DssFileManagerImpl.getDssFileManager().readDataContainer(dssID);
        v.addData(data);
        
        _grid.add(_randomize, 0, 0);
        _grid.add(_jfxChart, 0, 1);
        
        _jfxChart.addViewport(v);
        
        ColumnConstraints cc = new ColumnConstraints();
        cc.setHgrow(Priority.ALWAYS);
        
        RowConstraints rc = new RowConstraints();
        
        // Row 0 keeps the button at its natural height while row 1 takes all extra vertical space
        // for the chart.
        RowConstraints rc1 = new RowConstraints();
        rc1.setVgrow(Priority.ALWAYS);
        
        _grid.getColumnConstraints().add(cc);       
        _grid.getRowConstraints().addAll(rc,rc1);
        
        _jfxChart.setDefaultConstraints();
        
        _randomize.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
            
            // One generator is created with the handler and shared by every click.
            Random r = new Random();
            
            @Override
            public void handle(MouseEvent event) {       
                Color color1 = Color.color(r.nextDouble(),r.nextDouble(),r.nextDouble());
                Color color2 = Color.color(r.nextDouble(),r.nextDouble(),r.nextDouble());
                setStrokeColor(color1,0,v);
                setStrokeColor(color2,1,v);
                
                // nextInt(10) gives widths from 0 through 9.
                setStrokeWidth(r.nextInt(10),0,v);
                setStrokeWidth(r.nextInt(10),1,v);
                
                CSSDash.DASHDASH.cssString();
                // Each pattern is four space-separated lengths from 0 to 19, for example "7 3 12
                // 0".
                setStrokeDashArray(r.nextInt(20) + " " + r.nextInt(20) + " " + r.nextInt(20) + " " + r.nextInt(20),0,v);
                setStrokeDashArray(r.nextInt(20) + " " + r.nextInt(20) + " " + r.nextInt(20) + " " + r.nextInt(20),1,v);
            }
            
        });
        
        Scene scene = new Scene(_grid, 800, 600);
        
        primaryStage.setScene(scene);
        primaryStage.show();
    }
    
    public void setStrokeColor(Color color, int lineIndex, Viewport v) {
        LineChart lineChart = v.getLineChart();
        // Components in the range 0 to 1 are scaled and truncated to 0 to 255, so 0.5 becomes 127.
        int redColor = (int) (color.getRed() * 255);
        int greenColor = (int)(color.getGreen() * 255);
        int blueColor = (int)(color.getBlue() * 255);
        CSSPropertyHelper.STROKE_COLOR.setCSSProperty(lineChart, ".default-color" + lineIndex + ".chart-series-line", "rgb(",redColor,", ",greenColor,", ",blueColor, ")");
    }
    
    public void setStrokeWidth(int width, int lineIndex, Viewport v) {
        LineChart lineChart = v.getLineChart();
        CSSPropertyHelper.STROKE_WIDTH.setCSSProperty(lineChart, ".default-color" + lineIndex + ".chart-series-line", width);
    }
    
    public void setStrokeDashArray(String dash, int lineIndex, Viewport v) {
        LineChart lineChart = v.getLineChart();
        CSSPropertyHelper.STROKE_DASH_ARRAY.setCSSProperty(lineChart, ".default-color" + lineIndex + ".chart-series-line", dash);
    }
}
