package com.ixnebex.factories;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;

import rma.util.RMAIO;

public abstract class 
AbstractImportManagerFactory 
extends AbstractImportObjectFactory  
implements ImportObjectFactory {


	/**
	 * Reads the chosen file, then re-points the manager at a file under the project directory and
	 * saves there, so the imported copy lives inside the project, not at the source path.
	 */
	public Object importObject() {
		RmaFile file = getImportFile();
		if (file == null)
			return null;
		RmaFile importFile = FileManagerImpl.getFileManager().getFile ( file.getAbsolutePath() );
		
		Manager mgr = createManager(importFile);
				
		mgr.setFile(importFile);
		
		mgr.readData();
		
		Project proj = Project.getCurrentProject();
		
		// Set the directory to go into.  We need to do this because we're using the import file,
		// but want this finished file to go somewhere else.
		String fileName = proj.getManagerFileName(this.getImportManagerPath(mgr.getName()), mgr.getName(), RMAIO.getFileExtension(importFile.getPath()));
		RmaFile realFile = FileManagerImpl.getFileManager().getFile(fileName);

		// Must come after readData, which still needs the source file; saving before this would
		// overwrite the import source.
		mgr.setFile(realFile);
		proj.addManager(mgr);
		
		mgr.saveData();
		
		return mgr;
	}
	
	/**
	 * Returns the project directory plus the manager name as a file name, e.g. projectDir +
	 * separator + converted name.
	 */
	protected String getImportManagerPath(String name) {
		Project proj = Project.getCurrentProject();
		String dir = proj.getProjectDirectory();
		dir = dir.concat(RmaFile.separator).concat( RMAIO.userNameToFileName(name));
		return dir;		
	}
	
	public abstract Manager createManager(RmaFile file);
	

}
