package com.ixnebex.message;

import com.ixnebex.client.ConfigurationManager;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.help.CSH;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.RmaInsets;

public class MessagesArea extends JPanel implements MessageTaker, DropTargetListener {
	
	private JTabbedPane _tabPane;
	
	/** key is the view's name, value is the MessagesTab object */
	
	private Map<String, MessageTab> _tabMap = new HashMap<String, MessageTab>();
	public static final String MESSAGES_VIEW = MessageI18n.getI18n("MessagesArea.MessagesTabName").getText();
	String _helpFileId = "message_pane_htm";
	
	private int _divLoc = -1;

	/**
	 * Calls:
	 * 		this((String) null);
	 * 
	 * @see #MessagesArea(String)
	 */
	public MessagesArea() {
		this((String) null);
	}

	/**
	 * Constructor for MessagesArea.
	 */
	public MessagesArea(String helpFileID) {
		super(new GridBagLayout());
		if (helpFileID != null && helpFileID.length() > 0) {
			_helpFileId = helpFileID;
		}
		buildControls();
		addListeners();
	}
	
	public void setHelpFileID(String helpFileID) {
		_helpFileId = helpFileID;
	}

	/**
	 * Method buildControls.
	 */
	protected void buildControls() { 
		_tabPane = new JTabbedPane();
		String placement = ConfigurationManager.getString("MessageArea.TabPlacement");
		if (placement != null) {
			if ("top".equalsIgnoreCase(placement)) {
				_tabPane.setTabPlacement(SwingConstants.TOP);
			} else if ("left".equalsIgnoreCase(placement)) {
				_tabPane.setTabPlacement(SwingConstants.LEFT);
			} else if ("right".equalsIgnoreCase(placement)) {
				_tabPane.setTabPlacement(SwingConstants.RIGHT);
			} else {
				_tabPane.setTabPlacement(SwingConstants.BOTTOM);
			}
		} else {
			_tabPane.setTabPlacement(SwingConstants.BOTTOM);
		}

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = .5;
		gbc.insets = RmaInsets.insets(0, 0, 0, 0);
	
		add(_tabPane, gbc);
		
		CSH.setHelpIDString(_tabPane, _helpFileId);
		
		new DropTarget(this, this);
	}
	
