/*
 * Stand-in for the absent rma.swing.table.RmaTableModelInterface: the table model of the RMA
 * tables - a TableModel that can also add, insert and delete rows and columns, enable or disable
 * rows and columns for editing, and carries per-column parameters and its unit system.
 */
package rma.swing.table;

import java.util.Vector;

import javax.swing.table.TableModel;

public interface RmaTableModelInterface extends TableModel
{
	void setColEnabled(boolean enabled, int col);

	void setRowEnabled(boolean enabled, int row);

	/** Enables every row again. */
	void resetRowEnabled();

	void addColumn(String columnName);

	void addColumn(String columnName, Vector columnData);

	/** The rows, each a Vector of cell values. */
	Vector getDataVector();

	void addRow(Vector rowData);

	void insertRow(int row, Vector rowData);

	/** Inserts count rows at row, taken from rows (a Vector of row Vectors; missing ones empty). */
	void insertRows(int row, int count, Vector rows);

	void setColumnClass(int col, Class cls);

	/** Removes every row. */
	void clearAll();

	void deleteRow(int row);

	Vector getRow(int row);

	void setColumnNames(String[] names);

	void setColumnNames(Vector names);

	/** The parameter id of the column (for unit conversion), -1 if none. */
	int getColumnParameter(int col);

	void setColumnParameters(int[] params);

	int getUnitSystem();

	int getGmtOffset();

	void setDisplayUnitsSystem(int unitSystem);
}
