/*
 * Renders project tree nodes. Read-only projects and managers are colored with the read-only
 * color. Managers and maps that the tree reports as active are drawn in bold. Active maps that are
 * not selected use the displayed-in-map color. Both colors are resolved once, in the constructor.
 * Cells that are not active return plain and then go through the additionalRenderering hook, which
 * subclasses can override.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.util.I18n;

import hec.map.MapObjectInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ProjectTreeCellRenderer extends DefaultTreeCellRenderer
{
	//-----------------------------------------------------------------------
	//	Instance variables
	//-----------------------------------------------------------------------

	private ProjectTree _projectTree;
	private Color _readOnlyColor = Color.RED;
	private Color _displayedInMapColor = Color.BLACK;

	public ProjectTreeCellRenderer(ProjectTree tree)
	{
		super();
		_projectTree = tree;
		// Each color keeps its hard-coded default (black or red) only when neither I18n source
		// gives a foreground.
		_displayedInMapColor = getColor("DisplayedInMapCellForeground",
			_displayedInMapColor);
		_readOnlyColor = getColor("ReadOnlyCellForeground", _readOnlyColor);
	}

	/**
	 * Tries the browser's own I18n entry first, then BrowserI18n, then the given default.
	 */
	private Color getColor(String constant, Color defaultColor)
	{
		I18n i18n = Browser.getBrowser().getI18n(constant);
		Color c = i18n.getForeground();

		if (c == null)
		{
			i18n = BrowserI18n.getI18n(constant);
			c = i18n.getForeground();
			if (c == null)
				return defaultColor;
		}

		return c;
	}

	/**
		Renders nodes using the node's own icon, and colors and bolds
		read-only, active and map-displayed objects.
		@return Component - the component used for displaying the cell.
	*/
	public Component getTreeCellRendererComponent(
		JTree tree, Object value,
			boolean sel,
			boolean expanded,
			boolean leaf, int row,
			boolean hasFocus)
	{
		Component c =  super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		if (value instanceof IconNode)
		{
			Icon icon = ((IconNode)value).getIcon();
			// A node without its own icon keeps the default leaf or folder icon.
			if (icon != null)
			{
				((JLabel)c).setIcon(icon);
			}
		}

		Object obj = value;

		if (value instanceof ProjectTreeNode)
		{
			// Read-only takes priority over selection, so a selected read-only project stays red
			// by default.
			if ((((ProjectTreeNode)value).getProject()).isReadOnly())
			{
				c.setForeground(getReadOnlyColor());
			}
			else if (sel)
			{
				c.setForeground(UIManager.
					getColor("Tree.selectionForeground"));
			}
			else
			{
				c.setForeground(UIManager.
					getColor("Tree.textForeground"));
			}
		}

		// Only manager and map nodes resolve to an object; any other node yields null and gets the
		// plain font.
		obj = getObjectForNode(value);

		if ( _projectTree != null)
		{
			if (obj instanceof Manager)
			{
				List activeManagers = _projectTree.getActiveManagers();
				if (((Manager)obj).isReadOnly())
				{
					c.setForeground(getReadOnlyColor());
				}
				else if (sel)
				{
					c.setForeground(UIManager.
						getColor("Tree.selectionForeground"));
				}
				else if (value instanceof ManagerNode)
				{
					// An unselected, writable manager node can supply its own color; it falls back
					// to the theme text color.
					Color fgc = ((ManagerNode)value).getNodeForeground();
					if (fgc != null)
					{
						c.setForeground(fgc);
					}
					else
					{
						c.setForeground(
							UIManager.getColor("Tree.textForeground"));
					}
				}
				else
				{
					c.setForeground(
						UIManager.getColor("Tree.textForeground"));
				}
				// An active manager returns here, bold, so additionalRenderering is skipped for
				// it.
				if (activeManagers.contains(obj))
				{
					c.setFont(getActiveFont(c));
					return c;
				}

			}
			else if (obj instanceof MapObjectInterface)
			{
				List activeMaps = _projectTree.getActiveMaps();
				// An inactive map gets no special color and falls through to the plain font.
				if (activeMaps.contains(obj))
				{
					c.setFont(getActiveFont(c));

					if (sel)
					{
						c.setForeground(UIManager.
							getColor("Tree.selectionForeground"));
					}
					else
					{
						c.setForeground(getDisplayedInMapColor());
					}

					return c;
				}
			}
		}

		c.setFont(getNormalFont(c));

		additionalRenderering(
			tree, value, sel, expanded, leaf, row, hasFocus, c);
		return c;
	}

	protected Object getObjectForNode(Object value)
	{
		Object obj = null;

		if (value instanceof ManagerNode)
		{
			ManagerProxy proxy = ((ManagerNode)value).getManagerProxy();

			// A manager node with no proxy is treated like any other plain node.
			if (proxy != null)
				obj = proxy.getManager();
		}
		else if (value instanceof MapNode)
		{
			obj = ((MapNode)value).getMap();
		}

		return obj;
	}

	protected void additionalRenderering(
					JTree tree, Object value,
					boolean sel, boolean expanded, boolean leaf, int row,
					boolean hasFocus, Component c)
	{
	}

	/**
	 * Keeps the face and size and switches only the style to bold. getNormalFont does the same
	 * with plain, so that a reused renderer does not carry bold into the next cell.
	 */
	protected Font getActiveFont(Component c)
	{
		Font f = c.getFont();
		Font newFont = new Font(f.getName(), Font.BOLD, f.getSize());
		return newFont;
	}

	protected Color getDisplayedInMapColor()
	{
		return _displayedInMapColor;
	}

	protected Color getReadOnlyColor()
	{
		return _readOnlyColor;
	}

	protected Font getNormalFont(Component c)
	{
		Font f = c.getFont();
		Font newFont = new Font(f.getName(), Font.PLAIN, f.getSize());
		return newFont;
	}
}
