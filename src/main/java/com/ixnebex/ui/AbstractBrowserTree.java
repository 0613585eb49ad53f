/*
 * A JTree base that builds its model, renderer and optional drag support from abstract hooks, then
 * keeps a companion ContentTree in step with the user's choices. The constructor calls these hooks
 * before any subclass field initializers have run. Selection changes queue updateContentTree on
 * the event thread. A right-button release selects the row, queues singleClickAction and shows the
 * node's popup if it has one. Other clicks go to singleClickAction or doubleClickAction by click
 * count. hasMapsNode inspects only the first child of the hidden root.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.map.event.MapWindowActivatedListener;

import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class AbstractBrowserTree extends JTree implements MapWindowActivatedListener, BrowserTree
{
    protected ContentTree	_contentTree = null;
    private int				_clickCountToEdit = 2;

    public AbstractBrowserTree( ContentTree contentTree, TreeNode root )
    {
        _contentTree = contentTree;
        // A null root makes the subclass supply one.
        if( root == null )
            root = createRootNode();
        setModel( createModel(root) );
        setRootVisible( false );
        // Drag is turned on only when the subclass returns a handler.
        TransferHandler th = createTransferHandler( this );
        if( th != null ) {
            this.setDragEnabled(true);
            this.setTransferHandler(th);
        }
        setCellRenderer( createCellRenderer() );
        // A non-null tooltip text registers the tree with the tooltip manager, so tooltips are
        // asked for per mouse position.
        setToolTipText("");
        addListeners();
    }

    protected void addListeners()
    {
        addMouseListener( new MouseAdapter() {
            public void mouseReleased( MouseEvent e ) {
                // Both tests are used because the popup trigger flag is set on press on some
                // platforms and on release on others.
                if( SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger() )
                {
                    TreePath path = getPathForLocation( e.getX(), e.getY() );
                    if( path == null ) return;
                    setSelectionPath( path ); // this will trigger updateContentTree()
                    // This is queued after the selection listener's own queued updateContentTree,
                    // so the click action runs second and has the last word on the content tree.
                    EventQueue.invokeLater( new Runnable() {
                        public void run() { singleClickAction(e); }
                    });
                    Object obj = path.getLastPathComponent();

                    if( obj instanceof PopupMenuTreeNode ) {
                        PopupMenuTreeNode node = (PopupMenuTreeNode)obj;
                        node.displayPopupMenu( AbstractBrowserTree.this, e );
                    }
                }
            }
            public void mouseClicked( MouseEvent e )
            {
                int clickCount = e.getClickCount();
                // With the default of 2, one click runs only the single action, and two or more
                // clicks run only the double action.
                if( clickCount >= getClickCountToEdit() ) doubleClickAction(e);
                // A right-button single click is skipped here because mouseReleased has already
                // handled it.
                if( clickCount == 1 && !SwingUtilities.isRightMouseButton(e) ) singleClickAction(e);
            }
        });

        addTreeSelectionListener( new TreeSelectionListener() {
            public void valueChanged( TreeSelectionEvent e ) {
                e.getNewLeadSelectionPath();
                // Deferred so the content tree is rebuilt after the selection change has finished.
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() { updateContentTree(); }
                });
            }
        });
        setToolTipText("");
        // Reached from the constructor, so the browser frame must already exist before any tree is
        // built.
        Browser.getBrowserFrame().addMapWindowActivatedListener(this);
    }

    protected void singleClickAction( MouseEvent e )
    {
        TreeNode node;
        // A null event means "act on the current selection" rather than on a mouse position.
        if( e == null )
            node = getSelectedNode();
        else {
            TreePath path = getPathForLocation( e.getX(), e.getY() );
            if( path == null ) return;
            node = (TreeNode)path.getLastPathComponent();
        }

        // A node without content clears the content tree. A ClickableNode also gets its own
        // callback, independent of whether it has content.
        if( node instanceof HasContentNode )
        {
            HasContentNode hcn = (HasContentNode)node;
            updateContentTree( hcn );
        }
        else
        {
            _contentTree.clear();
        }
        if( node instanceof ClickableNode )
        {
            ((ClickableNode) node).singleClicked();
        }
    }

    public MutableTreeNode getSelectedNode()
    {
        TreePath path = getSelectionPath();
        // Null is returned both when nothing is selected and when the selected object is not a
        // MutableTreeNode.
        if( path == null )
            return null;
        Object obj = path.getLastPathComponent();
        if( obj instanceof MutableTreeNode )
            return (MutableTreeNode)obj;
        else
            return null;
    }

    public void updateContentTree()
    {
        MutableTreeNode selnode = getSelectedNode();
        // Unlike singleClickAction, a selected node with no content leaves the content tree
        // unchanged; only an empty selection clears it.
        if( selnode == null )
        {
            _contentTree.clear();
            return;
        }
        if( selnode instanceof HasContentNode ) {
            updateContentTree( (HasContentNode)selnode );
        }
    }

    protected abstract void updateContentTree( HasContentNode node );

    protected abstract TransferHandler createTransferHandler( AbstractBrowserTree tree );

    protected abstract TreeNode createRootNode();

    protected abstract TreeModel createModel( TreeNode root );

    protected abstract void doubleClickAction( MouseEvent e );

    protected abstract TreeCellRenderer createCellRenderer();

    public int getClickCountToEdit()
    {
        return _clickCountToEdit;
    }

    /**
     * Values of 1 or less would make every click also count as a double-click action.
     */
    public void setClickCountToEdit( int clickCount )
    {
        _clickCountToEdit = clickCount;
    }

    public boolean hasMapsNode() {
        // Assumes the root is a DefaultMutableTreeNode. Only the direct children of the root's
        // first child, the project node, are searched.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getModel().getRoot();
        int cnt = root.getChildCount();
        if( cnt == 0 )
            return false;

        DefaultMutableTreeNode projNode = (DefaultMutableTreeNode)root.getChildAt(0);

        cnt = projNode.getChildCount();
        for( int i=0; i<cnt; i++ ) {
            Object obj = projNode.getChildAt(i);
            if( obj instanceof MapContainerNode )
                return true ;
        }
        return false;
    }

}
