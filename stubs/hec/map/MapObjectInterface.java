/*
 * Stand-in for the absent hec.map library: what a map panel needs of anything it draws as a
 * layer: its identifier, name and world extent, and a way to release its data.
 */
package hec.map;

public interface MapObjectInterface
{
	MapIdentifier getMapIdentifier();

	String getName();

	WorldRect getExtent();

	void unload();
}
