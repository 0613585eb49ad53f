/*
 * Callbacks for popup menus and double clicks on one or several map items at a local point, each
 * returning a boolean.
 */
package com.ixnebex.client;

import hec.lang.NamedType;
import hec.map.LocalPt;

public interface MapMouseHandler {

    public boolean objectPopupMenu(NamedType mapItem, LocalPt localPt);
    public boolean objectDoubleClick(NamedType mapItem, LocalPt localPt);
    public boolean objectPopupMenu(NamedType[] mapItems, LocalPt localPt);
}
