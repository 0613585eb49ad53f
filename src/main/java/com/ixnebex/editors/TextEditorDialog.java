package com.ixnebex.editors;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec.client.TextEditorPanel;
import hec.io.Identifier;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

/**
 * The TextEditorDialog class implements a simple form for displaying a file. The
 * file can be saved from this form.
 *
 * @see TextEditor
 */
@SuppressWarnings("serial")
public class TextEditorDialog extends RmaJDialog {

    private TextEditorPanel _editorPanel;
    private RmaJTextField _filenameTxt;
    /**
     * The identifier for the file being displayed.
     */
    private Identifier _identifier;

    /**
     * Creates a new Form using the file information stored in <code>Identifier
     * id</code>. The form will be associated with <code>parent</code>
     * <code>Frame</code>.
     *
     * @param parent The parent this form will be associated with.
     * @param id  The Identifier with which to read the text displayed.
     */
    public TextEditorDialog(Frame parent, boolean modal, Identifier id, boolean editable) {
        super(parent, modal);
        buildControls(id, editable);
    }

    public TextEditorDialog(Dialog parent, boolean modal, Identifier id, boolean editable) {
        super(parent, modal);
        buildControls(id, editable);
    }

    /**
     * Displays the text in <code>id</code> in a dialog.
     *
     * @param id  The identifier which the text data is stored.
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

        _editorPanel = new TextEditorPanel(id, editable, true) {
            public void saveAsAction() {
                TextEditorDialog.this.saveFileAsAction();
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
        // DO_NOTHING_ON_CLOSE leaves closing up to the panel's closeAction, which the
        // windowClosing listener calls. That gives the panel a chance to act on unsaved edits
        // before anything is disposed.
        _editorPanel.createMenus();
        addWindowListener(
            new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    _editorPanel.closeAction();
                }
            });
        if (id != null) {
            _filenameTxt.setText(id.getPath());
        }
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        _editorPanel.init();
    }

    /**
     * Starts from _identifier's file when there is one. If the chosen file exists, the user must confirm. The identifier
     * is rebuilt from the new file's short name and given to the panel, so later saves and reloads
     * use the new path.
     */
    public void saveFileAsAction() {
        File f = _identifier != null ? (File)_identifier.getFile() : null;
        JFileChooser chooser = new JFileChooser(f);
        chooser.setSelectedFile(f);
        chooser.setDialogTitle("Save As");
        int opt = chooser.showSaveDialog(this);
        if (opt == JFileChooser.APPROVE_OPTION) {
            f = chooser.getSelectedFile();
            if (f == null) return;
            if (f.exists()) {
                opt = JOptionPane.showConfirmDialog(this,"File " + f.getAbsolutePath() + " already exists. overwrite?", "File Exists", JOptionPane.YES_NO_OPTION);
                if (opt != JOptionPane.YES_OPTION) return;
            }
            RmaFile file = FileManagerImpl.getFileManager().getFile(f.getAbsolutePath());
            _editorPanel.saveAction(file);
            _identifier = new Identifier(file.getName());
            _identifier.setFile(file);
            _editorPanel.setIdentifier(_identifier);
            _filenameTxt.setText(_identifier.getPath());
        }
    }

    /**
     * Returns an empty string, not null, when there is no identifier or no file.
     */
    public String getFilename() {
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
