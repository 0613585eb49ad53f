/*
 * Shows content nodes in a tree under a hidden root and shows a single placeholder node whenever
 * there is nothing to show. Mouse clicks, popups, selection changes and tooltips are passed on to
 * nodes that implement ClickableNode, PopupMenuTreeNode, ContentTreeNode or ToolTipNode. Ctrl+F
 * opens a lazily created find dialog, and F3 repeats the search. find walks the nodes in preorder
 * and remembers the index of the last match in _lastFound so the next search resumes after it.
 * Selection changes made by code are queued on the event thread.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ManagerTransferHandler;

import hec.lang.Logger;
import hec.lang.NamedType;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.FindDialog;
import rma.swing.FindListener;
import rma.util.RMAIO;

public class ContentTree extends JTree implements TreeSelectionListener, BrowserTree {
  /**
   * The placeholder is built once and added back whenever the tree would otherwise be empty.
   */
  private DefaultMutableTreeNode _root, _noContentNode;
  private JLabel _title;
  private FindDialog _findDialog;
  /**
   * Preorder index of the last match, where the hidden root is 0; -1 means the next search starts
   * from the top.
   */
  private int _lastFound = -1;
  /**
   * The value of _lastFound when the current search began.
   */
  private int _startFindIdx;
  private String _lastFindMatch;
  private boolean _lastFindWrap;
  private boolean _lastFindWholeWord;
  private boolean _lastFindCaseSensitive;

  /** Creates a new ContentTree */
  public ContentTree(JLabel title) {
    super(new DefaultMutableTreeNode());
    _title = title;
    _root = (DefaultMutableTreeNode) getModel().getRoot();
    _noContentNode = new DefaultMutableTreeNode(BrowserI18n.getI18n("ContentTree.NoContentMessage").getText());
    _root.add(_noContentNode);
    // Hiding the root makes each top-level content node look like a root.
    setRootVisible(false);
    addTreeSelectionListener(this);
    // A non-null tooltip registers the tree with the tooltip manager so that
    // getToolTipText(MouseEvent) is called.
    setToolTipText(" ");
    addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        // The row under the mouse is selected before its popup opens, so the popup acts on that
        // row.
        if (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
          TreePath path = getPathForLocation(e.getX(), e.getY());
          if (path == null) {
            return;
          }
          setSelectionPath(path);
          Object obj = path.getLastPathComponent();
          if (obj instanceof PopupMenuTreeNode) {
            PopupMenuTreeNode node = (PopupMenuTreeNode)obj;
            node.displayPopupMenu(ContentTree.this, e);
          }
        }
      }
      public void mouseClicked(MouseEvent e) {
        // A double click arrives after the single-click event for its first click, so
        // singleClickAction also runs.
        if (e.getClickCount() == 2) {
          doubleClickAction(e);
        }
        else {
          singleClickAction(e);
        }
      }
    });
    // Subclasses may return null from createTransferHandler to turn off dragging.
    TransferHandler th = createTransferHandler(this);
    if (th != null) {
      setDragEnabled(true);
      setTransferHandler(th);
    }
    addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        requestFocusInWindow();
      }
    });
    // Both key bindings work while the tree or a component inside it has focus.
    KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK);
    Action findAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        findKeyAction();
      }
    };
    getActionMap().put("findKey", findAction);
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, "findKey");
    key = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
    Action findAgainAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        findAgainKeyAction();
      }
    };
    getActionMap().put("findAgainKey", findAgainAction);
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, "findAgainKey");

  }

  protected void findAgainKeyAction() {
    // F3 does nothing until Ctrl+F has created the dialog.
    if (_findDialog == null) {
      return;
    }
    _findDialog.findNext();
  }
  protected void findKeyAction() {
    if (_findDialog == null) {
      _findDialog = new FindDialog(Browser.getBrowserFrame(), false, new FindListener() {
        public boolean selectFirstRecord(String match, boolean wrap, boolean wholeWord, boolean caseSensitive) {
          return find(match, wrap, wholeWord, caseSensitive);
        }
        // Backward search always reports no match.
        public boolean selectLastRecord(String match, boolean wholeWord, boolean caseSensitive) {
          return false;
        }
      });
      _findDialog.pack();
      _findDialog.setLocationRelativeTo(this);
    }
    // Each time the dialog is opened, the search starts again from the top.
    _lastFound = -1;
    _findDialog.setVisible(true);
  }

  protected boolean find (String match, boolean wrap, boolean wholeWord, boolean caseSensitive) {
    if (match == null || match.length() == 0) {
      return true;
    }
    _lastFindMatch = match;
    _lastFindWrap = wrap;
    _lastFindWholeWord = wholeWord;
    _lastFindCaseSensitive = caseSensitive;
    String lookfor = match;
    if (!caseSensitive) {
      lookfor = lookfor.toUpperCase();
    }

    // A search that starts from the top already covers the whole tree, so it never wraps.
    boolean noWrap = false;
    Enumeration e = _root.preorderEnumeration();
    // first skip to lastFound node
    int cnt = 0;
    _startFindIdx = _lastFound;
    if (_lastFound == -1) {
      noWrap = true;
    }
    if (_lastFound > -1) {
      // Skips _lastFound + 1 nodes so the scan resumes after the previous match. Example: with
      // _lastFound 3, nodes 0 to 3 are skipped and node 4 is the next one examined.
      while (cnt <= _lastFound && e.hasMoreElements()) {
        e.nextElement();
        cnt++;
      }
    }
    while (e.hasMoreElements()) {
      // Keeps _lastFound equal to the preorder index of the node being examined.
      _lastFound++;
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      String lookingAt = node.toString();
      if (lookingAt == null) {
        continue;
      }
      if (!caseSensitive) {
        lookingAt = lookingAt.toUpperCase();
      }
      // Whole-word mode needs the whole label to equal the search text; otherwise any substring
      // matches.
      if (wholeWord) {
        if (lookfor.equals(lookingAt)) {
          setSelectedNode(node);
          // Selection is applied later by setSelectedNode, so scrolling is queued after it to see
          // the new path.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              scrollPathToVisible(getSelectionPath());
            }
          });
          return true;
        }
      }
      else {
        if (lookingAt.contains(lookfor)) {
          setSelectedNode(node);
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              scrollPathToVisible(getSelectionPath());
            }
          });
          return true;
        }
      }
      if (_startFindIdx > _lastFound) {
        return false;
      }
    }
    // Restarts from the top; the recursive call starts at -1 and cannot wrap, so at most one extra
    // full pass is made. That pass may find the previous match again.
    if (wrap && !noWrap) {
      _lastFound = -1;
      return find (match, wrap, wholeWord, caseSensitive);
    }
    return false;
  }
  public void setSelectedNode(TreeNode node) {
    // Builds the path from the root so that the node's row can be selected.
    TreeNode[] path = ((DefaultTreeModel) getModel()).getPathToRoot(node);
    if (path != null) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          setSelectionPath(new TreePath(path));
          // Passing null makes singleClickAction act on the new selection, as if the node had been
          // clicked.
          singleClickAction(null);
          revalidate();
        }
      });
    }
  }


  protected TransferHandler createTransferHandler(ContentTree tree) {
    return new ManagerTransferHandler(tree);
  }

  /**
   * If null acts on selection
   * @param e
   */
  protected void singleClickAction(MouseEvent e) {
    TreePath path;
    // A null event means the current selection is used rather than the row under the mouse.
    if (e == null) {
      path = getSelectionPath();
      if (path == null) {
        return;
      }
    }
    else {
      path = getPathForLocation(e.getX(), e.getY());
      if (path == null) {
        return;
      }
      setSelectionPath(path);
    }
    Object obj = path.getLastPathComponent();
    if (obj instanceof ClickableNode) {
      ((ClickableNode)obj).singleClicked();
    }
  }
  protected void doubleClickAction(MouseEvent e) {
    TreePath path = getPathForLocation(e.getX(), e.getY());
    if (path == null) {
      return;
    }
    setSelectionPath(path);
    Object obj = path.getLastPathComponent();
    if (obj instanceof ClickableNode) {
      ((ClickableNode)obj).doubleClicked();
    }
  }
  public void clear() {
    // Puts the placeholder back as the only child and tells the model that the structure changed.
    _root.removeAllChildren();
    _root.add(_noContentNode);
    ((DefaultTreeModel) getModel()).nodeStructureChanged(_root);
    if (_title != null) {
      _title.setText(" ");
    }
  }
  /**
   * Add a list of content nodes as a root for each.
   * @param content
   */
  public void setContentNodes(List content, boolean expandTree) {
    // Entries that are null or not ContentTreeNode are skipped; if none remain, the placeholder is
    // shown.
    _root.removeAllChildren();
    if (content == null || content.size() == 0) {
      _root.add(_noContentNode);
    }
    else {
      for (int i=0; i < content.size(); i++) {
        Object obj = content.get(i);
        if (obj == null || !(obj instanceof ContentTreeNode)) {
          continue;
        }
        _root.add((ContentTreeNode)obj);
      }
      if (_root.getChildCount() == 0) {
        _root.add(_noContentNode);
      }
    }
    ((DefaultTreeModel) getModel()).nodeStructureChanged(_root);
    if (expandTree) {
      expandAllTreeNodes();
    }
  }
  private void expandAllTreeNodes() {
    // getRowCount grows as rows expand, so the loop also reaches the descendants it reveals and
    // the whole tree ends up expanded.
    for (int row=0; row < getRowCount(); row++) {
      expandRow(row);
    }
  }
  public void valueChanged(TreeSelectionEvent e) {
    // The new lead path is null when the selection is cleared.
    TreePath path = e.getNewLeadSelectionPath();
    if (path == null) {
      return;
    }
    TreeNode node = (TreeNode) path.getLastPathComponent();
    if (node instanceof ContentTreeNode) {
      ((ContentTreeNode) node).nodeSelected(e);
    }
  }

  public Dimension getPreferredScrollableViewportSize() {
    Dimension d = super.getPreferredScrollableViewportSize();
    // Keeps the preferred width but fixes the preferred height at 200.
    d.height = 200;
    return d;
  }
  /**
   * Displays the node's own tool tip, or the description of its NamedType content if available.
   */
  public String getToolTipText(MouseEvent e) {
    TreePath path = getPathForLocation(e.getX(), e.getY());
    if (path == null) {
      return null;
    }
    Object obj = path.getLastPathComponent();
    // With Ctrl, Alt and Shift held down, the tooltip shows the node's class name.
    if (e.isAltDown() && e.isControlDown() && e.isShiftDown()) {
      return "Node is a" + obj.getClass().getName();
    }
    if (obj instanceof ContentTreeNode) {
      ContentTreeNode ctn = (ContentTreeNode) obj;
      obj = ctn.getContent();
      // A node's own tooltip takes precedence over the description of its NamedType content.
      if (ctn instanceof ToolTipNode) {
        return ((ToolTipNode) ctn).getToolTipText(e);
      }
      if (obj instanceof NamedType) {
        NamedType nt = (NamedType) obj;
        return RMAIO.toHtmlString(nt.getDescription());
      }
    }
    return null;
  }

  /**
   * Gets the selected node, or null if nothing is selected.
   */
  public MutableTreeNode getSelectedNode() {
    TreePath path = getSelectionPath();
    if (path == null) {
      return null;
    }
    Object obj = path.getLastPathComponent();
    if (obj instanceof MutableTreeNode) {
      return (MutableTreeNode) obj;
    }
    return null;
  }

  public void setTitleText(String text) {
    if (_title != null) {
      // A trailing asterisk is dropped, so "Plan*" shows as "Plan".
      if (text != null && text.endsWith("*")) {
        text = text.substring(0, text.length()-1);
      }
      _title.setText(text);
    }
  }
  public void nodeStructureChanged(MutableTreeNode node) {
    if (node == null) {
      return;
    }
    DefaultTreeModel model = (DefaultTreeModel) getModel();
    model.nodeStructureChanged(node);
  }
  public void nodeChanged(MutableTreeNode node) {
    if (node == null) {
      return;
    }
    DefaultTreeModel model = (DefaultTreeModel) getModel();
    try {
      // Exceptions thrown by the model are swallowed and printed only when "maps" debugging is on.
      model.nodeChanged(node);
    }
    catch (Exception e) {
      if (Logger.canDebug("maps")) {
        System.out.println("nodeChanged:exception on node " + node +":" + e);
      }
    }
  }

}
