/*
 * A table model that shows a list of objects, one row per list element, in either a name column
 * alone or name and description columns. The mode constant is also the column count. NamedType
 * elements show the object itself as the name and its description unless the description is the
 * literal "description". Any other element shows toString() as the name and a blank description.
 */
package com.ixnebex.client;

import hec.lang.NamedType;

import java.util.List;

import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.RmaTableModelInterface;

public class ObjectChooserTableModel extends AbstractRmaTableModel implements RmaTableModelInterface
{
	/**
	 * Mode values equal column counts: 1 gives a name column, 2 adds a description column.
	 */
	public static final int NAME_ONLY_MODE = 1;
	public static final int NAME_DESC_MODE = 2;

	private List _objList;
	private int _mode = NAME_DESC_MODE;

    public ObjectChooserTableModel(List idlist)
    {
        this(idlist,NAME_DESC_MODE);
    }

    public ObjectChooserTableModel(List idlist, int mode)
    {
        _objList = idlist;
		// Any other mode, for example 0 or 3, falls back to NAME_DESC_MODE, so the model has two
		// columns.
		if( mode != NAME_ONLY_MODE && mode != NAME_DESC_MODE)
		{
			mode = NAME_DESC_MODE;
		}
		_mode = mode;
		// The header array length is the mode, so 1 gives one column and 2 gives two.
		m_columnNames = new String[_mode];
		m_columnNames[0] = BrowserI18n.getI18n("ObjectChooser.NameColumn").getText();
		if(_mode == NAME_DESC_MODE)
		{
			m_columnNames[1] = BrowserI18n.getI18n("ObjectChooser.DescriptionColumn").getText();
		}


    }

    /**
     * Returns null for a null list or for a row outside 0 to size-1.
     */
    public Object getObjectAt(int row)
    {
        if(_objList != null && row >= 0 && row < _objList.size())
        {
            return _objList.get(row);
        }
        return null;
    }

    /**
     * Sets this model to use a new list to populate it's rows.
     * @param objList
     */
    public void setObjectList(List objList)
    {
        // The list is held by reference, not copied; the change event makes views re-read every
        // row.
        _objList = objList;
        this.fireTableDataChanged();
    }
    public Class getColumnClass(int columnIndex)
    {
        // Both possible columns report String.class, even though column 0 returns the NamedType
        // object itself for NamedType rows.
        if(columnIndex < 2)
        {
            return String.class;
        }
        return null;
    }
    public int getRowCount()
    {
        if(_objList != null)
        {
            return _objList.size();
        }
        return 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Returns null for rows past the end of the list and for columns 2 and above.
        if(_objList != null && rowIndex < _objList.size())
        {
			if(columnIndex >= 2)
			{
				return null;
			}
            Object obj = _objList.get(rowIndex);
			NamedType nt = null;
			if(obj instanceof NamedType)
			{
				nt = (NamedType) obj;
			}
            if ( nt == null)
            {
				if (obj != null)
				{
					switch (columnIndex)
					{
					case 0:  return obj.toString();
					case 1:  return "";
					}
				}
                return null;
            }
			if(columnIndex == 0)
			{
				// Returns the NamedType object itself rather than a string, leaving its display to
				// the table's renderer.
				return nt;
			}
			if(columnIndex == 1)
			{
				String str = nt.getDescription();
				// The placeholder text "description" is shown as an empty cell.
				if(!str.equals("description"))
				{
					return str;
				}
				return "";
			}
        }
        return null;
    }
}
