/*
 * Creates a time series data set in a project and stores it in a file under a given directory;
 * undo takes it out again. The constructor only records its arguments. doCommand builds the file
 * name, creates the data set, adds it and saves it, and getCommandMessage and getTSDataSet depend
 * on that having run.
 */
package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.TSDataSet;

import java.io.File;

import rma.util.RMAIO;

public class NewTSDataSetCommand extends AbstractCommand
{

	private Project _project = null;
	private TSDataSet _tsdataset = null;
	String _name;
	String _description;
	String _dir;
	

	public NewTSDataSetCommand(Project project,String name, String descr, String dir)
	{
		super();
		
		_project=project;
		_name = name;
		_description=descr;
		_dir = dir;
	}

	@Override
	public boolean undoCommand()
	{
		if ((_project != null) && (_tsdataset != null))
		{
			boolean success = _project.removeManager(_tsdataset);
			if (success)
			{
				Browser.getBrowserFrame().removeManagerFromAllMaps(_tsdataset);
			}
		}

		// Returns true even when the project did not hold the data set.
		return true;
	}

	@Override
	public String getCommandMessage()
	{
		Object[] args =
		{ _tsdataset.getName(), _tsdataset.getFile().getParent() };
		return BrowserI18n.getI18n("TSDataSet.Created").format(args);
	}

	@Override
	public boolean doCommand()
	{
		String dir=_dir;
		String name=_name;
		String description=_description;

		// The name is passed through RMAIO.userNameToFileName. The localized extension is appended
		// only when missing, so a name already ending in "." plus the extension does not get a
		// second one.
		String fileName = dir + File.separator + RMAIO.userNameToFileName(name);
		String ext = BrowserI18n.getI18n("TSDataSet.File").getText();
		if (!fileName.endsWith("." + ext))
		{
			fileName += "." + ext;
		}

		RmaFile file = FileManagerImpl.getFileManager().getFile(fileName);
		_tsdataset = (TSDataSet)_project.createManager(TSDataSet.class.getName(), name, description);
		_tsdataset.setFile(file);
		// The data set joins the project before its first save.
		_project.addManager(_tsdataset);
		_tsdataset.saveData();

		// Returns true once the data set is created.
		return true;
	}

	public TSDataSet getTSDataSet()
	{
		return _tsdataset;
	}

}
