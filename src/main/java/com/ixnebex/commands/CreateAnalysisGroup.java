/*
 * Creates an analysis group in a project as an undoable command, which runs through the command
 * manager as soon as it is constructed. doCommand builds the group through the project and
 * attaches the file and the browser frame as message taker. It then loads the existing file or
 * saves the group, and adds the group to the project; undoCommand takes it out again.
 * getAnalysisGroup returns null until doCommand has run.
 */
package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.AnalysisGroup;
import com.ixnebex.model.Project;

public class CreateAnalysisGroup extends AbstractCommand
{
	private String _name;
	private String _description;
	private RmaFile _file;
	private AnalysisGroup _analysisGroup;
	private Project _project;
	private boolean _readExisting;
	
	/**
	 * The constructor invokes the command, so every field must be assigned before the last line.
	 */
	public CreateAnalysisGroup(Project project, String name, String description, RmaFile file, boolean readExisting)
	{
		super();
		_project = project;
		_name = name;
		_description = description;
		_file = file;
		_readExisting = readExisting;
		cmdManager.invokeCommand(this);
	}

	public CreateAnalysisGroup(String name, String description, RmaFile file, boolean readExisting)
	{
		this(Browser.getBrowserFrame().getCurrentProject(), name, description, file, readExisting);
	}

	@Override
	public boolean doCommand()
	{
		// The class comes from the browser frame's analysis group class, so the cast holds only if
		// that class extends AnalysisGroup.
		_analysisGroup = (AnalysisGroup)_project.createManager(Browser.getBrowserFrame().getAnalysisGroupClass().getName(),
			_name, _description);
		_analysisGroup.setFile(_file);
		_analysisGroup.setMessageTaker(Browser.getBrowserFrame());
		// Data is read only when it was asked for and the file exists. Otherwise saveData is
		// called, even with readExisting true when the file is missing.
		if (_readExisting && _file.exists())
		{
			_analysisGroup.readData();
		}
		else
		{
			_analysisGroup.saveData();
		}
		_project.addManager(_analysisGroup);
		return true;
	}

	@Override
	public boolean undoCommand()
	{
		if ((_project != null) && (_analysisGroup != null))
		{
			boolean b = _project.removeManager(_analysisGroup);
			// Maps are cleared only when the project reported holding the group.
			if (b)
			{
				Browser.getBrowserFrame().removeManagerFromAllMaps(_analysisGroup);
			}
		}
		return false;
	}

	@Override
	public String getCommandMessage()
	{
		// The message gives the group name and the file's parent directory, using the stream
		// alignment creation text.
		Object[] args =
			{ _name, _file.getParent() };
		return BrowserI18n.getI18n("StreamAlignment.CreatedMessage").format(args);
	}

	public AnalysisGroup getAnalysisGroup()
	{
		return _analysisGroup;
	}

}
