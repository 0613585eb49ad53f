package com.ixnebex.ui;

import java.awt.event.MouseEvent;

/**
 * Lets a tree node supply its own tooltip, possibly varying with the cursor position.
 */
public interface ToolTipNode
{
	/**
	@return tooltip text for the mouse event. Return null if no tooltip.
	*/
	public String getToolTipText( MouseEvent e );

}
