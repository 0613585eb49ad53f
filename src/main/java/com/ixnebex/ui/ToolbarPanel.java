/*
 * Builds a horizontal row of ActionButtons, one for each action of a ToolBarGroup, placed left to
 * right in list order, and registers the panel with that group. addAction appends further buttons
 * in the column after the last component. Buttons that have an icon hide their text.
 */
package com.ixnebex.ui;

import com.ixnebex.client.ToolBarGroup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.action.ActionButton;

public class ToolbarPanel extends JPanel
{
	private ToolBarGroup _group;
	
	public ToolbarPanel(ToolBarGroup group)
	{
		super(new GridBagLayout());
		this.setBorder(BorderFactory.createEtchedBorder());
		_group = group;
		fillPanel();
	}

	@SuppressWarnings("unchecked")
	protected void fillPanel()
	{
		// A null group leaves the panel empty and unnamed, and getToolBarGroup then returns null.
		if (_group == null)
			return;
		// The group receives a reference to this panel before any buttons are added.
		_group.setToolbarPanel(this);
		this.setName(_group.getName());
		List actions = _group.getActions();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight=1;
		gbc.gridwidth=1;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		gbc.insets=RmaInsets.insets(0, 0, 0, 0);
		for (int i = 0; i < actions.size(); ++i)
		{
			Action action = (Action)actions.get(i);
			ActionButton button = new ActionButton( action );
			// Buttons with an icon show only the icon; actions without an icon keep their text
			// label so the button stays visible.
			if (button.getIcon() != null)
				button.setShowText(false);
			add( button, gbc );
			gbc.gridx++;
		}
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
	}
	
	@SuppressWarnings("serial")
	public ActionButton addAction (Action a)
	{
		int count = getComponentCount();
		GridBagConstraints gbc = new GridBagConstraints();
		// The new button's column equals the current component count; for example, after three
		// group buttons it lands at gridx 3, right of the last one. This works only if every
		// existing component takes one column in row 0.
		gbc.gridx = count;
		gbc.gridy = 0;
		gbc.gridheight=1;
		gbc.gridwidth=1;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		gbc.insets=RmaInsets.insets(0, 0, 0, 0);

		ActionButton button = new ActionButton( a )
		{
			@Override
			public void setEnabled(boolean enabled)
			{
				super.setEnabled(enabled);
			}
		};
		if (button.getIcon() != null)
			button.setShowText(false);

		add( button, gbc );

		return button;
	}
	
	public ToolBarGroup getToolBarGroup()
	{
		return _group;
	}
	
}
