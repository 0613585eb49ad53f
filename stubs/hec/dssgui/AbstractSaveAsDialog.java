/*
 * Stand-in for hec.dssgui.AbstractSaveAsDialog, which can't be had: a modal "Save As" dialog for
 * one DSS record: a file combo box (with a browse button that calls openDssDialog), one field per
 * pathname part, a "store as doubles" box, and Save / Cancel. Save copies the fields into _path
 * and the box into the container, then calls saveData; the dialog closes when that succeeds.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractSaveAsDialog extends JDialog
{
	protected Frame _parent;
	protected DataContainer _dataContainer;
	protected DSSPathname _path = new DSSPathname();
	protected JComboBox<String> _fileComboBox = new JComboBox<String>();
	protected JCheckBox storeAsDoubles = new JCheckBox("Store as doubles");
	protected JTextField APartTextField = new JTextField(20);
	protected JTextField BPartTextField = new JTextField(20);
	protected JTextField CPartTextField = new JTextField(20);
	protected JTextField DPartTextField = new JTextField(20);
	protected JTextField EPartTextField = new JTextField(20);
	protected JTextField FPartTextField = new JTextField(20);

	public AbstractSaveAsDialog(Frame parent, boolean modal)
	{
		super(parent, "Save As", modal);
		_parent = parent;
	}

	protected abstract Vector getFileList();

	protected abstract String getFileName();

	protected abstract void openDssDialog();

	public abstract boolean saveData();

	/** Lays out the controls. */
	protected void setup()
	{
		JPanel form = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(3, 5, 3, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy = 0;
		gbc.gridx = 0;
		form.add(new JLabel("DSS File:"), gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		_fileComboBox.setEditable(true);
		form.add(_fileComboBox, gbc);
		gbc.gridx = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		JButton browse = new JButton("...");
		browse.addActionListener(e -> openDssDialog());
		form.add(browse, gbc);
		JTextField[] fields = {APartTextField, BPartTextField, CPartTextField, DPartTextField, EPartTextField, FPartTextField};
		String[] names = {"A Part:", "B Part:", "C Part:", "D Part:", "E Part:", "F Part:"};
		for (int i = 0; i < fields.length; i++)
		{
			gbc.gridy = i + 1;
			gbc.gridx = 0;
			form.add(new JLabel(names[i]), gbc);
			gbc.gridx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			form.add(fields[i], gbc);
			gbc.fill = GridBagConstraints.NONE;
		}
		gbc.gridy = fields.length + 1;
		gbc.gridx = 1;
		storeAsDoubles.setVisible(false);
		form.add(storeAsDoubles, gbc);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton save = new JButton("Save");
		JButton cancel = new JButton("Cancel");
		save.addActionListener(e -> saveAction());
		cancel.addActionListener(e -> dispose());
		buttons.add(save);
		buttons.add(cancel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(_parent);
	}

	/** Fills the controls from the file list, the file name and _path. */
	protected void setText()
	{
		_fileComboBox.removeAllItems();
		Vector files = getFileList();
		if (files != null)
		{
			for (Object f : files)
			{
				if (f != null)
				{
					_fileComboBox.addItem(f.toString());
				}
			}
		}
		String name = getFileName();
		if (name != null)
		{
			_fileComboBox.setSelectedItem(name);
		}
		APartTextField.setText(_path.getAPart());
		BPartTextField.setText(_path.getBPart());
		CPartTextField.setText(_path.getCPart());
		DPartTextField.setText(_path.getDPart());
		EPartTextField.setText(_path.getEPart());
		FPartTextField.setText(_path.getFPart());
	}

	private void saveAction()
	{
		_path.setAPart(APartTextField.getText().trim());
		_path.setBPart(BPartTextField.getText().trim());
		_path.setCPart(CPartTextField.getText().trim());
		_path.setDPart(DPartTextField.getText().trim());
		_path.setEPart(EPartTextField.getText().trim());
		_path.setFPart(FPartTextField.getText().trim());
		if (_dataContainer instanceof TimeSeriesContainer)
		{
			((TimeSeriesContainer) _dataContainer).storedAsdoubles = storeAsDoubles.isSelected();
		}
		else if (_dataContainer instanceof PairedDataContainer)
		{
			((PairedDataContainer) _dataContainer).storedAsdoubles = storeAsDoubles.isSelected();
		}
		if (saveData())
		{
			dispose();
		}
		else
		{
			JOptionPane.showMessageDialog(this, "Failed to save " + _path.getPathname());
		}
	}
}
