/*
 * Adapts a DSS pathname selection window so it reports to a parent: Add Pathnames is hidden,
 * Replace Pathnames is relabelled, and cancel, select, add and replace each call the parent's
 * dssListSelectorClosed. Only cancel passes false and then closes the program window; the title
 * bar close button does nothing.
 */
package com.ixnebex.editors;

import hec.dssgui.ListSelection;

import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.JButton;

import rma.util.RMAUtil;

public class DSSListSelector extends ListSelection {
	
	private DSSListSelectorParent _parent = null;
	private boolean _addPressed = false;
	private boolean _replacePressed = false;

	public DSSListSelector(DSSListSelectorParent parent, String titleName, int mode, boolean exitOnClose, boolean clientServer) {
		super(titleName, mode, exitOnClose, clientServer);
		_parent = parent;
		setPathSelectionMode(1);
		
		// Buttons are found by their visible label; if none matches, the lookup gives null and the
		// step is skipped.
		JButton button = (JButton) RMAUtil.findButtonFromText(JButton.class, "Add Pathnames", getContentPane());
		if( button != null)
			button.setVisible(false);

		button = (JButton) RMAUtil.findButtonFromText(JButton.class, "Replace Pathnames", getContentPane());
		if( button != null)
			button.setText("Set Pathname");

		// Invisible button added to the toolbar as a spacer.
		button = new JButton();
		button.setVisible(false);
		jToolBar1.add(button);
		
		// Because the close button is ignored, the parent learns of closing only through the hooks
		// below.
		this.setDefaultCloseOperation(this.DO_NOTHING_ON_CLOSE);
	}

	@Override
	public void update(Observable o, Object arg) {
		// The base update runs first, once for every event; add and replace then tell the parent.
		super.update(o, arg);
		if( (arg instanceof ActionEvent) &&
		  	( ("addPathnames".equalsIgnoreCase(((ActionEvent)arg).getActionCommand()))))
		{
			addPathnames_actionPerformed((ActionEvent)arg);
		}
 		else if((arg instanceof ActionEvent) &&
		  	( ("replacePathnames".equalsIgnoreCase(((ActionEvent)arg).getActionCommand()))))
		{
			replacePathnames_actionPerformed((ActionEvent)arg);
		}
	}

	public String getFileName() {
		// Reads the file name from the base window's file-name field.
		return super.fileName.getText();
	}
	
	protected void miCancel_actionPerformed() {
		// The parent is told before exitProgram runs.
		_parent.dssListSelectorClosed(false, this);
		exitProgram();
	}
	
	protected void selectTool_actionPerformed() {
		_parent.dssListSelectorClosed(true, this);	
	}

	protected void addPathnames_actionPerformed(ActionEvent e) {
		_parent.dssListSelectorClosed(true, this);	
	}

	protected void replacePathnames_actionPerformed(ActionEvent e) {
		_parent.dssListSelectorClosed(true, this);	
	}

}
