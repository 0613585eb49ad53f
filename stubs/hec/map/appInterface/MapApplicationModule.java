/*
 * Stand-in for the absent hec.map library: a module (editor or map window) of a map
 * application, which shows the popup menu for an object picked on a map.
 */
package hec.map.appInterface;

import hec.lang.NamedType;
import hec.map.LocalPt;

public interface MapApplicationModule
{
	boolean objectPopupMenu(NamedType data, LocalPt pt);
}
