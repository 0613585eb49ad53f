package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.Messages;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.util.RMAIO;

/**
 * Modal dialog that asks for the name of a layout to save (View > Save Layout). It lists the
 * layouts already in the project's "layouts" folder; picking one fills the name field, and saving
 * under an existing name asks before overwriting. The name is returned as a layout file name,
 * with the ".xml" extension that the layout list looks for.
 */
public class NameLayoutDialog extends JDialog
{
	private static final String LAYOUT_EXTENSION = ".xml";

	private JTextField _nameField;
	private JList _existingList;
	private List<String> _existingNames = new ArrayList<String>();
	private String _layoutName;
	private boolean _shown;

	/**
	 * @param owner the frame the dialog is centered on
	 * @param projectDirectory the project folder whose "layouts" folder holds the saved layouts
	 */
	public NameLayoutDialog(Frame owner, String projectDirectory)
	{
		super(owner, BrowserI18n.getI18n(Messages.NAME_LAYOUT_DIALOG_TITLE).getText(), true);
		readExistingNames(projectDirectory);
		buildControls();
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Shows the dialog on the first call and waits for the user.
	 * @return the layout file name, or null if the dialog was canceled
	 */
	public String getLayoutName()
	{
		if (!_shown)
		{
			_shown = true;
			setVisible(true);
		}
		return _layoutName;
	}

	/**
	 * Collects the names, without extension, of the ".xml" files in the project's layouts folder.
	 */
	private void readExistingNames(String projectDirectory)
	{
		if (projectDirectory == null)
		{
			return;
		}
		File[] files = new File(projectDirectory, "layouts").listFiles();
		if (files == null)
		{
			return;
		}
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++)
		{
			String name = files[i].getName();
			if (files[i].isFile() && name.toLowerCase().endsWith(LAYOUT_EXTENSION))
			{
				_existingNames.add(name.substring(0, name.length() - LAYOUT_EXTENSION.length()));
			}
		}
	}

	private void buildControls()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		JLabel nameLabel = new JLabel(BrowserI18n.getI18n(Messages.NAME_LAYOUT_DIALOG_NAME_LABEL).getText());
		panel.add(nameLabel, gbc);

		_nameField = new JTextField(25);
		nameLabel.setLabelFor(_nameField);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(_nameField, gbc);

		JLabel existingLabel = new JLabel(BrowserI18n.getI18n(Messages.NAME_LAYOUT_DIALOG_EXISTING_LABEL).getText());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		panel.add(existingLabel, gbc);

		_existingList = new JList(_existingNames.toArray());
		_existingList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_existingList.setVisibleRowCount(6);
		existingLabel.setLabelFor(_existingList);
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		panel.add(new JScrollPane(_existingList), gbc);

		JPanel buttonPanel = new JPanel();
		JButton okButton = new JButton(BrowserI18n.getI18n(Messages.OK_LABEL).getText());
		JButton cancelButton = new JButton(BrowserI18n.getI18n(Messages.CANCEL_LABEL).getText());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		gbc.gridy = 3;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 5, 5, 5);
		panel.add(buttonPanel, gbc);

		setContentPane(panel);
		getRootPane().setDefaultButton(okButton);

		_existingList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				Object selected = _existingList.getSelectedValue();
				if (selected != null)
				{
					_nameField.setText(selected.toString());
				}
			}
		});
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okAction();
			}
		});
		// Cancel and the window's close box both leave the name null.
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_layoutName = null;
				setVisible(false);
			}
		});
	}

	/**
	 * A blank name is refused; an existing name is kept only if the user agrees to overwrite it.
	 */
	private void okAction()
	{
		String name = _nameField.getText().trim();
		if (name.toLowerCase().endsWith(LAYOUT_EXTENSION))
		{
			name = name.substring(0, name.length() - LAYOUT_EXTENSION.length()).trim();
		}
		if (name.length() == 0)
		{
			JOptionPane.showMessageDialog(this,
				BrowserI18n.getI18n(Messages.MISSING_NAME_MSG).getText(),
				BrowserI18n.getI18n(Messages.MISSING_NAME_MSG_TITLE).getText(),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		for (int i = 0; i < _existingNames.size(); i++)
		{
			if (_existingNames.get(i).equalsIgnoreCase(RMAIO.userNameToFileName(name)))
			{
				int opt = JOptionPane.showConfirmDialog(this,
					BrowserI18n.getI18n(Messages.OVERWRITE_EXISTING_NAME_MSG).format(name),
					BrowserI18n.getI18n(Messages.OVERWRITE_EXISTING_NAME_MSG_TITLE).getText(),
					JOptionPane.YES_NO_OPTION);
				if (opt != JOptionPane.YES_OPTION)
				{
					return;
				}
				// Keeps the existing file's spelling so the same file is overwritten.
				name = _existingNames.get(i);
				break;
			}
		}
		_layoutName = name + LAYOUT_EXTENSION;
		setVisible(false);
	}
}
