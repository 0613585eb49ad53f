/*
 * Keeps the root's children in step with open projects. Each open project has one ProjectTreeNode
 * under a hidden root, and a no-project placeholder stands in when none is open. The model
 * registers itself as a static project listener when it is built. Open and close events then add
 * or remove top-level nodes, and opening a child project rebuilds its parent's subtree.
 */
package com.ixnebex.ui;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.model.Project;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/** A tree model that shows project nodes under a single root node.  It
 * listens for project events and updates the tree when projects and child
 * projects are opened or closed.
 */
@SuppressWarnings("serial")
public class ProjectTreeModel extends DefaultTreeModel implements ProjectListener
{
	//-----------------------------------------------------------------------
	//	Instance variables
	//-----------------------------------------------------------------------

	private DefaultMutableTreeNode _root;

	//-----------------------------------------------------------------------
	//	Constructors
	//-----------------------------------------------------------------------

	public ProjectTreeModel(ProjectTreeNode projectNode)
	{
		super(new DefaultMutableTreeNode("root"));
		_root = (DefaultMutableTreeNode)getRoot();
		_root.add(projectNode);
		// From here on, every project event reaches this model.
		Project.addStaticProjectListener(this);
	}

	//-----------------------------------------------------------------------
	//	ProjectListener interface implementation
	//-----------------------------------------------------------------------

	public void projectOpened(ProjectEvent evt)
	{
		ProjectTreeNode newProject =
			createProjectTreeNode(evt.getProject(), null);
		// Relies on the root always having a child: the constructor adds one, and projectClosed
		// restores the placeholder when the root is left empty.
		Object obj = _root.getChildAt(0);
		boolean noProjectRemoved = false;
		if (obj instanceof ProjectTreeNode)
		{
			ProjectTreeNode node = (ProjectTreeNode)obj;
			if (node.getProject() == Project.getNoProject())
			{
				// Replaces the placeholder instead of listing it next to a real project.
				_root.removeAllChildren();
				noProjectRemoved = true;
			}
		}
		_root.add(newProject);
		if (noProjectRemoved)
		{
			// Removing and adding together is reported as one structure change; a plain addition
			// is reported as a single insertion at its index.
			nodeStructureChanged(_root);
		}
		else
		{
			int[] indices = new int[] {_root.getIndex(newProject)};
			nodesWereInserted(_root, indices);
		}
		return;
	}

	public void projectClosed(ProjectEvent evt)
	{
		// Built ahead of time but added only when the loop leaves the root empty.
		ProjectTreeNode newProjectNode =
			createProjectTreeNode(Project.getNoProject(), null);
		// The closed project's node is removed; the no-project node is added only when no
		// project remains.
		for (int i = _root.getChildCount() - 1; i >= 0; i--)
		{
			Object obj = _root.getChildAt(i);
			if (obj instanceof ProjectTreeNode)
			{
				ProjectTreeNode node = (ProjectTreeNode)obj;
				if (node.getProject() == evt.getProject())
				{
					try
					{
						_root.remove(i);
					}
					catch (Exception e){}
				}
			}
		}
		if (_root.getChildCount() == 0)
			_root.add(newProjectNode);
		nodeStructureChanged(_root);
		return;
	}

	public void childProjectOpened(ProjectEvent evt)
	{
		Project child = evt.getProject();
		Project parent = child.getParent();
		int projectCnt = _root.getChildCount();
		for (int i = 0; i < projectCnt; i++)
		{
			Object obj = _root.getChildAt(i);
			if (obj instanceof ProjectTreeNode)
			{
				ProjectTreeNode projectNode = (ProjectTreeNode)obj;
				if (projectNode.getProject() == parent)
				{
					// Rebuilds the parent project's subtree so that the new child appears, then
					// reports the structure change under that node only.
					projectNode.buildTree();
					nodeStructureChanged(projectNode);
				}
			}
		}
	}

	public void childProjectClosed(ProjectEvent evt)
	{
	}

	public void projectLoaded(ProjectEvent evt)
	{
	}

	public void projectSaved(ProjectEvent evt)
	{
	}

	//-----------------------------------------------------------------------
	//	Protected methods
	//-----------------------------------------------------------------------

	protected ProjectTreeNode createProjectTreeNode(Project project,
		MutableTreeNode parent)
	{
		return new ProjectTreeNode(project, parent);
	}

}
