/*
 * Tabbed pane that lets the user hide and re-show tabs from the browser frame's View Tabs menu.
 * Each inserted tab records its title in _tabNames at its insert position and gets a check box
 * menu item. Unchecking the item removes the tab; checking it reinserts the tab after the nearest
 * earlier tab still shown, so hidden tabs come back in their first order. setTitleAt keeps the
 * menu text and _tabNames in step with renames, and a modified flag can be frozen with
 * setIgnoreModifiedEvents.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

public class BrowserJTabbedPane extends JTabbedPane implements Modifiable {

	/**
	 * Titles in insertion order, including tabs that are currently hidden; findInsertIndex reads
	 * this list to place a re-shown tab.
	 */
	private List<String> _tabNames;
	private boolean _ignoreModifiedEvents;
	private boolean _modified;
	/**
	 * Menu items this pane created, searched by setTitleAt to rename the item of a retitled tab.
	 */
	private List<JCheckBoxMenuItem> _tabMenus;

	public BrowserJTabbedPane() {

		_tabNames = new ArrayList<String>();
		_tabMenus = new ArrayList<JCheckBoxMenuItem>();

		// A non-null tooltip registers the pane with the tooltip manager, so
		// getToolTipText(MouseEvent) below is consulted even when no tab has its own tip.
		setToolTipText("");
	}

	public void insertTab(final String title, final Icon icon, final Component component, final String tip, final int index) {
		super.insertTab(title, icon, component, tip, index);

		// Save the title that is being inserted, so that re-inserting tabs goes
		// more smoothly.
		_tabNames.add(index, title);

		// The tab index doubles as the menu position, so menu items follow tab order when tabs are
		// inserted in sequence.
		buildTabMenuAction(component, title, index);
	}

	/**
	 * Overridden so that with Alt, Ctrl and Shift held down the tooltip shows the class of the tab's component.
	 */
	public String getToolTipText(MouseEvent e) {

		if (e.isAltDown() && e.isControlDown() && e.isShiftDown()) {
			Point p = e.getPoint();
			int idx = indexAtLocation(p.x, p.y);
			if (idx > -1) {
				Component component = getComponentAt(idx);
				if (component != null) {
					return "Tab is a " + component.getClass().getName();
				}
			}
		}
		return super.getToolTipText(e);
	}

	/**
	 * Build and add a menu item to the browser's View Tabs menu. The menu item's listener shows or hides the tab.
	 * 
	 * @param component
	 *            The component to add to the tabbed pane.
	 * @param tabTitle
	 *            The name of tab that is being added.
	 * @param idx
	 *            The position of the menu item, or -1 to append it.
	 */
	private void buildTabMenuAction(final Component component, final String tabTitle, final int idx) {
		if ((component == null) || (tabTitle == null) || tabTitle.isEmpty()) {
			return;
		}

		// There's a new tab being added here, so add a menu
		// item to the browser's View menu tab menu thing.
		JMenu menu = Browser.getBrowserFrame().getViewTabsMenu();
		if (menu == null) {
			return;
		}

		// Run through the array of menu components, and bail immediately if there's an existing JMenuItem with
		// the same title, making it visible again.
		Component[] comps = menu.getMenuComponents();
		// A title seen before, such as a tab added again after closing, reuses its existing item,
		// which stays bound to the component it was first built for.
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof JMenuItem) {
				JMenuItem menuItem = (JMenuItem) comps[i];
				if (menuItem.getText().equals(tabTitle)) {
					menuItem.setVisible(true);
					return;
				}
			}
		}

		final JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(tabTitle, true);
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				Object src = e.getSource();
				// The item's current text is used rather than the captured title, so a rename made
				// through setTitleAt is kept when the tab is shown again.
				String title = tabTitle;
				if (src instanceof JMenuItem) {
					title = ((JMenuItem) src).getText();
				}
				setTabVisible(menuItem.isSelected(), component, title);
			}
		});
		_tabMenus.add(menuItem);

		if (idx > -1) {
			menu.insert(menuItem, idx);
		} else {
			menu.add(menuItem);
		}
	}

	/**
	 * Set a tab on/off with its corresponding menu item.
	 * 
	 * @param visible
	 *            If <code>false</code> set the tab off.
	 * @param component
	 * @param tabTitle
	 */
	protected void setTabVisible(final boolean visible, final Component component, final String tabTitle) {
		// Hiding matches the component by identity, not by title; if the component is not in the
		// pane, nothing happens.
		if (!visible) {
			int cnt = getTabCount();
			for (int i = 0; i < cnt; i++) {
				Component comp = getComponentAt(i);
				if (comp == component) {
					remove(i);
					return;
				}
			}
			return;
		}

		// The computed position counts entries for hidden tabs too and so can exceed the tab
		// count; it is then clamped so the tab is appended at the end.
		int idx = findInsertIndex(tabTitle);
		if (idx >= getTabCount()) {
			idx = getTabCount();
		}
		// super.insertTab is called directly so that re-showing adds no second _tabNames entry and
		// no extra menu item.
		super.insertTab(tabTitle, null, component, null, idx);
	}

	/**
	 * Work out the index where a component should be inserted in. Run through the list of existing tab titles backwards, until you find one that is displayed. Then insert
	 * this after its position, so if deleting and re-adding tabs, set them back in the original order, as long as the tab being deleted never moved.
	 * 
	 * @param tabTitle
	 * @return the index to insert the tab at, 0 if no earlier tab is displayed.
	 */
	protected int findInsertIndex(final String tabTitle) {

		if (tabTitle == null) {
			return 0;
		}

		int size = _tabNames.size();
		int index = size;
		for (int i = 0; i < size; i++) {
			if (tabTitle.equalsIgnoreCase(_tabNames.get(i))) {
				index = i;
				break;
			}
		}

		// If the tab before the one being removed is not already displayed, walk
		// back up until one is found.
		if (index >= 0) {
			// Example: _tabNames is [A, B, C] with A and C shown; re-showing B starts at index 1,
			// finds B not shown, steps back to A at 0 and returns 1, placing B between A and C.
			for (int i = index; i >= 0; i--) {
				String title = _tabNames.get(i);
				Component tab = getTabForTitle(title);
				if (tab != null) {
					return i + 1;
				}
			}
		}
		return 0;
	}

	/**
	 * Get a component for the specified tab title.
	 */
	public Component getTabForTitle(final String titleToFind) {
		if (titleToFind == null) {
			return null;
		}

		int cnt = getTabCount();
		for (int i = 0; i < cnt; i++) {

			String title = getTitleAt(i);
			// Titles match ignoring case, and the first matching tab wins.
			if (titleToFind.equalsIgnoreCase(title)) {
				return getComponentAt(i);
			}
		}

		return null;
	}

	/**
	 * Sets the ignoreModifiedEvents.
	 * 
	 * @param b
	 *            The ignoreModifiedEvents to set
	 */
	public void setIgnoreModifiedEvents(final boolean b) {
		_ignoreModifiedEvents = b;
	}

	/**
	 * Returns the ignoreModifiedEvents.
	 * 
	 * @return boolean
	 */
	public boolean isIgnoreModifiedEvents() {
		return _ignoreModifiedEvents;
	}

	/**
	 * Gets the modified flag.
	 * 
	 * @return Returns a boolean
	 */
	public boolean isModified() {
		return _modified;
	}

	/**
	 * Default save method
	 */
	public void save() {
	}

	/**
	 * Sets the modified flag.
	 * 
	 * @param modified
	 *            The modified to set
	 */
	@Override
	public void setModified(final boolean modified) {

		// While events are ignored, both setting and clearing are dropped, so the flag keeps its
		// current value.
		if (_ignoreModifiedEvents) {
			return;
		}

		_modified = modified;
		if (!modified) {
			// Clearing the flag also passes the pane to RMAUtil.setChildrenUnmodified to reset its
			// children.
			RMAUtil.setChildrenUnmodified(this);
		}
	}

	/**
	 * Override the JTabbedPane.setTitleAt() method so that it can maintain various state.
	 */
	@Override
	public void setTitleAt(int index, String title) {
		String oldTitle = getTitleAt(index);
		JCheckBoxMenuItem theMenu = null;

		if (oldTitle != null) {
			// Walk the tab menus and update it.
			for (int i = 0; i < _tabMenus.size(); i++) {
				JCheckBoxMenuItem menu = _tabMenus.get(i);
				// Matching here is case-sensitive, unlike findInsertIndex, and the last item with
				// the old title is the one renamed.
				if (oldTitle.equals(menu.getText())) {
					theMenu = menu;
				}
			}

			// Walk the _tabNames variable so that the old name is replaced with
			// the new tab name in case a tab is deleted and added continuously.
			for (int i = 0; i < _tabNames.size(); i++) {
				if (oldTitle.equals(_tabNames.get(i))) {
					_tabNames.set(i, title);
				}
			}
		}

		super.setTitleAt(index, title);

		if (theMenu != null) {
			theMenu.setText(title);
		}

	}

}
