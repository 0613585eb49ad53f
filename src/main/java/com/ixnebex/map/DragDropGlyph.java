package com.ixnebex.map;

import java.awt.datatransfer.DataFlavor;

/**
 * This interface is used by glyphs to handle dropping a object on
 * them using Java's drag and drop. If the gyph supports dropping
 * the dropObject() method will be called after return the DataFlavors
 * for the object it supports.
 */
public interface DragDropGlyph
{
    /**
     * This method returns a list of supported DataFlavors that it accepts
     * for the object it is dragged over the glyph.
     */
    public DataFlavor[]	getSupportedFlavors();
    
    
    /**
     * This method is called to drop the object derived from dragging.
     * If the drop was accepted the method should return true, false otherwise.
     */
    public boolean  dropObject(Object obj);
}
