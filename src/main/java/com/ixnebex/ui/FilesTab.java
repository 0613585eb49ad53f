/*
 * Shows the current project's files in a Swing tree grouped by folder: the project file under its
 * directory, each map file and each manager file, plus text-only entries for non-transitory
 * managers that have no file. fillPanel rebuilds the tree from scratch each time the panel is
 * shown or the refresh key is pressed, and uses findFolderNode to place each file under an
 * existing or new folder node. When a map window is activated, updateActiveNodes stores in
 * _activeNodes the paths of the files drawn in that map, and the cell renderer reads that list to
 * show those entries in bold. A double-click opens a file with the system's associated
 * application, and a right-click offers edit and properties items that come back through
 * actionPerformed.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.MapWindow;
import com.ixnebex.editors.FilePropertiesEditor;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.map.event.MapWindowActivatedListener;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import hec.io.FileTypesFilter;
import hec.io.HecFile;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import rma.swing.RmaInsets;
import rma.swing.RmaJObjectMenuItem;
import rma.util.RMAIO;

/**
 * Implements ActionListener so the popup menu items can call back here, and
 * MapWindowActivatedListener so the bold entries follow the active map window.
 */
public class FilesTab extends JPanel implements ActionListener, MapWindowActivatedListener {

    private javax.swing.JTree _filesTree;
    /**
     * Hidden root whose children are the top-level folder nodes; it is cleared at the start of
     * every fillPanel.
     */
    private DefaultMutableTreeNode _filesTreeRoot;
    /**
     * The same model the tree uses, kept so getNodeForFile and nodeChanged can reach it directly.
     */
    private DefaultTreeModel _model;

    /**
     * Absolute path strings of the files drawn in the active map window; a path is added once per
     * matching glyph, so duplicates can occur.
     */
    private List _activeNodes = new ArrayList();

    /**
     * Creates a new instance of FilesTab
     */
    public FilesTab() {
        // GridBagLayout is required because buildControls adds the scroll pane with
        // GridBagConstraints.
        super(new GridBagLayout());

        // buildControls must run first, since addListeners attaches a mouse listener to the
        // _filesTree it creates.
        buildControls();
        addListeners();
    }

    protected void buildControls() {
        _filesTreeRoot = new DefaultMutableTreeNode("root");
        _model = new DefaultTreeModel(_filesTreeRoot);
        // The anonymous subclass gives the absolute path of the folder or file under the pointer
        // as the tooltip; placeholder entries and empty space give null, so no tooltip appears.
        _filesTree = new JTree(_model) {
            @Override
            public String getToolTipText(MouseEvent e) {
                TreePath path = _filesTree.getPathForLocation(e.getX(), e.getY());
                if (path == null) {
                    return null;
                }
                Object obj = path.getLastPathComponent();
                if (obj instanceof FolderNode) {
                    FolderNode fnode = (FolderNode) obj;
                    return fnode.getFolderPath();
                } else if (obj instanceof FileNode) {
                    FileNode node = (FileNode) obj;
                    return node.getFilePath();
                }
                return null;
            }
        };
        // Setting any tooltip text registers the tree with the ToolTipManager; without it the
        // overridden getToolTipText(MouseEvent) would never be called.
        _filesTree.setToolTipText(" ");
        // With the root hidden, the project directory and the other folder nodes appear as the
        // top-level rows.
        _filesTree.setRootVisible(false);
        _filesTree.setCellRenderer(new FilesTreeCellRenderer());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // BOTH fill with weights of 1 lets the scroll pane take all the extra space in the panel.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = RmaInsets.insets(5, 5, 5, 5);

        add(new JScrollPane(_filesTree), gbc);
    }

