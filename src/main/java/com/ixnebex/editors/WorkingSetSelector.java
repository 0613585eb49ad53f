/*
 * Builds a mover dialog for defining a working set: a name and description panel on top, then a
 * choice between matching by a regular expression and choosing items by name from the inherited
 * available and selected lists. Both radio buttons share one handler. With the regular-expression
 * option on, the text field is editable and the lists are disabled; the by-name option reverses
 * both. Callers read the result through the name, description, isRegEx and getRegEx accessors once
 * saveForm has accepted a non-empty name.
 */
package com.ixnebex.editors;

import hec.gui.MoverDialog;
import hec.gui.NameDescriptionPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import rma.swing.RmaInsets;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTextField;

public class WorkingSetSelector extends MoverDialog
{
	private NameDescriptionPanel _descPanel;
	private JPanel _topPanel;
	private RmaJRadioButton _regExRadio;
	private RmaJTextField _regExFld;
	private RmaJRadioButton _byNameRadio;

	public WorkingSetSelector(JDialog parent, boolean modal, String title)
	{
		super(parent, modal, title);
		init();
	}

	public WorkingSetSelector(JFrame parent, boolean modal, String title)
	{
		super(parent, modal, title);
		init();
	}

	private void init()
	{
		setDescVisible(false);
		setAvailableListLabel("Available");
		setSelectedListLabel("Selected");
		setDialogType(0);
		// The top panel stacks five rows in a single column: description panel, separator, regex
		// radio, regex field and by-name radio.
		_topPanel = new JPanel(new GridBagLayout());
		_descPanel = new NameDescriptionPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_topPanel.add(_descPanel, gbc);

		JSeparator sep = new JSeparator();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_topPanel.add(sep, gbc);

		// The second argument selects this button, so the dialog opens in regular-expression mode.
		_regExRadio = new RmaJRadioButton("Use Regular Expression", true);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_topPanel.add(_regExRadio, gbc);

		_regExFld = new RmaJTextField();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		// This is the only nonzero vertical weight among the rows, so spare panel height goes to
		// this row and the rows stay packed at the top instead of being centred.
		gbc.weighty = 0.0001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5,20,5,0);
		_topPanel.add(_regExFld, gbc);


		_byNameRadio = new RmaJRadioButton("By Name");
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_topPanel.add(_byNameRadio, gbc);

		addTopPanel(_topPanel);

		// Grouping makes the two radios mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_byNameRadio);
		bg.add(_regExRadio);

		// Runs once before any listener exists, so the field and lists match the radio that starts
		// out selected.
		selectionRadioAction();

		addListeners();
	}

	protected void addListeners()
	{
		ActionListener al = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				selectionRadioAction();
			}
		};
		_byNameRadio.addActionListener(al);
		_regExRadio.addActionListener(al);
	}

	protected void selectionRadioAction()
	{
		if (_regExRadio.isSelected())
		{
			_regExFld.setEditable(true);
			setListsEnabled(false);
		}
		else
		{
			_regExFld.setEditable(false);
			setListsEnabled(true);
		}
	}

	@Override
	public boolean saveForm()
	{
		String name = _descPanel.getName();
		// A name made only of spaces has a non-zero length and passes this check.
		if (name == null || name.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please enter a name for the " +
				"WorkingSet", "No Name Specified", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return super.saveForm();
	}
	
	/**
	 * Overrides the component name accessors so getName and setName read and write the working-set
	 * name held in the description panel.
	 */
	@Override
	public String getName()
	{
		return _descPanel.getName();
	}
	
	public String getDescription()
	{
		return _descPanel.getDescription();
	}
	
	public void setDescription(String desc)
	{
		_descPanel.setDescription(desc);
	}
	
	@Override
	public void setName(String name)
	{
		_descPanel.setName(name);
	}
	
	
	public boolean isRegEx()
	{
		return _regExRadio.isSelected();
	}
	
	public void setIsRegEx(boolean isRegEx)
	{
		if(isRegEx)
		{
			// doClick fires the button's action listeners, unlike setSelected, so
			// selectionRadioAction also runs and updates the field and the lists.
			_regExRadio.doClick(0);
		}
		else
		{
			_byNameRadio.doClick(0);
		}
	}
	
	public String getRegEx()
	{
		return _regExFld.getText();
	}
	
	public void setRegEx(String regEx)
	{
		// Null clears the field instead of being passed to setText.
		if (regEx != null)
		{
			_regExFld.setText(regEx);
		}
		else
		{
			_regExFld.setText("");
		}
	}

}
