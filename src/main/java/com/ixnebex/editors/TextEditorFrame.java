/*
 * Shows an Identifier's file, or plain text, in a top-level window: a read-only path field above a
 * TextEditorPanel that does the loading, editing and saving. The panel subclass sends its Save As
 * request back to saveFileAsAction, which picks a file, saves it and then points _identifier, the
 * panel and the path field at it. The window does nothing by itself when closed; closing is left
 * to the panel's closeAction.
 */
package com.ixnebex.editors;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec.client.TextEditorPanel;
import hec.io.Identifier;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTextField;

public class TextEditorFrame extends RmaJFrame {

    private TextEditorPanel _editorPanel;
    private RmaJTextField _filenameTxt;
    /**
     * The identifier for the file being displayed.
     */
    private Identifier _identifier;

    public TextEditorFrame(Identifier id, boolean editable) {
        buildControls(id, editable);
    }

    /**
     * Displays the text in <code>id</code> in a JFrame.
     *
     * @param id The identifier which the text data is stored.
     */
    protected void buildControls(Identifier id, boolean editable) {
        _identifier = id;
        getContentPane().setLayout(new GridBagLayout());
        JLabel label = new JLabel("File:");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(label, gbc);

        _filenameTxt = new RmaJTextField();
        _filenameTxt.setEditable(false);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.insets(5, 0, 0, 5);
        getContentPane().add(_filenameTxt, gbc);

        // Overriding saveAsAction routes the panel's Save As through this window's chooser and
        // bookkeeping.
        _editorPanel = new TextEditorPanel(id, editable, true) {
            public void saveAsAction() {
                TextEditorFrame.this.saveFileAsAction();
            }
        };

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = RmaInsets.insets(0, 0, 0, 0);
        getContentPane().add(_editorPanel, gbc);
        _editorPanel.createMenus();
        addWindowListener(
            new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    _editorPanel.closeAction();
                }
            });
        // A null id leaves the path field blank.
        if (id != null) {
            _filenameTxt.setText(id.getPath());
        }
        // With the default close disabled, closeAction alone decides what happens when the window
        // is closed.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        _editorPanel.init();
    }

    /**
     * Works with or without an _identifier. After saving, the identifier, the panel and the path field
     * all point to the chosen file.
     */
    public void saveFileAsAction() {
        // With no identifier the chooser starts in the user's default directory with nothing
        // preselected.
        File f = _identifier != null ? (File)_identifier.getFile() : null;
        JFileChooser chooser = new JFileChooser(f);
        chooser.setSelectedFile(f);
        chooser.setDialogTitle("Save As");
        int opt = chooser.showSaveDialog(this);
        if (opt == JFileChooser.APPROVE_OPTION) {
            f = chooser.getSelectedFile();
            if (f == null) return;
            // Choosing an existing file needs a yes; any other answer cancels the whole save.
            if (f.exists()) {
                opt = JOptionPane.showConfirmDialog(this,"File " + f.getAbsolutePath() + " already exists. overwrite?", "File Exists", JOptionPane.YES_NO_OPTION);
                if (opt != JOptionPane.YES_OPTION) return;
            }
            RmaFile file = FileManagerImpl.getFileManager().getFile(f.getAbsolutePath());
            _editorPanel.saveAction(file);
            // The new Identifier is named by the file's short name and given the RmaFile
            // separately; the path field then shows whatever path the identifier reports.
            _identifier = new Identifier(file.getName());
            _identifier.setFile(file);
            _editorPanel.setIdentifier(_identifier);
            _filenameTxt.setText(_identifier.getPath());
        }
    }

    public String getFilename() {
        // Empty string when there is no identifier or it holds no file.
        if (_identifier != null && _identifier.getFile() != null) {
            return ((File) _identifier.getFile()).getAbsolutePath();
        }
        return "";
    }


    public boolean reloadForm() {
        return _editorPanel.reloadForm();
    }

    /**
     * Reload text from <code>id</code> into text area.
     * @param id
     * @see hec.client.TextEditorPanel#fillForm
     */
    public boolean fillForm(Identifier id) {
        // A null id keeps the previous identifier and path but is still passed to the panel.
        if (id != null) {
            _identifier = id;
            _filenameTxt.setText(id.getPath());
        }
        return _editorPanel.fillForm(id);
    }

    /**
     * Reload text from <code>text</code> into text area.
     * @param text
     * @see hec.client.TextEditorPanel#fillForm
     */
    public void fillForm(String text) {
        // Clears only the path field; _identifier is kept, so getFilename still returns the
        // earlier file's path.
        _filenameTxt.setText("");
        _editorPanel.fillForm(text);
    }

    /**
     * Returns the editor panel's selection block.
     */
    public String getSelectionBlock() {
        return _editorPanel.getSelectionBlock();
    }

    public void setEditorFont(Font f) {
        _editorPanel.setEditorFont(f);
    }

    public Font getEditorFont() {
        return _editorPanel.getEditorFont();
    }

}
