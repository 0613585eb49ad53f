/*
 * Models a workspace that is read from and written to a line-oriented text file of key=value lines
 * and Begin/End blocks. The workspace holds maps, child projects and managers, and each manager
 * sits behind a ManagerProxy that loads it on demand. Loading reads the companion .projection file
 * first, then passes each line to parseProjectFileLine, whose block readers consume the following
 * lines from the same reader; writeProject produces the same layout in reverse and can route the
 * entries of chosen manager classes to external files. A single static current project, backed by
 * a placeholder "no project" instance, is swapped by setCurrentProject, which closes the old one
 * and tells a static listener list, while per-project listeners hear about maps, managers, locks
 * and the modified flag. The modified flag spreads upward to parent projects, activity is appended
 * to a .log file beside the project file, and a change to the project file on disk triggers a
 * re-read that drops proxies no longer listed.
 */
package com.ixnebex.model;

import com.ixnebex.event.LayoutManagerListener;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectLockListener;
import com.ixnebex.event.ProjectManagerListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.event.ProjectVetoException;
import com.ixnebex.event.VetoableProjectEvent;
import com.ixnebex.event.VetoableProjectListener;
import com.ixnebex.factories.ProjectFactory;
import com.ixnebex.factories.ProjectLockFactory;
import com.ixnebex.io.FileListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.ProjectLocker;
import com.ixnebex.io.RmaFile;
import com.ixnebex.message.Message;
import com.ixnebex.message.MessageTaker;

import hec.io.FileLock;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.lang.NamedType;
import hec.lang.annotation.Scriptable;
import hec.map.GlyphDataRecord;
import hec.map.GlyphDataRecordSerializable;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.MapObjectInterface;
import hec.map.WorldRect;
import hec.map.appInterface.MapWorkspace;
import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.XYCoordinateInfo;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.event.EventListenerList;
import javax.swing.tree.MutableTreeNode;

import rma.lang.Modifiable;
import rma.swing.RmaColor;
import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * Map objects built by MapObjectFactory receive this project as their workspace, so the path and
 * extents methods below serve them; the FileListener callback drives reloads, and the
 * LayoutManagerListener callbacks do nothing in this class.
 */
public class Project implements MapWorkspace, Modifiable, FileListener, LockableObject, LayoutManagerListener
{
	/**
	 * Log levels that index _logTypes; logIt treats any value outside 0 to 2 as INFO.
	 */
	public static final int	INFO	= 0;
	public static final int	WARNING	= 1;
	public static final int	ERROR	= 2;

	/**
	 * Labels written into each log line, kept in the same order as the level constants INFO,
	 * WARNING and ERROR.
	 */
	public final static String[]	_logTypes	= { "INFO", "WARN", "ERROR" };

	/**
	 * Version given to new projects; a file declaring a higher version is still read and its own
	 * value kept.
	 */
	protected static double			CURRENT_VERSION		= 1.0;
	/**
	 * Read from the i18n bundle at class load, before _defaultProject below is built, so the
	 * placeholder's constructor already sees this text through getDefaultName.
	 */
	private static String			_defaultName		= ProjectI18n.getI18n("Project.NoProjectLabel").getText();
	/**
	 * Placeholder returned by getCurrentProject when no project is current. It is built through
	 * the protected constructor, so it has no file and no locker; isLocked and isReadOnly answer
	 * with constants instead of consulting them, and setModified ignores every change.
	 */
	private static final Project	_defaultProject		= new Project()
														{
															public void setModified(boolean modified)
															{
															}

															public boolean isReadOnly()
															{
																return false;
															}

															public boolean isLocked()
															{
																return false;
															}
														};
	/**
	 * Shared by every project: holds ProjectListener and VetoableProjectListener registrations
	 * that outlive any one project.
	 */
	private static EventListenerList	_staticListenerList	= new EventListenerList();
	/**
	 * Per-project listeners for modified state, locking, maps and managers.
	 */
	protected EventListenerList		_listenerList		= new EventListenerList();

	/**
	 * Null until setCurrentProject first runs; readers go through getCurrentProject, which
	 * substitutes the placeholder.
	 */
	private static Project			_currentProject;
	/**
	 * Parsed from the WKT text of the .projection file next to the project file; null after a
	 * failed parse, and a null value makes saveProjectionFile delete that file.
	 */
	private CoordinateReferenceSystem _coordinateReferencySystem = null;

	/**
	 * Map objects in display order; this is also the order written to the file, and setMapOrder
	 * can rewrite it.
	 */
	private List<MapObject>			_mapList			= new ArrayList();
	private Project					_parent;
	private List<Project>				_childProjects		= new ArrayList();
	/**
	 * Every manager in the project is reached through one of these proxies; the list keeps the
	 * order in which entries were read or added, and that is the save order.
	 */
	private List<ManagerProxy>			_managerProxyList	= new ArrayList();	// list of
																				// ManagerProxys
	protected List<ManagerContainer>			_containerList		= new ArrayList();
	private RmaFile				_projectFile;
	private String					_name;
	private String					_description;
	private boolean					_modified;
	/**
	 * Default world extents; an Extents line and setExtents update this instance in place rather
	 * than replacing it.
	 */
	private WorldRect				_extents			= new WorldRect(-1000., 1000., 1000., -1000.);
	private boolean					_growToExtents		= true;
	private CoordinateInfo			_coordinateSystem	= new XYCoordinateInfo("U.S. Feet");
	private int						_unitSystemId		= 1;
	private double					_version			= CURRENT_VERSION;
	/**
	 * Offset from GMT in whole hours, read from the GmtOffset key and turned into a time zone by
	 * getTimeZone.
	 */
	protected int					_gmtOffset;
	/**
	 * MessageFormat pattern that getTimeZone fills with the sign and the two-digit hour count.
	 */
	private String					gmtFormat			= "GMT{0}{1}:00";

	private MapContainer			_mapContainerNode;
	private transient MessageTaker	_messageTaker;
	/**
	 * Returned by getMaxLayoutListSize; nothing in this class changes it.
	 */
	private int						_maxLayoutListSize	= 5;
	private long					_creationDate		= 0;							// date in
																				// milliseconds
																				// or 0 if not
																				// specified.
	private String					_creator			= "unknown";
	/**
	 * Set when a manager's file was missing and askUserForFile supplied another; readProjectFile
	 * then leaves the project marked modified.
	 */
	transient boolean						_missingMgrFile		= false;
	private transient boolean		_allowsManagerAtContainerLevel	= false;
	private boolean					_shouldShowMaps		= true;
	private boolean 				_isReadOnly			= false;
    /**
     * True only while loadProjectFile is inside readProjectFile; addMap checks it to skip a log
     * entry for each map read from the file.
     */
    private boolean 							_readingProjectFile;

    private List	 	 						_aliasList = new ArrayList();
    /**
     * Proxies that no container accepted in fireManagerAdded; removeManager also takes proxies out
     * of this list.
     */
    private List<ManagerProxy>					_containerLessManagers = new ArrayList();

    private boolean _syncMapWindows;
    private boolean _drawMapGrids = true;
    private Color _mapBackground = Color.WHITE;
    /**
     * Created by ProjectLockFactory every time the project file is set; all lock queries delegate
     * to it.
     */
    private ProjectLocker _projectLocker;
    /**
     * Log file derived from the project file name; logIt writes nothing while it is null, which is
     * the case for the placeholder and after closing.
     */
    private transient RmaFile _projectLogFile;
    
