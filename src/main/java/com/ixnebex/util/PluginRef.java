package com.ixnebex.util;

import java.io.File;

/**
 * This class hold information about a plugin loaded by PlugInLoader.
 */
public class PluginRef {
    /**
     * The jar with the classes of the plugin.
     */
    private File _jarFile;

    /**
     * The class name.
     */
    private String _clsname;
    
    /**
     * Whether or not the plugin started successfully. 
     */
    private boolean _startedSuccessfully;
    
    /**
     * If not started successfully, the exception from the plugin's
     * main method starting.
     */
    private Throwable _exception;

    /**
     * The simple plugin name. 
     */
    private String _name;
    
    /**
     * constructor.
     * @param jarFile the jar containing the plugin.
     * @param clsname the plugin's classname, cannot be null.
     */
    public PluginRef(File jarFile, String clsname) {
        // jarFile may be null when no jar is being loaded at the time.
        _jarFile = jarFile;
        _clsname = clsname;
        
        // For example "a.b.MyPlugin" gives the name "MyPlugin", and "MyPlugin" stays as it is.
        int idx = _clsname.lastIndexOf('.');
        if (idx > -1) {
            _name = _clsname.substring(idx+1);
        } else {
            _name = _clsname;
        }
    }
    
    /**
     * Returns the plugin's classname.
     * @return String the name. 
     */
    public String getClassName() {
        return _clsname;
    }
    
    /** returns the jar the plugin is in.
     * @return File the File for the plugin.
     */
    public File getJarFile() {
        return _jarFile;
    }

    /** Sets whether or not the plugin started successfully.
     * @param success a boolean the success flag.
     */
    public void setStartedSucessfully(boolean success) {
        _startedSuccessfully = success;
    }
    
    /**
     * Returns whether or not the plugin started successfully.
     * @return boolean true if it did start successfully and false if it did not.
     */
    public boolean hasStartedSucessfully() {
        return _startedSuccessfully;
    }
    
    /**
     * Sets the exception the plugin threw when the main method was called.
     * Is only set when the plugin did not start successfully.
     * @param t the exception to set.
     */
    public void setException(Throwable t) {
        _exception = t;
    }
    
    /** 
     * Returns the exception the plugin threw.
     * @return Throwable the exception.
     */
    public Throwable getException() {
        return _exception;
    }
    
    /**
     * Returns the simple name of the plugin, the name without any preceding path. 
     */
    public String toString() {
        return _name ;
    }
    
    /**
     * Hashes by class name only, while equals is still identity-based.
     */
    public int hashCode() {
        return _clsname.hashCode();
    }
}
