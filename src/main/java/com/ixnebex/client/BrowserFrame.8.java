/*
 * Main application window that ties the project tree tabs, the messages area and the status line
 * together and routes user commands to dialogs, factories and commands. Actions that change the
 * project (delete, remove, save as, rename, map properties) take the project lock with
 * lockProject, show a confirming or editing dialog, call the matching factory or command, and
 * release the lock with unlockProject, mostly in a finally block. Map display goes from
 * displayManager to choosing or creating a MapSchematic, then adds the glyphs of the manager and
 * its dependents, and then notifies the MapWindowActivatedListeners held in _listenerList. File
 * prompts run their confirm dialog on the event dispatch thread and then open a JFileChooser
 * filtered by the file's extension. Menus are built lazily from BrowserI18n entries and cached in
 * fields.
 */
package com.ixnebex.client;
import com.ixnebex.commands.RemoveManagerCmd;
import com.ixnebex.editors.RenameDlg;
import com.ixnebex.editors.SaveAsDialog;
import com.ixnebex.editors.WindowSelector;
import com.ixnebex.event.CommandListener;
import com.ixnebex.event.LayoutManagerListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.factories.DeleteManagerFactory;
import com.ixnebex.factories.SaveManagerAsFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.map.event.MapWindowActivatedListener;
import com.ixnebex.message.Message;
import com.ixnebex.message.MessageTaker;
import com.ixnebex.message.MessagesArea;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.swing.EnablableJMenu;
import com.ixnebex.ui.BrowserJTabbedPane;
import com.ixnebex.ui.ManagerNode;
import com.ixnebex.ui.MapPropertiesDialog;
import com.ixnebex.ui.ProjectPropertiesDialog;
import com.ixnebex.ui.RemoveMapItemDialog;
import com.ixnebex.ui.SaveManagersDialog;
import com.ixnebex.ui.SelectMapDialog;
import hec.lang.annotation.Scriptable;
import hec.map.MapGlyph;
import hec.map.MapGlyphFactory;
import hec.map.MapObjectInterface;
import hec.map.appInterface.MapApplicationFrame;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.EventListener;
import java.util.List;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.MutableTreeNode;
import rma.swing.RmaJFrame;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/** Main frame window for the Browser. Contains menus, toolbar, project tree etc.
 */
public class BrowserFrame extends RmaJFrame implements MapApplicationFrame, CommandListener, MessageTaker, ProjectMapListener, LayoutManagerListener
{		
	/**
	 * Status line; toggleViewsMenu hides and shows it together with the project tabs and the
	 * messages area.
	 */
	private JTextField _statusLine;

	/**
	 * Split pane whose divider bounds the messages area; toggleViewsMenu saves and restores its
	 * location.
	 */
	protected JSplitPane _verticalSplitter;
	private BrowserJTabbedPane _projectTabPane;
	
	private MessagesArea _messagesArea;	
		
	private BrowserAction _redoAction;
	
	private BrowserAction _undoAction;	
	
	private JCheckBoxMenuItem _toggleViewsMenu;	
	
	/**
	 * Holds the MapWindowActivatedListeners that updateActiveNodes notifies.
	 */
	private EventListenerList _listenerList = new EventListenerList();	
	private JMenu _viewToolbarsMenu;
	private JMenu _selectEditorMenu;
	private JMenu _reopenMenu;	
	private JMenu _restoreLayoutMenu;
	/**
	 * Start directory for getFileChooser when no path is given; stays null until getLastDirectory
	 * fills it.
	 */
	private String _lastDirectory;	
	protected JSplitPane _horizontalSplitter2;
	/**
	 * Divider locations captured when the views are hidden; null until the first hide, so the
	 * first show restores nothing.
	 */
	private SplitterLocations _splitterLocations;
	private WindowSelector _windowSelector;
	
	/** Asks the user, on the event dispatch thread, whether to look for a missing file. */
	private class AskUserForFileRunner implements Runnable
	{
		/**
		 * Format arguments for the message, in order: file name, then path.
		 */
		private Object[] _args;
		/**
		 * Answer from the confirm dialog; the caller reads it only after run has finished.
		 */
		int _opt;
		
		public AskUserForFileRunner(Object[] args) 
		{
			_args = args;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		public void run() 
		{
			// Must run on the event dispatch thread; askUserForFile arranges that before run is
			// called.
			_opt = JOptionPane.showConfirmDialog(BrowserFrame.this, 
					BrowserI18n.getI18n("MissingFile.Text").format(_args),
					BrowserI18n.getI18n("MissingFile.TextTitle").getText(),
					JOptionPane.YES_NO_OPTION);
		}
		
		public int getSelectedOption()
		{
			return _opt;
		}
	};
	
