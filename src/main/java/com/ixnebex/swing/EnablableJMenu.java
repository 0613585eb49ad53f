package com.ixnebex.swing;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The class <code>EnablableJMenu.java</code> is a JMenu that enables and disables themselves.
 * This JMenu will enable itself if it has a menuitem that is enabled.
 * It is automatically enabled if the menu is added to a menu bar.  This
 * only happens after the menu item is added to the menu bar.
 */

public class EnablableJMenu extends JMenu
{
	private PropertyChangeListener _propChgListener;
	private boolean _alwaysEnabled;
	private boolean _alwaysVisible;
	/**
	 * This constructor calls init, so the listener is set and the menu starts disabled.
	 */
	public EnablableJMenu()
	{
		super();
		init();
	}
	public EnablableJMenu(String text)
	{
		super(text);
		init();
	}
	/**
	 * Starts disabled; the listener re-evaluates the enabled state whenever an added item's
	 * "enabled" property changes.
	 */
	protected void init()
	{
		_propChgListener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				checkEnabledState();
			}
		};
		this.setEnabled(false);
	}
	public void setAlwaysVisible(boolean alwaysVisible)
	{
		_alwaysVisible = alwaysVisible;
	}
	public boolean isAlwaysVisible()
	{
		return _alwaysVisible;
	}
	/**
	 * Checks the status of all the menu items to see if it should be displayed or not.
	 */
	public void checkVisibleState()
	{
		if ( _alwaysVisible )
		{
			return;
		}
		int count = getMenuComponentCount();
		// A menu with no components stays hidden; with components, it is shown only if one of them
		// is visible.
		boolean visible = false;
		for (int i = 0; i < count; i++)
		{
			Component c = getMenuComponent(i);
			if ( c.isVisible() )
			{
				visible = true;
				break;
			}
		}
		this.setVisible(visible);
	}
	/**
	* Cycle through this menu and determine what state the menu
	* should be enabled or disabled depending what
	* items this JMenu has.
	*/
	protected void checkEnabledState()
	{
		Container parent = this.getParent();
		// On a menu bar, having any component at all enables the menu, whatever each item's own
		// state.
		if(parent instanceof JMenuBar && this.getMenuComponents().length>0)
		{
			setEnabled(true);
			return;
		}
		Component[] menus = this.getMenuComponents();
		if(menus == null || menus.length==0)
		{
			if ( !_alwaysEnabled )
			{
				setEnabled(false);
			}
			return;
		}
		for(int i=0; i < menus.length; ++i)
		{
			// Only enabled JMenuItems count; separators and other components never enable the
			// menu.
			if(menus[i] instanceof JMenuItem && menus[i].isEnabled())
			{
				setEnabled(true);
				return;
			}
		}
		if ( !_alwaysEnabled )
		{
			setEnabled(false);
		}
	}
	public JMenuItem add(Action a)
	{
		JMenuItem mi = super.add(a);
		finishAdd(mi);
		return mi;
	}
	private void finishAdd(JMenuItem mi)
	{
		mi.addPropertyChangeListener("enabled",_propChgListener);
		checkEnabledState();
	}
	public JMenuItem add(JMenuItem menuItem)
	{
		JMenuItem mi = super.add(menuItem);
		// The listener goes on the item passed in, not on the returned reference.
		finishAdd(menuItem);
		return mi;
	}
	public JMenuItem insert(Action a, int pos)
	{
		JMenuItem mi =  super.insert(a, pos);
		finishAdd(mi);
		return mi;
	}
	public JMenuItem insert(JMenuItem menuItem, int pos) {
		JMenuItem mi = super.insert(menuItem,pos);
		finishAdd(mi);
		return mi;
	}
	/**
	 * Removing by position also takes the listener off the removed item.
	 */
	public void remove(int pos)
	{
		Component c = pos >= 0 && pos < getMenuComponentCount() ? getMenuComponent(pos) : null;
		super.remove(pos);
		if ( c != null )
		{
			c.removePropertyChangeListener("enabled", _propChgListener);
		}
		checkEnabledState();
	}
	public void remove(JMenuItem item)
	{
		super.remove(item);
		item.removePropertyChangeListener("enabled", _propChgListener);
		checkEnabledState();
	}
	/**
	 * Tells this menu to always be enabled.
	 */
	public void setAlwaysEnabled(boolean b)
	{
		_alwaysEnabled = b;
		if ( _alwaysEnabled )
		{
			setEnabled(true);
		}
	}
}
