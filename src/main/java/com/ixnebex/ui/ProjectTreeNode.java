package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserProject;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.event.ProjectLockListener;
import com.ixnebex.event.ProjectManagerListener;
import com.ixnebex.factories.ProjectNodeFactory;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.MapContainer;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import hec.lang.Logger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.lang.Modifiable;
import rma.swing.RmaImage;

/**
 * ProjectTreeNode Class: A tree node representing a project in the "project explorer".
 */
public class ProjectTreeNode extends DefaultMutableTreeNode 
    implements PopupMenuTreeNode, ActionListener, IconNode, ModifiableListener,
    	HasContentNode, ProjectManagerListener, ProjectLockListener {

    
    /**
     * Static icons are reassigned by every constructor call, so all nodes share the icons loaded
     * by the most recently built node.
     */
    private static Icon _projectIcon;
    private static Icon _lockedIcon;
    
    private Project _project;
    private MultiIcon _icon;

    /**
     * Registers this node as a modifiable and lock listener on the project, then builds the
     * children. A null project would fail at the listener registration, so buildTree's null check
     * never guards construction.
     */
    public ProjectTreeNode(Project project, MutableTreeNode treebranch) {
        super(project);
        
        String icon = ConfigurationManager.getString("ProjectNode.Icon");
        _projectIcon = RmaImage.getImageIcon(icon);
        _lockedIcon = RmaImage.getImageIcon("Images/cornerlock16x16.gif");
        
        _icon = new MultiIcon();
        _icon.addIcon(_projectIcon);
        
        _project = project;
        _project.addModifiableListener(this);
        _project.addProjectLockListener(this);
        
        buildTree();
    }
    
    /**
     * Rebuilds all children from the project model. Child projects come first, then the map
     * container, then the container list, then managers with no container. Each add notifies the
     * project tree, so the view stays in step with the rebuild.
     */
    public void buildTree() {
        //remove any existing children
        removeAllChildren();
        
        if (_project == null) return;
        
        
        //load up any of the child projects first.
        List<Project> childProjects = _project.getChildProjects();
        for (int i=0; i<childProjects.size(); i++) {
            Project childProject = childProjects.get(i);
            // Only BrowserProject children can supply their own tree node. Other child project
            // types are skipped silently.
            if (childProject instanceof BrowserProject) {
                MutableTreeNode childProjectNode = 
                    ((BrowserProject)childProject).getTreeNode(this);
                if (childProjectNode != null) add(childProjectNode);
            }
        }
        
        
        //The children are added in this order:
        //1. maps
        //2. containers and managers from the container list
        //3. Managers with no container
        
        //load up the map list when the project shows maps
        if(getProject().shouldShowMaps()){
            MapContainer mapsNode = _project.getMapContainerNode();
            // The map container is added only when it is itself a tree node. Any other
            // MapContainer implementation is left out of the tree.
            if(mapsNode instanceof MapContainerNode){
                add((MapContainerNode)mapsNode);
            }
        }
        
        /* Project may not have a container list if
         * there was a major mishap during project opening.
         * This is to prevent a NullPointerException
         */
        List containerList = _project.getContainerList();
        if(containerList != null){
            for (int i=0; i<containerList.size(); i++) {
                Object obj = containerList.get(i);
                // Managers are wrapped in their proxy and turned into a node by the factory. A
                // null node from the factory means the manager is not shown.
                if (obj instanceof Manager) {
                    ManagerProxy proxy = _project.getManagerProxy((Manager)obj);
                    MutableTreeNode node = ProjectNodeFactory.getProjectNode(proxy, this);
                    if (node != null) {
                        add(node);
                    }
                } else if (obj instanceof MutableTreeNode) {
                    // A container that is already a tree node is still subject to
                    // addToProjectTree; returning false skips it entirely.
                    if (obj instanceof ManagerContainer) {
                        ManagerContainer container = (ManagerContainer)obj;
                        if (!container.addToProjectTree()) continue;
                    }
                    
                    //It is possible that the manager or managercontainer has
                    //already been added to the tree.  To handle this, we will
                    //only add it if the parent is null.
                    MutableTreeNode mtn = (MutableTreeNode)obj;
                    // Adding a node that already has a parent would move it out of its current
                    // branch, so only parentless nodes are attached here.
                    if (mtn.getParent() == null) {
                        add((MutableTreeNode)obj);    
                    }
                } else if (obj instanceof ManagerContainer) {
                    ManagerContainer container = (ManagerContainer)obj;
                    if (container.addToProjectTree()) {
                        MutableTreeNode node = ProjectNodeFactory.getProjectNode(container, this);
                        if (node != null) {
                            add(node);
                        }
                    }    
                }
            }
        }
        
        //add the managers that do not belong to a container
        if (_project.allowsManagerAtContainerLevel()) {
            // Routed through managerAdded so that each manager is placed under its parent proxy's
            // node when one exists, or directly under this node otherwise.
            List<ManagerProxy> proxys = _project.getContainerLessManagerProxies();
            for (int i=0; i<proxys.size(); i++) {
                managerAdded(proxys.get(i));
            }
        }
        
        //All the ManagerContainer & Managers are loaded up
        //before we listen 
        _project.addManagerListener(this);
    }
    
    /**
     * @return the Project this node represents.
     */
    public Project getProject() {
        return _project;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.tree.DefaultMutableTreeNode#getAllowsChildren()
     */
    public boolean getAllowsChildren() {
        return true;
    }
    
    
    /* (non-Javadoc)
     * @see javax.swing.tree.DefaultMutableTreeNode#isLeaf()
     */
    public boolean isLeaf() {
        return false;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // The trailing " *" marks unsaved changes in the tree label. modifiedStateChanged
        // refreshes the node so the label updates.
        if (_project.isModified()) {
            return _project.getName() + " *";
        } else {
            return _project.getName();
        }
    }
    
    
    /* (non-Javadoc)
     * @see javax.swing.tree.DefaultMutableTreeNode#setUserObject(java.lang.Object)
     */
    public void setUserObject(Object object) {
        // Non-Project objects are ignored completely, so the user object and _project always stay
        // the same instance. Listeners move from the old project to the new one.
        if (object instanceof Project) {
            if (_project != null) {
                _project.removeModifiableListener(this);
                _project.removeProjectLockListener(this);
            }
            _project = (Project)object;
            _project.addModifiableListener(this);
            _project.addProjectLockListener(this);
            super.setUserObject(object);
        }
    }

    
    /* (non-Javadoc)
     * @see com.ixnebex.ui.PopupMenuTreeNode#displayPopupMenu(javax.swing.JTree, java.awt.event.MouseEvent)
     */
    public void displayPopupMenu(JTree tree, MouseEvent e) {
        JPopupMenu popup = createPopupMenu();
        // Empty menus are never shown, so a click on this node can produce no popup at all.
        if (popup.getComponentCount() > 0) {
            popup.show(tree, e.getX(), e.getY());
        }
    }
    
    /**
     * Creates the Projet Tree PopupMenu for this node.
     * @return the PopupMenu for the Project tree
     */
    protected JPopupMenu createPopupMenu() {
        JPopupMenu popup = new JPopupMenu();
        
        BrowserFrame frame = Browser.getBrowserFrame();
        // The placeholder "no project" node offers only new/open actions. Real projects get
        // properties, save, close and browse-folder actions.
        if (getProject() == Project.getNoProject()) {
            //add new project
            Action a = frame.getAction("newProjectAction");
            if (a != null) {
                popup.add(a);
            }
            
            //add open project
            a = frame.getAction("openProjectAction");
            if (a != null) {
                popup.add(a);
            }
            
        } else {
            //add project properties
            Action a =  frame.getAction("projectPropertiesAction");
            if (a != null) {
                popup.add(a);
            }
            
    		//add save project
        	a = frame.getAction("saveProjectAction");
        	if (a != null) {
        		popup.add(a);
        	}
        	
        	//add close project
        	a = frame.getAction("closeProjectAction");
        	if (a != null) {
        		popup.add(a);
        	}
            
            //browse project folder action -- only shown in the popup menu.
        	//build the label
        	I18n browserProjectFolder = BrowserI18n.getI18n("ProjectNode.Action.BrowserFolder");
            String label = browserProjectFolder.format(Browser.getBrowser().getProjectLabel());
            // A fresh action is built on every popup, so it always refers to this node's current
            // _project.
            Action browseAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    ProjectPropertiesDialog.exploreProjectDirAction(_project);
                }
            };
            browserProjectFolder.configureAction(browseAction);
            // The NAME set here overrides any name set by configureAction, so the formatted label
            // with the project type wins.
            browseAction.putValue(Action.NAME, label);
            popup.add(browseAction);
            
        }
        return popup;
    }

    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand();
        if ("editInfo".equalsIgnoreCase(cmd)) {
            editInfoAction();
        } else if ("closeProject".equalsIgnoreCase(cmd)) {
            closeProjectAction();
        }
    }

    /**
     * Closes the Project Associated with this node.
     */
    private void closeProjectAction() {
        //we need to ask the BrowserFrame to close this project so that all
        //resources related to this project will be cleaned.
        Browser.getBrowserFrame().closeProjectAction(_project);
    }
    
    /**
     * Placeholder for editing the project's information; not implemented yet.
     */
    private void editInfoAction() {
        System.out.println("editInfoAction: TODO Implement me");
    }

    /* (non-Javadoc)
     * @see com.ixnebex.ui.IconNode#getIcon()
     */
    public Icon getIcon() {
        // The lock overlay is removed first and re-added only while locked, so repeated calls
        // never stack duplicate lock icons.
        _icon.removeIcon(_lockedIcon);
        if (_project.isLocked()) {
            _icon.addIcon(_lockedIcon);
        }
        return _icon;
    }

    /* (non-Javadoc)
     * @see rma.lang.ModifiableListener#modifiedStateChanged(rma.lang.Modifiable, boolean)
     */
    public void modifiedStateChanged(Modifiable obj, boolean modified) {
        // The model is refreshed only when not in the shutdown thread, but the tree itself is
        // still notified either way.
        if (obj == _project) {
            //skip the model update while the browser is shutting down
            if (!Browser.getBrowserFrame().inShutdownThread()) {
                ((ProjectTreeModel)Browser.getBrowserFrame().getProjectTree().getModel()).nodeChanged(this);
            }
            
            ProjectTree tree = Browser.getBrowserFrame().getProjectTree();
            tree.nodeChanged(this);
        }
    }


	/* (non-Javadoc)
	 * @see com.ixnebex.ui.HasContentNode#getContentNodes()
	 */
	public List<ContentTreeNode> getContentNodes() {
		List<ContentTreeNode> l = new ArrayList<ContentTreeNode>();
		
		Project prj = getProject();
        if (prj != null && !prj.isNoProject()) {
            //there is a project,  lets fill out the contentpanel.
            //there is a description for the project, create the 
            //DescriptionNode.
            String desc = prj.getDescription();
            if (desc != null && desc.length() > 0) {
                // Each non-empty line of the description becomes its own content node. Blank lines
                // produce no node, because consecutive newlines are skipped by StringTokenizer.
                StringTokenizer tokenizer = new StringTokenizer(desc, "\n");
                while (tokenizer.hasMoreTokens()) {
                    ContentTreeNode ctn = new DescriptionContentNode(tokenizer.nextToken());
                    l.add(ctn);
                }
            }
            
            String s;
            DefaultContentNode node;
            
            //file name of project -- label is based on the browser.
            String projectType = Browser.getBrowser().getProjectLabel();
            Object[] projectTypeArgs = {projectType};
            
            s = BrowserI18n.getI18n("ProjectPropDialog.FileLabel").format(projectTypeArgs);
            node = new DefaultContentNode(s + prj.getProjectFile().getAbsolutePath());
            l.add(node);
            
            
            //unit system: 1 is English, 2 is SI
            s = BrowserI18n.getI18n("ProjectDialog.UnitsLabel").getText();
            int unitSys = prj.getUnitSystem();
            // Any unit system value other than 1 or 2 is shown as "undef".
            if (unitSys == 1) {
                s += "English";
            } else if (unitSys == 2) {
                s += "SI";
            } else {
                s += "undef";
            }
            node = new DefaultContentNode(s);
            l.add(node);
            
            
            //created by
            s = BrowserI18n.getI18n("ProjectDialog.CreatedByLabel").getText();
            s += prj.getCreator();
            node = new DefaultContentNode(s);
            l.add(node);
		}
		return l;
	}

	/* (non-Javadoc)
	 * @see com.ixnebex.ui.HasContentNode#shouldExpandContentTree()
	 */
	public boolean shouldExpandContentTree() {
		return true;
	}
	
	/**
	 * Due to the fact that we are doing custom loading on the children of this
	 * Node, when we add a node, we handle this just a little differently.
	 * <br><br>
	 * We first insert the node to this node...then we ask the ProjectTree
	 * to insert the proper call backs to enable the JTree to be drawn
	 * properly. (i.e. repaint the tree by invoking the proper DefaultTreeModel
	 * methods.
	 */
	public void add(MutableTreeNode node) {
		// The node is attached to the model first, then the tree is told about the insertion.
		// Without the notification the JTree would not draw the new child. When no tree exists
		// yet, only the model changes.
		super.add(node);
		ProjectTree tree = getProjectTree();
		if (tree != null) {
			tree.nodesWereInserted(this, new TreeNode[] {node});
			tree.nodeChanged(this);
			tree.expandNode(this);
		}					
	}
	
	/**
	 * Get the ProjectTree that this Node will be added to.
	 * @return the browser frame's ProjectTree
	 */
	protected ProjectTree getProjectTree() {
		return Browser.getBrowserFrame().getProjectTree();
	}
	
	/**
	 * Called when someone requests that a new manager be added to the Project.
	 * The manager is added to each container that can hold it.
	 * 
	 * Precondition: The manager has not been added to a containerlist.
	 */
	public void managerAdded(ManagerProxy proxy) {
	    if (proxy == null) return;
	    
	    // Every container that can hold the manager receives it, so one manager may sit in several
	    // containers.
	    List<ManagerContainer> containers = _project.getContainerList();
	    
        // we will add the manager to the tree based on the fact that
		// the container was found for it.  if the container was found
		// then that means we should have the proper branches in the tree.
		boolean foundContainer = false;
		boolean mgrAddedToTree = false;
		for (int i=0; containers != null && i<containers.size(); i++) {
			Object obj = containers.get(i);
			if (!(obj instanceof ManagerContainer)) continue;
			ManagerContainer container = (ManagerContainer)obj;
			// A container that holds the manager but is kept out of the tree does not count as
			// found. The manager then falls through to parent-based placement.
			if (container.canHoldManager(proxy)) {
				container.addManager(proxy);
				if (container.addToProjectTree()) {
				    foundContainer = true;
				    mgrAddedToTree = true;
				}
			}
		}
		
		//we have not add the proxy manager to the container.
		//Since the tree hierarchy should already have been done, then
		//if there is no container for the manager, then the manager's parent
		//must exist within the tree.  Find the parent and if it exists, then
		//add the proxy manager as a child.
		//case 1: found the containers and added the new child to those containers.  this should be it.
		//case 2: did not find the containers.  
		if (!foundContainer) {
		    ManagerProxy parent = proxy.getParentProxy();
		    if (parent != null) {
		        //now find the treenode to add the manager to.
		        MutableTreeNode parentNode = getNodeForObject(this, parent);
		        // The parent node must be a DefaultMutableTreeNode that allows children. Otherwise
		        // the manager is not placed in the tree and only the debug message reports it.
		        if (parentNode instanceof DefaultMutableTreeNode 
		                && parentNode.getAllowsChildren()) {
			        TreeNode mgrNode = ProjectNodeFactory.getProjectNode(proxy, parentNode);
			        if (mgrNode instanceof MutableTreeNode) {
			            ((DefaultMutableTreeNode)parentNode).add((MutableTreeNode)mgrNode);
			            mgrAddedToTree = true;
			        }
		        }
		    } else if (_project.allowsManagerAtContainerLevel()){
		        TreeNode mgrNode = ProjectNodeFactory.getProjectNode(proxy, this);
		        if (mgrNode instanceof MutableTreeNode) {
		            add((MutableTreeNode)mgrNode);
		            mgrAddedToTree = true;
		        }
		    }
		}
		
		
		if (!mgrAddedToTree) {
		    if (Logger.canDebug("ManagerLoading")) {
			    System.out.println("managerAdded:failed to find Container for " 
			            + proxy.getName() 
			            + "("+proxy.getClassName() + ")");
		    }
		}
	}
	 
	/**
	 * Called when a manager has been removed from a Project.  
	 * <br><br>
	 * First, we remove the manager from all of it's parent containers
	 * Next, we look to see where the manager was added within the tree.
	 * Once we find the parent of the ManagerProxy, we remove the childnode
	 * from the JTree.  We then need to notify the ProjectTree that we
	 * have removed a node.
	 */
	public void managerDeleted(ManagerProxy proxy) {
	    if (proxy == null) return;
	    // Only ManagerContainer elements of the container list are used here; managers and plain
	    // tree nodes in that list, which buildTree also accepts, are skipped.
	    List containers = _project.getContainerList();
	    
	    
		boolean managerDeleted = false;
		for (int i=0; i<containers.size(); i++) {
			Object obj = containers.get(i);
			if (!(obj instanceof ManagerContainer)) continue;
			ManagerContainer container = (ManagerContainer)obj;
			if (container.canHoldManager(proxy)) {
				container.removeManager(proxy);
				managerDeleted = true;
			}
		}
		
		//now we need to find the manager within the GUI
	    //and remove the parent from a child.  Note that
	    //parent names do no always equate to the attached manager
	    //proxy.  Therefore...we need to traverse the tree and find
	    //the managerproxy that we are looking for.
	    MutableTreeNode node = 
	        Browser.getBrowserFrame().getProjectTree().getNodeForManager(proxy);
	    if (node != null) {
		    MutableTreeNode parent = (MutableTreeNode)node.getParent();
		    // A node found without a parent is not detached, and the tree is not notified.
		    if (parent == null) return;
			ProjectTree tree = Browser.getBrowserFrame().getProjectTree();
	    	// The tree is notified before the node is actually removed from its parent.
	    	tree.nodesWereRemoved(parent, new TreeNode[] {node});
		    parent.remove(node);
			tree.nodeChanged(this);
			tree.expandNode(this);
	    }
	}
	
	/**
	 * Called by other object when a manager of a certian class type needs
	 * to be added to a container.  Since the treeNode handles this, we return
	 * an instanceof NULL.
	 */
	public Class getManagerClass() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ixnebex.event.ProjectLockListener#projectLocked(com.ixnebex.model.Project)
	 */
	public void projectLocked(Project project) {
	    ProjectTree tree = Browser.getBrowserFrame().getProjectTree();
		tree.nodeChanged(this);		
	}

	/* (non-Javadoc)
	 * @see com.ixnebex.event.ProjectLockListener#projectUnlocked(com.ixnebex.model.Project)
	 */
	public void projectUnlocked(Project project) {
	    ProjectTree tree = Browser.getBrowserFrame().getProjectTree();
		tree.nodeChanged(this);	
	}
	
	/**
	 * Depth-first search by identity (==) on user objects, starting below the given node. Returns
	 * the first match, or null. Every child is cast to DefaultMutableTreeNode.
	 */
	private MutableTreeNode getNodeForObject(MutableTreeNode node, Object mgr) {
	    int cnt = node.getChildCount();
	    for (int i=0; i<cnt; i++) {
	        DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
	        if (child.getUserObject() == mgr) {
	            return child;
	        }
	        if (child.getChildCount() > 0) {
	            MutableTreeNode objNode = getNodeForObject(child, mgr);
	            if (objNode != null) {
	                return objNode;
	            }
	        }
	    }
	    return null;
	}
	
	
}
