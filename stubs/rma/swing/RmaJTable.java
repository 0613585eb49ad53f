/*
 * Stand-in for the absent rma.swing library class RmaJTable: a spreadsheet-like JTable. Its
 * default model is an RmaTableModel with the given column headers. On top of JTable it:
 * - adds, inserts and deletes rows in its model and reads and writes cells (getCell/setCell);
 * - enables or disables columns and rows for editing, and can be made read-only as a whole;
 * - keeps per-column widths, alignments and editors (check box, combo box, per-cell combo box,
 *   decimal number, colour) and per-cell / per-column / per-row colours, which its renderer
 *   draws (disabled cells greyed), and which survive a change of model;
 * - gives itself in a scroll pane (getScrollPane) with an optional row-number header or a
 *   locked row-header table, and can draw its headers on several lines;
 * - has a right-click menu (cut, copy, paste, insert/append/delete rows, select all, sum and
 *   average of the selected numbers, plus items added by the caller); it is a MouseListener so
 *   the components of its cell editors can pass their clicks on to it;
 * - knows whether the user has changed it (Modifiable).
 */
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import rma.lang.Modifiable;
import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableModelInterface;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RmaJTable extends JTable implements MouseListener, Modifiable
{
	private static final Color DISABLED_BACKGROUND = new Color(232, 232, 232);

	/** the component the table belongs to, the parent of its messages */
	private final Component _parent;
	private JScrollPane _scrollPane;
	private boolean _editable = true;
	private boolean _modified;
	private boolean _addRemoveEnabled = true;
	private boolean _popupMenuEnabled = true;
	private boolean _sumOptions = true;
	private final List<Object[]> _extraPopupItems = new ArrayList<Object[]>();
	private final int _clickCountToStart = 2;

	/** editing switched off by column (model index), row (view index) or cell */
	private final BitSet _disabledCols = new BitSet();
	private final BitSet _disabledRows = new BitSet();
	private final Set<Long> _disabledCells = new HashSet<Long>();

	/** per model column */
	private final Map<Integer, Integer> _columnWidths = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> _columnAlignments = new HashMap<Integer, Integer>();
	private int _defaultAlignment = -1;
	private final Map<Integer, TableCellEditor> _columnEditors = new HashMap<Integer, TableCellEditor>();
	private final Map<Integer, TableCellRenderer> _columnRenderers = new HashMap<Integer, TableCellRenderer>();
	private final Map<Integer, Color> _columnBackgrounds = new HashMap<Integer, Color>();
	private final Set<Integer> _headerLookColumns = new HashSet<Integer>();

	/** per view cell / row */
	private final Map<Long, TableCellEditor> _cellEditors = new HashMap<Long, TableCellEditor>();
	private final Map<Long, Color> _cellBackgrounds = new HashMap<Long, Color>();
	private final Map<Integer, Color> _rowForegrounds = new HashMap<Integer, Color>();

	private boolean _autoRowHeaders;
	private int _autoRowHeaderCount;
	private boolean _rowHeaderEnabled;
	private JList _rowNumberHeader;
	private RowNumberModel _rowNumberModel;
	private RmaJTable _viewportRowHeader;

	public RmaJTable()
	{
		this(null, new RmaTableModel(new String[0], null, null));
	}

	/**
	 * @param parent the component the table belongs to
	 */
	public RmaJTable(Component parent)
	{
		this(parent, new RmaTableModel(new String[0], null, null));
	}

	/**
	 * An empty table with these column headers.
	 */
	public RmaJTable(Component parent, String[] headers)
	{
		this(parent, new RmaTableModel(headers, null, null));
	}

	/**
	 * A table with these rows (each a Vector of cells) and column headers.
	 */
	public RmaJTable(Component parent, Vector data, Vector headers)
	{
		this(parent, new RmaTableModel(headers, data, null));
	}

	private RmaJTable(Component parent, TableModel model)
	{
		super(model);
		_parent = parent;
		CellRenderer r = new CellRenderer();
		setDefaultRenderer(Object.class, r);
		setDefaultRenderer(Number.class, r);
		setDefaultRenderer(Double.class, r);
		setDefaultRenderer(Float.class, r);
		setDefaultRenderer(java.util.Date.class, r);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		addMouseListener(this);
		getActionMap().put("copy", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				copy();
			}
		});
		getActionMap().put("cut", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				cut();
			}
		});
		getActionMap().put("paste", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				paste();
			}
		});
	}

	private static long key(int row, int col)
	{
		return ((long) row << 32) | (col & 0xffffffffL);
	}

	private int toModelColumn(int viewCol)
	{
		return viewCol >= 0 && viewCol < getColumnCount() ? convertColumnIndexToModel(viewCol) : viewCol;
	}

	// ------------------------------------------------------------------ columns

	/** Re-applies the column settings to the columns made for a new model structure. */
	@Override
	public void createDefaultColumnsFromModel()
	{
		super.createDefaultColumnsFromModel();
		if (_columnWidths == null)
		{
			return; // called by the JTable constructor, before the settings exist
		}
		for (Map.Entry<Integer, Integer> e : _columnWidths.entrySet())
		{
			applyWidth(e.getKey().intValue(), e.getValue().intValue());
		}
	}

	private TableColumn columnForModel(int modelCol)
	{
		for (int i = 0; i < getColumnModel().getColumnCount(); i++)
		{
			TableColumn tc = getColumnModel().getColumn(i);
			if (tc.getModelIndex() == modelCol)
			{
				return tc;
			}
		}
		return null;
	}

	private void applyWidth(int modelCol, int width)
	{
		TableColumn tc = columnForModel(modelCol);
		if (tc != null)
		{
			tc.setPreferredWidth(width);
			tc.setWidth(width);
		}
	}

	/** Sets the width of the column. */
	public void setColumnWidth(int col, int width)
	{
		int m = toModelColumn(col);
		_columnWidths.put(Integer.valueOf(m), Integer.valueOf(width));
		applyWidth(m, width);
	}

	/** Sets the widths of the first columns, one for each entry. */
	public void setColumnWidths(int[] widths)
	{
		if (widths == null)
		{
			return;
		}
		for (int i = 0; i < widths.length; i++)
		{
			setColumnWidth(i, widths[i]);
		}
	}

	/**
	 * The width the column needs to show its header and every cell in full.
	 */
	public int getColumnWidthFromData(int col)
	{
		if (col < 0 || col >= getColumnCount())
		{
			return 0;
		}
		TableColumn tc = getColumnModel().getColumn(col);
		int width = 0;
		TableCellRenderer hr = tc.getHeaderRenderer();
		if (hr == null && getTableHeader() != null)
		{
			hr = getTableHeader().getDefaultRenderer();
		}
		if (hr != null)
		{
			Component c = hr.getTableCellRendererComponent(this, tc.getHeaderValue(), false, false,
				-1, col);
			width = c.getPreferredSize().width;
		}
		int rows = getRowCount();
		for (int r = 0; r < rows; r++)
		{
			Component c = prepareRenderer(getCellRenderer(r, col), r, col);
			width = Math.max(width, c.getPreferredSize().width);
		}
		return width + getIntercellSpacing().width;
	}

	/**
	 * Makes every column as wide as its data needs, plus the padding on each side.
	 */
	public void adjustAllColumnsWidthToFitData(int padding)
	{
		for (int c = 0; c < getColumnCount(); c++)
		{
			setColumnWidth(c, getColumnWidthFromData(c) + 2 * padding);
		}
	}

	/** The horizontal alignment (SwingConstants.LEFT, CENTER, RIGHT) of every column. */
	public void setHorizontalAlignment(int alignment)
	{
		_defaultAlignment = alignment;
		repaint();
	}

	/** The horizontal alignment (SwingConstants.LEFT, CENTER, RIGHT) of the column. */
	public void setHorizontalAlignment(int alignment, int col)
	{
		_columnAlignments.put(Integer.valueOf(toModelColumn(col)), Integer.valueOf(alignment));
		repaint();
	}

	/** Draws the headers on several lines: at line breaks, and word-wrapped to the column. */
	public void setMlHeaderRenderer()
	{
		if (getTableHeader() == null)
		{
			return;
		}
		final TableCellRenderer base = getTableHeader().getDefaultRenderer();
		if (base instanceof MultiLineHeaderRenderer)
		{
			return;
		}
		getTableHeader().setDefaultRenderer(new MultiLineHeaderRenderer(base));
	}

	// ------------------------------------------------------------------ editing

	public boolean isEditable()
	{
		return _editable;
	}

	/** Makes the whole table editable (as its columns, rows and model allow) or read-only. */
	public void setEditable(boolean editable)
	{
		if (!editable)
		{
			commitEdit(false);
		}
		_editable = editable;
		repaint();
	}

	/** Same as setEditable. */
	public void setIsEditable(boolean editable)
	{
		setEditable(editable);
	}

	public void setColumnEnabled(boolean enabled, int col)
	{
		int m = toModelColumn(col);
		if (m < 0)
		{
			return;
		}
		_disabledCols.set(m, !enabled);
		if (getModel() instanceof RmaTableModelInterface)
		{
			((RmaTableModelInterface) getModel()).setColEnabled(enabled, m);
		}
		repaint();
	}

	public void setRowEnabled(boolean enabled, int row)
	{
		if (row < 0)
		{
			return;
		}
		_disabledRows.set(row, !enabled);
		if (getModel() instanceof RmaTableModelInterface && row < getRowCount())
		{
			((RmaTableModelInterface) getModel()).setRowEnabled(enabled, convertRowIndexToModel(row));
		}
		repaint();
	}

	/**
	 * Editable when the table is, the column, row and cell are enabled, the column is not a
	 * row-header column, and the model allows it.
	 */
	@Override
	public boolean isCellEditable(int row, int col)
	{
		if (!isEditable() || row < 0 || col < 0)
		{
			return false;
		}
		int m = toModelColumn(col);
		if ((_autoRowHeaders && col < _autoRowHeaderCount) || _disabledCols.get(m)
			|| _disabledRows.get(row) || _disabledCells.contains(Long.valueOf(key(row, m))))
		{
			return false;
		}
		return super.isCellEditable(row, col);
	}

	/** The number of clicks that starts editing a cell. */
	public int getClickCountToStart()
	{
		return _clickCountToStart;
	}

	/**
	 * Ends the edit in progress, keeping the entry (true) or dropping it (false).
	 */
	public void commitEdit(boolean commit)
	{
		if (!isEditing())
		{
			return;
		}
		TableCellEditor ed = getCellEditor();
		if (ed == null)
		{
			return;
		}
		if (!commit || !ed.stopCellEditing())
		{
			ed.cancelCellEditing();
		}
	}

	/** An edit the user made marks the table modified. */
	@Override
	public void editingStopped(ChangeEvent e)
	{
		boolean wasEditing = isEditing();
		super.editingStopped(e);
		if (wasEditing)
		{
			setModified(true);
		}
	}

	@Override
	public TableCellEditor getCellEditor(int row, int col)
	{
		int m = toModelColumn(col);
		TableCellEditor ed = _cellEditors.get(Long.valueOf(key(row, m)));
		if (ed != null)
		{
			return ed;
		}
		TableColumn tc = col >= 0 && col < getColumnCount() ? getColumnModel().getColumn(col) : null;
		if (tc != null && tc.getCellEditor() != null)
		{
			return tc.getCellEditor();
		}
		ed = _columnEditors.get(Integer.valueOf(m));
		return ed != null ? ed : super.getCellEditor(row, col);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int col)
	{
		TableColumn tc = col >= 0 && col < getColumnCount() ? getColumnModel().getColumn(col) : null;
		if (tc != null && tc.getCellRenderer() != null)
		{
			return tc.getCellRenderer();
		}
		TableCellRenderer r = _columnRenderers.get(Integer.valueOf(toModelColumn(col)));
		return r != null ? r : super.getCellRenderer(row, col);
	}

	/** The column shows check boxes and is edited with one (values Boolean or "true"/"false"). */
	public JCheckBox setCheckBoxCellEditor(int col)
	{
		JCheckBox box = new JCheckBox();
		box.setHorizontalAlignment(SwingConstants.CENTER);
		DefaultCellEditor ed = new DefaultCellEditor(box);
		ed.setClickCountToStart(1);
		int m = toModelColumn(col);
		_columnEditors.put(Integer.valueOf(m), ed);
		_columnRenderers.put(Integer.valueOf(m), new CheckBoxRenderer());
		repaint();
		return box;
	}

	/** The column is edited by picking one of the items from a combo box. */
	public void setComboBoxEditor(int col, String[] items)
	{
		setComboBoxEditor(col, new Vector<Object>(java.util.Arrays.asList((Object[]) items)));
	}

	/** The column is edited by picking one of the items from a combo box. */
	public void setComboBoxEditor(int col, Vector items)
	{
		_columnEditors.put(Integer.valueOf(toModelColumn(col)), comboEditor(items));
	}

	/** The cell is edited by picking one of the items from a combo box of its own. */
	public void setComboBoxRowEditor(int row, int col, Vector items)
	{
		_cellEditors.put(Long.valueOf(key(row, toModelColumn(col))), comboEditor(items));
	}

	/** Removes the combo boxes of the single cells of the column. */
	public void clearAllComboBoxRowEditorValues(int col)
	{
		int m = toModelColumn(col);
		for (Iterator<Long> it = _cellEditors.keySet().iterator(); it.hasNext();)
		{
			long k = it.next().longValue();
			if ((int) k == m)
			{
				it.remove();
			}
		}
	}

	private static TableCellEditor comboEditor(Vector items)
	{
		JComboBox box = new JComboBox(items == null ? new Vector<Object>() : items);
		DefaultCellEditor ed = new DefaultCellEditor(box);
		ed.setClickCountToStart(1);
		return ed;
	}

	/** The column holds colours, picked from a colour combo box. */
	public void setColorComboBoxEditor(int col)
	{
		_columnEditors.put(Integer.valueOf(toModelColumn(col)), new ColorEditor());
	}

	/** The column holds decimal numbers (Double), typed in a decimal field. */
	public void setDoubleCellEditor(int col)
	{
		int m = toModelColumn(col);
		_columnEditors.put(Integer.valueOf(m), new DoubleEditor());
		if (!_columnAlignments.containsKey(Integer.valueOf(m)))
		{
			_columnAlignments.put(Integer.valueOf(m), Integer.valueOf(SwingConstants.RIGHT));
		}
	}

	// ------------------------------------------------------------------ cells and rows

	/** The value of the cell (null outside the table). */
	public Object getCell(int row, int col)
	{
		if (row < 0 || row >= getRowCount() || col < 0 || col >= getColumnCount())
		{
			return null;
		}
		return getValueAt(row, col);
	}

	/** Sets the value of the cell (ignored outside the table). */
	public void setCell(Object value, int row, int col)
	{
		if (row < 0 || row >= getRowCount() || col < 0 || col >= getColumnCount())
		{
			return;
		}
		setValueAt(value, row, col);
	}

	/** Adds a row (a Vector of cells) at the end. */
	public void appendRow(Vector row)
	{
		modelInsertRow(getModel().getRowCount(), row);
	}

	/**
	 * Inserts an empty row before the selected row (at the end when none is selected).
	 */
	public void insertRow()
	{
		int row = getSelectedRow();
		int modelRow = row < 0 ? getModel().getRowCount() : convertRowIndexToModel(row);
		modelInsertRow(modelRow, new Vector<Object>());
		int view = convertRowIndexToView(modelRow);
		if (view >= 0)
		{
			changeSelection(view, Math.max(0, getSelectedColumn()), false, false);
		}
	}

	/** Deletes the selected rows. */
	public void deleteRow()
	{
		commitEdit(false);
		int[] rows = getSelectedRows();
		int[] model = new int[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			model[i] = convertRowIndexToModel(rows[i]);
		}
		java.util.Arrays.sort(model);
		for (int i = model.length - 1; i >= 0; i--)
		{
			modelDeleteRow(model[i]);
		}
	}

	/** Deletes the row. */
	public void deleteRow(int row)
	{
		if (row < 0 || row >= getRowCount())
		{
			return;
		}
		commitEdit(false);
		modelDeleteRow(convertRowIndexToModel(row));
	}

	/** Removes every row, with the colours and editors set for single rows and cells. */
	public void deleteCells()
	{
		commitEdit(false);
		TableModel m = getModel();
		if (m instanceof RmaTableModelInterface)
		{
			((RmaTableModelInterface) m).clearAll();
		}
		else if (m instanceof DefaultTableModel)
		{
			((DefaultTableModel) m).setRowCount(0);
		}
		else
		{
			for (int r = m.getRowCount() - 1; r >= 0; r--)
			{
				modelDeleteRow(r);
			}
		}
		_cellEditors.clear();
		_cellBackgrounds.clear();
		_rowForegrounds.clear();
		_disabledRows.clear();
		_disabledCells.clear();
	}

	/** Adds empty rows at the end or deletes rows from the end to leave that many. */
	public void setNumRows(int rows)
	{
		commitEdit(false);
		TableModel m = getModel();
		if (m instanceof DefaultTableModel)
		{
			((DefaultTableModel) m).setRowCount(Math.max(0, rows));
			return;
		}
		while (m.getRowCount() > Math.max(0, rows))
		{
			modelDeleteRow(m.getRowCount() - 1);
		}
		while (m.getRowCount() < rows)
		{
			modelInsertRow(m.getRowCount(), new Vector<Object>());
		}
	}

	private void modelInsertRow(int modelRow, Vector row)
	{
		TableModel m = getModel();
		if (m instanceof RmaTableModelInterface)
		{
			((RmaTableModelInterface) m).insertRow(modelRow, row);
		}
		else if (m instanceof DefaultTableModel)
		{
			((DefaultTableModel) m).insertRow(modelRow, row == null ? new Vector<Object>() : row);
		}
		else
		{
			throw new UnsupportedOperationException("the table's model can't add rows");
		}
	}

	private void modelDeleteRow(int modelRow)
	{
		TableModel m = getModel();
		if (m instanceof RmaTableModelInterface)
		{
			((RmaTableModelInterface) m).deleteRow(modelRow);
		}
		else if (m instanceof DefaultTableModel)
		{
			((DefaultTableModel) m).removeRow(modelRow);
		}
		else
		{
			throw new UnsupportedOperationException("the table's model can't delete rows");
		}
	}

	/**
	 * Selects the cell, as a click would (toggle: ctrl-click, extend: shift-click), and scrolls
	 * it into view.
	 */
	public void updateSelection(int row, int col, boolean toggle, boolean extend)
	{
		if (row < 0 || row >= getRowCount() || getColumnCount() == 0)
		{
			return;
		}
		changeSelection(row, Math.max(0, Math.min(col, getColumnCount() - 1)), toggle, extend);
	}

	/** The selected cells, each a Point (x the column, y the row). */
	public List<Point> getSelectedCells()
	{
		List<Point> cells = new ArrayList<Point>();
		int[] rows = getSelectedRows();
		for (int r : rows)
		{
			for (int c = 0; c < getColumnCount(); c++)
			{
				if (isCellSelected(r, c))
				{
					cells.add(new Point(c, r));
				}
			}
		}
		return cells;
	}

	// ------------------------------------------------------------------ colours

	/** The background of the cell: the one set for it, else its column's, else the table's. */
	public Color getCellBackground(int row, int col)
	{
		int m = toModelColumn(col);
		Color c = _cellBackgrounds.get(Long.valueOf(key(row, m)));
		if (c == null)
		{
			c = _columnBackgrounds.get(Integer.valueOf(m));
		}
		return c != null ? c : getBackground();
	}

	/** The background of a cell that can't be edited. */
	public Color getDisabledBackground(int row, int col)
	{
		Color c = UIManager.getColor("TextField.inactiveBackground");
		if (c == null || c.equals(getBackground()))
		{
			c = DISABLED_BACKGROUND;
		}
		return c;
	}

	/** The text colour of the cell: the one set for its row, else the table's. */
	public Color getCellForeground(int row, int col)
	{
		Color c = _rowForegrounds.get(Integer.valueOf(row));
		return c != null ? c : getForeground();
	}

	/** The font of the cell: the table's. */
	public Font getCellFont(int row, int col)
	{
		return getFont();
	}

	public void setCellBackground(int row, int col, Color color)
	{
		Long k = Long.valueOf(key(row, toModelColumn(col)));
		if (color == null)
		{
			_cellBackgrounds.remove(k);
		}
		else
		{
			_cellBackgrounds.put(k, color);
		}
		repaint();
	}

	public void setColumnBackground(int col, Color color)
	{
		Integer k = Integer.valueOf(toModelColumn(col));
		if (color == null)
		{
			_columnBackgrounds.remove(k);
		}
		else
		{
			_columnBackgrounds.put(k, color);
		}
		repaint();
	}

	public void setRowForeground(int row, Color color)
	{
		if (color == null)
		{
			_rowForegrounds.remove(Integer.valueOf(row));
		}
		else
		{
			_rowForegrounds.put(Integer.valueOf(row), color);
		}
		repaint();
	}

	// ------------------------------------------------------------------ row headers

	/**
	 * With true the first count columns are row headers: drawn like headers, not editable.
	 */
	public void setAutoRowHeaders(boolean auto, int count)
	{
		_autoRowHeaders = auto;
		_autoRowHeaderCount = Math.max(0, count);
		repaint();
	}

	public boolean getAutoRowHeaders()
	{
		return _autoRowHeaders;
	}

	/** Draws the column like a header. */
	public void setRowHeaderRenderer(int col)
	{
		_headerLookColumns.add(Integer.valueOf(toModelColumn(col)));
		repaint();
	}

	/** Shows (or hides) row numbers down the left side of the table's scroll pane. */
	public void setRowHeaderEnabled(boolean enabled)
	{
		_rowHeaderEnabled = enabled;
		installRowHeader(enclosingScrollPane());
	}

	/**
	 * Shows a second table, of the given model, locked at the left of this one in its scroll
	 * pane (it scrolls up and down with this table and shares its row selection).
	 *
	 * @param model         the locked columns
	 * @param columnWidths  their widths (null: as their data needs)
	 * @param disabledCells cells of the locked table ({row, column}) that can't be edited, or null
	 * @param minWidth      the least width of each locked column
	 */
	public void setViewportRowHeader(TableModel model, int[] columnWidths, int[][] disabledCells,
		int minWidth)
	{
		RmaJTable rh = new RmaJTable(_parent, model);
		rh.setSelectionModel(getSelectionModel());
		rh.setRowHeight(getRowHeight());
		rh.setAutoResizeMode(AUTO_RESIZE_OFF);
		rh.setAddRemoveEnabled(false);
		if (disabledCells != null)
		{
			for (int[] cell : disabledCells)
			{
				if (cell != null && cell.length >= 2)
				{
					rh._disabledCells.add(Long.valueOf(key(cell[0], cell[1])));
				}
			}
		}
		int total = 0;
		for (int c = 0; c < rh.getColumnCount(); c++)
		{
			int w = columnWidths != null && c < columnWidths.length ? columnWidths[c]
				: rh.getColumnWidthFromData(c) + 10;
			w = Math.max(w, minWidth);
			rh.setColumnWidth(c, w);
			total += w;
		}
		rh.setPreferredScrollableViewportSize(new Dimension(total, 0));
		_viewportRowHeader = rh;
		installRowHeader(enclosingScrollPane());
	}

	/** The locked row-header table set with setViewportRowHeader, or null. */
	public JTable getViewportRowHeader()
	{
		return _viewportRowHeader;
	}

	private JScrollPane enclosingScrollPane()
	{
		if (_scrollPane != null)
		{
			return _scrollPane;
		}
		Container p = getParent();
		if (p instanceof JViewport && p.getParent() instanceof JScrollPane)
		{
			return (JScrollPane) p.getParent();
		}
		return null;
	}

	private void installRowHeader(JScrollPane sp)
	{
		if (sp == null)
		{
			return;
		}
		if (_viewportRowHeader != null)
		{
			sp.setRowHeaderView(_viewportRowHeader);
			if (sp.getRowHeader() != null)
			{
				sp.getRowHeader().setPreferredSize(
					_viewportRowHeader.getPreferredScrollableViewportSize());
			}
			sp.setCorner(JScrollPane.UPPER_LEFT_CORNER, _viewportRowHeader.getTableHeader());
		}
		else if (_rowHeaderEnabled)
		{
			if (_rowNumberHeader == null)
			{
				_rowNumberModel = new RowNumberModel();
				_rowNumberHeader = new JList(_rowNumberModel);
				_rowNumberHeader.setFocusable(false);
				_rowNumberHeader.setCellRenderer(new RowNumberRenderer());
				_rowNumberHeader.setBackground(getTableHeader() != null
					? getTableHeader().getBackground() : getBackground());
			}
			updateRowNumberHeader();
			sp.setRowHeaderView(_rowNumberHeader);
		}
		else
		{
			sp.setRowHeaderView(null);
		}
	}

	private void updateRowNumberHeader()
	{
		if (_rowNumberHeader == null)
		{
			return;
		}
		_rowNumberHeader.setFixedCellHeight(getRowHeight());
		int digits = String.valueOf(Math.max(1, getRowCount())).length();
		int w = getFontMetrics(getFont()).charWidth('0') * (digits + 1) + 12;
		_rowNumberHeader.setFixedCellWidth(Math.max(w, 30));
		_rowNumberModel.changed();
	}

	@Override
	public void setRowHeight(int height)
	{
		super.setRowHeight(height);
		if (_viewportRowHeader != null)
		{
			_viewportRowHeader.setRowHeight(height);
		}
		if (_rowNumberHeader != null)
		{
			updateRowNumberHeader();
		}
	}

	@Override
	public void tableChanged(TableModelEvent e)
	{
		super.tableChanged(e);
		if (_rowNumberHeader != null)
		{
			updateRowNumberHeader();
		}
	}

	/** A table placed in a scroll pane by the caller also gets its row header. */
	@Override
	protected void configureEnclosingScrollPane()
	{
		super.configureEnclosingScrollPane();
		if (_rowHeaderEnabled || _viewportRowHeader != null)
		{
			installRowHeader(enclosingScrollPane());
		}
	}

	/**
	 * The table in its scroll pane (made once), with the row header when one is set; right
	 * clicks on the empty part of the pane also bring up the table's menu.
	 */
	public JScrollPane getScrollPane()
	{
		if (_scrollPane == null)
		{
			_scrollPane = new JScrollPane(this);
			_scrollPane.getViewport().setBackground(getBackground());
			_scrollPane.getViewport().addMouseListener(this);
			installRowHeader(_scrollPane);
		}
		return _scrollPane;
	}

	// ------------------------------------------------------------------ clipboard

	/** Copies the selected cells to the clipboard, tab separated, one line a row. */
	public void copy()
	{
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();
		if (rows.length == 0 || cols.length == 0)
		{
			return;
		}
		StringBuilder b = new StringBuilder();
		for (int r : rows)
		{
			for (int i = 0; i < cols.length; i++)
			{
				if (i > 0)
				{
					b.append('\t');
				}
				Object v = getValueAt(r, cols[i]);
				b.append(v == null ? "" : v.toString());
			}
			b.append('\n');
		}
		StringSelection s = new StringSelection(b.toString());
		getToolkit().getSystemClipboard().setContents(s, s);
	}

	/** Copies the selected cells to the clipboard and empties those that can be edited. */
	public void cut()
	{
		copy();
		if (!isEditable())
		{
			return;
		}
		boolean changed = false;
		for (Point p : getSelectedCells())
		{
			if (isCellEditable(p.y, p.x))
			{
				setValueAt(emptyValue(p.x), p.y, p.x);
				changed = true;
			}
		}
		if (changed)
		{
			setModified(true);
		}
	}

	/**
	 * Pastes tab separated text from the clipboard into the table, from the selected cell on
	 * (cells that can't be edited are left alone).
	 */
	public void paste()
	{
		if (!isEditable())
		{
			return;
		}
		String text;
		try
		{
			Clipboard cb = getToolkit().getSystemClipboard();
			Transferable t = cb.getContents(this);
			if (t == null || !t.isDataFlavorSupported(DataFlavor.stringFlavor))
			{
				return;
			}
			text = (String) t.getTransferData(DataFlavor.stringFlavor);
		}
		catch (Exception e)
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		commitEdit(true);
		int row0 = Math.max(0, getSelectionModel().getMinSelectionIndex());
		int col0 = Math.max(0, getColumnModel().getSelectionModel().getMinSelectionIndex());
		String[] lines = text.split("\r?\n");
		boolean changed = false;
		for (int i = 0; i < lines.length; i++)
		{
			int r = row0 + i;
			if (r >= getRowCount())
			{
				break;
			}
			String[] cells = lines[i].split("\t", -1);
			for (int j = 0; j < cells.length; j++)
			{
				int c = col0 + j;
				if (c < getColumnCount() && isCellEditable(r, c))
				{
					setValueAt(convert(cells[j], c), r, c);
					changed = true;
				}
			}
		}
		if (changed)
		{
			setModified(true);
		}
	}

	private Object emptyValue(int col)
	{
		Class<?> cls = getColumnClass(col);
		return cls == String.class || cls == Object.class ? "" : null;
	}

	private Object convert(String s, int col)
	{
		Class<?> cls = getColumnClass(col);
		String t = s.trim();
		try
		{
			if (cls == Double.class || cls == Number.class)
			{
				return t.length() == 0 ? null : Double.valueOf(t.replace(",", ""));
			}
			if (cls == Float.class)
			{
				return t.length() == 0 ? null : Float.valueOf(t.replace(",", ""));
			}
			if (cls == Integer.class)
			{
				return t.length() == 0 ? null : Integer.valueOf(t.replace(",", ""));
			}
			if (cls == Long.class)
			{
				return t.length() == 0 ? null : Long.valueOf(t.replace(",", ""));
			}
			if (cls == Boolean.class)
			{
				return Boolean.valueOf(t);
			}
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		return s;
	}

	// ------------------------------------------------------------------ popup menu

	/** With true, the whole table can add and delete rows through its menu. */
	public void setAddRemoveEnabled(boolean enabled)
	{
		_addRemoveEnabled = enabled;
	}

	public void setPopupMenuEnabled(boolean enabled)
	{
		_popupMenuEnabled = enabled;
	}

	/** Takes the sum and average items off the table's menu. */
	public void removePopupMenuSumOptions()
	{
		_sumOptions = false;
	}

	/** Adds an item to the table's menu at that position (at the end when out of range). */
	public void addPopupItem(JMenuItem item, int index)
	{
		_extraPopupItems.add(new Object[] {item, Integer.valueOf(index)});
	}

	private JPopupMenu buildPopup()
	{
		JPopupMenu menu = new JPopupMenu();
		boolean editable = isEditable();
		boolean selection = getSelectedRowCount() > 0;
		menu.add(item("Cut", editable && selection, e -> cut()));
		menu.add(item("Copy", selection, e -> copy()));
		menu.add(item("Paste", editable, e -> paste()));
		if (_addRemoveEnabled && editable)
		{
			menu.addSeparator();
			menu.add(item("Insert Row", true, e -> rowAction(this::insertRow)));
			menu.add(item("Append Row", true, e -> rowAction(() ->
			{
				appendRow(new Vector<Object>());
				updateSelection(getRowCount() - 1, 0, false, false);
			})));
			menu.add(item("Delete Row(s)", selection, e -> rowAction(this::deleteRow)));
		}
		menu.addSeparator();
		menu.add(item("Select All", getRowCount() > 0, e -> selectAll()));
		if (_sumOptions)
		{
			menu.addSeparator();
			menu.add(item("Sum of Selected Cells", selection, e -> showSum(false)));
			menu.add(item("Average of Selected Cells", selection, e -> showSum(true)));
		}
		for (Object[] extra : _extraPopupItems)
		{
			int index = ((Integer) extra[1]).intValue();
			int n = menu.getComponentCount();
			menu.insert((Component) extra[0], index < 0 || index > n ? n : index);
		}
		return menu;
	}

	private static JMenuItem item(String text, boolean enabled, java.awt.event.ActionListener l)
	{
		JMenuItem mi = new JMenuItem(text);
		mi.setEnabled(enabled);
		mi.addActionListener(l);
		return mi;
	}

	private void rowAction(Runnable action)
	{
		try
		{
			action.run();
			setModified(true);
		}
		catch (UnsupportedOperationException ex)
		{
			JOptionPane.showMessageDialog(_parent != null ? _parent : this,
				"Rows can't be added or deleted in this table.", "Table",
				JOptionPane.WARNING_MESSAGE);
		}
	}

	private void showSum(boolean average)
	{
		double sum = 0;
		int n = 0;
		for (Point p : getSelectedCells())
		{
			Object v = getValueAt(p.y, p.x);
			double d = Double.NaN;
			if (v instanceof Number)
			{
				d = ((Number) v).doubleValue();
			}
			else if (v != null)
			{
				d = RmaJDecimalField.parse(v.toString());
			}
			if (!Double.isNaN(d))
			{
				sum += d;
				n++;
			}
		}
		String msg;
		if (n == 0)
		{
			msg = "The selected cells hold no numbers.";
		}
		else
		{
			msg = (average ? "Average of " : "Sum of ") + n + " value" + (n == 1 ? "" : "s")
				+ ": " + (average ? sum / n : sum);
		}
		JOptionPane.showMessageDialog(_parent != null ? _parent : this, msg,
			average ? "Average" : "Sum", JOptionPane.INFORMATION_MESSAGE);
	}

	private void maybeShowPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger() || !_popupMenuEnabled || !isEnabled())
		{
			return;
		}
		Component src = e.getComponent();
		Point p = SwingUtilities.convertPoint(src, e.getPoint(), this);
		int row = rowAtPoint(p);
		int col = columnAtPoint(p);
		if (row >= 0 && col >= 0 && !isCellSelected(row, col))
		{
			changeSelection(row, col, false, false);
		}
		JPopupMenu menu = buildPopup();
		menu.show(src, e.getX(), e.getY());
	}

	public void mousePressed(MouseEvent e)
	{
		maybeShowPopup(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		maybeShowPopup(e);
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	// ------------------------------------------------------------------ modified

	public boolean isModified()
	{
		return _modified;
	}

	/** Sets the modified state; marking the table modified also marks its Modifiable parents. */
	public void setModified(boolean modified)
	{
		_modified = modified;
		if (modified)
		{
			RmaJTextField.markParentsModified(this);
		}
	}

	// ------------------------------------------------------------------ renderers and editors

	private int alignmentFor(int col, Object value)
	{
		Integer a = _columnAlignments.get(Integer.valueOf(toModelColumn(col)));
		if (a != null)
		{
			return a.intValue();
		}
		if (_defaultAlignment >= 0)
		{
			return _defaultAlignment;
		}
		return value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT;
	}

	private boolean drawnAsHeader(int col)
	{
		return (_autoRowHeaders && col < _autoRowHeaderCount)
			|| _headerLookColumns.contains(Integer.valueOf(toModelColumn(col)));
	}

	/** colours the rendered cell as the table says, unless it is selected */
	private void colour(Component c, boolean isSelected, int row, int col)
	{
		if (isSelected)
		{
			c.setBackground(getSelectionBackground());
			c.setForeground(getSelectionForeground());
		}
		else
		{
			boolean greyed = isEditable() && !isCellEditable(row, col);
			c.setBackground(greyed ? getDisabledBackground(row, col) : getCellBackground(row, col));
			c.setForeground(getCellForeground(row, col));
		}
		Font f = getCellFont(row, col);
		if (f != null)
		{
			c.setFont(f);
		}
	}

	/** The table's cell renderer: alignment, colours and fonts as the table says. */
	private static class CellRenderer extends DefaultTableCellRenderer
	{
		private final ColorIcon _swatch = new ColorIcon();

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col)
		{
			if (table instanceof RmaJTable && ((RmaJTable) table).drawnAsHeader(col)
				&& table.getTableHeader() != null)
			{
				Component h = table.getTableHeader().getDefaultRenderer()
					.getTableCellRendererComponent(table, value, false, false, row, col);
				return h;
			}
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			setIcon(null);
			if (value instanceof Color)
			{
				_swatch.setColor((Color) value);
				setIcon(_swatch);
				setText(RmaColor.color2String((Color) value));
			}
			else if (value instanceof Double || value instanceof Float)
			{
				double d = ((Number) value).doubleValue();
				setText(d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d)
					: String.valueOf(value));
			}
			if (table instanceof RmaJTable)
			{
				RmaJTable t = (RmaJTable) table;
				setHorizontalAlignment(t.alignmentFor(col, value));
				t.colour(this, isSelected, row, col);
			}
			return this;
		}
	}

	/** Check boxes for a column of Boolean (or "true"/"false") values. */
	private static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer
	{
		CheckBoxRenderer()
		{
			setHorizontalAlignment(SwingConstants.CENTER);
			setBorderPainted(false);
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col)
		{
			setSelected(value instanceof Boolean ? ((Boolean) value).booleanValue()
				: value != null && "true".equalsIgnoreCase(value.toString().trim()));
			setEnabled(table.isEnabled());
			if (table instanceof RmaJTable)
			{
				((RmaJTable) table).colour(this, isSelected, row, col);
			}
			else
			{
				setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			}
			return this;
		}
	}

	/** Headers drawn on several lines. */
	private static class MultiLineHeaderRenderer implements TableCellRenderer
	{
		private final TableCellRenderer _base;

		MultiLineHeaderRenderer(TableCellRenderer base)
		{
			_base = base;
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col)
		{
			Component c = _base.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, col);
			if (c instanceof JLabel && value != null)
			{
				String text = value.toString();
				if (!text.startsWith("<html>"))
				{
					StringBuilder b = new StringBuilder("<html><center>");
					String[] lines = text.split("\n");
					for (int i = 0; i < lines.length; i++)
					{
						if (i > 0)
						{
							b.append("<br>");
						}
						b.append(lines[i].replace("&", "&amp;").replace("<", "&lt;")
							.replace(">", "&gt;"));
					}
					b.append("</center></html>");
					((JLabel) c).setText(b.toString());
				}
				((JLabel) c).setHorizontalAlignment(SwingConstants.CENTER);
				((JLabel) c).setVerticalAlignment(SwingConstants.BOTTOM);
			}
			return c;
		}
	}

	/** Picks a colour for the cell from a colour combo box. */
	private class ColorEditor extends AbstractCellEditor implements TableCellEditor
	{
		private final RmaJColorComboBox _box = new RmaJColorComboBox();

		ColorEditor()
		{
			_box.setAllowsCustomColor(true);
			_box.addActionListener(e ->
			{
				if (_box.isShowing() && !_box.isPopupVisible())
				{
					stopCellEditing();
				}
			});
		}

		public Object getCellEditorValue()
		{
			return _box.getSelectedColor();
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int col)
		{
			Color c = value instanceof Color ? (Color) value
				: RmaColor.parseColorString(value == null ? null : value.toString());
			if (c != null)
			{
				_box.setSelectedColor(c);
			}
			return _box;
		}
	}

	/** Types a decimal number (Double, null when empty) in the cell. */
	private class DoubleEditor extends AbstractCellEditor implements TableCellEditor
	{
		private final RmaJDecimalField _field = new RmaJDecimalField();

		DoubleEditor()
		{
			_field.setBorder(BorderFactory.createLineBorder(Color.black));
			_field.addActionListener(e -> stopCellEditing());
			_field.addMouseListener(RmaJTable.this);
		}

		@Override
		public boolean isCellEditable(java.util.EventObject e)
		{
			if (e instanceof MouseEvent)
			{
				return ((MouseEvent) e).getClickCount() >= getClickCountToStart();
			}
			return true;
		}

		@Override
		public boolean stopCellEditing()
		{
			String t = _field.getText().trim();
			if (t.length() > 0 && Double.isNaN(RmaJDecimalField.parse(t)))
			{
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
			return super.stopCellEditing();
		}

		public Object getCellEditorValue()
		{
			double d = RmaJDecimalField.parse(_field.getText());
			return Double.isNaN(d) ? null : Double.valueOf(d);
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int col)
		{
			if (value instanceof Number)
			{
				_field.setValue(((Number) value).doubleValue());
			}
			else
			{
				_field.setText(value == null ? "" : value.toString());
			}
			return _field;
		}
	}

	/** The row numbers (1, 2, ...) of the table, for its row header. */
	private class RowNumberModel extends AbstractListModel
	{
		private int _size;

		public int getSize()
		{
			return getRowCount();
		}

		public Object getElementAt(int index)
		{
			return String.valueOf(index + 1);
		}

		void changed()
		{
			int n = getRowCount();
			if (n < _size)
			{
				fireIntervalRemoved(this, n, _size - 1);
			}
			else if (n > _size)
			{
				fireIntervalAdded(this, _size, n - 1);
			}
			_size = n;
			if (n > 0)
			{
				fireContentsChanged(this, 0, n - 1);
			}
		}
	}

	/** Draws a row number like a header. */
	private class RowNumberRenderer implements ListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
		{
			TableCellRenderer h = getTableHeader() != null ? getTableHeader().getDefaultRenderer()
				: new DefaultTableCellRenderer();
			Component c = h.getTableCellRendererComponent(RmaJTable.this, value, false, false,
				-1, -1);
			if (c instanceof JLabel)
			{
				((JLabel) c).setHorizontalAlignment(SwingConstants.CENTER);
			}
			return c;
		}
	}
}
