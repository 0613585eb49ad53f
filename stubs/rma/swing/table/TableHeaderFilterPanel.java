/*
 * Stand-in for the absent rma.swing.table.TableHeaderFilterPanel: a labelled search field for a
 * table; as the user types, the table shows only the rows that have the text (or match it as a
 * wildcard pattern) in some column.
 */
package rma.swing.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultRowSorter;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class TableHeaderFilterPanel extends JPanel
{
	private final JTable _table;
	private final JTextField _field = new JTextField(15);

	public TableHeaderFilterPanel(JTable table, String labelText)
	{
		super(new GridBagLayout());
		_table = table;
		JLabel label = new JLabel(labelText);
		label.setLabelFor(_field);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 0, 5);
		add(label, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(_field, gbc);
		_field.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				filter();
			}

			public void removeUpdate(DocumentEvent e)
			{
				filter();
			}

			public void changedUpdate(DocumentEvent e)
			{
				filter();
			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void filter()
	{
		if (_table == null)
		{
			return;
		}
		String text = _field.getText().trim();
		TableModel model = _table.getModel();
		RowSorter<?> rs = _table.getRowSorter();
		DefaultRowSorter sorter;
		if (rs instanceof DefaultRowSorter && rs.getModel() == model)
		{
			sorter = (DefaultRowSorter) rs;
		}
		else
		{
			if (text.length() == 0)
			{
				return;
			}
			sorter = new TableRowSorter<TableModel>(model);
			_table.setRowSorter(sorter);
		}
		sorter.setRowFilter(text.length() == 0 ? null : new WildcardRowFilter(text, -1));
	}
}
