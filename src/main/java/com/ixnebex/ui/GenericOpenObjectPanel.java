/*
 * Lets the user pick a file through a read-only name box and a file text field with a browse
 * button, laid out on a grid bag. configurePanel stores the filters and the all-files choice, and
 * browseAction applies them to a chooser borrowed from the browser frame. An approved selection
 * fills both text fields. getSelectedFile and getSelectedName then read whatever the fields hold
 * at the moment they are called.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Panel for getting file information to open (e.g. maps, models)
 */
public class GenericOpenObjectPanel extends JPanel {
    
    protected RmaJTextField _nameFld;
    protected JLabel _fileLabel;
    protected RmaJTextField _fileTxt;
    protected JButton _browseButton;
    protected JFileChooser _chooser;
    private int _mode;
    /**
     * Holds FileFilter objects or String patterns; browseAction turns each String into a filter
     * and skips entries of any other type.
     */
    private List _filters = new ArrayList();
    private boolean _allowAllFileFilter;
    /**
     * No shown code changes this, so the chooser is limited to plain files.
     */
    private int _selectionMode = JFileChooser.FILES_ONLY;

    public GenericOpenObjectPanel() {
        super(new GridBagLayout());
        createControls();
    }
    
    protected void createControls() {
        //////// name
        JLabel label = BrowserI18n.getI18n("FileSelectorPanel.NameLabel").createJLabel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = RmaInsets.insets(5, 5, 0,0);
        add(label, gbc);
        _nameFld = new RmaJTextField();
        // Read-only because browseAction fills it from the chosen file.
        _nameFld.setEditable(false);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.gridx = 1;
        gbc.insets = RmaInsets.insets(5, 0, 0,0);
        add(_nameFld, gbc);
        
        //////// file
        _fileLabel = BrowserI18n.getI18n("FileSelectorPanel.FileLabel").createJLabel();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        // Row 3 puts the file row below the name row, whose gridy is left relative.
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 5, 0,0);
        add(_fileLabel, gbc);
        // Nested panel so the text field and browse button share column 1 of the outer grid.
        JPanel panel = new JPanel(new GridBagLayout());
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.001;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 0, 0,0);
        add(panel, gbc);
        _fileTxt = new RmaJTextField(30);
        _fileLabel.setLabelFor(_fileTxt);
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(0, 0, 0,0);
        panel.add(_fileTxt, gbc);
        _browseButton = BrowserI18n.getI18n("FileSelectorPanel.Elipses").createJButton();
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.insets = RmaInsets.insets(0, 2, 0,2);
        panel.add(_browseButton, gbc);
        
        _browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browseAction();
            }
        });
    }
    
    protected void browseAction() {
        String currentDir = _fileTxt.getText();
        // The chooser is fetched once and reused, so the text field seeds its starting directory
        // only on the first browse; an empty field passes null instead of an empty string.
        if (_chooser == null) {
             _chooser = Browser.getBrowserFrame().getFileChooser(currentDir.length() > 0 ? currentDir : null);
        } 
        // Mode, filters and the all-files option are reapplied on every browse because the chooser
        // comes from the frame and is not owned by this panel.
        _chooser.setFileSelectionMode(_selectionMode);
        _chooser.resetChoosableFileFilters();
        _chooser.setAcceptAllFileFilterUsed(_allowAllFileFilter);
        // Filters are cleared and added again on every browse, so the reused chooser lists each
        // filter once.
        for (int i = 0; i < _filters.size(); ++i) {
            Object obj = _filters.get(i);
            if (obj instanceof FileFilter) {
                _chooser.addChoosableFileFilter((FileFilter)obj);
            }
            else if (obj instanceof String) {
                // A String entry becomes a filename filter with an empty description.
                RMAFilenameFilter filter = new RMAFilenameFilter((String)obj, "");
                _chooser.addChoosableFileFilter(filter);
            }
        }

        int ret = _chooser.showOpenDialog(this);
        if (ret == JFileChooser.APPROVE_OPTION) {
            File f = _chooser.getSelectedFile();
            // With no selected file, both fields keep their previous text.
            if (f != null) {
                _fileTxt.setText(f.getAbsolutePath());
                // The name box gets the file name with its extension removed by RMAIO, taken from
                // the same absolute path.
                _nameFld.setText(RMAIO.getFileNameNoExtension(f.getAbsolutePath()));
            }
        }
    }

    public void configurePanel(List filters, boolean allowAllFileFilter) {
        if (filters != null) {
            // Appends to any filters already stored, so a second call extends the list rather than
            // replacing it; null leaves the list as it was.
            _filters.addAll(filters);
        }
        _allowAllFileFilter = allowAllFileFilter;
    }
    
    public RmaFile getSelectedFile() {
        // Returns null when the field is empty; otherwise the file manager is asked for whatever
        // path the field holds, whether typed or browsed.
        if (_fileTxt.getText().length() > 0) {
            RmaFile f = FileManagerImpl.getFileManager().getFile(_fileTxt.getText());
            return f;
        }
        return null;
    }

    /** Return the name in the name box. */
    public String getSelectedName() {
        return _nameFld.getText();
    }
    
    
    /**
     * Sets the file text, which seeds the chooser's starting directory if no browse has happened
     * yet; null clears the field.
     */
    public void setDirectory(String directory) {
        if (directory != null) {
            _fileTxt.setText(directory);
        } else {
            _fileTxt.setText("");
        }
    }

}