	/**
	 * Shows or hides the project tabs, messages area and status line together, following the
	 * current selected state of the check box menu item.
	 */
	public void toggleViewsMenu() 
	{			
		boolean visible = _toggleViewsMenu.isSelected();	
		
		// When hiding, the divider locations are saved first, while the panes are still shown, so
		// that showing them again can put the dividers back; one-touch expansion is off while the
		// views are hidden.
		if (!visible)
		{
			_splitterLocations = new SplitterLocations(_horizontalSplitter2.getDividerLocation(), 
									_verticalSplitter.getDividerLocation());					
			_verticalSplitter.setOneTouchExpandable(false);
		}
		else
		{
			_verticalSplitter.setOneTouchExpandable(true);
		}
		
		_projectTabPane.setVisible(visible);
		_messagesArea.setVisible(visible);
		_statusLine.setVisible(visible);	
		
		// Dividers are restored only after the panes are visible again, e.g. locations 250 and 600
		// saved at hide time are both set back to 250 and 600.
		if (visible && _splitterLocations != null)
		{
			_horizontalSplitter2.setDividerLocation(_splitterLocations.projectTab);
			_verticalSplitter.setDividerLocation(_splitterLocations.messageArea);
		}			
	}
	
	/* (non-Javadoc)
	 * @see com.ixnebex.event.CommandListener#commandAdded(int, int)
	 */
	public void commandAdded(int undoSize, int redoSize) 
	{
		// Each action is enabled only while its stack is non-empty, e.g. sizes 3 and 0 enable undo
		// and disable redo.
		_undoAction.setEnabled(undoSize > 0);
		_redoAction.setEnabled(redoSize > 0);
	}

	/* (non-Javadoc)
	 * @see com.ixnebex.event.CommandListener#redoAdded(int, int)
	 */
	public void redoAdded(int undoSize, int redoSize) 
	{
		// Same rule as commandAdded: the enabled state follows whether each stack size is above
		// zero.
		_undoAction.setEnabled(undoSize > 0);
		_redoAction.setEnabled(redoSize > 0);
	}	
	
	/** Bring the window selector to the front, or create it if it is not showing. */
	public void windowSelectorAction()
	{
		// A visible selector is reused and raised; a null or hidden one is replaced by a fresh
		// WindowSelector owned by this frame.
		if (_windowSelector != null && _windowSelector.isVisible())
		{
			_windowSelector.toFront();
		}
		else
		{
			_windowSelector = new WindowSelector(this);
		}
	}
	
	/**
	 * Pair of divider positions saved by toggleViewsMenu: projectTab for the horizontal splitter
	 * and messageArea for the vertical one.
	 */
	private static class SplitterLocations
	{		
		public int projectTab;		
		public int messageArea;
		
		SplitterLocations(int projectTabLoc, int messageAreaLoc)
		{
			projectTab = projectTabLoc;
			messageArea = messageAreaLoc;
		}
	}
	
	/**
	 * Linear search of the shared BrowserAction list by name; the first action whose name equals
	 * actionName wins, and a null or unknown name gives null.
	 */
	public Action getAction(String actionName) 
	{		
		if (actionName == null)
			return null;
		
		List<BrowserAction> actions = BrowserAction.getActionList();
		
		for (int i = 0; i < actions.size(); ++i)
		{
			BrowserAction action = actions.get(i);
			if (actionName.equals(action.getName()))
				return action;
		}
		
		return null;
	}		
	
	@Scriptable
	public void projectPropertiesAction()
	{
		Project project = getCurrentProject();
		
		// The dialog needs a JFrame owner, so nothing is shown when the top window is some other
		// kind of window.
		Window w = this.getTopWindow();
		if (w instanceof JFrame)
			new ProjectPropertiesDialog((JFrame)w, project);
	}		
	
	@Scriptable	
	public void mapPropertiesAction()
	{
		Project project = this.getCurrentProject();
		// If the lock is refused no dialog is shown; otherwise the lock is held while the dialog
		// is built and released once its constructor returns.
		if (!lockProject())
			return;
		new MapPropertiesDialog(this, project);
		unlockProject();
	}	

	/**
	 * Text to the left of the dash in the title bar; getDefaultTitle reads null as an empty
	 * string.
	 */
	private String _defaultTitle;
	
