package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.io.FileManager;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;

import java.io.File;
import java.util.List;

import rma.util.RMAIO;

public class AddMapCommand extends AbstractCommand {

	private Project _project;
	private MapIdentifier _mapId;
	private File _file;
	private boolean _copyToProjectDir;
	private boolean _addToBottom;

	/**
	 * constructor for adding a map. It will add the map to the top layer.
	 * @param project the project the map is added to
	 */
	public AddMapCommand(Project project, File mapFile, 
			boolean copyToProjectDir) {
		this(project, mapFile, copyToProjectDir, false);
	}

	/**
	 * constructor for adding a map to the top or bottom layer for the map.
	 * @param project the project the map is added to
	 */
	public AddMapCommand(Project project, File mapFile, 
			boolean copyToProjectDir, boolean addToBottom) {
		// The constructor runs the command at once through the shared manager, but only when both
		// project and file are given.
		_project = project;
		_file = mapFile;
		_copyToProjectDir = copyToProjectDir;
		_addToBottom = addToBottom;
		if (_project != null && _file != null)
			cmdManager.invokeCommand(this);
	}

	/**
	 * Add a map to a project
	 */
	public boolean doCommand() {
		_project.isModified();
		Identifier id1 = new Identifier(_file.getPath());
		id1 = _project.openFile(id1, false);
		// MapIdentifier is a Identifier
		_mapId = new MapIdentifier(id1);
		
		String destMainFile = null;
		if (_copyToProjectDir) {
			boolean copyFailed = false;
			// The copy applies only to maps outside the project's maps folder; a map that is
			// already in the project ends the command with false.
			if (!RMAIO.isRelativePathTo(_project.getProjectDirectory() + "/maps", _mapId.getPath())) {
				// need to check if map already in the project at this point
				MapObject map = _project.findMap(_mapId);
				if (map != null) // already in project
					return false;
				_mapId.setMapShown(true,   null);  // read the map to find the files
				map = MapObjectFactory.newMapObject(_project, _mapId);
				if (map == null) {
					return false; // failed to create map
				}
				List files= map.getFilenames();
				// copy the map files to the maps dir
				// 		_project.getProjectDirectory()/maps
					String mainFile =  (String)files.get(0);
					destMainFile = getDestFile(mainFile);
					if (copyFile(mainFile, destMainFile)) {
					if (files.size() > 1) {
						for (int i = 1; i < files.size(); i++) {
							String file = (String)files.get(i);
							if (file == null)
								continue;
							String toFile = getDestFile(file);
							if (RMAIO.isFullPath(file)) {
								if (!copyFile(file, toFile)) {
									copyFailed = true;
									break;
								}
							} else {
								// need to figure out if it is in same dir as source map
								file = getFullPath(file, mainFile);
								// now copy it to the dest dir (maps)
								if (!copyFile(file, toFile)) {
									copyFailed = true;
									break;
								}
							}
						}
					}
				} else {
					copyFailed=  true;
				}
				// Only when every copy succeeds does the identifier point at the copy in the maps
				// folder; otherwise the original location is added.
				if (!copyFailed && destMainFile!= null) {
					// create MapIdentifier for map in maps dir
					Identifier id = new Identifier(destMainFile);
					RmaFile newfile = FileManagerImpl.getFileManager().getFile(destMainFile);
					id.setFile(newfile);
					_mapId.setIdentifier(id);
				}
			}
		}
		if (!_project.addMap(_mapId))
			return false;
		MapObject map = _project.findMap(_mapId);
		BrowserFrame frame = Browser.getBrowserFrame();
		List maps = frame.getMapSchematicList();
		// The schematic list read before the call is iterated, so a newly created schematic gets
		// the map only if it appears in that list.
		if (maps.size() == 0)
			frame.createMapSchematic(null);
		for (int i = 0; i < maps.size(); i++) {
			MapSchematic mapSchematic = (MapSchematic)maps.get(i);
			if (_addToBottom)
				mapSchematic.appendMap(map);
			else
				mapSchematic.addMap(map);
			mapSchematic.getMapPanel().updateExtents();
			mapSchematic.paintMap();
			
		}
		
		return true;
	}
	
	private String getDestFile(String file) {
		String destFile=  RMAIO.getFileFromPath(file);
		// For example, "/data/roads.shp" becomes "maps/roads.shp", resolved against the project's
		// directory.
		destFile = "maps" + RmaFile.separator + destFile;
		destFile= _project.getAbsolutePath(destFile);
		return destFile;
	}
	
	private boolean copyFile(String src, String dest) {
		FileManager fm= FileManagerImpl.getFileManager();
		RmaFile srcFile = fm.getFile(src);
		RmaFile destFile= fm.getFile(dest);
		return fm.copyFile(srcFile, destFile);
	}
	
	private String getFullPath(String file, String mapPath) {
		String dir= RMAIO.getDirectoryFromPath(mapPath);
		String onlyFile= RMAIO.getFileFromPath(file);
		String testPath= dir + RmaFile.separator + onlyFile;
		if (FileManagerImpl.getFileManager().fileExists(testPath))
			return testPath;
		System.out.println("getFullPath: failed to find file for " + file);
		return null;
	}
	
	public boolean undoCommand() {
		Browser.getBrowserFrame().removeMap(_mapId, _project);
		return true;
	}
	
	/**
	 * Returns a message to show to the user
	 */
	public String getCommandMessage() {
		return BrowserI18n.getI18n("Browser.MapAddedMessage").format(_file.getName());
	}
}
