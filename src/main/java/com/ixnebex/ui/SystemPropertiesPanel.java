package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.Messages;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The System Properties page of the Options dialog: a read-only, name-sorted table of the Java
 * system properties of the running program, read again each time the page is filled.
 */
public class SystemPropertiesPanel extends PropertiesPage
{
	private DefaultTableModel _model;
	private JTable _table;

	public SystemPropertiesPanel(CommandManager cmdManager)
	{
		super(new GridBagLayout());
		setCommandManager(cmdManager);
		buildControls();
	}

	protected void buildControls()
	{
		Object[] headers = new Object[] {
			BrowserI18n.getI18n("SystemPropertiesPanel.NameColumn").getText(),
			BrowserI18n.getI18n("SystemPropertiesPanel.ValueColumn").getText() };
		_model = new DefaultTableModel(headers, 0)
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		_table = new JTable(_model);
		_table.setAutoCreateRowSorter(true);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(new JScrollPane(_table), gbc);
	}

	/**
	 * The properties belong to the program, not to the project, so the project is not read.
	 */
	@Override
	public void fillPanel(Project project)
	{
		Properties props = System.getProperties();
		List<String> names = new ArrayList<String>(props.stringPropertyNames());
		Collections.sort(names);
		_model.setRowCount(0);
		for (int i = 0; i < names.size(); i++)
		{
			String name = names.get(i);
			_model.addRow(new Object[] { name, props.getProperty(name) });
		}
	}

	/**
	 * Nothing on this page can be changed, so there is nothing to save.
	 */
	@Override
	public boolean savePanel(Project project)
	{
		return true;
	}

	@Override
	public String getTabName()
	{
		return BrowserI18n.getI18n(Messages.SYSTEM_PROPERTIES_PANEL_NAME).getText();
	}
}
