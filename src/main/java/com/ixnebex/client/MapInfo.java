/*
 * Carries a map object through drag and drop under two flavors: its own INFO_FLAVOR, which returns
 * the wrapper itself, and the Java file-list flavor, which returns File objects built from a
 * MapObject's filenames. Receivers call getMap on the wrapper.
 */
package com.ixnebex.client;

import hec.map.MapObject;
import hec.map.MapObjectInterface;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a map in a Transferable object.
*/

public class MapInfo implements Transferable,
        Serializable {

    public MapInfo(MapObjectInterface draggable) {
        super();
        _draggable = draggable;
    }

    public MapObjectInterface getMap() {
        return _draggable;
    }

    // ----------------------------------------------------------------------
    // Transferable interface methods
    // ----------------------------------------------------------------------

    @Override
    public boolean isDataFlavorSupported(DataFlavor df) {
        // The file-list flavor is reported for every map, but getTransferData supplies it only
        // when the map is a MapObject.
        return df.equals(INFO_FLAVOR)
                || df.equals(DataFlavor.javaFileListFlavor);
    }
    

    @Override
    public Object getTransferData(DataFlavor df)
                  throws UnsupportedFlavorException, IOException {
        if (df.equals(INFO_FLAVOR)) {
            return this;
        }
        else if (df.equals(DataFlavor.javaFileListFlavor)) {
            // Any map that is not a MapObject falls through to the UnsupportedFlavorException.
            if (_draggable instanceof MapObject) {
                MapObject mo = (MapObject)_draggable;
                List fileNames = mo.getFilenames();
                List files = new ArrayList(fileNames.size());
                for (int i = 0; i < fileNames.size(); i++) {
                    // Each filename string becomes a File in the same order, and an empty name
                    // list gives an empty list.
                    files.add(new File((String)fileNames.get(i)));
                }
                return files;
            }
        }
        throw new UnsupportedFlavorException(df);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // Returns the shared static array itself rather than a copy.
        return flavors;
    }

    private MapObjectInterface _draggable;
    /**
     * Flavor whose representation class is MapInfo. Drop targets test for it to recognise a map
     * drag.
     */
    public static final DataFlavor INFO_FLAVOR=
            new DataFlavor(MapInfo.class, "Map Information");
    // Types of DataFlavor objects supported by this class
    static DataFlavor[] flavors = 
                   new DataFlavor[] {INFO_FLAVOR,
                                     DataFlavor.javaFileListFlavor };
}
