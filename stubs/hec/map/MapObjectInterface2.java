/*
 * Stand-in for the absent hec.map library: a map layer that brings its own map tools, which the
 * map panel adds to its tool panel while the layer is shown.
 */
package hec.map;

public interface MapObjectInterface2 extends MapObjectInterface
{
	MapToolSet getMapTools();
}
