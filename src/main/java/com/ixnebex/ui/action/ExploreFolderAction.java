package com.ixnebex.ui.action;

import com.ixnebex.io.RmaFile;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * <p>Action for opening file explorer (Windows explorer, elsewhere the system's file browser) from the Browser.</p> 
 * <p>The explorer launched will be on the folder
 * specified in the Action.</p>
 */
public class ExploreFolderAction  extends AbstractAction 
	implements Action
{
	private RmaFile _folder;
	
	public ExploreFolderAction(String label, RmaFile folder) {
		super(label);
		_folder = folder;
	}

	public void actionPerformed(ActionEvent ae) 
	{
		// A failed launch (or no desktop support) throws, which is only printed.
		try {
			// pass the path as one argument so folders with spaces open correctly
			if (System.getProperty("os.name").startsWith("Windows"))
				Runtime.getRuntime().exec(new String[] {"explorer.exe", _folder.getAbsolutePath()});
			else
				Desktop.getDesktop().open(_folder);
		} catch (IOException | UnsupportedOperationException e) {
			System.out.println("actionPerformed:Exception " + e);
		}
	}
}
