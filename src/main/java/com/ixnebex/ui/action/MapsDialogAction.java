/*
 * Creates one MapsDialog on first use and reuses it for every later trigger. It is flagged as
 * needing a project and a map window.
 */
package com.ixnebex.ui.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.editors.MapsDialog;

import java.awt.event.ActionEvent;

import rma.swing.WindowUtilities;

/**
 * <p>An action to run the MapsDialog</p>
 */
public class MapsDialogAction extends BrowserAction {

	private MapsDialog _mapsDialog;

	public MapsDialogAction() {
        super(BrowserI18n.getI18n("MapsDialog.Action"), null, "mapsDialogAction");
        setNeedsProject(true);
        setNeedsMapWindow(true);
    }

	public void actionPerformed(ActionEvent e) {
		if (_mapsDialog == null) {
			_mapsDialog = new MapsDialog();
		}
		// Re-centered over the browser frame on each trigger, then raised with toFront so a dialog
		// already open comes forward.
		_mapsDialog.setLocationRelativeTo(Browser.getBrowserFrame());
        _mapsDialog.setVisible(true);
        WindowUtilities.toFront(_mapsDialog);
	}
}
