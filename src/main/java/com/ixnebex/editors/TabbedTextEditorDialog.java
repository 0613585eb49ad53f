/*
 * Shows text files in a dialog. It starts with a single editor panel placed directly in the
 * content pane and switches to a tabbed pane once a second file or block of text is added.
 * Interface calls such as fill, reload, save-as, file name and font go to the selected panel: the
 * selected tab once tabbing has begun, otherwise the first panel. Each new panel is appended to
 * the panel list and to the tabs in the same step, so list index and tab index stay equal. Closing
 * the window asks every panel to close. Each EditorPanel's Save As calls back into the dialog,
 * which picks the target file and then gives the panel a new identifier.
 */
package com.ixnebex.editors;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec.client.TextEditorPanel;
import hec.io.HecFile;
import hec.io.Identifier;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public class TabbedTextEditorDialog extends RmaJDialog implements TextEditorIfc {

    /**
     * Stays null until a second editor is added; whether it is null is how the class tells if the
     * single untabbed panel is still in use.
     */
    private JTabbedPane _tabbedPane;    
    /**
     * Panels in the order they were opened; once tabbing starts, index i here is also tab index i,
     * which addEditorPanel relies on when it selects an already open file.
     */
    private List<EditorPanel> _panels = new ArrayList<EditorPanel>();
    private AbstractAction _addFileAction;
    /**
     * Created on the first Add File and then reused, so later openings start in the directory
     * visited last.
     */
    private JFileChooser _chooser;
            
    public TabbedTextEditorDialog(Frame parent, boolean modal, Identifier id, boolean editable) {
        super(parent, modal);
        buildControls(id, editable);
    }

    public TabbedTextEditorDialog(Dialog parent, boolean modal, Identifier id, boolean editable) {
        super(parent, modal);
        buildControls(id, editable);
    }
    
    /**
     * The menu bar is checked only after panel.createMenus(), so the Add File item is added only
     * if a menu bar exists by then.
     */
    protected void buildControls(Identifier id, boolean editable) {         
        getContentPane().setLayout(new GridBagLayout());
        
        EditorPanel panel = new EditorPanel(id, editable);
        _panels.add(panel);
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.;
        gbc.weighty = 1.;
        gbc.insets = RmaInsets.insets(5, 5, 5, 5);      // top   left   bottom   right
        getContentPane().add(panel, gbc);
        
        panel.createMenus();
        
        JMenuBar mbar = getJMenuBar();        
        if (mbar != null) {                                    
            addNewFileAction();
        }                   
        addListeners();
        // Closing is handled only by the window listener from addListeners, which calls
        // closeAction on every panel; nothing here hides or disposes the dialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }      
            
    /**
     * Puts "Add File..." at the top of the first menu; does nothing when the bar has no menus.
     */
    private void addNewFileAction() {    
        JMenuBar mbar = getJMenuBar();
        int cnt = mbar.getMenuCount();
        if (cnt == 0) {
            return;
        }
        _addFileAction = new AbstractAction("Add File...") {

            @Override
            public void actionPerformed(ActionEvent e) {
                addFileAction();
            }
        };
        JMenu menu = mbar.getMenu(0);                
        menu.insert(_addFileAction, 0);        
    }    
        
    /**
     * The chooser starts at the first panel's file path. An approved file is resolved through the
     * file manager and opened editable only if it is writable; a file that is already open is just
     * selected by addEditorPanel.
     */
    protected void addFileAction() {
        if (_chooser == null) {
            String path = _panels.get(0).getFileName();
            _chooser = new JFileChooser(path);
        }
        
        int opt = _chooser.showOpenDialog(this);
        if (opt == JFileChooser.APPROVE_OPTION) {
            File file = _chooser.getSelectedFile();
            RmaFile rmaFile = FileManagerImpl.getFileManager().getFile(file.getAbsolutePath());
            Identifier id = new Identifier( rmaFile.getAbsolutePath(), rmaFile );
            addFile(id, rmaFile.canWrite());
        }        
    }
               
    private void addListeners() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                for (int i = 0; i < _panels.size(); i++) {
                    _panels.get(i).closeAction();
                }                
            }                
        });                   
    }
    
    /**
     * Goes to the selected panel, which calls back into saveFileAsAction(EditorPanel) below.
     */
    @Override
    public void saveFileAsAction() {
        EditorPanel panel = getSelectedEditorPanel();
        panel.saveFileAsAction();
    }

    /**
     * Opens a save dialog preset to the panel's current file and asks before overwriting an
     * existing file. It then saves through the panel and replaces the panel's identifier, so the
     * file field shows the new path. Cancelling or declining the overwrite leaves the panel
     * unchanged.
     */
    public void saveFileAsAction(EditorPanel panel) {
        File f = (File) panel.getFile();            
        JFileChooser chooser = new JFileChooser(f);
        chooser.setSelectedFile(f);
        chooser.setDialogTitle("Save As");                    
        int opt = chooser.showSaveDialog(this);
        if (opt == JFileChooser.APPROVE_OPTION) {
            f = chooser.getSelectedFile();
            if (f == null) {
                return;
            }
            if (f.exists()) {
                opt = JOptionPane.showConfirmDialog(this,
                        "File " + f.getAbsolutePath() + " already exists. overwrite?",
                        "File Exists",
                        JOptionPane.YES_NO_OPTION);
                if (opt != JOptionPane.YES_OPTION) {
                    return;
                }
            }
            RmaFile file = FileManagerImpl.getFileManager().getFile(f.getAbsolutePath());                        
            panel.saveAction(file);    
            // The new identifier carries the chosen file, so getFileName and getFile report the
            // saved location from now on.
            Identifier identifier = new Identifier( file.getName() );
            identifier.setFile( file );
            panel.setIdentifier( identifier);                        
        }        
    }

    @Override
    public String getFilename() {
        EditorPanel panel = getSelectedEditorPanel();
        return panel.getFileName();
    }    
    
    /**
     * Before any tab exists, panel 0 is the only panel. Afterwards the tab pane's selected
     * component is used, which is null when no tab is selected; tabChanged checks for that.
     */
    private EditorPanel getSelectedEditorPanel() {
        EditorPanel panel;
        if (_tabbedPane != null) {
            panel = (EditorPanel)_tabbedPane.getSelectedComponent();
        } else {
            panel = _panels.get(0);
        }
        return panel;
    }
            
    @Override
    public boolean reloadForm() {
        EditorPanel panel = getSelectedEditorPanel();
        return panel.reloadForm();
    }

    @Override
    public boolean fillForm(Identifier id) {
        EditorPanel panel = getSelectedEditorPanel();
        return panel.fillPanel(id);
    }

    @Override
    public void fillForm(String text) {
        EditorPanel panel = getSelectedEditorPanel();
        panel.fillForm(text);
    }        
    
    /**
     * Uses the identifier's name if it is non-empty, otherwise the file part of its path as
     * returned by RMAIO.getFileFromPath, otherwise "untitled". A null identifier, as for a plain
     * text panel, gives "untitled".
     */
    private static String getEditorPanelTitle(Identifier id) {
        if (id != null) {
            if (id.getName() == null || id.getName().isEmpty()) {                
                String path = id.getPath();
                if (path == null || path.isEmpty()) {
                    return "untitled";
                } else {
                    return RMAIO.getFileFromPath(path);
                }
            }
            return id.getName();
        }
        return "untitled";
    }
    
    public void addFile(Identifier id, boolean editable) {        
        addEditorPanel(id, editable);        
    }

    /**
     * Opens a read-only panel with no identifier. Because getEditor never matches a null
     * identifier, each call opens a new tab even for the same text.
     */
    public void addFile(String text) {
        EditorPanel editorPanel = addEditorPanel(null, false);
        editorPanel.fillForm(text);        
    }
        
    private EditorPanel addEditorPanel(Identifier id, boolean editable) {
        int idx = getEditor(id);
        // A file that is already open is selected rather than opened a second time. Before tabbing
        // has started, the untabbed panel that shows it is simply returned.
        if (idx > -1) {
            if (_tabbedPane != null) {
                _tabbedPane.setSelectedIndex(idx);
            }
            return _panels.get(idx);
        }                      
        // The first time a second panel is needed, the single panel is moved from the content pane
        // into a new tabbed pane as tab 0, with the same layout constraints. This keeps _panels
        // and the tab indexes aligned.
        if (_tabbedPane == null) {
            EditorPanel panel = _panels.get(0);
            getContentPane().remove(panel);
            _tabbedPane = new JTabbedPane();
            // The listener is registered before any tab is added, so the tab selections made below
            // already run tabChanged.
            addTabPaneListeners();
            
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridheight = 1;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1.;
            gbc.weighty = 1.;
            gbc.insets = RmaInsets.insets(5, 5, 5, 5);      // top   left   bottom   right
            getContentPane().add(_tabbedPane, gbc);
        
            String panelTitle = getEditorPanelTitle(panel.getIdentifier());
            _tabbedPane.add(panelTitle, _panels.get(0));                    
        }               
        String title = getEditorPanelTitle(id);
        EditorPanel newPanel = new EditorPanel(id, editable);
        _panels.add(newPanel);
        
        _tabbedPane.addTab(title, newPanel);
        // Selecting the new tab fires the change listener, so the new panel's menus are created
        // through tabChanged.
        _tabbedPane.setSelectedComponent(newPanel); 
        return newPanel;        
    }
    
    private void addTabPaneListeners() {
        if (_tabbedPane == null) {
            return;
        }
        
        _tabbedPane.addChangeListener( e -> tabChanged());        
    }
    
    /**
     * Rebuilds the menus for the newly selected panel, so menu actions act on the tab the user
     * sees.
     */
    protected void tabChanged() {
        EditorPanel panel = getSelectedEditorPanel();
        if (panel == null) {
            return;
        }
        panel.createMenus();
    }
    
    /**
     * Linear search using Identifier.equals against each panel's identifier; returns -1 when
     * nothing matches or the id is null.
     */
    private int getEditor(Identifier id) {
        if (id == null) {
            return -1;
        }
        
        for (int i = 0; i < _panels.size(); i++) {
            EditorPanel panel = _panels.get(i);
            // panels showing plain text have no identifier
            if (id.equals(panel.getIdentifier())) {
                return i;
            }
        }
        return -1;
    }
       
    public String getSelectionBlock() {
        EditorPanel panel = getSelectedEditorPanel();
        return panel.getSelectionBlock();
    }
    
    public void setEditorFont(Font f) {
        EditorPanel panel = getSelectedEditorPanel();
        panel.setEditorFont(f);
    }
    
    public Font getEditorFont() {
        EditorPanel panel = getSelectedEditorPanel();
        return panel.getEditorFont();
    }
    
    /**
     * Shows a read-only "File:" field above a TextEditorPanel and keeps the identifier of the
     * content being shown.
     */
    class EditorPanel extends JPanel {

        private Identifier _id;
        private TextEditorPanel _editorPanel;
        private RmaJTextField _filenameTxt;

        /**
         * buildPanel must run before init because it creates _editorPanel; the file field is
         * filled only when an identifier is given.
         */
        EditorPanel(Identifier id, boolean editable) {
            super(new GridBagLayout());
            _id = id;
            buildPanel(editable);
            if (id != null) {
                _filenameTxt.setText(id.getPath());
            }
            _editorPanel.init();
        }

        public Identifier getIdentifier() {
            return _id;
        }

        public void buildPanel(boolean editable) {
            JLabel label = new JLabel("File:");

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridheight = 1;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.;
            gbc.weighty = 0.;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);      // top   left    bottom   right
            add(label, gbc);

            _filenameTxt = new RmaJTextField();
            _filenameTxt.setEditable(false);
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridheight = 1;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.;
            gbc.weighty = 0.;
            gbc.insets = RmaInsets.insets(5, 0, 0, 5);      // top   left    bottom   right
            add(_filenameTxt, gbc);

            // Overrides Save As so the editor's own save-as command goes through the dialog's
            // chooser and overwrite check.
            _editorPanel = new TextEditorPanel(_id, editable, true) {
                public void saveAsAction() {
                    EditorPanel.this.saveFileAsAction();
                }
            };

            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridheight = 1;
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1.;
            gbc.weighty = 1.;
            gbc.insets = RmaInsets.insets(0, 0, 0, 0);      // top   left    bottom   right
            add(_editorPanel, gbc);
        }
        
        public Font getEditorFont() {
            return _editorPanel.getEditorFont();
        }
        
        public void setEditorFont(Font f) {
            _editorPanel.setEditorFont(f);
        }

        public String getSelectionBlock() {
            return _editorPanel.getSelectionBlock();
        }

        /**
         * Clears the file field because the text shown has no file behind it.
         */
        public void fillForm(String text) {
            _filenameTxt.setText("");
            _editorPanel.fillForm(text);
        }

        /**
         * Returns an empty string when there is no identifier or file; otherwise casts the file to
         * File for its absolute path.
         */
        public String getFileName() {
            if (_id == null || _id.getFile() == null) {
                return "";
            }
            return ((File) _id.getFile()).getAbsolutePath();
        }

        /**
         * Replaces the identifier; a null one clears the file field. The result is whatever the
         * editor's fillForm reports.
         */
        public boolean fillPanel(Identifier id) {
            _id = id;
            if (id != null) {
                _filenameTxt.setText(id.getPath());
            } else {
                _filenameTxt.clearPerformed();
            }
            return _editorPanel.fillForm(id);
        }

        public boolean reloadForm() {
            return _editorPanel.reloadForm();        
        }
        
        /**
         * Unlike fillPanel this does not reload the text, and it expects a non-null identifier,
         * since it reads the path right away.
         */
        public void setIdentifier(Identifier identifier) {
            _id = identifier;
            _filenameTxt.setText(_id.getPath());
        }
        
        public void saveAction(RmaFile file) {
            _editorPanel.saveAction(file);
        }
        
        public void createMenus() {
            _editorPanel.createMenus();            
        }
        
        public void closeAction() {
            _editorPanel.closeAction();
        }
        
        /**
         * Null when the panel has no identifier, as for plain text panels.
         */
        public HecFile getFile() {
            return _id != null ? _id.getFile() : null;
        }

        protected void saveFileAsAction() {
            TabbedTextEditorDialog.this.saveFileAsAction(this);
        }
    }
    
}