	/**
	 * The Tab may be detached from the tabPane on double click
	 */
	protected void addListeners() {
		_tabPane.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
					displayPopupMenu(e.getPoint());
				} else if (e.getClickCount() == 2) {
					detachTab(e.getPoint());
				}
			}
		});
	
		_tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				tabChangedEvent();
			}
		});
	}
	
	/**
	 * Stay-on-top only lasts until the tab is first shown; after that new messages may switch away
	 * from it.
	 */
	protected void tabChangedEvent() {
		Component selectedTab = _tabPane.getSelectedComponent();
		if (selectedTab instanceof MessageTab) {
			MessageTab mt = (MessageTab) selectedTab;
			if (mt.shouldStayOnTop()) {
				// remove stayOnTop state after tab has been seen
				mt.setStayOnTop(false);
			}
		}
	}
	
	/**
	 * Detaches a Tab when it is double clicked.
	 */
	protected void detachTab(Point pt) {
		int idx = _tabPane.indexAtLocation(pt.x, pt.y);
		if (idx > -1) {
			Component obj = _tabPane.getComponentAt(idx);
			if (obj instanceof MessageTab) {
				MessageTab tab = (MessageTab) obj;
				String title = _tabPane.getTitleAt(idx);
				// The tab is removed before the window is built so the window can take it as its
				// own child; idx is kept so it can return to the same place.
				_tabPane.removeTabAt(idx);
				// make a new dialog/frame out of a tab
				Window w = SwingUtilities.windowForComponent(this);
				MessagesWindow window;
				// Any owner window that is not a JFrame is cast to JDialog, so this area must sit
				// in a frame or a dialog.
				if (w instanceof JFrame) {
					window = new MessagesWindow((JFrame) w, tab, title, this, idx);
				} else {
					window = new MessagesWindow((JDialog) w, tab, title, this, idx);
				}
				window.setVisible(true);// won't be modal
				
				if (_tabPane.getTabCount() == 0) {
					fixParentSplitPane();
				}
			}
		}
	}
	
	private void fixParentSplitPane() {
		// Only the nearest enclosing split pane is adjusted; when this area holds no tabs its side
		// is collapsed and the old divider position kept in _divLoc.
		JSplitPane sp = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, this);
		if (sp == null) {
			// not inside a JSplitPane
			return;
		}
		_divLoc = sp.getDividerLocation();
		Component c = sp.getLeftComponent();
		// Collapse toward whichever side holds this area: 0.0 when it is the left component, 1.0
		// otherwise.
		if (SwingUtilities.isDescendingFrom(this, c)) {
			sp.setDividerLocation(0.0);
		} else {
			sp.setDividerLocation(1.0);
		}		
	}
	
	private void resetDividerLocation() {
		// Restores the divider only when the pane is empty, that is before the first tab comes
		// back, and only if a position was saved.
		if (_tabPane.getTabCount() == 0 && _divLoc > -1) {
			JSplitPane sp = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, this);
			if (sp == null) {
				// not inside a JSplitPane
				return;
			}
			
			sp.setDividerLocation(_divLoc);
		}
	}

	/**
	 * Displays a PopupMenu when a Tab in tabPane is right clicked.
	 */
	protected void displayPopupMenu(Point p) {
		// determine where the click occurred
		// display if on a tab
		final int idx = _tabPane.indexAtLocation((int) p.getX(), (int) p.getY());
		if (idx < 0) {
			return;
		}

		// don't display for Messages view tab
	
		Component c = _tabPane.getComponentAt(idx);
		if (c instanceof MessageTab) {
			MessageTab tab = (MessageTab) c;
			if (tab.isDefaultTab()) {
				return;
			}
		}

		JPopupMenu popup = new JPopupMenu();

		JMenuItem menuItem = MessageI18n.getI18n("MessagesArea.CloseTabMenu").createMenuItem();
		
		// idx is fixed when the menu opens; the tab at that index is the one closed and unmapped
		// by its title.
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// remove tab from tabPane and Message map
				String title = _tabPane.getTitleAt(idx);
				_tabMap.remove(title);
				_tabPane.removeTabAt(idx);	
			}
		});
		popup.add(menuItem);
		popup.show(_tabPane, (int) p.getX(), (int) p.getY());
	}

	/** 
	 * To add message to the case message area directly.
	 */
	public void addMessage(String message) {
		addMessage(MESSAGES_VIEW, new Message(message));
	}
	/** 
	 * To add message to the case message area directly.
	 */
	public void addMessage(Message message) {
		addMessage(MESSAGES_VIEW, message);
	}

	public void addMessage(String viewName, String message) {
			addMessage(viewName, new Message(message));
	}


	/**
	 * Adds the Message to the MessageView identified by the viewName.
	 * This is the most basic method for adding a Message.
	 * 
	 * @param viewName The full name (including path) of the view that will be getting the Message
	 * @param message the Message object
	 * @see #getMessageView(String)
	 */
	public void addMessage(String viewName, final Message message) {
		if (message == null) {
			return;
		}

		final String finalViewName;
		if (viewName == null) {
			finalViewName = MESSAGES_VIEW;
		} else {
			finalViewName = viewName;
		}

		// The tab lookup, insertion and selection run on the event dispatch thread, so this method
		// may be called from any thread; the message is delivered later, not before this returns.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				MessageTab tab = getMessageView(finalViewName, false);
				if (tab != null) {
					// check for null prevents NullPointerException
					tab.addMessage(message);
					// The second lookup returns the tab now mapped to the name, which for a tab
					// still in the pane is the same one just filled.
					tab = getMessageView(finalViewName, false);
					// A detached tab lives in its own window and was removed from the pane, so
					// selecting it here would fail; skip selection and showing.
					if (tab.isDetached()) {
						// we don't want the tabPane to switch to the case
						// messages area if view is detached

						return;
					}
					if (shouldSwitchTabs()) {
						_tabPane.setSelectedComponent(tab);
					}
					setVisible(true);
					revalidate();
				}
			}
		});
	}

	public synchronized MessageTab getMessageView(String viewName) {
		return getMessageView(viewName, false);
	}
	
	/**
	 * Returns a MessageTab associated with the viewName provided. If
	 * no view exists under that name, a new one will be created using
	 * a MessageTabFactory.
	 * 
	 * @param viewName The full name (including path) of the view to obtain
	 * @param showProgress passed on to the MessageTabFactory
	 * @see MessageTabFactory#createMessageTab(String, boolean)
	 */
	public synchronized MessageTab getMessageView(String viewName, boolean showProgress) {
		MessageTab tab = null;
		tab = _tabMap.get(viewName);
		int cnt = _tabMap.size();
		// make sure an attached tab is actually in the tab pane
		boolean notInTabPane = tab != null && !tab.isDetached() && _tabPane.indexOfComponent(tab) < 0;
		if (tab == null || notInTabPane) {
			// no tab was found for the key-- we have to make one
			
			tab = MessageTabFactory.createMessageTab(viewName, showProgress);
			if (tab == null) {
				// something went wrong in the MessageTabFactory
				System.out.println("getMessageView:no MessageTab for view " + viewName);
				return null;
			}
			// The default view is matched ignoring case, always stored under MESSAGES_VIEW and
			// always inserted at index 0.
			if (MESSAGES_VIEW.equalsIgnoreCase(viewName)) {
				// place the default tab first
				if (cnt == 0) {
					// first tab in tabPane
					tab.setDefaultTab(true);
				}
				_tabPane.insertTab(MESSAGES_VIEW, null, tab, null, 0);
				_tabMap.put(MESSAGES_VIEW, tab);
			} else {
				// add a button for a non-default tab
				_tabMap.put(viewName, tab);
				_tabPane.addTab(viewName, tab);
				
				int idx = _tabPane.indexOfComponent(tab);
				ButtonTabComponent bct = new ButtonTabComponent(viewName, _tabPane);
				_tabPane.setTabComponentAt(idx, bct);
			}	
		}//if !tab
		return tab;
	}

	/**
	 * @see java.awt.dnd.DropTargetListener#dragEnter(DropTargetDragEvent)
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
		if (dtde.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			dtde.acceptDrag(DnDConstants.ACTION_LINK);
		} else {
			dtde.rejectDrag();
		}
	}

	/**
	 * @see java.awt.dnd.DropTargetListener#dragExit(DropTargetEvent)
	 */
	public void dragExit(DropTargetEvent dte) {
	}

	/**
	 * @see java.awt.dnd.DropTargetListener#dragOver(DropTargetDragEvent)
	 */
	public void dragOver(DropTargetDragEvent dtde) {
	}

	/**
	 * @see java.awt.dnd.DropTargetListener#drop(DropTargetDropEvent)
	 */
	public void drop(DropTargetDropEvent dtde) {
		Transferable trans = dtde.getTransferable();
		if (trans.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			
			try {
				DataFlavor[] flavors = trans.getTransferDataFlavors();
				// The text is read as stringFlavor; a drop with
				// null data is neither completed nor failed.
				DataFlavor df = DataFlavor.selectBestTextFlavor(flavors);
				dtde.acceptDrop(dtde.getDropAction());
				Object obj = trans.getTransferData(DataFlavor.stringFlavor);
				if (obj != null) {
					Date dt = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					// Each drop goes to a view named after the default view plus the time, e.g.
					// the default name followed by " 14:05", so drops in the same minute share a
					// tab.
					addMessage(MESSAGES_VIEW + " " + sdf.format(dt), obj.toString());
					dtde.dropComplete(true);
				}
			} catch (UnsupportedFlavorException e) {
				dtde.dropComplete(false);
			} catch (IOException e) {
				dtde.dropComplete(false);
			}	
		}
	}

	/**
	 * @see java.awt.dnd.DropTargetListener#dropActionChanged(DropTargetDragEvent)
	 */
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}	
		
	/**
	 * Used to attach tabs back into tabPane.
	 */
	void addTabBack(String title, int tabIndex) {
		if (title == null) {
			return;
		}
		MessageTab tab = _tabMap.get(title);
		if (tab == null) {
			return;
		}
		int cnt = _tabPane.getTabCount();
		// Indexes past the end append; otherwise the tab is inserted at its old index, shifting
		// later tabs right.
		if (tabIndex > cnt && tabIndex != 0) {
			resetDividerLocation();
			_tabPane.addTab(title, tab);
		} else { 
			resetDividerLocation();
			_tabPane.insertTab(title, null, tab, null, tabIndex);	
		}
		
		// Any title other than MESSAGES_VIEW gets a close button, matching how getMessageView
		// built it.
		if (!MESSAGES_VIEW.equals(title)) {
			// add a button for a non-default tab
			int idx = _tabPane.indexOfComponent(tab);
			ButtonTabComponent bct = new ButtonTabComponent(title, _tabPane);
			_tabPane.setTabComponentAt(idx, bct);
		}
	}
	
	/**
	 * Adds the Message to the MessageView identified by the viewName.
	 * This is the most basic method for adding a Message.
	 * 
	 * @param viewName The full name (including path) of the view that will be getting the Message
	 * @param message the Message object
	 * @param showProgress passed on to the MessageTabFactory
	 * @see #getMessageView(String)
	 */
	public void addMessage(String viewName, String message, boolean showProgress) {
		addMessage(viewName, new Message(message), showProgress);
	}
	/**
	 * Adds the Message to the MessageView identified by the viewName.
	 * This is the most basic method for adding a Message.
	 * 
	 * @param viewName The full name (including path) of the view that will be getting the Message
	 * @param message the Message object
	 * @param showProgress passed on to the MessageTabFactory
	 * @see #getMessageView(String)
	 */
	public void addMessage(String viewName, final Message message, final boolean showProgress) {
		if (message == null) {
			return;
		}
	
		final String finalViewName;
		if (viewName == null) {
			finalViewName = MESSAGES_VIEW;
		} else {
			finalViewName = viewName;
		}
		
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				MessageTab tab = getMessageView(finalViewName, showProgress);
				if (tab != null) {
					// check for null prevents NullPointerException
					tab.addMessage(message);
					tab = getMessageView(finalViewName, showProgress);
					if (tab.isDetached()) {
						// we don't want the tabPane to switch to the case messages area 
						// if view is detached	
						return;
					}
					if (shouldSwitchTabs()) {
						_tabPane.setSelectedComponent(tab);
					}
					setVisible(true);
					revalidate();
				}
			}
		});

	}
	
	/**
	 * Unlike addMessage this acts on the calling thread, so it should be called on the event
	 * dispatch thread.
	 */
	public MessageTab getMessageTab(String viewName, boolean showProgress) {
		MessageTab tab = getMessageView(viewName, showProgress);
		if (tab != null) {
			tab = getMessageView(viewName, showProgress);
			if (tab.isDetached()) {
				// we don't want the tabPane to switch to the case messages area 
				// if view is detached	
				return tab;
			}
			if (shouldSwitchTabs()) {
				_tabPane.setSelectedComponent(tab);
			}
			setVisible(true);
			revalidate();
		}
		return tab;
	}
	
	/**
	 * Returns true if the current selected component is not a MessageTab, or
	 * if it is a MessageTab and it is not stayOnTop
	 */
	protected boolean shouldSwitchTabs() {
		Component comp = _tabPane.getSelectedComponent();
		if (comp instanceof MessageTab) {
			MessageTab tab = (MessageTab) comp;
			if (tab.shouldStayOnTop()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Selects the given tab and clears the stayOnTop state of all other tabs.
	 */
	public void setSelectedTab(MessageTab selectedTab) {
		if (selectedTab == null) {
			return;
		}
		_tabPane.setSelectedComponent(selectedTab);
		// Every other tab loses stay-on-top so later messages can take the selection from them.
		Component[] tabs = _tabPane.getComponents();
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] instanceof MessageTab && tabs[i] != selectedTab) {
				((MessageTab) tabs[i]).setStayOnTop(false);
			}
		}		
	}
}
