/*
 * Static helpers that map script locations to folders and paths. The general folder sits under
 * APPDATA or the home folder, and the project folder sits under the current project's directory.
 * The helpers list a folder's .py files, tell which of the two folders a path is under, and turn a
 * bare file name into a full path in a given location.
 */
package com.ixnebex.script;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

public class ScriptLocations {

	private ScriptLocations() {
		// private constructor
	}
	
	/**
	 * If APPDATA is unset (as off Windows), the user's home folder takes its place.
	 */
	public static String getGeneralScriptFolder() {
		
		// uses the APPDATA environment variable
		String appdata_scripts = System.getenv().getOrDefault("APPDATA", System.getProperty("user.home")) +
								 RmaFile.separator +
								 "scripts";
		
		return appdata_scripts;
	}
	
	public static String getProjectScriptFolder() {
		// Returns null when no project is open or the current one is the no-project placeholder.
		Project prj = Project.getCurrentProject();
		if(prj != null && prj.isNoProject() == false)
		{
			return RMAIO.concatPath(prj.getProjectDirectory(), "scripts");
		} else {
			return null;
		}
	}
	
	public static List<String> listScripts(String folder) {
		// A null or empty folder, such as a missing project folder, gives an empty list instead of
		// a listing call.
		if(folder == null || folder.length() == 0) return new ArrayList<String>(0);
		
		WildCardFileFilter filter = new WildCardFileFilter("*.py");
		
		return FileManagerImpl.getFileManager().list(folder, filter);
	}
	
	public static ScriptLocation getScriptLocation(String path) {
		if(path == null) return null;

		// The general folder is checked first, so a path under both counts as GENERAL; a path
		// under neither gives null.
		if(RMAIO.isRelativePathTo(getGeneralScriptFolder(), path)) {
			return ScriptLocation.GENERAL;
		} else if(RMAIO.isRelativePathTo(getProjectScriptFolder(), path)) {
			return ScriptLocation.PROJECT;
		}
			
		return null;
	}
	
	public static String getScriptFile(ScriptLocation sLoc, String file) 
	{
		// The name comes back unchanged when either argument is null or it is already a full path;
		// otherwise "a.py" with PROJECT becomes the project's scripts folder joined with "a.py".
		if(sLoc == null || file == null) return file;
		
		if(RMAIO.isFullPath(file)) return file;
		
		String fullPath = file;
		
		if(sLoc == ScriptLocation.GENERAL) {
			fullPath = RMAIO.concatPath(getGeneralScriptFolder(), file);
		} else if(sLoc == ScriptLocation.PROJECT) {
			fullPath = RMAIO.concatPath(getProjectScriptFolder(), file);
		}
		
		return fullPath;
	}
}
