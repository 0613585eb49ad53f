/*
 * Creates a stream alignment container in a project as a command that runs on construction, and
 * can show it in the browser frame. doCommand creates the container through the project by class
 * name, attaches its file and the frame as message taker, then loads or saves the file. It then
 * adds the container to the project and displays it if asked. undoCommand takes it out of the
 * project and all maps.
 */
package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;

public class CreateStreamAlignment extends AbstractCommand
{
	private String _name;
	private String _description;
	private RmaFile _file;
	private StreamAlignmentContainer _alignment;
	private Project _project;
	private boolean _readExisting;
	/**
	 * Defaults to true, and the four-argument constructor also passes true, so only the full
	 * constructor can turn display off.
	 */
	private boolean _displayManager = true;

	public CreateStreamAlignment(Project project, String name, String description, RmaFile file, boolean readExisting, boolean displayManager)
	{
		super();
		_project = project;
		_name = name;
		_description = description;
		_file = file;
		_readExisting = readExisting;
		_displayManager = displayManager;
		cmdManager.invokeCommand(this);
	}

	/**
	 * Uses the browser frame's current project.
	 */
	public CreateStreamAlignment(String name, String description, RmaFile file, boolean readExisting)
	{
		this(Browser.getBrowserFrame().getCurrentProject(), name, description, file, readExisting, true);
	}

	@Override
	public boolean doCommand()
	{
		_alignment = (StreamAlignmentContainer)_project.createManager(StreamAlignmentContainer.class.getName(), _name, _description);
		_alignment.setFile(_file);
		_alignment.setMessageTaker(Browser.getBrowserFrame());
		// With readExisting false, or with a missing file, the new container is saved instead, so
		// its file is written even when the caller asked to read.
		if (_readExisting && _file.exists())
		{
			_alignment.readData();
		}
		else
		{
			_alignment.saveData();
		}
		_project.addManager(_alignment);
		// Display comes after addManager, so the manager shown is already part of the project.
		if (_displayManager)
		{
			BrowserFrame frame = Browser.getBrowserFrame();
			frame.displayManager(_alignment);
		}
		return true;
	}

	@Override
	public boolean undoCommand()
	{
		if ((_project != null) && (_alignment != null))
		{
			// Maps are cleared only when the project reported removing the container.
			boolean b = _project.removeManager(_alignment);
			if (b)
			{
				Browser.getBrowserFrame().removeManagerFromAllMaps(_alignment);
			}
		}
		return false;
	}

	@Override
	public String getCommandMessage()
	{
		Object[] args =
			{ _name, _file.getParent() };
		return BrowserI18n.getI18n("StreamAlignment.CreatedMessage").format(args);
	}

	public StreamAlignmentContainer getAlignment()
	{
		return _alignment;
	}
}
