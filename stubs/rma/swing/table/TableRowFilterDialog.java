/*
 * Stand-in for the absent rma.swing.table.TableRowFilterDialog: a dialog for filtering a table's
 * rows - the user types a text or wildcard pattern, picks a column (or all columns), and the
 * table shows only the matching rows until the filter is cleared.
 */
package rma.swing.table;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultRowSorter;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class TableRowFilterDialog extends JDialog
{
	private final JTable _table;
	private final JTextField _textField = new JTextField(20);
	private final JComboBox<String> _columnCombo = new JComboBox<String>();

	public TableRowFilterDialog(JDialog owner, JTable table, String title)
	{
		super(owner, title, false);
		_table = table;
		build();
	}

	public TableRowFilterDialog(JFrame owner, JTable table, String title)
	{
		super(owner, title, false);
		_table = table;
		build();
	}

	private void build()
	{
		_columnCombo.addItem("All columns");
		if (_table != null)
		{
			for (int c = 0; c < _table.getColumnCount(); c++)
			{
				_columnCombo.addItem(_table.getColumnName(c));
			}
		}
		JPanel fields = new JPanel(new GridBagLayout());
		fields.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		fields.add(new JLabel("Find:"), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		fields.add(_textField, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.;
		gbc.fill = GridBagConstraints.NONE;
		fields.add(new JLabel("In:"), gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		fields.add(_columnCombo, gbc);

		JButton filterBtn = new JButton("Filter");
		JButton clearBtn = new JButton("Clear");
		JButton closeBtn = new JButton("Close");
		filterBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				applyFilter(_textField.getText().trim(), _columnCombo.getSelectedIndex() - 1);
			}
		});
		_textField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				applyFilter(_textField.getText().trim(), _columnCombo.getSelectedIndex() - 1);
			}
		});
		clearBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_textField.setText("");
				applyFilter("", -1);
			}
		});
		closeBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(filterBtn);
		buttons.add(clearBtn);
		buttons.add(closeBtn);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(filterBtn);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/** Shows only the rows matching text in the view column (any column if below 0); "" shows every row. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void applyFilter(String text, int column)
	{
		if (_table == null)
		{
			return;
		}
		if (column >= 0)
		{
			column = _table.convertColumnIndexToModel(column);
		}
		TableModel model = _table.getModel();
		RowSorter<?> rs = _table.getRowSorter();
		DefaultRowSorter sorter;
		if (rs instanceof DefaultRowSorter && rs.getModel() == model)
		{
			sorter = (DefaultRowSorter) rs;
		}
		else
		{
			sorter = new TableRowSorter<TableModel>(model);
			_table.setRowSorter(sorter);
		}
		sorter.setRowFilter(text.length() == 0 ? null : new WildcardRowFilter(text, column));
	}
}
