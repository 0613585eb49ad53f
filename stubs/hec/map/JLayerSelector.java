/*
 * Stand-in for the absent hec.map library: a window holding a map panel's layer tree. The
 * project only declares a field of this type; the layer tree itself is
 * JLayerSelectorTreePanel.
 */
package hec.map;

import javax.swing.JDialog;

public class JLayerSelector extends JDialog
{
	private JLayerSelector()
	{
	}
}
