/*
 * Displays the current project's contents as a Swing tree and keeps that view in step with the
 * model, the content tree and the open map windows. A ProjectTreeModel built in createModel holds
 * the nodes. Change notifications from other code arrive through nodeChanged, nodesWereInserted,
 * nodesWereRemoved and nodeStructureChanged and are passed to that model, with a full structure
 * refresh used when a node's index can't be found. Key bindings drive refresh, open, delete and a
 * find dialog that walks nodes in preorder and remembers the last hit, so repeated searches
 * continue past it. Map window activation fills the active manager and map lists that the tree
 * hands out, and saveLayout writes folder structure, expansion and ordering into an XML element.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.client.ManagerTransferHandler;
import com.ixnebex.client.MapWindow;
import com.ixnebex.editors.DataEditor;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import hec.lang.Logger;
import hec.map.MapGlyph;
import hec.map.MapObjectInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdom.Element;

import rma.lang.Modifiable;
import rma.swing.FindDialog;
import rma.swing.FindListener;
import rma.util.RMAIO;

/**
 * Responsible for displaying the contents of the current Project.
 */
public class ProjectTree
  extends AbstractBrowserTree
  implements InternalFrameListener, ModifiableListener{

  // This just exists so we won't have to cast to ProjectTreeNode everywhere
  protected ProjectTreeNode _rootNode;

  /**
   * _model and _rootNode are set only in createModel; every lookup, search and notification here
   * reads _model, so createModel must have run before any of them.
   */
  protected ProjectTreeModel _model;
  /**
   * Holds map objects from the active map window's manager glyphs. updateActiveNodes clears and
   * refills it, and getActiveManagers hands out this same list, so holders see each refill.
   */
  private transient List _activeManagers = new ArrayList();
  /**
   * Holds map objects from the active map window's full glyph list, cleared and refilled the same
   * way as _activeManagers.
   */
  private transient List _activeMaps = new ArrayList();
  /**
   * Depth limit for expandAll: rows whose path has more elements than this are not expanded; -1
   * means no limit.
   */
  private int _expandRowCount = -1;
  /**
   * The manager this tree is registered on as a ModifiableListener, so that its changes refresh
   * the content tree; it is replaced in updateContentTree.
   */
  protected Manager _lastManager;

  protected ProjectTreeCellRenderer _cellRenderer;
  private FindDialog _findDialog;
  /**
   * Preorder index, counted from the root, of the last node find examined or matched; -1 makes the
   * next search start at the root without wrapping.
   */
  private int _lastFound = -1;
  private int _startFindIdx;
  private String _lastFindMatch;
  private boolean _lastFindWrap;
  private boolean _lastFindWholeWord;
  private boolean _lastFindCaseSensitive;

  /**
   * The DropTarget attaches itself to this component when it is constructed, so it needs no field
   * to stay registered; drops go to DnDMapDropListener.
   */
  public ProjectTree(ContentTree contentTree) {
    super(contentTree, null);
    // make it a DnD target for Map Glyphs
    new DropTarget(this, new DnDMapDropListener (this));
  }

  @Override
  protected void addListeners() {
    super.addListeners();
    // Shortcuts from BrowserI18n are bound only when a keystroke is defined, so a missing entry
    // leaves that action without a key.
    KeyStroke ks = BrowserI18n.getI18n("RefreshKey").getKeyStroke();
    if(ks != null) {
      Action listener =
      new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          rebuildTree();
        }
      };
      getActionMap().put("refresh", listener);
      // This goes into the default input map, which Swing consults only while the tree itself has
      // focus. The bindings below also fire while a descendant is focused.
      getInputMap().put(ks, "refresh");
    }
    ks = BrowserI18n.getI18n("ProjectTree.OpenKey").getKeyStroke();
    if(ks != null) {
      Action listener =
      new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          enterKeyAction();
        }
      };
      getActionMap().put("enterKey", listener);
      getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "enterKey");
    }
    ks = BrowserI18n.getI18n("ProjectTree.DeleteKey").getKeyStroke();
    if(ks != null) {
      Action listener =
      new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          deleteKeyAction();
        }
      };
      getActionMap().put("deleteKey", listener);
      getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "deleteKey");
    }

    // Find (Ctrl+F) and find-again (F3) use fixed keystrokes and are always bound.
    ks = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
    Action findAction =
      new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          findKeyAction();
        }
      };
    getActionMap().put("findKey", findAction);
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "findKey");

    ks = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
    Action findAgainAction =
      new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          findAgainKeyAction();
        }
      };
    getActionMap().put("findAgainKey", findAgainAction);
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "findAgainKey");

  }
  /**
   * F3 does nothing until the find dialog has been opened once with Ctrl+F.
   */
  protected void findAgainKeyAction() {
    if(_findDialog == null) {
      return;
    }
    _findDialog.findNext();
  }
  /**
   * The dialog is built once and reused. Each opening resets _lastFound, so the first search
   * starts again at the root. Only forward search is wired: selectLastRecord always reports no
   * match.
   */
  protected void findKeyAction() {
    if(_findDialog == null) {
      _findDialog = new FindDialog(Browser.getBrowserFrame(), false, new FindListener() {
        @Override
        public boolean selectFirstRecord(String match, boolean wrap, boolean wholeWord, boolean caseSensitive) {
          return ProjectTree.this.find(match, wrap, wholeWord, caseSensitive);
        }
        @Override
        public boolean selectLastRecord(String match, boolean wholeWord, boolean caseSensitive) {
          return false;
        }
      });
      _findDialog.pack();
      _findDialog.setLocationRelativeTo(this);
    }
    _lastFound = -1;
    _findDialog.setVisible(true);
  }
  /**
   * Selects the first node after the previous hit whose text matches. With wholeWord the whole
   * node text must equal match, while otherwise containing it is enough. Case is ignored by
   * upper-casing both sides. A null or empty match returns true and leaves the selection as it is.
   */
  protected boolean find(String match, boolean wrap, boolean wholeWord, boolean caseSensitive) {
    if (match == null || match.length() == 0) {
      return true;
    }
    _lastFindMatch = match;
    _lastFindWrap = wrap;
    _lastFindWholeWord = wholeWord;
    _lastFindCaseSensitive = caseSensitive;
    String lookfor = match;
    if(!caseSensitive) {
      lookfor = lookfor.toUpperCase();
    }
    // A search that starts at the root (_lastFound of -1) has already seen every node, so it must
    // not wrap and recurse again.
    boolean noWrap = false;
    // Preorder order defines the indices kept in _lastFound, so the tree must not change between
    // searches for find-again to resume at the right node.
    Enumeration e = ((DefaultMutableTreeNode) _model.getRoot()).preorderEnumeration();
    int cnt = 0;
    _startFindIdx = _lastFound;
    if(_lastFound == -1) {
      noWrap = true;
    }
    // Skips the nodes up to and including the last hit. Example: after a hit at index 5 the loop
    // consumes indices 0 through 5, and the next node examined gets _lastFound 6.
    if(_lastFound > -1) {
      for(; cnt <= _lastFound && e.hasMoreElements(); cnt++) {
        e.nextElement();
      }
    }
    while(e.hasMoreElements()) {
      // The index is incremented before the node is examined, so _lastFound always holds the
      // preorder index of the current node and stays on it when a match returns.
      _lastFound++;
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      String lookingAt = node.toString();
      if(!caseSensitive) {
        lookingAt = lookingAt.toUpperCase();
      }
      if(wholeWord) {
        if(lookfor.equals(lookingAt)) {
          setSelectedNode(node);
            // The scroll is queued on the event thread, so it runs after the current event and
            // reads whatever selection path is current then.
            EventQueue.invokeLater(new Runnable() {@Override
            public void run() {
                  ProjectTree.this.scrollPathToVisible(ProjectTree.this.getSelectionPath());}});
          return true;
        }
      } else if(lookingAt.contains(lookfor)) {
        setSelectedNode(node);
          EventQueue.invokeLater(new Runnable() {@Override
          public void run() {
                ProjectTree.this.scrollPathToVisible(ProjectTree.this.getSelectionPath());}});
        return true;
      }
      if(_startFindIdx > _lastFound) {
        return false;
      }
    }
    // Wrapping resets _lastFound so the recursive call rescans from the root. In that call
    // _lastFound starts at -1, so noWrap is true and it cannot recurse again.
    if(wrap && !noWrap) {
      _lastFound = -1;
      return find(match, wrap, wholeWord, caseSensitive);
    }
    return false;
  }

  /**
   * Do things if the user hits the Enter key.
   */
  protected void enterKeyAction() {
    // Enter does the same as a double click on the selected node; with nothing selected it does
    // nothing.
    TreePath path = getSelectionPath();
    if(path != null) {
      doubleClickAction(path);
    }
  }

  /**
   * Delete removes a manager only when its node allows it. For a map node it runs the frame's
   * removeMapAction with a null event. Other node types are ignored.
   */
  protected void deleteKeyAction() {
     TreePath path = getSelectionPath();
     if (path != null) {
         TreeNode node = (TreeNode)path.getLastPathComponent();
         if (node instanceof ManagerNode) {
             ManagerNode mnode = (ManagerNode)node;
             if (mnode.canDelete()) {
                 mnode.deleteManager();
             }
         } else if (node instanceof MapNode) {
             MapNode mnode = (MapNode)node;
             Action removeAction = Browser.getBrowserFrame().getAction("removeMapAction");
             if (removeAction != null) {
               removeAction.actionPerformed(null);
             }
         }
     }
  }

  @Override
  protected TreeCellRenderer createCellRenderer() {
    // The renderer is kept in a field because getToolTipText measures label text with its font
    // metrics.
    _cellRenderer = new ProjectTreeCellRenderer(this);
    return _cellRenderer;
  }

  /**
   * Gets the tool tip for the given location.  If the ctrl, alt and shift
   * keys are held down, we return the class name of the node.  If the node
   * implements the ToolTipNode interface, we return the tool tip defined by
   * that node.  Finally, if the node is a ProjectTreeNode, we return the
   * description of the Project it represents.
   */
  @Override
  public String getToolTipText(MouseEvent e) {
    TreePath path = getPathForLocation(e.getX(), e.getY());
    if(path == null) {
      return null;
    }
    Object obj = path.getLastPathComponent();
    // Holding Ctrl, Alt and Shift together shows debug text: the mouse position, the node class,
    // and the user object's class with its identity hash.
    if(e.isAltDown() && e.isControlDown() && e.isShiftDown()) {
      Object userObj = null;
      if(obj instanceof DefaultMutableTreeNode) {
        DefaultMutableTreeNode mtn = (DefaultMutableTreeNode)obj;
        userObj = mtn.getUserObject();
      }
      String extraInfo = "";
      if(userObj != null) {
        extraInfo = (userObj != null ? "<br>" + userObj.getClass().getName() + ":"
                    + System.identityHashCode(userObj) : "");
      }
      // For a ManagerProxy, the loaded manager's class, name and identity hash replace the generic
      // text. If no manager is loaded, the proxy's class name and name are shown instead.
      if(userObj instanceof ManagerProxy) {
        ManagerProxy proxy = (ManagerProxy)userObj;
        Manager mgr = proxy.getManager();
        if(mgr != null) {
          extraInfo = "<br>" + mgr.getClass().getName() + ":" + mgr.getName()
                      + ":" + System.identityHashCode(mgr);
        } else {
          extraInfo = "<br>" + proxy.getClassName() + ":" + proxy.getName();
        }
      }
      String s = "<html>x=" + e.getX() + " y=" + e.getY() + "<br>" + obj.getClass().getName() + extraInfo + "</html>";
      return s;
    }
    // Order matters: a node that implements ToolTipNode gets its own text even if it is also one
    // of the node types checked below.
    if(obj instanceof ToolTipNode) {
      ToolTipNode ttn = (ToolTipNode)obj;
      return ttn.getToolTipText(e);
    }
    if(obj instanceof ProjectTreeNode) {
      ProjectTreeNode pn = (ProjectTreeNode)obj;
      return RMAIO.toHtmlString(pn.getProject().getDescription());
    }
    if(obj instanceof ManagerNode) {
      ManagerNode mn = (ManagerNode)obj;
      String s = mn.getToolTipText();
      // When the manager node has no tool tip of its own, it shows its label, but only when that
      // label would be clipped.
      if((s == null || s.trim().length() == 0) && _cellRenderer != null) {
        Rectangle rect = getPathBounds(path);
        String str = mn.toString();
        FontMetrics f = _cellRenderer.getFontMetrics(getFont());
        int width = f.stringWidth(str);
        Icon icon = mn.getIcon();
        // start is where the text begins: the node's bounds x plus the icon width. Example: x 40,
        // icon 16, viewport 200 wide, text 160 wide; 160 > 200 - 56, so the name is returned.
        int start = rect.x;
        if(icon != null) {
           start += icon.getIconWidth();
        }
        // show the name as the tool tip if it doesn't fit in the visible width
        Component c = getParent();
        int treewidth = getWidth();
        // Inside a scroll pane the viewport's width is the visible area, and the tree itself may
        // be wider.
        if(c instanceof JViewport) {
          treewidth = c.getWidth();
        }
        if(width > (treewidth - (start))) {
          return str;
        }
      }
      return s;
    }
    if(obj instanceof MapNode) {
      MapNode mn = (MapNode)obj;
      return mn.getToolTipText();
    }
    return null;
  }

  @Override
  public void nodeStructureChanged(MutableTreeNode node) {
    // Null is ignored, so callers can pass a lookup result directly.
    if(node == null) {
      return;
    }
    _model.nodeStructureChanged(node);
  }

  /**
   * Notifies the model that the node changed, on the Event dispatch thread.
   * @param node the node to be "updated".
   */
  @Override
  public void nodeChanged(final MutableTreeNode node) {
    if(node == null) {
      return;
    }
    // Runs on the event thread because Swing models are changed there. When called from another
    // thread, the update is queued and this method returns before it happens.
    Runnable run = new Runnable() {
      @Override
      public void run() {
        try {
          _model.nodeChanged(node);
        } catch(Exception e) {
          if(Logger.canDebug("maps")) {
            System.out.println("nodeChanged:exception on node "+node+":"+e);
          }

        }
      }
    };
    if(EventQueue.isDispatchThread()) {
      run.run();
    } else {
      EventQueue.invokeLater(run);
    }
  }

  /**
   * Convenient utility method for expanding the TreePath to this node.
   * @param node
   */
  public void expandNode(MutableTreeNode node) {
    if(node == null) {
      return;
    }
    // getPathToRoot gives the chain from the root to the node, and expandPath opens that chain so
    // the node becomes visible.
    TreeNode[] path = _model.getPathToRoot(node);
    expandPath(new TreePath(path));
  }

  public void nodesWereInserted(MutableTreeNode parent, TreeNode[] newNodes) {
    if(parent == null || newNodes == null) {
      if(Logger.canDebug("maps")) {
        System.out.println("nodesWereInserted:No parent node or new child nodes to insert");
      }
      return;
    }
    // The model's insertion event needs each new child's index within parent, looked up here after
    // insertion. A null node, or one that can't be found, gets -1.
    int[] indices = new int[newNodes.length];
    boolean nodeNotFound = false;
    for(int i = 0; i < newNodes.length; i++) {
      int idx = -1;
      TreeNode node = newNodes[i];
      if(node != null) {
        idx = parent.getIndex(node);
      }
      if(idx == -1) {
        if(Logger.canDebug("maps")) {
          System.out.println("nodesWereInserted:Failed to find new Node in parent");
        }
        nodeNotFound = true;
      }
      indices[i] = idx;
    }
    // If any index is missing, the change can't be described exactly. The whole subtree is
    // reported as changed instead, and expansion is restored with expandPath and expandAll.
    if(nodeNotFound) {
      _model.nodeStructureChanged(parent);
      TreePath path = new TreePath(_model.getPathToRoot(parent));
      expandPath(path);
      expandAll();
    } else {
      _model.nodesWereInserted(parent, indices);
    }
  }

  public void nodesWereRemoved(MutableTreeNode parent, TreeNode[] removedNodes) {
    if(parent == null || removedNodes == null) {
      if(Logger.canDebug("maps")) {
        System.out.println("nodesWereRemoved:No parent node or new child nodes to insert");
      }
      return;
    }
    // Indices are read from parent at call time, so a node that is no longer its child yields -1
    // and forces the structure-changed path below.
    int[] indices = new int[removedNodes.length];
    boolean nodeNotFound = false;
    for(int i = 0; i < removedNodes.length; i++) {
      int idx = parent.getIndex(removedNodes[i]);
      if(idx == -1) {
        if(Logger.canDebug("maps")) {
          System.out.println("nodesWereRemoved:Failed to find new Node in parent");
        }
        nodeNotFound = true;
      }
      indices[i] = idx;
    }
    if(nodeNotFound) {
      _model.nodeStructureChanged(parent);
      TreePath path = new TreePath(_model.getPathToRoot(parent));
      expandPath(path);
      expandAll();
    } else {
      _model.nodesWereRemoved(parent, indices, removedNodes);
    }
  }

  /**
   * Updates the ContentTree with any ContentNodes the given
   * HasContentNode might have.  If the parameter is null, we
   * just clear the ContentTree.
   */
  @Override
  protected void updateContentTree(HasContentNode hcn) {
    // Null clears the content tree and returns before the manager listener is touched.
    if(hcn == null) {
      _contentTree.clear();
      return;
    }
    List content = hcn.getContentNodes();
    _contentTree.setContentNodes(content, hcn.shouldExpandContentTree());
    _contentTree.setTitleText(hcn.toString());

    // We add a little "feature" so that if the Manager is modfied, we
    // can refresh the ContentTree with whatever ContentNodes we get
    if(_lastManager != null) {
      // The listener is removed before a new one is added, so the tree follows only the newest
      // manager. _lastManager keeps its value when the new node is not a ManagerNode, but it no
      // longer has this listener.
      _lastManager.removeModifiableListener(this);
    }
    if(hcn instanceof ManagerNode) {
      ManagerNode mnode = (ManagerNode)hcn;
      Manager mgr = mnode.getManager();
      if(mgr != null) {
        mgr.addModifiableListener(this);
        _lastManager = mgr;
      }
    }
  }

  /**
   * A double click on empty space clears the content tree.
   */
  @Override
  protected void doubleClickAction(MouseEvent e) {
    // First we have to figure out what was clicked
    TreePath path = getPathForLocation(e.getX(), e.getY());
    if(path == null) {
      _contentTree.clear();
      return;
    }

    doubleClickAction(path);
  }

  /**
   * Opens the manager or editor of the TreePath's last element, or
   * tells a ClickableNode that it was double clicked.
   * @param path the TreePath to use
   */
  protected void doubleClickAction(TreePath path) {
    // The types are checked in this order, so a node that is both a ManagerNode and an EditorNode
    // is opened as a manager.
    TreeNode node = (TreeNode)path.getLastPathComponent();
    if(node instanceof ManagerNode) {
      ManagerNode mnode = (ManagerNode)node;
      mnode.openManager();
    } else if(node instanceof EditorNode) {
      EditorNode enode = (EditorNode)node;
      openEditor(enode);
    } else if(node instanceof ClickableNode) {
      ((ClickableNode)node).doubleClicked();
    }
  }

  /**
   * Nodes without an editor are ignored.
   */
  public void openEditor(EditorNode node) {
    DataEditor editor = node.getEditor();
    if(editor != null) {
      Browser.getBrowserFrame().addEditorToDesktop(editor, 1);
    }
  }

  /**
   * This calls expandRow on all nodes currently displayed on
   * the tree.  Since expanding rows adds new rows, this could loop
   * forever, so we keep track of "how deep" we want to
   * expand using the _expandRowCount value.
   */
  public void expandAll() {
    Runnable expander =
      new Runnable() {
        @Override
        public void run() {
          // getRowCount is re-read on every pass, so rows added by expanding row i are visited too
          // and expanded in the same run. Example: with a count of 2, the root (path length 1) and
          // its children (length 2) are expanded, and rows of length 3 are skipped, which stops
          // the growth.
          int rowCount = getExpansionRowCount();
          for(int i = 0; i < getRowCount(); i++) {
            TreePath path = getPathForRow(i);
            if(rowCount > -1 && path.getPathCount() > rowCount) {
              continue;
            }
            expandRow(i);
          }
        }};
    // Expansion is done on the event thread. When called from another thread, the work is queued
    // and expandAll returns at once.
    if(EventQueue.isDispatchThread()) {
      expander.run();
    } else {
      SwingUtilities.invokeLater(expander);
    }

  }

  /**
   * The value takes effect on the next expandAll, and -1 removes the limit.
   */
  public void setExpansionRowCount(int count) {
    _expandRowCount = count;
  }

  public int getExpansionRowCount() {
    return _expandRowCount;
  }

  /**
   * Rebuilds the tree.
   */
  public void rebuildTree() {
    // The node rebuild must be followed by the structure-changed event, or the view keeps showing
    // the old nodes. expandAll then reopens rows up to the configured depth. The project node is
    // the model root's child, which open and close replace.
    ((ProjectTreeNode)((TreeNode)_model.getRoot()).getChildAt(0)).buildTree();
    _model.nodeStructureChanged((TreeNode)_model.getRoot());
    expandAll();
  }

  /**
   * Returns the minimum size for the ProjectTree.
   */
  @Override
  public Dimension getMinimumSize() {
    // Only the height is fixed at 400; the width comes from the superclass.
    Dimension d = super.getMinimumSize();
    d.height = 400;
    return d;
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    Dimension d = super.getPreferredScrollableViewportSize();
    d.height = 400;
    return d;
  }

  /**
   * @return a List of all MutableTreeNodes that are selected in
   *  this ProjectTree
   */
  public List getSelectedNodes() {
    // Never returns null: with no selection the list is empty. Selected paths that end in nodes
    // which are not mutable are left out.
    TreePath[] paths = getSelectionPaths();
    if(paths == null) {
      return new ArrayList(0);
    }
    List l = new ArrayList(paths.length);
    for(int i = 0; i < paths.length; i++) {
      Object obj = paths[i].getLastPathComponent();
      if( obj instanceof MutableTreeNode) {
        l.add(obj);
      }
    }
    return l;
  }

  /**
   * Finds the ProjectTreeNode which refers to the given Project.
   * @param project the Project whose node we want
   * @return the ProjectTreeNode for the given Project.
   */
  public ProjectTreeNode getProjectNode(Project project) {
    // Every child of the root is cast to ProjectTreeNode, and the match is by identity, not
    // equals.
    DefaultMutableTreeNode root =
      (DefaultMutableTreeNode)_model.getRoot();
    int projectCnt = root.getChildCount();
    for(int i = 0; i < projectCnt; i++) {
      ProjectTreeNode node =
        (ProjectTreeNode)root.getChildAt(i);
      if(node.getProject() == project) {
         return node;
      }
    }
    System.out.println("getProjectNode:no projectnode found for "+project);
    return null;
  }


  /**
   * Find the object represented by a tree node, who's
   * ManagerProxy or Map Identifier has a matching
   * RmaFile to the one passed.
   *
   * @param file File who's object is being sought
   * @return object of class [ManagerProxy or MapObjectInterface] matching file, or null
   */
  public Object getObjectForFile(RmaFile file) {
    // A null file returns null before any search.
    if(file == null) return null;
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) _model.getRoot();

    // look down from root.  Return to caller on first match.
    return getObjectForFile(root, file);
  }


  private Object getObjectForFile(DefaultMutableTreeNode parent, RmaFile file) {
    int childCount = parent.getChildCount();

    // Only leaves are compared, so a node with children is never returned, even if its own user
    // object matches. The search is depth-first, and the first match in child order wins.
    if (childCount == 0) {
      // Grab user object.  If it is a ManagerProxy, check for file match, or
      // MapObjectInterface, check its map identifier for file match.   If so,
      // return user object.
      Object userObj = parent.getUserObject();

      if (userObj instanceof ManagerProxy) {
        // equals is called on the argument, so a proxy whose file is null simply doesn't match.
        if (file.equals(((ManagerProxy) userObj).getFile())) {
          return userObj;
        }
      }
      else if (userObj instanceof MapObjectInterface) {
        if (file.equals(((MapObjectInterface) userObj).getMapIdentifier().getFile())) {
          return userObj;
        }
      }
    }

    else {
      // Recursive call for all children.
      for (int i = 0; i < childCount; i++) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getChildAt(i);
        Object obj = getObjectForFile(node, file);
        if (obj != null)
          return obj;
      }
    }

    return null;
  }




  /**
   * Activating, opening, closing and iconifying a frame all ask the browser frame to refresh
   * active nodes for that frame; the other frame events are ignored.
   */
  public void internalFrameActivated(InternalFrameEvent e) {
    Browser.getBrowserFrame().updateActiveNodes(e.getInternalFrame());
  }

  public void internalFrameClosed(InternalFrameEvent e) {
    Browser.getBrowserFrame().updateActiveNodes(e.getInternalFrame());
    // The tree stops listening once the frame is closed, so the closed frame no longer refers to
    // it.
    e.getInternalFrame().removeInternalFrameListener(this);
  }

  public void internalFrameClosing(InternalFrameEvent e) {}

  public void internalFrameDeactivated(InternalFrameEvent e) {}

  public void internalFrameDeiconified(InternalFrameEvent e) {}

  public void internalFrameIconified(InternalFrameEvent e) {
    Browser.getBrowserFrame().updateActiveNodes(e.getInternalFrame());
  }

  public void internalFrameOpened(InternalFrameEvent e) {
    Browser.getBrowserFrame().updateActiveNodes(e.getInternalFrame());
  }

  public void updateActiveNodes(MapWindow map) {
     // Both lists are emptied first, so a null map leaves nothing marked active.
     _activeManagers.clear();
     _activeMaps.clear();
     if(map == null) {
       repaint();
       return;
     }

     // For manager glyphs, each non-null glyph's map object goes into _activeManagers. Those that
     // are Managers get their tree node refreshed through nodeChanged.
     List glyphList = map.getMapPanel().managerGlyphList();
     Manager mgr;
     MutableTreeNode mgrnode = null;
     if( glyphList == null || glyphList.size() == 0) {
       _activeManagers.clear();
       repaint();
     } else {
       MapGlyph glyph;
       for(int i = 0; i < glyphList.size(); i++) {
         glyph = (MapGlyph)glyphList.get(i);
         if(glyph != null) {
           _activeManagers.add(glyph.getMap());
           MapObjectInterface mobj = glyph.getMap();
           if(mobj instanceof Manager) {
             mgr = (Manager)mobj;
             // mgrnode is reassigned for every Manager, so after the loop it holds the lookup
             // result of the last one, which may be null.
             mgrnode = getNodeForManager(mgr);
             if(mgrnode != null) {
               nodeChanged(mgrnode);
             }
           }
         }
       }
     }

     // Every glyph in the panel's general glyph list is recorded as an active map, and its node is
     // refreshed.
     glyphList = map.getMapPanel().glyphList();
     MapGlyph glyph;
     MutableTreeNode mapnode = null;
     if( glyphList == null || glyphList.size() == 0) {
       _activeMaps.clear();
       repaint();
     } else {
       for(int i = 0; i < glyphList.size(); i++) {
         glyph = (MapGlyph)glyphList.get(i);
         _activeMaps.add(glyph.getMap());
         mapnode = getNodeForMap(glyph.getMap());
         if(mapnode != null) {
           nodeChanged(mapnode);
         }
       }
     }

     BrowserFrame browserFrame = Browser.getBrowserFrame();
     if (null != browserFrame) {
       BrowserPreferences bPrefs = browserFrame.getPreferences();
       Preferences prefs = bPrefs.getNode("GeneralOptions");
       if (null != mgrnode) {
         // With the SyncProjectTree general option on (off by default), the last manager's node is
         // expanded into view and selected.
         if (prefs.getBoolean("SyncProjectTree", false)) {
           expandNode(mgrnode);
           setSelectedNode(mgrnode);
         }
       }
     }
     repaint();
  }

  /**
   * Cycles through the nodes attached to the root and
   * determines if any of them have userObject's that match
   * the given MapObject.  If we find a match, we return that
   * node.  If not, we return null.
   * @param map the MapObject to find the node for
   * @return the MutableTreeNode that has a userObject equal
   * to the given MapObject.
   */
  public MutableTreeNode getNodeForMap(MapObjectInterface map) {
    // The search starts at the root's children and compares user objects with ==, so an equal but
    // distinct object is not found.
    if(map == null) {
      return null;
    }
    DefaultMutableTreeNode root =
             (DefaultMutableTreeNode)_model.getRoot();
    return getNodeForObject(root, map);
  }

  public MutableTreeNode getNodeForManager(Manager mgr) {
    if(mgr == null) {
      return null;
    }
    // Tree nodes hold ManagerProxy objects, so the manager is first mapped to its proxy through
    // its own project.
    ManagerProxy proxy = mgr.getProject().getManagerProxy(mgr);
    if(proxy == null) {
      System.out.println("getNodeForManager:failed to find ManagerProxy for "+mgr);
      return null;
    }
    DefaultMutableTreeNode root =
             (DefaultMutableTreeNode)_model.getRoot();
    return getNodeForObject(root, proxy);
  }

  /**
   * Returns a MutableTreeNode that has a userObject that is == to the
   * passed in object.
   * @param obj
   * @return the node
   */
  public MutableTreeNode getNodeForObject(Object obj) {
    if(obj == null) {
      return null;
    }
    DefaultMutableTreeNode root =
             (DefaultMutableTreeNode)_model.getRoot();
    return getNodeForObject(root, obj);
  }

  public MutableTreeNode getNodeForManager(ManagerProxy mgr) {
    if(mgr == null) {
      return null;
    }
    DefaultMutableTreeNode root =
             (DefaultMutableTreeNode)_model.getRoot();
    return getNodeForObject(root, mgr);
  }

  /**
   * Searches recursively through the tree nodes below the given node
   * for a node whose userObject is == to the given object.
   * 
   * @param node
   * @param mgr
   * @return the node found, or null
   */
  private MutableTreeNode getNodeForObject(MutableTreeNode node, Object mgr) {
    // Depth-first: each child is tested before its descendants, and earlier siblings' subtrees are
    // searched before later siblings.
    int cnt = node.getChildCount();
    for(int i = 0; i < cnt; i++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
      if(child.getUserObject() == mgr) {
        return child;
      }
      if (null != child && child.getChildCount() > 0) {
        MutableTreeNode objNode = getNodeForObject(child, mgr);
        if (null != objNode) {
          return objNode;
        }
      }
    }
    return null;
  }

  @Override
  protected ProjectTreeNode createRootNode() {
    // The root is built from whatever project is current when the tree creates it.
    return new ProjectTreeNode(Project.getCurrentProject(), null);
  }

  public List getActiveManagers() {
    return _activeManagers;
  }

  public List getActiveMaps() {
    return _activeMaps;
  }

  /**
   * Sets the selection to be the given <CODE>TreeNode</CODE>.
   */
  @Override
  public void setSelectedNode(TreeNode node) {
    // If no path to the root exists, the selection is left alone, but singleClickAction always
    // runs with a null event.
    TreeNode[] path = ((ProjectTreeModel)getModel()).getPathToRoot(node);
    if(path != null) {
      setSelectionPath(new TreePath(path));
    }
    singleClickAction(null);
  }

  public void modifiedStateChanged(Modifiable obj, boolean modified) {
    // Only the tracked manager becoming modified triggers a refresh; clearing the flag, or changes
    // on other objects, are ignored. The refresh is queued with invokeLater, so it runs on the
    // event thread after the current work.
    if(obj == _lastManager && modified) {
      SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            updateContentTree();
          }
        }
      );
    }
  }

  public void mapWindowActivated(MapWindow map) {
    updateActiveNodes(map);
  }

  @Override
  protected TreeModel createModel(TreeNode root) {
    // Keeps typed references to the root and model for the rest of the class.
    _rootNode = ( ProjectTreeNode )root;
    _model = new ProjectTreeModel((ProjectTreeNode)root);
    return _model;
  }

  @Override
  protected TransferHandler createTransferHandler(AbstractBrowserTree tree) {
    // Drag and drop of tree nodes is handled by a ManagerTransferHandler for this tree.
    return new ManagerTransferHandler(tree);
  }

  /**
   * The given String[] should contain the same number of elements
   * as the path to selected.  If we can build a path with it, we
   * add it to the TreeSelectionModel.
   * @param selPath String[] of elements in the path to add
   */
  public void addSelection(String[] selPath) {
    // selPath[0] stands for the root and is never compared; matching starts at index 1. Example:
    // {"Root","Proj","Folder"} picks the root, then its child named Proj, then that node's child
    // named Folder. A path of length one matches nothing and adds no selection.
    if(selPath == null) {
      return;
    }
    Object[] path = new Object[selPath.length];
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)getModel().getRoot();
    path[0] = root;
    if(fillSelectionPath(root, selPath, path, 1)) {
      addSelectionPath(new TreePath(path));
    }
  }
  private boolean fillSelectionPath(DefaultMutableTreeNode parent, String[] selPath,
                                    Object[] path, int idx) {
    // Fails on any bad argument or on a null name at idx, which leaves the selection unchanged.
    if(parent == null || selPath == null || path == null || idx < 0 || idx >= selPath.length || selPath[idx] == null) {
      return false;
    }
    int cnt = parent.getChildCount();
    String name = selPath[idx].trim();
    // The first child whose text equals the trimmed name is taken, with no retry on a later child
    // of the same name.
    for(int i = 0; i < cnt; i++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)parent.getChildAt(i);
      if(name.equals(child.toString())) {
        TreeNode[] pathToRoot = ((ProjectTreeModel)getModel()).getPathToRoot(child);
        int row = getRowForPath(new TreePath(pathToRoot));
        // Each matched node is expanded on the way down, so the final path is visible when it is
        // selected.
        if(!isExpanded(row)) {
          expandRow(row);
        }
        path[idx] = child;
        idx++;
        if(idx >= selPath.length) {
          return true;
        }
        return fillSelectionPath(child, selPath, path, idx);
      }
    }
    return false;
  }

  /**
   * Only the first child of the root, the project node, is saved. It is saved only when one of its
   * direct children is a SortableTreeNode; otherwise nothing is added to root.
   */
  public void saveLayout(Element root) {
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)_model.getRoot();
    int kidCnt = rootNode.getChildCount();
    if(kidCnt == 0) {
      return;
    }
    DefaultMutableTreeNode projNode = (DefaultMutableTreeNode)rootNode.getChildAt(0);
    // before we add this element, do a quick check to see if
    // there are any SortableTreeNodes
    kidCnt = projNode.getChildCount();
    boolean shouldSave = false;
    for(int i = 0; i < kidCnt; i++) {
      if(projNode.getChildAt(i) instanceof SortableTreeNode) {
        shouldSave = true;
        break;
      }
    }
    if(!shouldSave) {
      return;
    }
    Element treeRootElem = new Element("ProjectTree");
    root.addContent(treeRootElem);
    addNodesToElement(treeRootElem, projNode);
  }
  /**
   * Adds the given node as a FolderNode element to the given Element,
   * along with all of its children.
   */
  private void addNodesToElement(Element treeElem, DefaultMutableTreeNode treeNode) {
    // Writes a FolderNode with the node's name, class, expanded state and whether it was user
    // created. Reorderable nodes also record whether they keep default order. The children are
    // then nested inside it.
    int kidCnt = treeNode.getChildCount();
      Element folderElem = new Element("FolderNode");
      String name = treeNode.toString();
      // remove any '*'
      name = RMAIO.removeChar(name, '*');
      // A null name skips this folder and its whole subtree.
      if(name == null) {
        return;
      }
      folderElem.setAttribute("Name", name);
      folderElem.setAttribute("Class", treeNode.getClass().getName());
      // Expanded
      folderElem.setAttribute("Expanded", String.valueOf(isExpanded(new TreePath(treeNode.getPath()))));
      // UserCreated
      folderElem.setAttribute("UserCreated", String.valueOf(isUserCreated(treeNode)));
      // DefaultOrder
      if(treeNode instanceof ReorderableTreeNode) {
        ReorderableTreeNode rte = (ReorderableTreeNode)treeNode;
        folderElem.setAttribute("DefaultOrder", String.valueOf(rte.isDefaultOrder()));
      }

      treeElem.addContent(folderElem);
      // Add our nodes to the new Element
      for(int i = 0; i < kidCnt; i++) {
        DefaultMutableTreeNode kidNode = (DefaultMutableTreeNode)treeNode.getChildAt(i);
        // A child that has children, or is not a leaf, becomes a nested FolderNode. A true leaf
        // becomes a Node element with only its name and class.
        if(kidNode.getChildCount() > 0 || !kidNode.isLeaf()) {
          // FolderElem
          addNodesToElement(folderElem, kidNode);
        } else {
          Element kidElem = new Element("Node");
          folderElem.addContent(kidElem);
          // Name
          name = kidNode.toString();
          // remove any '*'
          name = RMAIO.removeChar(name, '*');
          kidElem.setAttribute("Name", name);
          // Class
          kidElem.setAttribute("Class", kidNode.getClass().getName());
        }
      }
    }

  private boolean isUserCreated(DefaultMutableTreeNode treeNode) {
    // Only container nodes can be user created; any other node reports false.
    if(treeNode instanceof AbstractContainerNode) {
      return ((AbstractContainerNode)treeNode).isUserCreated();
    }
    return false;
  }

  /**
   * Searches the tree looking for nodes of the given class and returns
   * all the matches it finds.
   * @param nodeClass
   * @return
   */
  public List<MutableTreeNode> getNodesOfType(Class nodeClass) {
    // Returns an empty list for a null class; the root itself is never tested.
    List<MutableTreeNode> nodeList = new ArrayList<MutableTreeNode>();
    if(nodeClass == null) {
      return nodeList;
    }
    DefaultMutableTreeNode root =
             (DefaultMutableTreeNode)_model.getRoot();
    getNodesOfType(root, nodeList, nodeClass);
    return nodeList;

  }
  private void getNodesOfType(MutableTreeNode node, List<MutableTreeNode> nodesFound, Class nodeClass) {
    int cnt = node.getChildCount();
    for(int i = 0; i < cnt; i++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
      // isInstance also matches subclasses, and results come in depth-first order.
      if(nodeClass.isInstance(child)) {
        nodesFound.add(child);
      }
      if (child.getChildCount() > 0) {
        getNodesOfType(child, nodesFound, nodeClass);
      }
    }
  }

  /**
   * Given a list of String objects, locate the node that contains the
   * same objects in its node path.
   * @param path
   * @return the node found, or null
   */
  public DefaultMutableTreeNode getNodeForPath(List<String> path) {
    // path holds the node names below the root, so a match needs a tree path one element longer.
    // Example: [Proj, Maps, River] matches a node whose path is root, Proj, Maps, River.
    if(path == null || path.size() == 0) {
      return null;
    }
    DefaultMutableTreeNode node = null;
    Enumeration e = ((DefaultMutableTreeNode)getModel().getRoot()).breadthFirstEnumeration();
    String nodeStr = path.get(path.size()-1);
    while(e.hasMoreElements()) {
      node = (DefaultMutableTreeNode)e.nextElement();
      // The last name is compared with the user object's text, and the others with the ancestor
      // nodes' toString. The first full match in breadth-first order is returned.
      if(nodeStr.equals(node.getUserObject().toString())){
        TreeNode[] treePath = node.getPath();
        if((path.size() + 1) == treePath.length) {
          boolean misMatch = false;
          for(int i = 0; i < path.size(); i++) {
            if(!path.get(i).equals(treePath[i + 1].toString())) {
              misMatch = true;
            }
          }
          if(!misMatch) {
            return node;
          }
        }
      }
    }
    return null;
  }
}
