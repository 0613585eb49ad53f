package com.ixnebex.message;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * MessagesWindow contains a MessageTab to be displayed in its own frame or
 * dialog.
 * 
 */
public class MessagesWindow extends RmaJDialog {
	private static Map<String, Rectangle> _sizeLocationMap = new HashMap<String, Rectangle>();
	private int _tabIndex;
	private ButtonCmdPanel _cmdPanel;
	private MessagesArea _msgArea;
	private MessageTab _tab;



	/**
	 * Constructor with a JFrame parent.
	 */
	public MessagesWindow(JFrame parent, MessageTab tab, String title, MessagesArea msgArea, int idx) {
		super(parent, false);
		init(tab, title, msgArea, idx);
	}
	/**
	 * Constructor with a JDialog parent.
	 */
	public MessagesWindow(JDialog parent, MessageTab tab, String title, MessagesArea msgArea, int idx) {
		super(parent, false);
		init(tab, title, msgArea, idx);	
	}

	private void init(MessageTab tab, String title, MessagesArea msgArea, int idx) {
		_tab = tab;
		_tab.setDetached(true);
		
		// Closing runs through the window listener so the tab is always returned to the area.
		setSystemClosable(false);
		buildControls(tab);
		
		addListeners();
		
		_tabIndex = idx;
		_msgArea = msgArea;
		setTitle(title);
		
		pack();
		
		setSizeAndLocation();
	}
	
	/**
	 * Checks the _sizeLocationMap for Size and Location attributes by title.
	 * If attributes exist, they are used, otherwise a default size and location is set.
	 * 
	 */
	private void setSizeAndLocation() {
		// Bounds are remembered per title, for all windows in the process, so reopening a view
		// restores where it last was.
		Rectangle r = _sizeLocationMap.get(getTitle());
		if (r != null) {
			setLocation(r.x, r.y);
			setSize(r.width, r.height);
		} else {
			// With no saved bounds the window is 600 by 200 and placed by the platform.
			setSize(600, 200);
			setLocationByPlatform(true);
		}
		
	}
	
	/**
	 * Layout the components of the MessagesWindow
	 * 
	 */
	private void buildControls(MessageTab tab) {
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(tab, gbc);
		
		// close button only
		_cmdPanel = new ButtonCmdPanel(256);
		
		gbc.gridx = 0;
		gbc.gridy = 10;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);
	}

	protected void addListeners() {
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeWindow();
			}
		});
		
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener(){
			public void buttonCmdActionPerformed(ActionEvent e) {
				switch (e.getID()) {
					// Only the close button, id 256, is wired; other ids are ignored.
					case 256:
						closeWindow();
						break;
				}
			}
		});
	}
	
	protected void closeWindow() {
		setVisible(false);
		addTabBack();
	}

	/**
	 * Stores the size and location if the window is being turned off.
	 * 
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			Rectangle bound = new Rectangle(getX(), getY(), getWidth(), getHeight());
			// Bounds are stored after hiding, under the current title, so the next window with
			// that title reuses them.
			_sizeLocationMap.put(getTitle(), getBounds());
		}
	}

	/**
	 * Used to reattach MessagesWindow back into its parent MessageArea when the window is closed by user.
	 */
	protected void addTabBack() {
		// The tab must leave this window before the area re-adds it, since a component has only
		// one parent.
		getContentPane().remove(_tab);
		_msgArea.addTabBack(getTitle(), _tabIndex);
		_tab.setDetached(false);
	}
}
