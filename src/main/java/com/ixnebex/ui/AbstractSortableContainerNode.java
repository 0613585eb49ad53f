package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.MutableTreeNode;

import rma.swing.RmaImage;

/**
 * Container node whose children can be sorted by name or creation time; once sorted, new children
 * are inserted in order.
 */
public abstract class AbstractSortableContainerNode extends AbstractContainerNode implements ReorderableTreeNode, SortableTreeNode
{
	private static ManagerNodeCreateTimeComparator _createTimeComparator = new ManagerNodeCreateTimeComparator();
 	private static ManagerNodeAlphaComparator _alphaComparator = new ManagerNodeAlphaComparator();
	
	/**
	 * Index 0 is the ascending icon and index 1 is the descending icon.
	 */
	private static Icon[] ALPHA_ICONS = new Icon[2];
	private static Icon[] TIME_ICONS = new Icon[2];

	static
	{
		ImageIcon azIcon = RmaImage.getImageIcon(BrowserI18n.getI18n("Sort.Alpha.Icon.AZ").getText()); 
		ALPHA_ICONS[0] = azIcon; 
		ImageIcon zaIcon = RmaImage.getImageIcon(BrowserI18n.getI18n("Sort.Alpha.Icon.ZA").getText()); 
		ALPHA_ICONS[1] = zaIcon; 
		
		ImageIcon icon01 = RmaImage.getImageIcon(BrowserI18n.getI18n("Sort.Time.Icon.01").getText()); 
		TIME_ICONS[0] = icon01; 
		ImageIcon icon10 = RmaImage.getImageIcon(BrowserI18n.getI18n("Sort.Time.Icon.10").getText()); 
		TIME_ICONS[1] = icon10;
	}
	
	/** The sort menu items. */
	private JMenuItem _alphaSortMenuItem;
	private JMenuItem _createTimeMenuItem;

	/** Used to know if list needs sorting. */
	private Comparator _lastSorter;
	private boolean _alphaSort;
	
	private boolean _timeSort;
	
	/** If true do a case insensitive name sort */
	protected boolean _caseInsensitiveSort;
	/** The set of sort menus. */
	private JMenu _sortMenu;
	/**Used when in default Order **/
	private boolean _defaultOrder = true;
	
	/**
	 * Constructor.
	 */
	public AbstractSortableContainerNode()
	{
		super();
	}

	/**
	 * Constructor.
	 * @param userObj
	 */
	public AbstractSortableContainerNode(Object userObj)
	{
		super(userObj);
	}

	/**
	 * Sort list if they need sorting.
	 * @param node
	 */
	public void add(MutableTreeNode node)
	{
		// Keeps a sorted list sorted after the user has picked a sort; before any sort, children
		// are appended in arrival order.
		if(shouldSort())
			insertNode(node);
		else
			super.add(node);
	}

	public void insertNode(MutableTreeNode node)
	{
		if(node==null) return;
		int cnt = getChildCount();
		boolean inserted = false;
		for(int idx=0; idx < cnt; ++idx)
		{
			// The node goes before the first child that compares greater, so equal keys keep
			// arrival order. This uses the last chosen comparator when there is one, so the chosen
			// key and direction are applied here; otherwise compare() is used.
			int result = _lastSorter != null ? _lastSorter.compare(node, getChildAt(idx)) : this.compare(node, getChildAt(idx));
			if(result < 0)
			{
				this.insert(node, idx);
				inserted = true;
				break;
			}
		}
		if(!inserted)
			super.add(node);
	}

	protected void addSortMenus()
	{  
		_sortMenu = BrowserI18n.getI18n("Sort.Menu").createMenu();

		// createSortMenus must run first, or null items get added.
		_sortMenu.add(_alphaSortMenuItem);
		_sortMenu.add(_createTimeMenuItem);
		_popup.add(_sortMenu);
	}

	/**
	 * Create the menus for this node. If canSort() returns
	 * true will add the sort menus.
	 * @param popup
	 */
	protected void createMenus(JPopupMenu popup)
	{
		super.createMenus(popup);

		if(getFactory()== null)
			return;

		if (!canSort())
			return;

		//if the canSort property is set don't add
		String cls = getClass().getName();
		// The sort menu is skipped when the canSort configuration property is true for this class.
		String prop = ConfigurationManager.getPropertyName(cls, "AbstractContainerNode", "canSort"); //$NON-NLS-1$
		boolean canSort = ConfigurationManager.getBoolean(prop); 
		if (canSort)
			return;
		
		createSortMenus();
		addSortMenus();
	}

