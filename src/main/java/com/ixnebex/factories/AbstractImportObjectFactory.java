/*
 * Base for import factories: getImportFile opens the browser frame's file chooser at the current
 * project's directory, filtered by the subclass's getObjectFileFilter, and turns the chosen file
 * into an RmaFile through the file manager. A cancelled dialog or an empty selection yields null,
 * so callers must check for null.
 */
package com.ixnebex.factories;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public abstract 
class AbstractImportObjectFactory
implements ImportObjectFactory {
	
	public AbstractImportObjectFactory() {
	}

	protected RmaFile getImportFile() {
	
 		Project proj = Browser.getBrowserFrame().getCurrentProject();
		JFileChooser chooser = Browser.getBrowserFrame().getFileChooser(proj.getProjectDirectory());
		chooser.setDialogTitle ( "Select File to Import" );
		chooser.setApproveButtonText ( "Import" );
		
		FileFilter filter = this.getObjectFileFilter();
		if ( filter != null ) {
			chooser.addChoosableFileFilter( filter);
		} else {
			// With no subclass filter, the accept-all filter is switched on so any file can be
			// picked.
			chooser.setAcceptAllFileFilterUsed(true);
		}
		
		int opt = chooser.showOpenDialog( Browser.getBrowserFrame() );
		if ( opt != JFileChooser.APPROVE_OPTION ){
			return null;
		}
		File f = chooser.getSelectedFile();
		if ( f == null ) {
			return null;
		}
		// Looked up by absolute path through the shared file manager.
		RmaFile rmafile = FileManagerImpl.getFileManager().getFile( f.getAbsolutePath());
		return rmafile;		
	}

	
	public abstract FileFilter getObjectFileFilter();
}
