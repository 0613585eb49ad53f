/*
 * Reapplies a saved XML layout to the browser's project tree when the object is constructed. The
 * constructor stores the layout element and calls restoreTreeLayout. That method reorders folder
 * children recursively through processNode, getNodeOrder and sort. It then walks FolderNode
 * elements and, for each one marked UserCreated, builds a node reflectively, inserts it, and moves
 * matching manager nodes into it. Every tree access goes through Browser.getBrowserFrame(), so the
 * frame and its loaded project tree must exist before construction.
 */
package com.ixnebex.client;

import com.ixnebex.model.ManagerProxy;
import com.ixnebex.ui.AbstractContainerNode;
import com.ixnebex.ui.ProjectTree;
import com.ixnebex.ui.ReorderableTreeNode;
import com.ixnebex.ui.UserCreatedContainerNode;
import com.ixnebex.util.XMLUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.jdom.Element;

public class ProjectTreeLayout
{
	/**
	 * Saved layout root; when it has exactly one child element, addUserCreatedNodes and
	 * getNodeOrder treat that child's children as the folder elements.
	 */
	private Element _projectTreeElem;
	
	public ProjectTreeLayout(Element projectTreeElem)
	{
		_projectTreeElem = projectTreeElem;
		restoreTreeLayout();
	}
	
	protected void restoreTreeLayout()
	{
		ProjectTree pTree = Browser.getBrowserFrame().getProjectTree();
		TreeModel model = pTree.getModel();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)model.getRoot();
		// An empty root has no project node, so nothing is reordered and no user-created folders
		// are added.
		if (rootNode.getChildCount() == 0) return;
		
		// Only the root's first child is treated as the project node; its children are the
		// top-level folders.
		DefaultMutableTreeNode pNode = (DefaultMutableTreeNode)rootNode.getChildAt(0);
		
		int kidCnt = pNode.getChildCount();
		for (int i=0; i<kidCnt; ++i)
		{
			DefaultMutableTreeNode kidNode = (DefaultMutableTreeNode)pNode.getChildAt(i);
			processNode(kidNode);
		}
		
