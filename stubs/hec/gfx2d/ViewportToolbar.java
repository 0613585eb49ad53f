/*
 * Stand-in for the absent hec.gfx2d library: ViewportToolbar is the tool strip along the left
 * side of a G2dPanel, a panel laid out with a GridBagLayout that the panel's owner puts its
 * buttons in (G2dPanel.clearPanel empties it).
 */
package hec.gfx2d;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class ViewportToolbar extends JPanel
{
	ViewportToolbar()
	{
		super(new GridBagLayout());
	}
}
