package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.ui.ManagerNode;

import hec.map.MapObjectInterface;

import java.io.File;

import javax.swing.tree.MutableTreeNode;

import rma.util.RMAIO;

/**
 * Base class for creating other types of managers
 */
public abstract class AbstractNewManagerCommand extends AbstractCommand
{
	protected Project     _project  = null;
	protected Manager     _manager  = null;
	protected String      _name;
	protected String      _description;
	protected RmaFile        _dir;
	protected boolean     _addToProject = true;


	/**
	 * The name becomes both the manager name and the base of its file name inside dir.
	 */
	public AbstractNewManagerCommand(Project project, String name, String descr, RmaFile dir)
	{
		_project     = project;
		_name        = name;
		_description = descr;
		_dir         = dir;
	}
	
	/**
	 * The file is written before the manager is shown; returning false makes the CommandManager
	 * clear its undo history.
	 */
	public boolean doCommand()
	{
		RmaFile f = getFile();
		_manager = _project.createManager(getManagerClass(), _name, _description);
		_manager.setFile(f);
		if (_addToProject)
			_project.addManager(_manager);
		_manager.saveData();
		
		// Now open a view of the manager
		displayManager(_manager);
		return false;
	}
	
	protected void displayManager(Manager manager) {
		BrowserFrame frame = Browser.getBrowserFrame();
		// Map managers open in the map view, while other managers are edited through their project
		// tree node if that node is a ManagerNode.
		if (_manager instanceof MapObjectInterface) {
			frame.displayManager(_manager);
		}
		else {
			MutableTreeNode node = frame.getProjectTree().getNodeForManager(_manager);
			if (node instanceof ManagerNode)  {
				ManagerNode mnode = (ManagerNode)node;
				mnode.editManager();
			}
		}                         
	}
	
	public boolean undoCommand()
	{
		return false;
	}
	
	public Manager getManager()
	{
		return _manager;
	}
	
	/**
	 * Returns a message to show to the user
	 */
	public String getCommandMessage()
	{
		Object[] args = {_name, getManagerType(), _dir.getAbsolutePath()};
		return ProjectI18n.getI18n("Project.Created").format(args);
	}
		
	
	protected RmaFile getFile()
	{
		// For example, a name "Base" with extension "xyz" gives "<dir>/Base.xyz", assuming
		// userNameToFileName leaves the name unchanged; the check skips appending when the name
		// already ends with a dot and the extension.
		String fileName = _dir.getAbsolutePath() + File.separator + 
				RMAIO.userNameToFileName(_name);
		
		String ext = getExtension();
		if (!fileName.endsWith("." + ext))
		{
			fileName += "." + ext;
		}
		
		return FileManagerImpl.getFileManager().getFile(fileName);
	}
	
	public abstract String getExtension();
	public abstract String getManagerClass();
	public abstract String getManagerType();
}
