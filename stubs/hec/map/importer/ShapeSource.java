/*
 * Stand-in for the absent hec.map library: marks a source of shapes (a shapefile map or a shape
 * layer on a map) that shapes can be imported from.
 */
package hec.map.importer;

public interface ShapeSource
{
}