    // created lazily on the first log entry
    private transient  SimpleDateFormat _logTimeFmt;
    /**
     * Reused for every log entry; only its time is reset before formatting.
     */
    private transient Date _logDate;
	/**
	 * Set by closing and cleared again by a later loadProjectFile.
	 */
	private boolean _isClosed;
	/**
	 * Maps a manager class name to a file path, relative to the workspace, where writeProject puts
	 * the entries of that class instead of the main project file.
	 */
	private Map <String, String>	_externalMgrFiles  = new HashMap();
	/**
	 * Backs the property change listener methods; nothing in this class fires a property change
	 * through it.
	 */
	protected PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);

	/**
	 * Assigns only the name; file, locker, log file, object factories and container nodes stay
	 * unset, as they do for the placeholder.
	 */
	protected Project()
	{
		setName(getDefaultName());
	}

	protected String getDefaultName()
	{
		return _defaultName;
	}

	/**
	 * Null or empty names are ignored; otherwise the placeholder is renamed and getDefaultName
	 * returns the new name from then on.
	 */
	public static void setDefaultName(String name)
	{
		if (name == null || name.length() == 0) { return; }
		_defaultProject.setName(name);
		_defaultName = name;
	}

	/**
	 * The project file must not be null, since setProjectFile reads its path. The file and locker
	 * are set before the parent registers this child, so childProjectOpened listeners already see
	 * them, and the subclass hooks for factories and container nodes run last.
	 */
	public Project(Project parent, RmaFile projectFile)
	{
		_parent = parent;
		setProjectFile(projectFile);
		if (_parent != null)
		{
			_parent.addChildProject(this);
		}
		addNewObjectFactories();
		addContainerNodes();
	}

	public Project getParent()
	{
		return _parent;
	}

	public String editorForFileType(String extension)
	{
		return null;
	}

	@Scriptable
	public static Project getCurrentProject()
	{
		// Callers never get null here: before any project is set, or after one is cleared, the
		// placeholder stands in.
		if (_currentProject == null) { return _defaultProject; }
		return _currentProject;
	}

	public String getProjectType()
	{
		return ProjectI18n.getI18n("Project.DefaultProject").getText();
	}

	public String getProjectExtension()
	{
		return "";
	}

	/**
	 * Sets the actual File object for this project.  Does not
	 * load the file, simply sets the file for the project.
	 * @see Project#loadProjectFile
	 * @param projectFile 
	 */
	public void setProjectFile(RmaFile projectFile)
	{
		_projectFile = projectFile;
		// A new locker replaces any earlier one, so lock state does not carry over from a previous
		// file.
		_projectLocker = ProjectLockFactory.createProjectLocker(this);

		// The log file replaces the text after the last dot with "log", so /work/river.prj logs to
		// /work/river.log; a path with no dot leaves the log file as it was.
		String f = projectFile.getAbsolutePath();
		int idx = f.lastIndexOf(".");
		if (idx > -1)
		{
			f = f.substring(0,idx) + ".log";
			 _projectLogFile = FileManagerImpl.getFileManager().getFile(f);
		}
	}

	@Scriptable
	public RmaFile getProjectFile()
	{       return _projectFile;
	}

	/**
	 * Parent directory of the project file, or null when the project has no file, as with the
	 * placeholder.
	 */
	@Scriptable
	public String getProjectDirectory()
	{
		RmaFile f = getProjectFile();
		if (f != null)
			return f.getParent();
		return null;
	}

	public RmaFile getLockFile()
	{       
		return _projectLocker.getLockFile();
	}
	
	@Scriptable
	public boolean isLocked()
	{
		return (_projectLocker.isLocked());
	}

	/**
	 * The locked event fires only when the locker reports that it took the lock; a lock another
	 * instance holds leaves the project read-only until a later lock succeeds.
	 */
	public boolean lockFile()
	{
		_isReadOnly = !_projectLocker.lockFile();
		if (!_isReadOnly)
		{
			fireProjectLocked();
			return true;
		}
		return false;
	}

	/**
	 * Nothing happens unless a lock is held; pending changes are saved while the lock is still
	 * held, and the unlocked event fires only if the locker reports success.
	 */
	public void unlockFile()
	{
		if (_projectLocker.isLocked())
		{
			if (isModified())
			{
				saveProject();
			}
			if (_projectLocker.unlockFile())
			{
				fireProjectUnlocked();
			}
		}
		
	}

	/**
	 * Reloads the project file after it changed on disk.
	 */
	private boolean reloadProjectFile()
	{
		// Works as mark and sweep: every proxy's found flag is cleared, loadProjectFile re-reads
		// the file and readManagerEntry marks every proxy it sees, and proxies still unmarked
		// afterwards are removed. With 5 managers where the file now drops one and adds another,
		// the count stays 5, so no listing is printed or logged, though the removal is still done.
		boolean modified = isModified();
		int size = _managerProxyList.size();
		System.out.println("reloadProjectFile:have " + size + " managers.");
		List managers = new ArrayList(size);
		for (int i = 0; i < _managerProxyList.size(); i++)
		{
			ManagerProxy proxy = _managerProxyList.get(i);
			// Cleared before reading so that only entries present in the current file mark their
			// proxy as found.
			proxy.setFound(false);
			managers.add(proxy.getClassName() + ":" + proxy.getName());
		}


		// Proxies for entries new in the file are added during this call and arrive already marked
		// found.
		boolean rv = loadProjectFile();


		System.out.println("reloadProjectFile:now have " + _managerProxyList.size() + " managers.");
		List deletedManagers = new ArrayList();


		/**
		 * 
		 * clean out the managers not found.
		 */
		for (int i = _managerProxyList.size() - 1; i >= 0; i--)
		{
			// The loop runs backwards because removeManager takes the proxy out of this list,
			// which in a forward walk would shift the proxies not yet visited.
			ManagerProxy proxy = _managerProxyList.get(i);
			if (!proxy.wasFound())
			{
				System.out.println("reloadProjectFile:removing manager " + proxy.getClassName() + ":" + proxy);
				// The manager is loaded so that removeManager can match it to this proxy and call
				// its deleting hook; only successful removals are reported.
				if (removeManager(proxy.loadManager()))
				{
					deletedManagers.add(proxy.getClassName() + ":" + proxy.getName());
				}
			}
		}
		int newSize = _managerProxyList.size();
		// Compared with the count taken before loading, so the diagnostic listing appears only
		// when the net number of managers changed.
		if (newSize != size)
		{
			System.out.println("reloadProjectFile:the following managers were in project before reload:");
			for (int i = 0; i < managers.size(); i++)
			{
				System.out.println("\t" + managers.get(i));
			}
			logIt("The following managers were removed during reload:", INFO);
			for (int i = 0; i < deletedManagers.size(); i++)
			{
				logIt("\t" + deletedManagers.get(i), INFO);
			}
			System.out.println("reloadProjectFile:the project now contains:");
			for (int i = 0; i < _managerProxyList.size(); i++)
			{
				ManagerProxy proxy = _managerProxyList.get(i);
				System.out.println("\t" + proxy.getClassName() + ":" + proxy.getName());
			}
		}
		logIt("Reloaded Project", INFO);

		// The adds and removals above call setModified(true); a project that was clean before the
		// reload is put back to clean, while one already modified keeps whatever state the reload
		// left.
		if (!modified)
			 setModified(false);
		return rv;

	}

	/**
	 * Reads lines up to the first empty line or end of file and joins them without separators
	 * before parsing them as WKT. A missing file returns true and leaves the current reference
	 * system untouched; read errors keep the text read so far, and a parse failure clears the
	 * reference system and returns false. The reader is closed on every path.
	 */
	public boolean readProjectionFile(RmaFile projectionFile)
	{
		 BufferedReader bufferedReader = null;
		 try
		 {
			 if (projectionFile.exists())
			 {
				bufferedReader = projectionFile.getBufferedReader();
				StringBuilder builder = new StringBuilder();
				try
				{
					 String line = bufferedReader.readLine();
					 while (line != null && line.length() != 0)
					 {
						 builder.append(line);
						 line = bufferedReader.readLine();
					 }
				 }
				 catch (Exception e)
				 {
				 }
				_coordinateReferencySystem = CRS.getDefault().parseWkt(builder.toString());
			}
			return true;

		}
		catch (CRSException e)
		{
			_coordinateReferencySystem = null;
			if (Logger.canDebug("loadProjectFile"))
			{
				System.out.println("loadProjectFile: " + e.getMessage());
				System.out.println("loadProjectFile: Coordinate Reference system set to NULL.");
				e.printStackTrace();
			}
			return false;
		}
		finally
		{
			if (bufferedReader != null)
				{
					try
					{
						bufferedReader.close();
					}
					catch (IOException ex)
					{
						java.util.logging.Logger.getLogger(Project.class.getName()).log(Level.SEVERE, null, ex);
					}
				}

		}

	}
	/**
	 * Returns false without reading when the file is absent; otherwise the projection is read
	 * first, then the project lines, and static listeners hear projectLoaded once reading ends.
	 */
	public boolean loadProjectFile()
	{

		if ((_projectFile == null) || (!_projectFile.exists())) { return false; }

		String basePath = _projectFile.getAbsolutePath();
		// The extension is stripped only if a dot appears after the first character: /p/river.prj
		// gives /p/river.projection.
		if (basePath.lastIndexOf(".") > 0)
		{
			basePath = basePath.substring(0, basePath.lastIndexOf("."));
		}
		String prjPath = basePath + ".projection";

		readProjectionFile(FileManagerImpl.getFileManager().getFile(prjPath));
		// Detaches this project from change notifications on its own file while the file is read.
		FileManagerImpl.getFileManager().removeFileListener(getProjectFile(), this);

		BufferedReader reader = null;

		try
		{
			reader = getProjectFile().getBufferedReader();
		}
		catch (Exception e)
		{
			System.out.println("readProjectFile:Exception occurred " + e);
			FileManagerImpl.getFileManager().addFileListener(getProjectFile(), this);
			return false;
		}

		// Progress is 5 here, 15 after the lines are parsed, then rises per manager inside
		// readProjectFile and ends at 100; the base setProgress ignores it.
		setProgress(5);
		// The reading flag and the project path are both set before any line is read; the flag is
		// cleared in the finally block that follows closing the reader.
		_readingProjectFile = true;
		ProjectPath.setProjectPath(getProjectDirectory());
		boolean rv = readProjectFile(reader);
		try
		{
			reader.close();
		}
		catch (IOException ioe) { }
		finally
		{
			_readingProjectFile = false;
		}
		FileManagerImpl.getFileManager().addFileListener(getProjectFile(), this);
		setProgress(100);
		// Listeners are called without a try block, so an exception from one stops the rest and
		// leaves this method before the log entry is written and before the closed flag is reset.
		fireProjectLoaded(this);


		logIt("Project Opened", INFO);
		_isClosed = false;
		
		return rv;
	}

	protected void setProgress(int i)
	{ }

	/**
	 * Returns false only for a null reader; a malformed number skips its line, an IO error ends the
	 * line loop early, but proxies without unsaved edits are still marked unmodified and true is returned.
	 */
	protected boolean readProjectFile(BufferedReader reader)
	{
		if (reader == null) { return false; }

		String line;

		List<ManagerProxy> editedProxies = new ArrayList<ManagerProxy>();
		for (int i = 0; i < _managerProxyList.size(); i++)
		{
			if (_managerProxyList.get(i).isModified())
			{
				editedProxies.add(_managerProxyList.get(i));
			}
		}

		try
		{
			// Cleared so that ProjectDescription lines, which append to the existing text, start
			// from empty.
			_description = "";

			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				if (line.length() == 0) { continue; }

				// The reader is passed along so block handlers can consume the following lines up
				// to their End marker; this loop then resumes after the block.
				try
				{
					parseProjectFileLine(line, reader);
				}
				catch (NumberFormatException e1)
				{
					// A malformed number skips only its own line; the lines after it are still read.
					System.out.println("NumberFormatException occurred " + e1);
					e1.printStackTrace(System.out);
				}
			}
		}
		catch (IOException e1)
		{
			System.out.println("IOException occurred " + e1);
			e1.printStackTrace(System.out);
		}

		setProgress(15);
		// Spreads 85 points over the proxies: with 4 proxies the increment is 21 and progress
		// reaches 15 + 4 * 21 = 99; taking the max with 1 keeps an empty list from dividing by
		// zero.
		int size = Math.max(_managerProxyList.size(), 1);
		int increment = 85 / size;
		int progress = 15;
		for (int i = 0; i < _managerProxyList.size(); i++)
		{
			ManagerProxy proxy = _managerProxyList.get(i);
		

			progress += increment;
			setProgress(progress);

			// Proxies just read match the file; ones that kept unsaved edits stay counted as changed.
			if (!editedProxies.contains(proxy))
			{
				proxy.setModified(false);
			}
		}

		/*
		 * A missing manager file keeps the project marked as modified.
		 */
		if (_missingMgrFile == false)
		{
			// Reading calls setDescription and addManagerProxy, which both mark the project
			// modified; the flag is cleared here unless a manager file had to be replaced.
			setModified(false);
		}

		return true;
	}

	/**
	 * Block markers are matched anywhere in the line, except AdditionalProjectInfoBegin and
	 * ManagerFileEntryBegin, which must start it; any other line is split by RMAIO into key and
	 * value, and keys are compared ignoring case. Returns false only for an unknown key, a result
	 * the callers here ignore.
	 */
	protected boolean parseProjectFileLine(String line, BufferedReader reader) throws IOException
	{

		
		if (line.indexOf("MapBegin") >  -1)
		{
			readMap(reader);
		}
		else if (line.indexOf("ChildProjectBegin") > -1)
		{
			readChildProject(reader);
		}
		else if (line.indexOf("ManagerBegin") > -1 || line.indexOf("ManagerRefBegin") > -1)
		{
			readManagerEntry(reader, line);
		}
		else if (line.indexOf("CoordinateInfoBegin") >  -1)
		{
			_coordinateSystem = CoordinateInfo.readObject(reader);
		}
		else if (line.startsWith("AdditionalProjectInfoBegin"))
		{
			readApplicationSpecificInformation(reader);
		}
		else if (line.startsWith("ManagerFileEntryBegin"))
		{
			readManagerFileEntry(reader);
		}
		else
		{
			String type = RMAIO.getType(line, "=");
			String param = RMAIO.getParam(line, "=");

			if ("ProjectName".equalsIgnoreCase(type))
			{
				setName(param);
			}
			else if ("ProjectDescription".equalsIgnoreCase(type))
			{
				// Each ProjectDescription line adds one line to the description: lines "a" then
				// "b" give "a\nb", and writeProject writes that back as two lines, so the text
				// round-trips except for empty lines, which the tokenizer there skips.
				String desc = getDescription();
				if (desc == null || desc.length() == 0)
				{
					setDescription(param);
				}
				else
				{
					setDescription(desc + "\n" + param);
				}
			}
			else if ("Created".equalsIgnoreCase(type))
			{
				// An unparseable value gives 0, which getCreationDate turns into the epoch.
				_creationDate = RMAIO.parseLong(param, 0);
			}
			else if ("Created By".equalsIgnoreCase(type))
			{
				_creator = param;
			}
			else if ("Version".equalsIgnoreCase(type))
			{
				// The file's version is kept whatever its value, including values above
				// CURRENT_VERSION.
				double version = RMAIO.parseDouble(param);
				if (version > CURRENT_VERSION)
				{
				}
				_version = version;
			}
			else if ("UnitSystemID".equalsIgnoreCase(type))
			{
				_unitSystemId = RMAIO.parseInt(param);
			}
			else if ("GmtOffset".equalsIgnoreCase(type))
			{
				// Whole hours from GMT; see getTimeZone.
				_gmtOffset = RMAIO.parseInt(param);
			}

			else if ("SyncMapWindows".equalsIgnoreCase(type))
			{
				_syncMapWindows = Boolean.parseBoolean(param);
			}
			else if ("DrawMapGridLines".equalsIgnoreCase(type))
			{
				_drawMapGrids = Boolean.parseBoolean(param);
			}
			else if ("MapBackgroundColor".equalsIgnoreCase(type))
			{
				// Color text in the form written by RmaColor.color2String in writeProject.
				_mapBackground = RmaColor.parseColorString(param);
			}
			else if ("Grow Extents".equalsIgnoreCase(type))
			{
				_growToExtents = Boolean.valueOf(param).booleanValue();

			}
			else if ("Extents".equalsIgnoreCase(type))
			{
				// Parsed into the existing rectangle from the text that writeProject produces with
				// WorldRect.toString.
				_extents.init(param);
			}
			else
			{
				return false;
			}
		}

		return true;
	}

	/**
	 *  This reads a manager entry which has been externalized
	 * @param reader
	 */
	private void readManagerFileEntry(BufferedReader reader) throws IOException
	{
		// Reads a ManagerFileEntry block up to its End marker. Each File path is resolved against
		// the workspace; an existing file is parsed line by line through parseProjectFileLine, so
		// its ManagerBegin blocks become proxies just as if they were in the main file, while a
		// missing file is skipped without notice. The Class line written with the entry is not
		// used when reading.
		String line;
		while ((line = reader.readLine()) != null)
		{
			line = line.trim();
			String type = RMAIO.getType(line, "=");
			String param = RMAIO.getParam(line, "=");
			if ("ManagerFileEntryEnd".equalsIgnoreCase(type))
			{
			
				return;
			}
			else if ("File".equalsIgnoreCase(type))
			{
				String path = getAbsolutePath(param);
				RmaFile file = FileManagerImpl.getFileManager().getFile(path);
				if (file.exists())
				{
					BufferedReader eReader = file.getBufferedReader();
					System.out.println("readManagerFileEntry:reading external manager file " + file.getAbsolutePath());
					readExternalManagerFile(eReader);
					try
					{
						eReader.close();
					}
					catch (IOException ioe)
					{
					}
				}
			}
		}
	}

	/**
	 * Same line loop as readProjectFile, applied to an external manager file; errors are only
	 * printed, and a malformed number skips its line while an IO error ends the loop.
	 */
	private void readExternalManagerFile(BufferedReader reader)
	{
		if (reader == null)
		{
			return ;
		}
		String line;
		try
		{
			if (_description == null)
			{
				_description = "";
			}

			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				if (line.length() == 0) { continue; }

				try
				{
					parseProjectFileLine(line, reader);
				}
				catch (NumberFormatException e1)
				{
					System.out.println("readExternalManagerFile:NumberFormatException occurred " + e1);
					e1.printStackTrace(System.out);
				}
			}
		}
		catch (IOException e1)
		{
			System.out.println("readExternalManagerFile:IOException occurred " + e1);
			e1.printStackTrace(System.out);
		}

	}

	/**
	 * deprecated
	 * @param reader
	 */
	@Deprecated
	protected void readApplicationSpecificInformation(BufferedReader reader) throws IOException
	{
		// Skips lines up to AdditionalProjectInfoEnd without using them;
		// writeApplicationSpecificInformation writes only the two markers.
		String line;

		while ((line = reader.readLine()) != null)
		{
			if (line.startsWith("AdditionalProjectInfoEnd"))
			{
				return;
			}
		}
	}

	/**
	 * A manager already loaded returns true without reading again. A failed or throwing readData
	 * marks the manager read-only, and a thrown error is also reported to the user; in every case
	 * the manager is then marked loaded, so the read is not retried, and true is returned.
	 */
	public boolean loadManagerFile(Manager mgr)
	{
		if (mgr == null) { return false; }
		if (mgr.isLoaded()) { return true; }
		System.out.println("loadManagerFile:loading " + mgr + " from " + mgr.getFile());

		boolean successful = false;
		try
		{
			/**
			 * If reading fails, mark the manager read-only
			 */
			 successful = mgr.readData();
			 if (!successful)
			 {
				 mgr.setReadOnly(true);
			 }
		}
		catch (Exception e)
		{
			mgr.setReadOnly(true);
			System.out.println("loadManagerFile:Error reading Manager file " + mgr.getFile() + " Error:" + e);
			e.printStackTrace(System.out);
			addErrorMessage(ProjectI18n.getI18n("Manager.FailedToLoadMessage").format(mgr.getFile()));
		}

		mgr.setLoaded(true);
		return true;
	}

	/**
	 * Collects Name, File and Class lines until ChildProjectEnd; the file is resolved against this
	 * workspace, and ProjectFactory builds the child with this project as its parent, which
	 * registers it through addChildProject; the child's own file is then loaded.
	 */
	protected boolean readChildProject(BufferedReader reader) throws IOException
	{
		String line;
		String file = null;
		ProjectWrapper wrap = new ProjectWrapper();

		while ((line = reader.readLine()) != null)
		{
			if (line.indexOf("ChildProjectEnd") > -1)
				break;

			String type = RMAIO.getType(line, "=");
			String param = RMAIO.getParam(line, "=");

			if ("Name".equalsIgnoreCase(type))
			{
				wrap.name = param;
			}
			else if ("File".equalsIgnoreCase(type))
			{
				file = RMAIO.makeAbsolutePath(getWorkspacePath(), param);
			}
			else if ("Class".equalsIgnoreCase(type))
			{
				wrap.className = param;
			}
		}
		RmaFile rmafile = FileManagerImpl.getFileManager().getFile(file);
		Project child = ProjectFactory.createProject(wrap, rmafile, this);
		if (child != null)
			child.loadProjectFile();
		return true;
	}

	/**
	 * The Begin line picks the proxy type, and proxy.read consumes the rest of the block.
	 */
	protected void readManagerEntry(BufferedReader input, String line) throws IOException
	{
		ManagerProxy proxy;
		if ( line.startsWith("ManagerBegin"))
		{
			proxy = new ManagerProxy();
		}
		else if (line.startsWith("ManagerRefBegin"))
		{
			proxy = new ManagerProxyReference();
		}
		else
		{
			System.out.println("readManagerEntry:unknown Manager line " + line);
			return;
		}

		proxy.setProject(this);
		proxy.read(input);

		// Translators are looked up through ServiceLoader for every entry; the first that claims
		// the class and returns a non-empty name renames it, while a null or empty result lets the
		// next translator try.
		ServiceLoader<ProjectFileManagerTranslation> managerTranslator = ServiceLoader.load(
				ProjectFileManagerTranslation.class);

		Iterator<ProjectFileManagerTranslation> iterator = managerTranslator.iterator();
		while (iterator.hasNext())
		{
			ProjectFileManagerTranslation translator = iterator.next();
			if ((translator != null) && translator.canHandleManagerClass(proxy.getClassName()))
			{
				String clazz = translator.translateManagerClass(proxy.getClassName());
				if ((clazz != null) && (!clazz.isEmpty()))
				{
					proxy.setClassName(clazz);
					break;
				}
			}
		}

		// Looked up by name among proxies of this class or a subclass; a class that cannot be
		// loaded yields null here, so such an entry is always added as a new proxy.
		ManagerProxy existingProxy = getManagerProxy(proxy.getName(), proxy.getClassName());
		if (existingProxy == null)
		{
			addManagerProxy(proxy);
			proxy.setFound(true);
		}
		else
		{
			// An existing proxy takes the file's values only if it holds no unsaved change, so a
			// reload keeps a proxy's local edits; either way it is marked found for
			// reloadProjectFile.
			if (!existingProxy.isModified())
			{
				existingProxy.set(proxy);
			}
			existingProxy.setFound(true);

		}
	}

	/**
	 * Skips lines until a Class line, instantiates that class through its no-argument constructor
	 * and lets the record read the rest of the block itself. Returns null when the class is not a
	 * GlyphDataRecord or cannot be loaded or instantiated.
	 */
	protected GlyphDataRecord readGlyphDataRecord(BufferedReader input) throws IOException
	{
		String stringClass = null;
		String line = input.readLine();

		while (line.indexOf("GlyphDataRecordEnd") < 0)
		{
			String type = RMAIO.getType(line, "=");
			String param = RMAIO.getParam(line, "=");

			if (type.compareTo("Class") == 0)
			{
				stringClass = param;
				break;
			}

			line = input.readLine();
		}

		try
		{
			Class recClass = getClass(stringClass);
			Object obj = recClass.newInstance();
			if (!(obj instanceof GlyphDataRecord)) { return null; }
			GlyphDataRecord rec = (GlyphDataRecord) obj;

			rec.read(input);
			return rec;
		}
		catch (ClassNotFoundException cnfe)
		{
			System.out.println("Class Not Found " + stringClass + "  " + cnfe);
			cnfe.printStackTrace(System.out);
		}
		catch (InstantiationException ie)
		{
			System.out.println("Instantiation Exception with GlyphDataRecord " + stringClass + "  " + ie);
			ie.printStackTrace(System.out);
		}
		catch (IllegalAccessException iae)
		{
			System.out.println("IllegalAccess Exception with " + stringClass + "  " + iae);
			iae.printStackTrace(System.out);
		}

		return null;
	}

	/**
	 * Cache of classes resolved by name, used by every reflective lookup in this class; only
	 * successful lookups are stored, so an unknown name is looked up again on every call.
	 */
	Map<String, Class> classMap = new HashMap<String, Class>();

	protected Class getClass(String stringClass) throws ClassNotFoundException
	{
		Class recClass = classMap.get(stringClass);
		if (recClass == null)
		{
			recClass = Class.forName(stringClass);
			classMap.put(stringClass, recClass);
		}
		return recClass;
	}

	/**
	 * Defaults apply to keys the block omits: no scale limits (the full int range), not shown, and
	 * a default map. A map whose file cannot be found is dropped without notice, as is one whose
	 * serialized record file is missing or empty.
	 */
	protected void readMap(BufferedReader input) throws IOException
	{
		String name = null;
		String description = null;
		String path = null;
		String line;
		String stringClass = null;
		int maxScaleValue = Integer.MAX_VALUE;
		int minScaleValue = Integer.MIN_VALUE;
		boolean shown = false;
		boolean defaultMap = true;
		GlyphDataRecord rec = null;

		while ((line = input.readLine()) != null)
		{
			if (line.indexOf("MapEnd") > -1)
				break;

			if (line.indexOf("GlyphDataRecordBegin") > -1)
			{
				rec = readGlyphDataRecord(input);
				continue;
			}

			String type = RMAIO.getType(line, "=");
			String param = RMAIO.getParam(line, "=");
			if (type.compareTo("Name") == 0)
			{
				name = param;
				continue;
			}
			if (type.compareTo("GlyphDataRecordSerialized") == 0)
			{
				// The value holds the record class and the file path separated by a comma, as
				// writeMapId writes them.
				String filepath = RMAIO.getParam(param, ",");
				// A relative path is rebuilt from its "maps" segment onward, so maps/rivers.gdr
				// and old/maps/rivers.gdr both become <workspace>/maps/rivers.gdr; without that
				// segment the whole path is appended to the workspace.
				if (!RMAIO.isFullPath(filepath))
				{
					int idx = ("/" + filepath.replace('\\', '/')).indexOf("/maps/");
					if (idx > -1)
					{
						filepath = getWorkspacePath() + "/" + filepath.substring(idx, filepath.length());
					}
					else
					{
						filepath = getWorkspacePath() + "/" + filepath;
					}
				}
				String gdrClassString = RMAIO.getType(param, ",");
				RmaFile file = FileManagerImpl.getFileManager().getFile(filepath);
				if (file == null || !file.exists() || file.length() == 0)
				{
					// oops.  We can't add this without its GDR.
					return;
				}
				try
				{
					rec = (GlyphDataRecord) getClass(gdrClassString).newInstance();
				}
				catch (Exception e)
				{
					/**
					 * we clear rec it case the first line had an object
					 * we can't create
					 */
					System.out.println("readMap: failed to find GlyphDataRecord class " + gdrClassString
							+ " Error:" + e);
					e.printStackTrace();
					rec = null;
					continue;
				}

				// The record fills itself from the .gdr file; a failure leaves the map without a
				// record rather than dropping it.
				BufferedReader in = file.getBufferedReader();
				if (in != null)
				{
					try
					{
						((GlyphDataRecordSerializable) rec).deserialize(in);
					}
					catch (Exception e)
					{
						System.out.println("readMap: failed to deserialize GlyphDataRecord class "
								+ gdrClassString + " Error:" + e);
						e.printStackTrace();
						rec = null;
					}
					finally
					{
						try
						{
							in.close();
						}
						catch (IOException ioe)
						{
						}
					}
				}
				continue;
			}
			// Only an empty record of the named class is created; no further data is read for it
			// in this method.
			if (type.compareTo("GlyphDataRecordAsciiSerialized") == 0)
			{
				String gdrClassString = RMAIO.getType(param, ",");
				try
				{
					rec = (GlyphDataRecord) getClass(gdrClassString).newInstance();
				}
				catch (Exception e)
				{
					/**
					 * we clear rec it case the first line bad an object
					 * we can't create
					 */
					System.out.println("readMap: failed to find GlyphDataRecord class " + gdrClassString
							+ " Error:" + e);
					e.printStackTrace();
					rec = null;
					continue;
				}

			}
			else if (type.compareTo("Description") == 0)
			{
				description = param;
			}
			else if (type.compareTo("Path") == 0)
			{
				// relative paths are resolved against the workspace, starting at a "maps"
				// directory if the path contains one
				if (RMAIO.isFullPath(param))
				{
					path = param;
				}
				else
				{
					int idx = ("/" + param.replace('\\', '/')).indexOf("/maps/");
					if (idx > -1)
					{
						path = getWorkspacePath() + "/" + param.substring(idx, param.length());
					}
					else
					{
						path = getWorkspacePath() + "/" + param;
					}
				}
			}
			else if (type.compareTo("Shown") == 0)
			{
				shown = "true".equalsIgnoreCase(param);
			}
			else if (type.compareTo("Default") == 0)
			{
				defaultMap = "true".equalsIgnoreCase(param);
			}
			else if (type.compareTo("Class") == 0)
			{
				stringClass = param;
				// Four class names written without their subpackage are mapped to the
				// package-qualified names; any other name is kept as written.
				if (stringClass.equals("hec.map.DLGMap"))
				{
					stringClass = "hec.map.dlg.DlgMap";
				}
				else if (stringClass.equals("hec.map.TinMap"))
				{
					stringClass = "hec.map.tin.TinMap";
				}
				else if (stringClass.equals("hec.map.DxfMap"))
				{
					stringClass = "hec.map.dxf.DxfMap";
				}
				else if (stringClass.equals("hec.map.ImageMap"))
				{
					stringClass = "hec.map.image.ImageMap";
				}
			}
			else if (type.compareTo("MaxScaleValue") == 0)
			{
				// Absent scale keys keep Integer.MAX_VALUE and Integer.MIN_VALUE.
				maxScaleValue = RMAIO.parseInt(param);
			}
			else if (type.compareTo("MinScaleValue") == 0)
			{
				minScaleValue = RMAIO.parseInt(param);
			}
		}
		// openFile returns null when the file does not exist, and the map is then dropped.
		Identifier fileId = new Identifier(path);
		fileId = openFile(fileId, false);

		if (fileId != null)
		{
			MapIdentifier mapId = new MapIdentifier(fileId);
			mapId.setName(name);
			mapId.setDescription(description);
			mapId.setMapShown(shown);
			mapId.setGlyphDataRecord(rec);
			mapId.setClassName(stringClass);
			mapId.setMaximumScale(maxScaleValue);
			mapId.setMinimumScale(minScaleValue);
			mapId.setDefaultMap(defaultMap);
			// Checked first because addMap reports an already-loaded map through
			// mapAlreadyLoadedMessage; this way a reload skips existing maps quietly.
			if (findMap(mapId) == null)
			{
				/**
				 * 
				 * add the map to the project, if it wasn't there already.
				 */
				addMap(mapId);
			}
		}
	}

	/**
	 * Resolves the path through the NamedType overload and sets the result as the manager's file
	 * when one was found; a null result leaves the manager's file unchanged.
	 */
	protected boolean getManagerFile(Manager mgr, String path)
	{

		if ((mgr != null) && (path != null))
		{
			RmaFile file = getManagerFile((NamedType) mgr, path);
			if (file != null)
			{
				mgr.setFile(file);
			}
			return false;
		}
		return false;
	}

	/**
	 * Same as the Manager overload, but the resolved file is set on the proxy.
	 */
	protected boolean getManagerFile(ManagerProxy proxy, String path)
	{
		if ((proxy != null) && (path != null))
		{
			RmaFile file = getManagerFile((NamedType) proxy, path);
			if (file != null)
			{
				proxy.setFile(file);
			}
			return false;
		}
		return false;
	}

	
	/**
	 * An existing file is returned directly; otherwise askUserForFile may offer a replacement, and
	 * taking one sets _missingMgrFile so readProjectFile keeps the project modified.
	 */
	private RmaFile getManagerFile(NamedType nt, String path)
	{
		if ((nt != null) && (path != null))
		{

			RmaFile file = FileManagerImpl.getFileManager().getFile(path);
			String name = nt.getName();

			if ((file != null) && file.exists())
			{
				return file;
			}
			file = askUserForFile(name, path);
			if (file != null)
			{
				_missingMgrFile = true;
				return file;
			}
			return null;
		}

		return null;
	}

	/**
	 * Returns null in this class, so a missing manager file stays unresolved unless an override
	 * supplies one.
	 */
	protected RmaFile askUserForFile(String name, String path)
	{
		return null;
	}

	/**
	 * Static ProjectListeners receive childProjectOpened for every child added, including children
	 * attached by their constructor while this project's file is read.
	 */
	public void addChildProject(Project child)
	{
		_childProjects.add(child);
		fireChildProjectAdd(child);
	}

	public List<Project> getChildProjects()
	{
		return _childProjects;
	}

	/**
	 * No event is fired when a child is removed.
	 */
	public boolean removeChildProject(Project child)
	{
		return _childProjects.remove(child);
	}

	/**
	 * This is for the Application to listen for when projects are opened or closed.
	 * @param pl 
	 */
	@Scriptable
	public static void addStaticProjectListener(ProjectListener pl)
	{
		_staticListenerList.add(ProjectListener.class, pl);
	}

	@Scriptable
	public static void removeStaticProjectListener(ProjectListener pl)
	{
		_staticListenerList.remove(ProjectListener.class, pl);
	}

	@Scriptable
	public void addModifiableListener(ModifiableListener ml)
	{
		_listenerList.add(ModifiableListener.class, ml);
	}

	@Scriptable
	public void removeModifiableListener(ModifiableListener ml)
	{
		_listenerList.remove(ModifiableListener.class, ml);
	}

	public void addProjectLockListener(ProjectLockListener pll)
	{
		_listenerList.add(ProjectLockListener.class, pll);
	}

	public void removeProjectLockListener(ProjectLockListener pll)
	{
		_listenerList.remove(ProjectLockListener.class, pll);
	}

	public void addProjectMapListener(ProjectMapListener pml)
	{
		_listenerList.add(ProjectMapListener.class, pml);
	}

	public void removeProjectMapListener(ProjectMapListener pml)
	{
		_listenerList.remove(ProjectMapListener.class, pml);
	}

	/**
	 * Listeners are called last-registered first, the event is built only if there is at least one
	 * listener, and an exception from one listener is printed without stopping the others.
	 */
	protected void fireChildProjectAdd(Project child)
	{
		EventListener[] listeners = _staticListenerList.getListeners(ProjectListener.class);
		ProjectEvent evt = null;
		
		for (int i = listeners.length - 1; i >= 0; i--)
		{
			if (evt == null)
			{
				evt = new ProjectEvent(child, 0);
			}
			try
			{

				((ProjectListener) listeners[i]).childProjectOpened(evt);
			}
			catch (Exception e)
			{
				System.out.println("fireChildProjectAdd:Exception from listener " + listeners[i] + " Error:" + e);
			}

		}
	}

	/**
	 * Fired on every setModified call, even when the value did not change.
	 */
	protected void fireModifiedEvent(boolean modifiedState)
	{
		EventListener[] listeners = _listenerList.getListeners(ModifiableListener.class);
		for (int i = listeners.length - 1; i >= 0; i--)
		{
			try
			{
				 ((ModifiableListener) listeners[i]).modifiedStateChanged(this,modifiedState);
			}
			catch (Exception e)
			{
				System.out.println("fireModifiedEvent:Exception from listener " + listeners[i] + " Error:" + e);

			}
		}
	}

	/**
	 * Same last-first loop as the other fire methods; a throwing listener is printed and skipped.
	 */
	protected void fireMapAdded(MapObject map)
	{
		EventListener[] listeners = _listenerList.getListeners(ProjectMapListener.class);

		for (int i = listeners.length - 1; i >= 0; i--)
		{
			try
			{

				((ProjectMapListener) listeners[i]).mapAdded(this,map);
			}
			catch (Exception e)
			{
				System.out.println("fireMapAdded:Exception from listener " + listeners[i] + " Error:" + e);
			}
		}
	}

	protected void fireMapRemoved(MapObject map)
	{
		EventListener[] listeners = _listenerList.getListeners(ProjectMapListener.class);

		for (int i = listeners.length - 1; i >= 0; i--)
		{
			try
			{

				((ProjectMapListener) listeners[i]).mapRemoved(this,map);
			}
			catch (Exception e)
			{
				System.out.println("fireMapRemoved:Exception from listener " + listeners[i] + " Error:" + e);
			}
		}
	}

	protected static void fireProjectOpened(Project project)
	{
		EventListener[] listeners = _staticListenerList.getListeners(ProjectListener.class);
		ProjectEvent evt = null;
		for (int i = listeners.length - 1; i >= 0; i--)
		{
			if (evt == null)
			{
				evt = new ProjectEvent(project, 0);
			}
			try
			{
				((ProjectListener) listeners[i]).projectOpened(evt);
			}
			catch (Exception e)
			{
				System.out.println("fireProjectOpened:Exception from listener " + listeners[i] + " Error:" + e);
			}
		}
	}

	protected static void fireProjectClosed(Project project)
	{
		EventListener[] listeners = _staticListenerList.getListeners(ProjectListener.class);
		ProjectEvent evt = null;
		for (int i = listeners.length - 1; i >= 0; i--)
		{
			if (evt == null)
			{
				evt = new ProjectEvent(project, 0);
			}
			try
			{

				((ProjectListener) listeners[i]).projectClosed(evt);
			}
			catch (Exception e)
			{
				System.out.println("fireProjectClosed:Exception from listener " + listeners[i] + " Error:" + e);
			}
		}
	}

	/**
	 * Unlike the opened and closed events, there is no exception handling here: a throwing
	 * listener stops the remaining ones and the exception reaches loadProjectFile.
	 */
	protected static void fireProjectLoaded(Project project)
	{
		EventListener[] listeners = _staticListenerList.getListeners(ProjectListener.class);
		ProjectEvent evt = null;
		for (int i = listeners.length - 1; i >= 0; i--)
		{
			if (evt == null)
			{
				evt = new ProjectEvent(project, 0);
			}
			((ProjectListener) listeners[i]).projectLoaded(evt);
		}
	}

	/**
	 * As in fireProjectLoaded, a listener exception propagates to saveProject.
	 */
	protected static void fireProjectSaved(Project project)
	{
		EventListener[] listeners = _staticListenerList.getListeners(ProjectListener.class);
		ProjectEvent evt = null;
		for (int i = listeners.length - 1; i >= 0; i--)
		{
			if (evt == null)
			{
				evt = new ProjectEvent(project, 0);
			}
			((ProjectListener) listeners[i]).projectSaved(evt);
		}
	}

	/**
	 * Delegates with a filter that accepts every proxy.
	 */
	@Scriptable
	public List<Manager> getManagerList()
	{
		ManagerProxyFilter filter = new ManagerProxyFilter()
		{
			public boolean accept(ManagerProxy mgrProxy)
			{
				return true;
			}

			public String getDescription()
			{
				return "Default Filter to Accept all Manager objects.";
			}
		};

		return getManagerList(filter);
	}

	/**
	 * A null filter accepts all. isValidManager sees the proxy's current manager, which is null
	 * for one not yet loaded and so passes; such managers are then loaded through loadManager
	 * before being returned.
	 */
	@Scriptable
	public List<Manager> getManagerList(ManagerProxyFilter mgrFilter)
	{
		List<Manager> l = new ArrayList<Manager>(_managerProxyList.size());
		for (int i = 0; i < _managerProxyList.size(); i++)
		{
			ManagerProxy proxy = _managerProxyList.get(i);
			if (mgrFilter == null || mgrFilter.accept(proxy))
			{
				Manager proxyManager = proxy.getManager();			
				if (isValidManager(proxyManager))
				{
					Manager mgr = proxy.loadManager();
					l.add(mgr);
				}
			}
		}
		return l;
	}

	/**
	 * Returns a copy, so callers can add or remove managers while iterating the result.
	 */
	@Scriptable
	public List<ManagerProxy> getManagerProxyList()
	{
		List<ManagerProxy> l = new ArrayList<ManagerProxy>(_managerProxyList.size());
		l.addAll(_managerProxyList);
		return l;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	@Scriptable
	public List<ManagerContainer> getContainerList()
	{
		return _containerList;
	}

	/**
	 * Compares each container's manager type with the class name, so the type must be stored as
	 * the name string; subclasses of cls do not match.
	 */
	@Scriptable
	public ManagerContainer getContainerNodeForManager(Class cls)
	{
		for (int i = 0; i < _containerList.size(); i++)
		{
			ManagerContainer obj = _containerList.get(i);
			Object mgrType = obj.getManagerType();

			if ((mgrType != null) && (mgrType.equals(cls.getName()))) { return obj; }
		}
		return null;
	}

	/**
	 * This returns the container node for the specified class type of manager
	 * @param cls must implement ManagerContainer
	 * @return null if none fo found, otheriwse return ManagerContainer
	 */
	@Scriptable
	public ManagerContainer getContainerNode(Class cls)
	{
		// Matches only the container's exact runtime class, not subclasses of cls.
		for (int i = 0; i < _containerList.size(); i++)
		{
			ManagerContainer obj = _containerList.get(i);

			if (obj != null && cls.equals(obj.getClass())) { return obj; }
		}
		return null;
	}

	/**
	 * Null is ignored; no duplicate check is made, listeners or containers are told, and the
	 * project is marked modified.
	 */
	@Scriptable
	public void addManagerProxy(ManagerProxy proxy)
	{
		if (proxy == null)
		{
			return;
		}
		_managerProxyList.add(proxy);
		proxy.setProject(this);
		fireManagerAdded(proxy);
		setModified(true);
	}

	/**
	 * The manager gets the project's message taker and this project before any lookup. An existing
	 * proxy for it is reused, otherwise a new one is made from its class, name and description and
	 * appended to the list; either way the proxy takes the manager's file and the manager itself.
	 */
	@Scriptable
	public void addManager(Manager mgr)
	{
		if (mgr == null) { return; }

		mgr.setMessageTaker(_messageTaker);
		mgr.setProject(this);

		ManagerProxy proxy = getManagerProxy(mgr);

		if (proxy == null)
		{	
			proxy = createManagerProxy(mgr.getClass().getName(), mgr.getName(), mgr.getDescription());	
			if (proxy != null)
				_managerProxyList.add(proxy);
		}
		
		if (proxy != null)
		{
			proxy.setFile(mgr.getFile());			
			proxy.setManager(mgr);
		}	

		// Creator and creation time are stamped on every call, from the user.name property and the
		// current clock.
		mgr.setCreatedBy(System.getProperty("user.name"));
		mgr.setCreatedDate(System.currentTimeMillis());

		// The parent link is made only if the parent manager already has a proxy in this project;
		// otherwise the link is set to null.
		Manager parent = mgr.getParentManager();
		if (parent != null)
		{
			ManagerProxy parentProxy = getManagerProxy(parent);
			proxy.setParentProxy(parentProxy);
		}

		
		fireManagerAdded(proxy);
		
		// Transitory managers are added without marking the project modified.
		if (!mgr.isTransitory())
			 setModified(true);
		logIt("Added Manager " + mgr + " type " + mgr.getClass().getName(), INFO);
	}

	/**
	 * Candidates are proxies of the manager's class or a subclass, with references left out and
	 * unloadable entries pruned by getManagerProxyListForType. Each is tested for the same
	 * instance, then the same file and name, then the same name and class name, so a manager a
	 * script made without a file still matches a proxy with its name and class.
	 */
	@Scriptable
	public ManagerProxy getManagerProxy(Manager mgr)
	{
		if (mgr == null) { return null; }
		
		RmaFile file = mgr.getFile();
		String mgrName = mgr.getName();
		String mgrClass = mgr.getClass().getName();

		List<ManagerProxy> proxies = getManagerProxyListForType(mgr.getClass());

		for (int i = 0; i < proxies.size(); i++)
		{
			ManagerProxy proxy = proxies.get(i);
			if (proxy.getManager() == mgr)
			{
				return proxy;
			}

			// due to scripts creating Manager without setting the File, check Name and Class.

			/*
			 * match on the same file and name
			 */
			if (file != null && file.equals(proxy.getFile()) && proxy.getName().equals(mgrName))
			{
				return proxy;
			}


			/*
			 * match on the same name and class
			 */
			if (proxy.getName().equals(mgrName) &&
					proxy.getClassName().equals(mgrClass))
			{
				return proxy;
			}
		}
		return null;
	}

	/**
	 * Success depends on the proxy actually leaving the list; a manager with no proxy here returns
	 * false and its deleting hook is not called.
	 */
	@Scriptable
	public boolean removeManager(Manager mgr)
	{
		if (mgr == null) { return false; }

		ManagerProxy proxy = getManagerProxy(mgr);

		if (_managerProxyList.remove(proxy))
		{
			_containerLessManagers.remove(proxy);
			mgr.deleting(); // manager should do any required clean up.

			fireManagerRemoved(proxy);

			setModified(true);

			logIt("Removed Manager " + mgr + " type " + mgr.getClass().getName(), INFO);
			return true;
		}
		return false;
	}

	/**
	 * Looks for all proxies who have this proxy at their parent.
	 * @param proxy
	 * @return
	 */
	public List<ManagerProxy> findChildProxys(ManagerProxy proxy)
	{
		List<ManagerProxy> childProxys = new ArrayList();
		for (int i = 0; i < _managerProxyList.size(); i++)
		{
			ManagerProxy child = _managerProxyList.get(i);
			// Parent links are compared by identity, not equals.
			if (child.getParentProxy() == proxy)
			{
				childProxys.add(child);
			}
		}
		return childProxys;
	}

	/**
	 * Matches children whose parent proxy currently holds this exact manager instance; a parent
	 * proxy whose manager is not loaded matches only when parentMgr is null.
	 */
	public List<ManagerProxy> findChildProxys(Manager parentMgr)
	{
		List<ManagerProxy> childProxys = new ArrayList();

		for (int i = 0; i < _managerProxyList.size(); i++)
		{
			ManagerProxy child = _managerProxyList.get(i);
			ManagerProxy parentProxy = child.getParentProxy();
			if (parentProxy != null && parentProxy.getManager() == parentMgr)
			{
				childProxys.add(child);
			}
		}
		return childProxys;
	}

	/**
	 * Null is ignored; containers are appended without a duplicate check.
	 */
	public void addContainer(ManagerContainer container)
	{
		if (container == null) { return; }

		container.getClass().getName();
		
		_containerList.add(container);
	}

	/**
	 * When a node is already set, its children are added to the new node before the reference is
	 * replaced; passing null just clears the reference.
	 */
	public void setMapContainer(MapContainer mapsNode)
	{
		if (_mapContainerNode != null && mapsNode != null)
		{
			int childCnt = _mapContainerNode.getChildCount();

			for (int i = 0; i < childCnt; i++)
			{
				mapsNode.add((MutableTreeNode) _mapContainerNode.getChildAt(0));
			}
		}
		_mapContainerNode = mapsNode;
	}

	public MapContainer getMapContainerNode()
	{
		return _mapContainerNode;
	}

	/**
	 * Returns the name of this Project.
	 * 
	 * @return the name of this Project
	 */
	@Scriptable
	public String getName()
	{
		return _name;
	}

	/**
	 * Does not mark the project modified, unlike setDescription.
	 */
	public void setName(String name)
	{
		_name = name;
	}

	/**
	 * Used as the descriptive String of the project.
	 *
	 * @return A String that describes what this project is.  The description.
	 */
	@Scriptable
	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
		setModified(true);
	}
		
	/**
	 * Closing the old project unlocks it, saving pending changes if it held the lock, then clears
	 * the project path and tells static listeners; the placeholder is never closed. Null installs
	 * the placeholder without an opened event, and passing the current project again closes it and
	 * then reopens it.
	 */
	public static void setCurrentProject(Project newProject)
	{
		Project oldProject = _currentProject;

		if (oldProject != _defaultProject && oldProject != null)
		{
			oldProject.closing();
			ProjectPath.setProjectPath(null);
			fireProjectClosed(oldProject);
		}

		if (newProject == null)
		{
			_currentProject = _defaultProject;
		}
		else
		{
			_currentProject = newProject;
			ProjectPath.setProjectPath(_currentProject.getProjectDirectory());
			fireProjectOpened(newProject);
		}

	}

	/**
	 * The log entry must come before the log file is cleared, because logIt writes nothing once
	 * that field is null.
	 */
	protected void closing()
	{
		unlockFile();
		
		// remove as listener from the projectfile's project's changes
		FileManagerImpl.getFileManager().removeFileListener(getProjectFile(),this);
		
		logIt("Project Closed", INFO);
		_isClosed = true;
		_projectLogFile = null; // don't allow to log after a close
	}

	public boolean isClosed()
	{
		return _isClosed;
	}
	
	/**
	 * Identity test against the placeholder.
	 */
	public boolean isNoProject()
	{
		return this == _defaultProject;
	}

	public static Project getNoProject()
	{
		return _defaultProject;
	}

	/**
	 * Removes the first map whose identifier equals the argument and logs the removal.
	 */
	@Scriptable
	public boolean removeMap(MapIdentifier mapToRemove)
	{
		if (mapToRemove == null) { return false; }
		for (int i = 0; i < _mapList.size(); i++)
		{
			MapObject map = _mapList.get(i);
			if (map.getMapIdentifier().equals(mapToRemove) )
			{
				_mapList.remove(map);

				fireMapRemoved(map);
				setModified(true);
				logIt("Removed Map " + mapToRemove.getPath(), INFO);

				return true;
			}
		}
		return false;
	}

	/**
	 * A map already present is reported through mapAlreadyLoadedMessage and not added. The
	 * identifier is marked shown before MapObjectFactory builds the object; a null object or any
	 * exception returns false with the list unchanged.
	 */
	@Scriptable
	public boolean addMap(MapIdentifier mapIdToAdd)
	{
		if (mapIdToAdd == null) { return false; }

		MapObject mo = findMap(mapIdToAdd);

		if (mo != null)
		{
			mapAlreadyLoadedMessage(mapIdToAdd);
			return false;
		}

		try
		{
			mapIdToAdd.setMapShown(true, null);
			mo = (MapObject) MapObjectFactory.newMapObject(this, mapIdToAdd);
			if (mo == null) { return false; }

			_mapList.add(mo);

			fireMapAdded(mo);
			setModified(true);
			if (!_readingProjectFile)
			{
				logIt("Added map " + mapIdToAdd.getPath(), INFO);
			}
			return true;
		}
		catch (Exception e)
		{
			System.out.println("addMap:Error adding map " + mapIdToAdd + ".  " + e);
			e.printStackTrace(System.out);
		}
		return false;
	}

	protected void mapAlreadyLoadedMessage(MapIdentifier mapIdToAdd)
	{
		System.out.println("Map " + mapIdToAdd.toString() + " is already loaded.");
	}

	@Scriptable
	public List<MapObject> getMaps()
	{
		return _mapList;
	}

	/**
	 * Returns a new list filtered on isDefaultMap, in display order.
	 */
	@Scriptable
	public List<MapObject> getDefaultMaps()
	{
		List<MapObject> maps = getMaps();
		int size = maps.size();
		List<MapObject> defaultMaps = new ArrayList<MapObject>(maps.size());

		for (int i = 0; i < size;i++)
		{
			MapObject map = maps.get(i);
			if (map.getMapIdentifier().isDefaultMap())
			{
				defaultMaps.add(map);
			}
		}

		return defaultMaps;
	}

	/**
	 * Matching uses MapObject.mapIdentifierEquals; the instanceof test skips anything in the list
	 * that is not a MapObject.
	 */
	@Scriptable
	public MapObject findMap(MapIdentifier mapid)
	{
		for (int ii = 0; ii < _mapList.size(); ii++)
		{
			Object o = _mapList.get(ii);
			if (o instanceof MapObject)
			{
				MapObject mo = (MapObject) o;
				if (mo.mapIdentifierEquals(mapid))
				{
					return mo;
				}
			}
		}
		return null;
	}

	/**
	 * The list must have as many entries as there are maps, or nothing happens. If every position
	 * already matches, false is returned; otherwise the list is rebuilt in the given order, so
	 * maps A, B, C with ids A, C, B differ at index 1 and become A, C, B.
	 */
	public boolean setMapOrder(List orderedMapIds)
	{
		if (orderedMapIds.size() != _mapList.size())
		{
			return false;
		}
		boolean needToReorder  = false;
		for (int ii = 0; ii < _mapList.size(); ii++)
		{
			MapObject mo = _mapList.get(ii);
			MapIdentifier notordered = mo.getMapIdentifier();
			MapIdentifier ordered = (MapIdentifier) orderedMapIds.get(ii);
			
			if (!ordered.equals(notordered))
			{
				needToReorder = true;
				break;
			}
		}
		if (!needToReorder)
		{
			return false;
		}
		
		// Reorder all the maps even if one was out of place
		List<MapObject> tmp = new ArrayList<MapObject>(_mapList.size());
		// Ids with no matching map, and entries that are not MapIdentifier, are skipped, so the
		// rebuilt list can be shorter than before.
		for (int ii = 0; ii < orderedMapIds.size(); ii++)
		{
			Object o = orderedMapIds.get(ii);
			if (o instanceof MapIdentifier)
			{
				MapIdentifier mapId = (MapIdentifier) o;
				MapObject mo = findMap(mapId);
				if (mo != null)
				{
					tmp.add(mo);
				}
			}
		}
		_mapList.clear();
		_mapList.addAll(tmp);
		setModified(true);
		return true;
	}
	
	public boolean setManagerOrder(List orderedManagerIds)
	{
		logIt("setManagerOrder: TODO Implement me", INFO);
		return false;
	}

	@Override
	@Scriptable
	public boolean getGrowToExtents()
	{
		return _growToExtents;
	}

	/**
	 * Does not mark the project modified.
	 */
	@Scriptable
	public boolean setGrowToExtents(boolean growToEx)
	{
		_growToExtents = growToEx;

		return true;
	}

	/**
	 * An equal rectangle changes and logs nothing; otherwise the values are copied into the
	 * existing rectangle, logged, and the project is marked modified.
	 */
	public boolean setExtents(WorldRect extents)
	{
		if (extents != null && _extents.equals(extents)) { return true; }

		_extents.init(extents);
		logIt("Extents now " + _extents, INFO);
		setModified(true);
		return true;
	}

	@Override
	@Scriptable
	public WorldRect getExtents()
	{
		// Returns a copy, so callers cannot change the project's extents through the result.
		WorldRect rect = new WorldRect(_extents);
		return rect;
	}

	/**
	 * Base for every relative path read from or written to the project file; saveProject swaps
	 * _projectFile so that during a save the base is the target file's directory.
	 */
	@Override
	@Scriptable
	public String getWorkspacePath()
	{
		
		if (_projectFile != null)
		{
			return RMAIO.getDirectoryFromPath(_projectFile.getPath());
		}
		
		return "";
	}

	/**
	 * @return The title name of this Project.
	 */
	public String getTitleName()	
	{
		return getName();
	}

	@Scriptable
	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * Only true travels up: a child becoming modified marks its parent, but clearing a child
	 * leaves the parent as it is. Listeners are told on every call.
	 */
	@Override
	@Scriptable
	public void setModified(boolean modified)
	{
		_modified = modified;
		if ((_parent != null) && _modified)
		{
			_parent.setModified(true);
		}
		fireModifiedEvent(modified);
	}

	@Scriptable
	public String getRelativePath(String fullpath)
	{
		return RMAIO.getRelativePath(getWorkspacePath(), fullpath);
	}

	@Scriptable
	public String getRelativePath(String fullpath, boolean relativeIfPossible)
	{
		return RMAIO.getRelativePath(getWorkspacePath(), fullpath, relativeIfPossible, false);
	}

	/**
	 * Resolves a relative path against the project file's directory.
	 */
	@Scriptable
	public String getAbsolutePath(String relPath)
	{
		return RMAIO.makeAbsolutePath(getWorkspacePath(), relPath);
	}

	@Scriptable
	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return _coordinateReferencySystem;
	}

	/**
	 * Marks the project modified; the value is written to the .projection file on save.
	 */
	@Scriptable
	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
	{
		_coordinateReferencySystem = crs;
		setModified(true);
	}
	@Deprecated
	@Scriptable
	public CoordinateInfo getCoordSys()
	{
		return _coordinateSystem;
	}
	/**
	 * Unlike the reference system setter, this does not mark the project modified.
	 */
	@Deprecated
	@Scriptable
	public boolean setCoordSys(CoordinateInfo coordSys)
	{
		_coordinateSystem = coordSys;
		logIt("Coordinate System now " + coordSys, INFO);
		return true;
	}

	/**
	 * Returns a copy of the identifier bound to the resolved file only when that file exists;
	 * otherwise null, which readMap treats as a missing map.
	 */
	public Identifier openFile(Identifier fileToOpenId, boolean useCache)
	{
		if (fileToOpenId == null) { return null; }

		RmaFile file = FileManagerImpl.getFileManager().getFile(fileToOpenId.getPath());
		if (file != null && file.exists())
		{
			Identifier id = new Identifier(fileToOpenId);
			id.setFile(file);
			return id;
		}

		return null;
	}

	/**
	 * Returns an identifier only when the file does not exist yet; an existing file gives null.
	 */
	public Identifier createFile(Identifier fileToCreateId)
	{
		if (fileToCreateId == null) { return null; }

		RmaFile file = FileManagerImpl.getFileManager().getFile(fileToCreateId.getPath());
		if (!file.exists())
		{
			Identifier id = new Identifier(fileToCreateId);
			id.setFile(file);
			return id;
		}
		
		return null;
	}

	public boolean lockFile(Identifier id, FileLock flock)
	{
		System.out.println("lockFile: TODO Implement me");
		return false;
	}

	public boolean unlockFile(Identifier id, FileLock flock)
	{
		System.out.println("unlockFile: TODO Implement me");
		return false;
	}

	/**
	 * Lists names in the directory that match the wildcard filter; each identifier starts from the
	 * bare name and is then initialised from the full file under path.
	 */
	public List<Identifier> getFileList(String path, String filter)
	{
		File file = new File(path);
		WildCardFileFilter fnfilter = new WildCardFileFilter(filter);

		String[] listing = file.list(fnfilter);

		List<Identifier> fileList = new ArrayList<Identifier>(listing.length);

		for (int i = 0; i < listing.length; i++)
		{
			Identifier pathId = new Identifier(listing[i]);
			File file2 = new File(path, listing[i]);
			pathId.initToFile(file2);
			fileList.add(pathId);
		}
		return fileList;
	}

	/**
	 * One identifier per file system root, using the root's path as its text.
	 */
	public List<Identifier> getDriveList()
	{
		Vector<Identifier> driveList = new Vector<Identifier>();
		File[] rootList = File.listRoots();
		for (int i = 0; i < rootList.length; i++)
		{
			Identifier pathId = new Identifier(rootList[i].getPath());
			driveList.addElement(pathId);
		}
		driveList.trimToSize();
		return driveList;
	}

	/**
	 * Refuses to save when read-only, which covers both the flag and an existing project file that
	 * cannot be written.
	 */
	@Scriptable
	public boolean saveProject()
	{
		RmaFile file = getProjectFile();
		if (isReadOnly())
		{	
			System.out.println("saveProject:Project is read only");
			return false;
		}
		return saveProject(file);
	}

	/**
	 * A null reference system deletes the file, so loadProjectFile cannot bring back an old
	 * projection; otherwise the WKT is written as a single line.
	 */
	public boolean saveProjectionFile(RmaFile file)
	{
		if (_coordinateReferencySystem == null)
		{
			file.delete();
			return true;
		}
		String toWKT = _coordinateReferencySystem.toWKT();
		
		BufferedWriter writer = null;
		try
		{
			writer = file.getBufferedWriter();
			writer.write(toWKT);
			writer.newLine();
			writer.flush();
			writer.close();
			writer = null;
			return true;
		}
		catch (IOException ex)
		{
			java.util.logging.Logger.getLogger(Project.class.getName()).log(Level.SEVERE, null, ex);
			return false;
		}
		finally
		{
			if (writer != null)
			{
				try
				{
					writer.close();
				}
				catch (IOException ioe)
				{
				}
			}
		}
	}
	
	/**
	 * Writes to the given file and then restores the project's own file, so the project keeps its
	 * file afterwards. A null file, an existing file that cannot be written or a missing writer
	 * return false; otherwise the result is writeProject's, or false when closing the writer fails.
	 */
	public boolean saveProject(RmaFile file)
	{
	
		RmaFile saveFile = _projectFile;
		_projectFile = file;  // paths are written relative to getWorkspacePath(), which uses
		// the file being saved to.
		
		try		
		{
		
			
			if (file == null)
			{
				System.out.println("saveProject:failed to get Project File");
				return false;
			}

			if (file.exists() && !file.canWrite())
			{
				System.out.println("saveProject:can't write to project file " + file.getAbsolutePath());
				return false;
			}

			BufferedWriter writer = file.getBufferedWriter();

			if (writer == null)
			{
				System.out.println("saveProject:failed to get Writer for Project file");
				return false;
			}

			System.out.println("writeProject:writing project file " + file.getPath());

			boolean written = writeProject(writer);
			boolean rv = false;
			try
			{
				writer.close();
				rv = written;
				// The file manager records the new modification time of the written file.
				FileManagerImpl.getFileManager().updateFileTime(file,file.lastModified());
				// The .projection file is placed beside the target file, not beside the project's
				// own file.
				String basePath = file.getAbsolutePath();
				if (basePath.lastIndexOf(".") > 0)
				{
					basePath = basePath.substring(0, basePath.lastIndexOf("."));
				}
				String prjPath = basePath + ".projection";
			
				saveProjectionFile(FileManagerImpl.getFileManager().getFile(prjPath));
			
			
				// Skipped when closing the writer throws.
				fireProjectSaved(this);
			}	
			catch (IOException ioe)
			{              
			}	
			
			return rv;
		}
		finally
		{	
		    _projectFile = saveFile; // restore the original project file
		}
			
	}

	public void setVersion(double version)
	{
		_version = version;
	}

	@Scriptable
	public double getVersion()
	{
		return _version;
	}

	/**
	 * Writes the top-level keys first, then the coordinate block, the empty additional-info block,
	 * maps, child projects, manager entries, external file references and layouts; readProjectFile
	 * dispatches each line on its own, so this order is not required when reading. It ends by
	 * marking the project unmodified, even when a manager failed to save.
	 */
	protected boolean writeProject(BufferedWriter writer)
	{
		RMAIO.fout(writer, "Version=" + _version);
		RMAIO.fout(writer, "ProjectName=" + getName());
		String desc = getDescription();

		if (desc != null)
		{
			StringTokenizer tokenizer = new StringTokenizer(desc, "\n");
			while (tokenizer.hasMoreTokens())
			{
				RMAIO.fout(writer, "ProjectDescription=" + tokenizer.nextToken());
			}
		}

		RMAIO.fout(writer, "Extents=" + _extents.toString());
		RMAIO.fout(writer, "Grow Extents=" + _growToExtents);
		
		RMAIO.fout(writer, "Created=" + _creationDate);
		if (getCreator() != null)
		{
			RMAIO.fout(writer, "Created By=" + getCreator());
		}
		RMAIO.fout(writer, "UnitSystemID=" + _unitSystemId);
		RMAIO.fout(writer, "GmtOffset=" + _gmtOffset);

		RMAIO.fout(writer, "SyncMapWindows=" + _syncMapWindows);
		RMAIO.fout(writer, "DrawMapGridLines=" + _drawMapGrids);
		RMAIO.fout(writer, "MapBackgroundColor=" + RmaColor.color2String(_mapBackground));

		if (_coordinateSystem != null)
		{
			try
			{
				_coordinateSystem.writeObject(writer);
			}
			catch (IOException e)
			{
				System.out.println("Failed to write Coordinate System: " + e.toString());
			}
		}

		writeApplicationSpecificInformation(writer);

		int mapSize = _mapList.size();

		if (mapSize > 0)
		{
			for (int i = 0; i < mapSize; i++)
			{
				MapObject mo = _mapList.get(i);
				writeMapId(writer, mo.getMapIdentifier());
			}
		}

		int childProjectSize = _childProjects.size();
		if (childProjectSize > 0)
		{
			// A child is saved first and is listed only if that save succeeds, so a read-only
			// child is left out of this file.
			for (int i = 0; i < childProjectSize; i++)
			{
				Project child = _childProjects.get(i);
				if (child.saveProject())
				{
					writeChildProject(child, writer);
				}
			}
		}

		// Class name to {absolute file name, writer}, one entry per external file opened during
		// this save.
		Map<String, Object[]> managerEntryWriters = new HashMap<String, Object[]>();
		for (int i = 0; i < _managerProxyList.size(); i++)
		{
			ManagerProxy proxy = _managerProxyList.get(i);

			Manager mgr = proxy.getManager();
			if (mgr != null)
			{
				// Modified, non-reference managers write their own data before their entry; a
				// failure is reported to the user, but the entry is still written.
				if (isValidManager(mgr) && mgr.isModified())
				{
					try
					{
						
						mgr.saveData();	
					}
					catch (Exception e)
					{
						System.out.println("writeProject:Error writing Manager file " + mgr.getFile() + " Error:" + e);
						e.printStackTrace(System.out);
						Object[] args = new Object [] {mgr.getName(), mgr.getFile().getPath()};
						addErrorMessage(ProjectI18n.getI18n("Manager.SaveFailed").format(args));
					}
				}
			}

			String className = proxy.getClassName();
			String externalFilename = _externalMgrFiles.get(className);
			// Entries of a class mapped to an external file go there; the writer is opened once,
			// on the first proxy of that class, and reused for the rest.
			if (externalFilename != null)
			{
				Object[] writerInfo = managerEntryWriters.get(className);
				if (writerInfo == null)
				{
					String filename = getAbsolutePath(externalFilename);
					RmaFile file = FileManagerImpl.getFileManager().getFile(filename);
					BufferedWriter bwriter = file.getBufferedWriter();
				
					// Without a writer the entry falls back to the main file and nothing is
					// cached, so the next proxy of that class tries again.
					if (bwriter == null)
					{
						addErrorMessage("");
						writeManagerEntry(proxy, writer);
						continue;
					}   
					writerInfo = new Object [] {filename,bwriter};
					managerEntryWriters.put(className,writerInfo);
				}
				BufferedWriter bwriter = (BufferedWriter) writerInfo[1];
				writeManagerEntry(proxy, bwriter);
			}
			else
			{	
				writeManagerEntry(proxy, writer);
			}			
		}

		// One ManagerFileEntry block per external file follows the in-file entries;
		// writeManagerFileEntry also closes that file's writer.
		if (managerEntryWriters.size() > 0)
		{
			Set <String> keys = managerEntryWriters.keySet();
			Iterator <String> keyIter = keys.iterator();
			while(keyIter.hasNext())
			{                
				String key = keyIter.next();
				Object [] value = managerEntryWriters.get(key);
				if (value == null)
				{
					continue;
				}
				RMAIO.fout(writer, "");
				writeManagerFileEntry(key, value, writer);
			}
		}

		
		RMAIO.fout(writer, "");
		saveLayoutList(writer); // write to the passed writer, which may belong to a copy of the project

		// Cleared even when the target is a file other than the project's own.
		setModified(false);

		return true;
	}

	/**
	 * value[0] is the absolute file name, written relative to the workspace; value[1] is the
	 * writer, closed here, so this must run once per class after all entries of that class are
	 * written.
	 */
	private void writeManagerFileEntry(String key, Object[] value, BufferedWriter writer)
	{
		String filename = (String)value[0];
		RMAIO.fout(writer, "ManagerFileEntryBegin");
		RMAIO.fout(writer, "Class=" + key);
		RMAIO.fout(writer, "File=" + getRelativePath(filename));
		RMAIO.fout(writer, "ManagerFileEntryEnd");
		if (value[1] != null)
		{
			try
			{
				 ((BufferedWriter)value[1]).close();
			}
			catch (IOException ioe) { }
		}
	}

	protected void saveLayoutList(BufferedWriter writer)
	{
	}

	/**
	 * Writes an empty additional-info block, which readApplicationSpecificInformation skips on
	 * load.
	 */
	@Deprecated
	protected void writeApplicationSpecificInformation(BufferedWriter writer)
	{
		writeAdditionalProjectInfoBegin(writer);
		writeAdditionalProjectInfoEnd(writer);
	}

	@Deprecated
	protected void writeAdditionalProjectInfoBegin(BufferedWriter writer)
	{
		RMAIO.fout(writer, "AdditionalProjectInfoBegin");
	}

	@Deprecated
	protected void writeAdditionalProjectInfoEnd(BufferedWriter writer)
	{

		RMAIO.fout(writer, "AdditionalProjectInfoEnd");
	}

	/**
	 * A null proxy or writer writes nothing yet returns true; a write error is printed and returns
	 * false.
	 */
	protected boolean writeManagerEntry(ManagerProxy proxy, BufferedWriter writer)
	{
		if ((proxy == null) || writer == null) { return true; }

		try
		{
			proxy.write(writer);
			return true;
		}
		catch (Exception e)
		{
			System.out.println("writeManagerEntry:Error writing Manager " + proxy + " to " + proxy.getFile()
					+ " Error:" + e);
			e.printStackTrace(System.out);
			return false;
		}
	}

	/**
	 * Writes the child's path relative to this workspace and its class name, which
	 * readChildProject hands to ProjectFactory on load.
	 */
	protected boolean writeChildProject(Project child, BufferedWriter writer)
	{
		if ((child == null) || (writer == null)) { return false; }

		RMAIO.fout(writer, "");
		RMAIO.fout(writer, "ChildProjectBegin");
		RMAIO.fout(writer, "Name=" + child.getName());
		RMAIO.fout(writer, "File=" + getRelativePath(child.getProjectFile().getPath()));
		RMAIO.fout(writer, "Class=" + child.getClass().getName());
		RMAIO.fout(writer, "ChildProjectEnd");
		return true;
	}

	/**
	 * Builds "<workspace>/maps" with the platform separator, substituting the workspace path for
	 * {0}.
	 */
	MessageFormat MAPS_DIR_TEMPLATE = new MessageFormat("{0}" + File.separator + "maps");

	/**
	 * Writes a MapBegin block with the keys readMap understands, storing the map's path relative
	 * to the workspace.
	 */
	protected boolean writeMapId(BufferedWriter writer, MapIdentifier mapId)
	{

		RMAIO.fout(writer, "");
		RMAIO.fout(writer, "MapBegin");
		RMAIO.fout(writer, "Name=" + mapId.getName());
		RMAIO.fout(writer, "Description=" + mapId.getDescription());
		RMAIO.fout(writer, "Path=" + getRelativePath(mapId.getPath()));
		RMAIO.fout(writer, "Shown=" + mapId.getMapShown());
		RMAIO.fout(writer, "Default=" + mapId.isDefaultMap());
		RMAIO.fout(writer, "Class=" + mapId.getClassName());
		RMAIO.fout(writer, "MaxScaleValue=" + mapId.getMaximumScale());
		RMAIO.fout(writer, "MinScaleValue=" + mapId.getMinimumScale());

		GlyphDataRecord rec = mapId.getGlyphDataRecord();
		if (rec != null)
		{			
			// The record file is named after the map file without its extension, as given by
			// RMAIO.getFileNameNoExtension, with ".gdr" added, and the block gets the record
			// class, a comma and the relative path. On failure the block ends without that line,
			// so the map is kept but its record is not.
			if (rec instanceof GlyphDataRecordSerializable)
			{			
				/**
				 * Serializable records are written to a .gdr file in the maps directory
				 * and referenced from the project file.
				 */
				String asciiSerializedFilePath = MAPS_DIR_TEMPLATE.format(new String[] {getWorkspacePath()});
				
				FileManagerImpl.getFileManager().createDirectory(asciiSerializedFilePath);
				asciiSerializedFilePath = asciiSerializedFilePath + "/" +
				RMAIO.getFileNameNoExtension(mapId.getPath());
								
				asciiSerializedFilePath = asciiSerializedFilePath + ".gdr";
				RmaFile asciiFile = FileManagerImpl.getFileManager().getFile(asciiSerializedFilePath);
				BufferedWriter bw = null;
				try
				{
					if (asciiFile == null)
					{
						System.out.println("writeMapId: failed to open or create file " + asciiSerializedFilePath);
						RMAIO.fout(writer, "MapEnd");
						return true;
					}	
					bw = asciiFile.getBufferedWriter();
					if (bw == null)
					{
						System.out.println("writeMapId: Error getting buffered writer " + asciiSerializedFilePath);
					}	
					((GlyphDataRecordSerializable)rec).serialize(bw);
					bw.close();
					bw = null;
				}
				catch(Exception iioe)
				{
					System.out.println("writeMapId: Error writing " + asciiSerializedFilePath + " Error:" + iioe);
					// for now eat the map
					RMAIO.fout(writer, "MapEnd");
					return true;
				}	
				finally
				{
					if (bw != null)
					{
						try
						{
							bw.close();
						}	
						catch (Exception e)
						{
							System.out.println("writeMapId: Error closing writer " + asciiSerializedFilePath + " Error:" + e);
						}	
					}	
				}	

				writePath(writer, asciiSerializedFilePath,"GlyphDataRecordSerialized=" +
						rec.getClass().getName() + ",");
			}
			else
			{
				// Other records are written inline between GlyphDataRecordBegin and
				// GlyphDataRecordEnd, which readGlyphDataRecord reads back; a write exception is
				// ignored and the End marker is still written.
				RMAIO.fout(writer, "GlyphDataRecordBegin");
				try
				{
					rec.write(writer);
				}
				catch (Exception ex)
				{

				}

				RMAIO.fout(writer, "GlyphDataRecordEnd");
			}
		}
		RMAIO.fout(writer, "MapEnd");

		return true;
	}

	/**
	 * takes a path
	 * and writes it relative to the current Project's workspace.
	 *
	 * @param out The BufferedWriter object being written to
	 * @param path A string representing a path
	 * @param tag passing null or "" here defaults the key value to "Path".
	 * Passing a value here sets the KEY==value to tag.
	 */
	public void writePath(BufferedWriter out, String path, String tag)
	{
		String outTag;
		if (tag == null || tag.equals(""))
		{
			outTag = "Path=";
		}
		else
		{
			outTag = tag;
		}
		String relativePath = getRelativePath(path);
		RMAIO.fout(out, outTag + relativePath);
	}

	@Scriptable
	public List getManagerMaps()
	{
		System.out.println("getManagerMaps: TODO Implement me");
		return null;
	}

	protected void addNewObjectFactories()
	{
	}

	public String toString()
	{
		return getName();
	}

	/**
	 * returns a Collection of Managers of the Specified Class name.  The name must
	 * be the full name of the Class, and it must implement Manager.
	 * 
	 *  
	 * @param mgrClassName The full name of the class.
	 * 
	 * @return A List containing all Managers in this project that have the specified
	 * className.
	 */
	@Scriptable
	public List<Manager> getManagerListForType(String mgrClassName)
	{
		// A class name that cannot be loaded gives an empty list.
		Class cls = null;
		try
		{
			cls = getClass(mgrClassName);
		}
		catch (ClassNotFoundException e)
		{
			System.out.println("getManagerListForType:ClassNotFoundException "+ e);
			return new ArrayList<Manager>(0);
		}
		return getManagerListForType(cls);
	}

	/**
	 * This return a collection of Managers of the specified type.
	 * 
	 * @param <T> 
	 * @param mgrClass 
	 * @return
	 */
	@Scriptable
	public <T extends Manager> List<T> getManagerListForType(Class<T> mgrClass)
	{
		
		// Includes subclasses of mgrClass, leaves out references, skips proxies whose class cannot
		// be loaded, and loads every manager it returns; the cast to T is unchecked and relies on
		// the assignability test.
		List<T> mgrs = new ArrayList<T>();
		if (mgrClass == null)
			return mgrs;
		for (int i = 0; i < _managerProxyList.size(); i++)
		{
			ManagerProxy proxy = _managerProxyList.get(i);
			
			Class cls;
			try
			{
				cls = getClass(proxy.getClassName());

			}
			catch (ClassNotFoundException e)
			{
				System.out.println("getManagerListForType:ClassNotFoundException "+ e);
				continue;
			}
						
			if ((mgrClass.isAssignableFrom(cls))
					&& isValidManager(proxy.getManager()))
			{
				Manager mgr = proxy.loadManager();		
				mgrs.add((T)mgr);
			}
		}
	
		return mgrs;
	}

	/**
	 * This returns a collection of manager proxies of the specified class name.
	 * 
	 * @param mgrClassName The full name of the Manager Class
	 * @return  A collection of ManagerProxys.
	 */
	@Scriptable
	public List<ManagerProxy> getManagerProxyListForType(String mgrClassName)
	{
		// An unloadable class name gives an empty list.
		Class cls = null;
		try
		{
			cls = getClass(mgrClassName);
		}
		catch (ClassNotFoundException e)
		{
			System.out.println("getManagerProxyListForType:ClassNotFoundException "+ e);
			return new ArrayList<ManagerProxy>(0);
		}
		return getManagerProxyListForType(cls);
	}

	/**
	 * Returns a collection of ManagerProxys of the specified class.
	 * the class must implement Manager
	 * @param mgrClass
	 * @return
	 */
	@Scriptable
	public List<ManagerProxy> getManagerProxyListForType(Class mgrClass)
	{
		// Selects proxies whose class is mgrClass or a subclass and whose loaded manager, if any,
		// is not a reference. Proxies whose class cannot be loaded are collected and removed from
		// the project after the scan, so this lookup changes the list without an event or a
		// modified mark.
		List<ManagerProxy> mgrs = new ArrayList<ManagerProxy>();
		List<ManagerProxy> badProxies = null;

		for (int i = 0; i < _managerProxyList.size(); i++)
		{
			ManagerProxy proxy = _managerProxyList.get(i);
			Class cls;

			String clsName = proxy.getClassName();
			if (clsName == null)
			{
				continue;
			}
			try
			{
				cls = getClass(clsName);

			}
			catch (ClassNotFoundException e)
			{
				System.out.println("getManagerListForType:ClassNotFoundException "+ e);
				if (badProxies == null)
				{
					badProxies = new ArrayList<ManagerProxy>();
				}
				badProxies.add(proxy);
				continue;
			}
			if (mgrClass.isAssignableFrom(cls)
			      && isValidManager(proxy.getManager())) 
			{
				mgrs.add(proxy);
			}
		}
		// Removal waits until the loop ends, because removing inside the forward index loop would
		// skip the proxy after each one removed.
		if (badProxies != null)
		{
			_managerProxyList.removeAll(badProxies);
		}
		return mgrs;
	}

	protected void addContainerNodes()
	{
	}

	/**
	 * Existing proxies get the new taker now; managers added later receive it in addManager and
	 * createManager.
	 */
	public void setMessageTaker(MessageTaker mt)
	{
		_messageTaker = mt;
		for (int i = 0; i < _managerProxyList.size(); i++)
		{
			ManagerProxy proxy = _managerProxyList.get(i);
			proxy.setMessageTaker(mt);
		}
	}

	public MessageTaker getMessageTaker()
	{
		return _messageTaker;
	}

	public void addLayout(String name)
	{

	}

	/**
	 * return a collection of Strings representing the names of all saved
	 * layouts for this project.
	 * @return
	 */
	@Scriptable
	public List<String> getLayoutList()
	{
		return new ArrayList<String>(0);
	}

	public int getMaxLayoutListSize()
	{
		return _maxLayoutListSize;
	}

	/**
	 * Given a Manager name and class, it returns an instance of that manager if one exists,
	 * or null.
	 * @param mgrName
	 * @param mgrClass
	 * @return a Manager or null.
	 */
	@Scriptable
	public Manager getManager(String mgrName, Class mgrClass)
	{
		// Returns the manager of the first proxy of that class or a subclass whose name matches
		// exactly, loading it if needed.
		if (mgrName == null || mgrClass == null) { return null; }
		List<ManagerProxy> mgrProxies = getManagerProxyListForType(mgrClass);
		for (int i = 0; i < mgrProxies.size(); i++)
		{
			ManagerProxy mgrProxy = mgrProxies.get(i);
			if (mgrProxy != null && mgrName.equals(mgrProxy.getName()))
			{
				Manager mgr = mgrProxy.loadManager();		
				return mgr;
			}
		}

		return null;
	}

	/**
	 * Finds a ManagerProxy of the specified Manager name and class.
	 * 
	 * @param mgrName
	 * @param mgrClass
	 * @return returns a managerProxy or null,
	 */
	@Scriptable
	public ManagerProxy getManagerProxy(String mgrName, String mgrClass)
	{
		// Null when the class name cannot be loaded.
		Class cls = null;
		try
		{
			cls = getClass(mgrClass);
		}
		catch (ClassNotFoundException e)
		{
			System.out.println("getManagerProxy:ClassNotFoundException occurred " + e);
			return null;
		}
		return getManagerProxy(mgrName, cls);
	}

	/**
	 * Finds a ManagerProxy of the specified Manager name whose class is assignable
	 * to the specified class.
	 * 
	 * @param mgrName
	 * @param mgrClass the assignable class type for this call
	 * @return The ManagerProxy or null
	 */
	@Scriptable
	public ManagerProxy getManagerProxy(String mgrName, Class mgrClass)
	{
		// Name comparison is case-sensitive; the first match in list order wins.
		if ((mgrName == null) || (mgrClass == null)) { return null; }
		List proxies = getManagerProxyListForType(mgrClass);
		for (int i = 0; i < proxies.size(); i++)
		{
			ManagerProxy proxy = (ManagerProxy) proxies.get(i);
			if (mgrName.equals(proxy.getName())) { return proxy; }
		}
		return null;
	}

	/**
	 * 
	 * @param mgr
	 * @return true if the Manager is a "normal" Manager.
	 */
	protected boolean isValidManager(Manager mgr)
	{
		// Only ManagerReference instances are rejected; null, as for a proxy whose manager is not
		// loaded, counts as valid.
		if (mgr instanceof ManagerReference) return false;
		

		return true;
	}

	/**
	 * This attempts to find the Manager whose file's notion of path is equal to
	 * this path.
	 * The path is actually ok if relative, because it is appended to the
	 * projectDirectory.
	 * @param path
	 * @param mgrClass the assignable Class type for which to limit a search, or null to search
	 * all manager types
	 * @return a manager proxy if one is found, null otherwise.
	 */
	@Scriptable
	public ManagerProxy getManagerProxyByPath(String path, Class mgrClass)
	{
		// A relative path is joined to the project directory with the platform separator, so
		// data/x.dss in /proj becomes /proj/data/x.dss. With a null class every proxy is searched;
		// proxies without a file are skipped.
		if (path == null) { return null; }

		if (RMAIO.isFullPath(path) == false)
		{
			path = getProjectDirectory() + File.separator + path;
		}

		
		List mgrList ;
		
		if (mgrClass == null)
		{
			mgrList = _managerProxyList;
		
		}	
		
		else
		{
			mgrList = getManagerProxyListForType(mgrClass);
		}
		
		for (int i = 0; i < mgrList.size(); i++)
		{
			ManagerProxy proxy = (ManagerProxy)mgrList.get(i);
		
			RmaFile file = proxy.getFile();
			// Manager references don't have files
			if (file != null && RMAIO.pathsEqual(path, file.getPath()) && isValidManager(proxy.getManager()))
			{
				return proxy;
			}
		}

		return null;
	}

	/**
	 * Loads the Manager of the proxy found by {@link #getManagerProxyByPath getManagerProxyByPath}.
	 * @param path
	 * @param mgrClass
	 * @return
	 */
	@Scriptable
	public Manager getManagerByPath(String path, Class mgrClass)
	{
		// Null when no proxy matches; otherwise the proxy's manager is loaded and returned.
		ManagerProxy proxy = getManagerProxyByPath(path, mgrClass);
		return proxy != null ? proxy.loadManager() : null;
	}

	/**
	 * convenience method, @see #getManager(String, Class)
	 * @param mgrName
	 * @param mgrClass
	 * @return
	 */
	@Scriptable
	public Manager getManager(String mgrName, String mgrClass)
	{
		// Null arguments or an unloadable class give null.
		if ((mgrClass == null) || (mgrName == null)) { return null; }

		Class cls = null;
		try
		{
			cls = getClass(mgrClass);
		}
		catch (ClassNotFoundException e)
		{
			System.out.println("getManager:ClassNotFoundException occurred " + e);
			return null;
		}
		return getManager(mgrName, cls);
	}

	/**
	 * A relative path is resolved against the workspace before comparing it with each map's path
	 * through RMAIO.pathsEqual.
	 */
	@Scriptable
	public MapObjectInterface getMap(String mapPath)
	{
		if (mapPath == null) { return null; }

		List maps = getMaps();
		mapPath = getAbsolutePath(mapPath);

		for (int i = 0; i < maps.size(); i++)
		{
			MapObjectInterface map = (MapObjectInterface) maps.get(i);
			if (RMAIO.pathsEqual(mapPath, map.getMapIdentifier().getPath())) { return map; }
		}

		return null;

	}

	/**
	 * Returns true if the project is considered by locks and permissions to be "readOnly".
	 * @return true if the project
	 */
	@Scriptable
	public boolean isReadOnly()
	{
		// A project file that does not exist yet counts as writable.
		RmaFile f = getProjectFile();
		if (_isReadOnly || (f != null && f.exists() && !f.canWrite()))
		{
			return true;
		}
		return false;
	}

	
	
	/**
	 * The manager is built through its no-argument constructor and given this project, the name,
	 * the message taker and, if not null, the description; for an AbstractManager, modified events
	 * are suppressed during that setup. It is not added to the project, which addManager does.
	 * Returns null when the class cannot be loaded or built or is not a Manager.
	 */
	@Scriptable
	public Manager createManager(String classname, String mgrName, String mgrDesc)
	{
		Manager manager = null;
		try
		{
			Class managerclass = getClass(classname);
			Object obj = managerclass.newInstance();

			if (obj instanceof Manager)
			{
				manager = (Manager) obj;
				if (manager instanceof AbstractManager) {((AbstractManager) manager).setIgnoreModifiedEvents(true); }
	
				manager.setProject(this);
				manager.setName(mgrName);
				manager.setMessageTaker(_messageTaker);
				if (mgrDesc != null)
				{
					manager.setDescription(mgrDesc);
				}

				if (manager instanceof AbstractManager) {((AbstractManager) manager).setIgnoreModifiedEvents(false); }
			}
			else
			{
				System.out.println("createManager: Error - requested class " + classname + "not a Manager\n");
			}
		}
		catch (Exception e)
		{
			System.out.println("createManager: Error - can't load class " + classname + "\n");
			System.out.println("Error  " + e);
			if (Logger.canDebug("ManagerLoading"))
			{
				e.printStackTrace();
			}

			manager = null;
		}

		return manager;
	}
	
	/**
	 * This returns a ManagerProxy for the specified Manager class.  The manager proxy will have no
	 * file set and have no reference to a Manager object.
	 * @param classname The full name of the Manager class.
	 * @param mgrName The name of the Manager
	 * @param mgrDesc THe desctription of the manager
	 * @return
	 */
	@Scriptable
	public ManagerProxy createManagerProxy(String classname, String mgrName, String mgrDesc)
	{
		ManagerProxy proxy = null;
		
		// The proxy is not added to the project here; addManager and addManagerProxy do that.
		proxy = new ManagerProxy(); 
		proxy.setClassName(classname);
		proxy.setName(mgrName);
		proxy.setDescription(mgrDesc);
		proxy.setProject(this);
	
		return proxy;
	}

	@Scriptable
	public int getGmtOffset()
	{
		return _gmtOffset;
	}

	/**
	 * Builds a fixed-offset zone from whole hours with an ID of the form GMT followed by sign and
	 * hh:00: -5 gives "-" and "05", so the ID is GMT-05:00 and the raw offset -5 * 3600000 =
	 * -18000000 ms; 0 gives GMT+00:00.
	 */
	public TimeZone getTimeZone()
	{
		int offset = getGmtOffset();
		Object[] args = new Object[2];
		args[0] = offset < 0 ? "-" : "+";
		int tempOffset = Math.abs(offset);

		// Single-digit hours get a leading zero; two or more digits pass through as an Integer, so
		// 10 gives GMT+10:00.
		args[1] = Integer.toString(tempOffset).length() > 1 ? new Integer(tempOffset) : "0" + tempOffset;

		return new SimpleTimeZone(offset * 60 * 60 * 1000, MessageFormat.format(gmtFormat, args));
	}

	@Scriptable
	public int getUnitSystem()
	{
		return _unitSystemId;
	}

	public void setUnitSystem(int unitSystemId)
	{
		_unitSystemId = unitSystemId;
	}

	/**
	 * The date must not be null.
	 */
	public void setCreationDate(Date date)
	{
		_creationDate = date.getTime();
	}

	/**
	 * A creation date of 0, the value when none was read, comes back as the epoch.
	 */
	@Scriptable
	public Date getCreationDate()
	{
		return new Date(_creationDate);
	}

	/**
	 * Also writes a log entry.
	 */
	public void setCreator(String creator)
	{
		_creator = creator;
		logIt("Created by " + creator, INFO);
	}

	@Scriptable
	public String getCreator()
	{
		return _creator;
	}

	/**
	 * Builds the path, a separator, the name as converted by RMAIO.userNameToFileName, and the
	 * extension. A null path means the project directory and a relative one is placed under it;
	 * the extension gets a leading dot if missing and is not appended twice, so "dss" and ".dss"
	 * give the same result. A null name returns null.
	 */
	@Scriptable
	public String getManagerFileName(String path, String name, String extension)
	{
		if (name == null) { return null; }

		if (path == null)
		{
			path = getProjectDirectory();
		}
		else if (RMAIO.isFullPath(path) == false)
		{
			path = getProjectDirectory() + File.separator + path;
		}

		String filename = path + File.separator + RMAIO.userNameToFileName(name);
		if (extension != null)
		{
			if (extension.startsWith(".") == false)
			{
				extension = "." + extension;
			}
			if (filename.endsWith(extension) == false)
			{
				return filename + extension;
			}
			else
			{
				return filename;
			}
		}
		return filename;
	}

	/**
	 * @return Returns any Managers which are modified.
	 */
	@Scriptable
	public List<Manager> getModifiedManagers()
	{
		// Looks only at managers already loaded; a proxy whose manager was never loaded is neither
		// counted nor loaded.
		List<ManagerProxy> managerProxies = getManagerProxyList();
		int size = managerProxies.size();
		List<Manager> modifiedManagers = new ArrayList<Manager>(size);
		for (int i = 0; i < size; i++)
		{
			ManagerProxy proxy = managerProxies.get(i);
			Manager mgr = proxy.getManager();
			if (mgr != null && mgr.isModified())
			{
				modifiedManagers.add(mgr);
			}
		}
		return modifiedManagers;
	}

	/**
	 * Sends a red message to the taker, or prints to standard output when none is set.
	 */
	@Scriptable
	protected void addErrorMessage(String msg)
	{
		if (_messageTaker != null)
		{
			_messageTaker.addMessage(new Message(msg, Color.RED));
		}
		else
		{
			System.out.println(msg);
		}
	}

	@Scriptable
	protected void addMessage(String msg)
	{
		if (_messageTaker != null)
		{
			_messageTaker.addMessage(new Message(msg));
		}
		else
		{
			System.out.println(msg);
		}
	}

	/**
	 * A listener that names a manager class hears only about proxies of exactly that class name,
	 * while one returning null hears about all; a throwing listener does not stop the rest.
	 */
	protected void fireManagerRemoved(ManagerProxy mgr)
	{
		if ((mgr == null)) { return; }

		EventListener[] listeners = _listenerList.getListeners(ProjectManagerListener.class);

		for (int i = listeners.length - 1; i >= 0; i--)
		{
			ProjectManagerListener listener = (ProjectManagerListener) listeners[i];
			Class cls = listener.getManagerClass();

			try
			{
				if (cls != null)
				{
					if (mgr.getClassName().equals(cls.getName())) 
						 listener.managerDeleted(mgr);
				}
				else
				{
					listener.managerDeleted(mgr);
				}
			}
			catch (Exception e)
			{
				System.out.println("fireManagerRemoved:Exception from listener " + listeners[i] + " Error:" + e);
			}
		}
	}

	/**
	 * Has two modes. Without a tree listener, the default, the proxy goes into every container
	 * that accepts it, or into the container-less list if none does, and ProjectManagerListeners
	 * are not called; with one, only the listeners are notified, filtered by class name as in
	 * fireManagerRemoved.
	 */
	protected void fireManagerAdded(ManagerProxy mgr)
	{
		if (mgr == null) {return;}

		EventListener[] listeners = _listenerList.getListeners(ProjectManagerListener.class);

		if (hasProjectTreeListener() == false)
		{
			List containers = getContainerList();
			boolean added = false;
			for (int i = 0; i < containers.size(); i++)
			{
				ManagerContainer container = (ManagerContainer)containers.get(i);
				if (container.canHoldManager(mgr))
				{
					container.addManager(mgr);
					added = true;
				}
			}
			if (!added)
			{
				_containerLessManagers.add(mgr);
			}

		}
		else
		{

			for (int i = listeners.length - 1; i >= 0; i--)
			{
				ProjectManagerListener listener = (ProjectManagerListener) listeners[i];
				Class cls = listener.getManagerClass();

				try
				{
					if (cls != null)
					{
						if (mgr.getClassName().equals(cls.getName())) 
							 listener.managerAdded(mgr);
					}
					else
					{
						listener.managerAdded(mgr);
					}
				}
				catch (Exception e)
				{
					System.out.println("fireProjectUnlocked:Exception from listener " + listeners[i] + " Error:" + e);
				}

			}
		}

	}

	/**
	 * Same loop shape as the other fire methods; a listener exception is printed and the rest
	 * still run.
	 */
	protected void fireProjectLocked()
	{
		EventListener[] listeners = _listenerList.getListeners(ProjectLockListener.class);

		for (int i = listeners.length - 1; i >= 0; i--)
		{
			try
			{
				((ProjectLockListener) listeners[i]).projectLocked(this);
			}
			catch (Exception e)
			{
				System.out.println("fireProjectLocked:Exception from listener " + listeners[i] + " Error:" + e);

			}
		}
	}

	protected void fireProjectUnlocked()
	{
		EventListener[] listeners = _listenerList.getListeners(ProjectLockListener.class);

		for (int i = listeners.length - 1; i >= 0; i--)
		{
			try
			{
				((ProjectLockListener) listeners[i]).projectUnlocked(this);
			}
			catch (Exception e)
			{
				System.out.println("fireManagerAdded:Exception from listener " + listeners[i] + " Error:" + e);

			}
		}

	}

	/**
	 * if an attached listener knows about the tree, return true
	 * and the project will not add manager tree nodes in this class.
	 * By default, the project lists controls the adding of manager tree nodes.
	 * 
	 * @return false by default
	 */
	protected boolean hasProjectTreeListener()
	{
		// Decides which branch fireManagerAdded takes.
		return false;
	}

	@Scriptable
	public void addManagerListener(ProjectManagerListener listener)
	{
		if (listener == null) { return; }

		_listenerList.add(ProjectManagerListener.class, listener);
	}

	@Scriptable
	public void removeManagerListener(ProjectManagerListener listener)
	{
		if (listener == null) { return; }

		_listenerList.remove(ProjectManagerListener.class, listener);
	}

	/**
	 * 
	 * @param mgr
	 */
	public boolean removeFileOnDelete(Manager mgr)
	{
	
		// Returns true in this class for every manager.
		return true;
	}

	protected void setAllowsManagerAtContainerLevel(boolean allow)
	{
		_allowsManagerAtContainerLevel = allow;
	}

	public boolean allowsManagerAtContainerLevel()
	{
		return _allowsManagerAtContainerLevel;
	}

	public void setShouldShowMaps(boolean visible)
	{
		_shouldShowMaps = visible;
	}

	public boolean shouldShowMaps()
	{
		return _shouldShowMaps;
	}

	/* ********************************************************
	 * FileListener implementation: reloads the project when the project file changes.
	 */

	public void fileChanged(File file)
	{
		// Changes to any file other than this project's own file are ignored; a change to it
		// triggers reloadProjectFile.
		if (file == null) 
			return;
		else if(!file.equals(getProjectFile()))
			return;
		
		System.out.println("fileChanged:project file " + getProjectFile().getAbsolutePath() + " changed");
		reloadProjectFile();

	}
	

	/**
	 * Returns a copy of the alias list.
	 */
	public List getDirectoryAliases()
	{
		List l = new ArrayList(_aliasList.size());
		l.addAll(_aliasList);
		return l;
	}

	/**
	 * Live list, filled by fireManagerAdded.
	 */
	public List<ManagerProxy> getContainerLessManagerProxies()
	{
		return _containerLessManagers;
	}

	@Scriptable
	public boolean shouldSyncMapWindows()
	{
		return _syncMapWindows;
	}

	@Scriptable
	public void setSyncMapWindows(boolean sync)
	{
		_syncMapWindows = sync;
	}

	@Scriptable
	public boolean shouldDrawMapGrids()
	{
		return _drawMapGrids;
	}

	@Scriptable
	public void setDrawMapGrids(boolean drawGrids)
	{
		_drawMapGrids = drawGrids;
	}

	public void setMapBackgroundColor(Color mapBgColor)
	{
		_mapBackground = mapBgColor;
	}

	public Color getMapBackgroundColor()
	{
		return _mapBackground;
	}

	public void layoutCreated(String layoutPath)
	{
	}

	public void layoutDeleted(String layoutPath)
	{
	}

	public void layoutRenamed(String oldLayoutFile, String newPath)
	{
	}

	public boolean isReadingProjectFile()
	{
		return _readingProjectFile;
	}

	/**
	 * Synchronized so concurrent entries cannot interleave in the log file. Each entry opens an
	 * appending writer and closes it again, so nothing stays open between entries. A line is the
	 * timestamp, the level label, the user.name property and the message, joined by hyphens;
	 * nothing is written when the log file or its writer is missing.
	 */
	protected synchronized void logIt(String msg, int type)
	{

		
		if (_projectLogFile == null)
			return;
		BufferedWriter projectLogger = _projectLogFile.getAppendedBufferedWriter();
		if (projectLogger == null)
			return;
		
		if (_logTimeFmt == null)
		{	
			_logTimeFmt = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss-");
			_logDate = new Date();
		}
		
		// Any level outside 0 to 2 is logged as INFO rather than indexing past _logTypes.
		if (type < 0 || type > 2) 
			type = INFO;

		
		_logDate.setTime(System.currentTimeMillis());
		String dt = _logTimeFmt.format(_logDate);
	
		try 
		{
			projectLogger.write(dt + _logTypes[type] + "-" +
					System.getProperty("user.name") + "-" + msg);
			projectLogger.newLine();
		} 
		catch (IOException e) 
		{
			return;
		} 
		finally 
		{
			try 
			{
				projectLogger.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			projectLogger  = null;
		}	
	}

	/**
	 * Uses equals on the proxies.
	 */
	public boolean hasProxy(ManagerProxy proxy)
	{
		return _managerProxyList.contains(proxy);
	}

	// -----------------------------------------------
	// Static Convenience Methods that determine project status.
	public static boolean hasOpenProject()
	{
		// The placeholder does not count as an open project.
		return (_currentProject != null && !_currentProject.isNoProject());
	}

	/**
	 * Consumes the reader up to the first ProjectName line and returns its value; null when there
	 * is none.
	 */
	static public String getProjectName(BufferedReader reader) throws IOException
	{
		if (reader == null) { return null; }

		String line;
		while ((line = reader.readLine()) != null)
		{
			line = line.trim();
			if (line.length() == 0) 
				continue;
		
			String type = RMAIO.getType(line, "=");
			String param = RMAIO.getParam(line, "=");

			if ("ProjectName".equalsIgnoreCase(type))
			{
				return param;
			}
		}
		return null;
	}

	/**
	 * Null arguments are ignored; each class has one file, and a later mapping for the same class
	 * replaces the earlier one. The path is resolved against the workspace when writeProject opens
	 * it.
	 */
	public void addExternalManagerFileMapping(String cls, String file)
	{
		if (cls == null || file == null)
			return;

		_externalMgrFiles .put(cls, file);
	}

	public void removeExternalManagerFileMapping(String cls)
	{
		_externalMgrFiles.remove(cls);
	}

	/**
	 * Delegates to PropertyChangeSupport.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		_changeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		_changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		_changeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		_changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Asks every vetoable listener about an event concerning the current project, or the
	 * placeholder; the first that throws ProjectVetoException stops the rest, and the exception
	 * reaches the caller. With no listeners no event is built and nothing is thrown.
	 */
	public static void didListenerVetoProjectEvent(int projectEventType) throws ProjectVetoException
	{
		VetoableProjectListener[] listeners = _staticListenerList.getListeners(VetoableProjectListener.class);

		VetoableProjectEvent evt = null;
		Project project = Project.getCurrentProject();
		for (int i = listeners.length - 1; i >= 0; i--)
		{
			if (evt == null)
				evt = new VetoableProjectEvent(project,projectEventType);
	
			listeners[i].checkProjectEvent(evt);
		}
	}

	public static void addVetoableProjectListener(VetoableProjectListener listener)
	{
		if (listener != null)
			_staticListenerList.add(VetoableProjectListener.class, listener);
	}
	
	@Scriptable
	public static void removeVetoableProjectListener(VetoableProjectListener pl)
	{
		_staticListenerList.remove(VetoableProjectListener.class, pl);
	}
	
	/**
	 * This is to allow translations to be loaded.
	 * When reading manager entries, the project checks java.util.ServiceLoader services
	 * for ProjectFileManagerTranslation implementations, and checks them
	 * against class types found in the Project File.
	 *
	 */
	public interface ProjectFileManagerTranslation {

		/**
		 * Returning true makes readManagerEntry call translateManagerClass for this class name.
		 */
		boolean canHandleManagerClass(String className);
		/**
		 * A null or empty result leaves the name unchanged and lets the next translator try.
		 */
		String translateManagerClass(String className);
	}
}
