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
import com.ixnebex.commands.AddMapCommand;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.commands.RedoCommand;
import com.ixnebex.commands.RemoveManagerCmd;
import com.ixnebex.commands.RemoveMapCommand;
import com.ixnebex.editors.AddManagerProxyDialog;
import com.ixnebex.editors.ComputeProgressDialog;
import com.ixnebex.editors.ComputeSelectorDialog;
import com.ixnebex.editors.ConfigurationManagerEditor;
import com.ixnebex.editors.CustomizeGuiEditor;
import com.ixnebex.editors.DataEditor;
import com.ixnebex.editors.ImportManagerDlg;
import com.ixnebex.editors.InternalPanelEditor;
import com.ixnebex.editors.ManifestEditor;
import com.ixnebex.editors.MapSchematicDialog;
import com.ixnebex.editors.ProjectEditor;
import com.ixnebex.editors.ProjectSelector;
import com.ixnebex.editors.RenameDlg;
import com.ixnebex.editors.SaveAsDialog;
import com.ixnebex.editors.TextEditor;
import com.ixnebex.event.ProjectVetoException;
import com.ixnebex.event.VetoableProjectEvent;
import com.ixnebex.factories.DeleteManagerFactory;
import com.ixnebex.factories.ImportManagerFactory;
import com.ixnebex.factories.MenuConfigFactory;
import com.ixnebex.factories.NewObjectFactory;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.factories.NewProjectFactory;
import com.ixnebex.factories.SaveManagerAsFactory;
import com.ixnebex.factories.SaveProjectAsFactory;
import com.ixnebex.map.DispalyCoordinateSystem;
import com.ixnebex.map.SelectedMapsList;
import com.ixnebex.map.aishape.SelectShapeFile;
import com.ixnebex.map.event.MapWindowActivatedListener;
import com.ixnebex.message.Message;
import com.ixnebex.model.Computable;
import com.ixnebex.model.ImportManagerInfo;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.ManagerImporter;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.MapContainer;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectFileListener;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.model.ProjectWrapper;
import com.ixnebex.model.SaveAsProjectCmd;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.model.WorkingSet;
import com.ixnebex.model.WorkingSetManager;
import com.ixnebex.ui.AnalysisTree;
import com.ixnebex.ui.ContentTree;
import com.ixnebex.ui.DefaultAnalysisTab;
import com.ixnebex.ui.EditorMenuItem;
import com.ixnebex.ui.ManagerNode;
import com.ixnebex.ui.MapContainerNode;
import com.ixnebex.ui.MapNode;
import com.ixnebex.ui.MapPropertiesDialog;
import com.ixnebex.ui.NameLayoutDialog;
import com.ixnebex.ui.OpenFileInProjectDialog;
import com.ixnebex.ui.OpenObjectDialog;
import com.ixnebex.ui.OptionsDialog;
import com.ixnebex.ui.ProjectMenuItem;
import com.ixnebex.ui.ProjectPaneAction;
import com.ixnebex.ui.ProjectPropertiesDialog;
import com.ixnebex.ui.ProjectTree;
import com.ixnebex.ui.ProjectTreeNode;
import com.ixnebex.ui.RemoveMapItemDialog;
import com.ixnebex.ui.RestoreLayoutMenuItem;
import com.ixnebex.ui.SaveManagersDialog;
import com.ixnebex.ui.SelectMapDialog;
import com.ixnebex.ui.SpacerProjectPaneAction;
import com.ixnebex.ui.StartupScreen;
import com.ixnebex.ui.ToolbarTypes;
import com.ixnebex.ui.WorkingSetContainerNode;
import com.ixnebex.ui.action.DssLogAction;
import com.ixnebex.util.ClassLocationDialog;
import com.ixnebex.util.UnitsTzInfoDialog;
import hec.dssgui.ListSelection;
import hec.gui.NameDialog;
import hec.io.Identifier;
import hec.lang.annotation.Scriptable;
import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModeDrawingAttributeSet;
import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.stream.ShapeStreamAlignmentDialog;
import hec.map.aishape.stream.StreamAlignmentToShapefile;
import hec.map.appInterface.MapApplicationModule;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Arrays;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import org.jdom.Attribute;
import org.jdom.DataConversionException;
import rma.services.ServiceLookup;
import rma.swing.ClosableDialog;
import rma.swing.DesktopManagerAdpater;
import rma.swing.FlatPanelButton;
import rma.swing.MDIDesktopManager;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.event.DesktopManagerEvent;
import rma.util.IntArray;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;
import rma.util.RMASort;
import rma.util.StatusBarMemoryMonitor;
import rma.util.png.PngEncoder;
import rma.util.wmf.WMF;
import rma.util.wmf.WMFGraphics2D;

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
    /** lockProject calls that found the lock already held; their unlockProject calls keep it. */
    private int _heldLockCount;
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
		EditMgrAction emenu = (EditMgrAction) BrowserAction.findAction("", "editNodeAction");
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


	/**
	 * Menu order follows call order: the properties and archive group, a separator, add-map, then
	 * the import and export submenus, each holding its stream-alignment action. The action fields
	 * are read as they stand at call time, so they should be assigned before this runs.
	 */
	protected JMenu buildProjectMenu() {
		JMenu projectMenu = getProjectMenu();
		addActionToMenu(projectMenu, _projectPropertiesAction);
		addActionToMenu(projectMenu, _mapPropertiesAction);
		addActionToMenu(projectMenu, _archiveProjectAction);
		projectMenu.addSeparator();
		addActionToMenu(projectMenu,_addMapAction);
		_importMenu = getImportMenu();
		projectMenu.add(_importMenu);
		addActionToMenu(_importMenu,_importStreamAlignmentAction);
		_exportMenu = getExportMenu();
		projectMenu.add(_exportMenu);
		addActionToMenu(_exportMenu,_exportStreamAlignmentAction);
		projectMenu.addSeparator();
		return projectMenu;
	}
	
	protected JMenu getImportMenu(){
		if(_importMenu == null){
			_importMenu = BrowserI18n.getI18n("BrowserFrame.ImportMenu").createMenu();
		}
		return _importMenu;
	}
	
	protected JMenu getExportMenu(){
		if(_exportMenu == null){
			_exportMenu = BrowserI18n.getI18n("BrowserFrame.ExportMenu").createMenu();
		}
		return _exportMenu;
	}

	protected JMenu getProjectMenu() {
		return createTopMenu(BrowserI18n.getI18n("BrowserFrame.ProjectMenu"));
	}

	protected JMenu buildSimulationMenu() {
		JMenu simMenu = createTopMenu(BrowserI18n.getI18n("BrowserFrame.SimulationMenu"));
		
		addActionToMenu(simMenu, _computeRunAction);
		
		// Starts disabled; only a listener below that finds something computable can enable it.
		_computeRunAction.setEnabled(false);
		// Throws ClassCastException if the desktop uses any other kind of desktop manager.
		MDIDesktopManager dManager = (MDIDesktopManager) _desktop.getDesktopManager();
		dManager.addDekstopManagerListner(new DesktopManagerAdpater(){
			public void frameActivated(DesktopManagerEvent e) {
				JInternalFrame frame = e.getInternalFrame();
				if (!(frame instanceof MapSchematic)) {
					_computeRunAction.setEnabled(false);
					return;
				}
				MapSchematic activeMapSchematic = (MapSchematic) frame;
				Computable computable = null;
				// Only the first glyph whose map is Computable counts; a null list is treated as
				// empty. With glyphs [A not computable, B computable, C computable], B's
				// isComputable alone sets the action.
				List glyphList = activeMapSchematic.getMapPanel().managerGlyphList();
				for (int i = 0; glyphList != null && i < glyphList.size(); i++) {
					MapGlyph glyph = (MapGlyph) glyphList.get(i);
					if (glyph.getMap() instanceof Computable) {
						computable = (Computable) glyph.getMap();
						break;
					}
				}
				// An active map with no computable glyph disables the action, the same as
				// activating a frame that is not a map.
				if (computable == null) {
					_computeRunAction.setEnabled(false);
					return;
				}

				_computeRunAction.setEnabled(computable.isComputable());
			}
		});
		getProjectTree().addTreeSelectionListener(new TreeSelectionListener() {
		    @Override
			public void valueChanged(TreeSelectionEvent e) {
		    	TreePath path = e.getNewLeadSelectionPath();
			    // A null path, for example after the selection is cleared, disables the action.
			    if(path == null) {
			    	_computeRunAction.setEnabled(false);
			    	return;
			    }
			    Object lastPath = path.getLastPathComponent();
			    // Only a ManagerNode whose manager is Computable can enable the action; every
			    // other node falls through to the disable call below.
			    if(lastPath instanceof ManagerNode) {
			    	ManagerNode node = (ManagerNode) lastPath;
			    	if(node.getManager() instanceof Computable) {
					    Computable computable = (Computable) node.getManager();
					    _computeRunAction.setEnabled(computable.isComputable());
					    return;
					}

			    }
			    _computeRunAction.setEnabled(false);
			}
		});
		addActionToMenu(simMenu, _computeManagerAction);
		return simMenu;
	}

	private void updateComputeRunMenuToBrowserTree(TreePath path) {
	}

	protected JMenu buildResultsMenu() {
		JMenu resultsMenu = createTopMenu(BrowserI18n.getI18n("BrowserFrame.ResultsMenu"));
		return resultsMenu;
	}

	protected JMenu buildToolsMenu() {
		JMenu toolsMenu = createTopMenu(BrowserI18n.getI18n("BrowserFrame.ToolsMenu"));
		// _scriptsWindowAction, made later for the same method, disables _scriptsAction as a duplicate.
		addActionToMenu(toolsMenu, _scriptsWindowAction);

		toolsMenu.addSeparator();

		addActionToMenu(toolsMenu, _dssVueAction);

		toolsMenu.addSeparator();

		addActionToMenu(toolsMenu, _optionsAction);
		addActionToMenu(toolsMenu, _customizeAction);
		// The console and DSS log actions are optional and are skipped when unset, while the
		// memory monitor is always added.
		if (_consoleAction != null) {
			addActionToMenu(toolsMenu, _consoleAction);
		}

		if (_dssLogAction != null) {
			addActionToMenu(toolsMenu, _dssLogAction);
		}

		addActionToMenu(toolsMenu, _memoryMonitorAction);
		return toolsMenu;
	}

	protected JMenu buildWindowMenu() {
		JMenu windowMenu = createTopMenu(BrowserI18n.getI18n("BrowserFrame.WindowMenu"));
		addActionToMenu(windowMenu, _newMapWindowAction);
		addActionToMenu(windowMenu, _mapWindowPropertiesAction);
		addActionToMenu(windowMenu, _syncMapWindowsAction);
		windowMenu.addSeparator();

		// actions for tile, cascade
		addActionToMenu(windowMenu, _tileAction);
		addActionToMenu(windowMenu, _cascadeAction);
		windowMenu.addSeparator();

		addActionToMenu(windowMenu, _nextWindowAction);
		addActionToMenu(windowMenu, _prevWindowAction);
		windowMenu.addSeparator();
		// Added directly with JMenu.add rather than through addActionToMenu.
		windowMenu.add(_windowSelectorAction);

		// The same submenu that getSystemSubmenu returns for "selectWindow".
		JMenu selectEditorMenu = getSelectWindowMenu();
		windowMenu.add(selectEditorMenu);

		windowMenu.addMenuListener(new MenuListener() {
			@Override
			public void menuCanceled(MenuEvent e) {}
			@Override
			public void menuDeselected(MenuEvent e) {}
			@Override
			public void menuSelected(MenuEvent e) {}
		});

		return windowMenu;
	}

	protected void buildHelpMenu(JMenuBar menuBar) {
		JMenu helpMenu = getHelpMenu();
		// Without a help menu, nothing is added to the menu bar, not even the glue.
		if (helpMenu == null) {
			return;
		}

		// The help ID comes from configuration, with "overview_htm" used when the key is absent.
		String overviewHelp = ConfigurationManager.getString("overviewHelp", "overview_htm");
		CSH.setHelpIDString(helpMenu, overviewHelp);

		// Under the Motif look and feel, glue is added before the help menu so that the help menu
		// sits at the right end of the bar.
		if (UIManager.getLookAndFeel().getName().equals("CDE/Motif")) {
			menuBar.add(Box.createGlue());
		}

		JMenuItem helpMenuItem;
		menuBar.add(helpMenu);

		// The overview item needs the help broker, so it is left out when _mainHB is null.
		if (_mainHB != null) {
			helpMenuItem = BrowserI18n.getI18n("BrowserFrame.HelpOverviewMenu").createMenuItem();
			helpMenuItem.addActionListener(new CSH.DisplayHelpFromSource(_mainHB));
			helpMenu.add(helpMenuItem);
		}

		if (hasCustomCursor) {
			JMenuItem menu_cshHelp = null;
			if (_mainHB != null) {
				menu_cshHelp = BrowserI18n.getI18n("BrowserFrame.WhatsThisHelpMenu").createMenuItem();
				menu_cshHelp.addActionListener(new CSH.DisplayHelpAfterTracking(_mainHB));
				helpMenu.add(menu_cshHelp);
			}
		}

		// The separator is appended even when neither help item was added.
		helpMenu.addSeparator();
	}

	/**
	 * Looks menus up by their displayed text, so two I18n entries with the same text share one
	 * menu. A menu is created only when the lookup misses.
	 */
	protected JMenu getTopMenu(I18n info) {

		JMenu topMenu = getTopMenu(info.getText());
		if (topMenu == null) {
			topMenu = createTopMenu(info);
		}
		return topMenu;
	}

	public JMenu getTopMenu(String text) {
		return _topMenus.get(text);
	}

	protected JMenu getSystemSubmenu(String text) {
		// Keywords are matched without regard to case, so "Import" and "IMPORT" both return the
		// import submenu. Unknown keywords such as "file" return null.
		if ("reopen".equalsIgnoreCase(text)) {
			return getReopenMenu();
		} else if ("toolbars".equalsIgnoreCase(text)) {
			return getViewToolbarsMenu();
		} else if ("restoreLayout".equalsIgnoreCase(text)) {
			return getRestoreLayoutMenu();
		} else if ("selectWindow".equalsIgnoreCase(text)) {
			return getSelectWindowMenu();
		} else if ("import".equalsIgnoreCase(text)) {
			return getImportMenu();
		} else if ("export".equalsIgnoreCase(text)) {
			return getExportMenu();
		} else if ("tabs".equalsIgnoreCase(text)) {
			return getViewTabsMenu();
		} else {
			return null;
		}
	}

	/**
	 * Created on the first call; every later call returns the same action.
	 */
	protected BrowserAction createOpenAction() {
		if (_openAction == null) {
			_openAction = BrowserAction.getAction("BrowserFrame.OpenMenu", this, "openObjectAction");
		}
		return _openAction;
	}
	protected BrowserAction createOpenProjectAction() {
		if (_openProjectAction == null) {
			// The project label is read only when the action is first created; later calls return
			// the existing action without reading the label again.
			_openProjectAction = BrowserAction.getAction("BrowserFrame.OpenProjectMenu", new Object[]{Browser.getBrowser().getProjectLabel()}, this, "openProjectAction");
		}
		return _openProjectAction;
	}
    
    // <editor-fold defaultstate="" desc="Methods: Build Actions">

    private void buildDefaultActions()
    {
        // Each getAction call pairs an i18n key with this frame and a command string; the command
        // string is plain text that the compiler cannot check against anything.
        this._newMenuAction = BrowserAction.getAction("BrowserFrame.NewMenu", this, "newObjectAction");

        _openAction = createOpenAction();
        // The Object array supplies the browser's project label as an argument to the i18n key;
        // the same pattern recurs for save, save-as, delete, properties, archive, close and the
        // tree view.
        _openFileInProjectAction = BrowserAction.getAction("BrowserFrame.OpenFileInProjectMenu", new Object[]{Browser.getBrowser().getProjectLabel()}, this, "openFileInProjectAction");
        // setNeedsProject marks the action as requiring an open project; actions built without it,
        // such as page setup, exit or open file, carry no such requirement.
        _openFileInProjectAction.setNeedsProject(true);
        _saveProjectAction = BrowserAction.getAction("BrowserFrame.SaveProjectMenu", new Object[]{Browser.getBrowser().getProjectLabel()}, this, "saveProjectAction");
        _saveProjectAction.setNeedsProject(true);
        _saveProjectAsAction = BrowserAction.getAction("BrowserFrame.SaveProjectAsMenu", new Object[]{Browser.getBrowser().getProjectLabel()}, this, "saveProjectAsAction");
        _saveProjectAsAction.setNeedsProject(true);
        _saveAllAction = BrowserAction.getAction("BrowserFrame.SaveAllMenu", this, "saveAllAction");
        _saveAllAction.setNeedsProject(true);
        _saveAsAction = BrowserAction.getAction("BrowserFrame.SaveAsMenu", this, "saveAsAction");
        _saveAsAction.setNeedsProject(true);
        _renameAction = BrowserAction.getAction("BrowserFrame.RenameMenu", this, "renameAction");
        _renameAction.setNeedsProject(true);
        _deleteAction = BrowserAction.getAction("BrowserFrame.DeleteFromMenu", new Object[]{Browser.getBrowser().getProjectLabel()}, this, "deleteAction");
        _deleteAction.setNeedsProject(true);
        _pageSetupAction = BrowserAction.getAction("BrowserFrame.PageSetupMenu", this, "pageSetupAction");
        _printAction = BrowserAction.getAction("BrowserFrame.PrintMenu", this, "printAction");
        // Print is tied to a map window rather than to a project, so it gets setNeedsMapWindow
        // instead of setNeedsProject.
        _printAction.setNeedsMapWindow(true);
        _saveManagersAction = BrowserAction.getAction("BrowserFrame.SaveMenu", this, "saveManagersAction");
        _saveManagersAction.setNeedsProject(true);

        // Exit carries no project or map-window flag.
        _exitAction = BrowserAction.getAction("BrowserFrame.ExitMenu", this, "exitBrowserAction");

        _undoAction = BrowserAction.getAction("BrowserFrame.UndoMenu", this, "undoAction");
        // The five edit actions start disabled regardless of project state; enabling them is left
        // to later setEnabled calls.
        _undoAction.setEnabled(false);
        _redoAction = BrowserAction.getAction("BrowserFrame.RedoMenu", this, "redoAction");
        _redoAction.setEnabled(false);
        _cutAction = BrowserAction.getAction("BrowserFrame.CutMenu", this, "cutAction");
        _cutAction.setEnabled(false);
        _copyAction = BrowserAction.getAction("BrowserFrame.CopyMenu", this, "copyAction");
        _copyAction.setEnabled(false);
        _pasteAction = BrowserAction.getAction("BrowserFrame.PasteMenu", this, "pasteAction");
        _pasteAction.setEnabled(false);
        // registered with the others, so menus built from menus.config find it too
        new EditMgrAction();

        _saveLayoutAction = BrowserAction.getAction( "BrowserFrame.SaveLayoutMenu", this, "saveLayoutAction");
        _saveLayoutAction.setNeedsProject( true );
        _layoutManagerAction = BrowserAction.getAction( "BrowserFrame.LayoutManagerMenu", this, "layoutManagerAction");
        _layoutManagerAction.setNeedsProject( true );
        // Show status carries no project flag, unlike the save-layout and layout-manager actions
        // above it.
        _showStatusAction = BrowserAction.getAction( "BrowserFrame.ShowStatusMenu", this, "showStatusAction");
        
        _englishUnitSysAction = BrowserAction.getAction( "BrowserFrame.EnglishUnitSystemMenu", this, "englishUnitSystemAction");
        _englishUnitSysAction.setNeedsProject( true );
        _siUnitSysAction = BrowserAction.getAction( "BrowserFrame.SIUnitSystemMenu", this, "siUnitSystemAction");
        _siUnitSysAction.setNeedsProject( true );
        
        // Zoom-to-all needs only a map window, not a project.
        _zoomToAll = BrowserAction.getAction("Browser.MapZoomToAll", this, "mapZoomToAllAction");
        _zoomToAll.setNeedsMapWindow( true );

        _addMapAction = BrowserAction.getAction("BrowserFrame.AddMap", this, "addMapAction");
        _toggleViewAction = BrowserAction.getAction( "BrowserFrame.ToggleViewsMenu", this, "toggleViewsMenu");
        // This flag belongs to _addMapAction, set after the unrelated toggle-view action was
        // created; the toggle-view action itself never receives a project requirement.
        _addMapAction.setNeedsProject( true );
        
        _removeMapAction = BrowserAction.getAction("BrowserFrame.RemoveMap", this, "removeMapAction");
        _removeMapAction.setNeedsProject( true );

        // Reuses the RemoveMap key of _removeMapAction, so both actions share one i18n entry while
        // carrying different command strings: removeMapAction versus removeMapsFromProjectAction.
        _removeMapFromProjectAction = BrowserAction.getAction("BrowserFrame.RemoveMap", this, "removeMapsFromProjectAction");
        _removeMapFromProjectAction.setNeedsProject( true );

        _importStreamAlignmentAction = BrowserAction.getAction("BrowserFrame.ImportStreamAlignment", this, "importStreamAlignmentAction");
        _importStreamAlignmentAction.setNeedsProject( true );
        _exportStreamAlignmentAction = BrowserAction.getAction("BrowserFrame.ExportStreamAlignment", this, "exportStreamAlignmentAction");
        _exportStreamAlignmentAction.setNeedsProject( true );

        _projectPropertiesAction = BrowserAction.getAction( "BrowserFrame.ProjectPropertiesMenu", new Object[]{Browser.getBrowser().getProjectLabel()},
                this, "projectPropertiesAction" );
        _projectPropertiesAction.setNeedsProject(true);
        _mapPropertiesAction = BrowserAction.getAction( "BrowserFrame.MapPropertiesMenu", this, "mapPropertiesAction" );
        _mapPropertiesAction.setNeedsProject(true);

        _archiveProjectAction = BrowserAction.getAction( "BrowserFrame.ArchiveProjectMenu", new Object[]{Browser.getBrowser().getProjectLabel()}, this, "archiveProject"); 
        _archiveProjectAction.setNeedsProject(true);

        _computeRunAction = BrowserAction.getAction( "BrowserFrame.ComputeRunMenu", this, "computeRunAction") ;
        _computeManagerAction = BrowserAction.getAction( "BrowserFrame.ComputeManagerMenu", this, "computeManagerAction") ;
        _computeManagerAction.setNeedsProject( true );
        _scriptsAction = BrowserAction.getAction("BrowserFrame.ScriptsMenu", this, "scriptsWindowAction");
        
        _dssVueAction = BrowserAction.getAction("BrowserFrame.DssVueMenu", this, "dssvueAction");
        // Options, customize, scripts and DssVue are created without project or map-window flags.
        _optionsAction = BrowserAction.getAction("BrowserFrame.OptionsMenu", this, "optionsAction");
        _customizeAction = BrowserAction.getAction("BrowserFrame.CustomizeMenu", this, "customizeAction");

        _newMapWindowAction = BrowserAction.getAction( "BrowserFrame.NewMapWindow", this, "newMapWindowAction");
        _newMapWindowAction.setNeedsProject( true );
        _mapWindowPropertiesAction = BrowserAction.getAction( "BrowserFrame.MapWindowPropsMenu", this, "mapWindowProperties");
        _mapWindowPropertiesAction.setNeedsMapWindow( true );
        _tileAction = BrowserAction.getAction( "BrowserFrame.TileMenu", this, "tileWindowsAction");
        _tileAction.setNeedsProject( true );
        _cascadeAction = BrowserAction.getAction( "BrowserFrame.CascadeMenu", this, "cascadeWindowsAction");
        _cascadeAction.setNeedsProject( true );
        _nextWindowAction = BrowserAction.getAction( "BrowserFrame.NextWindowMenu", this, "nextWindowAction");
        _nextWindowAction.setNeedsProject( true );
        _prevWindowAction = BrowserAction.getAction( "BrowserFrame.PrevWindowMenu", this, "prevWindowAction");
        _prevWindowAction.setNeedsProject( true );
        _windowSelectorAction = BrowserAction.getAction( "WindowSelector.Menu", this, "windowSelectorAction" );
        _windowSelectorAction.setNeedsProject( true );

        _openProjectAction = createOpenProjectAction();
        _closeProjectAction = BrowserAction.getAction( "BrowserFrame.CloseProjectMenu", new Object[]{Browser.getBrowser().getProjectLabel()}, this, "closeProjectAction");
        _closeProjectAction.setNeedsProject(true);
        _openFileAction = BrowserAction.getAction( "BrowserFrame.OpenFileMenu", this, "openFileAction");
        _newProjectAction = BrowserAction.getAction( "BrowserFrame.NewProject", this, "newProjectAction");
        _newFileAction = BrowserAction.getAction( "BrowserFrame.NewFile", this, "newFileAction");
        _saveMapAction = BrowserAction.getAction( "BrowserFrame.SaveMapMenu", this, "saveMapAction");
        _saveMapAction.setNeedsProject( true );
        // Like the sync action further down, save map needs both an open project and a map window.
        _saveMapAction.setNeedsMapWindow( true );
        _memoryMonitorAction = BrowserAction.getAction( "BrowserFrame.MemoryMonitorMenu", this, "memoryMonitorAction");
        _manifestEditorAction = BrowserAction.getAction( "BrowserFrame.ManifestEditorMenu", this, "manifestEditorAction");
        _addProxyAction = BrowserAction.getAction( "BrowserFrame.AddProxyMenu", this, "addProxyAction");
        _addProxyAction.setNeedsProject(true);
        // A fresh argument array holding the project label as read at this moment is built for the
        // tree action.
        Object[] args = new Object[]{Browser.getBrowser().getProjectLabel()};
        _showTreesAction = BrowserAction.getAction( "BrowserFrame.ShowTreeMenu", args, this, "showTreesAction");
        _showMessagesAction = BrowserAction.getAction("BrowserFrame.ShowMessageMenu", this, "showMessagesAction");
        _scriptEditorAction = BrowserAction.getAction( "BrowserFrame.Action.ScriptEditor", this, "scriptEditorAction");
        _scriptsWindowAction = BrowserAction.getAction( "BrowserFrame.Action.ScriptsWindow", this, "scriptsWindowAction");
        
        // The console action exists only when the browser has a console window; otherwise the
        // field keeps its null default.
        if( Browser.getBrowser().hasConsoleWindow() )
          _consoleAction = BrowserAction.getAction( "BrowserFrame.ConsoleMenu", this, "showConsoleAction");
        // Worked cases: with -DDSSLOGFILE=NoLog the case-insensitive test matches and no log
        // action is created; with the property unset, logFile is null, equalsIgnoreCase(null)
        // returns false, and DssLogAction is built with null.
        String logFile = System.getProperty("DSSLOGFILE");
        if( !"nolog".equalsIgnoreCase(logFile) )
          _dssLogAction = new DssLogAction(logFile);

        _aboutAction = BrowserAction.getAction("BrowserFrame.Help.AboutMenu", this, "aboutAction");
        _licenseAgreementAction = BrowserAction.getAction("BrowserFrame.Help.LicenseAgreementMenu", this, "licenseAgreementAction");
        _syncMapWindowsAction = BrowserAction.getAction( "BrowserFrame.SyncMapWindowsMenu", this, "syncMapWindowsAction");
        _syncMapWindowsAction.setNeedsMapWindow( true ); // if has map windows
        _syncMapWindowsAction.setNeedsProject( true ); // with a project
        
        // Selecting working sets carries no project requirement, while the import-manager action
        // below does.
        _selectWorkingSetsAction = BrowserAction.getAction( "BrowserFrame.SelectWorkingSets", this, "selectWorkingSetAction" );

        _importManagerAction = BrowserAction.getAction( "BrowserFrame.ImportManager", this, "importManagerAction" );
        _importManagerAction.setNeedsProject(true);
        
        _classLocationAction = BrowserAction.getAction( "BrowserFrame.ClassLocationMenu", this, "classLocationAction" );
        _unitsTZInfoAction = BrowserAction.getAction( "BrowserFrame.UnitsTzInfoMenu", this, "unitsTzInfoAction" );

        _configMgrInfoAction = BrowserAction.getAction( "BrowserFrame.ConfigMgrInfoMenu", this, "configManagerInfoAction" );

        _toggleMapsTabAction = BrowserAction.getAction( "BrowserFrame.ToggleMapsTabMenu", this, "toggleMapsTabAction" );
        _toggleFilesTabAction = BrowserAction.getAction( "BrowserFrame.ToggleFilesTabMenu", this, "toggleFilesTabAction" );
        
        // These two actions bypass the i18n key lookup used for every other action here.
        _duplicateMapWindowAction = new DuplicateWindowAction();
        _detachMapWindowAction = new DetachWindowAction();
        
        // Called last, so an override sees every default action already assigned and can read or
        // adjust it.
        buildApplicationActions();
    }

    /**
     * Called at the end of <code>buildDefaultActions()</code>, so it can create additional actions needed for the application.
     * Applications that use Browser can override this method to add additional actions.
     */
    protected void buildApplicationActions()
    {
    }
    // </editor-fold>

    // <editor-fold defaultstate="" desc="Methods: Build Main ToolBar">

    /**
      The method that performs the actual building of toolbar.
      */
    private void buildDefaultToolBar()  // <editor-fold defaultstate="" desc="Method: buildDefaultToolBar()">
    {
        // A new non-floatable toolbar is created on each call, and every group added below goes
        // onto this instance.
        _toolbar = new BrowserToolBar();
        _toolbar.setFloatable(false);
        
        // The array returned here is searched with Arrays.binarySearch below, which gives a
        // defined answer only when the array is sorted in the natural order of ToolbarTypes.
        ToolbarTypes[] toolbarsToAdd = getToolbarsToAdd();
        _viewToolbarsMenu = getViewToolbarsMenu();

        //----- Standard toolbargroup -----------------------------------
        this._standardToolBarGroup = new ToolBarGroup(BrowserI18n.getI18n("BrowserFrame.StandardToolBar").getText());
        // A null value means no help string is configured, and setHelpString is skipped for the
        // standard group.
        String helpFile = ConfigurationManager.getString("standardToolgroupHelp");
        if (helpFile != null)
        {
            _standardToolBarGroup.setHelpString(helpFile);
        }
        
        // Each action is added unless its Remove flag is configured true, so these keys act as
        // opt-outs and must match the configuration entries exactly as spelled.
        if (!ConfigurationManager.getBoolean("StardardToolbar.NewAction.Remove"))
        {
            this._standardToolBarGroup.add(this._newMenuAction);
        }
        if (!ConfigurationManager.getBoolean("StardardToolbar.OpenAction.Remove"))
        {
            this._standardToolBarGroup.add(this._openAction);
        }
        if (!ConfigurationManager.getBoolean("StardardToolbar.CloseProjectAction.Remove"))
        {
            this._standardToolBarGroup.add(this._closeProjectAction);
        }
        if (!ConfigurationManager.getBoolean("StardardToolbar.SaveProjectAction.Remove"))
        {
            this._standardToolBarGroup.add(this._saveProjectAction);
        }
        if (!ConfigurationManager.getBoolean("StardardToolbar.SaveAllAction.Remove"))
        {
            this._standardToolBarGroup.add(this._saveAllAction);
        }
        if (!ConfigurationManager.getBoolean("StardardToolbar.PrintAction.Remove"))
        {
            this._standardToolBarGroup.add(this._printAction);
        }

        // A group is attached only when its type is listed and at least one action survived the
        // Remove flags. For example, if all six standard flags are true, size() is 0 and no empty
        // group is added even though STANDARD is listed. binarySearch returns a negative index
        // when the type is absent.
        if( Arrays.binarySearch( toolbarsToAdd, ToolbarTypes.STANDARD ) >= 0 && _standardToolBarGroup.getActions().size() > 0 )
        {
            this.addToolBarGroup(_standardToolBarGroup);
        }

        //------ Clipboard toolbargroup ---------------------------------
        
        this._clipboardToolBarGroup = new ToolBarGroup(BrowserI18n.getI18n("BrowserFrame.ClipboardToolBar").getText());
        // Clipboard actions are added in the disabled state they were created with in
        // buildDefaultActions.
        if (!ConfigurationManager.getBoolean("ClipboardToolbar.UndoAction.Remove"))
        {
            this._clipboardToolBarGroup.add(this._undoAction);
        }
        if (!ConfigurationManager.getBoolean("ClipboardToolbar.RedoAction.Remove"))
        {
            this._clipboardToolBarGroup.add(this._redoAction);
        }
        if (!ConfigurationManager.getBoolean("ClipboardToolbar.CopyAction.Remove"))
        {
            this._clipboardToolBarGroup.add(this._copyAction);
        }
        if (!ConfigurationManager.getBoolean("ClipboardToolbar.PasteAction.Remove"))
        {
            this._clipboardToolBarGroup.add(this._pasteAction);
        }
        if (!ConfigurationManager.getBoolean("ClipboardToolbar.CutAction.Remove"))
        {
            this._clipboardToolBarGroup.add(this._cutAction);
        }

        //------ Map window toolbargroup ---------------------------------
        
        this._mapWindowToolBarGroup = new ToolBarGroup(BrowserI18n.getI18n("BrowserFrame.MapsToolBar").getText());
        // The map-window group gets no help-string lookup, unlike the standard and clipboard
        // groups.
        if (!ConfigurationManager.getBoolean("MapWindowToolbar.NewMapAction.Remove"))
        {
            this._mapWindowToolBarGroup.add(this._newMapWindowAction); 
        }
        if (!ConfigurationManager.getBoolean("MapWindowToolbar.SyncAction.Remove"))
        {
            this._mapWindowToolBarGroup.add(this._syncMapWindowsAction);
        }
        if (!ConfigurationManager.getBoolean("MapWindowToolbar.TileAction.Remove"))
        {
            this._mapWindowToolBarGroup.add(this._tileAction);
        }
        if (!ConfigurationManager.getBoolean("MapWindowToolbar.CascadeAction.Remove"))
        {
            this._mapWindowToolBarGroup.add(this._cascadeAction);
        }

        //------------ END: Toolbars ---------------------

        helpFile = ConfigurationManager.getString("clipboardToolgroupHelp");
        if (helpFile != null)
        {
            this._clipboardToolBarGroup.setHelpString(helpFile);
        }

        // Same rule as the standard group: the group must be listed in toolbarsToAdd and contain
        // at least one action.
        if( Arrays.binarySearch( toolbarsToAdd, ToolbarTypes.CLIPBOARD ) >= 0 && _clipboardToolBarGroup.getActions().size() > 0 )
        {
            this.addToolBarGroup(_clipboardToolBarGroup);
        }
        
        // Map-window actions such as tile and cascade still carry their own project flags once
        // placed here.
        if( Arrays.binarySearch( toolbarsToAdd, ToolbarTypes.MAPS ) >= 0 && _mapWindowToolBarGroup.getActions().size() > 0 )
        {
            this.addToolBarGroup(_mapWindowToolBarGroup);
        }
        
       //-- hook up the Toolbar
       
        getContentPane().add(this._toolbar, BorderLayout.NORTH);

        // The help id for the toolbar is read from configuration, with toolbar_htm passed as the
        // second argument.
        String toolbarHelp = ConfigurationManager.getString("toolbarHelp", "toolbar_htm");

        // CSH.setHelpIDString associates the id with the toolbar component, so JavaHelp's
        // context-sensitive help can resolve a click on it to a topic.
        CSH.setHelpIDString(_toolbar, toolbarHelp);
        I18n helpInfo = BrowserI18n.getI18n("BrowserFrame.HelpButton");
        // The help button is built only when a help broker is set. DisplayHelpAfterTracking lets
        // the user pick a component and then shows that component's help id, and the button's
        // enabled state follows the static hasCustomCursor flag.
        if( _mainHB != null )
        {
          JButton helpButton = new FlatPanelButton(helpInfo.getIcon());
          helpButton.setToolTipText(helpInfo.getToolTipText());
          helpButton.addActionListener(new CSH.DisplayHelpAfterTracking( _mainHB ));
          helpButton.setEnabled(hasCustomCursor);
          _toolbar.add(helpButton);
        }
        // Called last, so an application override sees the toolbar with all default groups already
        // placed and docked in the content pane.
        buildApplicationToolbar();
    } // </editor-fold>

    /**
      The method buildApplicationToolbar is called at the end of
      <code>buildDefaultToolBar()</code>.  Its purpose is to give
      applications an opportunity to add to or modify the basic toolbar.

    <P>BrowserFrame.buildApplicationToolbar() does nothing.  It should
    be overridden by subclasses to provide any additional actions to the
    toolbar. */
    protected void buildApplicationToolbar() // <editor-fold defaultstate="" desc="Method: buildApplicationToolbar()">
    {
    }

  protected void buildHelpSet()
  {
    String helpsetName = getHelpSetName();
    try {
      ClassLoader cl = BrowserFrame.class.getClassLoader();
      // The help set is located through this class's loader, so the named help set resource must
      // be reachable from that loader.
      URL url = HelpSet.findHelpSet(cl, helpsetName);
      _mainHS = new HelpSet(cl, url);
    }
    catch (Exception ee) {
      System.out.println("Help Set " + helpsetName + " not found");
      // Returning here also skips buildApplicationHelpSet, so a missing core help set leaves the
      // application help unbuilt until getApplicationHelpSet is called.
      return;
    }
    catch (ExceptionInInitializerError ex) {
      System.err.println("initialization error:");
      ex.getException().printStackTrace();
    }
    _mainHB = _mainHS.createHelpBroker("main window");
    String overviewHelp =
      ConfigurationManager.getString("overviewHelp", "overview_htm");
    // Registers the help key on the root pane, so pressing it anywhere in the frame opens the
    // overview topic in a secondary help window; the topic ID comes from configuration and
    // defaults to "overview_htm".
    _mainHB.enableHelpKey(getRootPane(), overviewHelp, _mainHS,
                          "javax.help.SecondaryWindow", null);
    buildApplicationHelpSet();
  }

  /**
   * The name of the main Help.hs file to use.
   *
   * @return returns the name of the main Help.hs file to use.
   */
  protected String getHelpSetName()
  {
    return "RmaDev";
  }

  protected void buildApplicationHelpSet()
  {
    // Guard so repeated calls, including the lazy one in getApplicationHelpSet, never add a second
    // help menu item once the help set exists.
    if (_appHS != null)
      return;
    String helpSetName = null;
    try {
      ClassLoader cl = getClass().getClassLoader();
      helpSetName = getApplicationHelpSetName();
      // The default getApplicationHelpSetName returns null, so without a subclass override no
      // application help set or broker is created.
      if (helpSetName != null) {
        URL url = HelpSet.findHelpSet(cl, helpSetName);
        _appHS = new HelpSet(cl, url);
      }
    }
    catch (Exception ee) {
      System.out.println("ApplicationHelp Set " + helpSetName + " not found");
      return;
    }
    catch (ExceptionInInitializerError ex) {
      System.err.println("Application Help " + helpSetName +
                         " initialization error:");
      ex.getException().printStackTrace();
    }

    if (_appHS != null)
      _appHB = _appHS.createHelpBroker("ApplicationHelp");

    // The menu item only comes from a subclass; with the default null return no application help
    // item is added to the Help menu.
    _appHelpMenu = getAppOverviewHelpMenu();
    if (_appHelpMenu != null) {

      CSH.setHelpIDString(_appHelpMenu, getAppOverviewHelpFilename());
      _appHelpMenu.addActionListener(new CSH.DisplayHelpFromSource(_appHB));
      addHelpMenu(_appHelpMenu);
    }
  }

  /**
   * The HelpSet for this application
   *
   * @return the HelpSet for this application
   */
  public HelpSet getApplicationHelpSet()
  {
    // Lazy retry: if construction did not build the help set, this attempts it again on each call
    // until one is found.
    if (_appHS == null)
      buildApplicationHelpSet();
    return _appHS;
  }

  /**
   * The HelpBroker for this application
   *
   * @return the HelpBroker for this application
   */
  public HelpBroker getApplicationHelp()
  {
    return _appHB;
  }

  /**
   * The HelpBroker for the core Browser help
   *
   * @return the HelpBroker for the core Browser help
   */
  public HelpBroker getMainHelp()
  {
    return _mainHB;
  }

  /**
   * You can override this if you want to add
   * an application specific help set.
   *
   * @return the name of the help set to add.
   */
  protected String getApplicationHelpSetName()
  {
    return null;
  }

  protected JMenuItem getAppOverviewHelpMenu()
  {
    return null;
  }

  protected String getAppOverviewHelpFilename()
  {
    return null;
  }

  protected void buildDefaultControls()
  {
    // The desktop is created first because the scroll pane and splitter built later wrap it.
    _desktop = createDesktop();
    getContentPane().setLayout(new BorderLayout());

    _menuStatusUpdater = new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        Component c = e.getComponent();
        if (c instanceof JMenuItem) {
          String msg = ((JMenuItem)c).getToolTipText();
          if (msg != null) {
            showStatusMessage(msg);
          }
          else {
            showStatusMessage("");
          }

        }
      }

      public void mouseExited(MouseEvent e) {
        showStatusMessage("");
      }
    };

    _listener = new ReflectMultiListener();

    // Shared listener handed to toolbar check boxes, reopen-project entries and other menu items;
    // it simply forwards to actionPeformed, which sorts events by source type.
    _actionListener = new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        actionPeformed(e);
      }
    };

    // Runs after _listener and _actionListener are assigned, so code building the default actions
    // can already use them.
    buildDefaultActions();

    _statusPanel = new JPanel(new GridBagLayout());
    _statusLine = new JTextField();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // The status line takes column 0 with weight 1.0, so it absorbs most spare width; the optional
    // memory monitor (0.25) and the progress bar (0.5) share the rest.
    gbc.insets = RmaInsets.INSETS5555;
    _statusPanel.add(_statusLine, gbc);
    _statusLine.setEditable(false);
    // Boolean.getBoolean reads a JVM system property, so the memory monitor appears only when
    // started with -DshowMemoryUsage=true.
    if (Boolean.getBoolean("showMemoryUsage")) {
      StatusBarMemoryMonitor smm = StatusBarMemoryMonitor.getInstance();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 0.25;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      _statusPanel.add(smm, gbc);
    }
    // Horizontal bar ranging 0 to 100, sized 50 pixels wide and as tall as the status line so the
    // status row keeps one height; it starts hidden.
    _progressBar = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
    Dimension d = _statusLine.getPreferredSize();
    d = new Dimension(50, d.height);
    _progressBar.setPreferredSize(d);
    _progressBar.setMaximumSize(d);
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.weightx = 0.5;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.SOUTHEAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5555;
    _statusPanel.add(_progressBar, gbc);
    _progressBar.setVisible(false);
    getContentPane().add(_statusPanel, BorderLayout.SOUTH);

    buildTabbedPane();
    _messagesArea =
        new MessagesArea(ConfigurationManager.getString("messagePanelHelp"));
    _desktopScrollPane = new JScrollPane(_desktop);
    _horizontalSplitter2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                          _desktopScrollPane, _messagesArea);
    // A resize weight of 1.0 gives all extra height to the desktop scroll pane, so the messages
    // area keeps its size when the frame grows.
    _horizontalSplitter2.setResizeWeight(1.0);

    String editorHelp =
      ConfigurationManager.getString("editWindowHelp", "editor_window_htm");
    CSH.setHelpIDString(_desktop, editorHelp);
    String pos =
      ConfigurationManager.getString("BrowserFrame.ProjectPanelLocation");
    // Only the value "right", in any case, puts the project panel on the right; a missing or any
    // other value puts it on the left.
    if (pos != null && "right".equalsIgnoreCase(pos)) {
      _verticalSplitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                         _horizontalSplitter2, _projectTabPane);
    } else {
      _verticalSplitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                         _projectTabPane, _horizontalSplitter2);
    }
    _verticalSplitter.setOneTouchExpandable(true);
    _verticalSplitter.setDividerSize(10);
    getContentPane().add(_verticalSplitter, BorderLayout.CENTER);
    buildDefaultToolBar();
    buildDefaultMenuBar();

    setSize(800, 600);
    setLocation();
    // Closing is handled by the window listener below, so exitBrowserAction alone decides whether
    // the frame actually goes away.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    addWindowListener(new WindowAdapter() {

      // Time of the last bringMapWindowsToFront call; it starts at zero, so the first activation
      // always passes the throttle.
      private long _frontTime;

      public void windowClosing(WindowEvent e) {
        exitBrowserAction();
      }

      public void windowOpened(WindowEvent e) {
        // frameOpening is deferred to a later event-dispatch cycle so it runs after the open event
        // has finished being processed.
        SwingUtilities.invokeLater(new Runnable() {

          public void run() {
            frameOpening();
          }
        });
      }

      public void windowActivated(WindowEvent e) {
        if (e.getSource() == BrowserFrame.this) {
          updateActiveNodes(getActiveMapWindow());
        }
        // bring the open map windows to the front, at most once per second
        if (System.currentTimeMillis() < _frontTime + 1000)
          return;
        _frontTime = System.currentTimeMillis();
        bringMapWindowsToFront();
      }
    });

    _horizontalSplitter2.addComponentListener(new ComponentAdapter() {

      public void componentResized(ComponentEvent e) {
      }
      public void componentShown(ComponentEvent e) {
      }
    });
    KeyStroke key =
            BrowserI18n.getI18n("MgrInfoDlg.Key").getKeyStroke();
    // The manager-info shortcut is read from the localized resources and may be absent, in which
    // case no binding is installed.
    if (key != null) {
      Action mgrInfoAction = new AbstractAction()
      {
        public void actionPerformed(ActionEvent e)
        {
          managerInfoAction();
        }
      };

      getRootPane().getActionMap().put("managerInfo", mgrInfoAction);
      // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the shortcut fire wherever focus is inside the
      // frame's root pane.
      getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
          .put(key, "managerInfo");
    }
    // Ctrl+F12 opens the system menu; the binding is installed the same way as the manager-info
    // shortcut above.
    key = KeyStroke.getKeyStroke(KeyEvent.VK_F12, KeyEvent.CTRL_DOWN_MASK);
    if (key != null) {
      Action sysMenuAction = new AbstractAction()
      {
        public void actionPerformed(ActionEvent e)
        {
          systemMenuAction();
        }
      };

      getRootPane().getActionMap().put("systemMenu", sysMenuAction);
      getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
          .put(key, "systemMenu");
    }
  }

  // brings all visible map windows to the front of the screen
  protected void bringMapWindowsToFront() {
    List<RmaJFrame> v = RmaJFrame.getOpenWindows();
    for( int i = 0; i < v.size(); i++ ) {
      RmaJFrame obj = v.get(i);
      // Only visible MapWindowImpl frames are raised; other open RmaJFrames keep their stacking
      // order.
      if (obj instanceof MapWindowImpl && obj.isVisible())
        obj.toFront();         
    }
  }
  protected void buildTabbedPane()
  {
    _projectTabPane = createBrowserTabbedPane();
    _projectTabPane.setName("ProjectTabPane");
    // Each tab can be switched off by its own "...ignore" configuration flag; the analysis tab
    // also needs getAnalysisGroupClass to be non-null.
    if (!ConfigurationManager.getBoolean("ProjectTab.ignore"))
      _projectTab = createProjectTab();
    if (!ConfigurationManager.getBoolean("MapTab.ignore"))
      _mapTab = createMapTab();
    if (getAnalysisGroupClass() != null &&
        !ConfigurationManager.getBoolean("AnalysisTab.ignore"))
      _analysisTab = createAnalysisTab();
    if (!ConfigurationManager.getBoolean("FileTab.ignore"))
      _filesTab = createFilesTab();

    String placement =
      ConfigurationManager.getString("ProjectPanel.TabPlacement");
    // With no placement configured the tabs go to the bottom.
    setTabPlacement(_projectTabPane, placement, SwingConstants.BOTTOM);
    // Tabs are added in the fixed order project, analysis, map, files; tab titles are what
    // updateMenusForTab compares against the keys of _projectTabMenus.
    if (_projectTab != null) {
      String tabTitle = BrowserI18n.getI18n("BrowserFrame.ProjectTab").format(
          Browser.getBrowser().getProjectLabel());
      _projectTab.setName(tabTitle);
      _projectTabPane.addTab(tabTitle, _projectTab);
    }
    if (_analysisTab != null)
      _projectTabPane.addTab(BrowserI18n.getI18n("BrowserFrame.AnalysisTab").
                             getText(), _analysisTab);
    if (_mapTab != null) {
      String name = BrowserI18n.getI18n("BrowserFrame.MapTab").getText();
      _mapTab.setName(name);
      _projectTabPane.addTab(name, _mapTab);
    }
    if (_filesTab != null) {
      String tabTitle = BrowserI18n.getI18n("BrowserFrame.FilesTab").getText();
      _filesTab.setName(tabTitle);
      _projectTabPane.addTab(tabTitle, _filesTab);
    }
    // Each tab switch re-runs updateMenusForTab so tab-specific menu items follow the selection.
    _projectTabPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        updateMenusForTab();
      }
    });
  }

  protected BrowserJTabbedPane createBrowserTabbedPane() {
    return new BrowserJTabbedPane();
  }

  protected void updateMenusForTab() {
    // With no tab-specific menus registered there is nothing to show or hide.
    if (_projectTabMenus.size() == 0)
      return;
    int idx = _projectTabPane.getSelectedIndex();
    String title = "";
    if (idx > -1) {
      title = _projectTabPane.getTitleAt(idx);
      // A trailing "*" is removed before matching, so a tab titled "Map*" selects the menus
      // registered under "Map".
      if (title.endsWith("*"))
        title = title.substring(0, title.length() - 1);
    }
    // Two passes are made: all non-matching keys are hidden first, then matching keys are shown,
    // so an item listed under several keys stays visible when any of them matches. With no tab
    // selected the title is the empty string and every registered key is hidden unless one is
    // empty.
    Set<String> keys = _projectTabMenus.keySet();
    String key;
    Iterator<String> keyIter = keys.iterator();
    while (keyIter.hasNext()) {
      key = keyIter.next();
      if (!key.equalsIgnoreCase(title))
        setMenusVisible(key, false);
    }
    keyIter = keys.iterator();
    while (keyIter.hasNext()) {
      key = keyIter.next();
      if (key.equalsIgnoreCase(title))
        setMenusVisible(key, true);
    }
  }

  protected void setMenusVisible(String key, boolean visible) {
    List<JMenuItem> menus = _projectTabMenus.get(key);
    // Unknown keys are ignored.
    if (menus != null) {
      for (int i = 0; i < menus.size(); i++)
        menus.get(i).setVisible(visible);
    }
  }

  public static void setTabPlacement(JTabbedPane tabPane, String placement,
                                     int defaultPlacement) {
    // A null placement uses the caller's default, but any unrecognised non-null string falls to
    // BOTTOM rather than the default; for example "Left" gives LEFT and "center" gives BOTTOM.
    if (placement != null) {
      if ("top".equalsIgnoreCase(placement)) {
        tabPane.setTabPlacement(SwingConstants.TOP);
      } else if ("left".equalsIgnoreCase(placement)) {
        tabPane.setTabPlacement(SwingConstants.LEFT);
      } else if ("right".equalsIgnoreCase(placement)) {
        tabPane.setTabPlacement(SwingConstants.RIGHT);
      } else {
          tabPane.setTabPlacement(SwingConstants.BOTTOM);
      }
    } else {
      tabPane.setTabPlacement(defaultPlacement);
    }
  }

  protected BrowserPreferences createPreferencesObject() {
    return Browser.getBrowser().createPreferencesObject();
  }

  protected ProjectTab createProjectTab() {
    return new ProjectTab();
  }

  protected MapTab createMapTab() {
    return new MapTab();
  }

  protected BrowserDesktop createDesktop() {
    BrowserDesktop bd = new BrowserDesktop();
    // Cut, copy and paste are enabled only while an internal frame on the desktop is active. The
    // action fields are read when these events fire, not here, so they must be assigned before any
    // internal frame is activated.
    bd.addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameActivated(InternalFrameEvent e) {
        _cutAction.setEnabled(true);
        _copyAction.setEnabled(true);
        _pasteAction.setEnabled(true);
      }

      public void internalFrameClosing(InternalFrameEvent e) {
        _cutAction.setEnabled(false);
        _copyAction.setEnabled(false);
        _pasteAction.setEnabled(false);
      }

      public void internalFrameDeactivated(InternalFrameEvent e) {
        _cutAction.setEnabled(false);
        _copyAction.setEnabled(false);
        _pasteAction.setEnabled(false);
      }

    });
    return bd;
  }

  protected AnalysisTab createAnalysisTab() {
    return new DefaultAnalysisTab();
  }

  protected FilesTab createFilesTab() {
    return new FilesTab();
  }

  /**
   * Add a ToolBarGroup to the BrowserFrame's ToolBar.
   *
   * @param group the group to add
   */
  public void addToolBarGroup(ToolBarGroup group) {
    if (group == null)
      return;
    // Revalidation relays out the toolbar so the new group appears at once.
    _toolbar.addToolBarGroup(group);
    _toolbar.revalidate();

    // The check box starts selected and carries the group name as its text but no component name;
    // removeToolBarGroup relies on that text to find it again, and actionPeformed passes it to
    // setToolBarGroupVisible.
    JCheckBoxMenuItem menu = new JCheckBoxMenuItem(group.getName(), true);
    menu.setActionCommand("viewToolbar");
    menu.addActionListener(_actionListener);
    getViewToolbarsMenu().add(menu);
  }

  /**
   * Remove a ToolBarGroup from the BrowserFrame's ToolBar.
   *
   * @param group the group to remove
   */
  public void removeToolBarGroup(ToolBarGroup group) {
    if (group == null)
      return;
    _toolbar.removeToolBarGroup(group);
    JMenu viewToolbarsMenu = getViewToolbarsMenu();
    int cnt = viewToolbarsMenu.getMenuComponentCount();
    String name = group.getName();
    Component comp;
    // Walks backwards so removing an entry never shifts the indices still to be visited. An item
    // whose component name equals the group name stops the search after one removal; unnamed check
    // boxes whose text matches are all removed.
    for (int i = cnt - 1; i >= 0; i--) {
      comp = viewToolbarsMenu.getMenuComponent(i);
      if (name.equals(comp.getName())) {
        viewToolbarsMenu.remove(comp);
        return;
      } else if (comp.getName() == null && comp instanceof JCheckBoxMenuItem &&
                 name.equals(((JCheckBoxMenuItem) comp).getText())) {
        viewToolbarsMenu.remove(comp);
      }
    }
  }

  /**
   * Add the specified project to the "reload project" menu under the File menu.
   *
   * @param projectName displayed project name
   * @param projectPath full path name of the project file
   */
  public void addReloadProjectMenu(String projectName, String projectPath) {
    // Both values are required; a null name or path adds nothing.
    if (projectName == null || projectPath == null) {
      return;
    }
    ProjectMenuItem menuItem = createProjectMenuItem(projectName, projectPath);
    // check if project file exists
    menuItem.setEnabled(
        FileManagerImpl.getFileManager().fileExists(projectPath));
    JMenu reopenMenu = getReopenMenu();
    int cnt = reopenMenu.getMenuComponentCount();

    // check if this menu item already exists, and if so, move it to the
    // first entry
    for (int i = 0; i < cnt; i++) {
      JMenuItem currentMenuItem = (JMenuItem) reopenMenu.getMenuComponent(i);
        // Matching relies on ProjectMenuItem.equals. On a match the existing entry moves to the
        // top and the newly built item is dropped, so the existing entry keeps its listener and
        // its earlier enabled state.
        if (menuItem.equals(currentMenuItem)) {
        reopenMenu.remove(currentMenuItem);
        reopenMenu.insert(currentMenuItem, 0);
        return;
      }
    }
    // Leave one less entry on the stack to avoid breaching the max value
    if (cnt >= _maxReopenProjectCnt && cnt > 0) {
      reopenMenu.remove(cnt - 1);
    }
    reopenMenu.insert(menuItem, 0);
    // The listener is attached only to newly inserted entries, so moving an existing entry never
    // gives it a second listener.
    menuItem.addActionListener(_actionListener);
  }

  protected ProjectMenuItem createProjectMenuItem(String projectName,
                                                  String projectPath) {
    // Override point for subclasses that need their own reopen-menu item type.
    return new ProjectMenuItem(projectName, projectPath);
  }

  /**
   * Returns the menu item in the Reopen Project menu that has
   * the same path as the specified project.  It is assumed that
   * the menu item's name is the project's absolute path.
   *
   * @param p project
   * @return returns the menu item in the Reopen Project menu that has
   * the same path as the specified project.  It is assumed that
   * the menu item's name is the project's absolute path.
   */
  public ProjectMenuItem getProjectMenuFor(Project p) {
    if (p == null) {
      return null;
    }
    JMenu reopenMenu = getReopenMenu();
    int cnt = reopenMenu.getMenuComponentCount();
    ProjectMenuItem menuItem;
    RmaFile pFile = p.getProjectFile();
    // The project's absolute path is compared against each entry's component name, where
    // addReloadProjectMenu's items keep their path.
    String path = pFile.getAbsolutePath();
    String mpath;

    for (int i = 0; i < cnt; i++) {
      // The cast requires every entry in the reopen menu to be a ProjectMenuItem.
      menuItem = (ProjectMenuItem) reopenMenu.getMenuComponent(i);
      mpath = menuItem.getName();
      // RMAIO.pathsEqual does the comparison rather than String.equals; the first matching entry
      // wins, and null is returned when none match.
      if (RMAIO.pathsEqual(path, mpath)) {
        return menuItem;
      }
    }
    return null;
  }

  private void actionPeformed(ActionEvent e) {
    Object source = e.getSource();
    if (source instanceof ProjectMenuItem) {
      ProjectMenuItem menuItem = (ProjectMenuItem) source;
      // Reopening uses the full path held in the menu item's component name, not its displayed
      // text.
      projectOpen(menuItem.getName()); // we stored the fullpath in the Name
    } else if (source instanceof EditorMenuItem) {
      EditorMenuItem menuItem = (EditorMenuItem) source;
      DataEditor editor = menuItem.getEditor();
      // An iconified editor is restored and a hidden one is made visible; either way it is then
      // raised and selected.
      if (editor.isIcon()) {
        try {
          editor.setIcon(false);
        } catch (PropertyVetoException pve) {
          // nothing to do
        }
      } else {
        editor.setVisible(true);
      }
      editor.toFront();
      try {
        // A vetoed selection is ignored, so the editor may be raised without receiving focus.
        editor.setSelected(true);
      } catch (PropertyVetoException e1) {
      }
    } else if (source instanceof JCheckBoxMenuItem) {
      JCheckBoxMenuItem cbmenu = (JCheckBoxMenuItem) source;
      // Only check boxes built by addToolBarGroup carry this command; their text is the group name
      // and their state is the new visibility.
      if ("viewToolbar".equals(cbmenu.getActionCommand())) {
        setToolBarGroupVisible(cbmenu.getText(), cbmenu.isSelected());
      }
    } else if (source instanceof RestoreLayoutMenuItem) {
      RestoreLayoutMenuItem menuItem = (RestoreLayoutMenuItem) source;
      // Restores the layout stored in the file named by the menu item.
      restoreLayoutAction(menuItem.getLayoutFilename());
    }
  }
	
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
	 * Project > Archive Project: the current project's folder, with every file below it, goes
	 * into one zip file that the user names.
	 */
	public void archiveProject()
	{
		Project project = getCurrentProject();
		JFileChooser chooser = new JFileChooser(_lastDirectory);
		chooser.setFileFilter(new RMAFilenameFilter("zip", "Zip (*.zip)"));
		chooser.setSelectedFile(new File(project.getName() + ".zip"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File zipFile = chooser.getSelectedFile();
		if (!zipFile.getName().toLowerCase().endsWith(".zip"))
		{
			zipFile = new File(zipFile.getPath() + ".zip");
		}
		archiveProject(new File(project.getProjectDirectory()), zipFile);
	}

	/**
	 * Writes dir and the files below it into zipFile, the entries named from dir's parent so the
	 * archive holds the project folder itself.
	 */
	public boolean archiveProject(File dir, File zipFile)
	{
		java.nio.file.Path root = dir.toPath().toAbsolutePath();
		try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zipFile));
			 java.util.stream.Stream<java.nio.file.Path> paths = java.nio.file.Files.walk(root))
		{
			for (java.nio.file.Path path : (Iterable<java.nio.file.Path>) paths::iterator)
			{
				if (java.nio.file.Files.isRegularFile(path) && !path.equals(zipFile.toPath().toAbsolutePath()))
				{
					out.putNextEntry(new java.util.zip.ZipEntry(root.getParent().relativize(path).toString().replace('\\', '/')));
					java.nio.file.Files.copy(path, out);
					out.closeEntry();
				}
			}
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, BrowserI18n.getI18n("BrowserFrame.ArchiveProjectError").format(zipFile, e.getMessage()),
					getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		addMessage(BrowserI18n.getI18n("BrowserFrame.ArchiveProjectDone").format(dir.getName(), zipFile));
		return true;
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
							if(opt == JOptionPane.YES_OPTION)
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
				else
					return false;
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
		if (didListenerVetoProjectEvent(VetoableProjectEvent.PROJECT_CLOSING))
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
			// When no prompt is shown the project is saved as if the user had answered Yes.
			int opt = JOptionPane.YES_OPTION;
			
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
		    	// If the save fails, the user is asked again: Yes continues the close without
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
					if(opt2 == JOptionPane.YES_OPTION)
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
	        RmaJFrame frame = frames.get(i);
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
	        RmaJDialog dialog = dialogs.get(i);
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
	 * Reads the GeneralOptions AskToSaveProject setting, whose default is true.
	 */
	public boolean askUserToSaveProject()
	{
		BrowserPreferences bPrefs = Browser.getBrowserFrame().getPreferences();
		Preferences prefs = bPrefs.getNode("GeneralOptions");
		return prefs.getBoolean("AskToSaveProject", true);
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
			// The opened project holds its lock; one another instance holds opens it read-only.
			lockProject();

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

	public JScrollPane getDesktopScrollPane()
	{
		return _desktopScrollPane;
	}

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
		if (didListenerVetoProjectEvent(VetoableProjectEvent.PROJECT_OPENING))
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
		if (proj.isLocked())
			_heldLockCount++;
		return true;
	}

	public boolean unlockProject()
	{
		// Always returns true; the unlock happens only when a real project is locked and the
		// matching lockProject took the lock.
		if (!Browser.getBrowser().useFileLocking())
			return true;
		Project proj = getCurrentProject();
		if (proj.isNoProject())
			return true;
		if (_heldLockCount > 0)
			_heldLockCount--;
		else if (proj.isLocked())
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
    
    /**
     * Returns true without taking a lock when file locking is disabled or the proxy is null.
     * Otherwise it asks the proxy to lock with mode 4. If that fails, it shows a LockFailedMsg
     * owned by this frame and returns false, so the caller must not go on to edit the manager.
     */
    @Scriptable
    public boolean lockManager(ManagerProxy proxy) {
        if (!Browser.getBrowser().useFileLocking()) return true;
        if (proxy == null) return true;
        if (proxy.setLocked(true, 4)) return true;

        // If we got here then we were not able to get a lock on the file.
        new LockFailedMsg(this, proxy, "");
        return false;
    }

    /**
     * Uses the same short-circuits as lockManager. It releases the lock only when the proxy
     * reports it is locked and returns the proxy's result. A proxy that is already unlocked counts
     * as success.
     */
    @Scriptable
    public boolean unlockManager(ManagerProxy proxy) {
        if (!Browser.getBrowser().useFileLocking()) return true;
        if (proxy == null) return true;
        if (proxy.isLocked()) {
            return proxy.setLocked(false, 2);
        }
        return true;
    }

    /**
     * Predicts whether a lock could be taken, without taking one. The result is true when locking
     * is off, the proxy is null, the loaded manager is already locked, or the lock file does not
     * exist. A proxy with no lock file, or an existing lock file on an unlocked manager, gives
     * false.
     */
    public boolean canLockManager(ManagerProxy proxy) {
        if (!Browser.getBrowser().useFileLocking()) return true;
        if (proxy == null) return true;
        Manager mgr = proxy.getManager();
        if (mgr != null && mgr.isLocked()) return true;
        RmaFile lockFile = proxy.getLockFile();
        if (lockFile != null && !lockFile.exists()) return true;
        return false;
    }
    
    /**
     * Works on the node selected in the map tree. It returns false without removing anything when
     * the user answers anything but Yes, or when the selection is not a MapNode, in which case it
     * only prints a note to standard output.
     */
    public boolean removeMap() {
        ProjectTree tree = getMapNodeTree();
        MutableTreeNode node = tree.getSelectedNode();
        if (node != null && node instanceof MapNode) {
            MapNode mapnode = (MapNode) node;
            MapObjectInterface map = mapnode.getMap();
            Project project = getCurrentProject();
            String msg = BrowserI18n.getI18n("Browser.MapRemove.Msg.Confirm").format(node.toString(), Browser.getBrowser().getProjectLabel());
            String title = BrowserI18n.getI18n("Browser.MapRemove.Msg.Confirm.Title").format(node.toString());
            // The confirmation is parented to getTopFrame, so it appears over whichever open
            // window is active rather than always over the browser.
            int opt = JOptionPane.showConfirmDialog(getTopFrame(), msg, title, JOptionPane.YES_NO_OPTION);
            if (opt != JOptionPane.YES_OPTION) return false;
            return removeMap(map.getMapIdentifier(), project);
        } else {
            System.out.println("removeMap:no map node selected");
        }
        return false;
    }
    
    /**
     * Wraps the single identifier in a one-element array so that all removals share the locking in
     * removeMaps.
     */
    public boolean removeMap(MapIdentifier mapId, Project project) {
        return removeMaps(new MapIdentifier[]{mapId}, project);
    }

    /**
     * Fails early, removing nothing, when the project lock cannot be taken. The result is the
     * command's own report of whether every requested map was removed, so a partial removal
     * returns false. The project is unlocked once the command has run.
     */
    public boolean removeMaps(MapIdentifier[] mapIds, Project project) {
        if (!lockProject()) return false;
        RemoveMapCommand cmd = new RemoveMapCommand(mapIds, project);
        CommandManager.getInstance().invokeCommand(cmd);
        boolean rv = cmd.allMapsRemoved();
        unlockProject();
        return rv;
    }
    
    /**
     * Offers every map in the current project, by identifier, in a multi-select chooser and
     * removes the chosen ones. Cancelling leaves the project unchanged, and the boolean from
     * removeMaps is discarded.
     */
    public void removeMapsFromProjectAction() {
        List<MapObject> maps = getCurrentProject().getMaps();
        List<MapIdentifier> mapIds = new ArrayList<MapIdentifier>(maps.size());
        for(int i = 0; i < maps.size(); i++) {
            MapObjectInterface moi = (MapObjectInterface)maps.get(i);
            mapIds.add(moi.getMapIdentifier());
        }
        RmaJFrame parent = getTopFrame();
        ObjectChooser chooser = new ObjectChooser(parent, true, mapIds, ObjectChooser.REMOVE);
        chooser.setMultipleSelectionsAllowed(true);
        String title = BrowserI18n.getI18n("BrowserFrame.RemoveMaps.Dialog.Title").format(Browser.getBrowser().getProjectLabel());
        chooser.setTitle(title);
        chooser.setResizable(ConfigurationManager.getBoolean("RemoveMapDlg.resizable"));
        chooser.setVisible(true);
        if (chooser.isCanceled()) return;
        Object[] objs = chooser.getSelectedObjects();
        MapIdentifier[] mapIdArray = new MapIdentifier[objs.length];
        // arraycopy checks each element's type as it copies into the MapIdentifier array; it
        // succeeds because the chooser was filled only with MapIdentifier values.
        System.arraycopy(objs, 0, mapIdArray, 0, objs.length);
        removeMaps(mapIdArray, getCurrentProject());
    }

    /**
     * Starts from the browser frame and scans the open windows. The last active window in list
     * order wins, so the browser frame is returned only when no open window is active.
     */
    public static RmaJFrame getTopFrame() {
        RmaJFrame parent = Browser.getBrowserFrame();
        Vector<RmaJFrame> windows = RmaJFrame.getOpenWindows();
        for (int i = 0; i < windows.size(); i++) {
            if (windows.get(i).isActive()) {
                parent = windows.get(i);
            }
        }
        return parent;
    }
    
    /**
     * With a null project, it empties the given schematic and repaints it, returning true even
     * when the schematic is null. With a project, it shows the schematic, replaces its maps with
     * the project's default maps and lets subclasses add managers. Any exception during loading is
     * printed and gives false, possibly leaving the schematic partly filled.
     */
    public boolean resetMaps(Project project, MapSchematic mapSchematic) {

        if (project == null) {
            if (mapSchematic != null) {
                mapSchematic.removeAllMaps();
                mapSchematic.getMapPanel().updateExtents();
                mapSchematic.paintMap();

                // The frame is laid out again and repainted because the map content, and with it
                // the panel extents, has just changed.
                invalidate();
                validate();
                repaint();

            }
            return true;
        }
        
        // Add the maps
        if (mapSchematic != null) {
            setMapVisible(true, mapSchematic);
            try {
                mapSchematic.removeAllMaps();
                // removeAllMaps runs first, so calling this again on the same schematic replaces
                // its maps rather than duplicating them.
                mapSchematic.addMaps(project.getDefaultMaps());
                addDefaultManagers(mapSchematic);

                // Refresh the map panel and repaint() it.
                mapSchematic.getMapPanel().updateExtents();
                mapSchematic.paintMap();

                invalidate();
                validate();
                repaint();

            } catch (Exception e) {
                System.out.println("resetMaps:Error adding maps " + e);
                e.printStackTrace(System.out);
                return false;
            }
        }
        return true;
    }
    
    /**
     * Searches both desktop schematics and separate map windows, through getMapSchematicList. It
     * returns the panel of the first selected schematic, else the first schematic's panel, else
     * null when no map window is open.
     */
    public MapPanel getMapPanel() {
        List<MapSchematic> maps = getMapSchematicList();
        for (int i = 0; i < maps.size(); i++) {
            MapSchematic map = maps.get(i);
            if (map.isSelected()) {
                return map.getMapPanel();
            }
        }
        if (maps.size() > 0) {
            return maps.get(0).getMapPanel();
        }
        return null;
    }

    /**
     * Factory hook used by createMapSchematic, so a subclass can supply its own MapSchematic type.
     */
    protected MapSchematic createNewMapSchematic(String title) {
        return new MapSchematic(title);
    }

    /**
     * Creates a new mapSchematic with the given title, loading the default maps,
     * adds it to the desktop and makes the window visible.
     */
    public MapSchematic createMapSchematic(String title) {
        return createMapSchematic(title, true);
    }

    /**
     * Creates a new mapSchematic with the given title, adds it to the desktop
     * and makes the window visible. Returns null if there is no current project.
     */
    public MapSchematic createMapSchematic(String title, boolean loadDefaultMaps) {

        // Returns null, and creates no window, when there is no current project or the current
        // project reports isNoProject.
        if (Project.getCurrentProject() == null || Project.getCurrentProject().isNoProject()) return null;

        MapSchematic mapSchematic = createNewMapSchematic(title);

        // Set the Help ID's (for the standard Help System)
        String mapHelp = ConfigurationManager.getString("mapWindowHelp", "map_schematic_htm");
        // The help topic comes from the configuration key mapWindowHelp, defaulting to
        // map_schematic_htm.
        CSH.setHelpIDString(mapSchematic, mapHelp);

        // Set the size of the new window
        Dimension d = _desktop.getSize();

        // When false, the window opens with no maps, and addDefaultManagers is not called either,
        // since only resetMaps calls it.
        if (loadDefaultMaps) {
            // Set the Map properties for the window
            resetMaps(getCurrentProject(), mapSchematic);
        }

        // The schematic goes onto the desktop before it is sized and placed, so its maximized
        // state can be read just after this step.
        addEditorToDesktop(mapSchematic, 0);

        // temporarily leave the maximized state while sizing and placing the window
        boolean maximum = mapSchematic.isMaximum();
        if (maximum) {
            try {
                // A vetoed change is ignored, in which case the window stays maximized and the
                // size and location below set only its restored bounds.
                mapSchematic.setMaximum(false);
            } catch (PropertyVetoException e1) {}
        }

        // Make the window visible and bring it to the front of the maps
        mapSchematic.setVisible(false);
        // Sized from the desktop size read earlier; for example, a 1100 by 880 desktop gives a
        // 1000 by 800 window.
        mapSchematic.setSize((int) (d.width / 1.1), (int) (d.height / 1.1));
        mapSchematic.setLocation(_lastMapX, _lastMapY);
        
        if (maximum) {
            try {
                mapSchematic.setMaximum(true);
            } catch (PropertyVetoException e1) {}
        }
        mapSchematic.setVisible(true);

        // Increment the x and y coords for the next time a map window is created
        Preferences prefs = getPreferences().getNode("GeneralOptions");
        // Cascading is controlled by the CascadeInternalWindows preference under GeneralOptions,
        // defaulting to on. Successive windows then open at (x,y), (x+20,y+20), (x+40,y+40) and so
        // on; with cascading off, they all open at the same point.
        if (prefs.getBoolean("CascadeInternalWindows", true)) {
            _lastMapX += 20;
            _lastMapY += 20;
        }
        boolean mapsEnabled = true;
        // The map tool panel of a new window is always enabled, since mapsEnabled is fixed at
        // true.
        mapSchematic.getMapPanel().getMapToolPanel().setEnabled(mapsEnabled);

        return mapSchematic;
    }

    /**
     * Add default managers to the the given schematic. This method may be overridden to add
     * managers to the screen when a new schematic is created.
     *
     * @param mapSchematic mapSchematic to add default managers to.
     */
    protected void addDefaultManagers(MapSchematic mapSchematic) { }

    /**
     * Resets the text colour to the look-and-feel foreground, which clears any red left by
     * showErrorStatusMessage. It paints the line at once so the message shows even while the
     * caller is still busy on the event thread. Painting exceptions are ignored.
     */
    public void showStatusMessage(String msg) {
        _statusLine.setForeground(UIManager.getColor("TextField.foreground"));

        _statusLine.setText(msg);
        try {
            _statusLine.paintImmediately(_statusLine.getBounds());
        } catch (Exception e) { }
    }

    /**
     * Unlike showStatusMessage, this does not paint immediately, so the red text appears on the
     * next normal repaint.
     */
    public void showErrorStatusMessage(String msg) {
        _statusLine.setForeground(Color.red);
        _statusLine.setText(msg);
    }
    
    /**
     * Opens the modal shapefile-to-stream-alignment dialog. The selected map panel supplies the
     * candidate shape layers, and the stream alignment can be displayed first on request. Nothing
     * happens when no map window is open.
     */
    public void importStreamAlignmentAction() {
        AiShapeGlyph shapeGlyph = null;

        MapPanel mapPanel = getMapPanel();
        if(mapPanel == null) return;

        List glyphVector = mapPanel.glyphList();
        Vector<ShapeSource> glyphList = new Vector<>();
        // The list is walked from its end, so glyphList holds shown shape glyphs of map type 3 or
        // 13 in reverse order. Its first entry, the dialog's default, is the last matching glyph
        // in the panel's list. shapeGlyph is null when none match.
        for (int ii = glyphVector.size() - 1; ii >= 0; ii--) {
            Object o = glyphVector.get(ii);
            if (o instanceof AiShapeGlyph) {
                shapeGlyph = (AiShapeGlyph) o;
                if (shapeGlyph.isShown() && (shapeGlyph.getMapType() == 3 || shapeGlyph.getMapType() == 13)) {
                    glyphList.add(shapeGlyph);
                }
                else {
                    shapeGlyph = null;
                }
            }
        }
        if (glyphList.size() > 0) {
            shapeGlyph = (AiShapeGlyph) glyphList.get(0);
        }

        StreamAlignmentGlyph streamGlyph = null;
        List managerGlyphVector = mapPanel.managerGlyphList();
        // Takes the last StreamAlignmentGlyph in the manager glyph list.
        for (int ii = managerGlyphVector.size() - 1; ii >= 0; ii--) {
            Object o = managerGlyphVector.get(ii);
            if (o instanceof StreamAlignmentGlyph) {
                streamGlyph = (StreamAlignmentGlyph) o;
                break;
            }
        }

        // When no alignment is displayed: with none in the project, the user is told and the
        // action stops. With several, the user is told, naming the first, and must display one by
        // hand. With exactly one, the user may have it loaded and displayed, after which the same
        // panel is searched again.
        if (streamGlyph == null) {
        	Project proj = getCurrentProject();
        	List<ManagerProxy> streamProxies = proj.getManagerProxyListForType(StreamAlignmentContainer.class);
            if (streamProxies.size() == 0) {
                String msg = BrowserI18n.getI18n("StreamAlignImport.Msg.NoAlignments").format(Browser.getBrowser().getProjectLabel());
                String msgTitle = BrowserI18n.getI18n("StreamAlignImport.Msg.NoAlignments.Title").getText();
                JOptionPane.showMessageDialog(this, msg, msgTitle, JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            if (streamProxies.size() != 1) {
                String msg = BrowserI18n.getI18n("StreamAlignImport.Msg.NoAlignmentDisplayed").format(streamProxies.get(0));
                String msgTitle = BrowserI18n.getI18n("StreamAlignImport.Msg.NoAlignmentDisplayed.Title").getText();
                JOptionPane.showMessageDialog(this, msg, msgTitle, JOptionPane.INFORMATION_MESSAGE);
                return;
            } 
            else {
                String msg = BrowserI18n.getI18n("StreamAlignImport.Msg.DisplayAlignment").format(streamProxies.get(0));
                String msgTitle = BrowserI18n.getI18n("StreamAlignImport.Msg.DisplayAlignment.Title").getText();
                int opt = JOptionPane.showConfirmDialog(this, msg, msgTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (opt != JOptionPane.YES_OPTION) return;
            	ManagerProxy proxy = streamProxies.get(0);
                StreamAlignmentContainer alignment = (StreamAlignmentContainer)proxy.loadManager();
                MapWindow map = getActiveMapWindow();
                if(map == null) {
                    // Without an active map window, the two-argument displayManager is not used
                    // and displayManager chooses where the alignment goes.
                    displayManager(alignment);
                } else {
                    displayManager(alignment, (MapSchematic)map);
                }
                managerGlyphVector = mapPanel.managerGlyphList();
                for(int ii = managerGlyphVector.size()-1; ii >= 0; ii--) {
                    Object o = managerGlyphVector.get(ii);
                    if(o instanceof StreamAlignmentGlyph) {
                        streamGlyph = (StreamAlignmentGlyph) o;
                        break;
                    }
                }
                // The warning does not stop the action; the dialog below still opens, with a null
                // stream glyph.
                if(streamGlyph == null) {
                    msg = BrowserI18n.getI18n("StreamAlignImport.Msg.DisplayAlignmentFailed").format(streamProxies.get(0));
                    msgTitle = BrowserI18n.getI18n("StreamAlignImport.Msg.DisplayAlignmentFailed.Title").getText();
                    JOptionPane.showMessageDialog(this, msg, msgTitle, JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    
        // The shape file chooser passed in is limited to the same two map types, 3 and 13, used to
        // filter glyphList.
        ShapeStreamAlignmentDialog shapeStreamAlignmentDialog = new ShapeStreamAlignmentDialog(this, true, glyphList, shapeGlyph, streamGlyph,
                                     new SelectShapeFile(3, 13));
        shapeStreamAlignmentDialog.setLocationRelativeTo(this);
        shapeStreamAlignmentDialog.setVisible(true);
    
    }

    /**
     * Chooses the alignment to export from the last stream glyph on the selected map. Failing
     * that, it uses the project's alignment containers: none gives an error, one is used directly,
     * and several are offered in a choice dialog where cancelling stops the export.
     */
    public void exportStreamAlignmentAction()
    {
        // The project and dialog owner come from the shared browser frame returned by
        // Browser.getBrowserFrame rather than from this instance.
        BrowserFrame frame = Browser.getBrowserFrame();

        Project project = frame.getCurrentProject();

        StreamAlignmentGlyph streamGlyph = null;
        StreamAlignmentIfc selectedStream = null;

        MapPanel mapPanel = getMapPanel();
        if(mapPanel != null) {
	        List managerGlyphVector = mapPanel.managerGlyphList();
	        for(int ii = managerGlyphVector.size()-1; ii >= 0; ii--) {
	            Object o = managerGlyphVector.get(ii);
	            if(o instanceof StreamAlignmentGlyph) {
	                streamGlyph = (StreamAlignmentGlyph) o;
	                break;
	            }
	        }
        }

        if(streamGlyph == null) {
        	List<StreamAlignmentContainer> streamContainers =
        		project.getManagerListForType(StreamAlignmentContainer.class);
        
        	if(streamContainers == null || 
        			streamContainers.size() == 0) {
        		String msg = 
        			BrowserI18n.getI18n("BrowserFrame.ExportStreamAlignment.Error.NoStreams").getText();
                RMAIO.postError(this, msg);
        		return;
        	}
        
        	if(streamContainers.size() == 1) {
        		selectedStream = streamContainers.get(0);
        	} else {
        		String msg = BrowserI18n.getI18n("BrowserFrame.ExportStreamAlignment.SelectStreamToExport").getText();
        		selectedStream = (StreamAlignmentIfc)
        			JOptionPane.showInputDialog(frame, msg,"Export", JOptionPane.QUESTION_MESSAGE,
        					null, streamContainers.toArray(), streamContainers.get(0));
        		if (selectedStream == null) return;
        	}
        } else {
        	selectedStream = (StreamAlignmentIfc) streamGlyph.getMap();
        }
        
		JFileChooser chooser = new JFileChooser();
		chooser.addChoosableFileFilter(new RMAFilenameFilter("shp", BrowserI18n.getI18n("MapFilter.ArcSHP").getText()));
        
        int state = chooser.showSaveDialog(frame);
		File file = chooser.getSelectedFile();

		// Cancelling the save dialog ends the export with nothing written.
		if (state == JFileChooser.CANCEL_OPTION) {
			return;
		}

		if (file == null &&  state == JFileChooser.APPROVE_OPTION ) {
			String msg = BrowserI18n.getI18n("BrowserFrame.ExportStreamAlignment.Error.SelectFile").getText();
			JOptionPane.showMessageDialog(frame, msg, "File Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Any extension the user typed is replaced by .shp; for example, river.dat and river both
		// become river.shp in the same folder.
		String shapeFilePath = RMAIO.getPathNoExtension(file.getPath());
		shapeFilePath = shapeFilePath.concat(".shp");
            	
		Identifier id = new Identifier(shapeFilePath);
		// The Identifier carries both the path and the FileManagerImpl file object for that path,
		// and the exporter writes to it.
		id.setFile(FileManagerImpl.getFileManager().getFile(shapeFilePath));
            	
		StreamAlignmentToShapefile.exportToShapefile(selectedStream, id);
    }

    /**
     * True only when the active map window holds a glyph of the named class. With no active window
     * it is always false.
     */
    public boolean isActiveModule(String glyphClass) {
        MapSchematic mapSch = getActiveMapWindow();
        if (mapSch == null) return false;
        MapGlyph glyph = mapSch.getMapPanel().findGlyphOfClass(glyphClass);
        if (glyph == null) return false;
        return true;
    }

    /**
     * Unlike isActiveModule, this checks every schematic, including separate map windows, and
     * returns true on the first match.
     */
    public boolean isGlyphDisplayed(String glyphClass) {
        List<MapSchematic> maps = getMapSchematicList();
        for (int i = 0; i < maps.size(); i++) {
            MapSchematic map = maps.get(i);
            if (map.getMapPanel().findGlyphOfClass(glyphClass) != null) return true;
        }
        return false;
    }
    
    /**
     * Matching is by identity: the glyph's map must be the very object passed in, not merely an
     * equal one. Null gives false.
     */
    public boolean isMapDisplayed(MapObjectInterface mapObject) {
        if(mapObject == null) return false;
        List<MapSchematic> maps = getMapSchematicList();
        for (int i = 0; i < maps.size(); i++) {
            MapSchematic map = maps.get(i);
            List mapGlyphs = map.getMapPanel().glyphList();
            for(int m = 0; m < mapGlyphs.size(); m++) {
            	MapGlyph glyph = (MapGlyph)mapGlyphs.get(m);
            	if(glyph.getMap() == mapObject) return true;
            }
        }
        return false;
    }
    
    /**
     * A null item is ignored, as is a frame with no help menu.
     */
    public void addHelpMenu(JMenuItem helpMenuItem) {
        if(helpMenuItem == null) return;
        JMenu helpMenu = getHelpMenu();
        if(helpMenu != null) {
            helpMenu.add(helpMenuItem);
        }
    }
    
    public ProjectTab getProjectTab() { 
        return _projectTab;
    }
    
    @Scriptable
    public AnalysisTab getAnalysisTab() {
        return _analysisTab;
    }
    
    @Scriptable
    public MapTab getMapsTab() {
        return _mapTab;
    }

    @Scriptable
    public FilesTab getFilesTab() {
        return _filesTab;
    }

    @Scriptable
    public ProjectTree getProjectTree() {
        return getProjectTab().getProjectTree();
    }
    
    /**
     * Returns null when there is no analysis tab, instead of failing the way getProjectTree would
     * without a project tab.
     */
    @Scriptable
    public AnalysisTree getAnalysisTree() {
        AnalysisTab tab = getAnalysisTab();
        if(tab != null) { 
            return tab.getAnalysisTree();
        } 
        return null;
    }
    
    public ContentTree getContentTree() {
        return getProjectTab().getContentTree();
    }
    
    /**
     * Hands the dialog the existing names and returns a two-element array of name then
     * description, or null when the user cancels.
     */
    public String[] getNewObjectName(List existingList, String title) {
        NameDialog nameDialog = new NameDialog(this, title, true);
        nameDialog.setExistingNames(existingList);
        nameDialog.setVisible(true);
        if (nameDialog.isCanceled()) return null;
        return new String[]{nameDialog.getName(), nameDialog.getDescription()};
    }
    
    public MessagesArea getMessagesView() {
        return _messagesArea;
    }
    
    /**
     * Appends the schematic of each open MapWindowImpl to the desktop's list, so callers see both
     * internal frames and separate map windows.
     */
    public List<MapSchematic> getMapSchematicList() {
        List<MapSchematic> msList = _desktop.getMapSchematicList();
        Vector<RmaJFrame> windows = RmaJFrame.getOpenWindows();
        for(int i=0; i < windows.size(); i++) {
            Window w = windows.get(i);
            if(w instanceof MapWindowImpl && w.isVisible() && !msList.contains(((MapWindowImpl)w).getMapSchematic())) {
                MapWindowImpl mw = (MapWindowImpl)w;
                msList.add(mw.getMapSchematic());
            }
        }
        return msList;
    }

    public List<MapWindow> getMapWindowList() {
        return _desktop.getMapWindowList();
    }

    @Scriptable
    public MapSchematic getActiveMapWindow() {
        return _desktop.getActiveMapWindow();
    }
    
    /**
     * Holds the project lock for as long as the modal dialog is open. The finally block releases
     * it on every path, including cancel and errors. Returns null when the lock cannot be taken or
     * the user cancels, otherwise the object the dialog created.
     */
    public Manager createNewManager(NewObjectFactory factory) {
        if (!lockProject()) return null;
        try {
            NewObjectDialog dialog = new NewObjectDialog(this, factory);
            dialog.setVisible(true);
            if (dialog.isCanceled()) return null;
            return (Manager)dialog.getNewObject();
        } finally {
            unlockProject();
        }
    }
	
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
	}
	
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
	} // indicates if desktop window loading in progress

	public void openFileInProjectAction() {
		// The dialog is built around the current project's tree node, so the file choices come
		// from that project.
		ProjectTreeNode projectNode = getProjectTree().getProjectNode(getCurrentProject());
		OpenFileInProjectDialog dialog = new OpenFileInProjectDialog(this, projectNode);
		if (dialog.isCanceled())
			return;

		RmaFile file = dialog.getSelectedFile();
		if (file == null)
			return;

		Object obj = getProjectTree().getObjectForFile(file);
		// A proxy stands in for a manager that may not be loaded yet, so it is loaded here before
		// being displayed.
		if (obj instanceof ManagerProxy)
			obj = ((ManagerProxy) obj).loadManager();

		// Anything else (a map of the project) opens in the editor for its file type.
		if (obj instanceof Manager) {
			displayManager((Manager) obj);
		} else {
			openFile(file);
		}
	}

	@Scriptable
	public BrowserPreferences getPreferences() {
		// Stays null when no Browser instance exists, so callers must handle a null result.
		BrowserPreferences retval = null;
		Browser browser = Browser.getBrowser();
		if (null != browser) {
			retval = browser.getPreferences();
		}
		return retval;
	}

	@Scriptable
	public LayoutManager getLayoutManager() {
		return _layoutManager;
	}

	public void saveDefaultLayoutAction() {
		Project proj = getCurrentProject();
		// Nothing is saved without a real project, in safe mode, or when the RestoreLayout
		// preference is off.
		if (proj == null || proj == Project.getNoProject())
			return;

		if (Browser.getBrowser().isSafeMode())
			return;

		if (shouldRestoreLayout()) {
			LayoutManager layoutManager = getLayoutManager();
			if (layoutManager != null) {
				if (layoutManager.createLayout(getDefaultLayoutFilename()) == false)
					System.out.println("saveDefaultLayoutAction:failed to save default layout");
			}
		}
	}

	protected String getDefaultLayoutFilename() {
		// The user name is folded into the file name, so each user keeps a separate last layout in
		// the shared layout directory.
		return "._lastLayout-" + RMAIO.userNameToFileName(Browser.getBrowser().getUser());
	}

	public void restoreDefaultLayoutAction() {

		Project proj = getCurrentProject();
		if (proj == null || proj == Project.getNoProject())
			return;
		
		//ensure the layout load is on the EDT
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				restoreLayoutAction(getLayoutManager().getLayoutDirectory() + RmaFile.separator + getDefaultLayoutFilename());
			}
		});
	}

	public boolean hasDefaultLayout() {
		// Builds the same path that restoreDefaultLayoutAction restores from.
		String file = getLayoutManager().getLayoutDirectory() + RmaFile.separator + getDefaultLayoutFilename();

		return FileManagerImpl.getFileManager().fileExists(file);
	}

	public void saveLayoutAction() {
		NameLayoutDialog dialog = new NameLayoutDialog(this, getCurrentProject().getProjectDirectory());

		String name = dialog.getLayoutName();

		// A null name means the dialog was canceled.
		if (name == null)
			return;// user canceled

		if (getLayoutManager().createLayout(name) == false) {
			JOptionPane.showMessageDialog(this, BrowserI18n.getI18n("LayoutManager.SaveLayoutFailedMsg").format(name),
				BrowserI18n.getI18n("LayoutManager.SaveLayoutFailedMsg.title").getText(), JOptionPane.ERROR_MESSAGE);
		} else {
			String layoutPath = getLayoutManager().getLayoutFilenameFor(RMAIO.userNameToFileName(name));
			// The layout is inserted at the top of the menu, and it is recorded in the project
			// only when no menu item already has this file name, so re-saving a name adds no
			// duplicate entry.
			if (addLayoutMenuItem(layoutPath, 0))
				getCurrentProject().addLayout(layoutPath);
		}
	}

	protected boolean addLayoutMenuItem(String layoutName, int pos) {
		JMenu restoreLayoutMenu = getRestoreLayoutMenu();
		// Every component of the menu is cast to RestoreLayoutMenuItem, so the menu must hold
		// nothing else; any other component would throw ClassCastException here.
		for (int i = 0; i < restoreLayoutMenu.getMenuComponentCount(); ++i) {
			RestoreLayoutMenuItem menuItem = (RestoreLayoutMenuItem) restoreLayoutMenu.getMenuComponent(i);
			if (menuItem.getLayoutFilename().equals(layoutName))
				return false;

		}
		RestoreLayoutMenuItem menuItem = new RestoreLayoutMenuItem(layoutName);
		// The menu may be disabled while it has no entries, so adding the first item turns it on.
		if (!restoreLayoutMenu.isEnabled())
			restoreLayoutMenu.setEnabled(true);

		restoreLayoutMenu.insert(menuItem, pos);
		menuItem.addActionListener(_actionListener);
		return true;
	}

	protected boolean shouldRestoreLayout() {
		BrowserPreferences bPrefs = Browser.getBrowserFrame().getPreferences();
		Preferences prefs = bPrefs.getNode("GeneralOptions");
		// The preference defaults to true when it has never been set.
		return prefs.getBoolean("RestoreLayout", true);
	}

	public boolean restoreLayoutAction(String layoutFilename) {
		if (shouldRestoreLayout()) {
			BrowserLayout layout = getLayoutManager().getLayout(layoutFilename);
			if (layout == null)
				return false;// failed to load layout.

			return layout.restoreLayout();
		} else
			return true;
	}

	public void saveState(Element root) {
		// loadState rejects any root whose name is not "BrowserFrame", so this name must match
		// there.
		root.setName("BrowserFrame");
		root.setAttribute("width", String.valueOf(getWidth()));
		root.setAttribute("height", String.valueOf(getHeight()));
		root.setAttribute("positionX", String.valueOf(getX()));
		root.setAttribute("positionY", String.valueOf(getY()));
		Element hdElem = new Element("horizontalDivider");
		root.addContent(hdElem);
		// Divider locations are stored as int pixel values; on load, values above 1 are applied as
		// pixels.
		hdElem.setAttribute("location", String.valueOf(getHorizontalDivider().getDividerLocation()));

		Element vdElem = new Element("verticalDivider");
		vdElem.setAttribute("location", String.valueOf(getVerticalDivider().getDividerLocation()));
		root.addContent(vdElem);
		Element statusElem = new Element("statusLine");
		root.addContent(statusElem);
		statusElem.setAttribute("visible", String.valueOf(getStatusLine().isVisible()));
		Element msgElem = new Element("messageArea");
		root.addContent(msgElem);
		msgElem.setAttribute("visible", String.valueOf(_horizontalSplitter2.getRightComponent() != null));
		Element tabsElem = new Element("projectTabs");
		root.addContent(tabsElem);
		tabsElem.setAttribute("visible", String.valueOf(_projectTabPane.isVisible()));
		tabsElem.setAttribute("divider", String.valueOf(_projectTab.getSplitter().getDividerLocation()));

		JInternalFrame[] frames = getDesktop().getAllFrames();

		// The count is the total number of internal frames, not only the saved ones, so
		// ChildWindow numbers can have gaps; loadDesktopWindows tries every index below this count
		// and skips the ones that are missing.
		root.setAttribute("childWindowCount", String.valueOf(frames.length));
		IntArray zorder = new IntArray(frames.length);

		getProjectTree().saveLayout(root);

		// save last selected tab
		int idx = _projectTabPane.getSelectedIndex();
		root.setAttribute("selectedTabIndex", String.valueOf(idx));

		ProjectTree pt = getProjectTree();
		if (pt != null) {
			TreePath[] paths = pt.getSelectionPaths();
			if (paths != null) {
				Element pathElem = new Element("ProjectTreeSelections");
				root.addContent(pathElem);
				for (int i = 0; i < paths.length; i++) {
					// TreePath.toString gives "[a, b, c]"; once the brackets are removed this is
					// stored as "a, b, c", which loadState splits on commas.
					String path = paths[i].toString();
					path = RMAIO.removeChar(path, '[');
					path = RMAIO.removeChar(path, ']');
					pathElem.setAttribute("SelectedPath" + i, path);
				}
			}
		}

		for (int i = 0; i < frames.length; ++i) {
			JInternalFrame frame = frames[i];
			// Only visible DataEditor frames give a desktop index as a sort key.
			if (frame.isVisible() && frame instanceof DataEditor) {

				int index = getDesktop().getIndexOf(frame);
				zorder.add(index);
			}
		}
		// save Z order of visible frames
		RMASort.quickSort(zorder.toArray(), frames, false);

		for (int i = 0; i < frames.length; i++) {
			JInternalFrame frame = frames[i];
			// A map that has a map window is saved even while hidden; every other frame is saved
			// only when visible.
			if (frame instanceof MapSchematic) {
				MapSchematic map = (MapSchematic) frame;
				if (map.shouldSaveLayout() == false)
					continue;// some maps should not save or restore layouts

				if (map.getMapWindow() == null && !frame.isVisible())
					continue;
			} else if (!frame.isVisible())
				continue;

			if (frame instanceof DataEditor) {
				DataEditor deditor = (DataEditor) frame;
				if (deditor.shouldSaveLayout() == false)
					continue;// some editors should not save or restore layouts

				// Uses the frame's index after sorting; for example, with three frames where frame
				// 1 is skipped, ChildWindow0 and ChildWindow2 are written and childWindowCount is
				// 3.
				Element frameNode = new Element("ChildWindow" + i);
				root.addContent(frameNode);
				((DataEditor) frame).saveState(frameNode);
			}
		}

		// save selected working sets
		Project prj = getCurrentProject();
		if (prj != null && prj.isNoProject() == false) {
			Element workingSetsNode = new Element("WorkingSets");
			List<ManagerContainer> containers = prj.getContainerList();
			for (int i = 0; i < containers.size(); ++i) {
				ManagerContainer container = containers.get(i);
				if (container instanceof WorkingSetContainerNode) {
					WorkingSetContainerNode node = (WorkingSetContainerNode) container;
					WorkingSet ws = node.getSelectedWorkingSet();
					if (ws != null) {
						WorkingSetManager mgr = node.getWorkingSetManager();
						Element elem = new Element("WorkingSet");
						elem.setAttribute("WorkingSetMgr", mgr.getName());
						elem.setAttribute("WorkingSet", ws.getName());
						workingSetsNode.addContent(elem);
					}
				}
			}// end of managers loop
			// The WorkingSets element is added only when at least one container has a selected
			// working set.
			if (workingSetsNode.getChildren().size() > 0)
				root.addContent(workingSetsNode);
		} // end of WorkingSets writing

	}

	@Scriptable
	public void closeAllWindows() {

		int count = getDesktop().getComponentCount();
		// Returns early when the desktop holds no components at all.
		if (count < 1)
			return;

		JInternalFrame[] frames = getDesktop().getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			JInternalFrame frame = frames[i];
			// Each frame is hidden before it is disposed.
			frame.setVisible(false);
			frame.dispose();
		}
	}

	public void loadState(Document doc) {
		if (doc == null)
			return;

		Element root = doc.getRootElement();

		if (!root.getName().equals("BrowserFrame")) {
			System.out.println("loadState:invalid XML document recieved");
			return;
		}
		// Cleared only by the tasks that loadDesktopWindows queues, so isLoadingState reports true
		// while child windows are still being created later on the event queue.
		_loadingState = true;
		setWaitCursor();
		try {
			boolean cascade = getDesktop().shouldCascadeFrameOnAdd();
			// Restored further down, after loadDesktopWindows has queued its work.
			getDesktop().setCascadeFrameOnAdd(false);// prevent frame cascade
			closeAllWindows();// close everything and start fresh
			root.getAttribute("width");
			root.getAttribute("height");

			XMLUtilities.getAttributeValueAsInt(root, "width", getWidth());
			XMLUtilities.getAttributeValueAsInt(root, "height", getHeight());

			XMLUtilities.getAttributeValueAsInt(root, "positionX", getX());

			XMLUtilities.getAttributeValueAsInt(root, "positionY", getY());

			Element hdElem = root.getChild("horizontalDivider");
			if (hdElem != null) {

				final Attribute hdDivLocAtr = hdElem.getAttribute("location");
				if (hdDivLocAtr != null) {
					// Applied in a later event-queue task, after the visibility changes made below
					// in this method.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							double val = 0;
							try {
								val = hdDivLocAtr.getDoubleValue();
								setHorizontalSplitterLocation(val);
							} catch (DataConversionException e) {
								System.out.println("DataConversionException occurred " + e);
							}
						}
					});
				}
			}

			Element vdElem = root.getChild("verticalDivider");
			if (vdElem != null) {
				final Attribute vdDivLocAtr = vdElem.getAttribute("location");
				if (vdDivLocAtr != null) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							double val = 0;
							try {
								val = vdDivLocAtr.getDoubleValue();
								setVerticalSplitterLocation(val);
							} catch (DataConversionException e) {
								System.out.println("DataConversionException occurred " + e);
							}
						}
					});
				}
			}

			Element statusElem = root.getChild("statusLine");
			if (statusElem != null) {
				Attribute statusVisibleAtr = statusElem.getAttribute("visible");
				if (statusVisibleAtr != null) {
					try {
						setStatusVisible(statusVisibleAtr.getBooleanValue());
					} catch (DataConversionException e) {
						System.out.println("DataConversionException occurred " + e);
					}
				}
			}

			Element msgElem = root.getChild("messageArea");
			if (msgElem != null) {
				Attribute msgVisibleAtr = msgElem.getAttribute("visible");
				if (msgVisibleAtr != null) {
					try {
						setMessagesVisible(msgVisibleAtr.getBooleanValue());
					} catch (DataConversionException e) {
						System.out.println("DataConversionException occurred " + e);
					}
				}
			}

			Element projectTreeElem = root.getChild("ProjectTree");
			if (projectTreeElem != null)
				new ProjectTreeLayout(projectTreeElem);

			Element tabsElem = root.getChild("projectTabs");
			if (tabsElem != null) {
				Attribute tabsVisibleAtr = tabsElem.getAttribute("visible");
				if (tabsVisibleAtr != null) {
					try {
						setTreesVisible(tabsVisibleAtr.getBooleanValue());
					} catch (DataConversionException e) {
						System.out.println("DataConversionException occurred " + e);
					}
				}

				final Attribute dividerAttr = tabsElem.getAttribute("divider");
				if (dividerAttr != null) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							JSplitPane divider = _projectTab.getSplitter();
							double val = 0;
							try {
								val = dividerAttr.getDoubleValue();
								// The same rule as the frame splitters: 0 to 1 is a proportion
								// (0.3 puts the divider at 30%), above 1 is a pixel count (250.0
								// gives 250 px), and negative values are ignored.
								if (val >= 0 && val <= 1) {
									divider.setDividerLocation(val);
									divider.revalidate();
								} else if (val > 1) {
									divider.setDividerLocation((int) val);
									divider.revalidate();
								}
							} catch (DataConversionException e) {
								System.out.println("DataConversionException occurred " + e);
							}
						}
					});
				}
			}

			// Setting Project Tree Selection Path
			final Element pathElem = root.getChild("ProjectTreeSelections");
			if (pathElem != null) {
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						int idx = 0;
						// Reads SelectedPath0, SelectedPath1 and so on until the first missing
						// index, so a gap in the numbering ends the loop.
						while (true) {
							String path = pathElem.getAttributeValue("SelectedPath" + idx);
							if (path == null)
								break;

							// Split on commas only, so every element after the first keeps the
							// space that followed its comma; "a, b" gives "a" and " b".
							String[] selPath = path.split(",");
							if (selPath != null)
								getProjectTree().addSelection(selPath);

							idx++;
						}

						// Scroll to show last selection
						int[] rows = getProjectTree().getSelectionRows();
						if (rows != null && rows.length > 0)
							getProjectTree().scrollRowToVisible(rows[rows.length - 1]);
					}
				});
			}

			Attribute childWindowCntAtr = root.getAttribute("childWindowCount");
			if (childWindowCntAtr != null) {
				int childWindows = 0;
				try {
					childWindows = childWindowCntAtr.getIntValue();
				} catch (DataConversionException e) {
					System.out.println("DataConversionException occurred " + e);
					e.printStackTrace(System.out);
				}
				loadDesktopWindows(childWindows, root);
			}

			getDesktop().setCascadeFrameOnAdd(cascade);

			// Reselect Working Sets
			Element workingSetsNode = root.getChild("WorkingSets");
			if (workingSetsNode != null) {
				Project prj = getCurrentProject();
				List<ManagerContainer> containers = prj.getContainerList();
				List children = workingSetsNode.getChildren();
				for (int i = 0; i < children.size(); ++i) {
					Element elem = (Element) children.get(i);
					if ("WorkingSet".equals(elem.getName())) {
						String mgrName = elem.getAttributeValue("WorkingSetMgr");
						String wsName = elem.getAttributeValue("WorkingSet");
						if (mgrName == null || mgrName.length() == 0 || wsName == null || wsName.length() == 0)
							continue;// invalid node

						// loop through managers & select matching working sets
						for (int c = 0; c < containers.size(); c++) {
							ManagerContainer container = containers.get(c);
							if (container instanceof WorkingSetContainerNode) {
								WorkingSetContainerNode node = (WorkingSetContainerNode) container;
								String nodeName = node.getWorkingSetManagerName();
								// Manager names are compared without regard to case, and every
								// matching container gets the working set selected.
								if (mgrName.equalsIgnoreCase(nodeName)) {
									node.setSelectedWorkingSet(wsName);
								}
							}
						}
					}
				}
			}
		} finally {
			// The cursor is reset here even though child windows are still queued;
			// loadingStateComplete resets it again once they are done.
			setDefaultCursor();
		}
	}

	protected void setVerticalSplitterLocation(double val) {

		// A value from 0 to 1 is a proportion of the splitter size, a value above 1 is cast to
		// whole pixels (310.7 becomes 310), and a negative value leaves the divider unchanged.
		if (val >= 0 && val <= 1) {
			_verticalSplitter.setDividerLocation(val);
			_verticalSplitter.revalidate();
		} else if (val > 1) {
			_verticalSplitter.setDividerLocation((int) val);
			_verticalSplitter.revalidate();
		}
	}

	protected void setHorizontalSplitterLocation(double val) {
		if (val >= 0 && val <= 1) {
			_horizontalSplitter2.setDividerLocation(val);
			_horizontalSplitter2.revalidate();
		} else if (val > 1) {
			_horizontalSplitter2.setDividerLocation((int) val);
			_horizontalSplitter2.revalidate();
		}
	}

	protected void loadDesktopWindows(final int childWindows, final Element root) {

		// Event-queue tasks run in the order they are queued, so from inside this task the
		// per-window tasks run first, then the tab-selection task, and last the completion task
		// queued by the final window.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Clears the desktop again when this task runs, just before the saved windows are
				// created.
				closeAllWindows();
				if (childWindows == 0)// nothing special to do here
				{
					// With no windows to build, loading ends at once; the tab-selection task below
					// is still queued.
					_loadingState = false;
					loadingStateComplete();
				} else {
					for (int i = 0; i < childWindows; i++) {
						final int ii = i;
						EventQueue.invokeLater(new Runnable() {
							@Override
							public void run() {
								DataEditor window;
								try {
									// getChild returns null for an index that was skipped when
									// saving, and createChildWindow then returns null, so that
									// index adds nothing.
									Element elem = root.getChild("ChildWindow" + ii);
									try {
										window = createChildWindow(elem);
									} catch (Exception e) {
										System.out.println("loadState:error creating child window " + e);
										e.printStackTrace();
										return;
									}
									if (window != null) {
										addEditorToDesktop(window, window.getLayer());
									}
								} finally {
									// final window has been created
									if (ii == childWindows - 1) {
										EventQueue.invokeLater(new Runnable() {
											@Override
											public void run() {
												loadingStateComplete();
												_loadingState = false;
											}
										});
									}
								}
							}
						});
					}
				}
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						// set selected Tab index to last one selected before project was saved
						int idx = XMLUtilities.getAttributeValueAsInt(root, "selectedTabIndex", 0);
						if (idx > -1 && idx < _projectTabPane.getTabCount())
							_projectTabPane.setSelectedIndex(idx);
					}
				});

			}
		});
	}

	public boolean isLoadingState() {
		return _loadingState;
	}

	/**
	 * Subclasses can extend this to act once every restored window has been created.
	 */
	protected void loadingStateComplete() {
		setDefaultCursor();
	}

	public void nextWindowAction() {
		getDesktop().nextWindow();
	}

	public void prevWindowAction() {
		getDesktop().previousWindow();
	}

	protected DataEditor createChildWindow(Element elem) {
		if (elem == null)
			return null;

		Attribute classAtr = elem.getAttribute("class");
		if (classAtr == null) {
			System.out.println("createChildWindow:failed to find class Attribute for child window " + elem.getName());
			return null;
		}

		String classname = classAtr.getValue();

		// A map is created without the default maps, added to the desktop at layer 0 and given the
		// project's extents before its own state is loaded; it returns null so that the caller
		// does not add it a second time.
		if (classname.equals(MapSchematic.class.getName())) {// treat MapSchematic as special case
			MapSchematic map = createMapSchematic(null, false);
			addEditorToDesktop(map, 0);
			Project p = getCurrentProject();
			if (p != null) {
				map.getMapPanel().scale().setRegionExtents(p.getExtents());
			}
			map.loadState(elem);
			return null;
		}

		Class cls = null;
		Object obj;
		try {
			cls = Class.forName(classname);
			obj = null;
		} catch (ClassNotFoundException e) {
			System.out.println("ClassNotFoundException occurred " + e);
			e.printStackTrace(System.out);
			return null;
		}

		try {
			// Needs an accessible no-argument constructor; failures are logged and give null, so
			// one bad entry does not stop the rest of the windows from loading.
			obj = cls.newInstance();
		} catch (InstantiationException e1) {
			System.out.println("createChildWindow:InstantiationException occurred " + e1 + " trying to create ChildWindow " + elem.getName());
			e1.printStackTrace(System.out);
			return null;
		} catch (IllegalAccessException e1) {
			System.out.println("createChildWindow:IllegalAccessException occurred " + e1 + " trying to create ChildWindow " + elem.getName());
			e1.printStackTrace(System.out);
			return null;
		}

		// An instance that is not a DataEditor is dropped without being shown.
		if (obj instanceof DataEditor) {
			((DataEditor) obj).loadState(elem);
			return (DataEditor) obj;
		} else
			return null;
	}

	/**
	 * Launches the system console
	 */
	public void showConsoleAction()
	{
		Browser.getBrowser().showConsole();
	} // end showConsoleAction()


	/**
	 * Prompts for a file and saves the active map window to it.
	 */
	public void saveMapAction()
	{
		// Without an active map there is nothing to save, so the user is told and the method
		// returns before any chooser opens.
		MapSchematic map = getActiveMapWindow();
		if (map == null)
		{
			String msg = BrowserI18n.getI18n("NoMapSelected.Msg").getText();
			String title = BrowserI18n.getI18n("NoMapSelected.Msg.Title").getText();
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
			return;
		}

		RMAFilenameFilter wmfFileFilter = new RMAFilenameFilter("wmf", "Windows Metafile (*.wmf)");
		RMAFilenameFilter jpegFileFilter = new RMAFilenameFilter(new String[] {"jpg", "jpeg"}, "JPEG (*.jpg, *.jpeg)");
		RMAFilenameFilter pngFileFilter = new RMAFilenameFilter(new String[] {"png"}, "Portable Network Graphics (*.png)");

		JFileChooser chooser = new JFileChooser();
		// With the accept-all filter turned off, every filter the chooser can return is an
		// RMAFilenameFilter, which the cast further down relies on.
		chooser.setAcceptAllFileFilterUsed(false);

		// metafiles are offered only for OS types 1 and 0
		if (RMAIO.getOSType() == 1
			|| RMAIO.getOSType() == 0)
			chooser.addChoosableFileFilter(wmfFileFilter);
		chooser.addChoosableFileFilter(jpegFileFilter);
		chooser.addChoosableFileFilter(pngFileFilter);

		int state = chooser.showSaveDialog(this);
		File file = chooser.getSelectedFile();

		if(state != JFileChooser.APPROVE_OPTION)
			return;

		if(file == null && state == JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		// Overwrite confirmation; only an explicit No stops the save, and any other reply goes
		// ahead.
		if(file.exists())
		{
			int reply = RMAIO.postYesNoWarning(this, file.getName()+" already exists!\n Do you want to replace it?");
			if(reply == JOptionPane.NO_OPTION)
			{
				return;
			}
		}

		// The format comes from the filter chosen in the dialog, not from the typed extension:
		// choosing the PNG filter and typing "plan.jpg" calls saveToPng, which appends ".png"
		// because ".png" is absent, giving "plan.jpg.png".
		RMAFilenameFilter ff = (RMAFilenameFilter)chooser.getFileFilter();
		if(ff.equals(wmfFileFilter))
		{
			saveToMetafile(map,file);
		}
		else if(ff.equals(jpegFileFilter))
		{
			saveToJpeg(map,file);
		}
		else if (ff.equals(pngFileFilter))
		{
			saveToPng(map, file);
		}
	}

	/**
	* Saves a given map to metafile filename
	* @param map - the map to be saved
	* @param fileName - the file where the map will be saved
	* @see #saveToMetafile(MapSchematic map, File file)
	*/
	public void saveToMetafile(MapSchematic map, String fileName)
	{
		saveToMetafile(map, new File(fileName));
	}

	/**
	* Saves a given map to metafile filename
	* @param map - the map to be saved
	* @param file - the file where the map will be saved
	*/
    public void saveToMetafile(MapSchematic map, File file)
	{
		// A null map or file makes this a silent no-op.
		if ((map == null) || (file == null))
		{
			return;
		}

		// The viewport canvas is painted into a metafile recorder sized to the canvas's current
		// on-screen size, so the output matches what is visible now.
		WMF wmf = new WMF();
		MapCanvas panel = map.getMapPanel ().viewport();
		Dimension d = panel.getSize();
	    WMFGraphics2D g = new WMFGraphics2D (wmf, d.width, d.height,
			panel.getForeground(), panel.getBackground());

	    panel.paint(g);
		try
		{
			String path = file.getPath();
			// ".wmf" is appended only when it appears nowhere in the path, so "site" becomes
			// "site.wmf" while "site.wmf.old" is kept as typed.
			if(path.indexOf(".wmf") == -1)
			{
				path = path.concat(".wmf");
			}
		    FileOutputStream out = new FileOutputStream (path);
		    try
		    {
		        // The toolkit's screen resolution is passed with the pixel extent to the placeable
		        // header written ahead of the recorded drawing.
		        wmf.writePlaceableWMF(out, 0, 0, d.width, d.height,
	            	Toolkit.getDefaultToolkit().getScreenResolution());
		    }
		    finally
		    {
		        out.close();
		    }
		}
		catch (IOException e)
		{
			// Write failures are only printed to standard output, and the caller gets no signal.
			System.out.println ("saveToMetafile:Error" + e.getMessage());
		}
		return;
	}

	/**
	 * Saves a given map to PNG as filename
	 * @param map - the map to be saved
	 * @param fileName - the file where the map will be saved
	 * @see #saveToPng(MapSchematic map, File file)
	 */
	public void saveToPng(MapSchematic map, String fileName)
	{
		saveToPng(map, new File(fileName));
	}

	/**
	 * Saves a given map to PNG as filename
	 * @param map - the map to be saved
	 * @param file - the file where the map will be saved
	 */
	public void saveToPng(MapSchematic map, File file)
	{
		// A null map or file makes this a silent no-op, as for the metafile save.
		if ((map == null) || (file == null))
		{
			return;
		}

		// Same capture as the metafile save: the viewport is painted at its current size into an
		// opaque RGB image.
		MapCanvas panel = map.getMapPanel ().viewport();
		Dimension d = panel.getSize();
		BufferedImage bImage = new BufferedImage( d.width, d.height, BufferedImage.TYPE_INT_RGB );
		Graphics g = bImage.createGraphics();

		g.setColor(Color.white);
		panel.paint(g);

		try
		{
			String path = file.getPath();
			// Same suffix rule as for ".wmf": "map" becomes "map.png", while "map.png.bak" is left
			// unchanged.
			if(path.indexOf(".png") == -1)
				path = path.concat(".png");

			FileOutputStream out = new FileOutputStream(path);
			try
			{
				// PngEncoder encodes the whole image into a byte array in memory, which is then
				// written in a single call.
				PngEncoder pngEncoder = new PngEncoder(bImage);
				byte[] data = pngEncoder.pngEncode();
				out.write(data);
			}
			finally
			{
				out.close();
			}
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(this,"There was an error writing the the PNG file","File Error",JOptionPane.ERROR_MESSAGE);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Saves a given map to JPEG as filename
	 * @param map - the map to be saved
	 * @param fileName - the file where the map will be saved
	 * @see #saveToJpeg(MapSchematic map, File file)
	 */
	public void saveToJpeg(MapSchematic map, String fileName)
	{
		saveToJpeg(map, new File(fileName));
	}


	/**
	 * Saves a given map to JPEG image file
	 * @param map - the map to be saved
	 * @param file - the file where the map will be saved
	 */
	public void saveToJpeg(MapSchematic map, File file)
	{
		if ((map == null) || (file == null))
		{
			return;
		}

		MapCanvas panel = map.getMapPanel ().viewport();
		Dimension d = panel.getSize();
		// TYPE_INT_RGB gives an image with no alpha channel, which matches what JPEG can store.
		BufferedImage bImage = new BufferedImage( d.width, d.height, BufferedImage.TYPE_INT_RGB );
		Graphics g = bImage.createGraphics();

		g.setColor(Color.white);
		panel.paint(g);

		try
		{
			String path = file.getPath();
			// Either extension anywhere in the path suppresses the suffix: "river" becomes
			// "river.jpg", while "river.jpeg" is kept.
			if(path.indexOf(".jpg") == -1 && path.indexOf(".jpeg") == -1)
			{
				path = path.concat(".jpg");
			}

			FileOutputStream out = new FileOutputStream(path);
			try
			{
				// ImageIO chooses its writer by the format name "JPG".
				ImageIO.write(bImage,"JPG",out);
			}
			finally
			{
				out.close();
			}

		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(this,"There was an error writing the the JPEG file","File Error",JOptionPane.ERROR_MESSAGE);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}


	/**
	 * Returns clipboard tool bar group
	 * @return  tool bar group
	 */
	public ToolBarGroup getClipboardToolBarGroup()
	{
		return _clipboardToolBarGroup;
	} // end getClipboardToolBarGroup()

	/**
	 * Returns map window tool bar group
	 * @return  tool bar group
	 */
	public ToolBarGroup getMapWindowToolBarGroup()
	{
		return _mapWindowToolBarGroup;
	} // end getMapWindowToolBarGroup()

	/**
	 * Returns standard tool bar group
	 * @return  tool bar group
	 */
	public ToolBarGroup getStandardToolBarGroup()
	{
		return _standardToolBarGroup;
	} // end getStandardToolBarGroup()

	/**
	 * Opens the About dialog
	 */
    public void aboutAction()
    {
		// usesTabbedAbout picks the dialog class; nothing here keeps a reference to the dialog or
		// calls setVisible on it.
		if (usesTabbedAbout())
		{
			new TabbedAboutDialog(this);
		}
		else
		{
			new AboutDialog(this);
		}
    } // end aboutAction()

	/**
	 * Hook for subclasses; false keeps the plain About dialog.
	 */
	protected boolean usesTabbedAbout()
	{
		return false;
	} // end usesTabbedAbout()

	/**
	 * Opens the Properties dialog for a currently selected map window
	 */
	public void mapWindowProperties()
	{
		MapSchematic map = getActiveMapWindow();
		if (map == null)
		{
			return;
		}

		// The dialog is opened for the active map only; with no active map the method returns
		// silently.
		MapSchematicDialog dialog = new MapSchematicDialog(this, false,
			map, true);
		dialog.setVisible(true);
	} // end mapWindowProperties()

	/**
	 * Opens the customize dialog
	 */
	public void customizeAction()
	{
		new CustomizeGuiEditor(this);
	} // end customizeAction()


	/**
	 * Opens the preferences dialog
	 */
	public void optionsAction()
	{

			new OptionsDialog(this);

	} // end optionsAction()

	/**
	 * Opens the Options dialog initialized to the specified page
	 * @param pageToDisplayCls  page to display on appearance (or null for the default page)
	 */
	public void optionsAction(Class pageToDisplayCls)
	{
		// The page class is passed through to the dialog, where null selects the default page.
		new OptionsDialog(this, pageToDisplayCls);
	} // end optionsAction()

	/**
	 * Returns toolBar object
	 * @return  toolBar
	 */
	@Scriptable
	public BrowserToolBar getToolBar()
	{
		return _toolbar;
	} // end getToolBar()

	/**
	 * Opens the memory monitor dialog
	 */
	@Scriptable
	public void memoryMonitorAction()
	{
		// Four cases in order: create on first use, restore from iconified, show if hidden,
		// otherwise bring to front. The iconified test comes before the visibility test so that a
		// minimized window is restored, not merely made visible.
		if(_memMonitorFrame == null)
			_memMonitorFrame = new MemoryMonitorWindow();
		else if (_memMonitorFrame.getState() == Frame.ICONIFIED)
			_memMonitorFrame.setState(Frame.NORMAL);
		else if (!_memMonitorFrame.isVisible())
			_memMonitorFrame.setVisible(true);
		else
			_memMonitorFrame.toFront();
	}

	/**
	 * Compute Runs a computable object in the active map window<br>
	 * or the current Project tree<br>
	 */
	@Scriptable
	public void computeRunAction()
	{

		// The map path is taken only when at least one map schematic exists and one is active;
		// otherwise, or when it finds no computable, the selected project tree node is tried.
		List<MapSchematic> mapSchematicList = getMapSchematicList();
		MapSchematic activeSchematic = getActiveMapWindow();
		if (mapSchematicList != null
				&& mapSchematicList.size() != 0 && activeSchematic != null)
		{
			Computable computable = null;
			// The first manager glyph whose map is a Computable wins. If none qualifies, the
			// project tree is tried, whose selection the tree listener enabled the action for.
			List glyphList = activeSchematic.getMapPanel().managerGlyphList();
			// find first manager that is a Computable
			for (int i = 0; glyphList != null && i < glyphList.size(); ++i )
			{
				MapGlyph glyph = (MapGlyph) glyphList.get(i);
				if ( glyph.getMap() instanceof Computable)
				{
					computable = (Computable) glyph.getMap();
					break;
				}
			}
			if (computable != null)
			{
				computeRunAction(computable);
				return;
			}
		}
		// try the Project Tree
		MutableTreeNode node = getProjectTree().getSelectedNode();
		// Only a ManagerNode whose manager is Computable starts a run; any other selection is
		// ignored.
		if (node instanceof ManagerNode)
		{
			ManagerNode mnode = (ManagerNode) node;
			Manager mgr = mnode.getManager();
			if (mgr instanceof Computable)
			{
				computeRunAction((Computable)mgr);
			}

		}
	}// end computeRunAction()

	@Scriptable
	public void computeManagerAction()
	{
		// A non-null array from getComputableClasses takes precedence and goes straight to the
		// selector without a check for existing managers; only the single-class path performs that
		// check.
		Class[] clss = getComputableClasses();
		if (clss == null)
		{
			Class c = getComputableClass();
			if (c == null)
			{
				// nothing allowed of this type or these types
				return;
			}
			// An empty manager list for the class produces an information message instead of an
			// empty selector.
			List l = getCurrentProject().getManagerListForType(c);
			if (l.size() == 0)
			{
				// no computables of the specified type existing in the current project
				String msg = BrowserI18n.getI18n("NoComputeablesToCompute.Msg").getText();
				String title = BrowserI18n.getI18n("NoComputablesToCompute.Msg.Title").getText();
				JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			displayComputeSelectorDialog(c);
		}
		else
		{
			// multiple class test
			displayComputeSelectorDialog(clss);
		}
	} // end computeManagerAction()

	/**
	 * Overridable so subclasses can show a different selector for several classes.
	 */
	protected void displayComputeSelectorDialog(Class[] clss)
	{
		new ComputeSelectorDialog(this, clss);
	}


	/**
	 * Overridable so subclasses can show a different selector for a single class.
	 */
	protected void displayComputeSelectorDialog(Class c)
	{
		new ComputeSelectorDialog(this, c);
	}


	/**
	 * Fixed to false in this class; subclasses may override it.
	 */
	public boolean useStrictComputableClassTest()
	{
		return false;
	}

	/**
	 * A null here, together with a null from getComputableClasses, makes computeManagerAction
	 * return without showing any dialog.
	 */
	protected Class getComputableClass()
	{
		// normally overridden...return whatever kind of
		// Computable you want the selection tree to
		// to limit its scope to.
		return null;
	}


	/**
	 * A non-null array here means computeManagerAction never calls getComputableClass.
	 */
	protected Class[] getComputableClasses()
	{
		return null;
	}

	/**
	 * Returns the Class of Analysis.
	 * The default implementation returns null.
	 * @return null by default
	 */
	public Class getAnalysisClass()
	{
		return null;
	}

	/**
	 * Returns the Class of an AnalysisGroup.
	 * The default implementation returns null.
	 * @return null by default
	 */
	public Class getAnalysisGroupClass()
	{
		return null;
	}


	/**
	 * Compute Run a Computable
	 */
	public ComputeProgressDialog computeRunAction(Computable computable)
	{
		// A null computable returns null with no dialog; computeRunAction() depends on this when
		// no Computable glyph is found.
		if (computable == null) return null;
		System.out.println("=============================================================");
		System.out.println(computable.getName());
		System.out.println("=============================================================");
		// The progress dialog is parented on whichever frame is active at that moment, which may
		// be a window other than this one.
		ComputeProgressDialog dlg = new ComputeProgressDialog(getActiveFrame(), computable);
		return dlg;
	} // end computeRunAction()

	/**
	 * Returns the last active Frame found, or the top frame
	 * if none is active.
	 */
	private Frame getActiveFrame()
	{
		// Scans every frame of the application; if several report active, the last one in
		// getFrames order wins, and with none active getTopFrame supplies the parent.
		Frame activeFrame = null;
		Frame [] frames = Frame.getFrames();
		for ( Frame frame : frames )
			if ( frame.isActive() )
				activeFrame = frame;
		return activeFrame != null ? activeFrame : getTopFrame();
	} // end getActiveFrame()

	/**
	 * Sets the unit sys to English
	 */
	public void englishUnitSystemAction()
	{
		setDisplayUnitSystem(ENGLISH_UNITS);
	} // end englishUnitSystemAction()

	/**
	 * Sets the unit sys to SI
	 */
	public void siUnitSystemAction()
	{
		setDisplayUnitSystem(SI_UNITS);
	} // end siUnitSystemAction()

	/**
	 * Zooms to full extent
	 */
	public void mapZoomToAllAction()
	{
		MapPanel mapPanel = getMapPanel();
		if (mapPanel == null)
		{
			return;
		}
		// A panel without a scale has nothing to fit, so the zoom is skipped; otherwise showAll
		// sets the full extent and paintMap redraws at it.
		MapScale scale = mapPanel.scale();
		if (scale == null)
		{
			return;
		}
		mapPanel.showAll();
		mapPanel.paintMap();
	} // end mapZoomToAllAction()

	/**
	 * Sets the unit display system (1 = English, 2 = SI)
	 */
	protected void setDisplayUnitSystem(int unitSystem)
	{
		// The menus, message and preference are handled only once both unit check boxes exist;
		// without them the code is still stored and sent to the service below.
		if (_siUnitSysMenu != null && _englishUnitSysMenu != null)
		{
			String unitSysString;
			// Example: passing 2 clears the English item, selects SI if it is not already
			// selected, logs the SI item's text and stores "2" under Display/UnitDisplay.
			if (unitSystem == ENGLISH_UNITS)
			{
				_siUnitSysMenu.setSelected(false);
				if (!_englishUnitSysMenu.getState())
					_englishUnitSysMenu.setSelected(true);
				unitSysString = _englishUnitSysMenu.getText();
			}
			else if (unitSystem == SI_UNITS)
			{
				_englishUnitSysMenu.setSelected(false);
				if (!_siUnitSysMenu.getState())
					_siUnitSysMenu.setSelected(true);

				unitSysString = _siUnitSysMenu.getText();
			}
			else return;


			addMessage(BrowserI18n.getI18n("BrowserFrame.DisplayUnitSysChangedMsg")
				.format(unitSysString));
			getPreferences().getNode("Display").put("UnitDisplay",String.valueOf(unitSystem));
		}
		// The static field is updated first, then the frame is registered with the units display
		// service on every call before the service receives the system code.
		_unitSystem = unitSystem;
		ServiceLookup.getUnitsDisplayService().addContainer(this);
		ServiceLookup.getUnitsDisplayService().setDisplayUnitSystem(_unitSystem);
	} // end setDisplayUnitSystem()

	/**
	 * Gets unit display system number
	 * @return unit display system
	 */
	public int getDisplayUnitSystem()
	{
		// Integer.MIN_VALUE is treated as unset and replaced by 1, and that choice is written back
		// to the static field.
		if (_unitSystem == Integer.MIN_VALUE)
			_unitSystem = ENGLISH_UNITS;
		return _unitSystem;
	} // end getDisplayUnitSystem()

	/**
	 * Gets the map schematic that contains the specified map glyph
	 * @param glyph - a map glyph instance
	 * @return map schematic that contains the specified glyph
	 *
	 */
	public MapSchematic getMapSchematicForGlyph(MapGlyph glyph)
	{
		if (glyph == null)
		{
			return null;
		}

		// For each schematic, the ordinary, manager and background glyph lists are searched; the
		// first schematic in list order that holds the glyph is returned, otherwise null.
		List<MapSchematic> mapsList = getMapSchematicList();
		int size = mapsList.size();
		MapSchematic schematic;
		MapPanel panel;
		for(int i=0;i<size;i++)
		{
			schematic = mapsList.get(i);
			panel = schematic.getMapPanel();
			if(panel.glyphList().contains(glyph)
					|| panel.managerGlyphList().contains(glyph)
					|| panel.backGroundGlyphList().contains(glyph))
			{
				return schematic;
			}
		}
		return null;
	} // end getMapSchematicForGlyph

	/**
	 * Returns all open map schematics that contain the specified manager
	 * @param mgr - a manager object
	 * @return all open map schematics that contain the specified manager
	 */
	public List<MapSchematic> getMapSchematicsContainingManager(Manager mgr)
	{
		List<MapSchematic> list = new ArrayList<MapSchematic>();
		// A null manager gives an empty list, never null.
		if (mgr == null)
		{
			System.out.println("getMapSchematicsContainingManager:no manager specified");
			return list;
		}

		MapSchematic schematic;
		MapGlyph managerGlyph;

		List mapsList = getMapSchematicList();
		for(int i=0;i<mapsList.size();i++)
		{
			schematic = (MapSchematic)mapsList.get(i);
			List glyphs = schematic.getMapPanel().managerGlyphList();
			for(int g=0;g<glyphs.size();g++)
			{
				managerGlyph = (MapGlyph)glyphs.get(g);
				// The comparison is by identity, so only this exact manager instance matches; the
				// break adds each schematic at most once.
				if(managerGlyph.getMap() == mgr)
				{
					list.add(schematic);
					break;
				}
			}
		}
		return list;
	} // end getMapSchematicsContainingManager


	/**
	 * Return all maps that contain a glyph that is an instance of the the class
	 * with the name specified
	 * @param glyphClass name of a class
	 *
	 * @return all maps that contain a glyph that is an instance of the the class
	 * with the name specified
	 *
	 */
	public List<MapSchematic> getMapSchematicsContainingGlyphType(String glyphClass)
	{
		List<MapSchematic> list = new ArrayList<MapSchematic>();
		if(glyphClass==null)
		{
			System.out.println("getMapSchematicsContainingGlyphType manager specified");
			return list;
		}

		MapSchematic schematic;
		MapGlyph managerGlyph;
		List<MapSchematic> mapsList = getMapSchematicList();
		for(int i=0;i<mapsList.size();i++)
		{
			schematic = mapsList.get(i);
			List glyphs = schematic.getMapPanel().managerGlyphList();
			for(int g=0;g<glyphs.size();g++)
			{
				managerGlyph = (MapGlyph)glyphs.get(g);
				// Each manager glyph asks its own map panel for a glyph of the named class; the
				// first hit adds the schematic and moves on to the next one, so a schematic with
				// no manager glyphs is never included.
				if (managerGlyph.getMapPanel().findGlyphOfClass(glyphClass)!=null)
				{
					list.add(schematic);
					break;
				}
			}
		}
		return list;
	} // end getMapSchematicsContainingGlyphType


	/**
	 * Returns all map glyphs that contain specified manager
	 * @param mgr - a manager object
	 * @return all map glyphs that contain specified manager
	 */
	public List<MapGlyph> getMapGlyphsForManager(Manager mgr)
	{
		List<MapGlyph> list = new ArrayList<MapGlyph>();
		if (mgr == null)
		{
			return list;
		}

		MapSchematic schematic;
		MapGlyph managerGlyph;

		List mapsList = getMapSchematicList();
		for(int i=0;i<mapsList.size();i++)
		{
			schematic = (MapSchematic)mapsList.get(i);
			List glyphs = schematic.getMapPanel().managerGlyphList();
			for(int g=0;g<glyphs.size();g++)
			{
				managerGlyph = (MapGlyph)glyphs.get(g);
				// Only the first matching glyph per schematic is collected, so the result holds at
				// most one glyph per open map.
				if(managerGlyph.getMap() == mgr)
				{
					list.add(managerGlyph);
					break;
				}
			}
		}
		return list;
	} // end getMapGlyphsForManager()

	/**
	 * Sets the value of the progress indicator
	 */
	@Scriptable
	public void setProgress(int progress)
	{
		// The bar is painted at once through its own Graphics rather than waiting for a queued
		// repaint, so progress can show during long work on the calling thread.
		_progressBar.setValue(progress);
		_progressBar.paint(_progressBar.getGraphics());
	}  // end setProgress()

	/**
	 * Sets visibility of the progress bar
	 * @param visible - boolean
	 */
	public void setProgressVisible(boolean visible)
	{
		_progressBar.setVisible(visible);
		// revalidate lets the status panel lay out again after the bar appears or disappears.
		_statusPanel.revalidate();
	} // end setProgressVisible()


	/**
	 * Opens the Manager Information dialog
	 */
	@Scriptable
	public void managerInfoAction()
	{
		// The dialog is created once and later only refreshed, so it keeps the project it was
		// built with.
		if(_mgrInfoDialog==null)
		{
			_mgrInfoDialog = new ManagerInfoDialog(this, getCurrentProject());
		}
		else
		{
			_mgrInfoDialog.refresh();
		}
		_mgrInfoDialog.setVisible(true);
	} // end managerInfoAction()

	/**
	 * Configures menus based on specified menu configuration file
	 * @return true if menus were successfully configured, false otherwise
	 */
	public boolean configureMenus(RmaFile file)
	{
		if (file == null)
		{
			System.out.println("configureMenus:no file");
			return false;
		}
		// A load failure is reported by returning false, not by throwing.
		Document doc = XMLUtilities.loadDocument(file);

		if (doc == null)
		{
			System.out.println("configureMenus:failed to get XLM Document");
			return false;
		}
		return configureMenus(doc);
	} // end configureMenus()


	/**
	 * The overloads narrow a file to a document and then to its root element; subclasses can
	 * override the protected steps.
	 */
	protected boolean configureMenus(Document doc)
	{
		return configureMenus(doc.getRootElement());
	} // end configureMenus()

	protected boolean configureMenus(Element root)
	{
		// The loader comes from MenuConfigFactory and is given this frame as the target of the
		// menus it builds.
		MenuConfigLoader loader = MenuConfigFactory.getConfigFileLoader();
		if (!loader.load(this, root))
			return false;
		// Help items are no actions a configuration can name, so the help menu is built into the
		// configured bar as into the default one.
		buildHelpMenu(getJMenuBar());
		return true;
	} // end configureMenus()

	/**
	 * Returns JMenuItem for specified action on this frame
	 * @param action - action instance
	 * @return JMenuItem for specified action on this frame
	 */
	public JMenuItem findMenuForAction(Action action)
	{
		// Only menus on the bar are searched, depth first, with each submenu explored before its
		// later siblings; the first item whose action is the same instance is returned.
		JMenuBar menuBar = getJMenuBar();
		int cnt = menuBar.getMenuCount();
		for (int i=0;i<cnt;i++)
		{
			JMenu menu = menuBar.getMenu(i);
			JMenuItem mi = findMenuForAction(menu, action);
			if (mi != null)
			{
				return mi;
			}
		}
		return null;
	} // end findMenuForAction()

	private JMenuItem findMenuForAction(JMenu menu, Action action)
	{
		int cnt = menu.getMenuComponentCount();
		for (int i=0;i<cnt;i++)
		{
			Component comp = menu.getMenuComponent(i);
			// JMenu is tested first because it is itself a JMenuItem; this way submenus are
			// searched recursively and are never returned as the match.
			if (comp instanceof JMenu)
			{
				JMenuItem mi = findMenuForAction((JMenu)comp, action);
				if (mi != null)
				{
					return mi;
				}
			}
			else if (comp instanceof JMenuItem && ((JMenuItem)comp).getAction() == action)
			{
				return (JMenuItem) comp;
			}
		}
		return null;
	} // end findMenuForAction()

	protected JCheckBoxMenuItem findCheckBoxMenuItem(BrowserAction action)
	{
		// Each call builds a new item for a known action and overwrites the stored one, so a
		// second call for the same action leaves the earlier item unreferenced by the frame;
		// action must be non-null because equals is called on it.
		if (action.equals(_showStatusAction))
		{
			_showStatusMenu = new JCheckBoxMenuItem(action);
			return _showStatusMenu;
		}
		if (action.equals(_showTreesAction))
		{
			_showTreesMenu = new JCheckBoxMenuItem(action);
			return _showTreesMenu;
		}
		if (action.equals(_showMessagesAction))
		{
			_showMessagesMenu = new JCheckBoxMenuItem(action);
			return _showMessagesMenu;
		}

		if (action.equals(_siUnitSysAction))
		{
			_siUnitSysMenu = new JCheckBoxMenuItem(action);
			return _siUnitSysMenu;
		}
		if (action.equals(_englishUnitSysAction))
		{
			_englishUnitSysMenu = new JCheckBoxMenuItem(action);
			return _englishUnitSysMenu;
		}

		// The view and tab toggles are explicitly checked here; the other items keep whatever
		// state they take from their action.
		if (action.equals(_toggleViewAction))
		{
			_toggleViewsMenu = new JCheckBoxMenuItem(action);
			_toggleViewsMenu.setSelected(true);
			return _toggleViewsMenu;
		}
		if(action.equals(_toggleFilesTabAction))
		{
			_toggleFilesTabMenu = new JCheckBoxMenuItem(action);
			_toggleFilesTabMenu.setSelected(true);
			return _toggleFilesTabMenu;
		}
		if(action.equals(_toggleMapsTabAction))
		{
			_toggleMapsTabMenu = new JCheckBoxMenuItem(action);
			_toggleMapsTabMenu.setSelected(true);
			return _toggleMapsTabMenu;
		}
		// Any action other than the eight listed yields null.
		return null;
	}

	/**
	 * Return the selected tree node on the current tab. If current tab doesn't
	 * support trees, return null.
	 * 
	 * @return selected tree node
	 */
	public DefaultMutableTreeNode getSelectedTreeNode() {
		// The project tab is tested first and is not null-checked, while the analysis tab may be
		// null; if both report visible, the project tree's selection wins. Any other tab yields
		// null.
		ProjectTab ptab = getProjectTab();
		AnalysisTab atab = getAnalysisTab();
		if (ptab.isVisible()) {
			ProjectTree tree = ptab.getProjectTree();
			return (DefaultMutableTreeNode) tree.getSelectedNode();
		} else if (atab != null && atab.isVisible()) {
			AnalysisTree tree = atab.getAnalysisTree();
			return (DefaultMutableTreeNode) tree.getSelectedNode();
		}
		return null;
	}

	/**
	 * Shows the license agreement dialog.
	 */
	public void licenseAgreementAction() {
		new TcuDialog(this);
	}

	/**
	 * The read-only String value that we use to add onto the title for
	 * browsers/projects that are read only.
	 * 
	 * @return String
	 */
	public String getReadOnlyTitlePart() {
		return BrowserI18n.getI18n("BrowserFrame.ReadOnly.TitlePart").getText();
	}

	/**
	 * Update this Browser to reflect whether the current project was
	 * locked/unlocked by setting the title, with the read-only part appended
	 * when the project is read only. This method can be called more than once
	 * to refresh the lock state.
	 * 
	 * @param proj
	 *            - the current project
	 */
	public void updateProjectLockedState(Project proj) {
		String title = proj.getName();
		if (proj.isReadOnly()) {
			// For example, a read-only project named "Basin" gets the title "Basin" followed by a
			// space and the localized read-only text; a writable one gets just "Basin".
			title += " " + getReadOnlyTitlePart();
		}
		setTitle(title);
	}

	@Override
	public void setIconImage(Image image) {
		super.setIconImage(image);
		// Also records the image as the RmaJFrame default through a static call, so the setting is
		// shared beyond this frame.
		RmaJFrame.setDefaultIconImage(image);
	}

	public void addMapWindowActivatedListener(MapWindowActivatedListener listener) {
		_listenerList.add(MapWindowActivatedListener.class, listener);
	}

	public void removeMapWindowActivatedListener(MapWindowActivatedListener listener) {
		_listenerList.remove(MapWindowActivatedListener.class, listener);
	}

	@Scriptable
	public JComponent getActiveTab() {
		return (JComponent) _projectTabPane.getSelectedComponent();
	}

	@Scriptable
	public boolean setActiveTab(JComponent comp) {
		// JTabbedPane throws IllegalArgumentException when the component is not one of its tabs;
		// that case is reported as false instead of propagating.
		try {
			_projectTabPane.setSelectedComponent(comp);
			return true;
		} catch (IllegalArgumentException iae) {
			return false;
		}
	}

	@Scriptable
	public void setActiveTab(int tabNumber) {
		// Unlike the component overload, this one does not catch anything: an index outside the
		// tab range throws IndexOutOfBoundsException, while -1 clears the selection.
		_projectTabPane.setSelectedIndex(tabNumber);
	}

	@Scriptable
	protected ProjectTree getMapNodeTree() {
		return getProjectTree();
	}

	public void mapAdded(Project project, MapObject map) {
		MapContainer mapNode = project.getMapContainerNode();
		// Only a MapContainerNode container gets the new node; any other MapContainer
		// implementation leaves the map out of the tree.
		if (mapNode instanceof MapContainerNode) {
			MutableTreeNode node = new MapNode(map);
			mapNode.add(node);
		}
	}

	public void mapRemoved(Project project, MapObject mapToRemove) {
		MapContainer mapsNode = project.getMapContainerNode();
		if (mapsNode instanceof MapContainerNode) {
			MapContainerNode mcNode = (MapContainerNode) mapsNode;
			ProjectTree tree = getMapNodeTree();

			Identifier mapToRemoveId = mapToRemove.getMapIdentifier();
			// A map with no identifier cannot be matched against tree nodes, so nothing is
			// removed.
			if (mapToRemoveId == null) {
				return;
			}

			for (int m = 0; m < mapsNode.getChildCount(); m++) {
				// Every child of the container is cast to MapNode, so the container must hold only
				// MapNode children or a ClassCastException follows.
				MapNode node = (MapNode) mapsNode.getChildAt(m);
				if (mapToRemoveId.equals(node.getMap().getMapIdentifier())) {
					mcNode.remove(node);
					// The tree is told which node left which parent so the view updates, and the
					// container is then expanded so the remaining maps stay visible.
					tree.nodesWereRemoved(mcNode, new TreeNode[] { node });
					tree.expandNode(mcNode);
				}
			}
		}
	}

	/**
	 * Default toolbar set: standard, clipboard and maps. Subclasses override this to change which
	 * toolbars are added.
	 */
	protected ToolbarTypes[] getToolbarsToAdd() {
		return new ToolbarTypes[] { ToolbarTypes.STANDARD, ToolbarTypes.CLIPBOARD, ToolbarTypes.MAPS };
	}

	/**
	 * Computes the enabled state of cut, copy and paste from the focus owner. For text, copy needs
	 * only a non-empty selection, while cut and paste also need the field to be enabled and
	 * editable, and paste needs a clipboard string. For example, a read-only field with "abc"
	 * selected enables copy only. For an RmaJTable, everything first requires enabled and
	 * editable, then cut and copy need selected cells. Any other focus owner disables all three.
	 */
	protected void editMenuSelected() {
		Component c = FocusManager.getCurrentManager().getFocusOwner();
		boolean cutEnabled = false;
		boolean copyEnabled = false;
		boolean pasteEnabled = false;
		if (c instanceof JTextComponent) {
			JTextComponent tc = (JTextComponent) c;
			String selText = tc.getSelectedText();
			if (tc.isEnabled() && tc.isEditable()) {
				if (hasPasteString()) {
					pasteEnabled = true;
				}
				if (selText != null && selText.length() > 0) {
					cutEnabled = true;
				}
			}
			if (selText != null && selText.length() > 0) {
				copyEnabled = true;
			}
		} else if (c instanceof RmaJTable) {
			RmaJTable table = (RmaJTable) c;
			if (table.isEnabled() && table.isEditable()) {
				if (table.getSelectedCells().size() > 0) {
					cutEnabled = true;
					copyEnabled = true;
				}
				if (hasPasteString()) {
					pasteEnabled = true;
				}
			}
		}

		// Actions that were never created are skipped, so this can run before the clipboard
		// toolbar and menu exist.
		if (_cutAction != null) {
			_cutAction.setEnabled(cutEnabled);
		}
		if (_copyAction != null) {
			_copyAction.setEnabled(copyEnabled);
		}
		if (_pasteAction != null) {
			_pasteAction.setEnabled(pasteEnabled);
		}
	}

	/**
	 * Method called to see if we should enable Paste options, for example.
	 * 
	 * @return true if there is a valid paste String in system clipboard;
	 */
	public boolean hasPasteString() {
		// getTransferData throws UnsupportedFlavorException when the clipboard holds no text; that
		// exception is caught, printed and treated as no string. An empty string also counts as
		// nothing to paste.
		Clipboard cb = getToolkit().getSystemClipboard();
		if (cb != null) {
			Transferable t = cb.getContents(this);
			if (t != null) {
				String pasteVal = null;
				try {
					pasteVal = (String) t.getTransferData(DataFlavor.stringFlavor);
				} catch (Exception e) {
					System.out.println("Exception caught checking for a pasteString. " + e.getMessage());
				}
				if ((pasteVal != null) && (pasteVal.length() > 0)) {
					return true;
				}
			}
		}
		return false;
	}

	/** ProjectSelectorAction listener method. */
	public void projectSelectorAction() {
		new ProjectSelector();
	}

	/**
	 * Searches upward from the file's directory and returns the first non-directory match in the
	 * nearest directory that has one. For /a/b/c/x.dat with the project file in /a, it checks
	 * /a/b/c, then /a/b, then /a. If several files match, the choice follows listFiles order,
	 * which is unspecified. The file must have a parent directory, and the result is null once the
	 * filesystem root is passed.
	 */
	public RmaFile getProjectFileFor(RmaFile file, String prjExt) {
		File dir = file.getParentFile();
		RMAFilenameFilter filter = new RMAFilenameFilter(prjExt, "");
		filter.setAcceptDirectories(false);
		do {
			File[] files = dir.listFiles(filter);
			// listFiles returns null for an unreadable directory; that case falls through to the
			// parent like an empty one.
			if (files != null && files.length > 0) {
				File theFile = files[0];
				return FileManagerImpl.getFileManager().getFile(theFile.getAbsolutePath());
			}

			dir = dir.getParentFile();
			if (dir == null) {
				return null;
			}
		} while (dir != null);

		return null;
	}

	public void layoutManagerAction() {
		// The editor is built once; later calls call fillForm to refresh the existing instance
		// before showing it again.
		if (_layoutMgrEditor == null) {
			_layoutMgrEditor = new LayoutManagerEditor(this);
		} else {
			_layoutMgrEditor.fillForm();
		}
		_layoutMgrEditor.setVisible(true);
	}

	public void layoutCreated(String layoutPath) {
	}

	public void layoutDeleted(String layoutPath) {
		if (layoutPath == null) {
			return;
		}

		// Removes only the first item whose stored path matches according to RMAIO.pathsEqual,
		// then returns at once, so the loop never reads past the shortened menu. Components that
		// are not RestoreLayoutMenuItem, such as separators, are skipped.
		int cnt = _restoreLayoutMenu.getMenuComponentCount();
		for (int i = 0; i < cnt; i++) {
			Object obj = _restoreLayoutMenu.getMenuComponent(i);
			if (obj instanceof RestoreLayoutMenuItem) {
				RestoreLayoutMenuItem menuitem = (RestoreLayoutMenuItem) obj;
				if (RMAIO.pathsEqual(menuitem.getLayoutFilename(), layoutPath)) {
					_restoreLayoutMenu.remove(menuitem);
					return;
				}
			}
		}
	}

	public void layoutRenamed(String oldLayoutFile, String newPath) {
		if (oldLayoutFile == null || newPath == null) {
			return;
		}

		int cnt = _restoreLayoutMenu.getMenuComponentCount();
		for (int i = 0; i < cnt; i++) {
			Object obj = _restoreLayoutMenu.getMenuComponent(i);
			if (obj instanceof RestoreLayoutMenuItem) {
				RestoreLayoutMenuItem menuitem = (RestoreLayoutMenuItem) obj;
				if (RMAIO.pathsEqual(menuitem.getLayoutFilename(), oldLayoutFile)) {
					// Both the stored path and the visible text change, and the text drops the
					// extension: renaming to /x/Flood.layout shows "Flood".
					menuitem.setLayoutFilename(newPath);
					menuitem.setText(RMAIO.getFileNameNoExtension(newPath));
					return;
				}
			}
		}
	}

	protected void systemMenuAction() {
		// The popup is rebuilt on every call. Its order is memory monitor, Manager Info, manifest
		// editor, proxy, class location, units and time zone, configuration manager, the optional
		// inspector, and then the registered system actions.
		JPopupMenu menu = new JPopupMenu();
		menu.add(_memoryMonitorAction);

		JMenuItem menuItem = new JMenuItem("Manager Info");
		menu.add(menuItem);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BrowserFrame.this.managerInfoAction();
			}
		});
		menu.add(_manifestEditorAction);
		menu.add(_addProxyAction);
		menu.add(_classLocationAction);
		menu.add(_unitsTZInfoAction);
		menu.add(_configMgrInfoAction);

		try {
			// the object inspector is only offered when its library is on the classpath
			final Class c = Class.forName("org.pf.joi.Inspector");
			menuItem = new JMenuItem("Object Inspector");
			menu.add(menuItem);
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// inspect(Object) is looked up by reflection and invoked as a static
						// method (null receiver) on the Browser instance.
						Method m = c.getDeclaredMethod("inspect", new Class[] { Object.class });
						if (m != null) {
							m.invoke(null, new Object[] { Browser.getBrowser() });
						}
					} catch (Exception ee) {
						System.out.println("actionPerformed:Exception " + ee);
					}
				}
			});
		} catch (Exception e) {
			System.out.println("systemMenuAction:exception " + e);
		}

		for (int i = 0; i < _systemMenuActions.size(); i++) {
			menu.add(_systemMenuActions.get(i));
		}

		// Shown at the top-left corner of the content pane rather than at the mouse position.
		menu.show(this.getContentPane(), 0, 0);
	}

	public void addSystemMenuAction(Action sysAction) {
		if (sysAction != null) {
			_systemMenuActions.add(sysAction);
		}
	}

	public <T extends Manager> Manager selectManager(Class<T> cls, String title) {
		// The current project is not null-checked, so a project must be open. The chooser lists
		// that project's managers of the requested type; the result is null on cancel, otherwise
		// the chosen object cast to Manager.
		Project prj = getCurrentProject();
		List<T> mgrs = prj.getManagerListForType(cls);
		ObjectChooser chooser = new ObjectChooser(this, true, mgrs, ObjectChooser.OPEN);
		chooser.setTitle(title);
		chooser.setVisible(true);
		if (chooser.isCanceled()) {
			return null;
		} else {
			return (Manager) chooser.getSelectedObject();
		}
	}

	public void syncMapWindowsAction() {
		List<MapSchematic> maps = getMapSchematicList();
		MapSchematic map, activeMap;
		activeMap = getActiveMapWindow();
		for (int i = 0; i < maps.size(); i++) {
			map = maps.get(i);
			// Identity comparison, so every map schematic except the active one is synchronized to
			// the active window.
			if (map != activeMap) {
				map.synchronizeWithMapWindow(activeMap);
			}
		}
	}

	public void manifestEditorAction() {
		ManifestEditor editor = new ManifestEditor();
		editor.setVisible(true);
	}

	public void addProxyAction() {
		AddManagerProxyDialog dlg = new AddManagerProxyDialog(this);
		dlg.setVisible(true);
	}

	public void selectWorkingSetAction() {
		// A new window is created on each call, replacing the previous reference.
		_selectWorkingSetWindow = new SelectWorkingSetsWindow(this, this.getCurrentProject());
		_selectWorkingSetWindow.setVisible(true);
	}

	public void importManagerAction() {
		ImportManagerDlg dlg = new ImportManagerDlg(this);
		dlg.setVisible(true);
		if (dlg.isCanceled()) {
			return;
		}
		// Each selected entry is turned into an importer by the factory. Entries with no importer
		// are skipped silently, and the rest import into the current project in list order.
		List<ImportManagerInfo> info = dlg.getImportManagerInfo();
		ManagerImporter importer;
		Project proj = getCurrentProject();
		for (int i = 0; i < info.size(); i++) {
			importer = ImportManagerFactory.getImporter(info.get(i));
			if (importer != null) {
				importer.importManager(proj);
			}
		}
	}

	public void classLocationAction() {
		ClassLocationDialog dlg = new ClassLocationDialog(this);
		dlg.setVisible(true);
	}

	public void unitsTzInfoAction() {
		UnitsTzInfoDialog dlg = new UnitsTzInfoDialog(this);
		dlg.setVisible(true);
	}

	public void scriptEditorAction() {
		// The script editor and scripts window are created on first use and then reused, so their
		// state persists between openings.
		if (_scriptEditor == null) {
			_scriptEditor = new ScriptEditor(this);
		}
		_scriptEditor.setVisible(true);
	}

	public void scriptsWindowAction() {
		if (_scriptWindow == null) {
			_scriptWindow = new ScriptsWindow();
		}
		_scriptWindow.setVisible(true);
	}

	public void toggleFilesTabAction() {
		// Reads the checkbox state, so it must run after the menu item has toggled. Showing
		// appends the tab at the end of the pane rather than restoring its earlier position.
		if (_filesTab == null) {
			return;
		}
		boolean selected = _toggleFilesTabMenu.isSelected();
		if (selected) {
			getTabbedPane().addTab(_filesTab.getName(), _filesTab);
		} else {
			getTabbedPane().remove(_filesTab);
		}
	}

	public void toggleMapsTabAction() {
		// With no map tab there is nothing to show or hide, so the checkbox change is ignored.
		if (_mapTab == null) {
			return;
		}
		boolean selected = _toggleMapsTabMenu.isSelected();
		if (selected) {
			getTabbedPane().addTab(_mapTab.getName(), _mapTab);
		} else {
			getTabbedPane().remove(_mapTab);
		}
	}

	/**
	 * Returns two parallel lists: index 0 holds the reopen-menu item texts and index 1 the
	 * matching item names, which are used as paths; entry i of each list describes the same
	 * project. Menu components that are not ProjectMenuItem are skipped, so both lists stay the
	 * same length.
	 */
	public List<List<String>> getRecentlyOpenedProjectsList() {
		JMenu reopenMenu = getReopenMenu();
		int count = reopenMenu.getMenuComponentCount();
		List<List<String>> projectsList = new ArrayList<List<String>>();
		List<String> projectNameList = new ArrayList<String>();
		List<String> projectPathList = new ArrayList<String>();
		projectsList.add(projectNameList);
		projectsList.add(projectPathList);

		for (int ii = 0; ii < count; ii++) {
			Component menuComponent = reopenMenu.getMenuComponent(ii);
			if (menuComponent instanceof ProjectMenuItem) {
				ProjectMenuItem projectMenuItem = (ProjectMenuItem) menuComponent;
				String projectName = projectMenuItem.getText();
				String path = projectMenuItem.getName();
				projectNameList.add(projectName);
				projectPathList.add(path);
			}
		}
		return projectsList;
	}

	public Map<String, List<JMenuItem>> getProjectTabMenus() {
		return _projectTabMenus;
	}

	public JMenu getViewTabsMenu() {
		// Built lazily from the localized resource on first request and then shared.
		if (_viewTabsMenu == null) {
			_viewTabsMenu = BrowserI18n.getI18n("BrowserFrame.ViewTabsMenu").createMenu();
		}
		return _viewTabsMenu;
	}

	/**
	 * Addition to allow Browser based applications to add a toolbar on the left
	 * hand side of the tab pane on the main browser. If overriding this method
	 * to return "true", also override "getProjectPaneActions" and return a list
	 * of actions that will be put on the pane.
	 * 
	 * @return "false" by default.
	 */
	public boolean supportsProjectPaneActions() {
		return false;
	}

	/**
	 * Return a list of actions for the project pane toolbar: New, Edit, Display
	 * In Map and Delete, plus a spacer and Compute when computable classes are
	 * available.
	 * 
	 * @return List<ProjectPaneAction>
	 */
	public List<ProjectPaneAction> getProjectPaneActions() {
		List<ProjectPaneAction> actions = new ArrayList<ProjectPaneAction>();
		ProjectPaneAction action = new ProjectPaneAction("New", RmaImage.getImageIcon("Images/New.gif"), "newobject");
		actions.add(action);
		action = new ProjectPaneAction("Edit", RmaImage.getImageIcon("Images/edit.gif"), "editManager");
		actions.add(action);
		action = new ProjectPaneAction("Display In Map", RmaImage.getImageIcon("Images/openInWindow.gif"),
				"displayManager");
		actions.add(action);
		action = new ProjectPaneAction("Delete", RmaImage.getImageIcon("Images/delete.gif"), "deleteManager");
		actions.add(action);
		// The spacer and Compute pair are added when either a single computable class or a set of
		// classes is available.
		if (getComputableClass() != null || getComputableClasses() != null) {
			action = new SpacerProjectPaneAction();
			actions.add(action);
			action = new ProjectPaneAction("Compute", RmaImage.getImageIcon("Images/comp16x16.gif"), "computeManager");
			actions.add(action);
		}
		return actions;
	}

	public void configManagerInfoAction() {
		ConfigurationManagerEditor editor = new ConfigurationManagerEditor(this);
		editor.setVisible(true);
	}

	/**
	 * Utility method allowing the Action to run in a back ground SwingWorker
	 * thread.
	 * 
	 * @param action
	 *            the action to run; nothing happens if null
	 */
	public void run(final AbstractAction action) {
		if (action == null) {
			return;
		}
		// Progress is shown on the calling thread and hidden on the worker thread after the action
		// returns. The action receives a null event and runs off the event dispatch thread, so it
		// must not depend on the event or touch Swing state directly.
		setProgressVisible(true);
		SwingWorker worker = new SwingWorker() {

			protected Object doInBackground() throws Exception {
				action.actionPerformed(null);
				setProgressVisible(false);
				return null;
			}
		};
		worker.execute();
	}
}
