package com.ixnebex.model;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * <p>
 * Contains the hameds project locations/directories and paths like the projects substructure and utilities for
 * saving and loading the locations.  Storage is accomplished via the java.util.prefs package.
 * </p>
 * <p>
 * Example Project Directory structure<br>
 * e.g.<br>
 * (1) $Project<br>
 * (2) $Project + Substruct<br>
 * (3) $Project + Substruct + Substruct2<br>
 * </p>
 */
public class ProjectLocations
{


	/**
	 * Subdirectory of $Project where terrain is located and dac files
	 */
	private static String _projectDir = null;
	
	/**
	 * Subdirectory of $Project where forecast files are located.
	 */
	public static String _forecastDir = null;
	
	/**
	 * Subdirectory of $Project where data files are located.
	 */
	private static String _dataDir = null;
	
	/**
	 * Directory below $(Project)/(_projectDir)/(_substructure2).  Used to create the "data" 
	 * directory.
	 */
	private static String _baseDir;
	
	/**
	 * The list of stored hameds project locations.
	 */
	private static List<ProjectLocation> 	_locations;
	
	/**
	 * Was this class loaded from a pref node or not
	 */
	private static boolean _loaded;
	
	
	static{
		_locations = new ArrayList<ProjectLocation>();
	}



	/**
	 * set the project subdirectory
	 * 
	 * @param subDir path
	 */
	public static void setProjectSubdirectory(String subDir)
	//----------------------------------------------------------
	{
		_projectDir = subDir;
	}

	/**
	 * get the project subdirectory
	 * 
	 * @return path of subdirectory
	 */
	public static String getProjectSubdirectory()
	//--------------------------------------------------------------
	{
		return _projectDir;
	}


	/**
	 * set the forecast subdirectory
	 * 
	 * @param subDir path
	 */
	public static void setForecastSubdirectory(String subDir)
	//----------------------------------------------------------
	{
		_forecastDir = subDir;
	}

	/**
	 * get the forecast subdirectory
	 * 
	 * @return path of subdirectory
	 */
	public static String getForecastSubdirectory()
	//--------------------------------------------------------------
	{
		return _forecastDir;
	}
	
	/**
	 * set the data subdirectory
	 * 
	 * @param subDir path
	 */
	public static void setDataSubdirectory(String subDir)
	//----------------------------------------------------------
	{
		_dataDir = subDir;
	}

	/**
	 * get the data subdirectory
	 * 
	 * @return path of subdirectory
	 */
	public static String getDataSubdirectory()
	//--------------------------------------------------------------
	{
		return _dataDir;
	}	
	
	/**
	 * get the base directory, where the hydrologic directory is located.
	 * 
	 * @return base directory
	 */
	public static String getBaseDirectory()
	//------------------------------------------
	{
		return _baseDir;
	}
	
	/**
	 * Set the base directory where the hydrologic directory was created.
	 * @param baseDir base directory name
	 */
	public static void setBaseDirectory(String baseDir)
	{
		_baseDir = baseDir;
	}

    public static List<ProjectLocation> getProjectLocations(boolean convert)
    {
    	// Locations load lazily from preferences on first request and are cached afterwards.
    	if (!_loaded){
    		loadLocations();
    	}
    	
	// A copy is returned so callers cannot change the cached list; the convert flag is not used.
	List<ProjectLocation> locs = new ArrayList<ProjectLocation>();
	locs.addAll(_locations);
	return locs;
    }	
	
	 /**
     * Read existing locations from the preferences node
     */
    private static void loadLocations()
    {
    	Preferences locPrefs = getPrefsNode();
		_locations.clear();
		
		String locationFolder = "location";
		int i=0;
		String locFolder;
		// Entries are read as location0, location1 and so on until the first missing or empty name
		// or directory, so a gap ends the list.
		for ( ; ; ){
			locFolder = locationFolder+i;
			if (!addLocation(locPrefs, locFolder))
				break;

			++i;
		}
		
		_loaded = true;
    }

    /**
     * Read a single location from the preferences folder
     * @param locPrefs
     * @param locFolder
     */
    private static boolean addLocation(Preferences locPrefs, String locFolder)
    {
		String name = locPrefs.get(locFolder+".name", null);
		String dir = locPrefs.get(locFolder+".directory", null);
		
		if (name == null || name.isEmpty() || dir == null || dir.isEmpty()){
			return false;
		}
		
		ProjectLocation ploc = new ProjectLocation(name, dir);
		_locations.add(ploc);
		return true;
    }
    
    private static Preferences getPrefsNode(){
		BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
		Preferences locPrefs = prefs.getNode("locations");
		return locPrefs;
    }
    
    /**
     * Save existing locations to preferences tree
     */
    private static void saveLocations()
    {
    	Preferences locPrefs = getPrefsNode();
    	
		String locationFolder = "location";
		ProjectLocation pl;

		try {
			// The node is cleared first so entries left from a longer earlier list do not remain;
			// a failed clear is only printed.
			locPrefs.clear();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
		
		String locFolder;
		for (int i=0; i<_locations.size(); i++){
			// Indices are written contiguous from 0, matching the scan in loadLocations.
			locFolder = locationFolder+i;
			pl = _locations.get(i);
			saveLocation(locPrefs,pl,locFolder);
		}
    }

    /**
     * Save individual location properties
     * @param locPrefs
     * @param pl
     * @param locFolder
     */
    private static void saveLocation(Preferences locPrefs, ProjectLocation pl, String locFolder)
    {
		locPrefs.put(locFolder+".name", pl.getName());
		locPrefs.put(locFolder+".directory", pl.getDirectory());
    } 
    
    
    /**
     * The locations being managed.
     * @param locations The list of locations to manage.
     */
    public static void setProjectLocations(List<ProjectLocation> locations)
    {
    	// Replaces the cached list and writes it through to preferences at once; null saves an
    	// empty list.
    	_locations.clear();
		if (locations != null)
		{
			_locations.addAll(locations);
		}
		saveLocations();
    }
    
    

}
