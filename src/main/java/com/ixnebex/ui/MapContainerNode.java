/*
 * Tree node that groups map nodes in the project tree and offers a context menu to add or remove
 * maps, import images as maps, and sort its children alphabetically. Adding a child defers the
 * tree notifications to the event queue. Sorting reorders the inherited children list in place and
 * then tells the project tree that this node's structure changed. getMaps walks the children and
 * collects the map behind each map node.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.map.SelectedMapsList;
import com.ixnebex.model.MapContainer;
import com.ixnebex.model.Project;

import hec.io.HecFile;
import hec.map.image.ImportImageAction;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.swing.RmaImage;

/**
 *
 * Tree node used for grouping multiple map nodes
 *
 */
public class MapContainerNode extends DefaultMutableTreeNode implements MapContainer, PopupMenuTreeNode, ActionListener, ReorderableTreeNode {

    /**
     * Shared by every container node; alphaSort sets its direction and case flag right before each
     * sort, so settings left by another node do not carry over.
     */
    private static ManagerNodeAlphaComparator _alphaComparator = new ManagerNodeAlphaComparator();

    /**
     * Index 0 is loaded from the Sort.Alpha.Icon.AZ text and index 1 from Sort.Alpha.Icon.ZA.
     */
    private static Icon[] ALPHA_ICONS = new Icon[2];

    static {
        ImageIcon azIcon = RmaImage.getImageIcon(BrowserI18n.getI18n("Sort.Alpha.Icon.AZ").getText());
        ALPHA_ICONS[0] = azIcon;
        ImageIcon zaIcon = RmaImage.getImageIcon(BrowserI18n.getI18n("Sort.Alpha.Icon.ZA").getText());
        ALPHA_ICONS[1] = zaIcon;
    }

    /**
     * Created once and reused by every popup, so its action listener is registered a single time.
     */
    private JMenuItem _alphaSortMenuItem;
    /**
     * Flipped on each alpha sort; true means the last sort was ascending.
     */
    private boolean _alphaSort;
    private Comparator _lastSorter;
    
    /** True while the children have not been sorted. */
    private boolean _defaultOrder = true;
    
    public MapContainerNode() {
        super(BrowserI18n.getI18n("ProjectTree.MapNode").getText());
        setAllowsChildren(true);
    }

    /**
     * Always false, so the node shows as a container even when it has no maps.
     */
    public boolean isLeaf() {
        return false;
    }

    protected JPopupMenu createPopupMenu() {
        JPopupMenu popup = new JPopupMenu();

        Action action = Browser.getBrowserFrame().getAction("addMapAction");
        // A missing add action is only logged, and the rest of the menu is still built.
        if (action != null) popup.add(action);
        else System.out.println("displayPopupMenu:failed to find addMapAction");

        // The remove entry is offered only when there is at least one child.
        if (getChildCount() > 0)  {
            action = Browser.getBrowserFrame().getAction("removeMapsFromProjectAction");
            if (action != null) popup.add(action);
        }
        
        popup.add(createImageImportAction());        

        addSortMenus(popup);
        
        return popup;
    }

    public void displayPopupMenu(JTree tree, MouseEvent e) {

        JPopupMenu popup = createPopupMenu();
        popup.show(tree, e.getX(), e.getY());
    }

    protected void addSortMenus(JPopupMenu popup) {
        JMenu sortMenu = BrowserI18n.getI18n("Sort.Menu").createMenu();
        if (_alphaSortMenuItem == null) {
            _alphaSortMenuItem = BrowserI18n.getI18n("Sort.Alpha.Menu").createMenuItem();
            _alphaSortMenuItem.setIcon(ALPHA_ICONS[0]);
            _alphaSortMenuItem.setActionCommand("alphaSort");
            _alphaSortMenuItem.addActionListener(this);
        }
        sortMenu.add(_alphaSortMenuItem);
        popup.add(sortMenu);
    }

    public List getMaps() {
        int childCnt = getChildCount();
        List maps = new ArrayList(childCnt);
        for (int i = 0; i < childCnt; ++i) {
            Object obj = getChildAt(i);
            // Children that are not MapNode are skipped, so the list can be shorter than the child
            // count.
            if (obj instanceof MapNode) {
                MapNode child = (MapNode)obj;
                maps.add(child.getMap());
            }
        }
        return maps;
    }
    
