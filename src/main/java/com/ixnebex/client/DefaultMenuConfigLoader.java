/*
 * Builds the frame's menu bar from a MenuConfiguration XML element. load stores the frame and
 * hands the root to configureMenus, which makes one top menu per Menu child through the frame.
 * configureMenu then fills each menu recursively from its Separator, BrowserAction and submenu
 * children. Items can be left out by a ConfigurationManager flag or a system property. Any element
 * with a tabname is also filed in the frame's project tab map under each comma-separated name.
 * configureMenus, configureMenu and addTabEntry all go through the frame, so load must run first.
 */
package com.ixnebex.client;

import com.ixnebex.swing.EnablableJMenu;
import com.ixnebex.ui.EditMgrAction;
import com.ixnebex.util.XMLUtilities;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.help.CSH;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

import org.jdom.Element;

import rma.swing.RmaImage;

public class DefaultMenuConfigLoader implements MenuConfigLoader
{
	/**
	 * Set by every load call, even one that then fails on a null root.
	 */
	private BrowserFrame _frame;

	public DefaultMenuConfigLoader()
	{
	}

	/**
	 * A null root returns false before any menu is built, leaving the frame's current bar
	 * untouched.
	 */
	public boolean load(BrowserFrame frame, Element root)
	{
		_frame = frame;

		if (root == null) {
			System.out.println("load:XLM Document has no root");
			return false;
		}

		return configureMenus(root);
	}

	/**
	 * Children other than Menu are ignored; the result is true only when at least one menu was
	 * built, and only then is the frame's bar replaced, so a file with no Menu keeps the old bar.
	 */
	protected boolean configureMenus(Element root)
	{
		if (!"MenuConfiguration".equals(root.getName())) {
			System.out.println("configureMenus:file isn't a menu configuration file");
			return false;
		}

		List l = root.getChildren();

		JMenuBar mbar = new JMenuBar();
		JMenu menu = null;

		for (int i = 0; i < l.size(); i++) {
			Element menuElem = (Element) l.get(i);

			// construct the menu

			if ("Menu".equals(menuElem.getName())) {
				String mnemonicStr = menuElem.getAttributeValue("mnemonic");
				int mnemonic;

				// A missing or empty mnemonic is passed as -1; otherwise the first character's
				// code is used, so "File" gives 70 for 'F'.
				if ((mnemonicStr == null) || (mnemonicStr.length() == 0)) {
					mnemonic = -1;
				}
				else {
					mnemonic = (int) mnemonicStr.charAt(0);
				}

				String text = menuElem.getAttributeValue("text");
				menu = _frame.createTopMenu(text, mnemonic);

				String help = menuElem.getAttributeValue("help");

				if (help != null) {
					CSH.setHelpIDString(menu, help);
				}

				String tabName = menuElem.getAttributeValue("tabname");

				if (tabName != null) {
					addTabEntry(tabName, menu);
				}

				String name = menuElem.getAttributeValue("name");

				if (name != null) {
					menu.setName(name);
				}

				mbar.add(menu);

				configureMenu(menu, menuElem);
			}
		}

		if (mbar.getMenuCount() > 0) {
			_frame.setJMenuBar(mbar);
		}

		return (mbar.getMenuCount() > 0);
	}

	/**
	 * The full tabname string becomes the action command, and the item is appended to the list for
	 * each comma-separated name, with lists created on first use; "a,b" files the item under "a"
	 * and "b" with command "a,b", and names are not trimmed, so "a, b" files under " b".
	 */
	private void addTabEntry(String tabName, JMenuItem menu)
	{
		Map<String, List<JMenuItem>> projectTabMenus = _frame.getProjectTabMenus();
		String[] tabs = tabName.split(",");
		menu.setActionCommand(tabName);
		for (int t=0; t < tabs.length; t++)
		{
			List<JMenuItem> menus = projectTabMenus.get(tabs[t]);
			if (menus == null)
			{
				menus = new ArrayList<JMenuItem>();
				projectTabMenus.put(tabs[t], menus);
			}
			menus.add(menu);
		}
	}

