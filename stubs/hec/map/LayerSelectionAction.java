/*
 * Stand-in for the absent hec.map library: an action offered in the popup menu of a layer in
 * the layer tree. Registered once per map class (JLayerSelection.addActionForClass); each layer
 * row gets its own clone, told which layer it acts on.
 */
package hec.map;

import javax.swing.Action;

public interface LayerSelectionAction extends Action
{
	void setJLayerSelection(JLayerSelection selection);

	LayerSelectionAction clone();
}