	/** Set the default browser frame title. This is the string to the left of the dash in the browser title bar.
	 */				
	public void setDefaultTitle(String title)
	{
		_defaultTitle = title;				
		// Rebuilds the title from the current project's name so the new default shows at once; a
		// null title leaves the bar unchanged.
		if (_defaultTitle != null)
			this.setTitle(getCurrentProject().getName());
	}		
	
	/** Get the default title. This is the string to the left of the dash in the browser title bar.	 
	 */			
	@Scriptable
	public String getDefaultTitle()
	{
		if (_defaultTitle == null)
			return "";
		else
			return _defaultTitle;
	}
	
	/** Set the title bar to the default title followed by a dash followed by the text */
	@Scriptable
	public void setTitle(String newTitle) 
	{
		// E.g. default "Main" and text "Demo" give "Main - Demo"; with no default the result is "
		// - Demo".
		super.setTitle(this.getDefaultTitle() + " - " + newTitle);
	}			
	
	
	/** Asks the user for a file if the file is not present. */
	public RmaFile askUserForFile(String name, String path) 
	{
		// No default path is given, so a null or empty path leaves the chooser's starting point to
		// chooseFile's own rules.
		return askUserForFile(name, path, null);
	}		
	
	
	/** The file with the passed in path is possibly missing and we need the user to select
	 * a different file. Asks the user whether to look for it and, if so, shows a file chooser.
	 * @param name the name of the file.
	 * @param path the path of the file.
	 * @param defaultPath the path the chooser starts from when path is null or empty.
	 * @return the file the user chose, or null if the frame is not visible, the user declined
	 *      or no existing file was chosen.
	 */		
	public RmaFile askUserForFile(String name, String path, String defaultPath) 
	{		
		// The original path is kept in tmpPath for the message, because path itself may later be
		// replaced by defaultPath.
		String tmpPath = path;
        // A hidden frame cannot host the dialogs, so null is returned without asking.
        if(!this.isVisible())
            return null;
        
        // A null path appears in the message as two single quotes rather than as the word null.
        if(path == null)
            tmpPath = "''";
        
		Object args[] = {name, tmpPath};
		
		AskUserForFileRunner runner = new AskUserForFileRunner(args);
		// invokeAndWait cannot be called from the dispatch thread itself, so the runner runs
		// directly there; any other thread hands it to the dispatch thread and waits for the
		// answer.
		if(EventQueue.isDispatchThread())
		{
			runner.run();
		}
		else
		{
			try
			{
				EventQueue.invokeAndWait(new Runnable(){
					public void run() 
					{
						runner.run();
					}
				});
			}
			catch (InterruptedException e)
			{
				// Interruption and exceptions thrown by the dialog are only printed, and the
				// method goes on to read the answer.
				System.out.println("askUserForFile:InterruptedException " + e);				
			}
			
			catch (InvocationTargetException e)
			{
				System.out.println("askUserForFile:InvocationTargetException " + e);	
			}
		}
		
		// Read after invokeAndWait returns, so the dialog's answer is set by then when the dialog
		// completed normally.
		int opt = runner.getSelectedOption();
		
		// defaultPath only sets where the chooser starts, e.g. path "" with defaultPath "/data"
		// opens the chooser at "/data"; the message already showed the original path.
		if (path == null || path.length() == 0)
			path = defaultPath;		

		// Only Yes opens the chooser, titled with the file name; No or closing the dialog returns
		// null.
		if (opt == JOptionPane.YES_OPTION)
		{
			return chooseFile(path, BrowserI18n.getI18n("MissingFile.ChooserTitle").format(name));
		}
		
		return null;
	}
	
