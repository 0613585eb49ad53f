package com.ixnebex.client;

import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;

import java.awt.event.MouseEvent;

import rma.lang.Modifiable;
import rma.swing.EnabledJPanel;
import rma.util.RMAUtil;

public abstract class PropertiesPage extends EnabledJPanel 
										 implements Modifiable
{
	private CommandManager _cmdManager;
	private boolean _modified;
	private boolean _forwardModifiedEvents = true;
	
	public PropertiesPage()
	{
		super();
		// Setting any tooltip text registers the panel with the tooltip manager, so
		// getToolTipText(MouseEvent) is called.
		setToolTipText("");
	}
	
	/**
	 * Layout Manager constructor
	 */
	public PropertiesPage(java.awt.LayoutManager layout)
	{
		super(layout);
		setToolTipText("");
	}
	
	public abstract void fillPanel(Project project);
	
	public abstract boolean savePanel(Project project);
	
	public abstract String getTabName();
	
	public void tabOpened()
	{
		// default action, do nothing
	}
	
	public void setCommandManager(CommandManager cmdMgr)
	{
		_cmdManager = cmdMgr;
	}
	
	protected CommandManager getCommandManager()
	{
		return _cmdManager;
	}
	
	@Override
	public String getToolTipText(MouseEvent e)
	{
		// The class name appears as a tooltip only while Shift, Ctrl and Alt are all held;
		// otherwise there is no tooltip.
		if (e.isShiftDown() && e.isControlDown() && e.isAltDown())
		{
			String tt = "<html>[" + getClass().getName() + "]</html>";
			return tt;
		}
		return null;
	}
	
	/**
	 * Returns <code>true</code> if this page has been modified but not saved.
	 * @return <code>true</code> if this page has been modified but not saved.
	 */
	public boolean isModified()
	{
		return _modified;
	}
	
	/**
	 * Can be used to set or clear the modified flag. When modified events are
	 * forwarded, setting the flag also marks the parent objects as modified and
	 * clearing it marks the children as unmodified.
	 * @param b the state to set; true means modified and unsaved.
	 */
	@Override
	public void setModified(boolean b)
	{
		_modified = b;
		// When forwarding is off, only this page's own flag changes.
		if (forwardModifiedEvents())
		{
	  	if (b)
				RMAUtil.setParentModified(this);
			else
				RMAUtil.setChildrenUnmodified(this);
		}
	}
	
	public boolean forwardModifiedEvents()
	{
		return _forwardModifiedEvents;
	}
	
	public void setFowardModifiedEvents(boolean b)
	{
		// Turning this off stops setModified from reaching parent and child components.
		_forwardModifiedEvents = b;
	}
}
