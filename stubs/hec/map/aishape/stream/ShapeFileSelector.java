/*
 * Stand-in for the absent hec.map.aishape.stream library: lets the user pick a shapefile to
 * import from; returns it as a ShapeSource (a loaded AiShapeMap), or null when cancelled.
 */
package hec.map.aishape.stream;

import hec.map.importer.ShapeSource;

public interface ShapeFileSelector
{
	ShapeSource selectShapeSource();
}
