/*
 * Main application window that owns the menus, toolbar, desktop, project tabs, messages area and
 * help for the browser. The constructor fixes the start-up order: it registers the frame with the
 * Browser singleton, reads preferences, builds help and controls, listens to the undo command
 * manager and the layout manager, starts with no project, registers property and option page
 * factories, and adds a JVM shutdown hook that runs the normal exit path. The menu bar comes from
 * a menu configuration found on disk, on the classpath, or from the Browser's root element. Menus
 * are built in code only when none of these configures them. Top-level menus are cached by their
 * text in _topMenus, so a menu requested twice is the same object.
 */
package com.ixnebex.client;

import com.ixnebex.action.DetachWindowAction;
import com.ixnebex.action.DuplicateWindowAction;
import com.ixnebex.commands.UndoCommand;
import com.ixnebex.editors.LayoutManagerEditor;
import com.ixnebex.editors.SelectWorkingSetsWindow;
import com.ixnebex.editors.WindowSelector;
import com.ixnebex.event.CommandListener;
import com.ixnebex.event.LayoutManagerListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.factories.ComputeMessageColorPageFactory;
import com.ixnebex.factories.DefaultMapPanelPageFactory;
import com.ixnebex.factories.MapPropertiesPageFactory;
import com.ixnebex.factories.OptionsPageFactory;
import com.ixnebex.factories.PluginPageFactory;
import com.ixnebex.factories.ProjectExtentsPanelPageFactory;
import com.ixnebex.factories.SystemPropertiesPageFactory;
import com.ixnebex.factories.ThreadPropertyPanelFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.map.RmaStreamAlignmentGlyph;
import com.ixnebex.map.streamAlignment.Hec2StreamAlignmentDrwPro;
import com.ixnebex.message.MessageTaker;
import com.ixnebex.message.MessagesArea;
import com.ixnebex.script.ScriptEditor;
import com.ixnebex.script.ScriptsWindow;
import com.ixnebex.swing.EnablableJMenu;
import com.ixnebex.ui.AnalysisTab;
import com.ixnebex.ui.BrowserJTabbedPane;
import com.ixnebex.ui.BrowserToolBar;
import com.ixnebex.ui.EditMgrAction;
import com.ixnebex.ui.FilesTab;
import com.ixnebex.ui.MapTab;
import com.ixnebex.ui.MemoryMonitorWindow;
import com.ixnebex.ui.ProjectTab;
import com.ixnebex.util.I18n;
import com.ixnebex.util.XMLUtilities;
import hec.map.JLayerSelector;
import hec.map.MapGlyphFactory;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.map.streamAlignment.StreamAlignmentIfc;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import org.jdom.Document;
import org.jdom.Element;
import rma.swing.RmaJFrame;
import rma.swing.event.ReflectMultiListener;

