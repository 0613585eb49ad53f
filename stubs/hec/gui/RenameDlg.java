/*
 * Stand-in for the absent hec.gui.RenameDlg: a NameDialog for renaming an object, with a file-name
 * row (read only, following the name) that can be hidden, and a choice whether an empty name is
 * accepted.
 */
package hec.gui;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RenameDlg extends NameDialog
{
	private static final long serialVersionUID = 1L;

	private JLabel _fileLabel;
	private JTextField _fileFld;

	public RenameDlg(Frame parent, boolean modal)
	{
		super(parent, "Rename", modal);
	}

	protected void createControls()
	{
		super.createControls();
		_fileLabel = new JLabel("File:");
		_fileFld = new JTextField(25);
		_fileFld.setEditable(false);
		_fileLabel.setLabelFor(_fileFld);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets = new Insets(11, 12, 0, 0);
		getContentPane().add(_fileLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(11, 5, 0, 11);
		getContentPane().add(_fileFld, gbc);
		// the file name follows the name: "Main Stem" gives "Main_Stem"
		final JTextField nameFld = getNameField();
		nameFld.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				_fileFld.setText(nameFld.getText().trim().replaceAll("[^A-Za-z0-9_.-]", "_"));
			}

			public void removeUpdate(DocumentEvent e)
			{
				insertUpdate(e);
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
	}

	public void setFileNameVisible(boolean visible)
	{
		_fileLabel.setVisible(visible);
		_fileFld.setVisible(visible);
		pack();
	}

	public void setEmptyNameAllowed(boolean allowed)
	{
		_emptyNameAllowed = allowed;
	}

	public boolean getCanceled()
	{
		return isCanceled();
	}
}
