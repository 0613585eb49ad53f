package com.ixnebex.util.dssplotting;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableModelInterface;

/**
 * Table model holding the DSS plotting stations. Only the check box, plot header, pathname, min and max columns are editable.
 */

public class DSSPlottingStationsTableModel extends RmaTableModel
        implements RmaTableModelInterface {

    /** The m_stations. */
    List m_stations = new ArrayList();
    List m_selected = new ArrayList();

    /** check box column. */
    public static final int COL_CHECK_BOX = 0;

    /** Station Name column. */
    public static final int COL_PartA_NAME = 1;

    /** Station Name column. */
    public static final int COL_PartB_NAME = 2;

    /** CDEC Name column. */
    public static final int COL_CDEC_NAME = 3;

    /** IEP Name column. */
    public static final int COL_IEP_NAME = 4;

    /** Other Name column. */
    public static final int COL_OTHER_NAME = 5;

    /** Plot Header column. */
    public static final int COL_PLOT_HEADER = 6;

    /** F Part Pathname column. */
    public static final int COL_PATHNAME = 7;

    /** User min column. */
    public static final int COL_MIN = 8;

    /** User max column. */
    public static final int COL_MAX = 9;

    private boolean _isBPart = true;

    /**
     * Instantiates a new DSS plotting stations table model.
     *
     * @param colNames the col names
     * @param editable the editable
     */
    public DSSPlottingStationsTableModel(String[] colNames, boolean[] editable) {
        super(colNames, new Object[1][colNames.length], editable);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Editability is fixed to the check box, plot header, pathname, min and max columns,
        // regardless of the editable array.
        if ((col == COL_CHECK_BOX) || (col == COL_PLOT_HEADER) || (col == COL_PATHNAME) || (col == COL_MIN) || (col == COL_MAX)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks if is station selected.
     *
     * @param row the row
     * @return true, if is station selected
     */
    private boolean isStationSelected(int row) {
        if ((row < 0) || (row >= getRowCount())) {
            return false;
        }

        Object selectedValue = getValueAt(row, COL_CHECK_BOX);
        if (selectedValue == null) {
            return false;
        }

        // Rows are added with the text "false " including a trailing space. Boolean.valueOf still
        // reads that as false, and only "true", ignoring case, counts as selected.
        return Boolean.valueOf(selectedValue.toString()).booleanValue();
    }

    /**
     * Gets the list of checked stations from the stationNames column.
     * @return the selected stations
     */
    public List getSelectedStations() {
        double UNDEFINED_DOUBLE = -3.4028234663852886E38;
        List stationList = new ArrayList();
        int rowCount = getRowCount();

        for (int i = 0; i < rowCount; i++) {
            if (isStationSelected(i)) {
                // The row index maps directly to m_stations. This relies on
                // setStationsListStations adding exactly one station per row in the same order.
                DSSPlottingStation station = (DSSPlottingStation) m_stations.get(i);
                stationList.add(station);
            }
        }

        return stationList;
    }

    /**
     * Sets the stations list stations.
     *
     * @param stationList the station list
     * @param isBPart true to put the station in the B part column, false for the A part column
     * @return true, if successful
     */
    public boolean setStationsListStations(List stationList, boolean isBPart) {
        if (stationList == null) {
            return false;
        }

        clearAll();

        _isBPart = isBPart;

        m_stations.clear();
        m_selected.clear();

        int i, nsize;
        nsize = stationList.size();

        // Every element must be a DSSPlottingStation, otherwise the cast throws after the table
        // has already been cleared.
        for (i = 0; i < nsize; i++) {
            DSSPlottingStation station = (DSSPlottingStation) stationList.get(i);
            Vector row = new Vector(getColumnCount());
            m_selected.add("false");
            m_stations.add(station);
            row.add("false ");
            // The station object goes in the B part column and the A part column gets an empty
            // string, or the reverse when isBPart is false. The table then displays the station
            // through toString, which is its name.
            if (_isBPart == true) {
                row.add("");
                row.add(station);
            } else {
                row.add(station);
                row.add("");
            }
            // Only six cells are filled, so the plot header, pathname, min and max columns start
            // empty.
            row.add(station._cdecName);
            row.add(station._iepName);
            row.add(station._otherName);
            addRow(row);
        }
        fireTableDataChanged();
        return true;
    }
}
