/*
 * The main browser window keeps the project's map windows, manager locks, status line and tree
 * tabs in step. Locking goes through lockManager and unlockManager, which do nothing when file
 * locking is off. Map removal runs a RemoveMapCommand through the CommandManager while lockProject
 * holds the project lock. Map windows are made by createMapSchematic, which loads the project's
 * default maps through resetMaps and places each new window at a cascading offset kept in
 * _lastMapX and _lastMapY. The stream alignment import and export actions look up the map panel,
 * glyphs and managers before opening their dialogs.
 */
package com.ixnebex.client;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.commands.RemoveMapCommand;
import com.ixnebex.event.CommandListener;
import com.ixnebex.event.LayoutManagerListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.factories.NewObjectFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.map.aishape.SelectShapeFile;
import com.ixnebex.message.MessageTaker;
import com.ixnebex.message.MessagesArea;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.ui.AnalysisTab;
import com.ixnebex.ui.AnalysisTree;
import com.ixnebex.ui.ContentTree;
import com.ixnebex.ui.FilesTab;
import com.ixnebex.ui.MapNode;
import com.ixnebex.ui.MapTab;
import com.ixnebex.ui.ProjectTab;
import com.ixnebex.ui.ProjectTree;
import hec.gui.NameDialog;
import hec.io.Identifier;
import hec.lang.annotation.Scriptable;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.stream.ShapeStreamAlignmentDialog;
import hec.map.aishape.stream.StreamAlignmentToShapefile;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.help.CSH;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.tree.MutableTreeNode;
import rma.swing.RmaJFrame;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * This class provides methods for setting/getting Managers, displaying maps
 * and catching events on the desktop.
 */
public class BrowserFrame extends RmaJFrame implements MapApplicationFrame, CommandListener, MessageTaker,
        ProjectMapListener, LayoutManagerListener {
    
    // current desktop
    private BrowserDesktop _desktop;

    /** status line used to display messages */
    private JTextField _statusLine;
    /** project Tabbed Pane */
    private ProjectTab _projectTab;
    /** MapTab in the Project Tab */
    private MapTab _mapTab;
    /** the Analysis Tab in the Browser Window */
    private AnalysisTab _analysisTab;

    private MessagesArea _messagesArea;
        
    // location of the next map window
    private int _lastMapX;
    /**
     * createMapSchematic places each new window at this pair and then moves both coordinates by 20
     * when cascading is enabled.
     */
    private int _lastMapY;

    private FilesTab _filesTab;
    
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
        ObjectChooser chooser = new ObjectChooser(parent, true, mapIds, 7);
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
            	ManagerProxy proxy = (ManagerProxy)streamProxies.get(0);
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
            MapSchematic map = (MapSchematic) maps.get(i);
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
            MapSchematic map = (MapSchematic) maps.get(i);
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
            if(w instanceof MapWindowImpl) {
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
}
