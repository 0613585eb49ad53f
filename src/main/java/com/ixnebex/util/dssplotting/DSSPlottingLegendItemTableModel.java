package com.ixnebex.util.dssplotting;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableModelInterface;

/**
 * Table model holding the legend items of a DSS plot. Only the column at index 1 is read-only.
 */
public class DSSPlottingLegendItemTableModel extends RmaTableModel implements RmaTableModelInterface {

    /**
     * One legend row. The column order is selected, F part, subs, line color, line style, line
     * weight.
     */
    public static class DSSPlottingLegendItemTableModelData {

        /** The fparts */
        private String fparts;

        /** The selected. */
        private String selected;
        /** The subs. */
        private String subs;
        /** The line color. */
        private String lineColors;
        /** The line Style. */
        private String lineStyles;
        /** The line Weight. */
        private String lineWeights;

        public DSSPlottingLegendItemTableModelData(Vector<String> data) {
            // A row with fewer than six cells leaves every field null instead of failing.
            if (data.size() >= 6) {
                // String.valueOf turns a null cell into the text "null" for the selected and
                // weight fields, while the other fields keep null.
                this.selected = String.valueOf(data.get(0));
                this.fparts = data.get(1);
                this.subs = data.get(2);
                this.lineColors = data.get(3);
                this.lineStyles = data.get(4);
                this.lineWeights = String.valueOf(data.get(5));
            }
        }

        /**
         * Gets the fparts.
         *
         * @return the fparts
         */
        public String getFparts() {
            return fparts;
        }

        /**
         * Sets the fparts.
         *
         * @param fparts the new fparts
         */
        public void setFparts(String fparts) {
            this.fparts = fparts;
        }

        /**
         * Gets the selected.
         *
         * @return the selected
         */
        public String getSelected() {
            return selected;
        }

        /**
         * Sets the selected.
         *
         * @param selected the new selected
         */
        public void setSelected(String selected) {
            this.selected = selected;
        }

        /**
         * Gets the subs.
         *
         * @return the subs
         */
        public String getSubs() {
            return subs;
        }

        /**
         * Sets the for subs.
         *
         * @param subs the new subs
         */
        public void setSubs(String subs) {
            this.subs = subs;
        }

        /**
         * Gets the line color.
         *
         * @return the color
         */
        public String getLineColors() {
            return lineColors;
        }

        /**
         * Sets the line color.
         *
         * @param color the new color
         */
        public void setLineColors(String color) {
			this.lineColors = color;
        }

        /**
         * Gets the Line Style.
         *
         * @return the lineStyles
         */
        public String getLineStyles() {
			return lineStyles;
        }

        /**
         * Sets the line Style.
         *
         * @param lineStyles the lineStyles to set
         */
        public void setLineStyles(String lineStyles) {
			this.lineStyles = lineStyles;
        }

        /**
         * Gets the line Weight.
         *
         * @return the lineWeights
         */
        public String getLineWeights() {
			return lineWeights;
        }

        /**
         * Sets the line Weight.
         *
         * @param lineWeights the lineWeights to set
         */
        public void setLineWeights(String lineWeights) {
			this.lineWeights = lineWeights;
        }
    }

    /**
     * Working object that getStationsList overwrites, and that the plain-value branch of
     * setStationsListStations uses to store the first value's F part.
     */
    DSSPlottingLegendItemTableModel.DSSPlottingLegendItemTableModelData data = new DSSPlottingLegendItemTableModel.DSSPlottingLegendItemTableModelData(new Vector<String>());

    /** The datum. */
    List<DSSPlottingLegendItemTableModel.DSSPlottingLegendItemTableModelData> datum = new ArrayList<DSSPlottingLegendItemTableModel.DSSPlottingLegendItemTableModelData>();

    /** check box column. */
    public static final int COL_CHECK_BOX = 0;

    /** Station Name column. */
    public static final int COL_STATION_NAME = 1;

    /** CDEC/CALSIM Name column. */
    public static final int COL_CDEC_NAME = 2;

    /** IEP Name column. */
    public static final int COL_IEP_NAME = 3;

    /** Other Name column. */
    public static final int COL_OTHER_NAME = 4;

    /** F Part Pathname column. */
    public static final int COL_PATHNAME = 5;

    // On/Off legend column.
    public static final int COL_ON_BOX = 6;

    /**
     * Instantiates a new dSS plotting legend item table model.
     *
     * @param colNames the col names
     * @param editable the editable
     */
    public DSSPlottingLegendItemTableModel(String[] colNames,
                                           boolean[] editable) {
        // The model starts with one empty row that is as wide as the column names array.
        super(colNames,
              new Object[1][colNames.length],
              editable);
    }

    /**
     * Checks if is cell editable.
     *
     * @param row the row
     * @param col the col
     * @return true, if is cell editable
     */
    @Override
    public boolean isCellEditable(int row,
                                  int col) {
        // Only column 1 is read-only, and that holds regardless of the editable array passed to
        // the constructor.
        if (col != 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the stations list.
     *
     * @return the stations list
     */
    public List<DSSPlottingLegendItemTableModel.DSSPlottingLegendItemTableModelData> getStationsList() {
        datum.clear();

        int rowCount = getRowCount();

        for (int i = 0; i < rowCount; i++) {
            data = new DSSPlottingLegendItemTableModelData(getRow(i));
            datum.add(data);
        }
        return datum;
    }

    /**
     * Sets the stations list stations.
     *
     * @param stationList the station list
     * @return true, if successful
     */
    public boolean setStationsListStations(List stationList) {
        if (stationList == null) {
            return false;
        }

        clearAll();

        if (stationList.isEmpty()) {
            fireTableDataChanged();
            return true;
        }

        // the list holds either full row data objects or plain values
        if (stationList.get(0) instanceof DSSPlottingLegendItemTableModel.DSSPlottingLegendItemTableModelData) {
            // The caller's list becomes the model's datum list itself. Later calls to
            // getStationsList clear and refill that same list.
            datum = stationList;

            int nsize = datum.size();

            for (int i = 0; i < nsize; i++) {
                // Cells are added in the order the data constructor reads them back, so
                // getStationsList returns equal values for these rows.
                Vector<String> row = new Vector<String>(getColumnCount());

                row.add(datum.get(i).getSelected());
                row.add(datum.get(i).getFparts());
                row.add(datum.get(i).getSubs());
                row.add(datum.get(i).getLineColors());
                row.add(datum.get(i).getLineStyles());
                row.add(datum.get(i).getLineWeights());

                addRow(row);

            }
        } else {
            data.setFparts(stationList.get(0).toString());

            int nsize = stationList.size();

            // In this branch each row holds a single cell with the value's text, which lands in
            // the check box column.
            for (int i = 0; i < nsize; i++) {
                String station = (stationList.get(i)).toString();
                Vector<String> row = new Vector<String>(getColumnCount());

                row.add(station);

                addRow(row);
            }
        }

        fireTableDataChanged();
        return true;
    }
}
