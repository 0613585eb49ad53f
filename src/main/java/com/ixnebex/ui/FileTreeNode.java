package com.ixnebex.ui;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree node for a File, made by the project and analysis node factories for File objects (the
 * factory sets the file as the user object). It shows the file's name with the look and feel's
 * folder or file icon and the full path as its tooltip. A folder lists its contents, folders
 * first and then by name, the first time its children are asked for.
 */
public class FileTreeNode extends DefaultMutableTreeNode implements IconNode, ToolTipNode
{
	private boolean _childrenLoaded;

	public FileTreeNode()
	{
		super();
	}

	private File getFile()
	{
		Object obj = getUserObject();
		return (obj instanceof File) ? (File)obj : null;
	}

	@Override
	public String toString()
	{
		File file = getFile();
		if (file == null)
		{
			return super.toString();
		}
		// A root such as "/" has an empty name, so its path is shown instead.
		return file.getName().length() > 0 ? file.getName() : file.getPath();
	}

	@Override
	public boolean isLeaf()
	{
		File file = getFile();
		return file == null || !file.isDirectory();
	}

	@Override
	public int getChildCount()
	{
		loadChildren();
		return super.getChildCount();
	}

	@Override
	public TreeNode getChildAt(int index)
	{
		loadChildren();
		return super.getChildAt(index);
	}

	@Override
	public Enumeration<TreeNode> children()
	{
		loadChildren();
		return super.children();
	}

	/**
	 * Reads the folder once; the flag is set first because adding a child asks for the count.
	 */
	private void loadChildren()
	{
		if (_childrenLoaded)
		{
			return;
		}
		_childrenLoaded = true;
		File file = getFile();
		if (file == null || !file.isDirectory())
		{
			return;
		}
		File[] files = file.listFiles();
		if (files == null)
		{
			return;
		}
		Arrays.sort(files, new Comparator<File>()
		{
			public int compare(File f1, File f2)
			{
				if (f1.isDirectory() != f2.isDirectory())
				{
					return f1.isDirectory() ? -1 : 1;
				}
				return f1.getName().compareToIgnoreCase(f2.getName());
			}
		});
		for (int i = 0; i < files.length; i++)
		{
			FileTreeNode child = new FileTreeNode();
			child.setUserObject(files[i]);
			add(child);
		}
	}

	@Override
	public Icon getIcon()
	{
		File file = getFile();
		if (file != null && file.isDirectory())
		{
			return UIManager.getIcon("FileView.directoryIcon");
		}
		return UIManager.getIcon("FileView.fileIcon");
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		File file = getFile();
		return (file == null) ? null : file.getAbsolutePath();
	}
}
