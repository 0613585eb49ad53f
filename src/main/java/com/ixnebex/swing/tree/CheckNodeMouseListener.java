/*
 * Flips a CheckNode's selection when a click lands in the check box area at the left edge of a
 * tree row. The constructor records the look-and-feel check box icon size once. mouseClicked maps
 * the click to a row, a path and the row bounds, then tests the x position against that width.
 */
package com.ixnebex.swing.tree;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

public class CheckNodeMouseListener extends MouseAdapter
{
    JTree		_tree = null;
    Rectangle	_iconRect = null;

    public CheckNodeMouseListener( JTree tree ) {
        _tree = tree;
        Icon icon = UIManager.getIcon( "CheckBox.icon" );
        // The size is read once here, so a later look-and-feel change does not resize the hit
        // area.
        _iconRect = new Rectangle( 0,0,icon.getIconWidth(), icon.getIconHeight() );
    }

    public void mouseClicked( MouseEvent e ) {
        int x = e.getX();
        int y = e.getY();

        int row = _tree.getRowForLocation(x,y);
        TreePath path = _tree.getPathForRow(row);

        boolean toggle = false;
        // A click that lands on no row gives no path and is ignored.
        if( path != null )
        {
            Rectangle r = _tree.getRowBounds( row );
            Object obj = path.getLastPathComponent();
            // Only x is tested, strictly between the row's left edge and that edge plus the icon
            // width; for example, with r.x = 20 and a width of 13, x from 21 to 32 toggles.
            if( x > r.x && x < (r.x + _iconRect.width) )
            {
                // Disabled nodes and objects that are not CheckNode take no action, yet the click
                // is still consumed by the return below.
                if( obj instanceof CheckNode && ((CheckNode)obj).isEnabled() )
                {
                    _tree.setSelectionPath(path);
                    ((CheckNode)obj).setSelected(!((CheckNode)obj).isSelected());
                    _tree.repaint();
                }
                return;
            }
        }
    }

}
