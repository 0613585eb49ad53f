/*
 * Main application window that ties the project lifecycle to the Swing user interface: it creates,
 * opens, saves and closes the current project and keeps the desktop, menus, maps and layouts in
 * step with it. User actions such as openProjectAction and closeProjectAction gather input through
 * file choosers and dialogs, then pass it to projectOpen, saveProjectAction and setProject, where
 * the real work happens. The current project is held in Project's static current-project slot
 * rather than in a field here, so every method reads it again through getCurrentProject. Closing
 * runs in a fixed order: closeable windows may veto first, then unsaved data is resolved, then the
 * layout is saved before the windows close and setProject(null) detaches the project.
 */
package com.ixnebex.client;
import com.ixnebex.editors.DataEditor;
import com.ixnebex.editors.InternalPanelEditor;
import com.ixnebex.editors.ProjectEditor;
import com.ixnebex.editors.TextEditor;
import com.ixnebex.editors.WindowSelector;
import com.ixnebex.event.CommandListener;
import com.ixnebex.event.LayoutManagerListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.factories.NewProjectFactory;
import com.ixnebex.factories.SaveProjectAsFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.map.DispalyCoordinateSystem;
import com.ixnebex.message.MessageTaker;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectFileListener;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.model.SaveAsProjectCmd;
import com.ixnebex.ui.BrowserJTabbedPane;
import com.ixnebex.ui.BrowserToolBar;
import com.ixnebex.ui.EditorMenuItem;
import com.ixnebex.ui.FilesTab;
import com.ixnebex.ui.ProjectMenuItem;
import com.ixnebex.ui.ProjectTab;
import com.ixnebex.ui.SaveManagersDialog;
import com.ixnebex.ui.StartupScreen;
import com.ixnebex.util.I18n;
import hec.lang.annotation.Scriptable;
import hec.map.ModeDrawingAttributeSet;
import hec.map.appInterface.MapApplicationFrame;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.prefs.Preferences;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import rma.swing.ClosableDialog;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * The listener interfaces let the current project call back into this frame; setProject registers
 * the frame as the new project's map listener and message taker.
 */
