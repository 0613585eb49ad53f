/*
 * Shows a properties tab that lists, in a tree, the threads found under the topmost thread group,
 * with a button that rebuilds the list. buildControls lays out the tree and the refresh button.
 * fillPanel is the PropertiesPage hook and is also reached from the button: it climbs to the top
 * thread group, snapshots its threads, wraps each one in a ThreadInfo, installs a new model and
 * expands all rows. Hovering over a thread row shows an HTML tooltip that getTreeToolTipText
 * builds from the thread's current state.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rma.swing.RmaInsets;

public class ThreadsPropertiesPanel extends PropertiesPage
{
	private JTree _threadTree;
	
	public ThreadsPropertiesPanel(CommandManager cmdManager)
	{
		super(new GridBagLayout());
		setCommandManager(cmdManager);
		buildControls();
	}

	@SuppressWarnings("serial")
	protected void buildControls()
	{
		// The anonymous subclass sends JTree's tooltip lookup for each mouse event to
		// getTreeToolTipText, so each row can show its own text.
		_threadTree = new JTree() {
			@Override
			public String getToolTipText(MouseEvent e)
			{
				return getTreeToolTipText(e);
			}
		};
		_threadTree.setToolTipText(" "); // set inital tooltip so it is registered on manager
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(new JScrollPane(_threadTree), gbc);
		
		JButton refreshButton = new JButton(BrowserI18n.getI18n("BrowserFrame.RefreshMenu").getText());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(refreshButton, gbc);
		
		refreshButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// The current project is passed in, but the fillPanel shown here does not read its
				// argument, so refresh always shows the same JVM-wide thread list.
				fillPanel(Browser.getBrowserFrame().getCurrentProject());
			}});
		
	}

	/**
	 * Returns null, which means no tooltip, when the pointer is not over a row or is over the
	 * root, whose user object is a ThreadGroup rather than a ThreadInfo. Otherwise it returns an
	 * HTML block with the thread's name, priority and alive, daemon and interrupted flags, all
	 * read at hover time.
	 */
	private String getTreeToolTipText(MouseEvent e)
	{
		TreePath path = _threadTree.getPathForLocation(e.getX(), e.getY());
		if (path == null)
			return null;
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
		Object obj = node.getUserObject();
		
		if (!(obj instanceof ThreadInfo))
			return null;
		
		ThreadInfo tInfo = (ThreadInfo)obj;
		Thread t = tInfo.getThread();
		
		StringBuffer buf = new StringBuffer();
		buf.append("<html>");
		buf.append("Name:"); buf.append(t.getName()); buf.append("<br>");
		buf.append("Priority:"); buf.append(t.getPriority()); buf.append("<br>");
		buf.append("Alive:"); buf.append(t.isAlive()); buf.append("<br>");
		buf.append("Daemon:"); buf.append(t.isDaemon()); buf.append("<br>");
		buf.append("Interrupted:"); buf.append(t.isInterrupted()); buf.append("<br>");
		buf.append("</html>");
		
		return buf.toString();
	}

	@Override
	public void fillPanel(Project project)
	{
		// Starting at the parent of the current thread's group and climbing until getParent
		// returns null leaves root_group at the topmost group. If the current group has no parent,
		// root_group stays null and the tree is left unchanged.
		ThreadGroup parent = Thread.currentThread().getThreadGroup().getParent();
		ThreadGroup root_group = null;
		while (parent != null)
		{
			root_group = parent;
			parent = parent.getParent();
		}
		
		if (root_group == null)
		{
			System.out.println("threadStatus: null ThreadGroup parent");
			return;
		}
		
		// activeCount is only an estimate. If the array is too large, the unfilled slots stay null
		// and are skipped below; if it is too small, enumerate drops the extra threads without any
		// error.
		int cnt = root_group.activeCount();

        Thread threads[] = new Thread[cnt];

        // Passing true makes enumerate recurse into subgroups, so threads from all nested groups
        // end up flat under the one root node.
        root_group.enumerate(threads, true);

        List threadList = new ArrayList();
		for (int i = 0; i < threads.length; i++)
		{
			Thread thread = threads[i];
			if (thread != null)
			{
				ThreadInfo tInfo = new ThreadInfo(thread);
				threadList.add(tInfo);
			}
		}
		
		// The root node holds the ThreadGroup itself, so its label is the group's toString. Each
		// refresh builds a fresh model that replaces the old one.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(root_group);
		DefaultTreeModel model = new DefaultTreeModel(root);
		
		for (int i = 0; i < threadList.size(); i++)
		{
			ThreadInfo tInfo = (ThreadInfo)threadList.get(i);
			DefaultMutableTreeNode tnode = new DefaultMutableTreeNode(tInfo);
			root.add(tnode);
		}
		
		_threadTree.setModel(model);
		
		expandAll();
	}

	private void expandAll() 
	{
		// getRowCount is re-read on every pass because expanding a row adds visible rows. Here
		// only the root has children, so expanding row 0 reveals every thread.
		for (int i = 0; i < _threadTree.getRowCount(); i++)
		{
			_threadTree.expandRow(i);
		}
	}

	@Override
	public boolean savePanel(Project project)
	{
		// Nothing on this tab is editable, so saving always reports success.
		return true;
	}

	@Override
	public String getTabName() 
	{
		return "Threads";
	}
	
	//------------------------------------------------------------------
	
	private class ThreadInfo
	{
		Thread _thread;
		
		public ThreadInfo(Thread thread)
		{
			_thread = thread;
		}

		@Override
		public String toString() 
		{
			// Builds the row label from the thread's current name and priority; for example, a
			// thread named main at priority 5 shows as "main[Priority=5]".
			return _thread.getName()
				+ "[Priority=" + _thread.getPriority() + "]";
		}
		
		public Thread getThread()
		{
			return _thread;
		}
	}

}