    protected void addListeners() {
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // The tree is rebuilt every time the tab becomes visible, so changes to the
                // project made while it was hidden show up.
                fillPanel(Browser.getBrowserFrame().getCurrentProject());
            }
        });
        _filesTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                TreePath path = _filesTree.getPathForLocation(e.getX(), e.getY());
                if (path == null) {
                    return;
                }
                Object node = path.getLastPathComponent();
                RmaFile file = null;
                // File and folder nodes both carry an RmaFile; placeholder entries are plain
                // DefaultMutableTreeNodes, give null and are ignored.
                if (node instanceof FileNode) {
                    FileNode fnode = (FileNode) node;
                    file = fnode.getFile();
                } else if (node instanceof FolderNode) {
                    FolderNode fnode = (FolderNode) node;
                    file = fnode.getFile();
                }
                if (file == null) {
                    return;
                }
                // The double-click test comes first, so a double right-click opens the file rather
                // than showing the menu.
                if (e.getClickCount() == 2) {
                    fileEditAction(file);
                } else if (e.isPopupTrigger()
                        || SwingUtilities.isRightMouseButton(e)) {
                    // isPopupTrigger is not reliably true in mouseClicked on every platform, so a
                    // right-button click is accepted as well.
                    JPopupMenu popup = new JPopupMenu();
                    // Each item carries the file, so actionPerformed can read it back; the action
                    // command decides which action runs.
                    JMenuItem menuItem = new RmaJObjectMenuItem(BrowserI18n.getI18n("BrowserFrame.EditMenu").getText(), file);
                    menuItem.setActionCommand("fileEditAction");
                    menuItem.addActionListener(FilesTab.this);
                    popup.add(menuItem);
                    menuItem = new RmaJObjectMenuItem(BrowserI18n.getI18n("Properties.MenuItem").getText(), file);
                    menuItem.setActionCommand("filePropertiesAction");
                    menuItem.addActionListener(FilesTab.this);
                    popup.add(menuItem);
                    popup.show(_filesTree, e.getX(), e.getY());
                }
            }
        });
        // action for Refresh key
        KeyStroke key = BrowserI18n.getI18n("RefreshKey").getKeyStroke();
        // The refresh binding is installed only when the resources define a keystroke. It uses the
        // panel's default input map, so it fires only while the panel itself has focus.
        if (key != null) {
            Action filterAction
                    = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    fillPanel(Browser.getBrowserFrame().getCurrentProject());
                }
            };
            getActionMap().put("refresh", filterAction);
            getInputMap().put(key, "refresh");
        }

        // The help ID comes from the configuration and defaults to "file_tab_htm".
        String helpFile = ConfigurationManager.getString("fileTabHelp", "file_tab_htm");
        CSH.setHelpIDString(this, helpFile);
        Browser.getBrowserFrame().addMapWindowActivatedListener(this);
    }

    public void fileEditAction(RmaFile file) {
        try {
            // The suffix test is case-sensitive: "data.dbf" takes the temp-copy path, while
            // "DATA.DBF" goes straight to Desktop.open.
            if (file.getName().endsWith(".dbf")) {
                openDBFFileWithDefaultAssociatedSystemEditor(file);
            } else {
                Desktop.getDesktop().open(file);
            }
        } catch (IOException | UnsupportedOperationException e1) {
            // no system application takes the file: the program's own editor opens it
            e1.printStackTrace();
            Browser.getBrowserFrame().openFile(file);
        }
    }

    public void filePropertiesAction(RmaFile file) {
        // Building the editor with the browser frame and the file is the whole action; nothing
        // else is done with it here.
        FilePropertiesEditor fileProperties = new FilePropertiesEditor(Browser.getBrowserFrame(), file);
    }

    /**
     * The project must not be null, because it is dereferenced at once.
     */
    public void fillPanel(Project project) {
        _filesTreeRoot.removeAllChildren();

        // With no project file the tree stays empty, but the model is still notified so that the
        // view drops the old rows.
        if (project.getProjectFile() == null) {
            ((DefaultTreeModel) _filesTree.getModel()).nodeStructureChanged(_filesTreeRoot);
            return;
        }
        String projectPath;

        projectPath = project.getProjectFile().getParent();
        projectPath = projectPath.replace('\\', '/');

        // The project directory becomes the first top-level folder and holds the project file.
        // Later files under that directory are placed beneath it by findFolderNode.
        RmaFile projectDir = FileManagerImpl.getFileManager().getFile(project.getProjectFile().getParent());
        FolderNode projectPathNode = new FolderNode(projectDir);
        FileNode file = new FileNode(projectPathNode, project.getProjectFile());
        projectPathNode.add(file);

        _filesTreeRoot.add(projectPathNode);

        // add maps
        List maps = project.getMaps();
        // Map files are added without a duplicate check, so each map gets its own node.
        for (int i = 0; i < maps.size(); ++i) {
            MapObjectInterface moi = (MapObjectInterface) maps.get(i);
            MapIdentifier mapId = moi.getMapIdentifier();
            java.lang.String path = mapId.getPath();
            RmaFile mapFile = (RmaFile) mapId.getFile();

            // Returns the folder node that should hold this file, and creates it if needed.
            FolderNode folder = findFolderNode(mapFile);
            DefaultMutableTreeNode node = new FileNode(folder, mapFile);
            folder.add(node);
        }

        List managers = project.getManagerProxyList();
        for (int i = 0; i < managers.size(); ++i) {
            ManagerProxy proxy = (ManagerProxy) managers.get(i);
            RmaFile mgrFile = proxy.getFile();
            if (mgrFile != null) {
                String mgrPath = mgrFile.getAbsolutePath();
                mgrPath = mgrPath.replace('\\', '/');
                FolderNode folder = findFolderNode(mgrFile);
                // A manager whose file is already listed, for example one shared with a map or
                // with another manager, reuses that node, so the file appears once.
                DefaultMutableTreeNode node = findFileNode(folder, mgrFile);
                if (node == null) {
                    node = new FileNode(folder, mgrFile);
                    folder.add(node);
                }
            } else {
                // Managers with no file get a text-only "<name> unknown file" entry under the
                // project directory unless they are transitory. These entries have no tooltip, no
                // click actions and are never bold.
                if (!proxy.isTransitory()) {
                    DefaultMutableTreeNode node = new DefaultMutableTreeNode(proxy.getName() + " unknown file");
                    projectPathNode.add(node);
                }
            }
        }
        ((DefaultTreeModel) _filesTree.getModel()).nodeStructureChanged(_filesTreeRoot);
        expandAll();
    }

    /**
     * Looks only at the direct children of the folder and compares paths with RMAIO.pathsEqual. A
     * comparison that throws is logged and that child is skipped; the method returns null when
     * nothing matches.
     */
    protected DefaultMutableTreeNode findFileNode(FolderNode folder, RmaFile mgrFile) {

        String mgrPath = mgrFile.getAbsolutePath();
        for (int i = 0; i < folder.getChildCount(); ++i) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) folder.getChildAt(i);
            if (node instanceof FileNode) {
                FileNode fileNode = (FileNode) node;
                String filePath = fileNode.getFilePath();
                try {
                    if (RMAIO.pathsEqual(filePath, mgrPath)) {
                        return fileNode;
                    }
                } catch (Exception e) {
                    System.out.println("findFileNode:Exception " + e);
                    System.out.println("findFileNode:mgrFile=" + mgrFile);
                }
            }
        }
        return null;
    }

    /**
     * Finds the deepest existing folder that the path falls under, or adds a new top-level folder
     * for the file's parent. If a folder is found but its relative path to the file differs from
     * the bare file name, the file is not directly inside it. A folder node for the file's
     * immediate parent is then added under it, and later files in that directory find the new node
     * through the recursive search.
     */
    protected FolderNode findFolderNode(RmaFile file) {
        String path = file.getAbsolutePath();
        FolderNode folder = findFolderNode(_filesTreeRoot, path);
        if (folder == null) {
            folder = new FolderNode(FileManagerImpl.getFileManager().getFile(file.getParent()));
            _filesTreeRoot.add(folder);
        } else {
            String folderPath = folder.getFolderPath();
            String fileName = RMAIO.getFileFromPath(path);
            String relPath = RMAIO.getRelativePath(folderPath, path);
            if (!relPath.equals(fileName)) {
                RmaFile subdir = FileManagerImpl.getFileManager().getFile(file.getParent());
                FolderNode newFolder = new FolderNode(subdir);
                folder.add(newFolder);
                return newFolder;
            }
        }
        return folder;
    }

    protected FolderNode findFolderNode(DefaultMutableTreeNode startNode, String path) {

        // The search is depth-first: a folder's children are searched before the folder itself is
        // tested, so the deepest matching folder wins.
        for (int i = 0; i < startNode.getChildCount(); ++i) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) startNode.getChildAt(i);
            if (node instanceof FolderNode) {
                FolderNode folder = (FolderNode) node;
                String folderPath = folder.getFolderPath();
                FolderNode folder2 = findFolderNode(folder, path);
                if (folder2 != null) {
                    return folder2;
                }
                try {
                    if (RMAIO.isRelativePathTo(folderPath, path)) {
                        return folder;
                    }
                } catch (Exception e) {
                    System.out.println("findFolderNode:Exception " + e);
                    System.out.println("findFolderNode:folderPath=" + folderPath + " path=" + path);
                }
            }
        }
        return null;
    }

    /**
     * Make sure all the nodes in the tree are expanded.
     */
    private void expandAll() {
        int row = 0;
        while (row < _filesTree.getRowCount()) {
            _filesTree.expandRow(row);
            ++row;
        }
    }

    /**
     * Rebuilds the list of active paths from scratch. A null map just repaints, so no entry stays
     * bold.
     */
    public void updateActiveNodes(MapWindow map) {
        _activeNodes.clear();
        if (map == null) {
            repaint();
            return;
        }
        // Manager glyphs count only when their map object is a Manager; the Manager's own file is
        // looked up in the tree.
        List glyphList = map.getMapPanel().managerGlyphList();
        if (glyphList != null) {
            if (glyphList.size() > 0) {
                for (int i = 0; i < glyphList.size(); i++) {
                    MapGlyph glyph = (MapGlyph) glyphList.get(i);
                    if (glyph != null) {
                        if (glyph.getMap() instanceof Manager) {
                            FileNode mnode = getNodeForFile(((Manager) glyph.getMap()).getFile());
                            if (mnode != null) {
                                _activeNodes.add(mnode.getFilePath());
                                // nodeChanged makes the tree re-measure the row, which it needs
                                // for the wider bold font.
                                nodeChanged(mnode);
                            }
                        }
                    }
                }
            }
        }
        // The general glyph list is matched through each map's identifier file. An empty or null
        // list still triggers a repaint, so the manager matches found above are shown.
        glyphList = map.getMapPanel().glyphList();
        if (glyphList == null || glyphList.size() == 0) {
            repaint();
            return;
        }

        for (int i = 0; i < glyphList.size(); i++) {
            MapGlyph glyph = (MapGlyph) glyphList.get(i);
            FileNode mnode = getNodeForFile(glyph.getMap().getMapIdentifier().getFile());
            if (mnode != null) {
                _activeNodes.add(mnode.getFilePath());
                nodeChanged(mnode);
            }
        }
        repaint();
    }

    /**
     * Searches the whole tree for the first FileNode whose absolute path equals file.getPath()
     * under RMAIO.pathsEqual; a null file gives null.
     */
    public FileNode getNodeForFile(HecFile file) {
        if (file == null) {
            return null;
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) _model.getRoot();
        return getNodeForFile(root, file);
    }

    private FileNode getNodeForFile(MutableTreeNode node, HecFile file) {
        int cnt = node.getChildCount();
        for (int i = 0; i < cnt; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            // Only file and folder nodes are examined; placeholder entries are skipped.
            if (child instanceof FileNode) {
                FileNode fileNode = (FileNode) child;
                if (RMAIO.pathsEqual(fileNode.getFilePath(), file.getPath())) {
                    return fileNode;
                }
            } else if (child instanceof FolderNode) {
                FileNode fileNode = getNodeForFile(child, file);
                if (fileNode != null) {
                    return fileNode;
                }
            }
        }
        return null;
    }

    public List getActiveFiles() {
        // Returns the live list itself, so callers see later updates, and the renderer's lookups
        // use it too.
        return _activeNodes;
    }

    public void nodeChanged(MutableTreeNode node) {
        // The null check lets callers pass a getNodeForFile result that found nothing.
        if (node == null) {
            return;
        }
        _model.nodeChanged(node);
    }

    /**
     * Tree node for one file, labelled with its name. The constructor does not attach the node;
     * callers add it to a folder themselves.
     */
    class FileNode extends DefaultMutableTreeNode {

        private RmaFile _file;

        public FileNode(FolderNode parent, RmaFile file) {
            _file = file;
            setUserObject(file.getName());
        }

        public String getFilePath() {
            return _file.getAbsolutePath();
        }

        public RmaFile getFile() {
            return _file;
        }
    }

    /**
     * Tree node for a directory, labelled with its name. isLeaf always returns false, so even an
     * empty folder shows as an expandable folder.
     */
    class FolderNode extends DefaultMutableTreeNode {

        private RmaFile _directory;

        public FolderNode(RmaFile directory) {
            super(directory.getName());
            _directory = directory;
            setAllowsChildren(true);
        }

        public String getFolderPath() {
            String s;
            s = _directory.getAbsolutePath();
            return s;
        }

        public RmaFile getFile() {
            return _directory;
        }

        @Override
        public boolean isLeaf() {
            return false;
        }
    }

    /**
     * Draws the files of the active map in a bold font with a configurable colour; every other row
     * uses the plain font.
     */
    private class FilesTreeCellRenderer extends DefaultTreeCellRenderer {

        private Font _boldFont;
        private Font _normalFont;
        private Color _readOnlyColor = Color.RED;
        private Color _displayedInMapColor = Color.BLACK;

        /**
         * Creates a new instance of FilesTreeCellRenderer
         */
        public FilesTreeCellRenderer() {
            // Each colour starts from its hard-coded default and is replaced by the value from the
            // resources when one is defined.
            _displayedInMapColor = getColor("DisplayedInMapCellForeground", _displayedInMapColor);
            _readOnlyColor = getColor("ReadOnlyCellForeground", _readOnlyColor);
        }

        @Override
        public java.awt.Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean sel,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {

            Component c = super.getTreeCellRendererComponent(
                    tree, value, sel,
                    expanded, leaf, row,
                    hasFocus);

            Font f = c.getFont();
            // Both fonts come from the first component rendered; the bold font keeps the same name
            // and size.
            if (_normalFont == null) {
                _normalFont = f;
            }
            if (_boldFont == null) {
                _boldFont = new Font(_normalFont.getName(), Font.BOLD, _normalFont.getSize());
            }

            if (value instanceof FileNode) {
                FileNode fnode = (FileNode) value;
                // The match is exact string equality on the absolute path, unlike the pathsEqual
                // comparison used when building the tree.
                if (_activeNodes.contains(fnode.getFilePath())) {
                    c.setFont(_boldFont);
                    c.setForeground(_displayedInMapColor);
                    return c;
                }
            }
            // The renderer component is reused for every row, so the font must be reset here. The
            // foreground colour is set again by the superclass call on each row.
            c.setFont(_normalFont);
            return c;
        }

        /**
         * Looks in the browser's resources first, then in BrowserI18n, and falls back to the given
         * default when neither defines a foreground.
         */
        private Color getColor(String constant, Color defaultColor) {
            I18n i18n = Browser.getBrowser().getI18n(constant);
            Color c = i18n.getForeground();
            if (c == null) {
                i18n = BrowserI18n.getI18n(constant);
                c = i18n.getForeground();
                if (c == null) {
                    return defaultColor;
                }
            }
            return c;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj instanceof RmaJObjectMenuItem) {
            RmaJObjectMenuItem menuItem = (RmaJObjectMenuItem) obj;
            RmaFile file = (RmaFile) menuItem.getObject();
            if ("fileEditAction".equals(menuItem.getActionCommand())) {
                fileEditAction(file);
            } else {
                filePropertiesAction(file);
            }
            return;
        }
    }

    @Override
    public void mapWindowActivated(MapWindow map) {
        updateActiveNodes(map);
    }
    
    /**
     * Accepts null so the finally block can pass channels that were never opened. Closing an
     * already closed channel has no effect, and a failed close is only logged.
     */
    private static void closeChannel(FileChannel channel) {
        if (channel == null) {
            return;
        }
        try {
            channel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every file with a dbf, dbt or mdx suffix from the chosen file's folder into a temp
     * folder, so the table's companion files sit beside the copy. It then opens the copy of the
     * chosen file with the system's associated application.
     */
    private static void openDBFFileWithDefaultAssociatedSystemEditor(File sourceFile) {

        File openFile = null;
        File destFile = null; 
        // The temp path is a folder named after the application type inside the tmpdir directory.
        File destDir = new File(System.getProperty("java.io.tmpdir"), Browser.getBrowser().getAppType());
        String[] types = { "dbf", "dbt", "mdx"};
        FileFilter filter = new FileTypesFilter(types);
        ArrayList<File> files = new ArrayList<>();
        FileTypesFilter.populateFiles(sourceFile.getParentFile(), files, filter);
        for(File file : files) {
            FileChannel source = null, destination = null;
            try {
           
                // create directory if it does not exist:
                if (!destDir.exists()) {
                    // If the temp folder cannot be created, the whole operation stops and nothing
                    // is opened.
                    if(!destDir.mkdirs())
                        return;
                }
                destFile = new File(destDir + File.separator + file.getName());
                // get file to be copied:
                if (file.exists()) {
                    // create file if it does not exist:
                    if (!destFile.exists()) { 
                        destFile.createNewFile();
                    }
                } else return;
 
                source = null;
                destination = null;
                // copy source file to destination:
                source = new FileInputStream(file).getChannel();
                // FileOutputStream truncates an existing copy, so each run replaces stale temp
                // files.
                destination = new FileOutputStream(destFile).getChannel();
                if (destination != null && source != null) {
                    destination.transferFrom(source, 0, source.size());
                }
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
                // Only the copy whose name matches the chosen file, ignoring case, is opened; if
                // none matches, nothing is opened.
                if(file.getName().equalsIgnoreCase(sourceFile.getName())) {
                    openFile = destFile;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                closeChannel(source);
                closeChannel(destination);
                // cleanup temporary files on exit:
                if (destFile != null) {
                    // Every copy, including a failed one, is registered for deletion when the JVM
                    // exits.
                    destFile.deleteOnExit();
                }
            }
        }
        if (openFile == null) {
            return;
        }
        try {
            // An UnsupportedOperationException is not caught here; it reaches fileEditAction,
            // which then opens the original file in the program's own editor.
            Desktop.getDesktop().open(openFile);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}
