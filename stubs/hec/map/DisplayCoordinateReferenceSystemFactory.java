/*
 * Stand-in for the absent hec.map library: supplies the display coordinate system. An
 * application registers its factory as a java.util.ServiceLoader service
 * (META-INF/services/hec.map.DisplayCoordinateReferenceSystemFactory).
 */
package hec.map;

public interface DisplayCoordinateReferenceSystemFactory
{
	DisplayCoordinateReferenceSystem createDisplayCoordinateReferenceSystem();
}
