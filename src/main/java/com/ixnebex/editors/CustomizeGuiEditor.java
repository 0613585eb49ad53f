/*
 * Builds a dialog over the application frame that lists the frame's current menus, lets the user
 * remove menu items from them, and shows the frame's toolbar groups with their visibility. The
 * constructor builds both tabs, fills them from the frame's live menu bar and toolbar, then sizes,
 * places and shows the dialog. Picking a category rebuilds the commands list from that menu's
 * components, and Remove takes the item out of the live menu at once and sets the modified flag.
 * OK then writes the whole menu structure to menus.config, but only when that flag is set; Cancel
 * only hides the dialog.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.ui.BrowserToolBar;
import com.ixnebex.util.XMLUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdom.Document;
import org.jdom.Element;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.RmaJTable;
import rma.swing.list.RmaListModel;
import rma.swing.table.RmaTableModel;

/**
 * Holds the two tab panels and the OK/Cancel panel; the frame reference is the source of every
 * menu and toolbar shown.
 */
public class CustomizeGuiEditor extends RmaJDialog
{
	private JTabbedPane _tabbedPane;
	private CommandsPanel _cmdsPanel;
	private ToolbarsPanel _toolbarsPanel;

	private ButtonCmdPanel _cmdPanel;
	private BrowserFrame _browserFrame;

	/**
	 * Order matters: fillForm uses the panels made in buildControls, and pack runs after filling
	 * so the size accounts for the filled lists.
	 */
	public CustomizeGuiEditor(BrowserFrame parent)
	{
		super(parent, true);

		_browserFrame = parent;
		buildControls();
		fillForm();
		pack();
		setLocationRelativeTo(parent);
		this.setVisible(true);
	}

	protected void buildControls()
	{
		setTitle(BrowserI18n.getI18n("GuiEditor.Title").getText());

		// Two grid rows: the tabs in row 0 take all extra space, and the button panel in row 1
		// only stretches across.
		getContentPane().setLayout(new GridBagLayout());

		//---------------------------------------------------------------
		// Tabbed pane.
		_tabbedPane = new JTabbedPane();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_tabbedPane, gbc);