public class BrowserFrame extends RmaJFrame implements MapApplicationFrame, 
		CommandListener, MessageTaker, ProjectMapListener, LayoutManagerListener
{
	/**
	 * Holds a pair of divider positions, one for the project tab pane and one for the messages
	 * area, so a layout can be saved and restored as a unit.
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
	 * Unit system codes; the same values are stored in _unitSystem and under the "UnitDisplay"
	 * preference key.
	 */
	public static final int ENGLISH_UNITS = 1;
	public static final int SI_UNITS = 2;
	
	private JMenuBar _menubar;
	private BrowserToolBar _toolbar;
	private BrowserDesktop _desktop;
	private JTextField _statusLine;
	protected JSplitPane _verticalSplitter;

	private BrowserJTabbedPane _projectTabPane;
	private ProjectTab _projectTab;
	private MapTab _mapTab;
	private AnalysisTab _analysisTab;
	
	private ToolBarGroup _standardToolBarGroup;
	private ToolBarGroup _clipboardToolBarGroup;
	private ToolBarGroup _mapWindowToolBarGroup;
	
	protected JMenuItem _appHelpMenu;
	private MessagesArea _messagesArea;
	private JMenuItem _openMenu;
	private BrowserAction _newMenuAction;
	private BrowserAction _exitAction;
	private BrowserAction _redoAction;
	private BrowserAction _undoAction;
	private BrowserAction _cutAction;
	private BrowserAction _copyAction;
	private BrowserAction _pasteAction;
	protected BrowserAction _dssVueAction;
	private BrowserAction _openProjectAction;
	private BrowserAction _closeProjectAction;
	private BrowserAction _openFileAction;
	private BrowserAction _newProjectAction;
	private BrowserAction _newFileAction;
	private BrowserAction _addMapAction;
	private BrowserAction _removeMapAction;
	private BrowserAction _removeMapFromProjectAction;
	private BrowserAction _tileAction;
	private BrowserAction _cascadeAction;
	private BrowserAction _importStreamAlignmentAction;
	private BrowserAction _exportStreamAlignmentAction;
	private BrowserAction _projectPropertiesAction;
	private BrowserAction _mapPropertiesAction;
	private BrowserAction _newMapWindowAction;
	private BrowserAction _computeRunAction;
	private BrowserAction _computeManagerAction;
	private BrowserAction _windowSelectorAction;
	private BrowserAction _openAction;
	private BrowserAction _openFileInProjectAction;
	private BrowserAction _saveAllAction;
	private BrowserAction _saveProjectAction;
	private BrowserAction _saveProjectAsAction;
	private BrowserAction _printAction;
	private BrowserAction _saveManagersAction;
	private BrowserAction _saveAsAction;
	private BrowserAction _renameAction;
	private BrowserAction _deleteAction;
	private BrowserAction _pageSetupAction;
	private BrowserAction _archiveProjectAction;
	private BrowserAction _scriptsAction;
	private BrowserAction _optionsAction;
	private BrowserAction _customizeAction;
	private BrowserAction _mapWindowPropertiesAction;
	private BrowserAction _nextWindowAction;
	private BrowserAction _prevWindowAction;
	private BrowserAction _saveMapAction;
	private BrowserAction _englishUnitSysAction;
	private BrowserAction _siUnitSysAction;
	private BrowserAction _zoomToAll;
	private BrowserAction _showStatusAction;
	private BrowserAction _saveLayoutAction;
	private BrowserAction _layoutManagerAction;
	private BrowserAction _showTreesAction;
	private BrowserAction _showMessagesAction;
	private BrowserAction _toggleViewAction;
	private BrowserAction _syncMapWindowsAction;
	private BrowserAction _scriptEditorAction;
	private BrowserAction _aboutAction;
	private BrowserAction _licenseAgreementAction;
	private JCheckBoxMenuItem _showTreesMenu;
	private JCheckBoxMenuItem _englishUnitSysMenu;
	private JCheckBoxMenuItem _siUnitSysMenu;
	private JCheckBoxMenuItem _showMapMenu;
	private JCheckBoxMenuItem _layerSelectorMenu;
	private JCheckBoxMenuItem _showMessagesMenu;
	private JCheckBoxMenuItem _showStatusMenu;
	private JCheckBoxMenuItem _toggleViewsMenu;
	private ReflectMultiListener _listener;
	protected ActionListener _actionListener;
	private EventListenerList _listenerList = new EventListenerList();

	protected Map<String, JMenu> _topMenus = new HashMap<String, JMenu>();
	private JMenu _viewToolbarsMenu;
	private JMenu _selectEditorMenu;
	private JMenu _reopenMenu;
	private JMenu _importMenu;
	private JMenu _exportMenu;
	private JMenu _restoreLayoutMenu;
	private JMenu _viewTabsMenu;
	private JLayerSelector _layerSelector;
	private String _lastDirectory;
	static final String HELPSET_NAME = "RmaDev";
	static final String helpsetLabel = HELPSET_NAME + " - Help";
	private HelpSet _mainHS = null;
	private HelpBroker _mainHB;
	private HelpSet _appHS;
	private HelpBroker _appHB;
	/**
	 * True only when the running Toolkit has createCustomCursor(Image, Point, String); it is set
	 * once by the static initializer below.
	 */
	private static boolean hasCustomCursor = false;
	static
	{	
        // Registered by class name, so every StreamAlignmentIfc drawn on a map gets an
        // RmaStreamAlignmentGlyph and Hec2StreamAlignmentDrwPro draw properties, before any frame
        // exists.
        MapGlyphFactory.addMapping(StreamAlignmentIfc.class.getName(), RmaStreamAlignmentGlyph.class.getName());
        StreamAlignmentDrwPro.setDrawPropClassname(Hec2StreamAlignmentDrwPro.class.getName());
        Method m = null;
        hasCustomCursor = false;
        try 
        {
            // custom cursors are used only when Toolkit.createCustomCursor(Image, Point, String) exists
            Class[] types = new Class[3];
            types[0] = Image.class;
            types[1] = Point.class;
            types[2] = String.class;
            // getMethod throws instead of returning null when the method is absent, so the flag
            // ends up true only when the lookup succeeds; both catch branches leave it false.
            m = Toolkit.class.getMethod("createCustomCursor", types);
            if (m != null)
            {
                hasCustomCursor = true;
            }
        }
        catch (java.lang.NoSuchMethodError ex) 
        {
            hasCustomCursor = false;
        } 
        catch (java.lang.NoSuchMethodException ex) 
        {
            hasCustomCursor = false;
        } 
	}
	
    protected JSplitPane _horizontalSplitter2;
    private SplitterLocations _splitterLocations;
    private SplitterLocations _messagesPosition;
    private String _defaultTitle;
    private int _maxReopenProjectCnt;
	private int _lastMapX;
	private int _lastMapY;
    private FilesTab _filesTab;
    private JFileChooser _fileChooser;
    private JLabel _backgroundImage;
    private LayoutManager _layoutManager;
    private BrowserAction _consoleAction;
    private BrowserAction _dssLogAction;
    private MouseListener _menuStatusUpdater;
    private BrowserAction _memoryMonitorAction;
    private BrowserAction _manifestEditorAction;
    private BrowserAction _addProxyAction;
    private MemoryMonitorWindow _memMonitorFrame;
    private JProgressBar _progressBar;
    /**
     * Static, so the current display unit system is shared by every frame and readable without an
     * instance; it starts as ENGLISH_UNITS until preferences are loaded.
     */
    public static int _unitSystem = ENGLISH_UNITS;
    private JPanel _statusPanel;
    private ManagerInfoDialog _mgrInfoDialog;
    private boolean _runningShutdownThread;
    private JScrollPane _desktopScrollPane;
	private LayoutManagerEditor _layoutMgrEditor;
	private WindowSelector _windowSelector;
	private List<Action> _systemMenuActions = new ArrayList<Action>();
	private SelectWorkingSetsWindow _selectWorkingSetWindow;
	private BrowserAction _selectWorkingSetsAction;
	private BrowserAction _importManagerAction;
	private BrowserAction _classLocationAction;
	private BrowserAction _unitsTZInfoAction;
	private BrowserAction _configMgrInfoAction;
	protected ScriptEditor _scriptEditor;
	protected ScriptsWindow _scriptWindow;
	private BrowserAction _scriptsWindowAction;
	private BrowserAction _toggleMapsTabAction;
	private BrowserAction _toggleFilesTabAction;
	private JCheckBoxMenuItem _toggleFilesTabMenu;
	private JCheckBoxMenuItem _toggleMapsTabMenu;
	private Map<String, List<JMenuItem>> _projectTabMenus = new HashMap<String, List<JMenuItem>>();
	protected boolean _shuttingDown;
	protected boolean _loadingState;
	private DuplicateWindowAction _duplicateMapWindowAction;
	private DetachWindowAction _detachMapWindowAction;
        
    public BrowserFrame()
    {
		// Assigned first, before any of the build steps below run, so the Browser can reach this
		// frame during construction.
		Browser.getBrowser()._frame = this;
		// Read from the "GeneralOptions" preference node; see loadMaxReopenProjectCnt for the
		// default.
		_maxReopenProjectCnt = loadMaxReopenProjectCnt();
		this.setSystemClosable(false);
		buildHelpSet();
		buildDefaultControls();
		updateMenusForTab();
		// The undo command manager is static, so this frame receives command events from all
		// undoable commands from here on.
		UndoCommand.cmdManager.addCommandListener(this);
		// The layout manager is created after the controls exist, and this frame subscribes to its
		// events.
		_layoutManager = new LayoutManager(this);
		_layoutManager.addLayoutManagerListener(this);
		createPreferencesObject();
		loadPreferenceState();
		// The frame always starts with no project open.
		setProject(null);
		addProjectPropertiesFactories();
		addMapPropertiesFactories();
		addOptionsPageFactories();
		// run the normal exit handling when the JVM shuts down
		Runtime.getRuntime().addShutdownHook( new Thread("Shutdown Hook")
												{
													@Override
                                                    public void run()
													{
														_runningShutdownThread = true;
														exitBrowserAction();
													}
												});
    }
    
    protected int loadMaxReopenProjectCnt()
    {
    	BrowserPreferences bPrefs = getPreferences();
		Preferences prefs = bPrefs.getNode("GeneralOptions");
    	// Falls back to 5 entries when "ReloadProjectMenusCnt" has never been stored.
    	int reloadCnt = prefs.getInt("ReloadProjectMenusCnt", 5);
    	return reloadCnt;
    }
    
    protected void loadPreferenceState()
    {
    	// The preferences object is given this frame first, because the following loads fill the
    	// reopen menu and set the window size and location.
    	getPreferences().setFrame(this);
    	getPreferences().loadLastProjectsMenu();
    	getPreferences().loadLastFiles();
    	getPreferences().setSizeAndLocation();
		Preferences display = getPreferences().getNode("Display");
		// A missing "UnitDisplay" key yields ENGLISH_UNITS, which is then applied through
		// setDisplayUnitSystem.
		int units = display.getInt("UnitDisplay", ENGLISH_UNITS);
		setDisplayUnitSystem(units);
    }
    
	protected void addMapPropertiesFactories()
	{
		MapPropertiesPageFactory.addPropertyPageFactory(new ProjectExtentsPanelPageFactory());
		MapPropertiesPageFactory.addPropertyPageFactory(new DefaultMapPanelPageFactory());
	}

	/**
	 * Empty here; subclasses override it to register project property pages.
	 */
	protected void addProjectPropertiesFactories()
	{
	}
	
	protected void addOptionsPageFactories()
	{
		OptionsPageFactory.addPropertyPageFactory(new GeneralOptionsFactory());
		OptionsPageFactory.addPropertyPageFactory(new SystemPropertiesPageFactory());
		OptionsPageFactory.addPropertyPageFactory(new ThreadPropertyPanelFactory());
		OptionsPageFactory.addPropertyPageFactory(new PluginPageFactory());
		// The compute message color page is registered only when a computable class is available,
		// so applications without computes do not show that options page.
		if (getComputableClass() != null)
		{
			OptionsPageFactory.addPropertyPageFactory(new ComputeMessageColorPageFactory());
		}
	}

	/**
	 * Resolution order: if the named file exists on disk, configureMenus(file) is tried and the
	 * classpath is not consulted. If it does not exist, a classpath resource of the same name is
	 * tried. A null filename switches to the Browser's menubar root element. Whenever the chosen
	 * source does not configure the menus (configureMenus returns false, or no resource or
	 * document is found), control falls through to the code-built default menus. For example, with
	 * "menus.config" absent on disk and present on the classpath, the resource is parsed and
	 * configureMenus(doc) decides.
	 */
	private void buildDefaultMenuBar()
	{
		String filename = getMenuBarConfigFilename();
		if (filename != null)
		{
			RmaFile file = FileManagerImpl.getFileManager().getFile(filename, false);
			if (file.exists())
			{
				if (configureMenus(file))
				{
					return;
				}
			}
			else
			{
		        InputStream stream = this.getClass().getClassLoader().getResourceAsStream(filename);
		        if (stream != null)
		        {
		        	// The finally block closes the stream even when parsing throws. A failure on
		        	// close is only printed, while an exception from loadDocument still propagates
		        	// to the caller.
		        	try
		        	{
		        		Reader reader = new InputStreamReader(stream);
		        		reader = new BufferedReader(reader);
		        		Document doc = XMLUtilities.loadDocument(reader);
		        		if (doc != null)
		        		{
		        			if (configureMenus(doc))
		        			{
		        				return;
		        			}
		        		}
		        	}
		        	finally
		        	{
		        		try
		        		{
			        			stream.close();
		        		}
		        		catch (IOException e)
		        		{
		        			System.out.println("buildDefaultMenuBar: Caught IOException attempting to close stream.\n" + e.getLocalizedMessage());
		        		}
		        	}
		        }
			}
		}
		else
		{
			Element root = Browser.getBrowser().getMenubarRootElement();
			if (root != null)
			{
				if (configureMenus(root))
				{
    				return;
    			}
			}
		}
		// Default menus: each one is added only if its builder returns non-null and its
		// ConfigurationManager key, such as "FileMenu.ignore", is false. The help menu is always
		// built into the bar.
		_menubar = new JMenuBar();
        JMenu fileMenu = buildFileMenu();
        if (fileMenu != null && !ConfigurationManager.getBoolean("FileMenu.ignore"))
        {
        	// buildFileMenu already adds the menu to _menubar, and Swing removes a component from
        	// its current parent before adding it again, so the File menu still appears once.
        	_menubar.add(fileMenu);
        }
        JMenu editMenu = buildEditMenu();
        if (editMenu != null && !ConfigurationManager.getBoolean("EditMenu.ignore"))
        {
        	_menubar.add(editMenu);
        }
		// buildViewMenu adds its menu to _menubar itself, so its return value is not used and
		// "ViewMenu.ignore" is never consulted.
		buildViewMenu();
        JMenu projectMenu = buildProjectMenu();
        if (projectMenu != null && !ConfigurationManager.getBoolean("ProjectMenu.ignore"))
        {
        	_menubar.add(projectMenu);
        }
		JMenu simulationMenu = buildSimulationMenu();
        if (simulationMenu != null && !ConfigurationManager.getBoolean("SimulationMenu.ignore"))
        {
        	_menubar.add(simulationMenu);
        }
		JMenu resultsMenu = buildResultsMenu();
        if (resultsMenu != null && !ConfigurationManager.getBoolean("ResultsMenu.ignore"))
        {
        	_menubar.add(resultsMenu);
        }
		JMenu toolsMenu = buildToolsMenu();
        if (toolsMenu != null && !ConfigurationManager.getBoolean("ToolsMenu.ignore"))
        {
        	_menubar.add(toolsMenu);
        }
        JMenu windowMenu = buildWindowMenu();
        if (windowMenu != null && !ConfigurationManager.getBoolean("WindowMenu.ignore"))
        {
        	_menubar.add(windowMenu);
        }
        buildHelpMenu(_menubar);
        setJMenuBar(_menubar);
	}

	/**
	 * Every menu bar set through this method, not just the default one, gets the "menubarHelp"
	 * help ID when that configuration string exists. Passing null clears the bar without touching
	 * help.
	 */
	@Override
	public void setJMenuBar(JMenuBar mbar)
	{
    	super.setJMenuBar(mbar);
		if (mbar != null)
		{
	    	String helpFile = ConfigurationManager.getString("menubarHelp");
	    	if (helpFile != null)
	    	{
	            CSH.setHelpIDString(mbar, helpFile);
	    	}
		}
    }

	/**
	 * Subclasses may return another name, or null to build from the Browser's menubar root element
	 * instead of a file.
	 */
	protected String getMenuBarConfigFilename()
	{
		String filename = "menus.config";
		return filename;
	}

	/**
	 * A null menu or action is skipped without error, so builders can list actions that were never
	 * created. Each added item gets _menuStatusUpdater so its mouse events reach that listener.
	 */
	protected void addActionToMenu(JMenu menu, Action action)
	{
		if (menu != null && action != null)
		{
			JMenuItem menuItem = menu.add(action);
			menuItem.addMouseListener(_menuStatusUpdater);
		}
	}
	
	protected JMenu createTopMenu(I18n info)
	{
		return createTopMenu(info.getText(), info.getMnemonic());
	}
	
    /**
     * Menus are looked up by text before creating, so calling this twice with "File" returns the
     * first menu, and the second mnemonic is ignored. A mnemonic of -1 or less means none is set.
     * The new menu is an EnablableJMenu cached under its own text.
     */
    JMenu createTopMenu(String text, int mnemonic)
    {
    	JMenu menu = getTopMenu(text);
    	if (menu != null)
    	{
    		return menu;
    	}
    	menu = new EnablableJMenu(text);
    	if (mnemonic > -1)
    	{
    		menu.setMnemonic(mnemonic);
    	}
    	_topMenus.put(menu.getText(), menu);
    	return menu;
    }
    
    /**
     * Requires _menubar to be non-null, because the menu is added to the bar here as well as being
     * returned. Separators split the new/open, project, file, map/print, reopen and exit groups.
     */
    protected JMenu buildFileMenu()
	{
    	JMenu fileMenu = createTopMenu(BrowserI18n.getI18n("BrowserFrame.FileMenu"));
		_menubar.add(fileMenu);
		addActionToMenu(fileMenu, _newMenuAction);
		addActionToMenu(fileMenu, _openAction);
		fileMenu.addSeparator();
		addActionToMenu(fileMenu, _openProjectAction);
		addActionToMenu(fileMenu, _saveProjectAction);
		addActionToMenu(fileMenu, _saveProjectAsAction);
		addActionToMenu(fileMenu, _closeProjectAction);
        fileMenu.addSeparator();
        addActionToMenu(fileMenu, _openFileInProjectAction);
        addActionToMenu(fileMenu, _saveManagersAction);
        addActionToMenu(fileMenu, _saveAsAction);
        addActionToMenu(fileMenu, _renameAction);
        addActionToMenu(fileMenu, _deleteAction);
        fileMenu.addSeparator();
        addActionToMenu(fileMenu, _saveMapAction);
        addActionToMenu(fileMenu, _pageSetupAction);
        addActionToMenu(fileMenu, _printAction);
		fileMenu.addSeparator();
    	// The reopen submenu is obtained from getReopenMenu rather than built here, so it can be
    	// filled from the last-projects preference list.
    	fileMenu.add(getReopenMenu());
		fileMenu.addSeparator();
		addActionToMenu(fileMenu, _exitAction);
		return fileMenu;
	}

    protected JMenu buildEditMenu()
	{
		JMenu editMenu = createTopMenu(BrowserI18n.getI18n("BrowserFrame.EditMenu"));
		// The manager edit action is added first and then given its parent menu.
		EditMgrAction emenu = new EditMgrAction();
		editMenu.add(emenu);
		emenu.setParent(editMenu);
		editMenu.addSeparator();
		addActionToMenu(editMenu, _undoAction);
		addActionToMenu(editMenu, _redoAction);
		editMenu.addSeparator();
		addActionToMenu(editMenu, _cutAction);
		addActionToMenu(editMenu, _copyAction);
		addActionToMenu(editMenu, _pasteAction);
		return editMenu;
	}

    protected JMenu buildViewMenu()
	{ 	
		// The View menu is added to _menubar here, so, like buildFileMenu, this needs the bar to
		// exist first.
		JMenu viewMenu = createTopMenu(BrowserI18n.getI18n("BrowserFrame.ViewMenu"));
		_menubar.add(viewMenu);
		viewMenu.add(getViewToolbarsMenu());
		// The trees, messages and status check boxes start selected, matching panes that are shown
		// at start-up.
		_showTreesMenu = new JCheckBoxMenuItem(_showTreesAction);
		_showTreesMenu.setSelected(true);
		viewMenu.add(_showTreesMenu);
		_showMessagesMenu = new JCheckBoxMenuItem(_showMessagesAction);
		_showMessagesMenu.setSelected(true);
		viewMenu.add(_showMessagesMenu);
		_showStatusMenu = new JCheckBoxMenuItem(_showStatusAction);
		_showStatusMenu.setSelected(true);
		viewMenu.add(_showStatusMenu);
		viewMenu.addSeparator();
		// The map and file tab toggles come from findCheckBoxMenuItem and are kept in fields, so
		// their selected state can be updated from elsewhere.
		_toggleMapsTabMenu = findCheckBoxMenuItem(_toggleMapsTabAction);
		viewMenu.add(_toggleMapsTabMenu);
		_toggleFilesTabMenu = findCheckBoxMenuItem(_toggleFilesTabAction);
		viewMenu.add(_toggleFilesTabMenu);
		viewMenu.addSeparator();
		_toggleViewsMenu = new JCheckBoxMenuItem(_toggleViewAction);
		_toggleViewsMenu.setSelected(true);
		viewMenu.add(_toggleViewsMenu);
		viewMenu.addSeparator();
		JMenu unitSysMenu = BrowserI18n.getI18n("BrowserFrame.UnitSystemMenu").createMenu();
		viewMenu.add(unitSysMenu);
		_englishUnitSysMenu = new JCheckBoxMenuItem(_englishUnitSysAction);
		unitSysMenu.add(_englishUnitSysMenu);
		_siUnitSysMenu = new JCheckBoxMenuItem(_siUnitSysAction);
		unitSysMenu.add(_siUnitSysMenu);
		// The ButtonGroup makes the English and SI items mutually exclusive. Neither is selected
		// here.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_englishUnitSysMenu);
		bg.add(_siUnitSysMenu);
		viewMenu.addSeparator();
		viewMenu.add(_saveLayoutAction);
		// The restore-layout submenu is created empty and kept in _restoreLayoutMenu so saved
		// layouts can be listed in it later.
		_restoreLayoutMenu = BrowserI18n.getI18n("BrowserFrame.RestoreLayoutMenu").createMenu();
		viewMenu.add(_restoreLayoutMenu);
		viewMenu.add(_layoutManagerAction);
		viewMenu.addSeparator();
		viewMenu.add(_zoomToAll);
		return viewMenu;
	}

}
