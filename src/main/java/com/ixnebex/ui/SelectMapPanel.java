package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import rma.swing.JButtonGroup;
import rma.swing.RmaInsets;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;

/**
 * Lets the user choose between creating a new map and picking one or more maps from a list of
 * existing ones.
 */
public class SelectMapPanel extends JPanel
{
	/**
	 * New map.
	 */
	private JRadioButton _newMapRadio;

	/**
	 * Existing map.
	 */
	private JRadioButton _existingMapRadio;

	/**
	 * Existing maps list.
	 */
	private RmaJList _existingMapList;

	public SelectMapPanel()
	{
		super(new GridBagLayout());
		
		buildControls();
	}
	
	/**
	 * Perform the layout of all controls in the panel.
	 */
	protected void buildControls()
	{
		_newMapRadio = BrowserI18n.getI18n("SelectMapDialog.NewMapRadio").createJRadioButton();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridheight = 1; gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0; gbc.weighty = 0.0;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		add(_newMapRadio, gbc);
		
		_existingMapRadio = BrowserI18n.getI18n("SelectMapDialog.ExistingMapRadio").createJRadioButton();
		gbc.gridy++;
		add(_existingMapRadio, gbc);

		// Fixes the list's preferred viewport at 200 by 200 pixels whatever the content, so an
		// empty or long list does not change the dialog size.
		_existingMapList = new RmaJList() {
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 200;
				d.width = 200;
				return d;
			}
		};
		gbc.gridy++;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		add( new JScrollPane( _existingMapList ), gbc );

		// The group makes the two radios mutually exclusive.
		JButtonGroup bg = new JButtonGroup();
		bg.add(_newMapRadio);
		bg.add(_existingMapRadio);
		
		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The list is enabled only while the existing map radio is the source, so the new
				// map radio disables it.
				_existingMapList.setEnabled(e.getSource() == _existingMapRadio);
			}
		};
		_newMapRadio.addActionListener(al);
		_existingMapRadio.addActionListener(al);
	}
	
	public int getMapCount()
	{
		return _existingMapList.getModel().getSize();
	}
	
	public void selectNewMap()
	{
		// doClick fires the action listeners, which also disables the list; setSelected alone
		// would not.
		_newMapRadio.doClick(0);
	}
	
	/**
	 * Determine if a new map was chosen.
	 * 
	 * @return true if new map has been selected; otherwise false
	 */
	public boolean isNewMapSelected()
	{
		return _newMapRadio.isSelected();
	}

	/**
	 * Determine if an existing map was chosen.
	 * 
	 * @return true if existing map has been selected; otherwise false
	 */
	public boolean isExistingMapSelected()
	{
		return _existingMapRadio.isSelected();
	}
	
	/**
	 * Determine if the form is valid.
	 * 
	 * @return true if the form has been filled out correctly
	 */
	public boolean isValidForm()
	{
		// New map is always valid; existing map needs a list selection; with neither radio
		// selected the form is invalid.
		if (isNewMapSelected() == true)
		{
			return true;
		}
		
		if (isExistingMapSelected() == true)
		{
			return getSelectedMap() != null;
		}
		
		return false;
	}
	
	/**
	 * Get the selected map schematic.
	 * 
	 * @return the selected map schematic in the list.
	 */
	public Object getSelectedMap()
	{
		return _existingMapList.getSelectedValue();
	}
	
	/**
	 * Get the selected map schematics.
	 * 
	 * @return the selected map schematics in the list.
	 */
	public Object[] getSelectedMaps()
	{
		return _existingMapList.getSelectedValues();
	}
	
	/**
	 * Update the form.
	 * 
	 * @param mapSchematics the map schematics
	 */
	public void fillForm(List mapSchematics)
	{
		// Replaces the whole model on every call, dropping any earlier selection.
		RmaListModel newModel = new RmaListModel(true, mapSchematics);
		_existingMapList.setModel(newModel);
		
		JComponent c = null;
		
		// A single map is preselected and its radio clicked, so accepting needs no further input.
		if (newModel.size() == 1)
		{
			_existingMapRadio.doClick(0);
			_existingMapList.setSelectedIndex(0);
			c = _existingMapRadio;
			_existingMapRadio.setEnabled(true);
		}
		else if (newModel.size() > 0)
		{
			_newMapRadio.doClick(0);
			_existingMapRadio.setEnabled(true);
			c = _newMapRadio;
			
			//try to select any maps we chose before
			for(int i=0; i<newModel.getSize(); i++)
			{
				// The cast requires every list element to be a MapSchematic.
				MapSchematic map = (MapSchematic)newModel.get(i);
				if (map.isSelected() == true)
				{
					_existingMapList.setSelectedIndex(i);
					break;
				}
			}
		}
		else
		{
			_newMapRadio.doClick(0);
			_existingMapRadio.setEnabled(false);
			c = _newMapRadio;
		}
		
		final JComponent finalC = c;
		
		// Focus is requested later on the event thread so that it applies after the panel is laid
		// out and shown.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				finalC.requestFocus();
			}
		});
	}

	protected RmaJList getExistingMapList()
	{
		return _existingMapList;
	}

	protected JRadioButton getExistingMapRadio()
	{
		return _existingMapRadio;
	}

	protected JRadioButton getNewMapRadio()
	{
		return _newMapRadio;
	}
	
}
