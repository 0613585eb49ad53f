/*
 * A project-tree folder node that holds one child node per manager of a single type, matched by
 * comparing getManagerType to a proxy's class name. addManager and removeManager edit the children
 * and notify the ProjectTree so the view follows. displayPopupMenu builds a fresh popup on each
 * call from menu items that are created once and cached in fields. Items appear only when a
 * factory exists, the project is writable and lockable, and the per-class configuration flags
 * allow them. Menu choices come back through actionPerformed, which runs the factory-driven
 * new-object flow or a chooser-driven delete or rename. Factories are looked up by the user
 * object's string.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.ObjectChooser;
import com.ixnebex.commands.RenameManagerCmd;
import com.ixnebex.factories.DeleteManagerFactory;
import com.ixnebex.factories.ImportObjectFactorList;
import com.ixnebex.factories.ImportObjectFactory;
import com.ixnebex.factories.NewObjectFactory;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.factories.ProjectNodeFactory;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.util.RMAIO;

public abstract class AbstractContainerNode extends DefaultMutableTreeNode
        implements ManagerContainer, ActionListener, PopupMenuTreeNode, HasContentNode, ToolTipNode, ProjectPaneActionNode
{
    /**
     * Menu items are created lazily and reused across popups; only _popup is replaced on each
     * display.
     */
    protected JMenuItem			_newMenuItem;
    protected JMenuItem			_deleteMenuItem;
    protected JMenuItem			_renameMenuItem;
    protected JPopupMenu		_popup;
    /**
     * Defaults to true and is only read back through addToProjectTree.
     */
    private boolean				_addToProjectTree = true;
    private JMenuItem			_importMenuItem;
    private boolean				_userCreated;

    public AbstractContainerNode()
    {
        super();
    }
    public AbstractContainerNode( Object userObj )
    {
        super( userObj );
    }

    public abstract String getManagerType();

    /**
     * Exact class-name match; a null proxy or a null manager type never matches.
     */
    public boolean canHoldManager( ManagerProxy proxy )
    {
        if( proxy == null ) return false;
        String mgrType = getManagerType();
        if( mgrType != null )
            return mgrType.equals( proxy.getClassName() );
        else
            return false;
    }

    public void addManager( ManagerProxy proxy )
    {
        if( proxy == null )
            return;
        // A proxy already held by a child ManagerNode, found by equals, is not added twice.
        if( findNodeForManager(proxy) != null )
            return;

        // The factory may return null, and then nothing is added.
        TreeNode node = ProjectNodeFactory.getProjectNode( proxy, this );
        if( node != null )
        {
            // The child is appended before the tree is told, so the insertion notice refers to a
            // node already in place.
            add( (MutableTreeNode)node );
            ProjectTree tree = getProjectTree();
            // The tree is null when no browser frame exists; the child is still added, but no view
            // notice is sent.
            if( tree != null )
            {
                tree.nodesWereInserted( this, new TreeNode[]{ node } );
                tree.nodeChanged( this );
                tree.expandNode(this);
            }
        }
    }

    public void removeManager( ManagerProxy proxy )
    {
        if( proxy == null )
            return;
        int childCnt = getChildCount();
        // Children are matched by identity against the user object, not by equals as in
        // addManager. Only the first match is removed. The tree is used without a null check here,
        // so a frame with a project tree must exist.
        for( int i=0; i<childCnt; i++ ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)getChildAt(i);
            Object obj = node.getUserObject();
            if( obj == proxy ) {
                ProjectTree tree = getProjectTree();
                tree.nodesWereRemoved( this, new TreeNode[]{node} );
                remove(node);
                tree.nodeChanged( this );
                tree.expandNode(this);
                return;
            }
        }
    }

    public void removeManager( Manager mgr )
    {
        if( mgr == null )
            return;
        int childCnt = getChildCount();
        for( int i=0; i<childCnt; i++ ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)getChildAt(i);
            Object obj = node.getUserObject();
            // A child may hold the manager directly or a proxy. For a proxy, the manager it
            // returns is compared instead.
            if( obj instanceof ManagerProxy )
                obj = ((ManagerProxy)obj).getManager();
            if( obj == mgr )
            {
                ProjectTree tree = getProjectTree();
                tree.nodesWereRemoved( this, new TreeNode[]{node} );
                remove(node);
                tree.nodeChanged( this );
                tree.expandNode(this);
                return;
            }
        }
    }

    public void displayPopupMenu( JTree tree, MouseEvent e )
    {
        // A new popup on each call keeps items from earlier displays from piling up; an empty
        // popup is not shown.
        _popup = new JPopupMenu();
        createMenus(_popup);
        if( _popup.getComponentCount() > 0 )
        {
            _popup.show( tree, e.getX(), e.getY() );
        }
    }

    protected void createMenus( JPopupMenu popup )
    {
        // Without a factory, no item is offered at all, not even delete or rename.
        if( getFactory() == null )
            return;

        createNewMenu();
        boolean	canCreateNew	= canCreateNewObject();
        if( _newMenuItem != null && canCreateNew )
            _popup.add( _newMenuItem );

        if( canImportObject() && canCreateNew ) {
            createImportMenu();
            if( _importMenuItem != null )
                _popup.add( _importMenuItem );
        }

        // The delete and rename switches are configured per concrete class, so subclasses can
        // differ.
        String cls				= getClass().getName();
        String prop				= ConfigurationManager.getPropertyName(cls, "AbstractContainerNode", "canDelete");
        boolean	canDelete		= ConfigurationManager.getBoolean( prop );

        createDeleteMenu();
        // Delete and rename are still listed for an empty container, but disabled.
        boolean hasChildren = getChildCount() > 0;
        if( _deleteMenuItem != null && canDelete && canCreateNew ) {
            _popup.add( _deleteMenuItem );
            _deleteMenuItem.setEnabled(hasChildren);
        }

        prop					= ConfigurationManager.getPropertyName(cls, "AbstractContainerNode", "canRename");
        boolean	canRename		= ConfigurationManager.getBoolean( prop );
        createRenameMenu();
        if( _renameMenuItem != null && canRename && canCreateNew ) {
            _popup.add( _renameMenuItem );
            _renameMenuItem.setEnabled(hasChildren);
        }
    }

    protected boolean canSort()
    {
        return false;
    }

    protected void createNewMenu()
    {
        if( _newMenuItem == null ) {
            _newMenuItem = BrowserI18n.getI18n("NewObject.Menu").createMenuItem();
            Icon i	= getNewMenuItemIcon();
            if( i != null ) {
                _newMenuItem.setIcon(i);
            }
			_newMenuItem.setActionCommand( "newobject" );
            _newMenuItem.addActionListener( this );
        }
    }

    protected Icon getNewMenuItemIcon()
    {
        return null;
    }

    protected void createDeleteMenu()
    {
        if( _deleteMenuItem == null ) {
            Object[] args = new Object[1];
            // The project label is passed as a format argument to the delete item's text.
            args[0] = (Browser.getBrowser()).getProjectLabel();
            _deleteMenuItem = BrowserI18n.getI18n("BrowserFrame.DeleteFromMenu").createMenuItem( args );
			_deleteMenuItem.setActionCommand( "deleteobject" );
            _deleteMenuItem.addActionListener( this );
        }
	}

    protected void createRenameMenu()
    {
        if( _renameMenuItem == null ) {
            _renameMenuItem = BrowserI18n.getI18n("BrowserFrame.RenameMenu").createMenuItem();
			_renameMenuItem.setActionCommand( "renameobject" );
            _renameMenuItem.addActionListener( this );
        }
	}

    protected void createImportMenu()
    {
        if( _importMenuItem == null ) {
            _importMenuItem = BrowserI18n.getI18n("BrowserFrame.ImportMenu").createMenuItem();
			_importMenuItem.setActionCommand( "importobject" );
            _importMenuItem.addActionListener( this );
        }
    }

	protected boolean canImportObject()
	{
		return false;
	}

    protected boolean canCreateNewObject()
    {
        Project proj			= (Browser.getBrowserFrame()).getCurrentProject();
        boolean projectUnlocked	= Browser.getBrowserFrame().canLockProject();
        // Requires a current project; new objects are allowed only when it is not read-only and
        // the frame reports it can be locked.
        return !proj.isReadOnly() && projectUnlocked;
    }

    public List<Manager> getManagers()
    {
        // Only ManagerNode children contribute, so the list can be shorter than the child count
        // used for its capacity.
        int			cnt = getChildCount();
        List<Manager>	managers = new ArrayList<Manager>(cnt);

        for( int i=0; i<cnt; i++ ) {
            TreeNode child = getChildAt(i);
            if( child instanceof ManagerNode ) {
                ManagerNode mgrNode = (ManagerNode)child;
                managers.add( mgrNode.getManager() );
            }
        }
        return managers;
    }

	/**
	 * Always a non-leaf, so an empty container still shows and behaves as a folder.
	 */
	public boolean isLeaf()
	{
		return false;
	}

    public void createNewObject()
    {
        if( getFactory() != null )
        {
            createNewMenu();
            if( _newMenuItem != null ) {
                // The new item's text becomes the title passed along the creation flow.
                createNewObject( _newMenuItem.getText() );
            }
        }
    }

    protected void createNewObject( String title )
    {
        NewObjectFactory factory = getFactory();
        createNewObject(title, factory);
    }

    protected void createNewObject( String title, NewObjectFactory factory )
    {
        if( factory != null )
        {
            BrowserFrame frame	= Browser.getBrowserFrame();
            // After the frame creates the manager, its node is looked up in the project tree and
            // selected, when one exists.
            Manager	mgr		= frame.createNewManager( factory );

            if( mgr != null ) {
                MutableTreeNode node = getProjectTree().getNodeForManager( mgr );
                if( node != null ) {
                    getProjectTree().setSelectedNode( node );
                }
            }
        }
        else {
            // With no factory, a message goes to standard output and nothing is created.
            System.out.println("createNewObject:failed to find factory for "
                    + this.toString() );
        }
    }

    protected void deleteObjects()
	{
        if( this.getManagerType() == null )
            return;

        // The chooser lists every manager of this type in the current project, not just this
        // node's children, and allows several to be chosen.
        List proxies = Browser.getBrowserFrame().
                getCurrentProject().getManagerProxyListForType( this.getManagerType() );
		ObjectChooser chooser = new ObjectChooser(Browser.getBrowserFrame(), true, proxies, ObjectChooser.DELETE);
		chooser.setMultipleSelectionsAllowed(true);
		String title	= BrowserI18n.getI18n( "ObjectChooser.Title.Delete" ).format( getDeleteTitlePart() );
		chooser.setTitle( title );
		chooser.setVisible(true);
		if (chooser.isCanceled())
			return;

        Object objs[] = chooser.getSelectedObjects();
        for( int i=0; i<objs.length; i++ ) {
            ManagerProxy proxy = (ManagerProxy)objs[i];
            Manager mgr = proxy.loadManager();
            // Proxies whose manager fails to load are skipped, and the rest are still deleted.
            if( mgr != null )
                DeleteManagerFactory.deleteManager( mgr );
        }
	}

	protected void renameObjects()
	{
        if( this.getManagerType() == null )
            return;

        List proxies = Browser.getBrowserFrame().getCurrentProject().getManagerProxyListForType( this.getManagerType() );
		ObjectChooser chooser = new ObjectChooser(Browser.getBrowserFrame(), true, proxies, ObjectChooser.RENAME);
		String title	= BrowserI18n.getI18n( "ObjectChooser.Title.Rename" ).format( getRenameTitlePart() );
		chooser.setTitle( title );
		chooser.setVisible(true);
		if (chooser.isCanceled())
			return;

		Object obj				= chooser.getSelectedObject();
		String name				= chooser.getName();
		String desc				= chooser.getDescription();
		ManagerProxy proxy		= (ManagerProxy)obj;
        // The new file stays in the old file's directory with the same extension. For example,
        // renaming the manager in /p/maps/a to b passes /p/maps, the extension and b to
        // getManagerFileName.
        String dir				= proxy.getFile().getParent();
        String ext				= RMAIO.getFileExtension( proxy.getFile().getPath() );
        String newFilename		= proxy.getProject().getManagerFileName( dir, name, ext );
		Manager mgr				= proxy.loadManager();
		if( mgr != null )
			new RenameManagerCmd( mgr, name, desc, newFilename );
	}

    protected void importObject( String title )
    {

    }
	
    public NewObjectFactory getFactory()
    {
        // DefaultMutableTreeNode.toString gives the user object's string, so a node whose user
        // object prints as "Maps" looks up "Maps".
        return NewObjectFactoryList.getFactoryFor( super.toString() );
    }

	protected ImportObjectFactory getImportFactory()
	{
		return ImportObjectFactorList.getFactoryFor( super.toString() );
	}

    public void actionPerformed( ActionEvent e )
    {
        Object src		= e.getSource();
        String cmd		= e.getActionCommand();
        if( src == _newMenuItem || "newobject".equals(cmd) ) {
            // Called again because a match by command alone could arrive before the item exists,
            // and its text is read next.
            createNewMenu();
            createNewObject( _newMenuItem.getText() );
        }
        else if( src == _deleteMenuItem || "deleteManager".equals(cmd) ) {
            deleteObjects();
        }
        else if( src == _renameMenuItem ) {
            renameObjects();
        } else if( src == _importMenuItem ) {
            importObject( _importMenuItem.getText() );
        }
    }

    public ProjectTree getProjectTree()
    {
        if( Browser.getBrowserFrame() == null )
            return null;
        return Browser.getBrowserFrame().getProjectTree();
    }

    public boolean addToProjectTree()
    {
        return _addToProjectTree;
    }

    public void setAddToProjectTree( boolean addIt )
    {
        _addToProjectTree = addIt;
    }

    /**
     * Only ManagerNode children are compared, by equals on their proxies; null is returned when
     * none matches.
     */
    protected MutableTreeNode findNodeForManager( ManagerProxy proxy )
    {
        if( proxy == null )
            return null;

        int childCnt = getChildCount();
        for( int i=0; i<childCnt; i++ ) {
            Object child = getChildAt( i );

            if( child instanceof ManagerNode ) {
                ManagerNode mnode = (ManagerNode)child;
                if( mnode.getManagerProxy().equals(proxy) )
                    return mnode;
            }
        }
        return null;
    }

    protected boolean shouldSort()
    {
        return false;
    }

    public String getDeleteTitlePart()
    {
        return super.toString();
    }

    public String getRenameTitlePart()
    {
        return super.toString();
    }

    public List getContentNodes()
    {
        // New content nodes are built on every call, labelled by each child's string, with the
        // icon copied when the child is an IconNode.
        List<ContentTreeNode> contentNodes = new ArrayList<ContentTreeNode>();
        int kidCnt			= getChildCount();
        for( int i=0; i<kidCnt; i++ ) {
            TreeNode node = getChildAt(i);
            DefaultContentNode cnode	= new DefaultContentNode( node.toString() );
            if( node instanceof IconNode )
                cnode.setIcon( ((IconNode)node).getIcon() );
            contentNodes.add( cnode );
        }
        return contentNodes;
    }

    public boolean shouldExpandContentTree()
    {
        return true;
    }

    public String getToolTipText( MouseEvent event )
    {
        // For a container that prints as "Maps" and holds 3 children, this gives "Number of Maps
        // is 3".
        return "Number of " + this.toString() + " is " + getChildCount();
    }

    public boolean supportsAction( String actionCmd )
    {
        // Follows the menu rules without the factory check: new needs a writable, lockable
        // project, and delete also needs the class's canDelete setting. Other commands report
        // false.
        if( "newobject".equals(actionCmd) ) {
            return canCreateNewObject();
        }
        else if( "deleteManager".equals(actionCmd) ) {
            String cls				= getClass().getName();
            String prop				= ConfigurationManager.getPropertyName(cls, "AbstractContainerNode", "canDelete");
            boolean	canDelete		= ConfigurationManager.getBoolean( prop );
            return canDelete && canCreateNewObject();
        }
        return false;
    }

    public void setUserCreated( boolean createdByUser )
    {
        _userCreated = createdByUser;
    }

    public boolean isUserCreated()
    {
        return _userCreated;
    }
}