	/** Asks the user for a file using a file chooser.
	 */				
	@Scriptable
	public RmaFile chooseFile(String filepath) 
	{	
		// A null title keeps the chooser's own default title.
		return chooseFile(filepath, null);	
	}
		
	
	/** Asks the user for a file using a file chooser but set the dialog title to title if not null.
	 */				
	@Scriptable
	public RmaFile chooseFile(String filepath, String title) 
	{		
		// A null or empty path falls back to the current project's directory; with no project the
		// path stays as given, and a null path then falls back further in getFileChooser.
		if(filepath == null || filepath.length() == 0)
		{
			Project proj = getCurrentProject();
			if(proj != null)
			{
				filepath = proj.getProjectDirectory();
			}
		}
		JFileChooser chooser = getFileChooser(filepath);
		// The given path is preselected in the chooser, wrapped as an RmaFile from the file
		// manager.
		RmaFile rmafile = FileManagerImpl.getFileManager().getFile(filepath);
		chooser.setSelectedFile(rmafile);		
		// The filter is built from the path's extension, so files of the same type show by default
		// while the accept-all filter stays available.
		String ext = RMAIO.getFileExtension(filepath);
		
		// A leading dot is dropped, e.g. ".xyz" becomes "xyz" and the filter is labelled "xyz
		// files".
		if(ext != null && !ext.isEmpty() && ext.charAt(0) == '.')
			ext = ext.substring(1);
		
		RMAFilenameFilter filter = new RMAFilenameFilter(ext, ext + " files");
		chooser.addChoosableFileFilter(filter);
		chooser.setAcceptAllFileFilterUsed(true);
		chooser.setFileFilter(filter);
        
        if(title != null)
        {
            chooser.setDialogTitle(title);
        }

		// Only an approved choice of a file that exists is returned, turned back into an RmaFile
		// by absolute path; cancel or a name that does not exist gives null.
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			File f = chooser.getSelectedFile();
			if(f != null && f.exists())
	    	{			    	
			    RmaFile rmaFile = FileManagerImpl.getFileManager().getFile(f.getAbsolutePath());
			    return rmaFile;
	    	}
		}
 
		return null;
	}	
	
	/**
	 * Upper bound on the entries kept in the reopen menu, enforced by setMaxRepopenProjectCnt.
	 */
	private int _maxReopenProjectCnt;	

	/** Max number of previously opened project to remember. 
	 */			
	public int getMaxRepopenProjectCnt()
	{
		return _maxReopenProjectCnt;
	}	
	
	/**
	 * Stores the limit and trims the reopen menu at once if it has already been built.
	 */
	public void setMaxRepopenProjectCnt(int reopenCnt)
	{
		_maxReopenProjectCnt = reopenCnt;

		JMenu reopenMenu = getReopenMenu();
		if (reopenMenu != null)
		{
			// Removes from the end, e.g. 8 entries and a limit of 5 remove indexes 7, 6 and 5; a
			// limit of 0 empties the menu.
			while (reopenMenu.getMenuComponentCount() > _maxReopenProjectCnt)
			{
				reopenMenu.remove(reopenMenu.getMenuComponentCount() - 1);
			}
		}
	}	
	
	/** Get the menu which stores previously opened file names, which can be reopened by selecting
	 * the previous file name.
	 */
	 
	@Scriptable
	public JMenu getReopenMenu()
	{
		// Built on the first call with the projects label as a format argument, then the same menu
		// is returned on every later call.
		if (_reopenMenu == null)
		{
			Object[] args = {Browser.getBrowser().getProjectsLabel()};
			_reopenMenu = BrowserI18n.getI18n("BrowserFrame.ReopenMenu").createMenu(args);
		}	
		
		return _reopenMenu;
	}	
	
	/** Get the menu which globally enable/disable the toolbars */
	@Scriptable
	public JMenu getViewToolbarsMenu()
	{
		// Created on the first call and cached for later calls.
		if (_viewToolbarsMenu == null)
		{
			_viewToolbarsMenu = BrowserI18n.getI18n("BrowserFrame.ViewToolbarMenu").createMenu();
		}	
		
		return _viewToolbarsMenu;
	}	

    /** Get the menu which can restore layouts */
	@Scriptable
	public JMenu getRestoreLayoutMenu()
	{
		// Created on the first call and cached for later calls.
		if (_restoreLayoutMenu == null)
		{			
			_restoreLayoutMenu = BrowserI18n.getI18n("BrowserFrame.RestoreLayoutMenu").createMenu();
		}	
		
		return _restoreLayoutMenu;
	}		
	

	/** Get the window menu
	 */	
	@Scriptable
	public JMenu getSelectWindowMenu()
	{
		// Created on the first call; the cast below relies on createMenu returning an
		// EnablableJMenu, and the menu is marked always enabled on every call.
		if (_selectEditorMenu == null)
		{			
			_selectEditorMenu = BrowserI18n.getI18n("BrowserFrame.SelectEditorMenu").createMenu();
		}	
		
		((EnablableJMenu)_selectEditorMenu).setAlwaysEnabled(true);
		
		return _selectEditorMenu;
	}

	public JMenu getHelpMenu()
	{
		// Top-level menus are looked up through getTopMenu by their I18n entry rather than being
		// cached in fields.
		return getTopMenu(BrowserI18n.getI18n("BrowserFrame.HelpMenu"));
	}

	public JMenu getResultsMenu()
	{
		return getTopMenu(BrowserI18n.getI18n("BrowserFrame.ResultsMenu"));
	}

