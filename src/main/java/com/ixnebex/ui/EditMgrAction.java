/*
 * Tracks what is selected in the current tab and lets the user open an editor for it. The listener
 * built in the constructor runs each time the menu given to setParent opens. On a project tab it
 * keeps a selected manager node that has an editor. On a map tab it keeps a selected layer
 * selection that has an option dialog. It then puts the item's name after the base label and
 * enables the action; otherwise it disables the action and restores the bare label.
 * actionPerformed then opens whichever stored target is set.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;

import hec.map.JLayerSelectorTreePanel;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.MutableTreeNode;

public class EditMgrAction extends BrowserAction
{
    /**
     * Base label; selected items are appended to it and it is restored when nothing editable is
     * found.
     */
    private String _text = BrowserI18n.getI18n("BrowserFrame.EditMenu").getText();
	private ManagerNode _mnode;
	private JLayerSelectorTreePanel.JLayerSelectionNode _lsNode;
	private JMenu _oldParent;
	/**
	 * Only takes effect once setParent attaches it to a menu.
	 */
	private MenuListener _menuListener;

	public EditMgrAction()
	{
		super(BrowserI18n.getI18n("BrowserFrame.EditMenu").getText(), null, "editNodeAction");
		putValue(Action.NAME, _text);
		addListeners();
	}
	
	private void addListeners()
	{
		_menuListener = new MenuListener()
		{
			@Override
            public void menuSelected(MenuEvent e)
			{
    			JTabbedPane tabpane = Browser.getBrowserFrame().getTabbedPane();
    			Component c = tabpane.getSelectedComponent();
    			if (c instanceof ProjectTab)
    			{
    				_lsNode = null;
    				ProjectTab ptab = (ProjectTab)c;
    				ProjectTree ptree = ptab.getProjectTree();
    				MutableTreeNode node = ptree.getSelectedNode();
    				if (node instanceof ManagerNode)
    				{
    					_mnode = (ManagerNode)node;
    					if (_mnode.hasEditor())
    					{
    						putValue(Action.NAME,  _text + " " + _mnode.toString());
    						setEnabled(true);
    						return;
    					}
    				}
    			}
    			else
    			if (c instanceof MapTab)
    			{
    				// Cleared so editNodeAction, which checks the manager node first, reaches the
    				// layer branch.
    				_mnode = null;
    				MapTab mt = (MapTab)c;
    				JLayerSelectorTreePanel layerPanel = mt.getLayerPanel();
    				_lsNode = layerPanel.getSelectedLayerSelectionNode();
    				if (_lsNode != null)
    				{
    					if (_lsNode.getLayerSelection().hasOptionDialog())
    					{
                            putValue(Action.NAME,  _text + " " + _lsNode.toString());
                            setEnabled(true);
                            return;
    					}
    				}
    			}
    			// Reached when the tab is neither kind, nothing suitable is selected, or the
    			// selection has no editor or option dialog.
    			setEnabled(false);
    			putValue(Action.NAME, _text);
            }
			@Override
            public void menuDeselected(MenuEvent e)
            {
            }
			@Override
            public void menuCanceled(MenuEvent e)
            {
            }
		};
	}

	public void actionPerformed(ActionEvent e)
	{
		editNodeAction();
	}


	protected void editNodeAction()
	{
		// If nothing is stored, the action falls back to its disabled, bare-label state.
		if (_mnode == null && _lsNode == null)
		{
			putValue(Action.NAME, _text);
			setEnabled(false);
			return;
		}
		if (_mnode != null)
		{
			_mnode.editManager();
		}
		else
		if (_lsNode != null)
		{
			_lsNode.getLayerSelection().showOptionDialog();
		}
	}

	
	// Moves the menu listener from the previous parent menu to the given one.
	public void setParent(JMenu parent)
	{
		// Keeps the listener on one menu at a time, so a menu the action has left no longer
		// updates it.
		if (_oldParent != null)
		{
			_oldParent.removeMenuListener(_menuListener);
		}
		parent.addMenuListener(_menuListener);
		_oldParent = parent;
	}
	

}
