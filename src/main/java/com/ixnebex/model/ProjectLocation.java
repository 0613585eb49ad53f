package com.ixnebex.model;

import rma.util.RMAIO;

/**
 * Represents a hameds project location.  This may be either a 
 * local or network location.
 *
 */
public class ProjectLocation implements Cloneable
{
    /*
     * Data
     */
	
	/**
	 * The name of the hameds project location.
	 */
    private String _name;
    
    /**
     * The root directory of the project location.  This
     * directory will contain the hameds project files.
     */
    private String _directory;
    
    
    /*
     * Methods
     */

    public ProjectLocation(String name, String location)
    {
	_name = name;
	_directory = location;
    }

    /**
     * Return the name of the location.
     * 
     * @return The name of the location.
     */
    public String getName()
    {
	return _name;
    }

    /**
     * Set the name of the location.
     * 
     * @param name
     */
    public void setName(String name)
    {
	_name = name;
    }

    /**
     * Return the actual directory of the location.
     * 
     * @return The directory as a String object.
     */
    public String getDirectory()
    {
	return _directory;
    }
    
    /**
     * Get the project root directory for this project definition.
     * @return The project root directory as a String object.
     */
    public String getProjectDirectory(){
		String subDir = ProjectLocations.getProjectSubdirectory();
		// A null subdirectory falls back to the root directory itself; the same rule holds for
		// forecast and data directories.
		if (subDir != null)
			return RMAIO.concatPath(getDirectory(), subDir);
		
		return getDirectory();
    }
    
    /**
     * Get the forecast root directory for this project definition.
     * @return The forecast root directory as a String object.
     */
    public String getForecastDirectory(){
		String subDir = ProjectLocations.getForecastSubdirectory();
		if (subDir != null)
			return RMAIO.concatPath(getDirectory(), subDir);
		
		return getDirectory();
    }    
    
    /**
     * Get the data root directory for this project definition.
     * @return The data root directory as a String object.
     */
    public String getDataDirectory(){
		String subDir = ProjectLocations.getDataSubdirectory();
		if (subDir != null)
			return RMAIO.concatPath(getDirectory(), subDir);
		
		return getDirectory();
    }      

    /**
     * Sets this location's root directory 
     * @param directory
     */
    public void setDirectory(String directory)
    {
	_directory = directory;
    }

    /*
     * Object Overridden Methods
     */
    /**
     * Reflexive method overridden.  Overrides Object
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
	if (obj instanceof ProjectLocation)
	    return equals((ProjectLocation) obj);
	
	return false;
    }
    /**
     * Returns true if the received project location is equal to this project location
     * @param that
     * @return
     */
    public boolean equals(ProjectLocation that)
    {
	if (that == null)
	    return false;
	
	if (that == this)
	    return true;
	
	// Both name and directory take part in equality and must be non-null, or this throws.
	return(that.getName().equals(this.getName()) && 
			that.getDirectory().equals(this.getDirectory()));
    }
    
    /**
     * Overrridden from Object.  calls the directory hasHCode.  Used for comparing this
     * object to others.
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
	// Hashing only the directory stays consistent with equals, since equal locations share a
	// directory.
	return getDirectory().hashCode();
    }
    
    /**
     * returns a cloned version of this object
     * 
     * @see java.lang.Object#clone()
     */
    public Object clone()
    {
	try
	{
	    // Shallow clone; the string fields are immutable, so the copy is independent.
	    return super.clone();
	}
	catch (CloneNotSupportedException cnse)
	{
	    return null;
	}
    }
    /**
     * returns the string name of this project location
     */
    public String toString()
    {
	return this.getName();
    }
}
