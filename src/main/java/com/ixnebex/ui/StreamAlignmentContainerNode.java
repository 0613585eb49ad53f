/*
 * Tree container node for a project's stream alignment containers, labeled with localized text and
 * drawn with an icon loaded once. New objects may be created only when the parent class allows it
 * and, when configured to allow one only, no child exists yet.
 */
package com.ixnebex.ui;

import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.model.StreamAlignmentContainer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import rma.swing.RmaImage;

/**
 * The stream alignment container node.
 */
public class StreamAlignmentContainerNode extends AbstractContainerNode
	implements IconNode
{
	protected JMenuItem _newMenuItem;

	private Project _project;

	private List _alignmentList;

	private Icon _icon;

	public StreamAlignmentContainerNode(Project project)
	{
		super(ProjectI18n.getI18n("StreamAlignment.Information").getText());
		_alignmentList = new ArrayList();
		_project = project;
	}

	/**
	 * Get the list of alignments.
	 * 
	 * @return the list of alignments.
	 */
	protected List getAlignmentList()
	{
		// The project is asked on every call, keyed by the container class, so the result reflects
		// its current contents.
		return _project.getManagerListForType(StreamAlignmentContainer.class);
	}

	@Override
	public String getManagerType()
	{
		return StreamAlignmentContainer.class.getName();
	}

	@Override
	public Icon getIcon()
	{
		// The image is loaded on the first call and reused afterwards.
		if (_icon == null)
		{
			_icon = RmaImage.getImageIcon("Images/streamAlignments.gif");
		}

		return _icon;
	}

	@Override
	protected boolean canCreateNewObject()
	{
		if (!super.canCreateNewObject())
		{
			return false;
		}

		// For example, with the flag on and one child, creation is refused; with zero children it
		// is allowed.
		if (ConfigurationManager.getBoolean("StreamAlignment.AllowOneOnly")
				&& (getChildCount() > 0))
		{
			return false;
		}
		
		return true;
	}
	
}