	public JMenu getSimulationMenu()
	{
		return getTopMenu(BrowserI18n.getI18n("BrowserFrame.SimulationMenu"));
	}

	public JMenu getEditMenu()
	{
		return getTopMenu(BrowserI18n.getI18n("BrowserFrame.EditMenu"));
	}	
	
	public JMenu getToolsMenu()
	{
		return getTopMenu(BrowserI18n.getI18n("BrowserFrame.ToolsMenu"));
	}
		
	/** Delete the selected manager from the Project */
	@Scriptable
	public void deleteAction()
	{
		// Acts only when a manager node is selected; the type shown in the dialog is the label of
		// the node's parent in the tree.
		MutableTreeNode selectedNode = getProjectTree().getSelectedNode();
		if (selectedNode instanceof ManagerNode)
		{
			ManagerNode mgrNode = (ManagerNode) selectedNode;
			Manager mgr = mgrNode.getManager();
			String mgrType =  mgrNode.getParent().toString();
			deleteManager(mgr, mgrType);
		}	
	}
	
	@Scriptable
	public boolean deleteManager(Manager mgr, String mgrType)
	{
		return deleteManager(mgr, mgrType, this);
	}	
	
	@Scriptable
	public boolean deleteManager(Manager mgr, String mgrType, Component parentForDialog)
	{
		// Returns false without asking if the project cannot be locked; after that the finally
		// block releases the lock on every path, including a declined confirmation.
		if (!lockProject())
			return false;
		try
		{
			Object[] args = {mgr, mgrType};
			// A null parent places the dialog over this frame.
			if (parentForDialog == null)
				parentForDialog = this;
			int opt = JOptionPane.showConfirmDialog(parentForDialog,
					BrowserI18n.getI18n("Manager.ConfirmDeleteMessage").format(args),
					BrowserI18n.getI18n("Manager.ConfirmDeleteMessageTitle").getText(),
					JOptionPane.YES_NO_OPTION);
			// OK_OPTION and YES_OPTION share the value 0, so a Yes answer passes this check; No or
			// closing the dialog returns false.
			if(opt != JOptionPane.OK_OPTION)
				return false;
	        
			// The result is whatever DeleteManagerFactory reports for the deletion.
			return DeleteManagerFactory.deleteManager(mgr);
		}
		finally
		{
			unlockProject();
		}
	}	
	
	@Scriptable
	public boolean removeManagerFromProject(Manager mgr, String mgrType)
	{
		return removeManagerFromProject(mgr, mgrType, this);
	}	
	
		
	@SuppressWarnings("unchecked")
	@Scriptable
	public boolean removeManagerFromProject(Manager mgr, String mgrType, Component parentForDialog)
	{
		// Same lock-and-confirm pattern as deleteManager, with the project label as a third
		// message argument.
		if (!lockProject())
        {
			return false;
        }
		try
		{
			Object[] args = {mgr, mgrType, Browser.getBrowser().getProjectLabel()};
			if (parentForDialog == null)
				parentForDialog = this;
			int opt = JOptionPane.showConfirmDialog(parentForDialog,
					BrowserI18n.getI18n("Manager.ConfirmRemoveMessage").format(args),
					BrowserI18n.getI18n("Manager.ConfirmRemoveMessageTitle").getText(),
					JOptionPane.YES_NO_OPTION);
			if(opt != JOptionPane.OK_OPTION)
            {
				return false;
            }
	        
            // Only the command is constructed here; true reports that the user confirmed, not a
            // result read from the command.
            new RemoveManagerCmd(mgr);
            return true;
		}
		finally
		{
			unlockProject();
		}
	}		
	
	/**
	 * Package-level accessors give other classes in this package the splitters and status line
	 * without making them public.
	 */
	JSplitPane getVerticalDivider()	
	{
		return _verticalSplitter;
	}

	JSplitPane getHorizontalDivider()	
	{
		return _horizontalSplitter2;
	}

	JTextField getStatusLine()	
	{
		return _statusLine;
	}	
		
	/** Display the select map dialog and return the maps the user selected or created.
	 * Returns null if the user canceled the dialog.	
	 */	
	@Scriptable
	public MapSchematic[] displaySelectMapDialog()
	{
		// Cancel returns null; the new-map choice creates one fresh map and returns it as a
		// one-element array, otherwise the dialog's selection is returned as is.
		SelectMapDialog dialog = new SelectMapDialog(this);
		dialog.fillForm();
		
		if(dialog.isCanceled())
		{
			return null;
		}
		
		MapSchematic[] mapFrames = null;
		if(dialog.isNewMapSelected())
		{
			mapFrames = new MapSchematic[1];
			mapFrames[0] = createMapSchematic(null);
		}
		else
		{
			mapFrames = dialog.getSelectedMapSchematic();
		}
		
		return mapFrames;
	}
	
