package com.ixnebex.client;

import com.ixnebex.editors.DataEditor;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.ui.AnalysisNode;
import com.ixnebex.ui.AnalysisTree;
import com.ixnebex.ui.BackgroundLabel;
import com.ixnebex.ui.ContentTree;
import com.ixnebex.ui.EditorNode;
import com.ixnebex.ui.ManagerNode;
import com.ixnebex.ui.ProjectTab;
import com.ixnebex.ui.ProjectTree;

import hec.data.Units;
import hec.lang.annotation.Scriptable;
import hec.map.MapObjectInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import javax.help.CSH;
import javax.swing.DesktopManager;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import rma.swing.MDIDesktopPane;

/**
 * The Browser's internal desktop area.
 * Some special local extensions to the MDIDesktopPane class will be needed
 * to support the Browser.  A background image may be set for this component.
 * Dropping a map object into the desktop will create a map window.
 * @see rma.swing.MDIDesktopPane
 */
public class BrowserDesktop extends MDIDesktopPane implements DropTargetListener {

	/**
	 * Horizontal step in pixels between successive frames placed by cascade(JInternalFrame).
	 */
	private static final int XOFFSET = 20;
	private static final int YOFFSET = 20;
	/**
	 * Cascade origin; shared as the reset value, so it must never be mutated, which is why
	 * cascadeLocation copies it.
	 */
	private static final Point START = new Point(5, 5);
	
    private int _unitSystem;
    /**
     * Next location for a cascaded frame; advanced by XOFFSET and YOFFSET after each placement and
     * reset to START when a frame would run off the desktop or the last frame is removed.
     */
    private Point cascadeLocation = new Point(START);
    private BackgroundLabel _backgroundImage;
    private DesktopInternalFrameListener _internalFrameListener;
    /**
     * Listeners attached to every frame added later and to all current frames when registered;
     * order of addition is kept.
     */
    private List<InternalFrameListener> _ifListeners = 
        new ArrayList<InternalFrameListener>();
    private TimeZone _timeZone;
    private boolean _createMapOnDoubleClick = true;
    private LinearGradientPaint _gradientPaint;

    /**
     * Create a new BrowserDesktop
     */
    public BrowserDesktop() {
        // Cascade-on-add is first forced off and then set from the user preference below, so no
        // frame is cascaded before the preference is read.
        cascadeFrameOnAdd = false;
        _backgroundImage = new BackgroundLabel();
        _backgroundImage.setBounds(0, 0, 100, 100);
        // The outline drag mode paints only an outline while a frame is moved.
        setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
        BrowserPreferences bPrefs = 
            Browser.getBrowserFrame().getPreferences();
        Preferences prefs = 
            bPrefs.getNode("GeneralOptions");
        // Defaults to true when the preference node has no stored value.
        boolean b = prefs.getBoolean("CascadeInternalWindows", 
                true);
        String helpFile = ConfigurationManager.getString("desktopHelp");
        if (helpFile != null) {
            CSH.setHelpIDString(this, helpFile);
        }
        setCascadeFrameOnAdd(b);
        _internalFrameListener = new DesktopInternalFrameListener();
        // Registers this desktop as its own drop target; the DropTarget binds itself to the
        // component, so no reference needs to be kept.
        new DropTarget(this, this);
        addListeners();
    }

