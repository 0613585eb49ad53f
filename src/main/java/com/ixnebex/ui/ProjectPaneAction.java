/*
 * A toolbar-style action that shows only an icon, with the name used as its tooltip. When fired,
 * it passes its own command string to the tree node currently selected in the browser. It does
 * this only when that node implements ProjectPaneActionNode.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class ProjectPaneAction extends AbstractAction implements Action {
	
    private String _actionCmd;

    public ProjectPaneAction(String name, ImageIcon icon, String actionCmd) {
        // A null name leaves the action without button text, so the icon appears alone.
        super(null, icon);
        _actionCmd = actionCmd;
        putValue(SHORT_DESCRIPTION, name);
    }

    public String getActionCommand() {
        return _actionCmd;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        DefaultMutableTreeNode node = Browser.getBrowserFrame().getSelectedTreeNode();
        
        // e1 carries this action's own command and is the event the node receives.
        ActionEvent e1 = new ActionEvent(e.getSource(), e.getID(), getActionCommand(), e.getModifiers());

        // Any other kind of selected node, or no selection, makes the action do nothing;
        // supportsAction is not checked here.
        if (node instanceof ProjectPaneActionNode) {
            ((ProjectPaneActionNode) node).actionPerformed(e1);
        }
    }
}
