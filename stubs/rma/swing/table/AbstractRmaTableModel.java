/*
 * Stand-in for the absent rma.swing.table.AbstractRmaTableModel: the base of RMA table models
 * whose subclasses supply the rows (getRowCount, getValueAt). It keeps the column names
 * (m_columnNames), column classes and parameters, the row and column enabled flags, the unit
 * system and GMT offset; rows can be read as Vectors, but adding or removing rows needs a model
 * that keeps its own rows (RmaTableModel).
 */
package rma.swing.table;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractRmaTableModel extends AbstractTableModel implements RmaTableModelInterface
{
	/** The column names; the column count is their number. */
	protected String[] m_columnNames = new String[0];

	private final Map<Integer, Class<?>> _columnClasses = new HashMap<Integer, Class<?>>();
	private final BitSet _disabledCols = new BitSet();
	private final BitSet _disabledRows = new BitSet();
	private int[] _columnParameters = new int[0];
	private int _unitSystem = 1;

	protected AbstractRmaTableModel()
	{
	}

	@Override
	public int getColumnCount()
	{
		return m_columnNames == null ? 0 : m_columnNames.length;
	}

	@Override
	public String getColumnName(int col)
	{
		if (m_columnNames != null && col >= 0 && col < m_columnNames.length && m_columnNames[col] != null)
		{
			return m_columnNames[col];
		}
		return super.getColumnName(col);
	}

	public void setColumnNames(String[] names)
	{
		m_columnNames = names == null ? new String[0] : names.clone();
		fireTableStructureChanged();
	}

	public void setColumnNames(Vector names)
	{
		String[] n = new String[names == null ? 0 : names.size()];
		for (int i = 0; i < n.length; i++)
		{
			Object o = names.get(i);
			n[i] = o == null ? null : o.toString();
		}
		setColumnNames(n);
	}

	/** Adds a column at the end; a model with its own rows also gives each row an empty cell. */
	public void addColumn(String columnName)
	{
		String[] n = new String[getColumnCount() + 1];
		if (m_columnNames != null)
		{
			System.arraycopy(m_columnNames, 0, n, 0, m_columnNames.length);
		}
		n[n.length - 1] = columnName;
		m_columnNames = n;
		fireTableStructureChanged();
	}

	public void addColumn(String columnName, Vector columnData)
	{
		throw new UnsupportedOperationException(getClass().getName() + " takes its rows from its own source");
	}

	/** The class set for the column, else Object. */
	@Override
	public Class<?> getColumnClass(int col)
	{
		Class<?> c = _columnClasses.get(Integer.valueOf(col));
		return c != null ? c : Object.class;
	}

	/** The class set with setColumnClass, or null. */
	protected Class<?> getSetColumnClass(int col)
	{
		return _columnClasses.get(Integer.valueOf(col));
	}

	public void setColumnClass(int col, Class cls)
	{
		if (cls == null)
		{
			_columnClasses.remove(Integer.valueOf(col));
		}
		else
		{
			_columnClasses.put(Integer.valueOf(col), cls);
		}
	}

	public void setColEnabled(boolean enabled, int col)
	{
		if (col < 0)
		{
			return;
		}
		_disabledCols.set(col, !enabled);
		fireTableDataChanged();
	}

	public void setRowEnabled(boolean enabled, int row)
	{
		if (row < 0)
		{
			return;
		}
		_disabledRows.set(row, !enabled);
		if (row < getRowCount())
		{
			fireTableRowsUpdated(row, row);
		}
	}

	public void resetRowEnabled()
	{
		clearRowFlags();
		fireTableDataChanged();
	}

	/** Enables every row again without telling the listeners. */
	protected void clearRowFlags()
	{
		_disabledRows.clear();
	}

	/** False for a column switched off with setColEnabled. */
	protected boolean isColEnabled(int col)
	{
		return col < 0 || !_disabledCols.get(col);
	}

	/** False for a row switched off with setRowEnabled. */
	protected boolean isRowEnabled(int row)
	{
		return row < 0 || !_disabledRows.get(row);
	}

	/** Keeps the row flags with their rows when rows are inserted (count &gt; 0) or removed (count &lt; 0). */
	protected void shiftRowFlags(int row, int count)
	{
		BitSet shifted = new BitSet();
		for (int i = _disabledRows.nextSetBit(0); i >= 0; i = _disabledRows.nextSetBit(i + 1))
		{
			if (i < row)
			{
				shifted.set(i);
			}
			else if (count > 0)
			{
				shifted.set(i + count);
			}
			else if (i >= row - count)
			{
				shifted.set(i + count);
			}
		}
		_disabledRows.clear();
		_disabledRows.or(shifted);
	}

	/** The cells of one row, as a new Vector. */
	public Vector getRow(int row)
	{
		Vector<Object> v = new Vector<Object>(getColumnCount());
		for (int c = 0; c < getColumnCount(); c++)
		{
			v.add(getValueAt(row, c));
		}
		return v;
	}

	/** All rows as Vectors (a copy for a model that reads its rows from elsewhere). */
	public Vector getDataVector()
	{
		int n = getRowCount();
		Vector<Object> rows = new Vector<Object>(n);
		for (int r = 0; r < n; r++)
		{
			rows.add(getRow(r));
		}
		return rows;
	}

	public void addRow(Vector rowData)
	{
		throw new UnsupportedOperationException(getClass().getName() + " takes its rows from its own source");
	}

	public void insertRow(int row, Vector rowData)
	{
		throw new UnsupportedOperationException(getClass().getName() + " takes its rows from its own source");
	}

	public void insertRows(int row, int count, Vector rows)
	{
		throw new UnsupportedOperationException(getClass().getName() + " takes its rows from its own source");
	}

	/** The rows come from the subclass's own source, which it empties itself; the views are told. */
	public void clearAll()
	{
		fireTableDataChanged();
	}

	public void deleteRow(int row)
	{
		throw new UnsupportedOperationException(getClass().getName() + " takes its rows from its own source");
	}

	public int getColumnParameter(int col)
	{
		return col >= 0 && col < _columnParameters.length ? _columnParameters[col] : -1;
	}

	public void setColumnParameters(int[] params)
	{
		_columnParameters = params == null ? new int[0] : params.clone();
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setDisplayUnitsSystem(int unitSystem)
	{
		if (unitSystem != _unitSystem)
		{
			_unitSystem = unitSystem;
			fireTableDataChanged();
		}
	}

	/** Hours from GMT of the display time zone the times are shown in. */
	public int getGmtOffset()
	{
		java.util.TimeZone tz = rma.services.ServiceLookup.getTimeZoneDisplayService().getTimeZone();
		return tz == null ? 0 : tz.getRawOffset() / 3600000;
	}
}
