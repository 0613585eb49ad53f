/*
 * A content-tree node that wraps one stream alignment and shows it with a localized label and a
 * shared information icon. getContent returns the wrapped alignment, and selecting the node has no
 * effect.
 */
package com.ixnebex.ui;

import com.ixnebex.model.ProjectI18n;

import hec.map.streamAlignment.StreamAlignmentIfc;

import javax.swing.Icon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public class AlignmentContentNode extends DefaultMutableTreeNode implements ContentTreeNode, IconNode
{
	static private Icon _icon = ProjectI18n.getI18n("StreamAlignment.Information").getIcon();
	private StreamAlignmentIfc _alignment;

	public AlignmentContentNode(StreamAlignmentIfc alignment)
	{
		// The display text is fixed at construction as the localized label, a colon, then the
		// alignment's toString.
		super(ProjectI18n.getI18n("StreamAlignment.Information").getText()+":"+alignment); //$NON-NLS-1$
		this._alignment = alignment;
	}

	/* (non-Javadoc)
		 * @see com.ixnebex.ui.ContentNode#getContent()
		 */
	public Object getContent()
	{
		return _alignment;
	}
	/* (non-Javadoc)
 * @see com.ixnebex.ui.ContentTreeNode#nodeSelected(javax.swing.event.TreeSelectionEvent)
 */
public void nodeSelected(TreeSelectionEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see com.ixnebex.ui.IconNode#getIcon()
	 */
	public Icon getIcon()
	{
		return _icon;
	}

}