		// User-created folders are added after reordering, so they are placed by their saved
		// index, not by the saved ordering.
		addUserCreatedNodes();
	}
	
	protected void processNode(DefaultMutableTreeNode  node)
	{
		if (node.getChildCount() > 0)
		{
			ProjectTree pTree = Browser.getBrowserFrame().getProjectTree();
			List<TreeNode> kidNodes = new ArrayList();
			List<String> nodeOrder = getNodeOrder(node);
			// A null or empty order means no FolderNode element matched this node's name path or
			// its DefaultOrder is not false; the children then keep their current order.
			if (nodeOrder != null && nodeOrder.size() > 0)
			{
				for (int k=0; k<node.getChildCount(); ++k)
					kidNodes.add(node.getChildAt(k));
			
				List<MutableTreeNode> sorted = sort(nodeOrder, node);
			
				// Children are detached and re-added in sorted order, and nodeStructureChanged
				// tells the tree's listeners that the whole subtree changed.
				node.removeAllChildren();
				for (int k=0; k<sorted.size(); ++k)
				{
					node.add(sorted.get(k));
				}
				pTree.nodeStructureChanged(node);
				if (node instanceof ReorderableTreeNode)
					((ReorderableTreeNode)node).setDefaultOrder(false);
			}
		}
		
		// Recursion runs after this node is reordered and descends only into children that have
		// children of their own.
		for (int k=0; k<node.getChildCount(); ++k)
		{
			DefaultMutableTreeNode kidNode = (DefaultMutableTreeNode)node.getChildAt(k);
			if (kidNode.getChildCount() > 0)
			{
				processNode(kidNode);
			}
		}
	}
	
	protected void addUserCreatedNodes()
	{
		List kidElems = _projectTreeElem.getChildren();
		if (kidElems.size() == 1)
		{
			Element projElem = (Element)_projectTreeElem.getChildren().get(0);
			kidElems = projElem.getChildren();
		}
		
		for (int i=0; i<kidElems.size(); ++i)
		{
			Element kid = (Element)kidElems.get(i);
			processFolderNode(kid);
		}
	}
	
	private void processFolderNode(Element kid)
	{
		// Only FolderNode elements are visited or descended into, so a user-created folder nested
		// under another element type is never created.
		if ("FolderNode".equals(kid.getName()))
		{
			boolean userCreated = XMLUtilities.getAttributeValueAsBoolean(kid, "UserCreated", false);
			if (userCreated)
			{
				// The folder is created before its child elements are visited, so a nested
				// user-created folder can find this one as its parent in the tree.
				createUserNode(kid);
			}
			List kids = kid.getChildren();
			for (int i=0; i<kids.size(); ++i)
				processFolderNode((Element)kids.get(i));
		}
	}
	
	private void createUserNode(Element node)
	{
		List<String> path = new ArrayList<String>();
		Element curr = node;
		curr = node.getParentElement();
		// The tree index is the element's position among its XML siblings, so a saved folder at
		// position 2 is inserted at index 2 of its tree parent, or at its end if it has fewer children.
		curr.indexOf(node);
		List kids = curr.getChildren();
		int idx = kids.indexOf(node);
		
		// Collects Name attributes from the parent upward and stops at the first element without
		// one. For example, a folder under "B" under "A" under an unnamed root gives [B, A], which
		// is reversed to [A, B].
		while (curr != null)
		{
			String name = curr.getAttributeValue("Name");
			if (name == null) break;
			path.add(name);
			curr = curr.getParentElement();
			if (curr == null) break;
		}
		System.out.println("createUserNode:path="+path);
		// reverse array for correct parent order
		Collections.reverse(path);
		DefaultMutableTreeNode parent = findParent(path);
		String clsName = node.getAttributeValue("Class");
		// Nothing is created when the path has no matching tree node or the element has no Class
		// attribute.
		if (parent != null && clsName != null)
		{
			Class cls = null;
			try
			{
				// A missing class, or one that cannot be instantiated through newInstance, prints
				// a stack trace and adds no node.
				cls = Class.forName(clsName);
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
				return;
			}
			try
			{
				DefaultMutableTreeNode newNode = (DefaultMutableTreeNode)cls.newInstance();
				// The saved name becomes the user object, which is the text that name-based
				// lookups such as sort and getNodeOrder compare against.
				newNode.setUserObject(node.getAttributeValue("Name"));
				if (newNode instanceof AbstractContainerNode)
				{
					((AbstractContainerNode)newNode).setUserCreated(true);
				}
				parent.insert(newNode, Math.min(idx, parent.getChildCount()));
				ProjectTree pTree = Browser.getBrowserFrame().getProjectTree();
				// Listeners are notified of the insert before any existing nodes are moved into
				// the new folder.
				pTree.nodesWereInserted(parent, new TreeNode[]{newNode});
				if (newNode instanceof UserCreatedContainerNode)
					addChildNodes((UserCreatedContainerNode)newNode, node, pTree);
			}
			catch (InstantiationException | IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void addChildNodes(UserCreatedContainerNode parent, Element node, ProjectTree pTree)
	{
		// Only child elements named Node are considered. Each needs a non-empty Name and Class, or
		// it is skipped.
		List kidNodes = node.getChildren("Node");
		if (kidNodes == null) return;
		for (int i=0; i<kidNodes.size(); ++i)
		{
			Element kidNode = (Element)kidNodes.get(i);
			String nodeName = kidNode.getAttributeValue("Name");
			String nodeClassname = kidNode.getAttributeValue("Class");
			if (nodeName == null || nodeName.isEmpty() || 
				 nodeClassname == null || nodeClassname.isEmpty())
				 continue;
			
			Class nodeClass = null;
			try
			{
				nodeClass = Class.forName(nodeClassname);
			}
			catch (ClassNotFoundException e)
			{
				System.out.println("addChildNodes:failed to find TreeNode class "
						               +nodeClassname+" Error:"+e);
				continue;
			}
			
			// look up candidates by node class, then match them by name
			List<MutableTreeNode> treeNodes = pTree.getNodesOfType(nodeClass);
			// Every node of that class whose text equals the saved name is a candidate, so several
			// same-named nodes can all be moved.
			for (int t=0; t<treeNodes.size(); ++t )
			{
				DefaultMutableTreeNode treenode = (DefaultMutableTreeNode)treeNodes.get(t);
				if (treenode != null && nodeName.equals(treenode.toString()))
				{
					// only ManagerProxy user objects are moved into the user created node
					Object obj = treenode.getUserObject();
					if (obj instanceof ManagerProxy)
					{
						ManagerProxy proxy = (ManagerProxy)obj;
						// Nodes whose manager the folder rejects stay where they are.
						boolean insertOk = parent.canHoldManager(proxy);
						if (insertOk)
						{
							MutableTreeNode treeNodeParent = (MutableTreeNode)treenode.getParent();
							if (parent != null)
							{
								// The node is detached from its old parent and the removal is
								// announced before the proxy is handed to addManager.
								treeNodeParent.remove(treenode);
								pTree.nodesWereRemoved(treeNodeParent, new TreeNode[]{treenode});
							}
							parent.addManager(proxy);
						}
					}
				}
			}
		}
	}
	
	private DefaultMutableTreeNode findParent(List<String> path)
	{
		ProjectTree pTree = Browser.getBrowserFrame().getProjectTree();
		return pTree.getNodeForPath(path);
	}
	
	private DefaultMutableTreeNode findNode(DefaultMutableTreeNode parent, List<String> path, int idx)
	{
		if (path.get(idx).equals(parent.toString()))
		{
			int cnt = parent.getChildCount();
			for (int c=0; c<cnt; ++c)
			{
				DefaultMutableTreeNode next = (DefaultMutableTreeNode)parent.getChildAt(c);
				DefaultMutableTreeNode theNode = findNode(next, path, idx-1);
				if (theNode != null)
					return theNode;
			}
		}
		return null;
	}
	
	/**
	 * Children named in the saved order come first, in that order, and the rest follow in their
	 * current order. For example, children [c, a, b, d] with saved order [a, b, x, c] become [a,
	 * b, c, d], and x is ignored.
	 */
	private List<MutableTreeNode>  sort(List<String> nodeOrder, DefaultMutableTreeNode kidNode)
	{
		Map<String, MutableTreeNode> nodes = new HashMap<>();
		
		int size = kidNode.getChildCount();
		for (int i=0; i<size; ++i)
		{
			MutableTreeNode kid = (MutableTreeNode)kidNode.getChildAt(i);
			// Only the first child with a given name is keyed; a later duplicate is never matched
			// by name and ends up among the remaining nodes.
			if (!nodes.containsKey(kid.toString()))
				nodes.put(kid.toString(), kid);
		}
		List<MutableTreeNode>  sorted = new ArrayList<>(size);
		size = nodeOrder.size();
		for (int i=0; i<size; ++i)
		{
			// Removing the entry means a name repeated in the saved order places its node only
			// once.
			MutableTreeNode node = nodes.remove(nodeOrder.get(i));
			if (node != null)
				sorted.add(node);
		}
		
		// now add any nodes that were not in the saved ordering
		Collection<MutableTreeNode> remaining = new ArrayList<>();
		for (int i=0; i<kidNode.getChildCount(); ++i)
		{
			MutableTreeNode kid = (MutableTreeNode)kidNode.getChildAt(i);
			if (!sorted.contains(kid))
				remaining.add(kid);
		}
		Iterator<MutableTreeNode> iter = remaining.iterator();
		while (iter.hasNext())
		{
			sorted.add(iter.next());
		}
		return sorted;
	}
	
	private List<String> getNodeOrder(DefaultMutableTreeNode kidNode)
	{
		kidNode.getClass().getName();
		List kidElems = _projectTreeElem.getChildren();
		if (kidElems.size() == 1)
		{
			Element projElem = (Element)_projectTreeElem.getChildren().get(0);
			kidElems = projElem.getChildren();
		}
		
		List<String> ordering = getNodeOrder(kidNode, kidElems);
		return ordering;
	}
	
	private List<String> getNodeOrder(DefaultMutableTreeNode kidNode, List kidElems)
	{
		kidNode.toString();
		// The root is dropped from the path, so root > Proj > Folder yields the names [Proj,
		// Folder].
		TreeNode[] path = kidNode.getPath();
		String[] pathArr = new String[path.length-1];
		for (int i=1; i<path.length; ++i)
		{
			pathArr[i-1] = path[i].toString();
		}
		Element kid = findElementForPath(pathArr);
		if (kid == null) return null;
		
		// DefaultOrder defaults to true, so a folder element without the attribute leaves its
		// children unsorted.
		boolean isDefault = XMLUtilities.getAttributeValueAsBoolean(kid, "DefaultOrder", true);
		if (isDefault)
			return null;
		List<String> ordering = new ArrayList<String>();
		List theKids = kid.getChildren();
		// The ordering is the Name of each child element, of any element type, in document order;
		// unnamed children are skipped.
		for (int t=0; t<theKids.size(); ++t)
		{
			Element kidElem = (Element)theKids.get(t);
			String kidName = kidElem.getAttributeValue("Name");
			if (kidName != null)
				ordering.add(kidName);
		}
		return ordering;
	}
	
	private Element findElementForPath(String[] pathArr)
	{
		// Each name is looked up among the children of the element matched for the previous name,
		// starting at the layout element's own children without the single-child unwrapping.
		List kidElems = _projectTreeElem.getChildren();
		Element element=null;
		for (int i=0; i<pathArr.length; ++i)
		{
			String nodeName= pathArr[i];
			element = findElementForName(nodeName, kidElems);
			// A first name that is not found is skipped and the search goes on at the same level;
			// any later name that is not found means the folder has no saved element.
			if (element != null)
				kidElems = element.getChildren();
			else if (i > 0)
				return null;
		}
		
		return element;
	}
	
	/**
	 * Returns the first FolderNode child whose Name equals nodeName; elements with other names
	 * never match.
	 */
	private Element findElementForName(String nodeName, List kidElems)
	{
		for (int i=0; i<kidElems.size(); ++i)
		{
			Element kid = (Element)kidElems.get(i);
			if ("FolderNode".equals(kid.getName()))
			{
				String kidNodeName = kid.getAttributeValue("Name");
				if (nodeName.equals(kidNodeName))
					return kid;
			}
		}
		return null;
	}
}
