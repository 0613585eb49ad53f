/*
 * Lays out toolbar button groups left to right in one GridBagLayout row, one ToolbarPanel per
 * ToolBarGroup, matched to its group by component name. Only the last visible panel carries a
 * small weight, so it absorbs the spare width and the other panels stay packed at their preferred
 * size. Adding, removing or hiding a group moves that weight. addToolBarGroup only creates a
 * group's container; the buttons are placed in it separately.
 */
package com.ixnebex.ui;

import com.ixnebex.client.ToolBarGroup;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import rma.swing.RmaInsets;

public class BrowserToolBar extends JToolBar {

	public BrowserToolBar() {
		super();
		// addToolBarGroup and updateLastVisiblePanel cast getLayout() to GridBagLayout, so this
		// layout must not be replaced.
		setLayout(new GridBagLayout());
	}

	/**
	 * Gets all the ToolbarPanels on the toolbar, which are the containers for the toolbar buttons of a group.
	 */
	public List<ToolbarPanel> getToolBarPanels() {
		int cnt = getComponentCount();
		// Panels come back in component order, which is their left-to-right order; components of
		// other types are skipped.
		List<ToolbarPanel> toolgroups = new ArrayList<ToolbarPanel>(cnt);
		for (int i = 0; i < cnt; i++) {
			Component c = getComponent(i);
			if (c instanceof ToolbarPanel) {
				toolgroups.add((ToolbarPanel) c);
			}
		}

		return toolgroups;
	}

	/**
	 * Get the groups on the toolbar
	 */
	public List<ToolBarGroup> getToolBarGroups() {

		List<ToolbarPanel> toolbarPanels = getToolBarPanels();
		List<ToolBarGroup> toolbarGroups = new ArrayList<ToolBarGroup>();

		for (int i = 0; i < toolbarPanels.size(); i++) {
			ToolbarPanel panel = toolbarPanels.get(i);
			ToolBarGroup group = panel.getToolBarGroup();
			toolbarGroups.add(group);
		}

		return toolbarGroups;
	}

	/**
	 * Remove the specified tool bar from the tool bar setup.
	 * 
	 * @param group
	 *            this is the group with all the buttons to remove from the toolbar.
	 */
	public void removeToolBarGroup(final ToolBarGroup group) {
		if (group == null) {
			return;
		}

		int cnt = getComponentCount();
		String name = group.getName();
		// Walking from the end removes the last panel with the name, and only one panel is removed
		// per call.
		for (int i = cnt - 1; i >= 0; i--) {
			Component comp = getComponent(i);
			if (name.equals(comp.getName()) && (comp instanceof JPanel)) {
				remove(comp);
				// Pass the weight on to the remaining last visible one.
				if (cnt > 1) {
					updateLastVisiblePanel(i, false);
				}
				return;
			}
		}
	}

	/**
	 * Add the specified group to the toolbar. This method doesn't add any buttons, just sets up the container for them.
	 * 
	 * @param group
	 *            The group for which to add the button container to the toolbar.
	 */
	public void addToolBarGroup(final ToolBarGroup group) {
		if (group == null) {
			return;
		}

		JPanel panel = new ToolbarPanel(group);

		// First set up the base constraints. Don't use the weightx unless
		// it is the last of the components on the toolbar.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;

		// GridBagLayout.getConstraints returns a copy, so a change to an existing component's
		// constraints takes effect only through setConstraints, as done below.
		GridBagLayout layout = (GridBagLayout) getLayout();

		// Set the gbc properties for this panel that has the toolbar buttons on it.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = RmaInsets.insets(0, 0, 0, 0);

		// Set the gridx to be one greater than the last component, and take the weight off that component.
		int cnt = getComponentCount();
		if (cnt > 0) {
			Component c = getComponent(cnt - 1);
			GridBagConstraints con = layout.getConstraints(c);
			// Example: with panels at gridx 0 and 1, the new panel goes to gridx 2 and the panel
			// at 1 loses its weight; a gap left by a removed panel is never reused.
			gbc.gridx = con.gridx + 1;
			con.weighty = 0;
			con.weightx = 0;
			layout.setConstraints(c, con);
		}

		// Only the last component gets a weight, so that it takes up the extra space.
		gbc.weighty = 0.01;
		gbc.weightx = 0.01;
		add(panel, gbc);

		// Set-up the help info for this component.
		String help = group.getHelpString();
		if (help != null) {
			// Registers the group's help ID with JavaHelp context-sensitive help for this panel.
			CSH.setHelpIDString(panel, help);
		}
	}

	/**
	 * Set a toolbar, which is the frame holding buttons, to visible or non-visible.
	 * 
	 * @param name
	 *            The name of the toolbar group to hide or show
	 * @param visible
	 *            <code>true</code> to show, <code>false</code> to hide
	 */
	public void setToolBarGroupVisible(final String name, final boolean visible) {
		int cnt = getComponentCount();
		for (int i = 0; i < cnt; i++) {
			Component c = getComponent(i);
			if ((c instanceof JPanel) && name.equals(c.getName())) {
				c.setVisible(visible);
				// Hiding the last visible panel moves the weight to the nearest visible panel
				// before it; showing that panel again takes the weight back.
				updateLastVisiblePanel(i, visible);
				return;
			}
		}
	}

	/**
	 * Clear the weights of all components and give the weight to the last visible component, so that the toolbar groups are
	 * spaced properly.
	 * 
	 * @param startIdx
	 *            Not used.
	 * @param visible
	 *            Not used.
	 */
	private void updateLastVisiblePanel(final int startIdx, final boolean visible) {
		int cnt = getComponentCount();

		// Set all the components' weights to be 0.
		for (int i = cnt - 1; i >= 0; i--) {
			Component child = getComponent(i);
			GridBagLayout layout = (GridBagLayout) getLayout();
			GridBagConstraints gbc = layout.getConstraints(child);
			gbc.weightx = 0;
			gbc.weighty = 0;

			layout.setConstraints(child, gbc);
		}

		// Run through the components backwards and give the weight
		// to the first visible one found.
		for (int i = cnt - 1; i >= 0; i--) {
			Component child = getComponent(i);
			if (!child.isVisible()) {
				continue;
			}

			GridBagLayout layout = (GridBagLayout) getLayout();
			GridBagConstraints gbc = layout.getConstraints(child);
			gbc.weightx = 0.01;
			gbc.weighty = 0.01;

			layout.setConstraints(child, gbc);
			break;
		}
	}

	/**
	 * Determine if the specified toolbar is on the toolbar.
	 * 
	 * @param group
	 *            The toolbar group.
	 * @return <code>true</code> if a panel with the group's name is on the toolbar.
	 */
	public boolean hasToolbarGroup(final ToolBarGroup group) {
		if (group == null) {
			return false;
		}

		String name = group.getName();
		int cnt = getComponentCount();
		for (int i = 0; i < cnt; i++) {
			Component c = getComponent(i);
			// Matches by name and JPanel type, the same test used by removal and by visibility
			// changes.
			if ((c instanceof JPanel) && name.equals(c.getName())) {
				return true;
			}
		}

		return false;
	}

}
