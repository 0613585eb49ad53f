/*
 * Shows a non-modal dialog with a read-only table of every key in ConfigurationManager, along with
 * each value's type label and the value itself. The constructor builds the table and command
 * panel, attaches the close listener, fills the rows, then packs and centres the dialog on its
 * owner. buildControls must run before addListeners and fillForm, because both use the components
 * it creates. The rows are loaded only in the constructor, so changes made to the configuration
 * afterwards do not show until a new dialog is built.
 */
package com.ixnebex.editors;

import com.ixnebex.client.ConfigurationManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * This class manages a dialog window to show existing configuration entries in the ConfigurationManager.
 * 
 * @see com.ixnebex.client.ConfigurationManager
 */
public class ConfigurationManagerEditor extends RmaJDialog
{
	
	private RmaJTable _configTable;
	
	private ButtonCmdPanel _cmdPanel;

    
	public ConfigurationManagerEditor(Frame owner) 
    {
		super(owner, false);
		
		buildControls();
		
		addListeners();
		
		fillForm();
        
        pack();
        
        setLocationRelativeTo(getParent());
	}
    
	
	protected void buildControls() 
	{
        setTitle("Configuration Viewer");
        
		getContentPane().setLayout(new GridBagLayout());
		
        String[] headers = {"Name", "Type", "Value"};
		// The anonymous subclass returns false for every cell, so the viewer cannot be used to
		// change configuration values.
		_configTable = new RmaJTable(this, headers) 
        {
            public boolean isCellEditable(int row, int col)
            {
                return false;
            }
        };
		_configTable.setColumnWidths(new int[] { 188, 76, 188 });  // widths for name, type, value.
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_configTable.getScrollPane(), gbc);
		
		// The listener in addListeners reads 256 back as the event ID, so the two values must stay
		// equal.
		_cmdPanel = new ButtonCmdPanel(256);  // close button only
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gbc);
		
	}

	
	protected void addListeners()
	{
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				switch(e.getID())
				{
					case 256:  // close button
						// The dialog is only hidden, not disposed, so if it is shown again it
						// keeps the rows it already had.
						setVisible(false);
						break;
					default:
						break;
				}
			}
		});
	}

	
	private void fillForm()
	{
		// Existing rows are removed first, so a second fill would not append duplicates.
		_configTable.deleteCells();

		Set<Object> keys = ConfigurationManager.keyNames();
		Iterator<Object> iter = keys.iterator();
		while(iter.hasNext())
		{
            Vector<Object> row = new Vector<Object>(3);
            Object key = iter.next();
            // Each key is cast to String for the lookup, so a key of any other type would throw
            // ClassCastException.
            Object value = ConfigurationManager.get((String)key);
			row.add(key);
            row.add(getValueType(value));
            row.add(value);
			
			_configTable.appendRow(row);
		}
	}
    
    /**
     * The checks run in order and the first instanceof match gives the label. For example, an
     * Integer 5 yields "Integer", while a Long or a null value falls through and stores null in
     * the Type column.
     */
    private String getValueType(Object value)
    {
        if (value instanceof String)
        {
            return "String";
        }
        
        if (value instanceof Boolean)
        {
            return "Boolean";
        }
        
        if (value instanceof Integer)
        {
            return "Integer";
        }
        
        if (value instanceof Double)
        {
            return "Double";
        }
        
        return null;  // Would happen if we get an unknown object value.
    }
    
}
