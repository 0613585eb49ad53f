/*
 * Stand-in for the absent hec.map library: the container of layer rows (the layer tree); a row
 * asks it to take a layer off the map.
 */
package hec.map;

public interface JLayerSelectionParent
{
	void removeLayerSelection(JLayerSelection selection);
}