    public static Action createImageImportAction() {
        ImportImageAction action = new ImportImageAction() {
            // The chosen image files are wrapped in a SelectedMapsList and handed to the browser
            // frame; a RuntimeException on that path is shown in an error dialog instead of
            // propagating.
            protected void addMaps(List<File> maps) {
                List mapsList = new ArrayList();
                try {
                    File[] f = maps.toArray(new File[0]);
                    SelectedMapsList mapList = new SelectedMapsList(f, false);
                    Browser.getBrowserFrame().addMaps(mapList);
                } catch (RuntimeException ioe) {
                    JOptionPane.showMessageDialog(null, ioe.getMessage(), "", JOptionPane.ERROR_MESSAGE);
                }
            }
            public BufferedReader getBufferedReader(File f)
            {
                // HecFile instances supply their own reader and writer; other files use the
                // action's default.
                return (f instanceof HecFile) ? ((HecFile)f).getBufferedReader() : super.getBufferedReader(f);
            }
            public BufferedWriter getBufferedWriter(File f)
            {
                return (f instanceof HecFile) ? ((HecFile)f).getBufferedWriter() : super.getBufferedWriter(f);
            }
        };
        // Requires a current project: its workspace path becomes the root and its maps subfolder
        // the target for imported maps.
        String projectDir = Project.getCurrentProject().getWorkspacePath();
        action.setRootDirctory(projectDir);
        action.setMapsDirectory(projectDir + "/maps");
        action.setParentComponent(SwingUtilities.windowForComponent(Browser.getBrowserFrame()));
        return action;
    }

    /** Calling add has the same effect as calling {insert(newChild, getChildCount());}
     * This method makes a call to {Browser.getBrowserFrame().getProjectTree().nodesWereInserted(...)}
     */
    public void add(final MutableTreeNode node) {
        super.add(node);
        // The tree is notified later on the event queue, after the child is already in the list.
        EventQueue.invokeLater(new Runnable(){
            public void run(){
                updateTree(node);
            }
        });

    }

    protected void updateTree(MutableTreeNode node) {
        Browser.getBrowserFrame().getProjectTree().nodesWereInserted(this, new TreeNode[]{node});
        // Besides the insertion event, the node's structure is refreshed and the node expanded so
        // the new child is visible.
        Browser.getBrowserFrame().getProjectTree().nodeStructureChanged(this);
        Browser.getBrowserFrame().getProjectTree().expandNode(this);
    }
    
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // Only the alpha sort item is handled; events from any other source are ignored.
        if (_alphaSortMenuItem == obj) alphaSort();
    }

    protected void alphaSort() {
        // The first click sets _alphaSort to true and reverse to false, giving ascending order;
        // the next click reverses it, and the clicks keep alternating.
        _alphaSort = !_alphaSort;
        boolean reverse = !_alphaSort;
        // After an ascending sort the item shows the ZA icon, and after a descending one the AZ
        // icon.
        if (!reverse) _alphaSortMenuItem.setIcon(ALPHA_ICONS[1]);
        else _alphaSortMenuItem.setIcon(ALPHA_ICONS[0]);
        _alphaComparator.setReverseSort(reverse);
        // Case-sensitive comparison puts uppercase names before lowercase ones, so "b", "A", "a"
        // sort as "A", "a", "b".
        _alphaComparator.setCaseSensitive(true);
        sort(_alphaComparator);
    }
    
    /** Sorts the children of this node using the specified comparator. */
    protected void sort(Comparator ctor) {
        // Records the comparator and marks the children as no longer in default order.
        _lastSorter = ctor;
        _defaultOrder = false;
        Collections.sort(children,ctor);
        ProjectTree tree = getProjectTree();
        // Without a browser frame the tree is not notified, and only the child order changes.
        if (tree != null) tree.nodeStructureChanged(this);
    }
    
    public ProjectTree getProjectTree() {
        if (Browser.getBrowserFrame() == null) return null;
        return Browser.getBrowserFrame().getProjectTree();
    }

    public boolean isDefaultOrder() {
        return _defaultOrder;
    }

    /**
     * Lets callers mark the order as default again; sorting itself only ever sets it to false.
     */
    public void setDefaultOrder(boolean defaultOrder) {
        _defaultOrder = defaultOrder;
    }
}
