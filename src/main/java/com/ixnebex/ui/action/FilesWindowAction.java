/*
 * Creates one FilesWindow on first use and reuses it to show on each later trigger. It is flagged
 * with setNeedsProject(true).
 */
package com.ixnebex.ui.action;

import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.editors.FilesWindow;

import java.awt.event.ActionEvent;

public class FilesWindowAction extends BrowserAction {
	
	private FilesWindow _filesWindow;
	
    public FilesWindowAction() {
        super(BrowserI18n.getI18n("FilesWindow.Action"), null, "filesWindowAction");
        setNeedsProject(true);
    }

	public void actionPerformed(ActionEvent e) {
		if(_filesWindow == null) {
			_filesWindow = new FilesWindow();
		}
		_filesWindow.setVisible(true);
	}

}
