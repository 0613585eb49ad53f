/*
 * Shows a two-column table of name and color pairs taken from item display properties, with names
 * read-only and colors edited through a color combo box editor. The table runs over the inner row
 * model wrapped in an RmaUndoTableModel tied to the command manager, so cell edits pass through
 * that wrapper. fillPanel replaces the rows with the properties' color list, or empties them when
 * given null.
 */
package com.ixnebex.editors;

import com.ixnebex.animation.map.ItemDisplayProperties;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.NameColorPair;
import com.ixnebex.swing.ColorCellRenderer;
import com.ixnebex.swing.table.RmaUndoTableModel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;

public class ItemPropEditorPanel extends JPanel {
	private RmaJTable _itemTable;
	private String[] _headers;
	private ItemPropTableModel _tableModel;
	private CommandManager _cmdManager;
	
	public ItemPropEditorPanel(CommandManager cmdManager) {
		super(new GridBagLayout());
		_cmdManager = cmdManager;
		buildControls();
	}
	
	protected void buildControls() {
		// Headers must be built before the model because the ItemPropTableModel constructor takes
		// _headers as its column names.
		_headers = new String[]{BrowserI18n.getI18n("ItemPropPanel.Header1").getText(), BrowserI18n.getI18n("ItemPropPanel.Header2").getText()};
		_itemTable = new RmaJTable(this, _headers);
	    _tableModel = new ItemPropTableModel();
		// The table sees the undo wrapper, while _tableModel stays the direct handle that
		// fillPanel uses to load or clear rows.
		_itemTable.setModel(new RmaUndoTableModel(_tableModel, _cmdManager));
		_itemTable.setAddRemoveEnabled(false);
		// Column 0 holds names and column 1 colors; disabling column 0 here matches isCellEditable
		// returning false for it.
		_itemTable.setColumnEnabled(false, 0);
		_itemTable.setColorComboBoxEditor(1);
		_itemTable.setHorizontalAlignment(SwingConstants.CENTER, 1);
		
		_itemTable.getColumnModel().getColumn(1).setCellRenderer(new ColorCellRenderer());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_itemTable.getScrollPane(), gbc);
	}
	
	/**
	 * The color list must hold NameColorPair elements, since getValueAt and setValueAt cast each
	 * row to that type.
	 */
	public void fillPanel(ItemDisplayProperties properties) {
		if (properties == null) {
			_tableModel.clearAll();
		}
		else {
			_tableModel.setData(properties.getColorList());
		}
	}
	
	public boolean savePanel(ItemDisplayProperties props) {
		System.out.println("ItemPropEditorPanel.savePanel TODO implement me");
		return true;
	}
	
	private class ItemPropTableModel extends AbstractRmaTableModel {
		  /**
		   * Rows are the NameColorPair objects passed to setData, in the same order.
		   */
		  private List _rows = new ArrayList();
		  private Object[] _array = new Object[2];
		  
		  public ItemPropTableModel() {
			  m_columnNames = _headers;
		  }
		  
		  public void clearAll() {
			  _rows.clear();
			  fireTableDataChanged();
		  }
		  
		  @Override
		  public int getRowCount() {
		    return _rows.size();
		  }

	      @Override
		  public Object getValueAt(int rowIndex, int columnIndex) {
		    if (rowIndex < 0 || rowIndex >= _rows.size()) {
		      return null;
		    }
		    if (columnIndex < 0 || columnIndex > 2) {
		      return null;
		    }
		    NameColorPair ncp = (NameColorPair)_rows.get(rowIndex);
		    switch(columnIndex) {
		      case 0: {
		        return ncp.getName();
		      }
		      case 1: {
		        return ncp.getColor();
		      }
		      default: {
		        return null;
		      }
		    }
		  }
	      
	      @Override
	      public boolean isCellEditable(int rowIndex, int columnIndex) {
	    	  if (columnIndex == 0) {
	    		  return false;
	    	  }
	    	  return true;
	      }
	      
	      @Override
	      public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	        if (rowIndex < 0 || rowIndex >= _rows.size()) {
	          return;
	        }
	        if (columnIndex < 1 || columnIndex > 2) {
	          return;
	        }
	        NameColorPair ncp = (NameColorPair)_rows.get(rowIndex);
	        // A Color, or an Object[] whose first element is a Color, sets that row's color on the
	        // pair object itself; any other value is ignored and no update event fires.
	        if (aValue instanceof Color) {
	        	ncp.setColor((Color)aValue);
	        	fireTableCellUpdated(rowIndex, columnIndex);
	        }
	        else if (aValue instanceof Object[]) {
	        	Object[] array = (Object[])aValue;
	        	if (array[0] instanceof Color) {
	        		ncp.setColor((Color)array[0]);
	        		fireTableCellUpdated(rowIndex, columnIndex);
	        	}
	        }
	      }
	      
	      /**
	       * Firing a full data change makes the table reread both the row count and every cell
	       * after the list is replaced.
	       */
	      public void setData(List nameColorList)  {
	    	  _rows.clear();
	    	  _rows.addAll(nameColorList);
	    	  fireTableDataChanged();
	      }
	}
	
	

}
