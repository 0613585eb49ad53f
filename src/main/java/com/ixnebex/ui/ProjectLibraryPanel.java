/*
 * Lets the user pick the project library folder, which is kept in the browser preferences node
 * "library" under the key "folder" instead of on the project. fillPanel copies a stored value into
 * the chooser field. savePanel checks the chosen path before writing it back as an absolute path.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.swing.RmaFileChooserField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.RmaInsets;

public class ProjectLibraryPanel extends PropertiesPage {
    
    /**
     * Chooser set to pick directories; its path is what savePanel validates.
     */
    private RmaFileChooserField _libFileFld;

    public ProjectLibraryPanel(CommandManager cmdManager) {
        super(new GridBagLayout());
        setCommandManager(cmdManager);
        buildControls();
    }
    
    protected void buildControls() {
        JLabel label = new JLabel("Project Library:");
		label.setDisplayedMnemonic('l');

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(label, gbc);
        
        _libFileFld = new RmaFileChooserField();
        _libFileFld.setOpenDirectory();
        label.setLabelFor(_libFileFld);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0.01;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_libFileFld, gbc);
    }

    ///
    /// Fills the fields of the configuration dialog with values from the configuration.
    ///
    public void fillPanel(Project project) {
        BrowserPreferences bp = Browser.getBrowserFrame().getPreferences();
        Preferences prefs = bp.getNode("library");
        // With no saved folder the field keeps whatever text it already had.
        String libFolder = prefs.get("folder", null);
        if (libFolder != null) {
            _libFileFld.setText(libFolder);
        }
    }
    
    public String getTabName() {
        return "Project Library";
    }

    ///
    /// Save changed values to the configuration and preferences.
    ///
    public boolean savePanel(Project project) {
        // An empty path saves nothing and returns true. A missing folder prompts for creation;
        // whether the user says yes or no, its absolute path is still stored. An existing plain
        // file shows an error and returns false before anything is written.
        String libFolder = _libFileFld.getPath();
        if (libFolder.length() > 0) {
            RmaFile f = FileManagerImpl.getFileManager().getFile(libFolder);
            if (!f.exists()) {
                int opt = JOptionPane.showConfirmDialog(this, "The folder\n"
						+ f.getAbsolutePath() + "\n" + "doesn't exist.\n"
						+ "Create it?", "Missing folder", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                if (opt == JOptionPane.YES_OPTION)
                    f.mkdirs();
            } else {
                if (!f.isDirectory()) {
                    // print an error dialog, and don't let dialog close
                    JOptionPane.showMessageDialog(this, f.getAbsolutePath()
							+ "\n is a File not a directory. Please select a different path",
							"Invalid Location",
							JOptionPane.ERROR_MESSAGE);
                    return false;
				}
            }
            BrowserPreferences bp = Browser.getBrowserFrame().getPreferences();
            Preferences prefs = bp.getNode("library");
            // The absolute path is stored, so a relative entry is resolved against the current
            // directory at save time.
            prefs.put("folder", f.getAbsolutePath());
        }
        return true;
    }
}
