/*
 * Holds an original and a new RmaFile together with a name, a description and a class type string,
 * all set once by the constructor and exposed only through getters.
 */
package com.ixnebex.model;

import com.ixnebex.io.RmaFile;

public class ImportManagerInfo
{
    private RmaFile     _origFile, _newFile;
    private String      _name, _clsType, _desc;
    
    /**
     * Parameter order puts the description before the class type.
     */
    public ImportManagerInfo(RmaFile origFile, RmaFile newFile, String name, String description, String clsType)
    {
        _origFile   = origFile;
        _newFile    = newFile;
        _name       = name;
        _clsType    = clsType;
        _desc       = description;
    }
    
    public String getName() { 	return _name; }
    public RmaFile getOriginalFile() { return _origFile; }
    public RmaFile getNewFile() { 	return _newFile; }
    public String getClassType() { return _clsType; }
    public String getDescription() { return _desc; }
}
