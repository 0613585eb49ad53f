package com.ixnebex.client;

import com.ixnebex.event.BrowserListener;
import com.ixnebex.factories.AppConfigFactory;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.factories.ProjectLockFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.map.CopyMapFilesAction;
import com.ixnebex.message.Message;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.util.I18n;
import com.ixnebex.util.PlugInLoader;
import com.ixnebex.util.SingleInstanceAppChecker;
import com.ixnebex.util.TcuInfo;
import com.ixnebex.util.XMLUtilities;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;
import hec.io.Identifier;
import hec.lang.annotation.Scriptable;
import hec.map.JLayerSelection;
import hec.map.LayerSelectionFactory;
import hec.map.MapObject;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.appInterface.MapWorkspace;
import hec.script.ScriptEngine;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.jdom.Document;
import org.jdom.Element;

import rma.util.RMAIO;

/**
 * Parent class for the Browser application.
 * Builds the GUI if available... else builds plugin list for potential command line execution
 */
public class Browser implements Application, Thread.UncaughtExceptionHandler
{
	private static Browser _browser;
    BrowserFrame _frame;
	private boolean _runningShutdownThread;
	private static boolean _canExitJVM=true;
	private EventListenerList _listenerList = new EventListenerList();
	private Console _console;
	private BrowserPreferences _preferences;
	private SingleInstanceAppChecker _checker;
	private AppConfigLoader _appConfigLoader;
	private BrowserLogHandler _handler;
	private boolean _handlingUncaughtException;
	private boolean _safeMode;
	protected static boolean _noFrameDisplayed;
	/**
	 * Constructor
	 */
	protected Browser(final String[] args)
	{
		// These settings and mappings are registered before anything else because later steps,
		// such as the plugins and the frame, may build map layers that rely on them.
		System.setProperty("MapGlyph.IndividualShownState","true");
		// Register selection mappings for stream alignment glyphs
		LayerSelectionFactory.addMapping("hec.map.streamAlignment.StreamAlignmentGlyph",
				"com.ixnebex.map.StreamAlignmentGlyphSelection");
		LayerSelectionFactory.addMapping("com.ixnebex.map.RmaStreamAlignmentGlyph",
				"com.ixnebex.map.StreamAlignmentGlyphSelection");

		JLayerSelection.addActionForClass(MapObject.class, new CopyMapFilesAction());
		String jythonScript=null;
		if (args != null && args.length > 0)
		{
			// A first argument ending in ".py" is run as a script with no frame shown, and safe
			// mode is never checked in that case.
			if (args[0].toLowerCase().endsWith(".py"))
			{
				jythonScript=args[0];
				_noFrameDisplayed=true;
			}
			else
			{
				checkForSafeMode(args);
			}
		}
		// The singleton is set before any step that calls getBrowser(), such as the TCU dialog and
		// the splash window.
		_browser = this;
		setLookandFeel();
		checkSingleInstance();
		_console = Console.getConsole();
		Properties properties = RMAIO.getAppVersionProperties(getClass());
		if(properties !=null && !properties.isEmpty())
		{
			Set<Map.Entry<Object,Object>> eset = properties.entrySet();
			Iterator<Map.Entry<Object,Object>> iter = eset.iterator();
			while(iter.hasNext())
			{
				Map.Entry<Object,Object> entry = iter.next();
				System.out.println(entry.getKey()+ ":"+entry.getValue());
			}
		}
		else
		{
			RMAIO.getVersionStamp();	// Display Jar Versioning Info if you can
		}
		Logger.getLogger(Browser.class.getName()).log(Level.FINE,"Installing BrowserLogHandler...");

		addLogHandler();
		AppDaddy.setApp(this);
		// The TCU dialog runs before the frame exists, so _frame is still null when it is used as
		// the owner of TcuStartDialog.
		displayTCUAcceptDialog();
		if (!_noFrameDisplayed)
		{
			displaySplashWindow();
		}
		// The shutdown hook tells BrowserListeners the JVM is exiting, including when it was not
		// closed through the frame.
		Runtime.getRuntime().addShutdownHook(new Thread("Shutdown Hook")
			{
				public void run()
				{
					_runningShutdownThread=true;
					exitingAction();
				}
			});
  		// The app config is loaded before the frame is created so that getMenubarRootElement() can
  		// supply the menu configuration.
  		loadAppConfigFile();
		_frame = createFrame();
		if (isSafeMode())
		{
			getBrowserFrame().addMessage("-------------------------------------");
			getBrowserFrame().addMessage("Running in SafeMode...");
			getBrowserFrame().addMessage("-------------------------------------");
		}
		if (_console != null)
		{
			_console.setMessageTaker(_frame);
		}
		// Ensure that BrowserProjectFactory gets added into NewObjectsManager
		NewBrowserProjectFactory projectFactory = new NewBrowserProjectFactory();
		// The factory is only added if one with the same name is not already registered, which
		// avoids duplicates when a Browser is built again.
		if (NewObjectFactoryList.getFactoryFor(projectFactory.toString()) == null)
		{
			NewObjectFactoryList.addNewObjectFactory(projectFactory);
		}
	
		// The frame is shown before plugins load, so what a plugin queues for the event thread
		// finds the main window visible.
		if (!_noFrameDisplayed)
		{
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						_frame.setVisible(true);
					}
				});
		}
		if (!isSafeMode())
		{
			// Plugins must load after the project factory has been added, and they are skipped
			// entirely in safe mode.
			loadPlugins(); // loaded after NewBrowserProjectFactory has been added
		}
		// Setting the system property "nohandler" keeps the JVM's default uncaught exception
		// handling.
		if (System.getProperty("nohandler") == null)
		{
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
		if (jythonScript!=null && !isSafeMode())
		{
			final String jscript = jythonScript;
			// The script is queued on the event thread, so it runs after the frame has been shown.
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						try
						{
							launchScript(jscript,args);
						}
						catch(Exception e)
						{
							System.out.println("Main. Exception " + e);
							e.printStackTrace();
						}
					}
				});
		}
		else if (args != null && args.length > 0)
		{
			// A non-script first argument is treated as a project path and opened only if that
			// file exists.
			openCommandLineProject(args);
		}
	}
	/**
	 * Will search for a "-safemode" in the application args
	 */
	private void checkForSafeMode(String[] args)
	{
		if (args == null)
		{
			return;
		}
		for(int i = 0;i < args.length;i++)
		{
			if ("-safemode".equalsIgnoreCase(args[i]))
			{
				System.out.println("checkForSafeMode:Running in SafeMode...");
				_safeMode =true;
				break;
			}
		}
	}
	/**
	 * @return boolean indicating if browser is running in safe mode or not
	 */
	public boolean isSafeMode()
	{
		return _safeMode;
	}

	/**
	 * Protected method for all sub classes to use in order to open up a project from the command line
	 */
	protected void openCommandLineProject(final String[] args)
	{
		// Only args[0] is checked; if a "-safemode" flag is passed first, it will not match any
		// file.
		if (FileManagerImpl.getFileManager().fileExists(args[0]))
		{
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						getBrowserFrame().projectOpen(args[0]);
					}
				});
		}
	}
	/**
	 * Add our Browser Log Handler
	 */
	protected void addLogHandler()
	{
		_handler= BrowserLogHandler.getInstance();
		// Records only reach this handler through the root logger, so the handler must be attached
		// there.
		Logger logger = Logger.getLogger("");	// must be the root logger to catch all records
		logger.addHandler(_handler);
		_handler.setLevel(Level.ALL);
	}
	/**
	 * Static method used for starting a jython script... Can be called from start up or by command line
	 */
	protected static void launchScript(String jythonFile, String[] args)
	{
		if ((jythonFile==null) || (jythonFile.length() == 0))
		{
			return;
		}
		try
		{
			if (args != null)
			{
				ScriptEngine.init(args);
			}
			ScriptEngine.engine().execute(jythonFile,System.getProperty("user.name"),RMAIO.getFileNameNoExtension(jythonFile));
		}
		catch(Throwable e)
		{
			Throwable cause = e;
			// Reflective calls wrap the script's error, so the inner exception is unwrapped to
			// report the real cause.
			if (cause instanceof InvocationTargetException)
			{
				cause = ((InvocationTargetException) cause).getTargetException();
			}
			System.out.println("launchScript:Error running " + jythonFile + " Error:" + cause);
			cause.printStackTrace();
		}
	}
	/**
	 * Helper method to load an Application Configuration (xml) file
	 * at start up
	 */
	protected void loadAppConfigFile()
	{
		String name = getAppConfigFileName();
		if (name == null)
		{
			return;
		}
		System.out.println("loadAppConfigFile:loading XML file "+ name);
		// The file is looked up on the system class path, not on the file system, and a missing
		// resource is only logged.
		InputStream is = ClassLoader.getSystemResourceAsStream(name);
		if (is == null)
		{
			System.out.println("loadAppConfigFile:failed to get resource " + name);
			return;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		Document doc = XMLUtilities.loadDocument(reader);
		if (doc == null)
		{
			return;
		}
		Element root = doc.getRootElement();
		loadAppConfig(root);
	}
	/**
	 * Helper method to determine the class for the Configuration Loader which
	 * will be used to customize the Application at start up
	 */
	protected void loadAppConfig(Element root)
	{
		_appConfigLoader = AppConfigFactory.getConfigFileLoader();
		_appConfigLoader.load(root);
	}
	/**
	 * Method to load any added on plugins
	 */
	protected void loadPlugins()
	{
		PlugInLoader.setMainClass(getClass());
		PlugInLoader.loadPlugIns();
	}
	/**
	 * Method which displays a dialog if Application only allows for a single instance
	 */
	protected void checkSingleInstance()
	{
		// The _checker test keeps a second call from creating another lock.
		if (onlyAllowsSingleInstance() && _checker == null)
		{
			String clsname = getClass().getName();
			int idx = clsname.lastIndexOf(".");
			if (idx > -1)
			{
				clsname = clsname.substring(idx + 1);
			}
			_checker = new SingleInstanceAppChecker(clsname);
 			if (!_checker.checkApp())
			{
				String msg = BrowserI18n.getI18n("SingleInstance.Msg").getText();
				String title = BrowserI18n.getI18n("SingleInstance.Msg.Title").getText();
				JOptionPane.showMessageDialog(null,msg,title,JOptionPane.WARNING_MESSAGE);
				// Exit code 0 is used even though a second instance was refused.
				System.exit(0);
			}
		}
	}
	/**
	 * Static method which will check the SingleInstanceAppChecker sent in for correctness
	 * @param checker - (may be null)
	 * @return true if app is OK. false if a program failure has occurred
	 */
	public static boolean checkSingleInstance(SingleInstanceAppChecker checker)
	{
		if (checker != null && !checker.checkApp())
		{
			return false;
		}
		return true;
	}
	/**
	 * Method indicating if Application requires only a single instance of
	 * the Application to be allowed at a time
	 */
	protected boolean onlyAllowsSingleInstance()
	{
		return false;
	}
	/**
	 * Method which handles the display and retrieval of the TCU (Terms and Conditions Agreement)
	 * for the Application if needed
	 */
	private final void displayTCUAcceptDialog()
	{
		SplashInformation splashInfo = getSplashInformation();
		if (splashInfo == null)
		{
			return; // no splash information
		}
		Properties properties = RMAIO.getAppVersionProperties(splashInfo.clientAppClass);
		if (properties == null)
		{
			return; // no properties
		}
		createPreferencesObject();
		// An empty version string is used when the version is absent, so every build without a
		// version shares one TCU acceptance record.
		String version = properties.getProperty("shortVersion","");
		// Check preferences to see if this version's TCU has been read
		Preferences tcuNode = getPreferences().getNode("TCU");
		Preferences versionNode = tcuNode.node(version);
		if (versionNode != null)
		{
			// Acceptance is stored per version, so each new shortVersion asks the user again;
			// declining ends the JVM.
			int accepted = versionNode.getInt("ReadTCU",0);
			if (accepted == 0)
			{
				TcuStartDialog dialog = new TcuStartDialog(_frame,splashInfo.appName);
				if (dialog.hasAcceptedTcu())
				{
					versionNode.putInt("ReadTCU",1); // user accepted the TCU
				}
				else
				{
					System.exit(0);
				}
			}
		}
	}
	/**
	 * Method which displays the a splash window for the application
	 */
	protected void displaySplashWindow()
	{
		final SplashInformation info = getSplashInformation();
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					SplashPanel panel = getSplashPanel(info);
					new SplashWindow(info,panel);
				}
			});
	}
	/**
	 * @return The SplashPanel (for the AboutDialog) and the SplashWindow to use to display
	 * application information to the user
	 */
	protected SplashPanel getSplashPanel(SplashInformation info)
	{
		return new SplashPanel(info);
	}
	/**
	 * @return the SplashInformation object which defines the information to display in about dialog and
	 * splash window
	 */
	public SplashInformation getSplashInformation()
	{
		return SplashWindow.createDefaultSplashInfo();
	}

	/**
	 * Method to create Application Frame.
	 */
	protected BrowserFrame createFrame()
	{
		return new BrowserFrame();
	}
	/**
	 * Static method to access the one Browser application
	 */
	public static @Scriptable Browser getBrowser()
	{
		return _browser;
	}
	/**
	 * Static method to access the one main Application frame
	 */
	public static @Scriptable BrowserFrame getBrowserFrame()
	{
		Browser b = getBrowser();
		if (b != null)
		{
			return b._frame;
		}
		return null;
	}
	/**
	 * Helper Method to set the look and feel
	 */
	protected void setLookandFeel()
	{
		LookAndFeel.setLookAndFeel();
	}
	/**
	 * Main
	 */
	public static void main(final String args[])
	{
		new Browser(args);
	}
	//=================================================================
	// Implements the hec.appInterface.Application Interface
	//=================================================================
	/**
	 * Accessor method to return current project
	 */
	public MapWorkspace getWorkspace()
	{
		return Project.getCurrentProject();
	}
	/**
	 * Accessor for application frame
	 */
	public MapApplicationFrame getFrame()
	{
		return getBrowserFrame();
	}
	/**
	 * Scriptable method defining user name
	 */
	public @Scriptable String getUser()
	{
		return System.getProperty("user.name");
	}
	/**
	 * @return application type
	 */
	public String getAppType()
	{
		System.out.println("getAppType: TODO Implement me");
		return null;
	}
	/**
	 * @return client unit system
	 */
	public @Scriptable int getClientUnitSystem()
	{
		return getBrowserFrame().getDisplayUnitSystem();
	}
	/**
	 * Implement me
	 */
	public Identifier downLoadParameterFile()
	{
		System.out.println("downLoadParameterFile: TODO Implement me");
		return null;
	}
	/**
	 * Implement me
	 */
	public Identifier downLoadUnitsFile()
	{
		System.out.println("downLoadUnitsFile: TODO Implement me");
		return null;
	}
	/**
	 * Method to display error message with title
	 */
	public @Scriptable void postError(String msg, String title)
	{
		if (getBrowserFrame().isVisible())
		{
			JOptionPane.showMessageDialog(getBrowserFrame(),msg,title,JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			System.out.println("postError:" + title + ":" + msg);
		}
	}
	/**
	 * Always return false
	 */
	public @Scriptable boolean isNetworked()
	{
		return false;
	}
	/**
	 * Query method to return current working directory
	 */
	public String getWorkingDir()
	{
		return System.getProperty("user.dir");
	}
	/**
	 * Query method to return value for desired property
	 */
	public @Scriptable String getApplicationProperty(String property)
	{
		return System.getProperty(property);
	}
	/**
	 * Query method to check if a console window is available
	 */
	public @Scriptable boolean hasConsoleWindow()
	{
		if (_console != null)
		{
			return _console.hasConsoleWindow();
		}	
		return false;
	}
	/**
	 * Scriptable method to display console window
	 */
	public @Scriptable void showConsole()
	{
		if (_console != null)
		{
			_console.showConsole();
		}
	}
	/**
	 * @return default project name with translation
	 */
	public String getDefaultProjectName()
	{
		return ProjectI18n.getI18n("Project.DefaultProject").format(getProjectLabel());
	}
	/**
	 * @return default project extension as prompted from project i18n properties
	 */
	public String getProjectFileExtension()
	{
		return ProjectI18n.getI18n("Project.ProjectExtension").getText();
	}
	/**
	 * @return project file extension description
	 */
	public String getProjectFileExtensionDescription()
	{
		return ProjectI18n.getI18n("Project.ProjectExtensionDescription").getText();
	}
	/**
	 * @return project string that is displayed in the "Project" menu
	 */
	public String getProjectLabel()
	{
		return BrowserI18n.getI18n("BrowserFrame.ProjectMenu").getText();
	}
	/**
	 * @return project string that is displayed in the "Projects" menu
	 */
	public String getProjectsLabel()
	{
		return BrowserI18n.getI18n("BrowserFrame.ProjectsMenu").getText();
	}
	/**
	 * @return i18n object for param
	 */
	public I18n getI18n(String param)
	{
		return BrowserI18n.getI18n(param);
	}

	/**
	 * Method called when the system is exiting
	 */
	private void exitingAction()
	{
		EventListener[] listeners = _listenerList.getListeners(BrowserListener.class);
		for(int i=0;i<listeners.length;i++)
		{
			((BrowserListener) listeners[i]).shuttingDown();
		}
	}
	/**
	 * Method to add a BrowserListener
	 */
	public void addBrowserListener(BrowserListener listener)
	{
		if (listener == null)
		{
			return;
		}
		_listenerList.add(BrowserListener.class,listener);
	}
	/**
	 * Method to remove a BrowserListener
	 */
	public void removeBrowserListener(BrowserListener listener)
	{
		if (listener == null)
		{
			return;
		}
		_listenerList.remove(BrowserListener.class,listener);
	}
	/**
	 * @return string representing default name of button which can be
	 * used to display the TCU
	 */
	public String getTCUButtonText()
	{
		return BrowserI18n.getI18n("TCU.Button").getText();
	}
	/**
	 * Static method used to set if no frame is displayed
	 */
	public static void setNoFrameDisplayed(boolean b)
	{
		_noFrameDisplayed=b;
	}
	/**
	 * @return boolean indicating if no frame is displayed
	 */
	public static boolean isNoFrameDisplayed()
	{
		return _noFrameDisplayed;
	}
	/**
	 * @return boolean indicating whether or not the Browser can exit the JVM
	 * when apps are shutdown
	 */
	public static boolean canExitJVM()
	{
		return _canExitJVM;
	}
	/**
	 * Static method to set whether the Browser is allowed to exit the JVM when
	 * shutdown
	 */
	public static void setCanExitJVM(boolean canExit)
	{
		_canExitJVM=canExit;
	}
	/**
	 * @return TcuInfo object which represents information to display
	 * within the TCU Dialog. Method defaults to reading in the
	 * prompted resource and displaying its context
	 */
	public TcuInfo getTcuInfo(int type)
	{
		TcuInfo info=new TcuInfo();
		SplashInformation splashinfo = getSplashInformation();
		info.setTitle(BrowserI18n.getI18n("TCU.Dialog.Title").format(splashinfo.appName));
		String filename = getTcuFilename(type);
		// Each line of a non-RTF file is run through MessageFormat with the application name as
		// both {0} and {1}. Single quotes in such a file must be doubled, or text after them is
		// taken literally.
		StringBuffer buffer =  new StringBuffer(1024);
		boolean parseFile=true;
		if (filename != null)
		{
			InputStream is = getClass().getClassLoader().getResourceAsStream(filename);
			if (filename.endsWith(".rtf"))
			{
				info.setMimeType("text/rtf");
				parseFile=false;
			}
			else if (filename.endsWith(".html") || filename.endsWith(".htm"))
			{
				info.setMimeType("text/html");
			}
			else
			{
				info.setMimeType("text/plain");
			}
			if (is != null)
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				SplashInformation sinfo = getSplashInformation();
				String line;
				Object[] args={sinfo.appName,sinfo.appName};
				try
				{
					while((line = reader.readLine()) != null)
					{
						if (parseFile)
						{
							buffer.append(MessageFormat.format(line,args));
						}
						else
						{
							buffer.append(line);
						}
						buffer.append("\n");
					}
				}
				catch(IOException e)
				{
					System.out.println("getTcuInfo:IOException " + e);
					e.printStackTrace();
				}
				finally
				{
					try
					{
						reader.close();
					}
					catch(IOException e)
					{
						// eat it
					}
				}
			}
			info.setText(buffer.toString());
		}
		else
		{
			// With no TCU file set, this fixed placeholder text is shown.
			info.setMimeType("text/plain");
			info.setText("your terms and conditions here");
		}
		return info;
	}
	/**
	 * @return string indicating the TCU resource filename, or null if there is none
	 */
	protected String getTcuFilename(int type)
	{
		return null;
	}
	/**
	 * Helper method to create BrowserPreferences object
	 */
	protected BrowserPreferences createPreferencesObject()
	{
		if (_preferences == null)
		{
			_preferences = new BrowserPreferences(this);
		}
		return _preferences;
	}
	/**
	 * Accessor method to retrieve BrowserPreferences where
	 * apps can save information about themselves
	 */
	public @Scriptable BrowserPreferences getPreferences()
	{
		if (_preferences == null)
		{
			createPreferencesObject();
		}
		return _preferences;
	}
	/**
	 * Query method to check if Application will use file locking
	 */
	public boolean useFileLocking()
	{
		return ProjectLockFactory.useFileLocking();
	}
	/**
	 * Method to return the string indicating the default project directory
	 * that should be defined when the application is first opened
	 */
	public String getDefaultProjectSubDirectory()
	{
		return null;
	}
	/**
	 * Helper method used to return base file name (filename with extension) which
	 * represents the application configuration file to use in customizing the GUI
	 */
	protected String getAppConfigFileName()
	{
		return null;
	}
	/**
	 * Method to return the root element (should be the menubar element) that will be
	 * used when customizing the GUI
	 */
	public Element getMenubarRootElement()
	{
		if (_appConfigLoader != null)
		{
			return _appConfigLoader.getMenuConfigurationElement();
		}
		return null;
	}
	/**
	 * From the Thread uncaught exception handler interface
	 */
	public void uncaughtException(final Thread t, final Throwable e)
	{
		System.out.println("uncaughtException:in Thread " + t + " Error:" + e);
		e.printStackTrace();
		// The flag lets only one exception dialog be open at a time; later exceptions are still
		// printed and added to the frame messages while it is up.
		if ( (getBrowserFrame() != null) && (!_handlingUncaughtException) )
		{
			_handlingUncaughtException = true;
			getBrowserFrame().addMessage(new Message("Uncaught Exception in Thread " + t + " Error:" + e,Color.red));
			// The dialog only appears when "DisplayUncaughtExceptions" is true; otherwise the flag
			// stays set and later exceptions are printed only.
			if (Boolean.getBoolean("DisplayUncaughtExceptions"))
			{
				Runnable run = new Runnable()
				{
					public void run()
					{
						try
						{
							ExceptionDialog dialog;
							// The dialog is owned by an active modal dialog when there is one, so
							// it is not hidden behind that dialog or blocked by it.
							Dialog activeDialog = getActiveModalDialog();
							if (activeDialog != null)
							{
								dialog = new ExceptionDialog(activeDialog,t,e);
							}
							else
							{
								dialog = new ExceptionDialog(Browser.getBrowserFrame(),t,e);
							}
							dialog.setVisible(true);
						}
						finally
						{
							_handlingUncaughtException = false;
						}
					}
				};
				if (EventQueue.isDispatchThread())
				{
					run.run();
				}
				else
				{
					EventQueue.invokeLater(run);
				}
			}
		}
	}
	/**
	 * @return a modal dialog if an active one is currently displayed, else null
	 */
	private Dialog getActiveModalDialog()
	{
		Window[] windows = Dialog.getWindows();
		Dialog parent=null;
		if (windows != null)
		{
			for(int i=0;i<windows.length;i++)
			{
				if (windows[i] instanceof Dialog)
				{
					Dialog d = (Dialog) windows[i];
					if (d.isActive() && d.isModal())
					{
						return d;
					}
				}
			}
		}
		return null;
	}
	/**
	 * Method called to unlock an instance of a single instance checker
	 */
	public void unlockSingleInstance()
	{
		if (_checker != null)
		{
			_checker.unlock();
		}
	}
	/**
	 * Method called after application has been closed
	 */
	public void deinitialize()
	{
		// The lock is released first so that a new instance can start, and the singleton fields
		// are cleared last so getBrowser() returns null afterwards.
		unlockSingleInstance();
		AppDaddy.setApp(null);
		PlugInLoader.unloadPlugins();
		removeLogHandler();
		_browser=null;
		_frame=null;
	}
	/**
	 * Method to remove custom log handler
	 */
	protected void removeLogHandler()
	{
		Logger logger = Logger.getLogger("");	// must be the root logger to catch all records
		logger.removeHandler(_handler);
	}
	/**
	 * @return boolean indicating whether or not the Browser Application supports
	 * running multiple python computes scripts from within this application at the same time
	 */
	public boolean supportsSimultaneousComputes()
	{
		return false;	
	}
}
