package com.ixnebex.swing;

import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * The class <code>ToolTipJPanel.java</code> supports displaying the tool tip on itself.
 */

public class ToolTipJPanel extends JPanel {
	
	public ToolTipJPanel() {
		super();
		init();
	}
	public ToolTipJPanel( boolean isDoubleBuffered ) {
		super(isDoubleBuffered);
		init();
	}
	public ToolTipJPanel( LayoutManager layout, boolean isDoubleBuffered ) {
		super(layout,isDoubleBuffered);
		init();
	}
	public ToolTipJPanel(LayoutManager layout) {
		super(layout);
		init();
	}

	/**
	 * Sets an empty tool tip so the panel is registered with the tool tip manager.
	 */
	private void init() {
		// An empty tip still registers the panel with the tool tip manager, so
		// getToolTipText(MouseEvent) gets called.
		setToolTipText("");
	}
	
	/**
	 * Called by Swing to get the tool tip to display.
	 * @return String
	 * @param e MouseEvent
	 */
	public String getToolTipText(MouseEvent e) {
		// Holding Alt, Ctrl and Shift shows the panel's class name instead of its tool tip.
		if ( e.isAltDown() && e.isControlDown() && e.isShiftDown() ) {
			return getClass().getName();
		} 

		String txt = super.getToolTipText();
		// match the default behavior of JComponent since that is what we are overriding
		if ( txt != null && txt.length() > 0 ) {
			return txt;
		}
		// An empty text gives null so no tip is shown.
		return null;
	}
}
