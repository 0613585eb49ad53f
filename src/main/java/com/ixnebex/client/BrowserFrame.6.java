/*
 * Main Swing window of the browser application. It holds an internal desktop of editor and map
 * windows, a project tab pane on a vertical splitter, a message area on a second splitter, and a
 * status line. Menu and script actions are routed to the selected DataEditor. Map layers are
 * picked in a file chooser and then added through AddMapCommand while the project file is locked.
 * Projects open through a registered factory on the event thread, and shutdown saves preferences
 * before exiting. Shared state links the calls: _lastDirectory, set by addMaps, seeds the next
 * selectMaps, and _messagesPosition keeps the message divider position across hide and show.
 */
package com.ixnebex.client;
import com.ixnebex.commands.AddMapCommand;
import com.ixnebex.commands.RedoCommand;
import com.ixnebex.commands.UndoCommand;
import com.ixnebex.editors.DataEditor;
import com.ixnebex.event.CommandListener;
import com.ixnebex.event.LayoutManagerListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.event.ProjectVetoException;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.factories.NewProjectFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.map.SelectedMapsList;
import com.ixnebex.message.MessageTaker;
import com.ixnebex.message.MessagesArea;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectWrapper;
import com.ixnebex.ui.BrowserJTabbedPane;
import com.ixnebex.ui.OpenObjectDialog;

