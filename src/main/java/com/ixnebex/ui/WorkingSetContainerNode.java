/*
 * Keeps a tree node's full list of children and can narrow the shown children to one working set,
 * matched by a list of names or by a wildcard pattern. init fetches this node's working set
 * manager from the current project by name, and creates one under the project's workingSets
 * directory if none exists. Inserts made outside a rebuild are recorded in _allChildNodes.
 * Selecting a set clears the tree children, re-adds either all recorded children or only those
 * getNodesFor matches, re-sorts them and notifies the tree. The popup menu items and
 * setSelectedWorkingSet drive that selection.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.commands.NewWorkingSetManagerCommand;
import com.ixnebex.editors.SelectWorkingSetDialog;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.model.WorkingSet;
import com.ixnebex.model.WorkingSetManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import rma.swing.RmaJObjectMenuItem;
import rma.util.WildCardFileFilter;

/**
 * The abstract superclass of any node that can contain a set of working sets.
 *
 */
public abstract class WorkingSetContainerNode extends AbstractSortableContainerNode
{
    /**
     * Null until init resolves it; setSelectedWorkingSet(WorkingSet) uses it without calling init,
     * so a non-null set needs it resolved first.
     */
    private WorkingSetManager _workingSetMgr;
    private WorkingSet _selectedWorkingSet;
    /**
     * Every child inserted outside a rebuild, in insertion order; buildNode and getNodesFor read
     * from this list, never from the current tree children.
     */
    private List<MutableTreeNode> _allChildNodes = new ArrayList<MutableTreeNode>();
    /**
     * Raised only while buildNode re-adds children, so insert neither records them again nor adds
     * them to the selected set.
     */
    private boolean _buildingNode;
    private boolean _initd;
    
    public WorkingSetContainerNode()
    {
    }
    
    public WorkingSetContainerNode(Object userObj)
    {
        super(userObj);
    }
    
    /**
     * Returns true at once when the manager is already known; otherwise fetches or creates it and
     * reports whether that worked. A null result leaves the field null, so the next call tries
     * again.
     */
    protected boolean init()
    {
        if (_workingSetMgr != null)
        {
            return true;
        }
        
        Project project = Browser.getBrowserFrame().getCurrentProject();
        String clsName = getWorkingSetManagerName();
        WorkingSetManager wsm = (WorkingSetManager)project.getManager(clsName, WorkingSetManager.class);
        if (wsm == null)
        {
            wsm = createWorkingSet(clsName);
        }
        _workingSetMgr  = wsm;
        return _workingSetMgr != null;
    }
    
    /**
     * @return The name of the WorkingSetManager that this node has.
     * By default, this is the name of the Java class without the package name.
     */
    public String getWorkingSetManagerName()
    {
        // Example: com.ixnebex.ui.ReachesNode gives ReachesNode; a name with no dot gives idx -1
        // and is returned whole.
        String clsName = getClass().getName();
        int idx = clsName.lastIndexOf(".");
        if (idx > -1)
        {
            clsName = clsName.substring(idx + 1);
        }
        return clsName;
    }
    
    /**
     * After the tree insert, an insert made outside a rebuild is mirrored into the master list.
     * When a set is selected, the child's ManagerProxy user object is also added to that set.
     */
    public void insert(MutableTreeNode newChild, int childIndex)
    {
        super.insert(newChild, childIndex);
        
        if (_buildingNode == false)
        {
            // Uses the same index as the tree insert, which keeps the lists aligned only while no
            // filter is active. A child that is moved is re-inserted, so its old entry goes first.
            _allChildNodes.remove(newChild);
            _allChildNodes.add(childIndex, newChild);
            if (_selectedWorkingSet != null)
            {
                // With a set selected, newChild must be a DefaultMutableTreeNode or this cast
                // fails; other kinds of user object are not added to the set.
                Object obj = ((DefaultMutableTreeNode)newChild).getUserObject();
                if (obj instanceof ManagerProxy)
                {
                    _selectedWorkingSet.add((ManagerProxy)obj);
                }
            }
        }
    }
    
    /**
     * Creates a new WorkingSetManager in the project's workingSets directory.
     * @param name the name of the manager
     * @return the created manager
     */
    private WorkingSetManager createWorkingSet(String name)
    {
        Project project = Browser.getBrowserFrame().getCurrentProject();
        // The manager is created in the project directory's workingSets subdirectory and read back
        // from the command once doCommand has run.
        String dir = project.getProjectDirectory() + RmaFile.separator + "workingSets" + RmaFile.separator;
        RmaFile directory = FileManagerImpl.getFileManager().getFile(dir);
        
        NewWorkingSetManagerCommand cmd = new NewWorkingSetManagerCommand(project, name,
            "Working Set for " + name + " Node", directory);
        cmd.doCommand();
        WorkingSetManager mgr = (WorkingSetManager)cmd.getManager();
        return mgr;
    }