    protected void addListeners() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click also fires mouseClicked with a count of 1 first, so
                // singleClickAction runs before doubleClickAction on every double click.
                if (e.getClickCount() == 1) {
                    singleClickAction();
                }
                else if (e.getClickCount() == 2) {
                    doubleClickAction();
                }
            }
        });
    }

    protected void singleClickAction() {
    }

    protected void doubleClickAction() {
        if (_createMapOnDoubleClick) {
            // An empty name is passed here, while drop() passes null; both are handed straight to
            // createMapSchematic.
            Browser.getBrowserFrame().createMapSchematic("");
        }
    }

    /**
     * Cascade the frames in the desktop.  Every frame that is not iconified
     * is resized to two thirds of the desktop size before it is placed.
     */
    @Scriptable
    public void cascade() {
    	// Iterated from the end below so the bottom-most frame is placed first and the top-most
    	// ends up furthest down and right.
    	JInternalFrame[] frames = getAllFrames(); //returned in order top most to bottom most
    	
        Dimension frameSize = getSize();
        // Integer division truncates; for example a 1000 x 600 desktop gives 666 x 400 frames.
        int width = frameSize.width * 2 / 3; //2/3 full cascade/overlap
        int height = frameSize.height * 2 / 3; //2/3 full cascade/overlap

        DesktopManager dtManager = getDesktopManager();
    	
        //make sure frames are not maximized
        if(!setFramesNonMaximized(frames)) {
        	return;
        }

        // Every cascade starts again at START regardless of where previous frames were left.
        resetCascade();

    	//first cascade the frames
        for (int ii = frames.length - 1; ii >= 0; ii--) {
            // Iconified frames are skipped and do not advance the cascade position.
            if (!frames[ii].isIcon()) {
                Point p = frames[ii].getLocation();
                if(frames[ii].isMaximum()) {
                	try {
                		frames[ii].setMaximum(false);
                	}
                	catch (PropertyVetoException e) {
                	}
                }
                // Resized at its current location first; cascade(JInternalFrame) then moves it, so
                // the bounds check there uses the new size.
                dtManager.resizeFrame(frames[ii], p.x, p.y, width, height);
                dtManager.endResizingFrame(frames[ii]);
                cascade(frames[ii]);
            }
        }
    }

    /**
     * Places a frame at the cascade position; if it would overflow the desktop bottom or right
     * edge, that axis wraps back to START before the frame is placed, then the position steps by
     * the offsets.
     */
    private void cascade(JInternalFrame jif) {
        jif.setLocation(cascadeLocation);
        Rectangle rect = jif.getBounds();
        boolean outOfBounds = false;
        if (rect.getHeight() + rect.getY() > this.getHeight()) {
            cascadeLocation.y = START.y;
            outOfBounds = true;
        }

        if (rect.getWidth() + rect.getX() > this.getWidth()) {
            cascadeLocation.x = START.x;
            outOfBounds = true;
        }

        if (outOfBounds) {
            jif.setLocation(cascadeLocation);
        }

        // The offset is applied after a wrap too, so the frame after a wrapped one starts at START
        // plus one step.
        cascadeLocation.translate(XOFFSET, YOFFSET);
    }

    private void resetCascade() {
        cascadeLocation.setLocation(START);
    }
    
    
    @Scriptable
    public void tile() {
    	
    	JInternalFrame[] allframes = getAllFrames(); //returned in order top most to bottom most
    	tile(allframes);
    }
    
    /**
     * Lays the given frames out in a grid filling the desktop; null or empty input does nothing.
     */
    public void tile(JInternalFrame... frames) {
    	
    	if(frames == null) return;
    	int count = frames.length;

    	if (count == 0) {
    		return;
    	}

    	// The grid is at least count cells; for example 5 frames give sqrt 2, cols 3, rows 2, and
    	// 10 frames give 3 x 4.
    	int sqrt = (int)Math.sqrt(count);
    	int rows = sqrt;
    	int cols = sqrt;
    	if (rows * cols < count) {
    		cols++;
    		if (rows * cols < count) {
    			rows++;
    		}
    	}

    	Dimension size = getSize();

    	// Integer division, so a few pixels may remain unused at the right and bottom edges.
    	int w = size.width / cols;
    	int h = size.height / rows;
    	int x = 0;
    	int y = 0;

    	DesktopManager dtManager = getDesktopManager();
    	
    	// All frames on the desktop are un-maximized, not only those passed in, since a maximized
    	// frame would cover the grid.
    	JInternalFrame[] allframes = getAllFrames(); //returned in order top most to bottom most
    	 //make sure frames are not maximized
        if(!setFramesNonMaximized(allframes)) {
        	return;
        }

    	for (int r = 0; r < rows; r++) {
    		// The count bound stops the last row when it is only partly filled.
    		for (int c = 0; c < cols && (r * cols + c) < count; c++) {
    			JInternalFrame f = frames[r * cols + c];
    			// Closed frames are still resized; only open iconified frames are restored first.
    			if(!f.isClosed()) {
    				if(f.isIcon()) {
    					try {
    						f.setIcon(false);
    					}
    					catch(PropertyVetoException ex) {
    						
    					}
    				}
    			}
    			dtManager.resizeFrame(f, x, y, w, h);
    			dtManager.endResizingFrame(f);
    			x += w;
    		}
    		y += h; //start a new row
    		x = 0;
    	}
    }

    /**
     * Returns false at the first frame that vetoes leaving maximized state; frames before it stay
     * un-maximized.
     */
    private static boolean setFramesNonMaximized(JInternalFrame[] allframes) {
    	
        for (int i = 0; i < allframes.length; i++) {
        	JInternalFrame f = allframes[i];
        	if(f.isMaximum()){
        		try {
        			f.setMaximum(false);
        		}
        		catch(PropertyVetoException e) {
        			System.out.println("tile:frame " + allframes[i] + 
        					" rejected setMaximum(false) call");
        			return false;
        		}
        	}
        }
        return true;
    }

    /**
     * Check if the given data editor is contained by this desktop.
     * @param editor The data editor
     * @return true if the editor is contained by this desktop
     */
    public boolean containsEditor(DataEditor editor) {
        if (editor == null) {
            return false;
        }

        JInternalFrame[] editors = getAllFrames();
        for (int i = 0; i < editors.length; i++) {
            // Identity comparison; an editor equal to but not the same object as a frame is not
            // found.
            if (editors[i] == editor) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get the background image filename
     * @return The name of the background image file
     */
    public String getBackgroundImageFilename() {
        return _backgroundImage.getImageFile();
    }


    /**
     * Set the background image for the desktop to the specified name
     */
    public void setBackgroundImageFilename(String name) {
        _backgroundImage.setImageFile(name);
    }

    //**********************************************************************
    // DropTargetListener functions

    /**
     * Is the object that was dropped on me going to be accepted?  Accept it iff
     * 1) it contains the ManagerInfo data flavor and, 2) the manager is a MapObjectInterface
     * or the selected node is an EditorNode that has an editor.
     */
    @Override
    public void dragEnter(DropTargetDragEvent e) {
        if (e.isDataFlavorSupported(ManagerInfo.INFO_FLAVOR)) {
            JComponent comp = Browser.getBrowserFrame().getActiveTab();
            Object obj = null;
            MutableTreeNode node = null;
            // Which tree supplies the dragged object depends on the active tab; the dropped
            // Transferable itself is not read during dragEnter.
            if (comp == Browser.getBrowserFrame().getProjectTree()) {
                ProjectTree ptree = Browser.getBrowserFrame().getProjectTree();
                node = ptree.getSelectedNode();
                if (node != null) {
                    obj = ((DefaultMutableTreeNode)node).getUserObject();
                }
            }
            else if (comp == Browser.getBrowserFrame().getAnalysisTab()) {
                AnalysisTree ptree = Browser.getBrowserFrame().getAnalysisTree();
                node = ptree.getSelectedNode();
                if (node != null) {
                    obj = ((AnalysisNode)node).getManager();
                }
            }
            else if (comp instanceof ProjectTab) {
                ProjectTab pt = (ProjectTab)comp;
                Component owner = FocusManager.getCurrentManager().getFocusOwner();
                
                System.out.println("dragEnter:focus owner is " + owner);
                
                // Inside a project tab the tree with keyboard focus decides which selection is
                // used.
                if (owner instanceof ProjectTree) {
	                ProjectTree ptree = (ProjectTree)owner;
	                node = ptree.getSelectedNode();
	                if (node != null) {
	                    obj = ((DefaultMutableTreeNode)node).getUserObject();
	                }
                }
                else if (owner instanceof ContentTree) {
                	ContentTree ctree = (ContentTree)owner;
                    node = ctree.getSelectedNode();
                    if (node instanceof EditorNode) {
                        obj = ((EditorNode)node).getManager();
                    }
                    else if (node != null) {
                        obj = ((DefaultMutableTreeNode)node).getUserObject();
                    }
                }
            }
            else if (comp == Browser.getBrowserFrame().getContentTree()) {
                ContentTree ctree = Browser.getBrowserFrame().getContentTree();
                node = ctree.getSelectedNode();
                if (node instanceof EditorNode) {
                    obj = ((EditorNode)node).getManager();
                }
                else if (node != null) {
                    // A null selection leaves obj null, as in the ContentTree branch above.
                    obj = ((DefaultMutableTreeNode)node).getUserObject();
                }
            }

            if (obj == null) {
                e.rejectDrag();
                return;
            }

            if (obj instanceof ManagerProxy) {
                // Proxies are loaded so the real manager's type can be tested.
                obj = ((ManagerProxy)obj).loadManager();
            }

            if (obj instanceof MapObjectInterface == false) {
                if (obj instanceof Manager) {
                    Manager mgr = (Manager)obj;
                    // A non-map manager is accepted only when the selected node is an EditorNode
                    // that has an editor.
                    if (node instanceof EditorNode) {
                        EditorNode mnode = (EditorNode) node;
                        if (mnode.hasEditor()) {
                            e.acceptDrag(DnDConstants.ACTION_LINK);
                            return;
                        }
                    }
                }

                e.rejectDrag();
                return;
            }

            MapObjectInterface moi = (MapObjectInterface)obj;
            if (moi instanceof MapObjectInterface) {
                e.acceptDrag(DnDConstants.ACTION_LINK);
                return;
            }
        }

        e.rejectDrag();
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }    

    /**
     * A manager was dropped onto this desktop.  A map object is displayed in a
     * new map window; otherwise the editor of the selected manager node is opened.
     */
    @Override
    public void drop(DropTargetDropEvent e) {
        try {

            Transferable tr = e.getTransferable();
            if (!tr.isDataFlavorSupported(ManagerInfo.INFO_FLAVOR)) {
                e.rejectDrop();
                e.dropComplete(false);
                return;
            }
            
            ManagerInfo managerInfo = (ManagerInfo)tr.getTransferData(ManagerInfo.INFO_FLAVOR);
            Manager mgr = managerInfo.getManager();
            Project proj = Browser.getBrowserFrame().getCurrentProject();
            // The manager in the transfer data is mapped back through the current project so the
            // project's own loaded manager is used instead.
            ManagerProxy origProxy = proj.getManagerProxy(mgr);
            if (origProxy == null) {
            	System.out.println("drop:failed to find original ManagerProxy for " + mgr);
                e.rejectDrop();
                e.dropComplete(false);
                return;
            }

            Manager origMgr = origProxy.loadManager();
            if (origMgr == null) {
            	System.out.println("drop:failed to find original manager for " + mgr);
                e.rejectDrop();
                e.dropComplete(false);
                return;
            }
            
            mgr = origMgr;

            if (mgr instanceof MapObjectInterface) {
                MapSchematic map = Browser.getBrowserFrame().createMapSchematic(null);
                Browser.getBrowserFrame().displayManager(mgr, map);
                e.acceptDrop(DnDConstants.ACTION_LINK);
                e.dropComplete(true);
            }
            else {
                // For non-map managers the editor of the selected tree node is opened, not one
                // found from the dropped manager.
                e.acceptDrop(DnDConstants.ACTION_LINK);
                DefaultMutableTreeNode node = Browser.getBrowserFrame().getSelectedTreeNode();
                if (node instanceof ManagerNode) {
                    ManagerNode mnode = (ManagerNode) node;
                    if (mnode.hasEditor()) {
                        mnode.editManager();
                    }
                }
                e.dropComplete(true);
            }
        }
        catch (Exception ex) {
        	// Prints the drop event, not the exception; the stack trace follows.
        	System.out.println("drop:exception:" + e);
        	ex.printStackTrace();
            e.rejectDrop();
            e.dropComplete(false);
        }
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
    }

    /**
     * Add an InternalFrameListener to this desktop.
     * @param ifl The InternalFrameListener to add
     */
    public void addInternalFrameListener(InternalFrameListener ifl) {
        if (ifl == null) {
            return;
        }
        // Added to the list as well as to existing frames so frames added later also receive it.
        _ifListeners.add(ifl);
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; ++i) {
            if (frames[i] != null) {
                frames[i].addInternalFrameListener(ifl);
            }
        }
    }

    /**
     * Remove an InternalFrameListener to this desktop.
     * @param ifl The InternalFrameListener to remove
     */
    public void removeInternalFrameListener(InternalFrameListener ifl) {
        if (ifl == null) {
            return;
        }
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; ++i) {
            if (frames[i] != null) {
                frames[i].removeInternalFrameListener(ifl);
            }
        }
        // Removes only the first occurrence if the same listener was registered twice.
        _ifListeners.remove(ifl);
    }


    /**
     * Add the given internal frame to this desktop.  Aside from adding the frame, this
     * method performs several special actions:
     *
     *		set its frame icon to the first icon image of the browser frame
     *		add my (the desktop) internal frame listener to the component
     *		add all InternalFrameListeners registered with the desktop to this component
     *		if the component is a MapSchematic, enable map actions
     *		if the component is a DataEditor, update its unit system
     */
    @Override
    @Scriptable
    public Component add(JInternalFrame f) {
        Component c = super.add(f);

        List<Image> icons = Browser.getBrowserFrame().getIconImages();
        if (icons != null && icons.size() > 0) {
            Image i = icons.get(0);
            // System property for the frame icon size in pixels; any negative value keeps the
            // image unscaled.
            int size = Integer.getInteger("Desktop.Window.Icon.Size", -1);
            if (size > -1) {
                i = i.getScaledInstance(size, size, Image.SCALE_DEFAULT);
            }
            f.setFrameIcon(new ImageIcon(i));
        }

        f.addInternalFrameListener(_internalFrameListener);
        // Also watched as a component listener so hiding a frame triggers a desktop resize.
        f.addComponentListener(_internalFrameListener);
        for (int i = 0; i < _ifListeners.size(); ++i) {
            f.addInternalFrameListener(_ifListeners.get(i));
        }

        if (f instanceof MapSchematic) {
            List l = getMapSchematicList();
            // The size is checked after super.add, so a count of 1 means this is the first map
            // window.
            if (l.size() == 1) {
                BrowserAction.setHasMapWindow(true);
            }
        }
        
        if (f instanceof DataEditor) {
        	((DataEditor)f).updateUnitSystem(f);
        }
        return c;
    }

    /**
     * Remove a component from this desktop
     * @param c The component to remove
     */
    @Override
    @Scriptable
    public void remove(Component c) {
        if (c instanceof JInternalFrame) {
            JInternalFrame f = (JInternalFrame) c;

            try {
                // Closing first lets the frame fire its close events before it leaves the desktop;
                // a veto is ignored and the frame is removed anyway.
                f.setClosed(true);
            } 
            catch (PropertyVetoException dontHandle) {
            }
        }
        
        super.remove(c);
        
        if (c instanceof MapSchematic) {
            List l = getMapSchematicList();
            // Checked after super.remove, so zero means the last map window is gone.
            if (l.size() == 0) {
                BrowserAction.setHasMapWindow(false);
            }
        }
        
        JInternalFrame[] frames = getAllFrames();
        if(frames == null || frames.length == 0) {
        	// With no frames left the next cascade starts at START again.
        	resetCascade();
        }

        // De-register my listeners
        if (c instanceof JInternalFrame) {
            JInternalFrame f = (JInternalFrame)c;
            f.removeInternalFrameListener(_internalFrameListener);
            f.removeComponentListener(_internalFrameListener);
            for (int i = 0; i < _ifListeners.size(); ++i) {
                f.removeInternalFrameListener(_ifListeners.get(i));
            }
        }
        
    	//If the internal frame is a MapSchematic need to close construction
    	//windows and destroy the built-in map window.
    	if(c instanceof MapSchematic) {
    		MapSchematic ms = (MapSchematic)c;
    		// Done last, after the frame has left the desktop and its listeners are removed.
    		ms.closeWindow();
    		ms.destroyWindow();
    	}
    }

    /**
     * Get a list of open map windows
     */
    @Scriptable 
    public List<MapSchematic> getMapSchematicList() {
        JInternalFrame[] frames = getAllFrames();
        List<MapSchematic> mapFrames = new ArrayList<MapSchematic>();
        for (int i = 0; i < frames.length; ++i) {
            if (frames[i] instanceof MapSchematic) {
                mapFrames.add((MapSchematic)frames[i]);
            }
        }
        
        return mapFrames;
    }
    
    /**
     * Returns a list of open MapWindows.
     */
    @Scriptable 
    public List<MapWindow> getMapWindowList() {
        JInternalFrame[] frames = getAllFrames();
        List<MapWindow> mapFrames = new ArrayList<MapWindow>();
        for (int i = 0; i < frames.length; ++i) {
            if (frames[i] instanceof MapWindow) {
                mapFrames.add((MapWindow)frames[i]);
            }
        }
        
        return mapFrames;
    }

    /**
     * Get the active map window or null if none
     * @return The first active map window
     */
    @Scriptable
    public MapSchematic getActiveMapWindow() {
        List<MapSchematic> maps = getMapSchematicList();
        for (int i = 0; i < maps.size(); ++i) {
            MapSchematic map = maps.get(i);
            if (map.isSelected()) {
                return map;
            }
        }
        
        // With no selected map, a lone visible, non-iconified map that is the only frame counts as
        // active.
        if (maps.size() == 1 && getAllFrames().length == 1) {
            MapSchematic map = maps.get(0);
            if (map.isVisible() && !map.isIcon()) {
                return map;
            }
        }
        
        return null;
    }
    
    /**
     * Get the active internal frame.
     */
    @Scriptable 
    public JInternalFrame getActiveWindow() {
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; ++i) {
            JInternalFrame frame = frames[i];
            if (frame.isSelected()) {
                return frame;
            }
        }
        
        return null;
    }

    /**
     * Set the unit system for all currently opened internal frames
     * that are data editors.  This method is called at each
     * unit system change.  The Browser tracks the unit system,
     * and just calls this method to keep all data editors in sync
     * with the Browser.
     * @param unitSystem The unit system to set
     * @see hec.data.Units
     */
    public void setUnitSystem(int unitSystem) {
        // Invalid values are rejected and leave the stored unit system and editors unchanged.
        if(!Units.isValidUnitsSystem(unitSystem)) {
        	System.out.println("ERROR <BrowserDesktop.setUnitSystem()> : I invalid unit system - " + unitSystem);
        	System.out.println("ERROR <BrowserDesktop.setUnitSystem()> : " +
        			"Valid Unit Systems (2) SI (1) English");
        	return;
        }
        _unitSystem = unitSystem;
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; ++i) {
            JInternalFrame frame = frames[i];
            if ( frame instanceof DataEditor ) {
                DataEditor fr = (DataEditor) frame;
                fr.updateUnitSystem(fr);
            }
        }
    }

    /**
     * Sets the time zone to be used in all currently open DataEditor
     * internal frames.  Called when user changes the time zone from
     * the browser.  This call will cause each open data editor to
     * redraw date/time items using the new time zone. 
     * @param tz The new time zone
     */
    public void setTimeZone(TimeZone tz) {
         // A null zone is stored as is; each editor is only told to update.
         _timeZone = tz;
         JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; ++i) {
            JInternalFrame frame = frames[i];
            if ( frame instanceof DataEditor ) {
                DataEditor fr = (DataEditor) frame;
                fr.updateTimeZone(fr);
            }
        }
    }

    /**
     * Set whether a map should be created on a double click
     * in the desktop
     * @param createMap Whether a map should be created
     */
    public void setCreateMapOnDoubleClick(boolean createMap) {
        _createMapOnDoubleClick = createMap;
    }

    /**
     * Resizes the desktop after frames open, close, activate or hide, deferring via invokeLater so
     * it runs after Swing finishes the current event.
     */
    private class DesktopInternalFrameListener extends ComponentAdapter
    implements InternalFrameListener {

        Runnable _resizeRunner = new ResizeRunner();

        DesktopInternalFrameListener() {}
        
        @Override
        public void internalFrameActivated(InternalFrameEvent e) {
            SwingUtilities.invokeLater(_resizeRunner);
        }
        
        @Override
        public void internalFrameClosed(InternalFrameEvent e) {
            SwingUtilities.invokeLater(_resizeRunner);
            JInternalFrame frame = e.getInternalFrame();

            //get rid of me
            frame.removeInternalFrameListener(this);

            //get rid of extra stuff
            for (int i = 0; i < _ifListeners.size(); ++i) {
                frame.removeInternalFrameListener(_ifListeners.get(i));
            }
        }
        
        @Override
        public void internalFrameClosing(InternalFrameEvent e) {
            SwingUtilities.invokeLater(_resizeRunner);
        }

        @Override
        public void internalFrameDeactivated(InternalFrameEvent e) {
        }

        @Override
        public void internalFrameDeiconified(InternalFrameEvent e) {
        }

        @Override
        public void internalFrameIconified(InternalFrameEvent e) {
        }

        @Override
        public void internalFrameOpened(InternalFrameEvent e) {
            SwingUtilities.invokeLater(_resizeRunner);
        }

        @Override
        public void componentHidden(ComponentEvent e) {
            Component comp = e.getComponent();
            if (comp instanceof JInternalFrame) {
                JInternalFrame frame = (JInternalFrame)comp;
                // Hiding detaches the component listener, so later hide events from this frame are
                // ignored.
                comp.removeComponentListener(this);
                SwingUtilities.invokeLater(_resizeRunner);
            }
        }

            class ResizeRunner implements Runnable {
                @Override
                public void run() {
                    resizeDesktop();
                }
            }
    }

    /**
     * Get list of registered ifListeners.
     */
    public List<InternalFrameListener> getInternalFrameListeners() {
        // The live list is returned; changes by callers affect which listeners are attached to
        // frames added later.
        return _ifListeners;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        // Opt-in through a system property; the gradient paints over what super painted.
        if(Boolean.getBoolean("Desktop.Background.GradientPaint")){
	        // Rebuilt on each paint so it follows the current width and background colour.
	        makeGradientPaint();	        
	        Paint oldPainter = ((Graphics2D)g).getPaint();  
	        ((Graphics2D)g).setPaint(_gradientPaint);  
	        g.fillRect(0,0,getWidth(),getHeight());  
	        ((Graphics2D)g).setPaint(oldPainter);
        }
    }
    
    protected void makeGradientPaint(){
        // Create a Paint instance  
        // (a LinearGradientPaint in this case).  
       
    	Point2D start = new Point2D.Float(0, 0);  
	    // Horizontal gradient from the background colour at the left edge to gray at the right.
	    Point2D end = new Point2D.Float(getWidth(), 0);  
	    float[] dist = { 0.0f, 1.0f };  
	    Color background = getBackground();
		Color[] colors = {background, Color.GRAY}; 
	    _gradientPaint =  
	    new LinearGradientPaint(  
	    start, 
	    end, 
	    dist, 
	    colors, 
	    MultipleGradientPaint.CycleMethod.NO_CYCLE);  
    }
}