public class BrowserFrame extends RmaJFrame implements 
	MapApplicationFrame, CommandListener, MessageTaker, ProjectMapListener,
	LayoutManagerListener
{
	private BrowserToolBar _toolbar;

	private BrowserDesktop _desktop;

	protected JSplitPane _verticalSplitter;

	private BrowserJTabbedPane _projectTabPane;

	private ProjectTab _projectTab;

	private BrowserAction _openProjectAction;

	private JCheckBoxMenuItem _showTreesMenu;

	private JCheckBoxMenuItem _englishUnitSysMenu;

	private JCheckBoxMenuItem _siUnitSysMenu;

	/**
	 * Attached to every EditorMenuItem that addEditorToDesktop adds to the select-window menu.
	 */
	protected ActionListener _actionListener;

	/**
	 * Starting folder for the file choosers; it is set from the chosen file's parent in
	 * openFileAction and from the project file's parent in setProject.
	 */
	private String _lastDirectory;

	protected JSplitPane _horizontalSplitter2;

    /**
     * setProject detaches this from the old project and attaches it to the new one, so layout
     * events always follow the current project.
     */
    private LayoutManager _layoutManager;
	
	/**
	 * addEditorToDesktop refreshes this only when it is non-null and visible.
	 */
	private WindowSelector _windowSelector;
	
	/**
	 * Default splitter fractions are set first and the saved divider locations are applied after
	 * them, so stored values override the 0.8, 0.2 and 1.0 defaults. A fraction of 1.0 moves the
	 * project tab's divider to the far end. The startup screen appears only when a frame is
	 * displayed, no last project was loaded, and ShowStartupScreen is true (its default is false).
	 */
	protected void frameOpening()
	{
		_horizontalSplitter2.setDividerLocation(0.8);
		_verticalSplitter.setDividerLocation(.2);
		_projectTab.getSplitter().setDividerLocation(1.);

		getPreferences().setDividerLocations();
		
		Preferences prefs = getPreferences().getNode("GeneralOptions");
		boolean showToolTips = prefs.getBoolean("ShowToolTips", true);
		// Tool tips are only ever switched off here; a true setting leaves the shared
		// ToolTipManager unchanged.
		if (!showToolTips)
		{
			ToolTipManager.sharedInstance().setEnabled(false);
		}
		
		if (!Browser.isNoFrameDisplayed())
		{
			if(!loadLastProject())
			{
				boolean showStartScreen = 
					prefs.getBoolean("ShowStartupScreen", false);
				if(showStartScreen)
				{
					new StartupScreen(this);
				}
			}
		}
	}

	private void setToolBarGroupVisible(String name, boolean visible)
	{
		_toolbar.setToolBarGroupVisible(name, visible);
	}

	/**
	 * Looks up the factory registered for the project label and falls back to a
	 * NewBrowserProjectFactory seeded with the current project. A canceled dialog returns with
	 * nothing saved; otherwise the dialog's new object becomes the destination project.
	 */
	public void saveProjectAsAction()
	{
		Project project = getCurrentProject();

		NewProjectFactory factory = 
			(NewProjectFactory)NewObjectFactoryList.getFactoryFor(
					Browser.getBrowser().getProjectLabel());
		if(factory == null)
		{
			factory = new NewBrowserProjectFactory(project);
		}
		NewObjectDialog dialog = new NewObjectDialog(this, factory);
		String title = 
			BrowserI18n.getI18n("BrowserFrame.SaveProjectAsMenu").format(
					Browser.getBrowser().getProjectLabel());
		dialog.setTitle(title);

		dialog.setVisible(true);
		if(dialog.isCanceled())
		{
			return;
		}
		Project saveAsProject = (Project) dialog.getNewObject();
		saveProjectAs(project, saveAsProject);
	}
	/**
	 * Delegates to whatever command SaveProjectAsFactory returns for this pair; when no command is
	 * returned, the call does nothing.
	 */
	public void saveProjectAs(Project src, Project dest)
	{
		SaveAsProjectCmd cmd = SaveProjectAsFactory.getCommand(src, dest);
		if(cmd != null)
		{
			cmd.saveProjectAs(src, dest);
		}
	}
	
	/**
	 * Saves only the managers the project reports as modified, calling saveData on each in list
	 * order; the project file itself is not written here.
	 */
	public void saveAllAction()
	{
		Project project = getCurrentProject();
		List<Manager> managers = project.getModifiedManagers();
		for (int i = 0; i < managers.size(); i++)
		{
			Manager mgr = managers.get(i);
			mgr.saveData();
		}
	}
	
	public Project getCurrentProject()
	{
		return Project.getCurrentProject();
	}
	
	/**
	 * Returns true and does nothing when there is no real project, so callers treat that case as
	 * success. Otherwise it gets a file if none is set, secures the lock when locking is on, saves
	 * modified editor forms, writes the project, and finally clears the modified flag; any false
	 * return means the save stopped at that step.
	 */
	public boolean saveProjectAction()
	{
		Project project = getCurrentProject();
		if (project == null || project == Project.getNoProject())
		{
			return true;
		}
		else
		{
			File projectFile = project.getProjectFile();
			if (projectFile == null)
			{
				// The chooser is subclassed so that choosing an existing file needs confirmation;
				// answering No leaves the dialog open because approveSelection is not passed on to
				// the superclass.
				JFileChooser chooser = new JFileChooser(_lastDirectory)
				{
					@Override
					public void approveSelection()
					{
						File f = getSelectedFile();
						if(f == null)
						{
							super.approveSelection();
							return;
						}
						if(f.exists())
						{
							int opt = JOptionPane.showConfirmDialog(BrowserFrame.this,
							"<html>Project file <b>" + f.getName() + "</b> already exists.<br>Overwrite this file?",
							"File Exists", JOptionPane.YES_NO_OPTION);
							// 0 is JOptionPane.YES_OPTION.
							if(opt == 0)
							{
								super.approveSelection();
							}
						}
						else
						{
							super.approveSelection();
						}
						
					}

				};
				I18n projectInfo = ProjectI18n
						.getI18n("Project.ProjectExtension");
				chooser.setFileFilter(new rma.util.RMAFilenameFilter(projectInfo
						.getText(), projectInfo.getToolTipText()));
				chooser.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
				chooser.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
				I18n titleInfo = BrowserI18n.getI18n("BrowserFrame.SaveProjectDialog");
				chooser.setDialogTitle(titleInfo.getText());

				int opt = chooser.showSaveDialog(this);
				if (opt == javax.swing.JFileChooser.APPROVE_OPTION)
				{
					File f = chooser.getSelectedFile();
					if (f == null)
					{
						return false;
					}
					
					// The path is passed through the file manager, so the project holds the file
					// object the manager returns rather than the raw chooser File.
					project.setProjectFile(FileManagerImpl.getFileManager()
							.getFile(f.getAbsolutePath()));
				}
			}
			// The lock is attempted and then checked again, because lockFile may fail; when
			// locking is on and the lock is still missing, the save is refused after a warning.
			if(Browser.getBrowser().useFileLocking() && !project.isLocked())
			{
				project.lockFile();
			}
			if (!project.isLocked() && Browser.getBrowser().useFileLocking())
			{
				Object[] args = {project.getName(),
					Browser.getBrowser().getProjectLabel()};
				String msg = 
					BrowserI18n.getI18n("Browser.ProjectFailedToLockMessage").
					format(args);
				JOptionPane.showMessageDialog(this, msg, "", 
						JOptionPane.WARNING_MESSAGE);
System.out.println("saveProjectAction:can't save. Project isn't locked.");	
				return false;
			}
			
			// Unsaved internal editor forms are written before the project file, and a failed form
			// save aborts the whole project save.
			JInternalFrame[] iframes = getDesktop().getAllFrames();
			for (int i = 0; i < iframes.length; i++)
			{
				if(iframes[i] instanceof InternalPanelEditor)
				{
					InternalPanelEditor editor = (InternalPanelEditor)iframes[i];
					if(editor.isModified())
					{
						if(!editor.saveForm())
						{
							return false;
						}
					}
				}
			}
			
			if (!project.saveProject())
			{
				JOptionPane.showMessageDialog(this,
						"Error saving project file "
								+ project.getProjectFile().getPath(),
						"Error during save", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			Object[] args = {project.getName(),
				Browser.getBrowser().getProjectLabel()};
			getMessagesView().addMessage(BrowserI18n.getI18n("Browser.ProjectSavedMessage").
				format(args));
			// The reload menu entry for this project is enabled only once the project file exists
			// on disk.
			ProjectMenuItem menuItem = getProjectMenuFor(project);
			if(menuItem != null)
			{
				menuItem.setEnabled(project.getProjectFile().exists());
			}
			setModified(false);
		}
		return true;
    }

	/**
	 * Limits the chooser to the browser's project extension, with the all-files filter removed.
	 * The dialog title comes from the open action's Name with every period removed, so "Open
	 * Project..." becomes "Open Project".
	 */
	public void openProjectAction()
	{
		JFileChooser fileChooser = getFileChooser(_lastDirectory);
		fileChooser.setFileFilter(new RMAFilenameFilter(Browser.getBrowser().getProjectFileExtension(),
                Browser.getBrowser().getProjectFileExtensionDescription()));
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		String title = (String)_openProjectAction.getValue("Name");
		title = RMAIO.removeChar(title, '.');
		fileChooser.setDialogTitle(title);
		
		// The shortcuts accessory is added only when a subclass returns true from usesShortcuts.
		if(usesShortcuts())
		{
			ProjectLocationAccessory shortcuts = 
				new ProjectLocationAccessory(fileChooser);
			fileChooser.setAccessory(shortcuts);
		}

		int rv = fileChooser.showOpenDialog(this);

		if (rv != JFileChooser.APPROVE_OPTION)
		{
			return;
		}

		File selectedProjectFile = fileChooser.getSelectedFile();
		if (selectedProjectFile == null)
		{
			return;
		}
		// The selection is passed through the file manager, and projectOpen receives the absolute
		// path of the file it returns.
		RmaFile f = FileManagerImpl.getFileManager().getFile(
				selectedProjectFile.getAbsolutePath());
		projectOpen(f.getAbsolutePath());
	}

	/**
	 * Returns false by default; a subclass overrides it to add the project location accessory to
	 * the open dialog.
	 */
	public boolean usesShortcuts()
	{
		return false;
	}
	
	/**
	 * A veto from a listener stops the close before any window is touched. The close itself runs
	 * on the event dispatch thread: called from another thread, it waits through invokeAndWait,
	 * and a one-element array carries the result out of the anonymous Runnable. If the wait is
	 * interrupted or the Runnable throws, the result stays false; an interrupt also restores the
	 * thread's interrupt flag.
	 */
	@Scriptable
	public boolean closeProjectAction()
	{
		if (didListenerVetoProjectEvent(1))
		{
		    return false;
		}
		final boolean retval[] = {false};
		Runnable runnable = new Runnable()
	    {
			@Override
			public void run()
			{
				Project project = getCurrentProject();
				retval[0] = closeProjectAction(project);
			}
	    };
		
	    if(SwingUtilities.isEventDispatchThread())
	    {
	    	runnable.run();
	    }
	    else
	    {
	    	try
	        {
	            SwingUtilities.invokeAndWait(runnable);
	        }
	        catch(InterruptedException e)
	        {
	            e.printStackTrace();
	            Thread.currentThread().interrupt();
	        }
	        catch(InvocationTargetException e)
	        {
	        	e.printStackTrace();
	        }
	    }
	    return retval[0];
	}
	
	@Scriptable
	public boolean closeProjectAction(Project project)
	{
		if(project == null || project == Project.getNoProject())
		{
			return true;
		}
		
		if (!closeCloseableWindows())
		{
		    return false;
		}
		
		if(!askSaveProjectAndManagers(project))
		{
			return false;
		}
		
		saveDefaultLayoutAction();
		
		closeAllWindows();
		setProject(null);
		return true;
	}
	
	/**
	 * Returns false to cancel the close and true to let it continue. When askUserToSaveProject
	 * returns true, a SaveManagersDialog is shown first, and canceling it cancels the close.
	 */
	protected boolean askSaveProjectAndManagers(Project project)
	{
		if(askUserToSaveProject())
		{
			SaveManagersDialog smdialog = 
				new SaveManagersDialog(this, getCurrentProject());
			if(smdialog.isCanceled())
			{
				return false;
			}		
		}
		
		// Looks for changes in the managers, the project and the tab pane; the tab pane is saved
		// before any prompt is shown.
		if (project.getModifiedManagers().size() > 0 || project.isModified() || 
			_projectTabPane.isModified())
		{
			// opt starts at 0, which equals JOptionPane.YES_OPTION, so when no prompt is shown the
			// project is saved as if the user had answered Yes.
			int opt = 0;
			
			_projectTabPane.save();
			
			if(askUserToSaveProject())
			{
				Object[] args = {project.getName(),
					Browser.getBrowser().getProjectLabel()};
				opt = JOptionPane.showConfirmDialog(this,
						BrowserI18n.getI18n("Browser.ProjectChangedMessage").format(args), 
						BrowserI18n.getI18n("Browser.SaveChangesMessage").getText(),
						JOptionPane.YES_NO_CANCEL_OPTION);
			}
			if (opt == JOptionPane.YES_OPTION)
			{
		    	// If the save fails, the user is asked again: Yes (0) continues the close without
		    	// the save, and No cancels it.
		    	if(!saveProjectAction())
				{
					Object[] args = {project.getName(),
						Browser.getBrowser().getProjectLabel()};

					int opt2 = JOptionPane.showConfirmDialog(this,
							BrowserI18n.getI18n("Browser.Project.Msg").
							format(args),
						BrowserI18n.getI18n("Browser.ProjectSaveFailed.Msg.Title").getText(),
						JOptionPane.YES_NO_OPTION);
					if(opt2 == 0)
					{
						return true;
					}
					return false;
				}
			}
		    else if (opt == JOptionPane.CANCEL_OPTION)
		    {
		    	return false;
		    }
		}
		return true;
	}
	
	/**
	 * Every ClosableDialog among the open frames, open dialogs and desktop internal frames gets a
	 * chance to close itself. The first one whose closeDialog returns false ends the scan, and the
	 * windows after it are not asked.
	 */
	protected boolean closeCloseableWindows()
	{
		//give all closeable windows a chance to veto this event.
	    List<RmaJFrame> frames = RmaJFrame.getOpenWindows();
	    for (int i = 0; i < frames.size(); i++)
	    {
	        RmaJFrame frame = (RmaJFrame) frames.get(i);
	        if (frame instanceof ClosableDialog)
	        {
	            if (!((ClosableDialog)frame).closeDialog())
	            {
	                return false;
	            }
	        }
	    }
	    
	    List<RmaJDialog> dialogs = RmaJDialog.getOpenWindows();
	    for (int i = 0; i < dialogs.size(); i++)
	    {
	        RmaJDialog dialog = (RmaJDialog) dialogs.get(i);
	        if (dialog instanceof ClosableDialog)
	        {
	            if (!((ClosableDialog)dialog).closeDialog())
	            {
	                return false;
	            }
	        }
	    }
	    
	    JInternalFrame[] iframes = getDesktop().getAllFrames();
		for (int i = 0; i < iframes.length; i++)
		{
			if(iframes[i] instanceof ClosableDialog)
			{
	            if (!((ClosableDialog)iframes[i]).closeDialog())
	            {
	                return false;
	            }
			}
		}
		return true;
	}
	
	/**
	 * Reads the GeneralOptions AskToSaveProject setting, whose default is true, and returns the
	 * opposite value.
	 */
	public boolean askUserToSaveProject()
	{
		BrowserPreferences bPrefs = Browser.getBrowserFrame().getPreferences();
		Preferences prefs = bPrefs.getNode("GeneralOptions");
		return !prefs.getBoolean("AskToSaveProject", true);
	}
    
	public void newProjectAction()
	{
        newProjectAction(null);
	}
	
    /**
     * The no-argument overload passes null as the starting directory; the factory receives it
     * before the dialog is shown.
     */
    public void newProjectAction(String startDir)
    {
        NewProjectFactory factory = 
            (NewProjectFactory) NewObjectFactoryList.getFactoryFor(
                    Browser.getBrowser().getProjectLabel());
        factory.setStartingDirectory(startDir);
        NewObjectDialog dialog = new NewObjectDialog(this, factory);

        dialog.setVisible(true);
    }
	
	/**
	 * Central switch point for the current project, where null means no project. Listeners move
	 * from the old project to the new one, and the new project's file is loaded before the static
	 * current-project slot is set. The coordinate system, layouts, windows, title, menus, maps and
	 * auto-save are then reset, and the modified flags are cleared near the end so the rebuild
	 * does not leave the project marked as changed.
	 */
	public void setProject(Project newProject)
	{
		Project proj = Project.getCurrentProject();
		// The placeholder project never has listeners attached, so only a real project is
		// detached.
		if (proj != null && !proj.isNoProject())
	    {
	        proj.removeProjectMapListener(this);
	        _layoutManager.removeLayoutManagerListener(proj);
	    }
		
		if(newProject != null)
		{
		    newProject.addProjectMapListener(this);
			newProject.loadProjectFile();
		}
		Project.setCurrentProject(newProject);
		if(newProject != null)
		{
			ModeDrawingAttributeSet.workspaceOpening();
		}
		
		// The display coordinate system follows the new project and is cleared to null when there
		// is no project.
		DispalyCoordinateSystem.getDefault().setCoordinateReferenceSystem(newProject != null ? newProject.getCoordinateReferenceSystem() : null);
		
	    _layoutManager.loadLayoutList(newProject);
        _layoutManager.addLayoutManagerListener(newProject);
        
		// The files tab is refilled only when it is the selected tab.
		FilesTab ft = getFilesTab();
		if(getFilesTab() != null && 
				getTabbedPane().getSelectedComponent() == ft)
		{
			ft.fillPanel(getCurrentProject());
		}
		
		getLayoutManager().loadLayoutList(newProject);

		JMenu restoreLayoutMenu = getRestoreLayoutMenu();
		restoreLayoutMenu.removeAll();

		// Open windows close after the restore-layout menu is emptied and before it is refilled
		// from the new project's layouts.
		closeOpenWindows();
		
		if(newProject != null)
		{
			newProject.setMessageTaker(this);

			String title = newProject.getName();
			if (newProject.isReadOnly())
			{
				title = title + " " + getReadOnlyTitlePart();
			}
			setTitle(title);

			File f = newProject.getProjectFile();
			if(f != null)
			{
				_lastDirectory = f.getParent();
			}
			// The placeholder project gets no reload menu entry.
			if (newProject != Project.getNoProject())
			{
				addReloadProjectMenu(
					newProject.getName(),
					newProject.getProjectFile().getAbsolutePath());
			}
			//fill the restore layout menu
            List<String> layoutNames = newProject.getLayoutList();
            // Each layout menu item is given its index in the project's layout list.
            for(int i = 0; i < layoutNames.size(); i++)
            {
                addLayoutMenuItem(layoutNames.get(i), i);
            }
            
            // A default map window opens unless a default layout exists and layout restoring is
            // turned on.
            if (shouldOpenDefaultMapWindow())
            {
            	createMapSchematic(null);
            }
		}
		else
		{
			setTitle(Project.getNoProject().getName());
		}
		BrowserAction.setHasProject(
				Project.getCurrentProject() != Project.getNoProject());
		// Every existing map schematic is reset against the new project, which may be null.
		List<MapSchematic> maps = getMapSchematicList();
		for(int i = 0; i < maps.size(); i++)
		{
			Object obj = maps.get(i);
			resetMaps(newProject, (MapSchematic)obj);
		}
		expandTrees();
		
		if(newProject != null)
		{
			newProject.setModified(false);
		}
		
		Preferences prefs = getPreferences().getNode("GeneralOptions");
		// The auto-save interval is read again from preferences on every project change; its
		// default is 0.
		int saveInterval = prefs.getInt("AutoSaveInterval", 0);
		ProjectAutoSaver.getInstance().setSaveInterval(saveInterval);
		
        if (newProject != null)
        {
            //mark the project's unit system in the unit system menus
            int prjUnitSys = newProject.getUnitSystem();
            // Unit system 1 adds the watershed suffix to the English menu label and 2 adds it to
            // the SI label; any other value shows both plain labels. In case 1 the view menu is
            // built first if the menus do not exist yet.
            if (prjUnitSys == 1)
            {
                if (null == _englishUnitSysMenu)
                    buildViewMenu(); // initializes the unit system menus
                _englishUnitSysMenu.setText(
                    BrowserI18n.getI18n("BrowserFrame.EnglishUnitSystemMenu").getText() +
                    BrowserI18n.getI18n("BrowserFrame.WatershedUnitSystem").getText());
                _siUnitSysMenu.setText(
                    BrowserI18n.getI18n("BrowserFrame.SIUnitSystemMenu").getText());
            }
            else if (prjUnitSys == 2)
            {
                _englishUnitSysMenu.setText(
                    BrowserI18n.getI18n("BrowserFrame.EnglishUnitSystemMenu").getText());
                _siUnitSysMenu.setText(
                    BrowserI18n.getI18n("BrowserFrame.SIUnitSystemMenu").getText() +
                    BrowserI18n.getI18n("BrowserFrame.WatershedUnitSystem").getText());
            }
            else
            {
                _siUnitSysMenu.setText(
                    BrowserI18n.getI18n("BrowserFrame.SIUnitSystemMenu").getText());
                _englishUnitSysMenu.setText(
                    BrowserI18n.getI18n("BrowserFrame.EnglishUnitSystemMenu").getText());
            }
        }
        
        // Default layout restoring is skipped in safe mode.
        if (!Browser.getBrowser().isSafeMode())
        {
        	restoreDefaultLayoutAction();
        }
        
        getMapSchematicList();
        // A real project opened read-only shows a notice and gets a ProjectFileListener on its
        // lock file.
        if(newProject != null && !newProject.isNoProject() && 
        		newProject.isReadOnly())
        {
        	JOptionPane.showMessageDialog(this, 
        			BrowserI18n.getI18n("Browser.ProjectReadOnlyMessage"). 
        				format(Browser.getBrowser().getProjectLabel()));
        	//watch the project's lock file
        	FileManagerImpl.getFileManager().addFileListener(
        			newProject.getLockFile(), 
        			new ProjectFileListener(newProject));
        }
        if(_projectTabPane != null)
		{
			_projectTabPane.setModified(false);
		}
    }
	
	protected void expandTrees()
	{
	    getProjectTab().getProjectTree().expandAll();
	}
	
	protected boolean shouldOpenDefaultMapWindow()
	{
		// Returns false only when a default layout exists and it should be restored.
		return !(hasDefaultLayout() && shouldRestoreLayout());
	}
	
	/**
	 * Hides, without disposing, only those frames and dialogs marked system-closable, then closes
	 * every internal frame on the desktop. When an internal frame vetoes, the veto is printed and
	 * the loop moves on to the next frame.
	 */
	@Scriptable
	protected void closeOpenWindows()
	{
		List<RmaJDialog> l = RmaJDialog.getOpenWindows();
		for(int i = 0; i < l.size(); i++)
		{
			RmaJDialog dialog = l.get(i);
	        if (dialog.isSystemClosable())
	        {
			    dialog.setVisible(false);
	        }
		}
		
		List<RmaJFrame> ll = RmaJFrame.getOpenWindows();
		for(int i = 0; i < ll.size(); i++)
		{
			RmaJFrame frame = ll.get(i);
            if (frame.isSystemClosable())
            {
			    frame.setVisible(false);
            }
		}

		JInternalFrame[] frames = _desktop.getAllFrames();
		for (int i = 0; i < frames.length; i++)
		{
			try
			{
				frames[i].setClosed(true);
			}
			catch(PropertyVetoException e)
			{
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
		}
	}
	   
	/**
	 * Accepts any file type; the folder of the chosen file is remembered for the next chooser.
	 */
	public void openFileAction()
	{
		JFileChooser fileChooser = getFileChooser(_lastDirectory);
		fileChooser.setAcceptAllFileFilterUsed(true);
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		int rv = fileChooser.showOpenDialog(this);
		if (rv != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		
		File selectedFile = fileChooser.getSelectedFile();
		if(selectedFile == null)
		{
			return;
		}
		_lastDirectory = selectedFile.getParent();
		openFile(selectedFile);
	}
	
	/**
	 * A null array is ignored; each file goes through openFile, so a file that is already open
	 * only brings its existing editor forward.
	 */
	protected void openFiles(File[] files)
	{
		if(files == null)
		{
			return;
		}
		for(int i = 0; i < files.length; i++)
		{
			File f = files[i];
			openFile(f);
		}
	}
	
	public void openFile(File f)
	{
		openFile(f, true);
	}
	public void openFile(File f, boolean editable)
	{
		openFile(f, editable, null);
	}
	
	/**
	 * An editor already showing this file is restored from its icon or brought to the front
	 * instead of loading the file again. Otherwise an editor is chosen by file extension and
	 * loaded; it is made read-only whenever the file is not writable, whatever the editable
	 * argument says, and is then placed at 20,20 with size 470 by 410 on layer 1.
	 */
	public void openFile(File f, boolean editable, String title)
	{
		if(f == null)
		{
			return;
		}
		ProjectEditor editor = findOpenFileEditor(f);
		if(editor != null && !editor.isClosed())
		{
			if(editor.isIcon())
			{
				try
				{
					editor.setIcon(false);
				}
				catch (PropertyVetoException e1)
				{
			}
			}
			else
			{
				editor.toFront();
			}
		}
		else
		{
			String extension = 
				  rma.util.RMAIO.getFileExtension(f.getPath());
			editor = BrowserProject.getEditorForFileType(extension);
			editor.setFile(f);
			editor.load();
			
			if(!f.canWrite())
			{
				editable = false;
			}
			editor.setEditable(editable);
			editor.setBounds(20, 20, 470, 410);
			if (title != null)
			{
			    editor.setTitle(title);
			}
			addEditorToDesktop(editor, 1);
		}
	}
	
	/**
	 * The editor and its select-window menu item are added only the first time, so later calls
	 * just restore, show, raise and select it. Veto exceptions from de-iconifying or selecting are
	 * ignored.
	 */
	public void addEditorToDesktop(DataEditor editor, int layer)
	{
		if(editor == null)
		{
			return;
		}
		if(!getDesktop().containsEditor(editor))
		{
			getDesktop().setLayer(editor, layer);
			getDesktop().add(editor);

			EditorMenuItem menuItem = new EditorMenuItem(editor);
			menuItem.addActionListener(_actionListener);
			getSelectWindowMenu().add(menuItem);
		}
		if(editor.isIcon())
		{
			try
			{
				editor.setIcon(false);
			}
			catch (PropertyVetoException e){}
		}
		editor.setVisible(true);
		editor.toFront();
		try
		{
			editor.setSelected(true);
		}
		catch (PropertyVetoException e) {}
		if(_windowSelector != null && _windowSelector.isVisible())
		{
			_windowSelector.fillForm();
		}
	}

	/**
	 * Matches only TextEditor frames, comparing files with File.equals on their abstract paths,
	 * and returns the first match or null.
	 */
	public ProjectEditor findOpenFileEditor(File f)
	{
		if(f == null)
		{
			return null;
		}
		JInternalFrame[] allFrames = _desktop.getAllFrames();
		for(int i = 0; i < allFrames.length; i++)
		{
			if(allFrames[i] instanceof TextEditor)
			{
				TextEditor te = (TextEditor)allFrames[i];
				if(f.equals(te.getFile()))
				{
					return te;
				}
			}
		}
		return null;
	}
	
	/**
	 * Tree visibility follows the state of the show-trees check box.
	 */
	public void showTreesAction()
	{
		setTreesVisible(_showTreesMenu.isSelected());
	}
}
