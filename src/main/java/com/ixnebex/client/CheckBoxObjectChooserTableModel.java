package com.ixnebex.client;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAIO;

/**
 * Table model with a check-box column next to a name column and an optional description column;
 * the checked flags are kept in a list that parallels the object list.
 */
public class CheckBoxObjectChooserTableModel<E> extends AbstractRmaTableModel implements RmaTableModelInterface {

    public static final int NAME_ONLY_MODE = 1;
    public static final int NAME_DESC_MODE = 2;
    private List<E> _objList;
    private int _mode = NAME_DESC_MODE;
    private List<Boolean> _selectedList;

    /**
     * Constuctor
     *
     * @param idlist list of ids
     */
    public CheckBoxObjectChooserTableModel(List<E> idlist) {
        this(idlist, NAME_DESC_MODE);
    }

    /**
     * Constructor used to create Model with optional columns
     *
     * @param idlist list of IDs
     * @param mode	mode specify the columns
     */
    public CheckBoxObjectChooserTableModel(List<E> idlist, int mode) {
        _objList = idlist;
        createAndFillSelectedList();

        // An unknown mode falls back to NAME_DESC_MODE so the column-array size below stays valid.
        if (mode != NAME_ONLY_MODE && mode != NAME_DESC_MODE) {
            mode = NAME_DESC_MODE;
        }
        _mode = mode;

        // Set Columns Labels
        m_columnNames = new String[_mode + 1];
        m_columnNames[0] = "Select";
        m_columnNames[1] = BrowserI18n.getI18n(
                "ObjectChooser.NameColumn").getText();
        if (_mode == NAME_DESC_MODE) {
            m_columnNames[2] = BrowserI18n.getI18n(
                    "ObjectChooser.DescriptionColumn").getText();
        }
    }

    /*
     * Creates and fills the _selectionList counter part to the _objList in which each element
     * in this list acts as a selected flag for the corresponding element in _objList.
     */
    private void createAndFillSelectedList() {
        int size = 0;
        if (_objList != null) {
            size = _objList.size();
        }
        // One FALSE flag per object, so any new list clears every check mark; a null list gives
        // zero rows.
        _selectedList = new ArrayList<Boolean>(size);
        for (int i = 0; i < size; i++) {
            _selectedList.add(Boolean.FALSE);
        }
    }

    /**
     * Gets the object at the given row.
     *
     * @param row the row number of the object
     * @return the object, or null if the row is out of range
     */
    public E getObjectAt(int row) {
        if (_objList != null
                && row >= 0
                && row < _objList.size()) {

            return (_objList.get(row));
        }
        return null;
    }

    /**
     * Sets list of objects
     *
     * @param objList
     */
    public void setObjectList(List<E> objList) {
        _objList = objList;
        createAndFillSelectedList();
        fireTableDataChanged();
    }

    /**
     * getColumnClass Method.
     *
     * @param columnIndex the column being queried.
     *
     * @return the Class type of the column contents.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {

        if (columnIndex == 0) {
            return Boolean.class;
        } else if (columnIndex < 3) {
            return String.class;
        }
        return Object.class;
    }

    /**
     * getRowCount Method.
     *
     * @return the number of rows in the table.
     */
    @Override
    public int getRowCount() {
        if (_objList != null) {
            return _objList.size();
        }
        return 0;
    }

    /**
     * getValueAt Method.
     *
     * @param rowIndex the row of the cell being queried.
     * @param columnIndex the column of the cell being queried.
     *
     * @return the object within the specified cell.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        // A negative row is not rejected here and throws from List.get.
        if (_objList != null && rowIndex < _objList.size()) {
            if (columnIndex < 3) {
                Object obj = _objList.get(rowIndex);
                NamedType nt = null;
                if (obj instanceof NamedType) {
                    nt = (NamedType) obj;
                }
                // For an object that is not a NamedType, the name column shows its toString() and
                // the description column is empty.
                if (nt == null) {
                    if (obj == null) {
                        return null;
                    }

                    switch (columnIndex) {
                        case 0:
                            return _selectedList.get(rowIndex);
                        case 1:
                            return obj.toString();
                        case 2:
                            return "";
                        default:
                            break;
                    }

                } else {

                    if (columnIndex == 0) {
                        return _selectedList.get(rowIndex);
                    } else if (columnIndex == 1) {
                        // Returns the NamedType itself rather than a string, even though
                        // getColumnClass reports String for this column.
                        return nt;
                    } else if (columnIndex == 2) {
                        String str = nt.getDescription();
                        // The literal "description" is treated as an empty description and shown
                        // blank; a null description throws here.
                        if (!str.equals("description")) {
                            return str;
                        } else {
                            return "";
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * setValueAt Method.
     *
     * @param val the object to store at the specified table location.
     * @param row the row of the cell being queried.
     * @param col the column of the cell being queried.
     */
    @Override
    public void setValueAt(Object val, int row, int col) {

        if (col == 0) {
            // A null value is parsed as false through the default of parseBoolean.
            if (val == null) {
                val = "";
            }
            boolean bVal = RMAIO.parseBoolean(val.toString(), false);
            _selectedList.set(row, bVal);
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * isCellEditable Method.
     *
     * @param row the row of the cell being queried.
     * @param col the column of the cell being queried.
     *
     * @return true if the specified cell is editable; otherwise, return false
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        return col == 0;
    }

    /**
     * Returns the indexes of checked rows in ascending order, or an empty array when none are
     * checked; this means the check-box state, not the JTable selection.
     */
    public int[] getSelectedRows() {

        int iMin = getMinSelectionIndex();
        int iMax = getMaxSelectionIndex();

        if ((iMin == -1) || (iMax == -1)) {
            return new int[0];
        }

        // The temporary array covers the span from the first to the last checked row; for example,
        // with rows 2, 5 and 7 checked it has 6 slots and is trimmed to 3.
        int[] rvTmp = new int[1 + (iMax - iMin)];
        int n = 0;
        for (int i = iMin; i <= iMax; i++) {
            if (isSelectedIndex(i)) {
                rvTmp[n++] = i;
            }
        }
        int[] rv = new int[n];
        System.arraycopy(rvTmp, 0, rv, 0, n);
        return rv;
    }

    private boolean isSelectedIndex(int i) {
        return _selectedList.get(i);
    }

    //helper method to get last selected row.
    private int getMaxSelectionIndex() {
        for (int r = getRowCount() - 1; r >= 0; r--) {
            if (_selectedList.get(r)) {
                return r;
            }
        }
        return -1;
    }

    //helper method for getting 1st selected row
    private int getMinSelectionIndex() {
        for (int r = 0; r < getRowCount(); r++) {
            if (_selectedList.get(r)) {
                return r;
            }
        }
        return -1;
    }
}
