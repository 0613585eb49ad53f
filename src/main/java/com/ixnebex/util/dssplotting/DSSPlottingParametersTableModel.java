package com.ixnebex.util.dssplotting;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableModelInterface;

/**
 * Table model holding the DSS plotting parameters. Only the check box and legend on/off columns are editable.
 */

public class DSSPlottingParametersTableModel extends RmaTableModel
        implements RmaTableModelInterface {

    /** The m_stations. */
    List m_stations = new ArrayList();
    /**
     * Holds a "false" entry per row, and nothing here reads it.
     */
    List m_selected = new ArrayList();

    /** check box column. */
    public static final int COL_CHECK_BOX = 0;

    /** Station Name column. */
    public static final int COL_STATION_NAME = 1;

    /** CDEC Name column. */
    public static final int COL_CDEC_NAME = 2;

    //Legend On/Off column
    public static final int COL_LEGEND_ON = 3;

    public DSSPlottingParametersTableModel(String[] colNames, boolean[] editable) {
        super(colNames, new Object[1][colNames.length], editable);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Only the check box and legend on/off columns are editable, and that holds regardless of
        // the editable array.
        if ((col == COL_CHECK_BOX) || (col == COL_LEGEND_ON)) {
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

        // Any cell text other than "true", ignoring case, counts as unselected, so for example
        // "false" or "yes" both mean no.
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
                // m_stations holds the C part strings stored by setStationsListStations.
                Object station = m_stations.get(i);
                stationList.add(station);
            }
        }

        return stationList;
    }

    /**
     * Sets the stations list stations, one row for each pair of C part and E part.
     *
     * @param cPartsList the C parts list
     * @param ePartsList the E parts list
     * @return true, if successful
     */
    public boolean setStationsListStations(List cPartsList, List ePartsList) {
        if (cPartsList == null) {
            return false;
        }

        clearAll();

        m_stations.clear();
        m_selected.clear();

        int i, j, nsize, esize;
        nsize = cPartsList.size();
        // A null E part list throws NullPointerException here after the table has already been
        // cleared.
        esize = ePartsList.size();

        for (i = 0; i < nsize; i++) {
            for (j = 0; j < esize; j++) {
                Vector row = new Vector(3);
                m_selected.add("false");
                // m_stations gets one entry per row, with the C part repeated for each E part, so
                // row index i maps to m_stations.get(i).
                m_stations.add(cPartsList.get(i).toString());
                // New rows start checked and with the legend turned on.
                row.add("true");
                row.add((cPartsList.get(i)).toString());
                row.add((ePartsList.get(j)).toString());
                row.add("true");
                addRow(row);
            }
        }
        fireTableDataChanged();
        return true;
    }
}
