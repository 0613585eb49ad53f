/*
 * Builds a single-series chart from a fixed table of 31 daily rows and shows it in a JavaFX
 * window. createContent sets up two numeric axes, turns each row into one chart point carrying
 * four extra values, attaches the series to the chart and returns it. start places that node in a
 * scene. The axes are kept in fields so they stay reachable after createContent returns.
 */
package com.ixnebex.jfx.chart;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.stage.Stage;

public class CandleChartDemoApp extends Application {

    /**
     * Each row is day, y value, then four more values passed in column order to
     * CandleStickExtraValues; the 31 rows cover days 1 to 31.
     */
    private static double[][] data = {            
            {1, 25.0, 20.0, 32.0, 16.0, 20.0},
            {2, 26.0, 30.0, 33.0, 22.0, 25.0},
            {3, 30.0, 38.0, 40.0, 20.0, 32.0},
            {4, 24.0, 30.0, 34.0, 22.0, 30.0},
            {5, 26.0, 36.0, 40.0, 24.0, 32.0},
            {6, 28.0, 38.0, 45.0, 25.0, 34.0},
            {7, 36.0, 30.0, 44.0, 28.0, 39.0},
            {8, 30.0, 18.0, 36.0, 16.0, 31.0},
            {9, 40.0, 50.0, 52.0, 36.0, 41.0},
            {10, 30.0, 34.0, 38.0, 28.0, 36.0},
            {11, 24.0, 12.0, 30.0, 8.0, 32.4},
            {12, 28.0, 40.0, 46.0, 25.0, 31.6},
            {13, 28.0, 18.0, 36.0, 14.0, 32.6},
            {14, 38.0, 30.0, 40.0, 26.0, 30.6},
            {15, 28.0, 33.0, 40.0, 28.0, 30.6},
            {16, 25.0, 10.0, 32.0, 6.0, 30.1},
            {17, 26.0, 30.0, 42.0, 18.0, 27.3},
            {18, 20.0, 18.0, 30.0, 10.0, 21.9},
            {19, 20.0, 10.0, 30.0, 5.0, 21.9},
            {20, 26.0, 16.0, 32.0, 10.0, 17.9},
            {21, 38.0, 40.0, 44.0, 32.0, 18.9},
            {22, 26.0, 40.0, 41.0, 12.0, 18.9},
            {23, 30.0, 18.0, 34.0, 10.0, 18.9},
            {24, 12.0, 23.0, 26.0, 12.0, 18.2},
            {25, 30.0, 40.0, 45.0, 16.0, 18.9},
            {26, 25.0, 35.0, 38.0, 20.0, 21.4},
            {27, 24.0, 12.0, 30.0, 8.0, 19.6},
            {28, 23.0, 44.0, 46.0, 15.0, 22.2},
            {29, 28.0, 18.0, 30.0, 12.0, 23.0},
            {30, 28.0, 18.0, 30.0, 12.0, 23.2},
            {31, 28.0, 18.0, 30.0, 12.0, 22.0}
    };

    private CandleChartDemo chart;
    private NumberAxis xAxis ;
    private NumberAxis yAxis ;


    public Parent createContent() {
        // The fixed range 0 to 32 with unit ticks leaves one empty day at each end, so days 1 and
        // 31 sit inside the plot area rather than on its border.
        xAxis = new NumberAxis(0, 32, 1);
        xAxis.setMinorTickCount(0);
        yAxis = new NumberAxis();
        chart = new CandleChartDemo(xAxis, yAxis);
        xAxis.setLabel("Day");
        yAxis.setLabel("Storage (TAF)");

        XYChart.Series<Number, Number> series = new XYChart.Series<>();

        for (int i = 0; i < data.length; i++) {
            double[] day = data[i];
            series.getData().add(new XYChart.Data<>(day[0], day[1], new CandleStickExtraValues(day[2], day[3], day[4], day[5])));
        }

        // This local name hides the static table from here on; the loop above has already read
        // every row.
        ObservableList<XYChart.Series<Number, Number>> data = chart.getData();

        // When the chart has no list yet, a new one wrapping the series is installed; otherwise
        // the series is appended to the existing list.
        if(data == null) {
            data = FXCollections.observableArrayList(series);
            chart.setData(data);
        }
        else {
            chart.getData().add(series);
        }

        return chart;

    }

    @Override
    public void start(Stage primaryStage) throws Exception {

        primaryStage.setScene(new Scene(createContent()));
        primaryStage.show();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        launch(args);
        
    }

}
