package com.ixnebex.model;

import rma.util.RMAIO;

public class ProjectPath
{

   // Variables
   private static String _projectPath;

   // Methods
	/**
	 * sets the project path
	 * 
	 * @param projectDirectory project path
	 */
	public static void setProjectPath(String projectDirectory)
	//-------------------------------------------------------------
	{
		_projectPath = projectDirectory;
	}

	/**
	 * gets the project path (directory)
	 * 
	 * @return project path
	 */
	public static String getProjectPath()
	//-------------------------------------------------------------
	{
		return _projectPath;
	}
	
	/**
     * Convenience method for getting a file name relative to the
     * project directory.  Method returns the result of RMAIO.getRelativePath()
     * with the project directory and the path passed in.
     * This will return a relative path from the project directory
     * to "absPath" if it is possible.
     * A path may return the absolute path,
     * such as if the two files act on different file systems.
     * 
     * @param absPath An absolute path.
     * @return A relative path, if possible.
     */
    public static String getRelativePath(String absPath)
    {
        // Relative to whatever project path was last set; before setProjectPath it is null.
        return RMAIO.getRelativePath(_projectPath, absPath);
    }
    
    /**
     * Convenience method for retrieving a file, or directory, from a relative path and 
     * a base directory.  Uses RMAIO.makeAbsolutePath with
     * the project directory.
     * 
     * @param relPath The relative path to convert relative to the project
     * directory.
     * @return An absolute path generated from the relPath and the project
     * directory.
     */
    public static String getAbsolutePath(String relPath)
    {
        // Resolved against the current project path, so results change when another project is
        // set.
        return RMAIO.makeAbsolutePath(_projectPath, relPath);
    }

}