    protected void createMenus(JPopupMenu popup)
    {
        super.createMenus(popup);
        
        // If init still fails, the popup keeps only the base class items.
        if (_workingSetMgr == null)
        {
            // try to init working set
            init();
        }
        if (_workingSetMgr == null)
        {
            // no working set manager available for this node
            return;
        }

        popup.addSeparator();

        // create the select working set menu
        JMenu worksetMenu = new JMenu("Select Working Set");
        popup.add(worksetMenu);
        
        // Each set becomes an item that carries the WorkingSet, with action command workingSet and
        // this node as listener; actionPerformed uses that command to tell these items from the
        // base class items.
        List<WorkingSet> wsList = _workingSetMgr.getLastWorkingSets();
        for (int i=0; i<wsList.size(); i++)
        {
            WorkingSet ws = wsList.get(i);
            RmaJObjectMenuItem objMenuItem = new RmaJObjectMenuItem(ws.toString(), ws);
            objMenuItem.setActionCommand("workingSet");
            worksetMenu.add(objMenuItem);
            objMenuItem.addActionListener(this);
        }

        if (_selectedWorkingSet != null)
        {
            // only add the no working set menu if a working set is selected
            JMenuItem menuItem = new JMenuItem("No Working Set");
            worksetMenu.add(menuItem);
            menuItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    noWorkingSetAction();
                }
            });
        }
        
        // The separator goes in only after set items or No Working Set, so an otherwise empty
        // submenu starts directly with Select....
        if (worksetMenu.getMenuComponentCount() > 0)
        {
            worksetMenu.addSeparator();
        }
        JMenuItem menuItem = new JMenuItem("Select...");
        worksetMenu.add(menuItem);
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectWorkingSetAction();
            }
        });

    }
    
    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();
        if (obj instanceof RmaJObjectMenuItem)
        {
            RmaJObjectMenuItem menuItem = (RmaJObjectMenuItem)obj;
            // Compared ignoring case; any other source falls through to the base class.
            if ("workingSet".equalsIgnoreCase(menuItem.getActionCommand()))
            {
                WorkingSet ws = (WorkingSet)menuItem.getObject();
                setSelectedWorkingSet(ws);
                return;
            }
        }
        super.actionPerformed(e);
    }   
    
    /**
     * A failed init or an unknown name leaves the current selection as it was.
     */
    public void setSelectedWorkingSet(String name)
    {
        if (_workingSetMgr == null && init() == false)
        {
            return;
        }
        
        WorkingSet ws = _workingSetMgr.getWorkingSet(name);
        if (ws != null)
        {
            setSelectedWorkingSet(ws);
        }
    }

    /**
     * null clears the filter and shows all recorded children; only a non-null set is passed to the
     * manager's addSelectedWorkingSet.
     */
    public void setSelectedWorkingSet(WorkingSet ws)
    {
        _selectedWorkingSet = ws;
        buildNode();
        if (_selectedWorkingSet != null)
        {
            _workingSetMgr.addSelectedWorkingSet(ws);
        }
    }

    protected void noWorkingSetAction()
    {
        setSelectedWorkingSet((WorkingSet)null);
    }
    
    private void buildNode()
    {
        removeAllChildren();
        // The flag is set after the clear and reset in finally, so a failure while adding cannot
        // leave insert skipping later children; add and super.add both reach insert, which checks
        // the flag.
        _buildingNode = true;
        try
        {
            if (_selectedWorkingSet == null)
            {
                for (int i=0; i<_allChildNodes.size(); i++)
                {
                    super.add(_allChildNodes.get(i));
                }
            }
            else
            {
                List<MutableTreeNode> nodes = getNodesFor(_selectedWorkingSet);
                for (int i=0; i<nodes.size(); i++)
                {
                    add(nodes.get(i));
                }
            }
        }
        finally
        {
            _buildingNode = false;
        }
        // Re-adding loses the earlier order, so the last sorter is applied again when sorting is
        // allowed.
        if (canSort())
        {
            Comparator sorter = getLastSorter();
            if (sorter != null)
            {
                sort(sorter);
            }
        }
        
        ProjectTree tree = getProjectTree();
        if (tree != null)
        {
            tree.nodeStructureChanged(this);
        }
    }
    
    protected void selectWorkingSetAction()
    {
        SelectWorkingSetDialog dlg = new SelectWorkingSetDialog(Browser.getBrowserFrame(), this);
        dlg.setVisible(true);
        if (dlg.isCanceled())
        {
            return;
        }
    }

    public String toString()
    {
        String str = super.toString();
        // Example: base text Reaches with set Upper gives Reaches  <Upper>, with two spaces;
        // toStringNoWorkingSet returns just Reaches.
        if (_selectedWorkingSet != null)
        {
            str += "  <" + _selectedWorkingSet.getName() + ">";
        }
        return str;
    }

    public WorkingSetManager getWorkingSetManager()
    {
        if (_workingSetMgr == null)
        {
            init();
        }
        return _workingSetMgr;
    }
    
    public List<MutableTreeNode> getAllNodes()
    {
        // Returns the live master list, so changes a caller makes to it alter later rebuilds.
        return _allChildNodes;
    }

    public WorkingSet getSelectedWorkingSet()
    {
        return _selectedWorkingSet;
    }

    /**
     * Tests each recorded child's toString text and returns the matches in master-list order. In
     * pattern mode every name goes through WildCardFileFilter.match with getRegEx, and the filter
     * object only marks that mode. Otherwise a name must equal an entry of getNames, case
     * included. ws must not be null.
     */
    public List<MutableTreeNode> getNodesFor(WorkingSet ws)
    {
        WildCardFileFilter filter = null;
        if (ws.isRegularExpression())
        {
            filter = new WildCardFileFilter(ws.getRegEx());
        }
        List<String> names = ws.getNames();
        
        int nodeSize = _allChildNodes.size();
        List<MutableTreeNode> nodes = new ArrayList<MutableTreeNode>();
        for (int i=0; i<nodeSize; i++)
        {
            MutableTreeNode node = _allChildNodes.get(i);
            String nodeName = node.toString();

            if (filter != null)
            {
                if (WildCardFileFilter.match(ws.getRegEx(), nodeName))
                {
                    nodes.add(node);
                }
            }
            else if (names.contains(nodeName))
            {
                nodes.add(node);
            }
        }
        return nodes;
    }
    
    /**
     * @return the node's name without the selected working set suffix
     */
    public String toStringNoWorkingSet()
    {
        return super.toString();
    }
    
    public boolean isBuildingNode()
    {
        return _buildingNode;
    }
}
