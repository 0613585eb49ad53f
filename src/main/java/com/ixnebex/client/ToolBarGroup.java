package com.ixnebex.client;

import com.ixnebex.ui.ToolbarPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import rma.swing.action.ActionButton;

/**
 * A ToolBarGroup is a simple container for Actions.
 */
public class ToolBarGroup {
    private String _name;
    /**
     * Actions are kept even when no panel is set, in the order added.
     */
    private List<Action> _actions = new ArrayList<Action>();
    private ToolbarPanel _panel;
    private String _helpString;
    /**
     * A group counts as a system group unless setIsSystemGroup(false) is called.
     */
    private boolean _systemGroup = true;

    /**
     * Creates an instance of ToolBarGroup.
     * 
     * @param name
     *            The name of this ToolBarGroup.
     */
    public ToolBarGroup(String name) {
        _name = name;
    }

    /**
     * Adds an action to this ToolBarGroup. If a toolbar panel is set, the
     * action is also added to it.
     * 
     * @param action
     *            The action to add.
     * @return The ActionButton associated with the action, or null if the
     *         action is null or no toolbar panel is set.
     */
    public ActionButton add(Action action) {
        if (action == null) {
            return null;
        }
        // The action is stored before the panel check, so it stays in the list whether or not a
        // button is created.
        _actions.add(action);
        if (_panel != null) {
            // Only this path creates a button; setToolbarPanel does not add actions that were
            // already stored.
            return _panel.addAction(action);
        }
        return null;
    }

    /**
     * Gets all actions in this ToolBarGroup.
     * 
     * @return The actions.
     */

    public List<Action> getActions() {
        // Returns the live list, so changes made by the caller affect this group.
        return _actions;
    }

    /**
     * Sets the name of this ToolBarGroup.
     * 
     * @param name
     *            The new name.
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * Gets the name of this ToolBarGroup.
     * 
     * @return The ToolBarGroup name.
     */
    public String getName() {
        return _name;
    }

    /**
     * Returns information whether this group is part of the system or not.
     * 
     * @return true if this group is part of the system, false otherwise.
     */
    public boolean isSystemGroup() {
        return _systemGroup;
    }

    /**
     * Sets the systemGroup value of this group. By default the systemGroup is
     * true.
     * 
     * @param systemGroup
     *            true if this group is part of the system, false otherwise.
     */
    public void setIsSystemGroup(boolean systemGroup) {
        _systemGroup = systemGroup;
    }

    /**
     * Enable all this ToolBarGroup's actions.
     * 
     * @param enabled
     *            true to enable all actions. false to disable them.
     */
    public void setEnabled(boolean enabled) {
        // Acts only on the stored actions; no toolbar panel is needed.
        for (int i = 0; i < _actions.size(); i++) {
            Action action = _actions.get(i);
            action.setEnabled(enabled);
        }
    }

    /**
     * Sets this ToolBarGroup's toolbar.
     * 
     * @param panel
     *            The toolbar to which this ToolBarGroup is added.
     */
    public void setToolbarPanel(ToolbarPanel panel) {
        // Setting a panel does not copy earlier actions onto it; only later add() calls reach it.
        _panel = panel;
    }

    /**
     * Gets the toolbar to which this ToolBarGroup belongs.
     * 
     * @return The toolbar to which this ToolBarGroup belongs.
     */
    public ToolbarPanel getToolbarPanel() {
        return _panel;
    }

    /**
     * Sets the name of the file that contains help information about this
     * ToolBarGroup.
     * 
     * @param helpFile
     *            The name of the file that contains help information.
     */
    public void setHelpString(String helpFile) {
        _helpString = helpFile;
    }

    /**
     * Gets the help file for this ToolBarGroup.
     * 
     * @return The help file for this ToolBarGroup.
     */
    public String getHelpString() {
        return _helpString;
    }

    /**
     * Refresh the toolbar on screen by revalidating its panel, if one is set.
     */
    public void revalidate() {
        if (_panel != null) {
            _panel.revalidate();
        }
    }

}
