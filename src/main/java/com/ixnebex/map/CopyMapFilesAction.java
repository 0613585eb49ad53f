package com.ixnebex.map;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec.map.JLayerSelection;
import hec.map.LayerSelectionAction;
import hec.map.MapGlyph;
import hec.map.MapObject;
import hec.map.MapObjectInterface;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import rma.util.RMAIO;

/**
 * Class to copy a list of files to a new location for a map
 */
public class CopyMapFilesAction extends AbstractAction implements LayerSelectionAction{
	private JLayerSelection _layerSelection;
	/**
	 * Constructor set up the Action for this class
	 */
	public CopyMapFilesAction(){
		
  		BrowserI18n.getI18n("MapNode.CopyToAction").configureAction(this);

	}
	

	/**
	 * Called to associate the JLayerSelection with this class.
	 * 
	 */
	@Override
	public void setJLayerSelection(JLayerSelection selection) {
		_layerSelection = selection;	
	}

	/**
	 * Performs the logic that copies the files to a new location
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		MapObject mo = getMap(); 
		if(mo == null) return;
		
   		JFileChooser chooser = Browser.getBrowserFrame().getFileChooser(null);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
   		int opt = chooser.showSaveDialog(Browser.getBrowserFrame());
   		if(opt != JFileChooser.APPROVE_OPTION) return;
   		
   		File f = chooser.getSelectedFile();
   		if(f == null) return;
   		// If a file rather than a directory comes back, its parent directory is used as the
   		// target.
   		if(!f.isDirectory()){
   			f = f.getParentFile();
   		}
   		
		List fileNames = mo.getFilenames();
		String dirName = f.getAbsolutePath();
		
		Browser.getBrowserFrame().setWaitCursor();
		
		int copyCnt = 0;
		Set<String> usedNames = new HashSet<String>();
		try{
			for(int i=0;i<fileNames.size();++i){
				String srcFilename = (String)fileNames.get(i);
				// Files are written under the chosen directory by bare file name; a later source
				// whose name is already taken is skipped rather than overwriting the earlier copy.
				String destName = RMAIO.getFileFromPath(srcFilename);
				if(!usedNames.add(destName)) continue;
				RmaFile destFile = FileManagerImpl.getFileManager().getFile(dirName + RmaFile.separator + destName); 
				RmaFile srcFile = FileManagerImpl.getFileManager().getFile(srcFilename);
				if(FileManagerImpl.getFileManager().copyFile(srcFile, destFile))copyCnt++;
			}
			
		}finally{
	        Browser.getBrowserFrame().setDefaultCursor();
	        // Reports the successful copies against the total requested, plus the target
	        // directory.
	        Object args[] = new Object[] {copyCnt, fileNames.size(), f.getAbsolutePath()};
	        String msg = BrowserI18n.getI18n("MapNode.Msg.FilesCopied").format(args);
	        Browser.getBrowserFrame().addMessage(msg);
		}

}
	
	private MapObject getMap(){
		if(_layerSelection == null) return null;
		MapGlyph glyph = _layerSelection.getGlyph();
		if(glyph == null) return null;
		MapObjectInterface in= glyph.getMap();
		if(!(in instanceof MapObject)) return null;
	return (MapObject) in;
		
	}


	@Override
	public LayerSelectionAction clone() {
		
		try {
			return (LayerSelectionAction)super.clone();
		} catch (CloneNotSupportedException e) {}
		
		// Reached only if cloning fails; the fresh action has no layer selection set.
		return new CopyMapFilesAction();
	}
	
}
