/*
 * Shows the DSS message log in a text dialog and sets up where that log is written. The
 * constructor opens the log file on the Fortran unit, through Heclib, before the action can be
 * used. If the native library is missing or the open fails, the action is disabled. Otherwise
 * Heclib's MUNIT setting sends messages to the open unit. On each trigger, the unit is flushed and
 * the file is loaded into a dialog whose size and location are saved under one preference key.
 */
package com.ixnebex.ui.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.editors.TextEditorDialog;
import com.ixnebex.io.FileManagerImpl;

import hec.heclib.util.Heclib;
import hec.io.Identifier;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;

import rma.swing.RmaImage;

/**
 * Action for displaying the dss log file in the file viewer.
 *
 */
public class DssLogAction
	extends BrowserAction {

	/**
	 * Fortran unit that receives DSS messages. It starts at 7 and becomes 6 when opening the log
	 * file fails.
	 */
	protected int _dssLogUnit = 7;

	private String _dssLogFile;

	/**
	 * Static, so each new instance reloads it for every instance. The dialog's setVisible override
	 * reads it to set the window icon.
	 */
	private static ImageIcon _icon;

	public DssLogAction(String logFile) {
		super(BrowserI18n.getI18n("BrowserFrame.Action.DssLog").getText(), 
                null, "showDssLogAction");
		_dssLogFile = logFile;
		_icon = RmaImage.getImageIcon("Images/HecDssVue.png");
		putValue(SMALL_ICON, _icon);
		// Runs last so the name and icon are already set when openLogFile may disable the action.
		openLogFile();
	}

	private void openLogFile() {
		if (_dssLogFile == null) {
			_dssLogFile = getDefaultLogName();
		}
		int stat = -99;
		try {
			// A status of zero means the open succeeded; any other value falls back to unit 6. The
			// -99 starting value is replaced whenever the native call returns.
			stat = Heclib.fortranOpen(_dssLogFile, _dssLogUnit);
		} catch (UnsatisfiedLinkError ule) {
			System.out.println("openLogFile: missing javaHecLib" + ule);
			System.out.println("openLogFile:library path="
					+ System.getProperty("java.library.path"));
			setEnabled(false);
			return;
		}
		if (stat != 0) {
			_dssLogUnit = 6;
		}
		if (_dssLogUnit == 6) { // messages go to stdout, so there is no log file to show
			setEnabled(false);
		}
		// turn on message file
		Heclib.zset("MUNIT", "", _dssLogUnit);
	}

	protected String getDefaultLogName() {
		String pathSeparator = System.getProperty("file.separator");
		String tempDirectory = System.getProperty("java.io.tmpdir");
		if (!tempDirectory.endsWith(pathSeparator)) {
			tempDirectory = tempDirectory + pathSeparator;
		}
		String prefix = "HECDSS";
		File f = new File(tempDirectory);
		if (!f.isDirectory()) {
			f.mkdirs();
		}

		String name = tempDirectory + prefix + ".log";
		f = new File(name);
		// Deleting an existing log clears its old messages. If the file exists but cannot be
		// deleted, numbered names are tried in turn.
		if (!f.exists() || f.delete()) {
			return name;
		}
		// Example: if HECDSS.log cannot be deleted and HECDSS0.log does not exist, HECDSS0.log is
		// returned. If all 100 numbered names are taken and cannot be deleted, the plain
		// HECDSS.log name is still returned.
		for (int i = 0; i < 100; i++) {
			String tryName = tempDirectory + prefix + Integer.toString(i)
					+ ".log";
			f = new File(tryName);
			if (!f.exists()) {
				name = tryName;
				break;
			}
			if (f.delete()) {
				name = tryName;
				break;
			}
		}
		return name;
	}

	public void actionPerformed(ActionEvent e) {
		showDssLogAction();
	}

    public void showDssLogAction() {
		if (_dssLogFile == null) {
			return;
		}
		// Flushing first writes buffered messages to the file so the dialog shows the latest ones.
		Heclib.fortranFlush(_dssLogUnit);
		try {
            Identifier id = new Identifier(_dssLogFile);
			id.setFile(FileManagerImpl.getFileManager().getFile(_dssLogFile));
            final TextEditorDialog editor = new TextEditorDialog(Browser.getBrowserFrame(), false, id, false) {
                // Saving here as well as in windowClosing records the size and location whenever
                // the dialog is hidden in code, not only when the user closes it.
                public void setVisible(boolean visible) {
                    setIconImage(_icon.getImage());
                    super.setVisible(visible);
					if (!visible) {
						Browser.getBrowserFrame().getPreferences().
							saveWindowSizeLocation(this, "DssLogAction.DSSLog");
					}
                }
            };
			editor.addWindowListener(new WindowAdapter()
					 {
				public void windowClosing(WindowEvent e)
				{
					Browser.getBrowserFrame().getPreferences().
						saveWindowSizeLocation(editor, "DssLogAction.DSSLog");
				}
			});

			editor.pack();
			editor.setLocationRelativeTo(Browser.getBrowserFrame());
		    // Runs after pack and centering, so a size and location stored under the same key
		    // replace those defaults.
		    Browser.getBrowserFrame().getPreferences().
		    		setWindowSizeLocation(editor, "DssLogAction.DSSLog");
		    editor.setVisible(true);
		} catch (Exception e) {
			String mess = "Unable to access DSS log file: "+ _dssLogFile + "\n" + e.toString();
			System.out.println(mess);
			Browser.getBrowserFrame().showErrorStatusMessage(mess);
		}
	}

}
