/*
 * A content node whose tooltip is a string stored by setToolTipText; getToolTipText ignores the
 * mouse position and returns null until a value has been set.
 */
package com.ixnebex.ui;

import java.awt.event.MouseEvent;

/**
Content node with a settable tooltip text
*/
public class ToolTipContentNode extends DefaultContentNode implements ToolTipNode
{
	private String _toolTip;
	
	public ToolTipContentNode( Object obj )
	{
		super( obj );
	}

	public String getToolTipText( MouseEvent e )
	{
		return _toolTip;
	}
	
	public void setToolTipText( String tooltip )
	{
		_toolTip = tooltip;
	}

	
	
}
