/*
 * Stand-in for the absent rma.swing library class RmaJPopupMenu: a JPopupMenu with a label
 * (shown as a title by look-and-feels that show popup labels).
 */
package rma.swing;

import javax.swing.JPopupMenu;

public class RmaJPopupMenu extends JPopupMenu
{
	public RmaJPopupMenu(String label)
	{
		super(label);
	}
}