		//---------------------------------------------------------------
		// Standard button panel (OK and Cancel).
		_cmdPanel = new ButtonCmdPanel(12);
		// Reuses the same constraints object, so gridx and the grid sizes carry over from the tab
		// pane and only the changed fields differ.
		gbc.gridy = 1;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gbc);

		//---------------------------------------------------------------
		// Tab panels.
		_cmdsPanel = new CommandsPanel();
		_toolbarsPanel = new ToolbarsPanel();
		_tabbedPane.addTab(_cmdsPanel.getTabName(), (JPanel) _cmdsPanel);
		_tabbedPane.addTab(_toolbarsPanel.getTabName(), (JPanel) _toolbarsPanel);

		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent event)
			{
				// Other event IDs are ignored. Cancel does not undo removals, since removeAction
				// already changed the frame's live menus; OK saves before hiding.
				switch(event.getID())
				{
				case 4: // Cancel
					setVisible(false);
					break;
				case 8: // OK
					saveForm();
					setVisible(false);
				}
			}
		});

	}

	/**
	 * Only the commands tab is written; the toolbars tab has no save step.
	 */
	protected void saveForm()
	{
		_cmdsPanel.savePanel();
	}

	protected void fillForm()
	{
		// With no frame both tabs stay empty, because both fill methods read from the frame.
		if(_browserFrame == null)
			return;
		_cmdsPanel.fillForm();
		_toolbarsPanel.fillForm();
	}

	/**
	 * Left column lists the menu bar's menus as categories, right column lists the chosen menu's
	 * entries, and a Remove button sits below both.
	 */
	private class CommandsPanel extends JPanel
	{
		private RmaJList _categoriesList;
		private RmaJList _cmdsList;
		private RmaListModel _emptyModel;
		private JButton _removeButton;

		CommandsPanel()
		{
			super(new GridBagLayout());
			buildControls();
		}

		protected void buildControls()
		{
			JLabel label = BrowserI18n.getI18n("GuiEditor.CommandsPanel.Explaination").createJLabel();
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridheight = 1;
			gbc.gridwidth = 2;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.insets = RmaInsets.insets(5, 5, 0, 5);
			add(label, gbc);

			label = BrowserI18n.getI18n("GuiEditor.CommandsPanel.CategoriesLabel").createJLabel();
			gbc.gridy ++;
			gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0.0;
			add(label, gbc);

			// Preferred viewport is fixed at 200 by 300 whatever the content, so pack gives the
			// list that size.
			_categoriesList = new RmaJList(){
				public Dimension getPreferredScrollableViewportSize()
				{
					Dimension d = super.getPreferredScrollableViewportSize();
					d.width = 200;
					d.height = 300;
					return d;
				}	
			};
			_categoriesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			gbc.gridy ++;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.insets = RmaInsets.INSETS5555;
			add(new JScrollPane(_categoriesList), gbc);

			label = BrowserI18n.getI18n("GuiEditor.CommandsPanel.CommandsLabel").createJLabel();
			// Moves to the second column at row 1, level with the categories label, so the two
			// lists sit side by side in row 2.
			gbc.gridy = 1; gbc.gridx = 1;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.insets = RmaInsets.insets(5, 5, 0, 5);
			add(label, gbc);

			_cmdsList = new RmaJList(){
				// Shows the action's short description for the row under the mouse; separators and
				// submenus get no tooltip, and an empty list gives index -1.
				public String getToolTipText(MouseEvent e)
				{
					int idx = _cmdsList.locationToIndex(e.getPoint());
					if(idx < 0)
						return null;
					Object obj = _cmdsList.getModel().getElementAt(idx);
					if(obj instanceof BrowserAction)
						return (String)((BrowserAction)obj).getValue(Action.SHORT_DESCRIPTION);
					return null;
				}

				public Dimension getPreferredScrollableViewportSize()
				{
					Dimension d = super.getPreferredScrollableViewportSize();
					d.width = 200;
					d.height = 300;
					return d;
				}	
			};
			// Setting any tooltip text registers the list with Swing's tooltip manager, which is
			// what makes it call the getToolTipText(MouseEvent) override above.
			_cmdsList.setToolTipText("");
			_cmdsList.setCellRenderer(new BrowserActionCellRenderer());
			gbc.gridy ++;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.insets = RmaInsets.INSETS5555;
			add(new JScrollPane(_cmdsList), gbc);

			_emptyModel = new RmaListModel(true);

			_categoriesList.addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e)
				{
					// No selection shows the shared empty model. Any new model set by
					// JList.setModel clears the commands selection, which in turn disables Remove
					// through the listener below.
					Object obj = _categoriesList.getSelectedValue();
					if(obj == null)
					{
						_cmdsList.setModel(_emptyModel);
						return;
					}
					buildCmdsList((MenuItemContainer) obj);
				}
			});

			_cmdsList.addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e)
				{
					Object obj = _cmdsList.getSelectedValue();
					// Enabled for separators and submenus too; removeAction then ignores anything
					// that is not a BrowserAction.
					_removeButton.setEnabled(obj != null);
				}
			});

			JPanel buttonPanel = new JPanel(new GridBagLayout());
			// gridy goes from 2 to 3, so the button panel spans both columns beneath the lists.
			gbc.gridx = 0; gbc.gridy ++;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.gridwidth = 2;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS5505;
			add(buttonPanel, gbc);

			_removeButton = BrowserI18n.getI18n("GuiEditor.CommandsPanel.RemoveButton").createJButton();
			_removeButton.setEnabled(false);
			// These constraints now address the button panel's own grid, hence the reset to cell
			// 0,0.
			gbc.gridx = 0; gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5505;
			buttonPanel.add(_removeButton, gbc);

			_removeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					removeAction();
				}
			});
		}

		/**
		 * Searches only the top-level components of the selected category's menu for the item
		 * whose action is the same instance as the selected entry, removes it from the live menu,
		 * then drops the list entry and sets the modified flag.
		 */
		void removeAction()
		{
			Object selected = _cmdsList.getSelectedValue();
			// Only menu items backed by a BrowserAction can be removed
			if(!(selected instanceof BrowserAction))
				return;
			BrowserAction ba = (BrowserAction)selected;
			MenuItemContainer mic = (MenuItemContainer) _categoriesList.getSelectedValue();
			JMenu menu = (JMenu)mic.menu;
			Component [] menuComps = menu.getMenuComponents();
			// The list and modified flag change only when the menu itself changed.
			boolean removed = false;
			for(int i = 0; i < menuComps.length; i++)
			{
				if(menuComps[i] instanceof JMenuItem)
				{
					JMenuItem menuItem = (JMenuItem)menuComps[i];
					if(menuItem.getAction() == ba)
					{
						menu.remove(menuItem);
						removed = true;
						break;
					}
				}
			}
			if(removed)
			{
				((RmaListModel)_cmdsList.getModel()).removeElement(ba);
				setModified(true);
			}
		}

		String getTabName()
		{
			return BrowserI18n.getI18n("GuiEditor.CommandsPanel.Name").getText();
		}

		/**
		 * Rebuilds a fresh model on each category pick, in menu order: separators and submenus are
		 * added as components, plain items only as their BrowserAction, and items with any other
		 * action are left out. Example: Open (BrowserAction), separator, a submenu, and an item
		 * with another action give three entries.
		 */
		private void buildCmdsList(MenuItemContainer mic)
		{
			if(!(mic.menu instanceof JMenu))
			{
				_cmdsList.setModel(_emptyModel);
				return;
			}
			JMenu menu = (JMenu) mic.menu;
			Component [] menuItems = menu.getMenuComponents();
			RmaListModel newModel = new RmaListModel(false);
			for(int i = 0; i < menuItems.length; i++)
			{
				if(menuItems[i] instanceof JSeparator)
					newModel.addElement(menuItems[i]);
				else if(menuItems[i] instanceof JMenu)
					newModel.addElement(menuItems[i]);
				else if(menuItems[i] instanceof JMenuItem)
				{
					JMenuItem menuItem = (JMenuItem) menuItems[i];
					Action action  = menuItem.getAction();
					if(action instanceof BrowserAction)
						newModel.addElement(action);
				}
			}
			_cmdsList.setModel(newModel);
		}

		/**
		 * One category per menu of the frame's menu bar, wrapped so the list shows the menu's
		 * text.
		 */
		void fillForm()
		{
			JMenuBar mbar = _browserFrame.getJMenuBar();
			int cnt = mbar.getMenuCount();
			RmaListModel newModel = new RmaListModel(false);
			for(int i = 0; i < cnt; i++)
			{
				newModel.addElement(new MenuItemContainer(mbar.getMenu(i)));
			}		
			_categoriesList.setModel(newModel);
			// Selecting the first category fires the selection listener, which fills the commands
			// list.
			_categoriesList.setSelectedIndex(0);
		}

		/**
		 * Writes the entire current menu structure to menus.config, and only if something was
		 * removed.
		 */
		void savePanel()
		{
			// An unchanged dialog leaves the file untouched.
			if(!isModified())
				return;
			RmaListModel model = (RmaListModel) _categoriesList.getModel();
			// Layout: a MenuConfiguration root holding one Menu element, with its text, per
			// category in menu-bar order.
			Document doc = new Document();
			Element root = new Element("MenuConfiguration");
			doc.setRootElement(root);
			for(int i = 0; i < model.getSize(); i++)
			{
				MenuItemContainer mic = (MenuItemContainer)model.get(i);
				JMenu menu = (JMenu)mic.menu;
				Element menuElem = new Element("Menu");
				menuElem.setAttribute("text",menu.getText());
				root.addContent(menuElem);
				saveMenuItems(menu, menuElem);
			}

			// Replaces the whole menus.config file obtained from the file manager.
			XMLUtilities.saveDocument(doc, FileManagerImpl.getFileManager().getFile("menus.config"));
		}

		/**
		 * Writes the items of menu into menuElem; a nested submenu is written with its own items.
		 */
		private void saveMenuItems(JMenu menu, Element menuElem)
		{
				Component [] menuItems = menu.getMenuComponents();
				for(int j = 0; j < menuItems.length; j++){
					if(menuItems[j] instanceof JSeparator){
						// A Separator element carries no attributes.
						Element actionElem = new Element("Separator");
						menuElem.addContent(actionElem);
					}
					else if(menuItems[j] instanceof JMenu)
					{
						JMenu submenu = (JMenu) menuItems[j];
						Element actionElem = new Element("submenu");
						actionElem.setAttribute("text",submenu.getText());
						// The mnemonic is written as its integer key code.
						if( submenu.getMnemonic() > -1)
							actionElem.setAttribute("mnemonic", String.valueOf(submenu.getMnemonic()));
						// The frame's own submenus are named, so the next start fills those menus again.
						JMenu[] systemMenus = {_browserFrame.getReopenMenu(), _browserFrame.getViewToolbarsMenu(),
								_browserFrame.getRestoreLayoutMenu(), _browserFrame.getSelectWindowMenu()};
						// Pairs by index with systemMenus, and matching is by identity: the
						// frame's reopen menu, for example, gets systemName "reopen".
						String[] systemNames = {"reopen", "toolbars", "restoreLayout", "selectWindow"};
						for(int k = 0; k < systemMenus.length; k++)
						{
							if(submenu == systemMenus[k])
								actionElem.setAttribute("systemName", systemNames[k]);
						}
						menuElem.addContent(actionElem);
						// Recursion nests the submenu's own entries inside its element, so the XML
						// depth follows the menu depth.
						saveMenuItems(submenu, actionElem);
					}
					else if(menuItems[j] instanceof JMenuItem)
					{
						JMenuItem menuItem = (JMenuItem) menuItems[j];
						Action action  = menuItem.getAction();
						// Items not backed by a BrowserAction are dropped from the file, as they
						// are from the list.
						if(action instanceof BrowserAction)
						{
							BrowserAction baction = (BrowserAction)action;
							Element actionElem = new Element("BrowserAction");
							actionElem.setAttribute("text",(String)action.getValue(Action.NAME));
							actionElem.setAttribute("method",(String)baction.getName());
							actionElem.setAttribute("type", getMenuType(menuItem));
							menuElem.addContent(actionElem);
						}
					}

				}
		}
	}

	/**
	 * The two checked types are distinct subclasses of JMenuItem, so test order does not matter;
	 * anything else is "menuitem".
	 */
	private String getMenuType(JMenuItem menuItem)
	{
		if(menuItem instanceof JCheckBoxMenuItem)
			return "checkbox";
		if(menuItem instanceof JRadioButtonMenuItem)
			return "radio";
		return "menuitem";
	}
	/**
	 * Wraps a live menu reference so the categories list displays it by its text through toString.
	 */
	private class MenuItemContainer
	{
		public JMenuItem menu;

		MenuItemContainer(JMenuItem menuitem)
		{
			this.menu = menuitem;
		}

		public String toString()
		{
			return menu.getText();
		}
	}

	/**
	 * Table with one row per toolbar group: column 0 a check box from the group's visibility,
	 * column 1 the group's name.
	 */
	private class ToolbarsPanel extends JPanel
	{
		private RmaJTable _toolbarTable;
		private JButton _newButton;
		private JButton _removeButton;
		private ToolbarTableModel _tableModel;

		ToolbarsPanel()
		{
			super(new GridBagLayout());
			buildControls();
		}

		protected void buildControls()
		{
			String [] headers = new String[]{
					BrowserI18n.getI18n("GuiEditor.ToolbarsPanel.TableColumn1").getText(),
					BrowserI18n.getI18n("GuiEditor.ToolbarsPanel.TableColumn2").getText()};

			_tableModel = new ToolbarTableModel(headers);

			_toolbarTable = new RmaJTable(this, headers){
				public boolean isCellEditable(int row, int col)
				{
					// Only the visibility column accepts editing.
					return  col == 0;
				}
				public Dimension getPreferredScrollableViewportSize()
				{
					Dimension d = super.getPreferredScrollableViewportSize();
					d.height = 300;
					d.width = 400;
					return d;
				}
			};

			_toolbarTable.setModel(_tableModel);
			// Column widths in pixels: 90 for the check box, 300 for the name.
			_toolbarTable.setColumnWidths(new int[]{90, 300});
			_toolbarTable.setAddRemoveEnabled(false);
			_toolbarTable.setCheckBoxCellEditor(0);
			_toolbarTable.setShowGrid(false);
			_toolbarTable.setColumnBackground(1, UIManager.getColor("Table.background"));

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridheight = 1;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.insets = RmaInsets.insets(5, 5 ,5, 0);
			add(_toolbarTable.getScrollPane(), gbc);	

			JPanel buttonPanel = new JPanel(new GridBagLayout());
			gbc.gridx = 1;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(5, 5 ,5, 5);
			add(buttonPanel, gbc);	

			_newButton = BrowserI18n.getI18n("GuiEditor.ToolbarsPanel.NewButton").createJButton();
			gbc.gridx = 0;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(5, 5 ,5, 5);
			buttonPanel.add(_newButton, gbc);

			_removeButton = BrowserI18n.getI18n("GuiEditor.ToolbarsPanel.RemoveButton").createJButton();
			gbc.gridy = 1;
			buttonPanel.add(_removeButton, gbc);
		}

		String getTabName()
		{
			return BrowserI18n.getI18n("GuiEditor.ToolbarsPanel.Name").getText();
		}

		/**
		 * Clears the table, then adds one row per toolbar group, from the group's panel.
		 */
		void fillForm()
		{
			_toolbarTable.deleteCells();
			// Rows come from the frame's toolbar, one JPanel per group, added in list order.
			BrowserToolBar bt = _browserFrame.getToolBar();
			java.util.List l = bt.getToolBarPanels();
			for(int i = 0; i < l.size(); i++)
				_tableModel.addToolbar((JPanel)l.get(i));
		}
	}

	/**
	 * Draws each commands-list entry by kind: actions with their name and small icon, separators
	 * as a dash line, submenus as indented text followed by an arrow icon.
	 */
	private class BrowserActionCellRenderer extends DefaultListCellRenderer
	{
		private Icon _menuIcon;

		BrowserActionCellRenderer()
		{
			_menuIcon = RmaImage.getImageIcon("Images/forwardbutton.gif");
		}

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			// The base renderer sets colors and selection look; the branches below then override
			// text and icon.
			JLabel lbl = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if(value instanceof BrowserAction)
			{
				BrowserAction action = (BrowserAction)value;
				// Reset each time because the renderer's label is reused and the submenu branch
				// moves the text left of the icon.
				lbl.setHorizontalTextPosition(SwingConstants.RIGHT);
				lbl.setText((String)action.getValue(Action.NAME));
				lbl.setIcon((Icon)action.getValue(Action.SMALL_ICON));
			}
			else if(value instanceof JSeparator)
			{
				lbl.setText("---------------------");
				lbl.setIcon(null);
			}
			else if(value instanceof JMenu)
			{
				JMenu menu = (JMenu)value;
				// Leading spaces indent submenu names; the icon is drawn after the text.
				lbl.setText("      " + menu.getText());
				lbl.setIcon(_menuIcon);
				lbl.setHorizontalTextPosition(SwingConstants.LEFT);
			}
			return lbl;
		}
	}

	/**
	 * Rows come from the _toolbars list rather than the base data array, which is why getRowCount
	 * is overridden.
	 */
	class ToolbarTableModel extends RmaTableModel
	{
		List _toolbars = new ArrayList();
		ToolbarTableModel(String [] colNames)
		{
			super(colNames, new Object[][]{}, new boolean[]{true, false});
		}		

		public void addToolbar(JPanel toolbar)
		{
			_toolbars.add(toolbar);
			// Announces only the new last row: adding a third toolbar fires an insert for rows 2
			// to 2.
			fireTableRowsInserted(_toolbars.size() - 1, _toolbars.size() - 1);
		}

		public Object getValueAt(int row, int col)
		{
			// Negative indexes give null; a row at or past the count throws from the list.
			if(row < 0 || col < 0) return null;
			JPanel panel = (JPanel)_toolbars.get(row);
			switch(col){
			case 0:
				// Reports the panel's current visibility; column 1 is the panel's component name.
				return panel.isVisible() ? Boolean.TRUE : Boolean.FALSE;
			case 1:
				return panel.getName();
			}
			return null;
		}		

		public void setValueAt(Object value, int row, int col)
		{
		}		

		public void clearAll()
		{
			_toolbars.clear();
			// Fires a full data change so the table drops every row.
			fireTableDataChanged();
		}

		public int getRowCount()
		{
			return _toolbars.size();
		}
	}
}
