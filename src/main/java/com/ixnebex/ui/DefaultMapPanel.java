/*
 * Properties tab that lists the project's maps, with a check box marking which ones are default
 * maps. fillPanel rebuilds the rows from project.getMaps(). savePanel walks the rows and writes
 * each check box back to its map's identifier. Edits go through an undo-aware model tied to the
 * panel's command manager, so setCommandManager must run before buildControls.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;
import com.ixnebex.swing.table.RmaUndoTableModel;

import hec.map.MapObjectInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModelInterface;

public class DefaultMapPanel extends PropertiesPage
{
	private RmaJTable _mapsTable;

	public DefaultMapPanel(CommandManager cmdManager)
	{
		super(new GridBagLayout());
		setCommandManager(cmdManager);
		buildControls();
	}
	
	protected void buildControls()
	{
		String[] headers = new String[] 
		{ 
			BrowserI18n.getI18n("DefaultMapPanel.TableHeader1").getText(),
			BrowserI18n.getI18n("DefaultMapPanel.TableHeader2").getText() 
		};
		
		_mapsTable = new RmaJTable(this, headers)
		{
			public Dimension getPreferredScrollableViewportSize()
			{
		        // Fixes the visible table height at 100 pixels and keeps the width the table asks
		        // for.
		        Dimension d = super.getPreferredScrollableViewportSize();
		        d.height = 100;
		        return d;
			}
		};
		
		// Wrapping the table's own model routes edits through the command manager, so they can be
		// undone.
		RmaUndoTableModel undoModel = new RmaUndoTableModel(
				(RmaTableModelInterface)_mapsTable.getModel(),getCommandManager());
		_mapsTable.setModel(undoModel);
		// Column 0 is the editable default flag and column 1 shows the map but cannot be edited.
		// Rows cannot be added or removed, so the rows always match the project's maps.
		_mapsTable.setCheckBoxCellEditor(0);
		_mapsTable.setColumnEnabled(false, 1);
		_mapsTable.setAddRemoveEnabled(false);
		_mapsTable.removePopupMenuSumOptions();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx   = 0;
		gbc.gridy   = 0;
		gbc.gridheight = 1;
		gbc.gridwidth =1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.insets(5,5,5,5);
		add(_mapsTable.getScrollPane(), gbc);
	}
	
	public void fillPanel(Project project)
	{
		List allMaps = project.getMaps();

		// Clearing first keeps a second fill from duplicating rows.
		_mapsTable.deleteCells();
		for (int i=0; i < allMaps.size(); i++)
		{
			Vector row = new Vector(2);
			MapObjectInterface map = (MapObjectInterface)allMaps.get(i);
			// The row layout must match savePanel: a Boolean in column 0 and a MapWrapper in
			// column 1.
			row.add((map.getMapIdentifier().isDefaultMap()?Boolean.TRUE:Boolean.FALSE));
			row.add(new MapWrapper(map));
			_mapsTable.appendRow(row);
		}
		
		// A read-only project gets a table whose check boxes cannot be changed.
		if (project.isReadOnly())
			_mapsTable.setEditable(false);
	}
	
	public boolean savePanel(Project project)
	{
		for (int row=0; row<_mapsTable.getRowCount(); row ++)
		{
			MapObjectInterface map = ((MapWrapper)_mapsTable.getValueAt(row, 1))._map;
			// Boolean.TRUE prints as "true", so a checked row marks its map as a default map and
			// any other value clears the mark.
			map.getMapIdentifier().setDefaultMap("true".equals(_mapsTable.getValueAt(row, 0).toString()));
		}
		return true;
	}
	
	/**
	* Returns the name of this tab.
	*
	* @return the name of this tab
	*/
	public String getTabName()
	{
		return BrowserI18n.getI18n("DefaultMapPanel.Name").getText();
	}
	
	
	/**
	 * Used to wrap the map for display in the table. 
	 */
	private class MapWrapper
	{
		/**
		 * The wrapped map, which savePanel reads directly.
		 */
		MapObjectInterface _map;
		
		MapWrapper(MapObjectInterface map)
		{
			_map = map;
		}
		public String toString()
		{
			return _map.getMapIdentifier().toString();
		}
		
		public boolean equals( Object obj )
		{
			if (obj instanceof MapWrapper)
			{
				MapWrapper wrapper = (MapWrapper)obj;
				// The argument's static type selects the equals(MapObjectInterface) overload, so
				// two wrappers are equal when their maps are equal.
				return this.equals(wrapper._map);
			}
			else if (obj instanceof MapObjectInterface)
			{
				return this.equals((MapObjectInterface)obj);
			}
			return false;
		}
		
		public boolean equals(MapObjectInterface moi)
		{
			return _map.equals(moi);
		}
	}
}