	/** Display the remove map dialog and return the maps the user selected.
	 * Returns null if the user canceled the dialog.
	 */	
	@Scriptable
	public MapSchematic[] removeSelectMapDialog()
	{
		// Cancel returns null; otherwise the dialog's selection is returned unchanged.
		RemoveMapItemDialog dialog = new RemoveMapItemDialog(this);
		
		if(dialog.isCanceled())
		{
			return null;
		}
		
		MapSchematic[] mapFrames = null;
		mapFrames = dialog.getSelectedMapSchematic();
		return mapFrames;
	}	
	
	/** Display the passed in manager on the map that shows the dependent manager, or on a new map if there is none.
	 * If that map already has a glyph of the same class type as the passed in manager then the map of that glyph is
	 * replaced by the new manager.
	 */
    @SuppressWarnings("unchecked")
	@Scriptable
	public void displayManager(Manager dependentManager, Manager manager)
	{				
		// map stays null when no dependent manager is given or when showing it yields no map.
		MapSchematic map = null;
		if(dependentManager != null)
		{
			map = displayManager(dependentManager);
		}
		
        // A manager that is not a map object, or has no glyph class, is ignored, even though the
        // dependent manager may already be displayed.
        if(!(manager instanceof MapObjectInterface))
        {
            return;
        }
		
        Class glyphClass = MapGlyphFactory.getGlyphClassFor((MapObjectInterface)manager);
		if(glyphClass == null)
		{
			return;
		}
			
		// With no map from the dependent a new one is made; otherwise any glyph of the same class
		// is removed first, so this path leaves one manager of that glyph type on the map.
		if(map == null)
		{
			map = createMapSchematic(null);
		}
		else
		{	
			MapGlyph existingGlyph = map.getMapPanel().findGlyphOfClass(glyphClass.getName());
			if(existingGlyph != null)
			{
				map.removeManagerMap(existingGlyph.getMap());
			}
		}

		// After adding, the map is repainted and activated.
		map.addManagerMap((MapObjectInterface)manager);
		map.paintMap();
		map.activate();
	}
	
    /** Display the passed in manager. A new map is created if there are no maps, the active map is reused
     * if it is compatible with the manager, otherwise the user is asked to select a map.
     * Returns null if no map was selected.
     */
    @SuppressWarnings("unchecked")
    @Scriptable
    public MapSchematic displayManager(Manager manager)
	{		
        // Returns null for managers that are not map objects or have no glyph class, before any
        // map is created or any dialog is shown.
        if(!(manager instanceof MapObjectInterface))
        {
            return null;
        }
        
        List maps = getMapSchematicList();
        MapSchematic map = null;        
        Class glyphClass = MapGlyphFactory.getGlyphClassFor((MapObjectInterface)manager);
        if(glyphClass == null)
            return null;
        
        List depMgrs = manager.getDependentManagers();
        
        // Order of choice: no maps at all creates a new one; otherwise the active map is used if
        // it accepts the manager and its dependents; otherwise the user picks.
        if(maps.size() == 0)
        {
            map = createMapSchematic(null);
        }
        else if(getActiveMapWindow() != null)
        {
             MapSchematic activeMap = getActiveMapWindow();
             
             if(activeMap.isManagerCompatible(manager, depMgrs))
                 map = activeMap;
        }    
    	
        if(map == null)
        {
            MapSchematic[] mapFrames = null;
            mapFrames = displaySelectMapDialog();
            // Cancel or an empty selection returns null; when several maps are selected only the
            // first is used.
            if(mapFrames == null || mapFrames.length == 0)
            {
                return null;
            }
            map = mapFrames[0];
        }
    	   
    	return displayManager(manager, map);               
    }     	
    
    @SuppressWarnings("unchecked")
	@Scriptable
	public MapSchematic displayManager(Manager manager, MapSchematic map)
    {  
    	// Precondition: manager must implement MapObjectInterface and map must not be null, since
    	// both are cast or used here without checks.
    	List depMgrs = manager.getDependentManagers();
    	if(depMgrs != null)
    	{	
    		for(int i = 0; i < depMgrs.size(); i++)
    		{
                Object obj = depMgrs.get(i);
    			// Each dependent that is a map object has its stale glyphs cleaned and is added
    			// only if the map does not already hold it, so repeated calls add no duplicates;
    			// other entries are skipped.
    			if(obj instanceof MapObjectInterface)
    			{    
                    map.cleanGlyphs((Manager)obj);
                    if(!map.containsMapObject((MapObjectInterface)obj))
                    {
                        map.addManagerMap((MapObjectInterface)obj);
                    }
    			}
    		}
    	}    	
    	
        // The manager itself is always cleaned and re-added, whether or not the map already held
        // it.
        map.cleanGlyphs(manager);
        map.addManagerMap((MapObjectInterface)manager);
        map.paintMap();
        map.activate();
        // Listeners hear of the map only after it has been painted and activated.
        updateActiveNodes(map);
    	return map;    
    }           	
	
