/*
 * Stand-in for the absent rma.swing.table.RmaTableSorter: a table model that shows another model's
 * rows sorted by a column. A click on a column header of the table sorts by that column,
 * ascending, a further click on the same header (or a shift-click) descending. Changes in the
 * underlying model are passed on and the order kept up to date. Row operations of an RMA model
 * are passed through, with row numbers translated to the underlying model's.
 */
package rma.swing.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class RmaTableSorter extends AbstractTableModel implements RmaTableModelInterface
{
	private final TableModel _model;
	/** _index[viewRow] is the row of the underlying model. */
	private Integer[] _index = new Integer[0];
	private int _sortColumn = -1;
	private boolean _ascending = true;

	public RmaTableSorter(TableModel model)
	{
		_model = model;
		reindex();
		if (_model != null)
		{
			_model.addTableModelListener(new TableModelListener()
			{
				public void tableChanged(TableModelEvent e)
				{
					reindex();
					if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
					{
						fireTableStructureChanged();
					}
					else
					{
						fireTableDataChanged();
					}
				}
			});
		}
	}

	private void reindex()
	{
		int n = _model == null ? 0 : _model.getRowCount();
		_index = new Integer[n];
		for (int i = 0; i < n; i++)
		{
			_index[i] = Integer.valueOf(i);
		}
		if (_sortColumn >= 0 && _model != null && _sortColumn < _model.getColumnCount())
		{
			final int col = _sortColumn;
			final int sign = _ascending ? 1 : -1;
			Arrays.sort(_index, new Comparator<Integer>()
			{
				public int compare(Integer a, Integer b)
				{
					return sign * compareValues(_model.getValueAt(a.intValue(), col), _model.getValueAt(b.intValue(), col));
				}
			});
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareValues(Object a, Object b)
	{
		if (a == b)
		{
			return 0;
		}
		if (a == null)
		{
			return -1;
		}
		if (b == null)
		{
			return 1;
		}
		if (a instanceof Number && b instanceof Number)
		{
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		if (a instanceof Comparable && a.getClass().isInstance(b))
		{
			try
			{
				return ((Comparable) a).compareTo(b);
			}
			catch (ClassCastException e)
			{
				// compare as text
			}
		}
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	}

	/** Sorts by the model column, ascending or descending. */
	private void sortByColumn(int column, boolean ascending)
	{
		_sortColumn = column;
		_ascending = ascending;
		reindex();
		fireTableDataChanged();
	}

	/** Makes clicks on the table's column headers sort the rows by the clicked column. */
	public void addMouseListenerToHeaderInTable(final JTable table)
	{
		if (table == null)
		{
			return;
		}
		table.setColumnSelectionAllowed(false);
		JTableHeader header = table.getTableHeader();
		if (header == null)
		{
			return;
		}
		header.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int viewCol = table.getColumnModel().getColumnIndexAtX(e.getX());
				if (viewCol < 0 || e.getClickCount() != 1)
				{
					return;
				}
				int col = table.convertColumnIndexToModel(viewCol);
				boolean ascending = !e.isShiftDown() && !(col == _sortColumn && _ascending);
				sortByColumn(col, ascending);
			}
		});
	}

	private int modelRow(int row)
	{
		return row >= 0 && row < _index.length ? _index[row].intValue() : row;
	}

	private RmaTableModelInterface rma()
	{
		if (_model instanceof RmaTableModelInterface)
		{
			return (RmaTableModelInterface) _model;
		}
		throw new UnsupportedOperationException("the sorted model " + _model + " is not an RMA table model");
	}

	// TableModel

	public int getRowCount()
	{
		return _index.length;
	}

	public int getColumnCount()
	{
		return _model == null ? 0 : _model.getColumnCount();
	}

	@Override
	public String getColumnName(int col)
	{
		return _model.getColumnName(col);
	}

	@Override
	public Class<?> getColumnClass(int col)
	{
		return _model.getColumnClass(col);
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return _model.isCellEditable(modelRow(row), col);
	}

	public Object getValueAt(int row, int col)
	{
		return _model.getValueAt(modelRow(row), col);
	}

	@Override
	public void setValueAt(Object value, int row, int col)
	{
		_model.setValueAt(value, modelRow(row), col);
	}

	// RmaTableModelInterface, passed through

	public void setColEnabled(boolean enabled, int col)
	{
		rma().setColEnabled(enabled, col);
	}

	public void setRowEnabled(boolean enabled, int row)
	{
		rma().setRowEnabled(enabled, modelRow(row));
	}

	public void resetRowEnabled()
	{
		rma().resetRowEnabled();
	}

	public void addColumn(String columnName)
	{
		rma().addColumn(columnName);
	}

	public void addColumn(String columnName, Vector columnData)
	{
		rma().addColumn(columnName, columnData);
	}

	public Vector getDataVector()
	{
		Vector<Object> rows = new Vector<Object>(_index.length);
		for (int i = 0; i < _index.length; i++)
		{
			rows.add(getRow(i));
		}
		return rows;
	}

	public void addRow(Vector rowData)
	{
		rma().addRow(rowData);
	}

	public void insertRow(int row, Vector rowData)
	{
		rma().insertRow(row >= _index.length ? _model.getRowCount() : modelRow(row), rowData);
	}

	public void insertRows(int row, int count, Vector rows)
	{
		rma().insertRows(row >= _index.length ? _model.getRowCount() : modelRow(row), count, rows);
	}

	public void setColumnClass(int col, Class cls)
	{
		rma().setColumnClass(col, cls);
	}

	public void clearAll()
	{
		rma().clearAll();
	}

	public void deleteRow(int row)
	{
		rma().deleteRow(modelRow(row));
	}

	public Vector getRow(int row)
	{
		return rma().getRow(modelRow(row));
	}

	public void setColumnNames(String[] names)
	{
		rma().setColumnNames(names);
	}

	public void setColumnNames(Vector names)
	{
		rma().setColumnNames(names);
	}

	public int getColumnParameter(int col)
	{
		return rma().getColumnParameter(col);
	}

	public void setColumnParameters(int[] params)
	{
		rma().setColumnParameters(params);
	}

	public int getUnitSystem()
	{
		return rma().getUnitSystem();
	}

	public int getGmtOffset()
	{
		return rma().getGmtOffset();
	}

	public void setDisplayUnitsSystem(int unitSystem)
	{
		rma().setDisplayUnitsSystem(unitSystem);
	}
}