	/**
	 * Handle actions.
	 * @param e the event
	 */
	public void actionPerformed(ActionEvent e)
	{
 		Object src = e.getSource();

		if (src == _createTimeMenuItem)
		{
			// The Ctrl state is passed in, but createTimeSort ignores it and flips the direction
			// instead.
			createTimeSort((e.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK);
		}		
		else if (src == _alphaSortMenuItem)
		{
		    boolean reverse = !(_alphaSortMenuItem.isSelected());
			alphaSort();
		}		
		else
			super.actionPerformed(e);
	}

	protected void createSortMenus()
	{
		ButtonGroup bg = new ButtonGroup();
		if(_alphaSortMenuItem == null)
		{
			_alphaSortMenuItem = BrowserI18n.getI18n("Sort.Alpha.Menu").createCheckBoxMenuItem();
			_alphaSortMenuItem.setActionCommand("alphaSort"); //$NON-NLS-1$
			_alphaSortMenuItem.setIcon(ALPHA_ICONS[0]);		
			_alphaSortMenuItem.addActionListener(this);
			bg.add(_alphaSortMenuItem);
		}
		if(_createTimeMenuItem == null)
		{
			_createTimeMenuItem = BrowserI18n.getI18n("Sort.Creation.Menu").createCheckBoxMenuItem();
			_createTimeMenuItem.setActionCommand("createTimeSort"); //$NON-NLS-1$
			_createTimeMenuItem.setIcon(TIME_ICONS[0]);	
			_createTimeMenuItem.addActionListener(this);

			// The time item starts checked if time was the last sort.
			_createTimeMenuItem.setSelected(_lastSorter==_createTimeComparator);
			bg.add(_createTimeMenuItem);
		}
	}

	/**
	 * Compare the two object to determine order.
	 * @param newObj the new object
	 * @param existingObj the existing object
	 * @return compare result.
	 */
	protected int compare(Object newObj, Object existingObj)
	{
		if(newObj instanceof ManagerNode && existingObj instanceof ManagerNode)
		{
			// Two ManagerNodes are ordered by creation time; any other pair is ordered by name.
			return _createTimeComparator.compare(newObj, existingObj);
		}
		else
		{
			_alphaComparator.setCaseSensitive(!_caseInsensitiveSort);
			return _alphaComparator.compare(newObj, existingObj);
		}
	}


	
	/**
	 * Alphabetically sort, toggling the direction on each call.
	 */
	protected void alphaSort()
	{
		_defaultOrder = false;
		// Each call flips the direction: the first call sorts A to Z, the second Z to A, and so
		// on.
		this._alphaSort = !this._alphaSort;
		boolean reverse = !this._alphaSort;
		if (!reverse)
		{
			_alphaSortMenuItem.setIcon(ALPHA_ICONS[0]);
		}
		else
		{
			_alphaSortMenuItem.setIcon(ALPHA_ICONS[1]);
		}
		
		this.addStarToMenu(_alphaSortMenuItem);
		_alphaComparator.setReverseSort(reverse);
		_alphaComparator.setCaseSensitive(!_caseInsensitiveSort);
		sort(_alphaComparator);
	}
	
	/**
	 * Sort children by create time.
	 * @param reverse reverse sort
	 */
	protected void createTimeSort(boolean reverse)
	{
		_defaultOrder = false;
		this._timeSort = !this._timeSort;
		// The argument is overwritten; the direction comes only from the toggle.
		reverse = !this._timeSort;
		if (!reverse)
		{
			_createTimeMenuItem.setIcon(TIME_ICONS[0]);
		}
		else
		{
			_createTimeMenuItem.setIcon(TIME_ICONS[1]);
		}
		
		this.addStarToMenu(_createTimeMenuItem);
		_createTimeComparator.setReverseSort(reverse);
		sort(_createTimeComparator);
	}
	
	/**
	 * Marks the active sort item with a trailing "*" and removes the mark from the other items.
	 */
	private void addStarToMenu(JMenuItem currentMenuItem)
	{
		if (currentMenuItem == null || this._sortMenu == null )
		{
			return;
		}
		for (int i = 0; i < this._sortMenu.getMenuComponentCount(); i++)
		{
			if (this._sortMenu.getMenuComponent(i) instanceof JMenuItem == false)
			{
				continue;
			}
			JMenuItem menuitem = (JMenuItem)_sortMenu.getMenuComponent(i);
			if (menuitem == currentMenuItem)
			{
				String text = currentMenuItem.getText();
				if ( !text.endsWith("*"))
				{
					text = text.concat("*");
					currentMenuItem.setText(text);
				}
				continue;
			}
			String text = menuitem.getText();
			if ( text.endsWith("*"))
			{
				text = text.substring(0, text.length()-1);
				menuitem.setText(text);
			}
			
		}	
	}
	/**
	 * Sort the nodes.
	 * @param comparator the comparator
	 */
	protected void sort(Comparator comparator)
	{ 
		// The node is not explicitly marked dirty when the order changes with a sort.
		_lastSorter = comparator;
		// Sets shouldSort() to true, so later adds insert in order.
		Collections.sort(children, comparator);
		ProjectTree tree = getProjectTree();
		if(tree != null)
			tree.nodeStructureChanged(this);
	}

	/**
	 * @return The last comparator used for sorting.
	 */
	protected Comparator getLastSorter()
	{
		return _lastSorter;
	}

	/**
	 * @return true if sort menu can be added.
	 */
	protected boolean canSort()
	{
		return true;
	}

	/**
	 * @return true if should do a sort as add.
	 */
	protected boolean shouldSort()
	{
		return _lastSorter != null;
	}

	/**
	 * @return the _defaultOrder
	 */
	public boolean isDefaultOrder()
	{
		return _defaultOrder;
	}

	/**
	 * @param order the _defaultOrder to set
	 */
	public void setDefaultOrder(boolean order)
	{
		_defaultOrder = order;
	}

	
}
