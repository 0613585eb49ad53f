package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.DisplayManager;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.RemoveFromMapManager;
import com.ixnebex.editors.ManagerPropertiesDialog;
import com.ixnebex.editors.TextEditorDialog;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.factories.DisplayManagerFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Computable;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import hec.io.Identifier;
import hec.map.MapObjectInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.lang.Modifiable;
import rma.util.RMAIO;

/**
 * This class is used for all manager object nodes displayed in the browser tree.
 * Subclasses should override displayManager and editManager.
 */
abstract public class ManagerNode extends DefaultMutableTreeNode
        implements EditorNode, PopupMenuTreeNode, HasContentNode, IconNode, ModifiableListener, ActionListener,
        ProjectPaneActionNode {
    private ManagerProxy _proxy;
    protected ManagerPropertiesDialog _propDialog;
    protected JMenuItem _openMenu;
    private JMenuItem _closeMenu;
    protected JMenuItem _deleteMenu;
    /**
     * Both remover and displayer are field initializers, so they run during super construction
     * order before the constructor body; overriding createManagerDisplayer or
     * createManagerMapRemover must not read subclass fields, which are not yet initialized at that
     * point.
     */
    private DisplayManager _managerDisplayer = createManagerDisplayer();
    private RemoveFromMapManager _managerMapRemover = createManagerMapRemover();
    private boolean _shouldAlwaysExpand = true;
    private boolean _inContentTree;

    /**
     * Class constructor.
     */
    public ManagerNode(Object obj) {
        super(obj);
    }

    protected DisplayManager createManagerDisplayer() {
        return DisplayManagerFactory.createDisplayManager();
    }

    protected RemoveFromMapManager createManagerMapRemover() {
        return new RemoveFromMapManager();
    }

    /**
     * Sets the manager proxy for this tree node
     */
    public void setManagerProxy(ManagerProxy obj) {
        // A null argument fails this instanceof test, so the previous proxy and its listeners stay
        // in place and only a warning is printed.
        if (obj instanceof ManagerProxy) {
            // Detach from the old proxy first so a node rebound to a new proxy no longer receives
            // modification events for the old one.
            if (_proxy != null) {
                _proxy.removeModifiableListener(this);
                Manager oldMgr = _proxy.getManager();
                if (oldMgr != null) {
                    oldMgr.removeModifiableListener(this);
                }
            }
            _proxy = obj;
            _proxy.addModifiableListener(this);
            Manager mgr = _proxy.getManager();
            if (mgr != null) {
                // Removing before adding keeps this node registered at most once, even when
                // setManagerProxy or getManager runs repeatedly for the same manager.
                mgr.removeModifiableListener(this);
                mgr.addModifiableListener(this);
            }
            // The proxy, not the manager, becomes the tree user object, so the tree can label the
            // node without loading the manager.
            super.setUserObject(obj);
        } else {
            System.out.println("setManagerProxy:WARNING ManagerProxy is null");
        }
    }

    /**
     * Gets the manager for this proxy.
     */
    public Manager getManager() {
        BrowserFrame browserFrame = Browser.getBrowserFrame();
        try {
            // The loading message and wait cursor are shown only when the manager is not yet in
            // memory; an already loaded manager is returned without any status change.
            if (_proxy.getManager() == null) {
                TreeNode parent = getParent();
                Object[] args = new Object[2];
                args[1] = _proxy.getName();
                // The first message argument is the parent's label only when the parent is a
                // ManagerContainer; otherwise it is an empty string, and the second argument is
                // always the proxy name.
                if (parent instanceof ManagerContainer) {
                    args[0] = parent.toString();
                } else
                    args[0] = "";
                if (browserFrame != null) {
                    browserFrame.addMessage(BrowserI18n.getI18n("LoadingManager.Msg").format(args));
                    browserFrame.setWaitCursor();
                }
            }
            // loadManager is called on every request, so callers that invoke getManager repeatedly
            // pay whatever that call costs; a manager loaded here gets this node registered as a
            // listener below.
            Manager mgr = _proxy.loadManager();
            if (mgr != null) {
                mgr.removeModifiableListener(this);
                mgr.addModifiableListener(this);
            }
            return mgr;
        } finally {
            if (browserFrame != null) {
                browserFrame.setDefaultCursor();
            }
        }
    }

    /**
     * Gets the manager proxy.
     */
    public ManagerProxy getManagerProxy() {
        return _proxy;
    }

    /**
     * Builds and shows the popup menu for this node.
     */
    public void displayPopupMenu(JTree tree, MouseEvent e) {
        JPopupMenu popup = buildPopupMenu();
        popup.show(tree, e.getX(), e.getY());
    }

    /**
     * Builds the popup menu for this node.
     */
    protected JPopupMenu buildPopupMenu() {
        JPopupMenu popup = new JPopupMenu();
        // Testing map displayability calls getManager, so merely opening the popup can load the
        // manager.
        if (isMapDisplayable()) {
            _openMenu = getDisplayInMapMenu();
            Font f = _openMenu.getFont();
            _openMenu.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
            _openMenu.addActionListener(this);
            _openMenu.setActionCommand("displayManager");
            popup.add(_openMenu);
            Manager mgr = getManager();
            // The remove item is offered only when the manager already appears on at least one map
            // schematic.
            if (Browser.getBrowserFrame().getMapSchematicsContainingManager(mgr).size() > 0) {
                _closeMenu = getRemoveFromMapMenu();
                _closeMenu.addActionListener(this);
                _closeMenu.setActionCommand("removeManager");
                popup.add(_closeMenu);
            }
        }
        // add edit and compute menu items first
        buildEditMenus(popup);
        buildComputeMenus(popup);

        // frozen stays false unless the node is freezable and the project can be locked; when it
        // stays false, save, rename, delete and remove are not hidden by freezing.
        boolean frozen = false;
        boolean projectLockable = Browser.getBrowserFrame().canLockProject();
        if (isFreezable() && projectLockable) {
            ManagerProxy proxy = getManagerProxy();
            frozen = proxy.isFrozen();
            if (frozen) {
                String frozenBy = proxy.getFrozenBy();
                String comments = proxy.getFreezeComment();
                String toolTip = "Frozen By:" + frozenBy;
                // The comment line is added to the tooltip only when a non-empty comment exists;
                // the newline becomes a line break through the HTML conversion.
                if (comments != null && comments.length() > 0)
                    toolTip = toolTip.concat("\n").concat("Comments:").concat(comments);
                JMenuItem menu = BrowserI18n.getI18n("ManagerNode.UnFreezeManagerMenu").createMenuItem();
                menu.setToolTipText(RMAIO.toHtmlString(toolTip));
                menu.addActionListener(this);
                menu.setActionCommand("unfreezeManager");
                popup.add(menu);
            } else {
                JMenuItem menu = BrowserI18n.getI18n("ManagerNode.FreezeManagerMenu").createMenuItem();
                menu.addActionListener(this);
                menu.setActionCommand("freezeManager");
                popup.add(menu);
            }
        }

        // Save is hidden while frozen, and only greyed out while there are no unsaved changes.
        if (canSave() && !frozen) {
            JMenuItem menu = BrowserI18n.getI18n("BrowserFrame.SaveMenu").createMenuItem();
            menu.addActionListener(this);
            menu.setActionCommand("saveManager");
            menu.setEnabled(isManagerModified());
            popup.add(menu);
        }
        // Save As does not check frozen, so a frozen manager can still be written to a different
        // file.
        if (canSaveAs() && projectLockable) {
            JMenuItem menu = BrowserI18n.getI18n("BrowserFrame.SaveAsMenu").createMenuItem();
            menu.addActionListener(this);
            menu.setActionCommand("saveManagerAs");
            popup.add(menu);
        }
        if (canRename() && !frozen && projectLockable) {
            JMenuItem menu = BrowserI18n.getI18n("BrowserFrame.RenameMenu").createMenuItem();
            menu.addActionListener(this);
            menu.setActionCommand("renameManager");
            popup.add(menu);
        }
        if (canDelete() && !frozen && projectLockable) {
            Object[] args = {Browser.getBrowser().getProjectLabel()};
            _deleteMenu = BrowserI18n.getI18n("BrowserFrame.DeleteFromMenu").createMenuItem(args);
            _deleteMenu.addActionListener(this);
            _deleteMenu.setActionCommand("deleteManager");
            popup.add(_deleteMenu);
        }
        if (canRemoveFromProject() && !frozen && projectLockable) {
            Object[] args = {Browser.getBrowser().getProjectLabel()};
            JMenuItem menu = BrowserI18n.getI18n("BrowserFrame.RemoveFromProjectMenu").createMenuItem(args);
            menu.addActionListener(this);
            menu.setActionCommand("removeManagerFromProject");
            popup.add(menu);
        }
        if (canDisplayReport()) {
            JMenuItem menu =
                    BrowserI18n.getI18n("BrowserFrame.ReportMenu").createMenuItem();
            menu.addActionListener(this);
            menu.setActionCommand("displayReport");
            popup.add(menu);
        }
        if (hasProperties()) {
            JMenuItem menu =
                    BrowserI18n.getI18n("Properties.MenuItem").createMenuItem();
            menu.addActionListener(this);
            menu.setActionCommand("properties");
            popup.add(menu);
        }


        // only allow moving in supported tree nodes
        if (isMoveable()) {
            TreeNode parent = getParent();
            // idx and kidCnt enable the move items: a node at index 0 cannot move up, and the last
            // node, index kidCnt - 1, cannot move down. With three children, the middle node at
            // index 1 gets all four enabled.
            int idx = parent.getIndex(this);
            int kidCnt = parent.getChildCount();
            popup.addSeparator();
            JMenuItem menu = BrowserI18n.getI18n("Tree.Menu.MoveToTop").createMenuItem();
            menu.addActionListener(this);
            menu.setActionCommand("moveToTop");
            menu.setEnabled(idx > 0);
            popup.add(menu);
            menu = BrowserI18n.getI18n("Tree.Menu.MoveUp").createMenuItem();
            menu.addActionListener(this);
            menu.setActionCommand("moveUp");
            menu.setEnabled(idx > 0);
            popup.add(menu);

            menu = BrowserI18n.getI18n("Tree.Menu.MoveDown").createMenuItem();
            menu.addActionListener(this);
            menu.setActionCommand("moveDown");
            menu.setEnabled(idx < kidCnt - 1);
            popup.add(menu);
            menu = BrowserI18n.getI18n("Tree.Menu.MoveToBottom").createMenuItem();
            menu.addActionListener(this);
            menu.setActionCommand("moveToBottom");
            menu.setEnabled(idx < kidCnt - 1);
            popup.add(menu);
        }
        return popup;
    }

    /**
     * Returns a boolean flag indicating if this node supports
     * moving the node. For this to return true the parent tree
     * node must implement the interface ReorderableTreeNode.
     */
    protected boolean isMoveable() {
        TreeNode node = getParent();
        if (node instanceof ReorderableTreeNode) {
            return true;
        }
        return false;
    }

    /**
     * Gets the menu item to display this manager in
     * the map.
     */
    protected JMenuItem getDisplayInMapMenu() {
        return BrowserI18n.getI18n("MapItem.DisplayInMap").createMenuItem();
    }

    /**
     * Gets the menu item to remove this manager
     * from the map.
     */
    protected JMenuItem getRemoveFromMapMenu() {
        return BrowserI18n.getI18n("MapItem.RemoveFromMap").createMenuItem();
    }

    /**
     * Adds the menu items used for editing the manager to the popup menu.
     * Default implementation adds a single edit (or view, if the manager is
     * frozen or can't be locked) item that calls the editManager method.
     */
    protected void buildEditMenus(JPopupMenu popup) {
        // The item reads Edit only when the manager is not frozen and its lock can be taken;
        // otherwise it reads View, yet it sends the same editManager command.
        if (hasEditor()) {
            boolean frozen = false;
            ManagerProxy proxy = getManagerProxy();
            if (isFreezable())
                frozen = proxy.isFrozen();
            boolean editable = Browser.getBrowserFrame().canLockManager(proxy);
            JMenuItem menu;
            if (!frozen && editable)
                menu = BrowserI18n.getI18n("ManagerNode.EditManagerMenu").createMenuItem();
            else
                menu = BrowserI18n.getI18n("ManagerNode.ViewManagerMenu").createMenuItem();
            // When there is no map display item, the edit item is shown in bold as the default
            // action, matching openManager.
            if (!isMapDisplayable()) {
                Font f = menu.getFont();
                menu.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
            }

            menu.addActionListener(this);
            menu.setActionCommand("editManager");
            popup.add(menu);
        }
    }

    /**
     * Adds the menu items used for computing the manager to the popup menu.
     * Default implementation calls getLogFile to return the name of the log file
     * and adds the menu items "Compute...", "View Log..."
     */
    protected void buildComputeMenus(JPopupMenu popup) {
        Manager mgr = getManager();
        // Non-computable managers, including a null manager, get no compute items at all.
        if (!(mgr instanceof Computable)) {
            return;
        }
        Computable compMgr = (Computable) mgr;

        // Add compute tools
        JMenuItem menu = BrowserI18n.getI18n("ManagerNode.ComputeManagerMenu").createMenuItem();
        menu.addActionListener(this);
        menu.setActionCommand("computeManager");
        // The compute item is always added for a Computable, but it is disabled when the manager
        // reports it cannot compute now.
        menu.setEnabled(compMgr.isComputable());
        popup.add(menu);
        String logFile = getLogFile(compMgr);
        // View Log appears only when the log file exists at the moment the menu is built.
        if (logFile != null && FileManagerImpl.getFileManager().fileExists(logFile)) {
            menu = buildViewComputeLogMenuItem();
            menu.addActionListener(this);
            menu.setActionCommand("viewComputeLog");
            popup.add(menu);
        }
    }

    /**
     * Gets the menu titled "View Compute Log..."
     */
    protected JMenuItem buildViewComputeLogMenuItem() {
        return BrowserI18n.getI18n("ManagerNode.ViewComputeLogMenu").createMenuItem();
    }

    /**
     * Gets the name of the log file for the supplied computable manager.
     * Subclasses that have a log file should override this method.
     */
    protected String getLogFile(Computable compMgr) {
        if (compMgr != null) {
            return compMgr.getLogFile();
        }
        return null;
    }


    /**
     * Opens the manager: displays it in the map if it is map
     * displayable, otherwise calls the edit method.
     */
    public void openManager() {
        if (isMapDisplayable()) {
            displayManager();
        } else {
            editManager();
        }
    }

    /**
     * Returns true if the manager proxy has been modified.
     */
    public boolean isManagerModified() {
        return _proxy.isModified();
    }

    /**
     * Displays the select map dialog then returns the selected
     * map frames.
     */
    protected MapSchematic[] displaySelectMapDialog() {
        if (!isMapDisplayable())
            return null;
        return Browser.getBrowserFrame().displaySelectMapDialog();
    }

    /**
     * Displays the manager on the map using the DisplayManager.
     *
     * @see #displayManager(MapSchematic[])
     */
    protected void displayManager() {
        Manager mgr = getManager();
        _managerDisplayer.displayManager(mgr);
    }

    /**
     * Displays the specified manager
     */
    protected void displayManager(Manager mgr) {
        _managerDisplayer.displayManager(mgr);
    }

    /**
     * Displays this manager in the specified frames.
     * This method invokes the DisplayManager class
     * which does the real work.
     */
    protected void displayManager(MapSchematic[] mapFrames) {
        displayManager(mapFrames, getManager());
    }

    /**
     * Displays this manager in the specified frames.
     * This method invokes the DisplayManager class
     * which does the real work.
     */
    protected void displayManager(MapSchematic[] mapFrames, Manager mgr) {
        _managerDisplayer.displayManager(mapFrames, mgr);
    }

    /**
     * Displays a dialog where the user can select the maps to
     * remove the manager from. The selected dialogs are returned.
     *
     * @returns the list of frames to remove from.
     */
    protected MapSchematic[] removeSelectMapDialog() {
        if (!isMapDisplayable())
            return null;
        return Browser.getBrowserFrame().removeSelectMapDialog();
    }

    /**
     * Removes this manager from the map using the RemoveFromMapManager.
     *
     * @see #removeManager(MapSchematic[])
     */
    protected void removeManager() {
        Manager mgr = getManager();
        _managerMapRemover.removeManager(mgr);
    }

    /**
     * Removes the specified manager from the map.
     */
    protected void removeManager(Manager mgr) {
        _managerMapRemover.removeManager(mgr);
    }

    /**
     * This method removes this manager from the list of specified frames.
     */
    protected void removeManager(MapSchematic[] mapFrames) {
        removeManager(mapFrames, getManager());
    }

    /**
     * This method removes the specified manager from the list of specified frames.
     */
    protected void removeManager(MapSchematic[] mapFrames, Manager mgr) {
        _managerMapRemover.removeManager(mapFrames, mgr);
    }

    /**
     * Returns true if we have an editor
     */
    public boolean hasEditor() {
        return getEditor() != null;
    }

    /**
     * Returns true if this node displays on the map, that is if
     * the manager is a MapObjectInterface.
     */
    public boolean isMapDisplayable() {
        // This calls getManager and may therefore load the manager just to answer the question.
        return (getManager() instanceof MapObjectInterface);
    }

    /**
     * Indicates whether this node can be renamed. The default method
     * uses the node classname to lookup the
     * <classname>.ManagerNode.canRename
     * property from the configuration manager. Subclasses should override
     * this method if they need more advance capabilities.
     *
     * @see ConfigurationManager
     */
    public boolean canRename() {
        // A read-only project disables rename before the configuration is consulted, and the same
        // holds for delete, remove from project and Save As.
        if (getProject().isReadOnly())
            return false;
        String propName = ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode", "canRename");
        return ConfigurationManager.getBoolean(propName);
    }

    /**
     * Indicates whether this node can be deleted. The default method
     * uses the node classname to lookup the
     * <classname>.ManagerNode.canDelete
     * property from the configuration manager. Subclasses should override
     * this method if they need more advance capabilities.
     *
     * @see ConfigurationManager
     */
    public boolean canDelete() {
        if (getProject().isReadOnly())
            return false;
        String propName = ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode", "canDelete");
        return ConfigurationManager.getBoolean(propName);
    }

    /**
     * Indicates whether this node can be removed from this project. The default method
     * uses the node classname to lookup the
     * <classname>.ManagerNode.canRemoveFromProject
     * property from the configuration manager. Subclasses should override
     * this method if they need more advance capabilities.
     *
     * @see ConfigurationManager
     */
    public boolean canRemoveFromProject() {
        if (getProject().isReadOnly())
            return false;
        String propName =
                ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode", "canRemoveFromProject");
        return ConfigurationManager.getBoolean(propName);
    }

    /**
     * Indicates whether this node can be saved.
     * The default method returns true.
     */
    public boolean canSave() {
        return true;
    }

    /**
     * Indicates whether this node can be frozen by the user.
     * The default method uses the node classname to lookup the
     * <classname>.ManagerNode.canFreeze
     * property from the configuration manager. Subclasses should override
     * this method if they need more advance capabilities.
     *
     * @see ConfigurationManager
     */
    public boolean isFreezable() {
        // Freezing has no read-only check; whether it is offered depends only on configuration
        // and, in the menu, on whether the project can be locked.
        String propName = ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode", "canFreeze");
        return ConfigurationManager.getBoolean(propName);
    }

    /**
     * Indicates whether this node can be saved to a different file.
     * The default method uses the node classname to lookup the
     * <classname>.ManagerNode.canSaveAs
     * property from the configuration manager. Subclasses should override
     * this method if they need more advance capabilities.
     *
     * @see ConfigurationManager
     */
    public boolean canSaveAs() {
        if (getProject().isReadOnly())
            return false;
        String propName = ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode", "canSaveAs");
        return ConfigurationManager.getBoolean(propName);
    }

    /**
     * Indicates whether this node can display a report.
     */
    public boolean canDisplayReport() {
        String propName =
                ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode", "canDisplayReport");
        return ConfigurationManager.getBoolean(propName);
    }

    /**
     * Indicates whether this node has a properties dialog.
     */
    public boolean hasProperties() {
        String propName = ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode", "hasProperties");
        return ConfigurationManager.getBoolean(propName);
    }


    /**
     * Called when the modification state of the manager changes.
     * <p/>
     * This method refreshes the content nodes if this node is selected
     * and updates the node displayed in the tree.
     */
    public void modifiedStateChanged(Modifiable obj, boolean modified) {
        // Events from any other Modifiable, including the proxy itself, do not refresh anything
        // here.
        if (obj == _proxy.getManager()) {
            final BrowserFrame frame = Browser.getBrowserFrame();
            if (frame != null) {
                BrowserTree tree = getProjectTree();
                // A node shown in the content tree refreshes that tree instead of the project
                // tree, since the selection check and nodeChanged must target the tree that holds
                // it.
                if (inContentTree()) {
                    tree = frame.getContentTree();
                }
                // Content nodes are rebuilt only when a change sets the modified state and this
                // node is selected; clearing the modified flag only repaints the label.
                if (modified && tree.getSelectedNode() == this) {
                    Runnable r = new Runnable() {
                        public void run() {
                            List list = getContentNodes();
                            frame.getContentTree().setContentNodes(list, shouldExpandContentTree());
                        }
                    };
                    // update the content tree on the event dispatch thread
                    if (!SwingUtilities.isEventDispatchThread()) {
                        SwingUtilities.invokeLater(r);
                    } else {
                        r.run();
                    }
                }
                // nodeStructureChanged would be invoked if tree nodes were add/removed
                tree.nodeChanged(this);
            }
        }
    }

    /**
     * Gets the name of this node for the DefaultMutableTreeNode.
     * This method returns the proxy name with an asterisk appended
     * if its modified.
     *
     * @returns the name as a string the tree will use to label the node.
     */
    public String toString() {
        if (_proxy == null) {
            return super.toString();
        } else if (_proxy.isModified()) {
            // An unsaved manager is labeled with a trailing asterisk, so a manager named Reservoir
            // with pending edits appears as "Reservoir*".
            return _proxy.getName() + "*";
        } else
            return _proxy.getName();
    }


    /**
     * This is the implementation of the action listener. It maps
     * menu requests to the specified methods in this class.
     */
    public void actionPerformed(ActionEvent e) {
        e.getSource();
        String cmd = e.getActionCommand();
        if ("displayManager".equals(cmd)) {
            displayManager();
        }
        // This is a separate if, not an else-if, so displayManager falls through to this chain; no
        // other branch matches it, so it has no further effect.
        if ("removeManager".equals(cmd)) {
            removeManager();
        } else if ("saveManager".equals(cmd)) {
            saveManager();
        } else if ("saveManagerAs".equals(cmd)) {
            saveManagerAs();
        } else if ("renameManager".equals(cmd)) {
            renameManager();
        } else if ("deleteManager".equals(cmd)) {
            deleteManager();
        } else if ("editManager".equals(cmd)) {
            editManager();
        } else if ("computeManager".equals(cmd)) {
            computeManager();
        } else if ("viewComputeLog".equals(cmd)) {
            viewComputeLog();
        } else if ("properties".equals(cmd)) {
            properties();
        } else if ("displayReport".equals(cmd)) {
            displayReport();
        } else if ("removeManagerFromProject".equals(cmd)) {
            removeManagerFromProject();
        } else if ("freezeManager".equals(cmd))
            freezeManager(true);
        else if ("unfreezeManager".equals(cmd))
            freezeManager(false);
        else if ("moveToTop".equals(cmd)) {
            moveToTop();
        } else if ("moveUp".equals(cmd)) {
            moveUp();
        } else if ("moveDown".equals(cmd)) {
            moveDown();
        } else if ("moveToBottom".equals(cmd)) {
            moveToBottom();
        }
    }

    /**
     * Move this node to the bottom of the list.
     */
    public void moveToBottom() {
        TreeUtilities.moveToBottom(this);
    }

    /**
     * Move this node down by one position
     * in the tree.
     */
    public void moveDown() {
        TreeUtilities.moveNodeDown(this);
    }

    /**
     * Move this node up by one position
     * in the tree.
     */
    public void moveUp() {
        TreeUtilities.moveNodeUp(this);
    }

    /**
     * Move this node to the top of the list.
     */
    public void moveToTop() {
        TreeUtilities.moveToTop(this);
    }

    /**
     * Displays a properties dialog.
     * ManagerPropertiesDialog
     */
    public void properties() {
        if (_propDialog != null && _propDialog.isVisible()) {
            _propDialog.fillForm();
            _propDialog.toFront();
        } else {
            _propDialog = new ManagerPropertiesDialog(Browser.getBrowserFrame(), getManager());
        }
    }

    /**
     * Freezes or unfreezes the manager depending upon the argument.
     */
    public void freezeManager(boolean freeze) {
        ManagerProxy proxy = getManagerProxy();
        // Freezing and unfreezing change shared project state, so the project lock must be held;
        // if it cannot be taken, nothing happens.
        if (!Browser.getBrowserFrame().lockProject())
            return;
        try {
            if (freeze) {
                String msg = BrowserI18n.getI18n("Manager.EnterFreezeComments.Msg").getText();
                BrowserI18n.getI18n("Button.OK").getText();
                String title = BrowserI18n.getI18n("Manager.EnterFreezeComments.Msg.Title").getText();
                String comments = JOptionPane.showInputDialog(Browser.getBrowserFrame(), msg, title,
                        JOptionPane.PLAIN_MESSAGE);
                // A null result means the user cancelled the dialog, so the manager stays
                // unfrozen; an empty comment still freezes it.
                if (comments == null)
                    return;
                proxy.setFrozen(Browser.getBrowser().getUser(), comments);
            } else {
                String frozenBy = proxy.getFrozenBy();
                String comments = proxy.getFreezeComment();
                // A missing freeze comment is shown as empty text rather than the word null in the
                // confirmation message.
                if (comments == null)
                    comments = "";
                Object args[] = new Object[3];
                args[0] = proxy;
                args[1] = frozenBy;
                args[2] = comments;
                String msg = BrowserI18n.getI18n("Manager.Unfreeze.Msg").format(args);
                int opt = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(), msg, "", JOptionPane.YES_NO_OPTION);
                if (opt == JOptionPane.YES_OPTION)
                    proxy.setUnFrozen();
            }
        } finally {
            Browser.getBrowserFrame().unlockProject();
        }

    }

    /**
     * Edits this manager
     */
    public void editManager() {
        getProjectTree().openEditor(this);
    }

    /**
     * Computes this manager
     */
    public void computeManager() {
        // The cast assumes this command is only sent for a Computable manager, as it is when the
        // compute item is built.
        Browser.getBrowserFrame().computeRunAction((Computable) getManager());
    }

    /**
     * View the compute log for this manager. It is displayed
     * in the text editor.
     */
    public void viewComputeLog() {
        Computable compMgr = (Computable) getManager();
        String logFile = getLogFile(compMgr);
        RmaFile file = FileManagerImpl.getFileManager().getFile(logFile);
        // The log may have been removed since the menu was built, so it is checked again and
        // silently skipped if absent.
        if (!file.exists()) {
            return;
        }
        Identifier id = new Identifier(logFile);
        id.setFile(file);
        TextEditorDialog editor = new TextEditorDialog(Browser.getBrowserFrame(), false, id, false);
        // The viewer is opened non-modal at a fixed 700 by 600 size, centered on the browser
        // frame.
        editor.setSize(700, 600);
        editor.setLocationRelativeTo(editor.getParent());
        editor.setVisible(true);
    }

    /**
     * Deletes this manager and closes its editor
     * if the delete succeeded.
     */
    public void deleteManager() {
        Object parent = getParent();
        Manager mgr = getManager();
        String mgrType = mgr.getManagerType();
        // When the manager reports no type, the parent node's label is used as the type, or empty
        // text when there is no parent; rename, remove and Save As use the same rule.
        if (mgrType == null)
            mgrType = parent != null ? parent.toString() : "";
        if (Browser.getBrowserFrame().deleteManager(mgr, mgrType)) {
            // The editor is closed only when the frame reports that the delete succeeded; a
            // cancelled or failed delete leaves it open.
            closeEditor();
        }
    }

    /**
     * Called after this manager has been deleted.
     * The default method does nothing.
     */
    public void closeEditor() {
    }

    /**
     * Removes this manager from the project.
     */
    public void removeManagerFromProject() {
        Object parent = getParent();
        Manager mgr = getManager();
        String mgrType = mgr.getManagerType();
        if (mgrType == null)
            mgrType = parent != null ? parent.toString() : "";
        Browser.getBrowserFrame().removeManagerFromProject(mgr, mgrType);
    }

    /**
     * Renames this manager
     */
    public void renameManager() {
        Object parent = getParent();
        Manager mgr = getManager();
        String mgrType = mgr.getManagerType();
        if (mgrType == null)
            mgrType = parent != null ? parent.toString() : "";
        Browser.getBrowserFrame().renameManager(mgr, mgrType);
    }

    /**
     * Saves this manager to a user selected file.
     */
    public void saveManagerAs() {
        Object parent = getParent();
        Manager mgr = getManager();
        String mgrType = mgr.getManagerType();
        if (mgrType == null)
            mgrType = parent != null ? parent.toString() : "";
        Browser.getBrowserFrame().saveManagerAs(mgr, mgrType);
    }

    /**
     * This method saves the manager if it is loaded.
     */
    protected void saveManager() {
        // This uses the proxy directly rather than getManager, so an unloaded manager is never
        // loaded just to save it; with nothing loaded there is nothing to save.
        Manager mgr = _proxy.getManager();
        if (mgr != null)
            mgr.saveData();
    }

    /**
     * Opens the manager's file with the system's default handler.
     */
    protected void displayReport() {
        RmaFile f = getManager().getFile();
        if (!f.exists())
            return;
        try {
            String path = f.toString();
            // This hands the file to the Windows URL handler through rundll32, which opens it with
            // its associated program. The path is quoted so that spaces do not split it into
            // several arguments.
            String[] cmd = {"rundll32", "url.dll,FileProtocolHandler", '"' + path.toString() + '"'};
            Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            System.out.println("displayReport:Error running command " + e);
            e.printStackTrace();
        }
    }

    /**
     * Should the tree expand the node for this manager?
     * Returns true by default.
     */
    public boolean shouldExpandContentTree() {
        return true;
    }

    /**
     * Gets the project for this manager from the proxy, the manager
     * or else the current project of the browser frame.
     */
    protected Project getProject() {
        ManagerProxy proxy = getManagerProxy();
        // Once a proxy is set, its project is returned even if null; the manager and current
        // project are used only when no proxy exists, and then getManager will fail on the null
        // proxy.
        if (proxy != null) {
            return proxy.getProject();
        } else {
            Manager mgr = getManager();
            if (mgr != null)
                return mgr.getProject();
        }
        return Browser.getBrowserFrame().getCurrentProject();
    }

    /**
     * Gets the project tree of the browser frame.
     */
    protected ProjectTree getProjectTree() {
        return Browser.getBrowserFrame().getProjectTree();
    }

    /**
     * Removes the child at the specified index from this parent's
     * list of children.
     */
    public void remove(int childIndex) {
        // The child is fetched before removal because the index no longer refers to it afterwards,
        // and the tree needs that node to report the removal.
        TreeNode childAt = getChildAt(childIndex);
        super.remove(childIndex);
        // Without a browser frame there is no tree to notify, so structural changes apply to the
        // node only.
        if (Browser.getBrowserFrame() != null && childAt != null) {
            ProjectTree tree = getProjectTree();
            tree.nodesWereRemoved(this, new TreeNode[]{childAt});
            tree.nodeChanged(this);
            // Expansion is requested only while children remain, since expanding an empty node
            // does nothing.
            if (shouldAlwaysExpand() && getChildCount() > 0)
                tree.expandNode(this);
        }
    }

    /**
     * Removes the aChild from this parent's list of children.
     */
    public void remove(MutableTreeNode aChild) {
        super.remove(getIndex(aChild));
        if (Browser.getBrowserFrame() != null) {
            ProjectTree tree = getProjectTree();
            tree.nodesWereRemoved(this, new TreeNode[]{aChild});
            tree.nodeChanged(this);
            if (shouldAlwaysExpand() && getChildCount() > 0)
                tree.expandNode(this);
        }
    }

    /**
     * Removes all of the children from the DefaultMutableTreeNode
     * using just a single update to the tree.
     */
    public void removeAllChildren() {
        List<TreeNode> list = new ArrayList<TreeNode>();
        // The children are captured before clearing so the tree gets a single removal notice for
        // all of them rather than one per child.
        for (int i = 0; i < getChildCount(); i++)
            list.add(getChildAt(i));
        for (int i = getChildCount() - 1; i >= 0; i--)
            super.remove(i);
        if (Browser.getBrowserFrame() != null && !list.isEmpty()) {
            ProjectTree tree = getProjectTree();
            tree.nodesWereRemoved(this, list.toArray(new TreeNode[0]));
            tree.nodeChanged(this);
            // getChildCount is zero right after removeAllChildren, so this expansion never runs
            // here.
            if (shouldAlwaysExpand() && getChildCount() > 0)
                tree.expandNode(this);
        }
    }

    /**
     * This method adds the node to the tree.
     */
    public void add(MutableTreeNode node) {
        super.add(node);
        if (Browser.getBrowserFrame() != null) {
            ProjectTree tree = getProjectTree();
            tree.nodesWereInserted(this, new TreeNode[]{node});
            tree.nodeChanged(this);
            if (shouldAlwaysExpand())
                tree.expandNode(this);
        }
    }


    /**
     * Returns the boolean value for the alwaysExpand flag.
     */
    public boolean shouldAlwaysExpand() {
        return _shouldAlwaysExpand;
    }

    /**
     * Sets the shouldExpand flag for this node.
     */
    public void setShouldAlwaysExpand(boolean shouldExpand) {
        _shouldAlwaysExpand = shouldExpand;
    }


    /**
     * Returns the read-only status and the description of the manager
     * as tool tip text, or null if there is none.
     */
    public String getToolTipText() {
        ManagerProxy proxy = getManagerProxy();
        if (proxy == null)
            return null;
        Manager mgr = proxy.getManager();
        // The tooltip puts the read-only notice on the first line and the description below it; it
        // is null when both are empty. Only an already loaded manager can add the read-only
        // notice.
        String s = "";
        if (mgr != null && mgr.isReadOnly()) {
            s = BrowserI18n.getI18n("Manager.ReadOnlyStatus").getText();
            s += "\n";
        }
        String desc = proxy.getDescription();
        if (desc == null)
            desc = "";
        s += desc;
        if (s.length() > 0)
            return RMAIO.toHtmlString(s);
        return null;
    }

    /**
     * Returns with a default color. Subclasses should override
     * this method to return with a different color.
     */
    public Color getNodeForeground() {
        return null;
    }

    /**
     * This method determines if this node supports the specified action.
     */
    public boolean supportsAction(String actionCommand) {
        if ("editManager".equals(actionCommand)) {
            return hasEditor();
        } else if ("displayManager".equals(actionCommand)) {
            return isMapDisplayable();
        }
        // This is a separate if chain; since the first chain always returns on a match, it is
        // reached only for other commands.
        if ("deleteManager".equals(actionCommand)) {
            return canDelete();
        } else if ("computeManager".equals(actionCommand)) {
            // Answering the compute query loads the manager when it is not already in memory.
            Manager mgr = getManager();
            return (mgr instanceof Computable);
        }
        return false;
    }

    /**
     * Sets the in content tree flag.
     */
    public void setInContentTree(boolean inContentTree) {
        _inContentTree = inContentTree;
    }

    /**
     * Indicates whether this node is used in the content tree.
     */
    public boolean inContentTree() {
        return _inContentTree;
    }
}