    public void updateActiveNodes(Object frame)
    {    	    
        // Only MapWindow frames are reported; anything else, including null, is ignored.
        if(!(frame instanceof MapWindow))
            return;
        
        MapWindow map = (MapWindow)frame;
        
    	// Listeners are called one after another on the calling thread, in the order
    	// EventListenerList returns them.
    	EventListener[] listeners = _listenerList.getListeners(MapWindowActivatedListener.class);
    	for(int i = 0; i < listeners.length; i++)
    	{
    		((MapWindowActivatedListener)listeners[i]).mapWindowActivated(map);
    	}
    }

	public void removeManagerFromAllMaps(Manager manager) 
	{	
		// A manager that is not a map object cannot be on a map, so there is nothing to remove.
		if(!(manager instanceof MapObjectInterface))
			return;
		
		List<MapSchematic> maps = getMapSchematicList();
		// Every map is repainted, even one that never held the manager.
		for(int i = 0; i < maps.size(); i++)
		{
			MapSchematic map = maps.get(i);
			map.removeManagerMap((MapObjectInterface)manager);
			map.paintMap();
		}
	}
	
	/** Save all the modified managers in the Project
	 */	
	@Scriptable
	public void saveManagersAction()
	{
		// The dialog receives the current project and handles choosing and saving its modified
		// managers.
		new SaveManagersDialog(this, getCurrentProject()); 
	}

	@Scriptable
	public void saveAsAction()
	{
		// Like deleteAction, acts only on a selected manager node and takes the type from the
		// parent node's label.
		MutableTreeNode selectedNode = getProjectTree().getSelectedNode();
		if (selectedNode instanceof ManagerNode)
		{
			ManagerNode mgrNode = (ManagerNode) selectedNode;
			Manager mgr = mgrNode.getManager();
			String mgrType =  mgrNode.getParent().toString();
			saveManagerAs(mgr, mgrType);
		}	
	}	
	
	@Scriptable
	public void saveManagerAs(Manager mgr, String mgrType)
	{	
		// The lock is taken before the null check, so the finally block still releases it when mgr
		// is null or the dialog is canceled.
		if (!lockProject())
			return;		
		
		try
		{
			if(mgr == null)
				return;
			
			// Built through the protected factory method so a subclass can supply its own dialog;
			// setVisible waits here only when the dialog is modal.
			SaveAsDialog dialog = createSaveAsDialog(this, mgr, mgrType);
			dialog.setVisible(true);
			
			if(dialog.isCanceled())
				return;
			// Only a dialog that was not canceled leads to the save, done while the lock is still
			// held.
			saveManagerAs(dialog);
		}
		finally
		{
			unlockProject();
		}
	}
	
	/**
	 * Save the dialog's original manager with the name, description and file entered in the dialog.
	 * @param dialog the closed SaveAsDialog; nothing is done if null.
	 */
	protected void saveManagerAs(SaveAsDialog dialog)
	{	
		// Reads the file, name and description entered in the dialog and passes them with the
		// dialog's original manager to SaveManagerAsFactory.
		if(dialog == null)
		{
			return;
		}
		
		RmaFile file = dialog.getSaveAsFile();
		String name = dialog.getSaveAsName();
        String description = dialog.getSaveAsDescription();
		Manager mgr = dialog.getOriginalManager();        
		SaveManagerAsFactory.saveManagerAs(mgr, name, description, file);        
	}	
	
	/**
	 * Create the SaveAsDialog for the passed in manager.
	 * @param frame the owner of the dialog
	 * @param mgr the manager to save
	 * @param mgrType the type name of the manager
	 * @return the newly created SaveAsDialog
	 */
	protected SaveAsDialog createSaveAsDialog(Frame frame, Manager mgr, String mgrType)
	{
		// Override point for subclasses that need a different SaveAsDialog; the base version only
		// constructs one.
		SaveAsDialog dialog = new SaveAsDialog(frame, mgr, mgrType);
		return dialog;
	}	
	
