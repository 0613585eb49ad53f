/*
 * Stand-in for the absent hec.map library: something that holds world points with attribute
 * fields (as exported to a point shapefile).
 */
package hec.map;

import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.Field;

import java.util.List;

public interface WorldPointHolder
{
	int getPointCount();

	WorldPt getPointAt(int i);

	List<AiShapeFieldDescriptor> getFieldDescriptors();

	List<Field> getFields(int i);
}
