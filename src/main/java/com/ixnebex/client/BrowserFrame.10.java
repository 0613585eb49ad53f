/*
 * Serves as the main desktop window, wiring menu and toolbar actions to map windows, the project
 * tree, compute dialogs and display settings. Actions such as saving, zooming and computing first
 * find the active map schematic or the selected project tree node, then pass the work to dialogs
 * or image writers. Menu check boxes are built on demand by findCheckBoxMenuItem and kept in
 * fields, so setDisplayUnitSystem can only keep the English and SI items in step after the menu
 * configuration loaded through configureMenus has created them. The chosen unit system lives in a
 * static field shared by every frame and is pushed to the units display service. Subclasses narrow
 * the compute scope and the About style by overriding the protected hooks, which return null or
 * false here.
 */
package com.ixnebex.client;
import com.ixnebex.editors.ComputeProgressDialog;
import com.ixnebex.editors.ComputeSelectorDialog;
import com.ixnebex.editors.CustomizeGuiEditor;
import com.ixnebex.editors.MapSchematicDialog;
import com.ixnebex.event.CommandListener;
import com.ixnebex.event.LayoutManagerListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.factories.MenuConfigFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.message.MessageTaker;
import com.ixnebex.model.Computable;
import com.ixnebex.model.Manager;
import com.ixnebex.ui.BrowserToolBar;
import com.ixnebex.ui.ManagerNode;
import com.ixnebex.ui.MemoryMonitorWindow;
import com.ixnebex.ui.OptionsDialog;
import com.ixnebex.util.XMLUtilities;
import hec.lang.annotation.Scriptable;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.appInterface.MapApplicationFrame;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.tree.MutableTreeNode;
import org.jdom.Document;
import org.jdom.Element;

import rma.services.ServiceLookup;
import rma.swing.RmaJFrame;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;
import rma.util.png.PngEncoder;
import rma.util.wmf.WMF;
import rma.util.wmf.WMFGraphics2D;

/**
 *
 * <p>Base class for desktop app Frame classes.</p>
 *
 */
public class BrowserFrame extends RmaJFrame implements MapApplicationFrame,
	CommandListener, MessageTaker, ProjectMapListener, LayoutManagerListener
{
	/// main toolbar instance
	private BrowserToolBar _toolbar;
	/**
	 * The getters below return these groups unchanged, and return null until a group is set.
	 */
	private ToolBarGroup _standardToolBarGroup;
	private ToolBarGroup _clipboardToolBarGroup;
	private ToolBarGroup _mapWindowToolBarGroup;

	/**
	 * findCheckBoxMenuItem compares an incoming action with these fields by equals to decide which
	 * check box field gets the new item; a null field matches no action.
	 */
	private BrowserAction _englishUnitSysAction;
	private BrowserAction _siUnitSysAction;
	private BrowserAction _showStatusAction;
	private BrowserAction _showTreesAction;
	private BrowserAction _showMessagesAction;
	private BrowserAction _toggleViewAction;

	/**
	 * Set by findCheckBoxMenuItem each time it builds an item for the matching action, so each
	 * holds the latest item created; setDisplayUnitSystem leaves the unit items alone while either
	 * of them is null.
	 */
	private JCheckBoxMenuItem _showTreesMenu;
	private JCheckBoxMenuItem _englishUnitSysMenu;
	private JCheckBoxMenuItem _siUnitSysMenu;
	private JCheckBoxMenuItem _showMessagesMenu;
	private JCheckBoxMenuItem _showStatusMenu;
	private JCheckBoxMenuItem _toggleViewsMenu;

  	/**
  	 * Created lazily by the first memoryMonitorAction and reused afterwards.
  	 */
  	private MemoryMonitorWindow _memMonitorFrame;
	/**
	 * setProgress and setProgressVisible assume this bar and the status panel already exist.
	 */
	private JProgressBar _progressBar;

	/**
	 * Static, so one value is shared by all frames; 1 means English and 2 means SI, and
	 * getDisplayUnitSystem turns Integer.MIN_VALUE into 1.
	 */
	public static int _unitSystem;

	private JPanel _statusPanel;

	/**
	 * Built once by managerInfoAction and refreshed on later calls instead of being rebuilt.
	 */
	private ManagerInfoDialog _mgrInfoDialog;

	/**
	 * Tab toggle actions; findCheckBoxMenuItem builds their check box items already selected.
	 */
	private BrowserAction _toggleMapsTabAction;
	private BrowserAction _toggleFilesTabAction;
	private JCheckBoxMenuItem _toggleFilesTabMenu;
	private JCheckBoxMenuItem _toggleMapsTabMenu;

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
		    // The toolkit's screen resolution is passed with the pixel extent to the placeable
		    // header written ahead of the recorded drawing.
		    wmf.writePlaceableWMF(out, 0, 0, d.width, d.height,
	        	Toolkit.getDefaultToolkit().getScreenResolution());
		    out.close();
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
			// PngEncoder encodes the whole image into a byte array in memory, which is then
			// written in a single call.
			PngEncoder pngEncoder = new PngEncoder(bImage);
			byte[] data = pngEncoder.pngEncode();
			out.write(data);
			out.close();
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(this,"There was an error writing the the JPEG file","File Error",JOptionPane.ERROR_MESSAGE);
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
			// ImageIO chooses its writer by the format name "JPG".
			ImageIO.write(bImage,"JPG",out);
			out.close();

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
		// otherwise the selected project tree node is tried.
		List<MapSchematic> mapSchematicList = getMapSchematicList();
		MapSchematic activeSchematic = getActiveMapWindow();
		if (mapSchematicList != null
				&& mapSchematicList.size() != 0 && activeSchematic != null)
		{
			Computable computable = null;
			// The first manager glyph whose map is a Computable wins. If none qualifies,
			// computable stays null, computeRunAction(Computable) returns without doing anything,
			// and the project tree is not consulted.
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
			computeRunAction(computable);
		}
		else
		{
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
		setDisplayUnitSystem(1);
	} // end englishUnitSystemAction()

	/**
	 * Sets the unit sys to SI
	 */
	public void siUnitSystemAction()
	{
		setDisplayUnitSystem(2);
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
			if (unitSystem == 1)
			{
				_siUnitSysMenu.setSelected(false);
				if (!_englishUnitSysMenu.getState())
					_englishUnitSysMenu.setSelected(true);
				unitSysString = _englishUnitSysMenu.getText();
			}
			else if (unitSystem == 2)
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
			_unitSystem = 1;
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
		return loader.load(this, root);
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
	} // end findCheckBoxMenuItem()


} // end class BrowserFrame