	/** Displays the rename editor for the currently selected manager.
	 */	
	public void renameAction()
	{
		MutableTreeNode selectedNode = getProjectTree().getSelectedNode();
		if (selectedNode instanceof ManagerNode)
		{
			ManagerNode mgrNode = (ManagerNode) selectedNode;
			Manager mgr = mgrNode.getManager();
			String mgrType =  null;
			// The manager's own type is preferred; the parent node's label is the fallback when it
			// has none.
			if (mgr.getManagerType() != null)
			{
				mgrType = mgr.getManagerType();
			}
			else
			{
				mgrType = mgrNode.getParent().toString();
			}
			renameManager(mgr, mgrType);
		}	
	}	
		
	/** Displays the rename Dialog for the manager.
	 */			
	public void renameManager(Manager mgr, String mgrType)
	{
		// The null check comes before locking, so no lock is taken for a null manager.
		if (mgr == null)
			return;
		
		if (!lockProject())
			return;		
		
		try
		{
			// The lock stays held while the rename dialog is shown and is released in finally even
			// if the dialog throws.
			RenameDlg dlg = new RenameDlg(this, mgr, mgrType);
			dlg.setVisible(true);
		}		
		finally
		{
			unlockProject();
		}
	}
	
	public void setDefaultCursor()
	{
		// Hiding the glass pane gives the cursor and input back to the components underneath.
		Cursor cursor = Cursor.getDefaultCursor();
		getGlassPane().setCursor(cursor);
		getGlassPane().setVisible(false);
	}

	public void setWaitCursor()
	{
		// A visible glass pane covers the whole content pane, so the wait cursor shows anywhere in
		// the frame.
		Cursor cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		getGlassPane().setCursor(cursor);
		getGlassPane().setVisible(true);
	}
	
	   //-------------MessageTaker interface--------------------------------
	
    /* (non-Javadoc)
     * @see com.ixnebex.message.MessageTaker#addMessage(java.lang.String)
     */
    public void addMessage(String message) { getMessagesView().addMessage(message); }

    /* (non-Javadoc)
     * @see com.ixnebex.message.MessageTaker#addMessage(com.ixnebex.message.Message)
     */
    public void addMessage(Message message) { getMessagesView().addMessage(message); }

    /* (non-Javadoc)
     * @see com.ixnebex.message.MessageTaker#addMessage(java.lang.String, java.lang.String)
     */
    public void addMessage(String viewName, String message) { getMessagesView().addMessage(viewName, message); }
    
    /* (non-Javadoc)
     * @see com.ixnebex.message.MessageTaker#addMessage(java.lang.String, com.ixnebex.message.Message)
     */
    public void addMessage(String viewName, Message message) { getMessagesView().addMessage(viewName, message); }
    
    /* (non-Javadoc)
     * @see com.ixnebex.message.MessageTaker#addMessage(java.lang.String, java.lang.String, boolean)
     */
    public void addMessage(String viewName, String message, boolean showsProgress) { getMessagesView().addMessage(viewName, message, showsProgress); }
    
    /* (non-Javadoc)
     * @see com.ixnebex.message.MessageTaker#addMessage(java.lang.String, com.ixnebex.message.Message, boolean)
     */
    public void addMessage(String viewName, Message message, boolean showsProgress) { getMessagesView().addMessage(viewName, message, showsProgress); }
      
    
    /** Get the tabbed pane used by the Browser to display data.
     */	
	@Scriptable
    public JTabbedPane getTabbedPane()
    {
        // The same pane that toggleViewsMenu hides and shows.
        return this._projectTabPane;
    }


	@Scriptable
	public JFileChooser getFileChooser(String startPath) 
	{
		// A null start uses _lastDirectory, which may itself still be null; JFileChooser then
		// opens at the user's default directory.
		if(startPath == null)
		{
			startPath = _lastDirectory;
		}
		return new JFileChooser(startPath); 
	}	
	
	/** Return the last directory visited in a file chooser dialog.
	 * If no path has yet been visited then the file system's default directory is returned.
	 */
	public String getLastDirectory() 
	{
		// Filled once on the first call: the file system view's default directory, or the
		// user.home property when that is null; later calls return the stored value.
		if (_lastDirectory == null)
		{			
			File f = FileSystemView.getFileSystemView().getDefaultDirectory();
			
			if (f != null)
				_lastDirectory = f.getAbsolutePath();
			else
				_lastDirectory = System.getProperty("user.home");
		}
		
		return _lastDirectory;
	}
	
}
