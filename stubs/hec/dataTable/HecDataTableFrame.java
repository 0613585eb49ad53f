/*
 * Stand-in for hec.dataTable.HecDataTableFrame, which can't be had: a window that tabulates the
 * data it is given: time series (one column each) or a paired-data record (x, then one column
 * per curve).
 */
package hec.dataTable;

import hec.io.PairedDataContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

public class HecDataTableFrame extends JFrame
{
	private final HecDataTable _table;
	private boolean _editable;

	public HecDataTableFrame(Component parent)
	{
		super("Tabulate");
		_table = new HecDataTable(parent);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		setSize(600, 400);
		setLocationRelativeTo(parent);
	}

	/** Shows the time series in data; 0 when done. */
	public int setData(Vector data)
	{
		if (data != null && !data.isEmpty() && data.get(0) instanceof PairedDataContainer)
		{
			return setData((PairedDataContainer) data.get(0));
		}
		_table.setData(data, true, 0);
		((TimeSeriesDataModel) _table.getModel()).setEditable(_editable);
		setTitle("Tabulate " + (data == null ? 0 : data.size()) + " series");
		return 0;
	}

	/** Shows a paired-data record: x, then one column per curve. */
	public int setData(PairedDataContainer pdc)
	{
		Vector<String> columns = new Vector<String>();
		columns.add(pdc.xparameter != null ? pdc.xparameter + (pdc.xunits != null ? " (" + pdc.xunits + ")" : "") : "X");
		int curves = pdc.yOrdinates == null ? 0 : pdc.yOrdinates.length;
		for (int c = 0; c < curves; c++)
		{
			String label = pdc.labels != null && c < pdc.labels.length && pdc.labels[c] != null ? pdc.labels[c]
					: (pdc.yparameter != null ? pdc.yparameter : "Y") + " " + (c + 1);
			columns.add(label);
		}
		int rows = pdc.xOrdinates == null ? 0 : pdc.xOrdinates.length;
		Vector<Vector<Object>> data = new Vector<Vector<Object>>();
		for (int r = 0; r < rows; r++)
		{
			Vector<Object> row = new Vector<Object>();
			row.add(pdc.xOrdinates[r]);
			for (int c = 0; c < curves; c++)
			{
				row.add(r < pdc.yOrdinates[c].length ? pdc.yOrdinates[c][r] : null);
			}
			data.add(row);
		}
		_table.setModel(new DefaultTableModel(data, columns)
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				return _editable;
			}
		});
		setTitle("Tabulate " + (pdc.fullName == null ? "" : pdc.fullName));
		return 0;
	}

	/** Whether the values shown may be edited. */
	public void allowEditing(boolean editable)
	{
		_editable = editable;
		if (_table.getModel() instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel) _table.getModel()).setEditable(editable);
		}
	}
}