	/**
	 * The groups map is local to this call, so a button group spans only items at one menu level,
	 * never a submenu or another menu.
	 */
	protected void configureMenu(JMenu menu, Element menuElem)
	{
		JMenuItem menuItem;
		BrowserAction action;
		JMenu submenu;
		ImageIcon icon = null;
		Element childElem;
		Map<String, ButtonGroup> groups = new HashMap();
		_frame.getProjectTabMenus();

		List children = menuElem.getChildren();

		for (int j = 0; j < children.size(); j++) {
			childElem = (Element) children.get(j);

			if ("Separator".equals(childElem.getName()))
			{
					 // hasPropSet names a system property; Boolean.getBoolean is true only if that
					 // property is set to "true" ignoring case, so an unset property drops the
					 // separator, while a missing attribute always keeps it.
					 String addToMenuProp = childElem.getAttributeValue("hasPropSet",(String) null);
					 if (addToMenuProp != null) {
							 boolean addToMenu = Boolean.getBoolean(addToMenuProp);
							 if (!addToMenu) {
									 continue;
							 }
					 }
				menu.addSeparator();
			}
			else if ("BrowserAction".equals(childElem.getName())) {

				// The ConfigurationManager flag is checked before the action lookup, so a false
				// flag omits the item even if its action exists.
				String confProp = childElem.getAttributeValue("ConfigurationProperty");

				if (confProp != null) {
					boolean addIt = ConfigurationManager.getBoolean(confProp);

					if (!addIt) {
						continue;
					}
				}
				String addToMenuProp = childElem.getAttributeValue("hasPropSet",(String) null);
				if (addToMenuProp != null) {
						boolean addToMenu = Boolean.getBoolean(addToMenuProp);
						if (!addToMenu) {
								continue;
						}
				}
				
				// A null action from findAction drops the element silently, along with all its
				// other attributes.
				action = BrowserAction.findAction(childElem.getAttributeValue("text"), childElem
					.getAttributeValue("method"));

				if (action != null) {
					String type = childElem.getAttributeValue("type");
					String label = childElem.getAttributeValue("label");
					
					if ("radio".equalsIgnoreCase(type))
					{
						menuItem = new JRadioButtonMenuItem(action);
						String group = childElem.getAttributeValue("group");
						addToGroup(menuItem, group, groups);
					}
					else if ("checkbox".equalsIgnoreCase(type))
					{
						// An existing checkbox item from the frame is reused as is and joins no
						// group; only a newly made one is grouped.
						menuItem = _frame.findCheckBoxMenuItem(action);
						if (menuItem == null)
						{
							menuItem = new JCheckBoxMenuItem(action);
							String group = childElem.getAttributeValue("group");
							addToGroup(menuItem, group, groups);
						}
					}
					else
					{
						menuItem = new JMenuItem(action)
						{
							 public void setEnabled(boolean enabled)
							 {
								 super.setEnabled(enabled);
							 }

							 // Holding Alt, Ctrl and Shift while hovering shows the action's class
							 // name in place of the normal tooltip.
							 public String getToolTipText(MouseEvent e) 
							 {
									if (e.isAltDown() && e.isControlDown() &&
										e.isShiftDown() ) {
										Action a = getAction();
										if (a != null) {
											 return "Action:"+a.getClass().getName();
										}
									}
		            return super.getToolTipText(e);
		        }	
						};
						if (menuItem.getToolTipText() == null)
						{
							// Setting non-null text registers the item with Swing's tooltip
							// manager, without which getToolTipText(MouseEvent) is never
							// consulted.
							menuItem.setToolTipText(""); // this turns on tool tips
						}
					}
					
					String mnemonicStr = childElem.getAttributeValue("mnemonic");

					if (mnemonicStr != null) {

						// is this an integer or character?
						try {
							// A numeric string is taken as a key code, so "70" gives 70, while "F"
							// fails to parse and falls back to its first character.
							menuItem.setMnemonic(Integer.parseInt(mnemonicStr));
						}
						catch (Exception e) {
							menuItem.setMnemonic(mnemonicStr.charAt(0));
						}
					}
					
					// in some cases we need to rename the label (assuming one exists)
					if (label != null)
					{
						// The label is also written to the action's NAME, so other components
						// bound to this shared action show it too.
						menuItem.setText(label);
						action.putValue(Action.NAME, label);
					}

					// Enabled state is set only when the attribute is present; otherwise the item
					// follows its action.
					if (childElem.getAttributeValue("enabled") != null) {
						menuItem.setEnabled(XMLUtilities.getAttributeValueAsBoolean(childElem, "enabled",
							true));
					}
					
					String tabName = childElem.getAttributeValue("tabname");
					
					if (tabName != null)
					{
						addTabEntry(tabName, menuItem);
					}

					menu.add(menuItem);
					// the manager edit item names what is selected each time its menu opens
					if (action instanceof EditMgrAction) {
						((EditMgrAction) action).setParent(menu);
					}

					// actions marked neverEnabled are never enabled by the action itself
					boolean b = XMLUtilities
						.getAttributeValueAsBoolean(childElem, "neverEnabled", false);
					action.setEnableable(!b);
				}
			}

			else if ("submenu".equals(childElem.getName())) {
				String confProp = childElem.getAttributeValue("ConfigurationProperty");

				if (confProp != null) {
					boolean addIt = ConfigurationManager.getBoolean(confProp);

					if (!addIt) {
						continue;
					}
				}

				String label = childElem.getAttributeValue("systemName"); // if this is a system
																		  // name, then we look for
																		  // this menu and add to
																		  // it rather than using
																		  // this one.
				submenu = null;

				if (label != null) {
					submenu = _frame.getSystemSubmenu(label);
				}

				// With no systemName, or none found by the frame, a new menu is made from the text
				// attribute.
				if (submenu == null) {
					submenu = new EnablableJMenu(childElem.getAttributeValue("text"));
				}

				String name = childElem.getAttributeValue("name");

				if (name != null) {
					submenu.setName(name);
				}
				String iconName = childElem.getAttributeValue("icon");
				if (iconName != null)
				{
					icon = RmaImage.getImageIcon(iconName);
				}
				
				// A missing or unloadable icon is replaced by the empty placeholder image.
				if (icon == null)
				{
					icon = RmaImage.getImageIcon("Images/empty18.gif");
				}

				String tabName = childElem.getAttributeValue("tabname");

				if (tabName != null) {
					addTabEntry(tabName, submenu);
				}

				submenu.setIcon(icon);
				// icon outlives each loop pass, so it is cleared here; otherwise a later submenu
				// without an icon attribute would reuse this one.
				icon = null;

				String mnemonicStr = childElem.getAttributeValue("mnemonic");

				if (mnemonicStr != null) {
					try {
						submenu.setMnemonic(Integer.parseInt(mnemonicStr));
					}
					catch (Exception e) {
						submenu.setMnemonic(mnemonicStr.charAt(0));
					}
				}

				if (childElem.getAttributeValue("enabled") != null) {
					submenu.setEnabled(XMLUtilities.getAttributeValueAsBoolean(childElem, "enabled",
						true));
				}

				// The recursive call starts its own groups map and fills the submenu before it is
				// added to this menu.
				configureMenu(submenu, childElem);

				menu.add(submenu);
			}
		}

	}

	/**
	 * A null or empty group name leaves the item ungrouped; items that share a name at this level
	 * join one ButtonGroup, so selecting one clears the others.
	 */
	private void addToGroup(JMenuItem menuItem, String groupName,
			Map<String, ButtonGroup> groups)
	{
		if (groupName == null || groupName.isEmpty())
		{
			return ;
		}
		
		ButtonGroup group = groups.get(groupName);
		if (group == null)
		{
			group = new ButtonGroup();
			groups.put(groupName, group);
		}
		
		group.add(menuItem);
	}
		
}
