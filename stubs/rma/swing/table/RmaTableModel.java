/*
 * Stand-in for the absent rma.swing.table.RmaTableModel: an RMA table model that keeps its own
 * rows (a Vector of row Vectors) with per-column editable flags; rows and columns can be added,
 * inserted and deleted, and cells are editable where the column is editable and neither the row
 * nor the column has been disabled.
 */
package rma.swing.table;

import java.util.Vector;

public class RmaTableModel extends AbstractRmaTableModel
{
	private Vector<Vector<Object>> _rows = new Vector<Vector<Object>>();
	private boolean[] _editable = new boolean[0];

	/**
	 * @param columnNames the column names
	 * @param data the first rows (may be empty)
	 * @param editable per column, whether its cells may be edited (missing columns: editable)
	 */
	public RmaTableModel(String[] columnNames, Object[][] data, boolean[] editable)
	{
		m_columnNames = columnNames == null ? new String[0] : columnNames.clone();
		setEditable(editable);
		if (data != null)
		{
			for (int r = 0; r < data.length; r++)
			{
				Vector<Object> row = new Vector<Object>();
				if (data[r] != null)
				{
					for (int c = 0; c < data[r].length; c++)
					{
						row.add(data[r][c]);
					}
				}
				_rows.add(row);
			}
		}
	}

	/**
	 * @param columnNames the column names
	 * @param data rows, each a Vector of cell values
	 * @param editable per column, a Boolean (or "true"/"false") telling whether it may be edited
	 */
	public RmaTableModel(Vector columnNames, Vector data, Vector editable)
	{
		int n = columnNames == null ? 0 : columnNames.size();
		m_columnNames = new String[n];
		for (int i = 0; i < n; i++)
		{
			Object o = columnNames.get(i);
			m_columnNames[i] = o == null ? null : o.toString();
		}
		boolean[] ed = new boolean[editable == null ? 0 : editable.size()];
		for (int i = 0; i < ed.length; i++)
		{
			Object o = editable.get(i);
			ed[i] = o instanceof Boolean ? ((Boolean) o).booleanValue() : Boolean.parseBoolean(String.valueOf(o).trim());
		}
		setEditable(ed);
		if (data != null)
		{
			for (Object row : data)
			{
				_rows.add(toRow(row));
			}
		}
	}

	private void setEditable(boolean[] editable)
	{
		_editable = editable == null ? new boolean[0] : editable.clone();
	}

	@SuppressWarnings("unchecked")
	private static Vector<Object> toRow(Object row)
	{
		Vector<Object> v = new Vector<Object>();
		if (row instanceof Vector)
		{
			v.addAll((Vector<Object>) row);
		}
		else if (row instanceof Object[])
		{
			for (Object o : (Object[]) row)
			{
				v.add(o);
			}
		}
		else if (row != null)
		{
			v.add(row);
		}
		return v;
	}

	@Override
	public int getRowCount()
	{
		return _rows.size();
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		if (row < 0 || row >= _rows.size() || col < 0)
		{
			return null;
		}
		Vector<Object> r = _rows.get(row);
		return col < r.size() ? r.get(col) : null;
	}

	@Override
	public void setValueAt(Object value, int row, int col)
	{
		if (row < 0 || row >= _rows.size() || col < 0)
		{
			return;
		}
		Vector<Object> r = _rows.get(row);
		while (r.size() <= col)
		{
			r.add(null);
		}
		r.set(col, value);
		fireTableCellUpdated(row, col);
	}

	/** Editable where the column is editable and neither the row nor the column is disabled. */
	@Override
	public boolean isCellEditable(int row, int col)
	{
		boolean editable = col < 0 || col >= _editable.length || _editable[col];
		return editable && isColEnabled(col) && isRowEnabled(row);
	}

	/** The class set for the column, else that of its first non-null value, else Object. */
	@Override
	public Class<?> getColumnClass(int col)
	{
		Class<?> c = getSetColumnClass(col);
		if (c != null)
		{
			return c;
		}
		for (int r = 0; r < getRowCount(); r++)
		{
			Object v = getValueAt(r, col);
			if (v != null)
			{
				return v.getClass();
			}
		}
		return Object.class;
	}

	@Override
	public void addColumn(String columnName)
	{
		addColumn(columnName, null);
	}

	/** Adds a column at the end, its cells taken from columnData (missing ones empty). */
	@Override
	public void addColumn(String columnName, Vector columnData)
	{
		String[] n = new String[getColumnCount() + 1];
		System.arraycopy(m_columnNames, 0, n, 0, m_columnNames.length);
		n[n.length - 1] = columnName;
		int col = m_columnNames.length;
		m_columnNames = n;
		for (int r = 0; r < _rows.size(); r++)
		{
			Vector<Object> row = _rows.get(r);
			while (row.size() < col)
			{
				row.add(null);
			}
			row.add(columnData != null && r < columnData.size() ? columnData.get(r) : null);
		}
		if (_editable.length > 0 && _editable.length == col)
		{
			boolean[] e = new boolean[col + 1];
			System.arraycopy(_editable, 0, e, 0, col);
			e[col] = true;
			_editable = e;
		}
		fireTableStructureChanged();
	}

	/** The live rows: a Vector of row Vectors. */
	@Override
	public Vector getDataVector()
	{
		return _rows;
	}

	/** The live row Vector. */
	@Override
	public Vector getRow(int row)
	{
		return row >= 0 && row < _rows.size() ? _rows.get(row) : null;
	}

	@Override
	public void addRow(Vector rowData)
	{
		insertRow(_rows.size(), rowData);
	}

	@Override
	public void insertRow(int row, Vector rowData)
	{
		row = Math.max(0, Math.min(row, _rows.size()));
		_rows.add(row, toRow(rowData));
		shiftRowFlags(row, 1);
		fireTableRowsInserted(row, row);
	}

	@Override
	public void insertRows(int row, int count, Vector rows)
	{
		if (count <= 0)
		{
			return;
		}
		row = Math.max(0, Math.min(row, _rows.size()));
		for (int i = 0; i < count; i++)
		{
			Object r = rows != null && i < rows.size() ? rows.get(i) : null;
			_rows.add(row + i, toRow(r));
		}
		shiftRowFlags(row, count);
		fireTableRowsInserted(row, row + count - 1);
	}

	@Override
	public void deleteRow(int row)
	{
		if (row < 0 || row >= _rows.size())
		{
			return;
		}
		_rows.remove(row);
		shiftRowFlags(row, -1);
		fireTableRowsDeleted(row, row);
	}

	@Override
	public void clearAll()
	{
		_rows.clear();
		clearRowFlags();
		fireTableDataChanged();
	}
}
