/*
 * Opens a stream alignment from a file, adds it to the current project and shows it, running on
 * construction. Undo takes it out of the project and its maps, then saves it if it was changed, so
 * edits made while it was open stay on disk. undoCommand needs doCommand to have run.
 */
package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;

public class OpenStreamAlignmentCommand extends AbstractCommand
{
	private RmaFile _file;
	private StreamAlignmentContainer _alignment;
	private Project _project;

	public OpenStreamAlignmentCommand(RmaFile file)
	{
		super();
		_file = file;
		cmdManager.invokeCommand(this);
	}

	@Override
	public boolean doCommand()
	{
		_alignment = new StreamAlignmentContainer();
		_alignment.setFile(_file);
		_alignment.readData();
		// The project is taken when the command runs and is kept, so undo removes the alignment
		// from the same project.
		_project = Project.getCurrentProject();
		_project.addManager(_alignment);
		Browser.getBrowserFrame().displayManager(_alignment);
		return true;
	}

	@Override
	public boolean undoCommand()
	{
		if (_project.removeManager(_alignment))
		{
			Browser.getBrowserFrame().removeManagerFromAllMaps(_alignment);
		}
		if (_alignment.isModified())
		{
			_alignment.saveData();
		}
		return true;
	}

	@Override
	public String getCommandMessage()
	{
		System.out.println("getCommandMessage: TODO Implement me");

		return null;
	}

}