import hec.dssgui.ListSelection;
import hec.lang.annotation.Scriptable;
import hec.map.ButtonGifStrings;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.appInterface.MapApplicationModule;
import java.awt.Desktop;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import rma.swing.RmaJFrame;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class BrowserFrame extends RmaJFrame implements MapApplicationFrame, CommandListener, MessageTaker,
		ProjectMapListener, LayoutManagerListener
{
	
	/**
	 * Internal desktop whose frames addMapTool searches by title and whose selected frame decides
	 * the active editor.
	 */
	private BrowserDesktop _desktop;
	private JTextField _statusLine;

	/**
	 * Its left component is the project tab pane when trees are shown and null when hidden;
	 * setTreesVisible reads that null as the current state.
	 */
	protected JSplitPane _verticalSplitter;
	private BrowserJTabbedPane _projectTabPane;
	private MessagesArea _messagesArea;
	private JCheckBoxMenuItem _showTreesMenu;
	private JCheckBoxMenuItem _showMessagesMenu;
	private JCheckBoxMenuItem _showStatusMenu;
	/**
	 * Parent folder of the last map passed to addMaps, used as the chooser's starting folder by
	 * selectMaps(); it is null until a map has been added.
	 */
	private String _lastDirectory;

	/**
	 * Its right component is the messages area when shown and null when hidden.
	 */
	protected JSplitPane _horizontalSplitter2;
	/**
	 * Null until the messages area is first hidden; only messageArea is read back, and projectTab
	 * is always written as 0.
	 */
	private SplitterLocations _messagesPosition;

	/**
	 * Holder for two splitter divider positions.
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
	 * make the status bar visible/invisible
	 * 
	 * @see #setStatusVisible(boolean)
	 */
	public void showStatusAction()
	{
			setStatusVisible(_showStatusMenu.isSelected());
	}

	/**
	 * set the status bar visible/invisible
	 */
	public void setStatusVisible(boolean visible)
	{
		// The status line may not be built yet, so this returns early. Once it exists, the menu
		// item is read without a null check, so both must be created together.
		if (_statusLine == null)
			return;
		_statusLine.setVisible(visible);
		// The menu check is changed only when it differs, so a call coming from the menu itself
		// leaves it as it is.
		if (_showStatusMenu.isSelected() != visible)
			_showStatusMenu.setSelected(visible);
		// Re-lays out the frame so the other components take up or give back the status line's
		// space.
		this.invalidate();
		this.validate();
		this.repaint();
	}

	/**
	 * this method will add a map tool to the associated mapcomponent's
	 * mapToolPanelBar, first it looks in the desktop and retrieves the
	 * desktopwindow that has the mapcomponent if there isn't a mapcomponent,
	 * then the method returns false immediately;
	 * 
	 * @param bgs
	 *            the gifstrings describing the tool button
	 * @param mapSchematicTitle
	 *            the title to look under to find the mapcomponent to tell to
	 *            place the ToolButton on its mapToolPanel.
	 */
	public boolean addMapTool(ButtonGifStrings bgs, String mapSchematicTitle)
	{
		// The search uses exact title equality, and the first matching frame wins. The match is
		// cast to MapSchematic, so the title must belong to a map schematic window.
		JInternalFrame[] frames = _desktop.getAllFrames();
		JInternalFrame frame = null;
		if (bgs == null)
			return false;
		if (mapSchematicTitle == null)
			return false;
		boolean found = false;
		// The found flag is needed because frame still holds the last array element when the loop
		// ends without a match.
		for (int i = 0; i < frames.length; i++)
		{
			frame = frames[i];
			if (mapSchematicTitle.equals(frame.getTitle()))
			{
				found = true;
				break;
			}
		}
		if (found)
		{
			MapSchematic map = (MapSchematic) frame;
			return addMapTool(bgs, map.getMapPanel());
		}
		return false;
	}

	/**
	 * This method will add a ButtonGifStrings to the given map panel to be
	 * added as a toggle button (only one of the mutually exclusive buttons may
	 * be selected at a time.
	 * 
	 * @param bgs
	 *            The ButtonGifStrings object describes the button that you wish
	 *            to add to the map.
	 * @return a boolean denoting success of the method. false indicates that
	 *         the bgs was null or there was no map to add to. true indicates
	 *         that the button was added. This does not indicate success of
	 *         adding the button to the visible map.
	 */
	public boolean addMapTool(ButtonGifStrings bgs, MapPanel map)
	{
		if (bgs == null || map == null)
			return false;
		// A new toggle button is created on each call; removeMapTool identifies the button by its
		// ButtonGifStrings.
		map.getMapToolPanel().addToolButton(new JToggleButton(), bgs);

		return true;

	}

	public void removeMapTool(ButtonGifStrings tool, MapPanel map)
	{
		if (tool == null || map == null)
			return;
		map.getMapToolPanel().removeToolButton(tool);
	}

	/**
	 * set the map visible
	 */
	public void setMapVisible(boolean show, MapSchematic mapSchematic)
	{
		if (show)
		{
			if (mapSchematic == null)
				return;
			// Acts only when the schematic is hidden. It is added to the desktop first if it is
			// not already there, then shown, then restored from an icon.
			if (!mapSchematic.isVisible())
			{
				if (!getDesktop().containsEditor(mapSchematic))
					addEditorToDesktop(mapSchematic, 0);
				mapSchematic.setVisible(show);
				if (mapSchematic.isIcon())
				{
					try
					{
						mapSchematic.setIcon(false);
					}
					catch (PropertyVetoException pve)
					{
					}
				}
			}
		}
		else
		{
			if (mapSchematic == null)
				return;
			mapSchematic.setVisible(show);
		}
	}

	// /////////////////////////////////////////////////////
	//
	// Display area hide/show properties here
	//
	// /////////////////////////////////////////////////////

	/**
	 * make it visible or not
	 */
	public void setTreesVisible(boolean show)
	{
		// Uses the splitter's left component as the state, so repeated calls with the same value
		// change nothing. One-touch expand is turned on only while there are two sides to expand.
		if (show && _verticalSplitter.getLeftComponent() == null)
		{
			_verticalSplitter.setLeftComponent(_projectTabPane);
			_verticalSplitter.setOneTouchExpandable(true);
		}
		else if (!show && _verticalSplitter.getLeftComponent() != null)
		{
			_verticalSplitter.setLeftComponent(null);
			_verticalSplitter.setOneTouchExpandable(false);
		}
		// The menu item is null-checked because this can run before the menus are built.
		if (_showTreesMenu != null && _showTreesMenu.isSelected() != show)
		{
			_showTreesMenu.setSelected(show);
		}
	}

	/**
	 * make the message area visible/invisible
	 * 
	 * @see #setMessagesVisible(boolean)
	 */
	public void showMessagesAction()
	{
		setMessagesVisible(_showMessagesMenu.isSelected());
	}

	/**
	 * set the message area visible
	 */
	public void setMessagesVisible(boolean show)
	{		
		// When the area is shown again, the divider goes back to the position saved at the last
		// hide. Before any hide, the current position is kept.
		if (show && _horizontalSplitter2.getRightComponent() == null)
		{
			_horizontalSplitter2.setRightComponent(_messagesArea);
			_messagesArea.setVisible(true);
			if(_messagesPosition != null)
			{				
				_horizontalSplitter2.setDividerLocation(_messagesPosition.messageArea);
			}
		}
		else if (!show && _horizontalSplitter2.getRightComponent() != null)
		{			
			_horizontalSplitter2.setRightComponent(null);
			_messagesArea.setVisible(false);
			 // Remembers the divider location so the next show can restore it.
			 _messagesPosition = new SplitterLocations(0,_horizontalSplitter2.getDividerLocation());
		}
		if (_showMessagesMenu != null && _showMessagesMenu.isSelected() != show)
		{
			_showMessagesMenu.setSelected(show);
		}		
	}

	@Scriptable
	public void addMapAction()
	{
		addMap(getTopFrame());
	}

	@Scriptable
	public void removeMapAction()
	{
		removeMap();
	}

	@Scriptable
	public void newMapWindowAction()
	{
		List<MapSchematic> l = getMapSchematicList();
		// The name is the localized prefix plus the count plus one; with two existing schematics,
		// the new one ends in 3.
		createMapSchematic(BrowserI18n.getI18n("BrowserFrame.MapSchematic").getText() + (l.size() + 1));
	}

	@Scriptable
	public void tileWindowsAction()
	{
		_desktop.tile();
	}
	
	@Scriptable
	public void tileWindowsAction(JInternalFrame... frames)
	{
		_desktop.tile(frames);
	}

	@Scriptable
	public void cascadeWindowsAction()
	{
		_desktop.cascade();
	}

	@Scriptable
	public void dssvueAction()
	{
		dssvueAction(null);
	}

	@Scriptable
	public void dssvueAction(String fileName)
	{
		// Prefers the external HecDssVue.exe in the working directory. With no file it is opened
		// through java.awt.Desktop, otherwise it is run with the file as its argument. If the exe
		// is missing, or the launch throws, control falls through to the in-process viewer below.
		String dssVueExe = getDssVueExeFilename();
		// first try to launch the exe
		if (FileManagerImpl.getFileManager().fileExists(dssVueExe))
		{
			File file = new File(dssVueExe);
			if (fileName == null) {
				try
				{
					Desktop.getDesktop().open(file);
					return;
				}
				catch (IOException e)
				{
					System.out.println("dssvueAction:error opening " + dssVueExe + " Error:" + e);
				}
			}
			else
			{
				String[] args = { dssVueExe, fileName };
				try
				{
					Runtime.getRuntime().exec(args);
					return;
				}
				catch (IOException e)
				{
					System.out.println("dssvueAction:error launching " + dssVueExe + " Error:" + e);
				}
			}
		}
		ListSelection selectFrame = new ListSelection("HecDssVue",
				2, false, false);
		if (fileName != null)
		{
			RmaFile f = FileManagerImpl.getFileManager().getFile(fileName);
			// A directory is set as the viewer's browsing folder; anything else is opened as a DSS
			// file.
			if (f.isDirectory())
				selectFrame.setDirectory(f.getAbsolutePath());
			else
				selectFrame.openDSSFile(fileName);
		}
		selectFrame.setVisible(true);
	}

	private String getDssVueExeFilename()
	{
		return System.getProperty("user.dir") + File.separator + "HecDssVue.exe";
	}

	@Override
	public void setVisible(boolean b)
	{
		// The splash is brought forward and then closed only when the frame is shown, so it stays
		// up until the main window appears.
		super.setVisible(b);
		if (b)
		{
			SplashWindow.splashWindowToFront();
			SplashWindow.closeSplashWindow();
		}
	}

	protected boolean loadLastProject()
	{
		// Safe mode returns true without loading anything. Otherwise true means a reopen was
		// scheduled, and false means the preference is off or the reopen menu is empty.
		if (Browser.getBrowser().isSafeMode())
			return true;
		BrowserPreferences bPrefs = getPreferences();
		Preferences prefs = bPrefs.getNode("GeneralOptions");
		boolean loadLast = prefs.getBoolean("LoadLastProjectOnStartup", false);
		if (loadLast)
		{
			JMenu menu = getReopenMenu();
			if (menu.getMenuComponentCount() > 0)
			{
				// The first entry of the reopen menu is clicked later on the event thread, so the
				// open runs after the current startup work returns. doClick(0) uses no press
				// delay.
				final JMenuItem menuItem = (JMenuItem) menu.getMenuComponent(0);
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						menuItem.doClick(0);
					}
				});
				return true;
			}
		}
		return false;
	}


	@Scriptable
	public DataEditor getActiveEditor()
	{
		// Returns null when no frame is selected, because instanceof is false for null, or when
		// the selected frame is not a DataEditor.
		JInternalFrame f = _desktop.getSelectedFrame();
		if (!(f instanceof DataEditor))
			return null;
		return (DataEditor) f;
	}

	public BrowserDesktop getDesktop()
	{
		return _desktop;
	}

	
	private JScrollPane _desktopScrollPane;

	public JScrollPane getDesktopScrollPane()
	{
		return _desktopScrollPane;
	}

	protected boolean _shuttingDown;

	public boolean isShuttingDown()
	{
		return _shuttingDown;
	}

	/**
	 * this method will exit the browser with an exit code of 0.
	 */
	public void exitBrowserAction()
	{
		exitBrowserAction(0);
	}

	/**
	 * this method will exit the browser. The current project is closed first;
	 * if closing it is cancelled the browser stays open.
	 */
	@Scriptable
	public void exitBrowserAction(int exitCode)
	{
		// The whole exit runs later on the event thread. A real project is closed only when the
		// JVM may exit; if the close returns false, the browser stays open.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				Project project = getCurrentProject();
				if (!project.isNoProject() && Browser.canExitJVM())
				{
					// Set before the close so that isShuttingDown reports true while
					// closeProjectAction runs.
					_shuttingDown = true;
					if (!closeProjectAction())
						return;
				}
				// When the shutdown-thread flag is set, the frame is neither hidden nor shut down
				// here.
				if (!inShutdownThread())
				{
					setVisible(false);
					if (exitCode != 0)
						System.out.println("exitBrowserAction:exiting with " + exitCode);
					shutdown(exitCode);
				}
			}
		});

	}

	private boolean _runningShutdownThread;

	public boolean inShutdownThread()
	{
		return _runningShutdownThread;
	}

	protected void shutdown()
	{
		shutdown(0);
	}

	protected void shutdown(int exitCode)
	{
		// Clearing the current project, unlocking the single instance and calling System.exit all
		// happen only when the JVM may exit. Otherwise the method only saves preferences and
		// returns.
		if (Browser.canExitJVM())
			Project.setCurrentProject(Project.getNoProject());
		BrowserPreferences preferences = getPreferences();
		if (null != preferences)
		{
			preferences.saveSizeAndLocation();
			preferences.saveLastProjectsMenu();
			preferences.flush();
		}
		if (Browser.canExitJVM())
		{
			Browser browser = Browser.getBrowser();
			if (browser != null)
				browser.unlockSingleInstance();
			System.exit(exitCode);
		}
	}

	@Scriptable
	public void pageSetupAction()
	{
		// Like the cut, copy, paste and print actions below, this does nothing when no DataEditor
		// is selected.
		DataEditor pe = getActiveEditor();
		if (pe == null)
			return;
		pe.pageSetup();
	}

	@Scriptable
	public void printAction()
	{
		DataEditor pe = getActiveEditor();
		if (pe == null)
			return;
		pe.print();
	}

	@Scriptable
	public void cutAction()
	{
		DataEditor pe = getActiveEditor();
		if (pe == null)
			return;
		pe.cut();
	}

	@Scriptable
	public void copyAction()
	{
		DataEditor pe = getActiveEditor();
		if (pe == null)
			return;
		pe.copy();
	}

	@Scriptable
	public void pasteAction()
	{
		DataEditor pe = getActiveEditor();
		if (pe == null)
			return;
		pe.paste();
	}

	@Scriptable
	public void undoAction()
	{
		// The command object is created and dropped, so any work it does happens in its
		// constructor; redo follows the same pattern.
		new UndoCommand();
	}

	public void redoAction()
	{
		new RedoCommand();
	}

	/**
	 * The body is empty, so calls have no effect.
	 */
	@Deprecated
	public void addProjectType(ProjectWrapper wrapper)
	{
	}

	public void newObjectAction()
	{
		new NewObjectDialog(this);
	}

	public void openObjectAction()
	{
		new OpenObjectDialog(this);
	}
	
	public void projectOpen(String projectPath)
	{
		// Any listener veto stops the open after the error is posted. The factory is looked up by
		// the toString of a fresh NewBrowserProjectFactory, and nothing happens if none is
		// registered.
		if (didListenerVetoProjectEvent(0))
			return;
		final NewProjectFactory factory = (NewProjectFactory) NewObjectFactoryList
				.getFactoryFor(new NewBrowserProjectFactory().toString());
		if (factory != null)
		{
			// When the frame is visible, the open is only queued, so the finally block restores
			// the default cursor before the project actually opens.
			setWaitCursor();
			try
			{
				final RmaFile f = FileManagerImpl.getFileManager().getFile(projectPath);
				Runnable runner = new Runnable()
				{
					public void run()
					{
						setProgressVisible(true);
						
						Runnable run = new Runnable()
						{
							
							public void run()
							{
								factory.openProject(f);
								expandTrees();
								BrowserFrame.this.setProgressVisible(false);
								
							}
						};
						// When visible, the progress bar is shown in one event and the open runs
						// in a later one, giving Swing a chance to paint the bar first. When
						// hidden, both steps run at once on the caller's thread.
						if(BrowserFrame.this.isVisible())
						{
							SwingUtilities.invokeLater(run);
						}
						else
						{
							run.run();
						}
						
					}
				};
				
				if(this.isVisible())
				{
					SwingUtilities.invokeLater(runner);
				}else
				{
					runner.run();
				}
			}
			finally
			{				
				setDefaultCursor();
			}
		}
	}

	protected boolean didListenerVetoProjectEvent(int projectEventType)
	{
		try
		{
			// A veto arrives as ProjectVetoException and is turned into a true result after the
			// message is posted.
			Project.didListenerVetoProjectEvent(projectEventType);
			return false;
		}
		catch (ProjectVetoException e)
		{
			Browser.getBrowser().postError(e.getMessage(), "");
			return true;
		}
	}

	@Override
	public MapApplicationModule getCurrentModule()
	{
		// When this frame is active, the selected internal frame is cast to DataEditor without a
		// check. Otherwise the first active top-level frame that implements MapApplicationModule
		// is returned, or null if there is none.
		if (isActive())
		{
			DataEditor editor = (DataEditor) _desktop.getSelectedFrame();
			if (editor != null && editor.isVisible())
				return editor;
		}
		Frame[] frames = RmaJFrame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i] instanceof MapApplicationModule && frames[i].isActive())
				return (MapApplicationModule) frames[i];
		return null;
	}

	public SelectedMapsList selectMaps()
	{
		return selectMaps(_lastDirectory);
	}
	
	protected boolean getDefaultCopyMapsValue()
	{
		return false;
	}
	
	public SelectedMapsList selectMaps(String directory)
	{
		JFileChooser chooser = getFileChooser(directory);
		JPanel panel = new JPanel();

		// checkBox instance created here and accessed in inner classes
		// must be scoped as final
		final JCheckBox checkBox = BrowserI18n.getI18n("BrowserFrame.AddMapToProjectMsg").createJCheckBox();
		checkBox.setSelected(getDefaultCopyMapsValue());
		panel.add(checkBox);
		chooser.setAccessory(panel);

		List<FileFilter> mapFileFilters = getMapFileFilters();
		if (mapFileFilters != null)
			for (int i = 0; i < mapFileFilters.size(); i++)
			{
				chooser.addChoosableFileFilter(mapFileFilters.get(i));
			}
		// On each selection or folder change the checkbox is recomputed. It is cleared when the
		// path equals, or is relative to, the project's maps folder, and set otherwise or when
		// there is no project. For example, a file under <project>/maps clears it, and one in
		// another drive's folder sets it.
		chooser.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				JFileChooser jchooser = (JFileChooser) evt.getSource();
				File newFile = null;
				// These literals match JFileChooser's selected-file and directory-changed property
				// names.
				if ("SelectedFileChangedProperty".equals(evt.getPropertyName()))
					newFile = jchooser.getSelectedFile();
				else if ("directoryChanged".equals(evt.getPropertyName()))
					newFile = jchooser.getCurrentDirectory();
				else
					return;
				if (newFile == null)
					return;
				String filePath = newFile.getAbsolutePath();
				if (Project.getCurrentProject() == null || Project.getCurrentProject().isNoProject())
				{
					// since no proj they can't have any in project
					checkBox.setSelected(true);
					return;
				}
				// Builds the maps folder by appending "/maps" to the project directory.
				String projectMapPath = Project.getCurrentProject().getProjectDirectory().concat("/maps");
				if (RMAIO.pathsEqual(projectMapPath, filePath) || RMAIO.isRelativePathTo(projectMapPath, filePath))
				{
					checkBox.setSelected(false);
				}
				else
				{
					checkBox.setSelected(true);
				}
			}
		});
		chooser.setMultiSelectionEnabled(true);
		chooser.setAcceptAllFileFilterUsed(true);
		// Preselects the combined "all maps" filter while the accept-all filter stays available.
		if(mapFileFilters != null && mapFileFilters.size() > 0)
			chooser.setFileFilter(mapFileFilters.get(0));
		chooser.setDialogTitle(getMapLayerAddDialogTitle());
		int	opt = chooser.showOpenDialog(this);
		// A cancelled dialog gives an empty list with copy off, which addMaps treats as nothing to
		// add and returns false.
		if (opt != JFileChooser.APPROVE_OPTION)
			return new SelectedMapsList(new File[] {}, false);
		final File[] selectedMaps = chooser.getSelectedFiles();
		boolean copyMaps = checkBox.isSelected();
		return new SelectedMapsList(selectedMaps, copyMaps);
	}

	public List<FileFilter> getMapFileFilters()
	{
		List<FileFilter> mapFilters = new ArrayList<FileFilter>();
		String[] filters = null;
		// The Uses.FltMapFiles system property adds flt both to the combined filter and as its own
		// entry below.
		if(Boolean.getBoolean("Uses.FltMapFiles"))
			filters = new String[] { "dlg", "dxf", "shp", "img","dem", "asc", "flt","smrmp","net","sid", "osm", "vrt" };
		else
			filters = new String[] { "dlg", "dxf", "shp", "img","dem", "asc","smrmp","net","sid", "osm" , "vrt"};
		FileFilter allMaps = new RMAFilenameFilter(filters,BrowserI18n.getI18n("MapFilters.AllMaps").getText());
		mapFilters.add(allMaps);
		mapFilters.add(new RMAFilenameFilter("dlg", BrowserI18n.getI18n("MapFilter.UsgsDLG").getText()));
		mapFilters.add(new RMAFilenameFilter("dxf", BrowserI18n.getI18n("MapFilter.AutoCadDXF").getText()));
		mapFilters.add(new RMAFilenameFilter("shp", BrowserI18n.getI18n("MapFilter.ArcSHP").getText()));
		mapFilters.add(new RMAFilenameFilter(new String[] { "tif", "tiff" }, BrowserI18n.getI18n("MapFilter.GeoTIFF").getText()));
		mapFilters.add(new RMAFilenameFilter("img", BrowserI18n.getI18n("MapFilter.RasterIMG").getText()));
		mapFilters.add(new RMAFilenameFilter("dem", BrowserI18n.getI18n("MapFilter.UsgsDEM").getText()));
		mapFilters.add(new RMAFilenameFilter("asc", BrowserI18n.getI18n("MapFilter.ArcInfoDEM").getText()));
		if(Boolean.getBoolean("Uses.FltMapFiles"))
			mapFilters.add(new RMAFilenameFilter("flt", BrowserI18n.getI18n("MapFilter.ArcInfoFlt").getText()));
		mapFilters.add(new RMAFilenameFilter("smrmp", BrowserI18n.getI18n("MapFilter.SMRMP").getText()));
		mapFilters.add(new RMAFilenameFilter("net", BrowserI18n.getI18n("MapFilter.AsciiNetTin").getText()));
		mapFilters.add(new RMAFilenameFilter("sid", BrowserI18n.getI18n("MapFileter.MrSid").getText()));
		mapFilters.add(new RMAFilenameFilter("vrt", BrowserI18n.getI18n("MapFilter.VirtualVRT").getText()));
		mapFilters.add(new RMAFilenameFilter("osm",BrowserI18n.getI18n("MapFilter.OSM").getText()));
		return mapFilters;
	}

	/**
	 * this method will allow the user to select a map file, then the method
	 * will add it to the model, and to this window.
	 * 
	 * @param parent
	 *            window that this is linked to (in order for the fileChooser to
	 *            be linked to the parent)
	 */
	public boolean addMap(java.awt.Frame parent)
	{
			// The project is locked before the chooser opens. If locking fails, a message is shown
			// and nothing is chosen. addMaps releases the lock in its finally block.
			if (!lockProject())
				return false;
			SelectedMapsList sml = selectMaps();
			return addMaps(sml);
	}
	
	public boolean addMaps(SelectedMapsList sml)
	{
		try
		{
			// A null list returns true and an empty one returns false; the finally block unlocks
			// in both cases.
			if (sml == null)
				return true;
			File[] selectedMaps = sml.getSelectedMapFiles();
			if (selectedMaps == null || selectedMaps.length == 0)
				return false;
			for (int i = 0; i < selectedMaps.length; i++)
			{
				File selectedMap = selectedMaps[i];
					/**
					 * Set the last directory the user used so it can be used as
					 * the default directory for the next file selection
					 */
					_lastDirectory = selectedMap.getParent();
					Project project = getCurrentProject();
					try
					{
						// Each file is added by its own command, so one failure is printed and the
						// loop goes on to the next file. The method still returns true.
						new AddMapCommand(project, selectedMap,sml.shouldCopyMaps());
					}
					catch (Exception e)
					{						
						System.out.println("addMaps:exception adding map " + selectedMap + " Error:" + e);
					}

			}
		}
		finally
		{
			unlockProject();
		}
		return true;
	}

	protected String getMapLayerAddDialogTitle()
	{
		return BrowserI18n.getI18n("AddMapDialog.Title").getText();
	}

	public boolean lockProject()
	{
		// Returns true without locking when file locking is off, when there is no project, or when
		// this process already holds the lock. False is returned only after a failed lock attempt
		// has shown LockFailedMsg.
		if (!Browser.getBrowser().useFileLocking())
			return true;
		Project proj = getCurrentProject();
		if (!proj.isNoProject() && !proj.isLocked())
		{
				if (proj.lockFile())
					return true;
				new LockFailedMsg(this, proj, Browser.getBrowser().getProjectLabel());
				return false;
		}
		return true;
	}

	public boolean unlockProject()
	{
		// Always returns true; the unlock happens only when a real project is locked.
		if (!Browser.getBrowser().useFileLocking())
			return true;
		Project proj = getCurrentProject();
		if (proj.isNoProject())
			return true;
		if (proj.isLocked())
			proj.unlockFile();
		return true;
	}

	@Scriptable
	public boolean canLockProject()
	{
		// Reports whether a lock is obtainable. It returns true when locking is off, when the lock
		// is already held, when there is no project, or when no lock file exists. Otherwise it
		// tries a lock and releases it at once if that succeeds.
		if (!Browser.getBrowser().useFileLocking())
			return true;
		Project proj = getCurrentProject();
		if (proj.isLocked()) // the current process has the lock
			return true;
		if (proj.isNoProject())
			return true;
		RmaFile lockfile = proj.getLockFile();
		if (lockfile == null || !lockfile.exists()) 
			return true;
		if (proj.lockFile())
		{//lock succeeded, but we didn't have it
			proj.unlockFile();
			return true;
		}
		return false;
	}

}
