package com.ixnebex.client;

import com.ixnebex.editors.DataEditor;
import com.ixnebex.editors.ProjectEditor;
import com.ixnebex.factories.MapPanelFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.map.DrawPropMapGlyph2;
import com.ixnebex.map.MapContainer;
import com.ixnebex.map.MapToolsGlyph;
import com.ixnebex.map.event.MapContainerEvent;
import com.ixnebex.map.event.MapContainerListener;
import com.ixnebex.message.Message;
import com.ixnebex.model.AnalysisGroup;
import com.ixnebex.model.AnalysisItem;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.ui.ProjectTree;
import com.ixnebex.ui.RmaMapPanel;
import com.ixnebex.util.XMLUtilities;
import com.thoughtworks.xstream.XStream;

import hec.event.MapGlyphListener;
import hec.lang.annotation.Scriptable;
import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapGlyphFactory;
import hec.map.MapIdentifier;
import hec.map.MapMouseAdapter;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapPosition;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.model.UserInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.util.PrintUtilities;
import rma.util.RMAIO;

/**
 * A map schematic window for viewing and editing project data 
 */
public class MapSchematic extends ProjectEditor 
	implements MapGlyphListener, MapWindow, Observer, UserInterface,
	PropertyChangeListener, MapContainerListener {

	private RmaMapPanel _mapPanel;
	private Runnable _paintRunner;
	protected String _baseTitle;
	protected boolean _listenersAdded;
	
    private static EventListenerList _staticListeners = new EventListenerList();
	private LocalRect _zoomRect;
	protected boolean _addingMaps;
	// AnalysisGroup
	protected AnalysisGroup _analysisGroup;
	private JButton _detachButton;
	private MapDropHandler _dropListener;
	private MapWindowCompatibilityChecker _mapCompatibilityChecker;
	private MapWindowImpl _mapWindow;
	private boolean _shouldDetachOnVisible;
	private Element _mapWindowNode;
	private Observer _syncObserver;
	private boolean _syncWithOtherMaps = true;
	// Flag used to determine if InternalFrameListeners have been added
	private boolean _frameListenersAdded;
	private boolean _detached;		
	
	Logger logger = Logger.getLogger(MapSchematic.class.getName());
	
	// Constructor
	public MapSchematic(String title) {
		buildControls(title);
		Image image = Browser.getBrowserFrame().getIconImage();
		setToolTipText(" ");
		if(image != null) {
			Icon icon = new ImageIcon(image);
			setFrameIcon(icon);
		}
		
		// Build a Runnable repaint instance
		_paintRunner = new Runnable() {
			public synchronized void run() {
				if(!isVisible()) {
					return;
				}

				_mapPanel.paintMap();
				logger.log(Level.FINE,getTitle() + ".PaintRunner.run:paintMap");
				MapSchematic.this.revalidate();
				
				Browser.getBrowserFrame().invalidate();
				Browser.getBrowserFrame().validate();
				Browser.getBrowserFrame().repaint();
			}			
		};

		_mapPanel.addMapGlyphListener(this);
		
		_dropListener = createDropListener();
		new DropTarget(this, _dropListener);
		_mapCompatibilityChecker = createMapCompatibilityChecker(this);
		
		addInternalFrameListeners();
		
		// Add the project tree as InternalFrameListener
		ProjectTree tree = Browser.getBrowserFrame().getProjectTree();
		if(tree != null) {
			addInternalFrameListener(tree);
		}
		
		String helpFile = ConfigurationManager.getString("mapSchematicHelp", "map_schematic_htm");
		CSH.setHelpIDString(this, helpFile);

		_analysisGroup = createDefaultAnalysisGroup();
		synchronizeMapWindows();

		if(Boolean.getBoolean("Maps.AllowIconification")) {
			setIconifiable(true);
		}
	}

	protected void addInternalFrameListeners() {
		if(!_frameListenersAdded) {

		    // Add InternalFrameListener to check if save manager is required
		    addInternalFrameListener(new CheckSaveManagerChangesListener());

		    // Add static InternalFrameListeners
		    addStaticInternalFrameListeners();

		    // Add the map tab updater as InternalFrameListener
			addInternalFrameListener(CreateMapTabUpdater());

			_frameListenersAdded = true;
		}
	}
	
	/**
	 * Create a new MapTabUpdater 
	 * @return the instance
	 */
	protected InternalFrameListener CreateMapTabUpdater() {
		return new MapTabUpdater();
	}

	/**
	 * Create a new MapWindowCompatibilityChecker
	 * @param map the map to check compatibility for
	 * @return the instance
	 */
	protected MapWindowCompatibilityChecker createMapCompatibilityChecker(MapWindow map) {
		return new MapWindowCompatibilityChecker(map);
	}

	/**
	 * Create a new MapDropHandler 
	 * @return the instance
	 */
	protected MapDropHandler createDropListener() {
		return new MapDropHandler(this);
	}

	// Add component listeners
	protected void addListeners() {
		// Add a ComponentListener to add listen for component resizes
		if(_listenersAdded) {
			return;
		}

		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				getMapPanel().viewport().setSize(getViewportSize());
				getMapPanel().resetScrollbars();
			}	
			
			public void componentShown(ComponentEvent e) {
				getMapPanel().viewport().setSize(getViewportSize());
				getMapPanel().resetScrollbars();
			}
		});
		
		// Add a PropertyChange listener which handles maximize operations
		addPropertyChangeListener("maximum", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if(_paintRunner != null) {
					EventQueue.invokeLater(_paintRunner);
				}
			}
		});   
		
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(InternalFrameEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						getMapPanel().viewport().setSize(getViewportSize());
						getMapPanel().resetScrollbars();
					}
				});
				
			}	
			
			public void internalFrameDeiconified(InternalFrameEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						getMapPanel().viewport().setSize(getViewportSize());
						getMapPanel().resetScrollbars();
					}
				});
			}

			public void internalFrameClosing(InternalFrameEvent e) {
				closeWindow();
			}

			public void internalFrameClosed(InternalFrameEvent e) {
			}
		});
		
		KeyStroke key = BrowserI18n.getI18n("RefreshKey").getKeyStroke();
		if(key != null) {
			Action filterAction = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					paintMap();
				}
			};
			getActionMap().put("refresh", filterAction);
			getInputMap().put(key, "refresh");
		}
		
		if(_detachButton != null) {
			_detachButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					detachMapAction();
				}
			});
		}

		_listenersAdded = true;
	}	
	
	@Scriptable		
	protected void closeWindow() {
		removeObserverFromManagers();
		closeGlyphs();
	}

	/**
	 * Build the control and contents of the map schematic 
	 * @param title if not null, the title of the map schematic.
	 */
	protected void buildControls(String title) {
		getContentPane().setLayout(new GridBagLayout());

		_mapPanel = createMapPanel();
		
		// Set draw grids and background color flags based
		// on user settings
		boolean drawGrids = Project.getCurrentProject().shouldDrawMapGrids();
		_mapPanel.viewport().setDrawGrids(drawGrids);
		Color color = Project.getCurrentProject().getMapBackgroundColor();
		_mapPanel.viewport().setBackgroundColor(color);
		
		if(ConfigurationManager.getBoolean("DetachableMapWindows")) {
			ImageIcon icon = RmaImage.getImageIcon("Images/detachWindow.gif");
			_detachButton = new JButton(icon);
			_detachButton.setMargin(RmaInsets.INSETS0000);
		}

		reAddMapPanel();
		
		if(title == null) {
			setTitle(getDefaultTitle());
		}
		else {
			setTitle(title);
		}
	}

	/**
	 * Add the map panel (and the detach button, if any) to the content pane
	 */
	public void reAddMapPanel() {
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.insets(0,0,0,0);
		getContentPane().add(_mapPanel, gbc);

		if(_detachButton != null) {
			Component[] comp = _mapPanel.getViewportPanel().getComponents();
			for(int i=0; i<comp.length; i++) {
				if(comp[i] instanceof JButton) {
					_mapPanel.getViewportPanel().remove(i);
					break;
				}
			}
			
			gbc.gridx = 2;
			gbc.gridy = 2;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(1,1,1,1);

			_mapPanel.getViewportPanel().add(_detachButton, gbc);
		}
		
		if(getParent() == null) {
			final DataEditor thisEditor = this;
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					Browser.getBrowserFrame().addEditorToDesktop(thisEditor, getLayer());
				}
			});
		}
		_mapWindow = null;
		_detached = false;
	}

	/**
	 * Create the RmaMapPanel for this map schematic
	 * @return the panel
	 */
	protected RmaMapPanel createMapPanel() {
		RmaMapPanel panel = MapPanelFactory.createMapPanel();
		panel.setUserInterface(this);
		
		return panel;
	}
	
	/**
	 * Load the map schematic PENDING
	 * @return true if loaded successfully
	 */
	public boolean load() {
		return false;
	}
	
	/**
	 * Cut PENDING 
	 */
	public void cut() {
		System.out.println("MapSchematic.cut: TODO Implement me");
	}

	/**
	 * Copy PENDING
	 */
	public void copy() {
		System.out.println("MapSchematic.copy: TODO Implement me");
	}
	
	/**
	 * Paste PENDING
	 */	
	public void paste() {
		System.out.println("MapSchematic.paste: TODO Implement me");
	}
	
	/**
	 * Undo PENDING
	 */	
	public void undo() {
		System.out.println("MapSchematic.undo: TODO Implement me");
	}
	
	/**
	 * Redo PENDING
	 */	
	public void redo() {
		System.out.println("MapSchematic.redo: TODO Implement me");
	}

	/**
	 * Print the map schematic's viewport.
	 */		
	@Scriptable		
	public void print() {
		PrintUtilities.printComponent(getMapPanel().viewport());
	}
	
	/**
	 * @return the MapPanel 
	 */
	@Scriptable		
	public MapPanel getMapPanel() {
		return _mapPanel;
	}

	/**
	 * Add a list of map instances to the schematic 
	 * @param maps - the maps to be added
	 */	
	@Scriptable
	public void addMaps(List maps) {
		try {
			_mapPanel.addMaps(maps);
		} catch (IOException ioe) {
			System.out.println("addMaps:IOException adding maps " + ioe);
			JOptionPane.showMessageDialog(this, "Error adding maps: " + ioe.getMessage(),
				"Add Maps", JOptionPane.ERROR_MESSAGE);
		}
		// Update the map tools
		Browser.getBrowserFrame().updateActiveNodes(this);
	}

	/**
	 * Add a map to the schematic 
	 * @param map - the map to add to the schematic
	 */
	@Scriptable
	public boolean addMap(MapObjectInterface map) {
		return addMap(map, true, false);
	}

	/**
	 * Append a map to the bottom of the map stack 
	 * @param map - the map to append to the schematic
	 */
	public boolean appendMap(MapObjectInterface map) {
		return addMap(map, true, true);
	}

	/**
	 * Add a map to the schematic maintaining a specified order in the map stack
	 * @param map - the map to add
	 * @param fireEvent - the indicator of fireEvent method
	 * @param toBottom - true if the map is to be pushed to the bottom of the stack 
	 */
	private boolean addMap(MapObjectInterface map, boolean fireEvent, boolean toBottom) {
		if(getMapPanel().addMap(map, fireEvent, toBottom)) {
			// Display a message in the Message window
			BrowserFrame frame = Browser.getBrowserFrame();
			Object[] args = {map.getName(), getTitle()};
			frame.addMessage(BrowserI18n.getI18n("Browser.MapAddedToMessage").format(args));
			
			// Update the map tools
			if(fireEvent) {
				frame.updateActiveNodes(this);
			}
			
			return true;
		}
		return false;
	}

	/**
	 * Remove a specified map from the schematic 
	 * @param map - the map to remove 
	 */	
	@Scriptable
	public void removeMap(MapObjectInterface map) {
		// Remove the map from the schematic
		if(getMapPanel().removeMap(map)) {
			// Display a message in the Message window
			BrowserFrame frame = Browser.getBrowserFrame();
			Object[] args = {map.getName(), getTitle()};
			frame.addMessage(BrowserI18n.getI18n("Browser.MapRemovedFromMessage").format(args));
			
			// Update the map tools
			frame.updateActiveNodes(this);
		}
	}

	/**
	 * Repaint the current map schematic 
	 */	
	@Scriptable
	public void paintMap() {
		_mapPanel.paintMap();
	}
	
	/**
	 * @return the default map schematic title 
	 */
	public static String getDefaultTitle() {
		return BrowserI18n.getI18n("BrowserFrame.MapSchematic").getText();
	}
	
	public String toString() {
		return getTitle();
	}

	/**
	 * Set the base title of the map schematic 
	 * @param baseTitle - title of the map schematic
	 */
	@Scriptable
	public void setTitle(String baseTitle) {
		_baseTitle = baseTitle;
		if(useDefaultTitle()) {
			updateTitle();
		}
		else {
			super.setTitle(baseTitle);
		}
	}
	
	protected boolean useDefaultTitle() {
		// Map Compare windows, etc. might want to override this method and
		// have a different title.
		return true;
	}
	
	/* (non-Javadoc)
	 * @see hec.event.MapGlyphListener#mapGlyphsChanged()
	 */
	public void mapGlyphsChanged() {
		updateTitle();
	}
	
	/**
	 *  could be overriden by any derived classes.
	 */	
	protected void updateTitle() {
		if(!useDefaultTitle()) {
			return;
		}
		
		StringBuffer buf = new StringBuffer();
		List managers = _mapPanel.managerGlyphList();
		if(_baseTitle != null && managers.size() == 0) {
			buf.append(_baseTitle);
			buf.append(" ");
		}
		
		int maxManagerCnt = getManagerTitleCount();
		// Create the window title by concatenating with the manager names
		// (if any) that are being displayed 
		for(int i=managers.size()-1; i>=0; i--) {
			MapGlyph glyph = (MapGlyph)managers.get(i);
			if(glyph != null) {
				buf.append(glyph.getName());
				if(i > 0) {
					buf.append(", ");
				}
				if(--maxManagerCnt == 0) {
					break;
				}
			}
		}
		String title = buf.toString();
		if(title.endsWith(", ")) {
			title = title.substring(0, title.length()-2);
		}
		super.setTitle(title);
	}
	
	protected int getManagerTitleCount() {
		// Specify the number of managers to display in the window title 
		// Returning -1 means display all manager names.
		return -1;
	}
	
	@Scriptable
	public boolean isManagerCompatible(Manager mgr, List dependentManagers) {
		return getMapCompatibilityChecker().isManagerCompatible(mgr, dependentManagers);
	}
	
	protected MapWindowCompatibilityChecker getMapCompatibilityChecker() {
		if(_mapCompatibilityChecker == null) {
			_mapCompatibilityChecker = createMapCompatibilityChecker(this);
		}
		return _mapCompatibilityChecker;
	}

	@Scriptable
	public boolean isManagerCompatible(MapObjectInterface mgr) {
		return getMapCompatibilityChecker().isManagerCompatible(mgr);
	}
	
	/**
	 * Remove the first other manager map displayed with the same glyph class as the given manager
	 */
	public void cleanGlyphs(Manager mgr) {
		if(!(mgr instanceof MapObjectInterface)) {
			return;
		}
		
		Class mapGlyphClass = MapGlyphFactory.getGlyphClassFor((MapObjectInterface)mgr);
		if(mapGlyphClass != null) {
			List existingManagers = getMapPanel().managerGlyphList();
			for(int i=0; i<existingManagers.size(); i++) {
				MapGlyph glyph = (MapGlyph)existingManagers.get(i);
				if(glyph != null && glyph.getClass().equals(mapGlyphClass) && 
					glyph.getMap() != mgr) {
					getMapPanel().removeManagerMap(glyph.getMap());
					return;
				}
			}
		}
	}

	@Scriptable
	public boolean containsMapObject(MapObjectInterface map) {
		List existingMaps = getMapPanel().cloneCombinedGlyphList();
		for(int i=0; i<existingMaps.size(); i++) {
			MapGlyph glyph = (MapGlyph)existingMaps.get(i);
			if(glyph.getMap() == map) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method adds a manager to the map window, which will 
	 * cause any associated maps to be displayed.
	 */
	@Scriptable		
	public boolean addManagerMap(MapObjectInterface map) {
		_addingMaps = true;
		try {
			return addManagerMap(map, true);
		}
		finally {
			_addingMaps = false;
			BrowserFrame frame = Browser.getBrowserFrame();
			frame.updateActiveNodes(this);
		}
	}
	
	/**
	 * Add a map modeled by an artifact manager to the schematic.
	 * Once added, any maps associated with this manager will be displayed  
	 * @param map the map
	 * @param fireEvent - the indicator of fireEvent method
	 * @return true if the map was successfully added to the schematic, 
	 * 		false otherwise.
	 */
	@Scriptable		
	public boolean addManagerMap(MapObjectInterface map, boolean fireEvent) {
		if(map == null) {
			return false;
		}
		// An incompatible manager is turned away before a container changes the window's maps,
		// location or size.
		if(map instanceof Manager && !isManagerCompatible((Manager)map, ((Manager)map).getDependentManagers())) {
			return false;
		}
		
		if(map instanceof MapContainer) {
			MapContainer container = (MapContainer)map;
			// If the MapContainer has not set the maps itself, 
			// clear the existing maps before adding its maps
			List maps = container.getMapsList();
			if(maps != null && maps.size() > 0 && !container.hasMapsSet()) {
				getMapPanel().removeMaps();
			}
			addMaps(maps);

			Point pt = container.getMapWindowLocation();
			if(pt != null) {
				setLocation(pt);
			}
			Dimension d = container.getMapWindowSize();
			if(d != null) {
				setSize(d);
			}
			
			paintMap();
			getMapPanel().waitforPaintComplete();
			
			final WorldRect view = container.getViewRect();
			container.addMapContainerListener(this);
			if(view != null && view.isValid()) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						if(view != null && view.isValid()) {
							MapScale scale = getMapPanel().scale();
							LocalRect lr = scale.wr2lr(view);
							getMapPanel().zoomIn(lr); 
						}
					}
				});
			}
		}
		
		if(map instanceof Manager) {
			Manager mgr = (Manager)map;
			List depMgrs = mgr.getDependentManagers();
			Project proj = mgr.getProject();
			// Add any dependent Managers which are compatible and not already displayed
			if(depMgrs != null) {
				for(int i=0; i<depMgrs.size(); i++) {
					Object obj = depMgrs.get(i);
					if(obj instanceof MapObjectInterface) {
						MapObjectInterface moi = (MapObjectInterface)obj;
						moi = (MapObjectInterface)proj.getManager(moi.getName(), moi.getClass());
						// If the MapObject exists among the Projects Managers and is not
						// currently being displayed in this window, then call addManagerMap
						// to add it
						if(moi != null && !containsMapObject(moi)) {
							addManagerMap(moi, false);
						}
					}	
				}
			}
		}
		Object[] args = {map.getName(), getTitle()};

		if(getMapPanel().addManagerMap(map, fireEvent)) {
			// Display a message in the Message window
			BrowserFrame frame = Browser.getBrowserFrame();
			frame.addMessage(BrowserI18n.getI18n("MapSchematic.ManagerAddedMsg").format(args));

			// Add MapMouseHandlers to associated MapGlyph
			addMapMouseHandlers(map);

			// Add this MapSchematic as an Observer of the manager in order to
			// receive update events
			if(map instanceof Manager) {
				((Manager)map).addObserver(this);
			}
		}
		return true;
	}	
	
	/* (non-Javadoc)
	 * @see com.ixnebex.client.MapWindow#isAddingMaps()
	 */
	public boolean isAddingMaps() {
		return _addingMaps;
	}
	
	/**
	 * Remove all of the maps associated with any artifact managers currently displayed
	 */
	@Scriptable		
	public void removeAllManagerMaps() {
		List mgrGlyphs = getMapPanel().managerGlyphList();
		for(int i=mgrGlyphs.size()-1; i>=0; i--) {
			MapGlyph glyph = (MapGlyph)mgrGlyphs.get(i);
			removeManagerMap(glyph.getMap(), false);
		}
		BrowserFrame frame = Browser.getBrowserFrame();
		frame.updateActiveNodes(this);
	}

	/**
	 * Remove a Manager map from the current schematic
	 * @param map the map
	 */
	@Scriptable		
	public void removeManagerMap(MapObjectInterface map) {
		removeManagerMap(map, true);
	}	
	
	/**
	 * Remove a specified map from the schematic 
	 * @param map - the map to remove
	 * @param updateTrees - true to update the active nodes in the browser
	 */	
	protected void removeManagerMap(MapObjectInterface map, boolean updateTrees) {
		if(map != null) {
			// Remove MapMouseHandlers from associated MapGlyph
			if(map instanceof Manager) {
				Manager mgr = (Manager)map;
				if(mgr instanceof MapObjectInterface) {
					removeMapMouseHandlers((MapObjectInterface)mgr);
				}
				// Remove this MapSchematic as an Observer of the manager 
				mgr.deleteObserver(this);
			}
			if(map instanceof MapContainer) {
				((MapContainer)map).removeMapContainerListener(this);
			}
			getMapPanel().removeManagerMap(map);
			
			if(updateTrees) {
				BrowserFrame frame = Browser.getBrowserFrame();
				frame.updateActiveNodes(this);
			}
		}
	}
	
	/**
	 * Remove MapMouseHandlers from associated MapGlyph
	 * @param mgr - the map for which the mouse handlers needs to be removed
	 */
	protected void removeMapMouseHandlers(MapObjectInterface mgr) {
		MapGlyph glyph = getMapPanel().findGlyphForMapObject(mgr);
		if(glyph instanceof MapToolsGlyph) {
			((MapToolsGlyph)glyph).removeMapMouseHandlers(this);
		}
	}

	/**
	 * Add MapMouseHandlers to associated MapGlyph
	 * @param mgr - the map for which the mouse handlers needs to be added
	 */
	protected void addMapMouseHandlers(MapObjectInterface mgr) {
		MapGlyph glyph = getMapPanel().findGlyphForMapObject(mgr);
		if(glyph instanceof MapToolsGlyph) {
			((MapToolsGlyph)glyph).addMapMouseHandlers(this);
		}
	}

	/** 
	 * Remove all maps from map schematic and paint it.
	 */
	@Scriptable		
	public void removeAllMaps() {
		removeObserverFromManagers();
		getMapPanel().removeAllMaps();
		
		// O.K. hack to update map tools.
		Browser.getBrowserFrame().updateActiveNodes(this);
	}

	public void dragExit(DropTargetEvent dte) {
	}
	
	/**
	 * Make the window visible or disappear.
	 */	
	@Scriptable		
	public void setVisible(boolean visible) {
	    // Don't show this frame while its detached map window is visible
	    if(_mapWindow != null && _mapWindow.isVisible()) {
	        if(visible) {
	            return;
	        }
	    }
	    if(visible) {
			addInternalFrameListeners();
		}
		super.setVisible(visible);
		if(visible) {
			addListeners();
			if(_shouldDetachOnVisible) {
				detachMapAction();
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						XMLUtilities.setWindowSizeAndLocation(_mapWindowNode, getMapWindow());		
						// Clear out map window node to prevent it from
						// being reloaded during further loadState calls.
						_mapWindowNode = null;
					}
				});
				_shouldDetachOnVisible = false;
			}
		}
	}	
	
	/**
	 * Save the current state of the map schematic in an Element node of the project file
	 * @param node - the Element node associated with the map schematic 
	 */	
	public void saveState(Element node) {
		super.saveState(node);
		List mgrglyphs = getMapPanel().managerGlyphList();
		
		// Save title attributes in an Element node
		saveTitleState(node);

		// Save attributes for all manager glyphs in separate Element nodes
		int idx = 0;
		saveManagerGlyphs(node);
		
		if(!_syncWithOtherMaps) {
			node.setAttribute("SyncWithMaps", "false");
		}
		
		// Loop over all map glyphs, background maps included, and save if they are not Manager maps
		List glyphs = new ArrayList(getMapPanel().backGroundGlyphList());
		glyphs.addAll(getMapPanel().glyphList());
		List combinedGlyphList = getMapPanel().cloneCombinedGlyphList();
		idx = 0;
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		for(int i=0; i<glyphs.size(); i++) {
			MapGlyph glyph = (MapGlyph)glyphs.get(i);
			MapObjectInterface moi = glyph.getMap();

			// Save glyph attributes only if they are
			// not a map manager (These where saved above)
			if(!isContainedMap(moi, mgrglyphs)) {
				Element managerNode = new Element("Map" + idx++);

				MapIdentifier mapid = moi.getMapIdentifier();
				if(mapid != null) {
					String path = mapid.getPath();
					if(path != null) {

						managerNode.setAttribute("MapPath", proj.getRelativePath(path));
					}
				}
				boolean shown = glyph.isShown();
				managerNode.setAttribute("Visible", Boolean.toString(shown));
				int index = combinedGlyphList.indexOf(glyph);
				managerNode.setAttribute("MapIndex", Integer.valueOf(index).toString());

				node.addContent(managerNode);
			}
		}			
		
		// Save the MapMouseAdapter class name
		MapMouseAdapter mma = getMapPanel().getMapMouseAdapter();
		if(mma != null) { 
			node.setAttribute("MapMouseAdapter", mma.getClass().getName());
		}
		
		node.setAttribute("MapCount", String.valueOf(idx));
		MapScale scale = getMapPanel().scale();
		WorldPt pt = scale.getOrigin();
		
		// Get the top left corner of the map windows viewRect
		scale.getViewRect();

		Element viewNode = new Element("ViewRect");
		XMLUtilities.saveWorldPt(viewNode, pt);
		node.addContent(viewNode);
		viewNode.setAttribute("zoom", String.valueOf(scale.getZoom()));
		node.setAttribute("DrawGrids", String.valueOf(getMapPanel().viewport().getDrawGrids()));
		// Save the map background color	
		node.setAttribute("Background", RMAIO.color2String(getMapPanel().viewport().getBackgroundColor()));

		// Save AnalysisGroup if defined
		if(_analysisGroup != null) {
			node.setAttribute("AnalysisGroup", _analysisGroup.getName());
		}
		
		if(_mapWindow != null && _mapWindow.isVisible()) {
			Element mapWindowNode = new Element("MapWindow");
			node.addContent(mapWindowNode);
			XMLUtilities.saveWindowSizeAndLocation(mapWindowNode, _mapWindow);	
		}
	}
	
	/**
	 * Save the title attributes in an Element node
	 * @param node - the Element node
	 */
	protected void saveTitleState(Element node) {
		node.setAttribute("title", getTitle());
	}	

	/**
	 * Save all the manager glyphs in the map schematic as a list of Element nodes
	 * @param parent Element node as parent 
	 */	
	protected void saveManagerGlyphs(Element parent) {
		List mgrglyphs = getMapPanel().managerGlyphList();
		int idx = 0;
		List combinedGlyphList = getMapPanel().cloneCombinedGlyphList();
		for(int i=0; i<mgrglyphs.size(); i++) {
			MapGlyph glyph = (MapGlyph)mgrglyphs.get(i);
			MapObjectInterface moi = glyph.getMap();
			Element managerNode = new Element("Manager" + idx++);
			managerNode.setAttribute("ManagerName", moi.getName());
			managerNode.setAttribute("ManagerClass", moi.getClass().getName());
			parent.addContent(managerNode);
			if(glyph instanceof DrawPropMapGlyph2) {
				saveGlyphDrawingProperties(managerNode, (DrawPropMapGlyph2)glyph);
			}
			int index = combinedGlyphList.indexOf(glyph);
			managerNode.setAttribute("MapIndex", Integer.valueOf(index).toString());
			
			boolean dependantManager = isDependentManager(moi, mgrglyphs);
			managerNode.setAttribute("IsDependantManager", Boolean.toString(dependantManager));
			boolean shown = glyph.isShown();
			managerNode.setAttribute("Visible", Boolean.toString(shown));
		}
		parent.setAttribute("ManagerCount", String.valueOf(idx));
	}

	private boolean saveGlyphDrawingProperties(Element managerNode, DrawPropMapGlyph2 dglyph) {
		Map map = dglyph.getLayoutDrawingProperties();
		if(map != null && map.size() > 0) {
			XStream xstream = new XStream();
			String xmlString = xstream.toXML(map);
			SAXBuilder builder = new SAXBuilder();
			try {
				Document doc = builder.build(new StringReader(xmlString));
				Element drawProp = (Element)doc.getRootElement().clone();
				Element root = new Element("DrawingProperties");
				root.addContent(drawProp);
				managerNode.addContent(root);
				return true;
			}
			catch(JDOMException e) {
				System.out.println("saveGlyphDrawingProperties:JDOMException " + e);
			}
			catch(IOException e) {
				System.out.println("saveGlyphDrawingProperties:IOException " + e);
			}
			return false;
		}
		return true;
	}
	
	private boolean isDependentManager(MapObjectInterface mgr, List mgrGlyphs) {
		for(int i=0; i<mgrGlyphs.size(); i++) {
			MapGlyph glyph = (MapGlyph)mgrGlyphs.get(i);
			MapObjectInterface moi = glyph.getMap();
			if(moi instanceof Manager) {
				Manager manager = (Manager)moi;
				List depMgrs = manager.getDependentManagers();
				if(depMgrs != null && depMgrs.contains(mgr)) {
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean isContainedMap(MapObjectInterface moi, List mgrGlyphs) {
		for(int i=0; i<mgrGlyphs.size(); i++) {
			MapGlyph glyph = (MapGlyph)mgrGlyphs.get(i);
			if(glyph != null) {
				MapObjectInterface mgrMoi = glyph.getMap();
				if(mgrMoi instanceof MapContainer) {
					MapContainer mc = (MapContainer)mgrMoi;
					List maps = mc.getMapsList();
					if(maps != null && maps.contains(moi)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Load the state of the map schematic from the Element node
	 * @param elem - the Element node containing attributes needed 
	 * 		to reconstruct the map schematic
	 */
	public void loadState(Element elem) {
		super.loadState(elem);
		getMapPanel().updateExtents();

		// Retrieve the manager count
		int mgrCnt = 0, mapCnt = 0;
		try {
			Attribute attr = elem.getAttribute("ManagerCount");
			if(attr != null) {
				mgrCnt = attr.getIntValue();
			}
		}
		catch(DataConversionException e) {
			System.out.println("loadState:DataConversionException occurred getting ManagerCount " + e);
		}
		// Retrieve the map count
		try {
			Attribute attr = elem.getAttribute("MapCount");
			if(attr != null) {
				mapCnt = attr.getIntValue();
			}
		}
		catch(DataConversionException e) {
			System.out.println("loadState:DataConversionException occurred getting MapCount " + e);
		}

		_syncWithOtherMaps = XMLUtilities.getAttributeValueAsBoolean(elem, "SyncWithMaps", _syncWithOtherMaps);
		Project project = Browser.getBrowserFrame().getCurrentProject();
		if(project != null) {
			List mapList = new ArrayList(mgrCnt+mapCnt);
			Map childElements = new HashMap();
			Map isManagerMap = new HashMap();
			for(int i=0; i<mgrCnt+mapCnt; i++) 
				mapList.add(null);

			Map visibleMap = new HashMap();

			for(int i=0; i<mgrCnt; i++) {
				Element mgrNode = elem.getChild("Manager" + i);
				if(mgrNode != null) {
					String mgrName = mgrNode.getAttributeValue("ManagerName");
					String mgrClass = mgrNode.getAttributeValue("ManagerClass");
					int index = -1;
					try {
						index = Integer.valueOf(mgrNode.getAttributeValue("MapIndex"));
					} 
					catch (Exception e) {
					}
					boolean isDependantManager = false;
					try {
						isDependantManager = Boolean.valueOf(mgrNode.getAttributeValue("IsDependantManager"));
					} 
					catch (Exception e) {
					}
					Manager mgr = project.getManager(mgrName, mgrClass);
					if(mgr != null) {
						if(mgr instanceof MapContainer) {
							List mgrMapList = ((MapContainer)mgr).getMapsList();
							if(mgrMapList != null) {
								for(int m=0; m<mgrMapList.size(); m++) {
									mapList.add(null);
								}
							}
						}
						isManagerMap.put(mgr, true);
						childElements.put(mgr, mgrNode.getChildren());
						String value = mgrNode.getAttributeValue("Visible");
						Boolean shown = new Boolean(value != null ? Boolean.parseBoolean(value) : true);
						visibleMap.put(mgr, shown);
						Class mapGlyphClass = MapGlyphFactory.getGlyphClassFor(mgr.getClass());
						if(!isDependantManager && mgr instanceof MapObjectInterface) {
							// Add the manager to the the window. This might modify the _mapList
							// in which case we need to adjust indexes
							addManagerMap((MapObjectInterface)mgr, false);	
							List<MapGlyph> glyphs = getMapPanel().managerGlyphList();
							for(int g=0; g<glyphs.size(); g++) {
								MapGlyph glyph = glyphs.get(g);
								if(glyph.getMap() == mgr && glyph instanceof DrawPropMapGlyph2) {
									List<Element> children = mgrNode.getChildren();
									for(int c=0; children != null && c<children.size(); c++) {
										Element child = children.get(c);
										if("DrawingProperties".equalsIgnoreCase(child.getName())) {
											loadDrawingProperties((DrawPropMapGlyph2)glyph, child);
										}
									}
									break;
								}
							}
						}
						//Make sure there is enough room in mapList for this manager
						if(mgr instanceof MapObjectInterface) {
							String mapGlyphClassName = (mapGlyphClass != null ? mapGlyphClass.getName() : null);
							if (index >= 0 && index < mapList.size()) {
								mapList.set(index, mapGlyphClassName);
							}
							else {
								mapList.add(mapGlyphClassName);
							}
						}
					}
				}
			}

			//For each map, need to find the index in mapList that corresponds to its position in the window
			// and add to mapList there 
			for(int i=0; i<mapCnt; i++) {
				Element mgrNode = elem.getChild("Map" + i);
				if(mgrNode != null) {
					String mgrName = mgrNode.getAttributeValue("MapPath");
					MapObjectInterface map = project.getMap(mgrName);
					isManagerMap.put(map, false);
					int index = -1;
					try {
						index = Integer.valueOf(mgrNode.getAttributeValue("MapIndex"));
					} 
					catch (Exception e) {
					}
					if(map != null) {
						//For non-manager maps, there will be one mapGlyphClass name representing this map
						// and this will be the name added to mapList
						Class mapGlyphClass = MapGlyphFactory.getGlyphClassFor(map.getClass());
						String mapGlyphClassName = (mapGlyphClass != null ? mapGlyphClass.getName() : null);
						//Make sure there is enough room in mapList for this map
						if(index >= 0 && index < mapList.size()) {
							mapList.set(index, mapGlyphClassName);
						}
						else {
							mapList.add(mapGlyphClassName);
						}
						addMap(map, false, false);
						String value = mgrNode.getAttributeValue("Visible");
						Boolean shown = new Boolean(value != null ? Boolean.parseBoolean(value) : true);
						visibleMap.put(map, shown);
					}
				}
			}

			// store the map positions
			List<MapPosition> mapPositionList = new ArrayList<MapPosition>();
			for(int i=0; i<mapList.size(); i++) {
				Object mapObj = mapList.get(i);
				if(mapObj != null) {
					MapPosition mp = new MapPosition(i, mapObj.toString());
					mapPositionList.add(mp);
				}
			}
			MapPanel panel = getMapPanel();
			panel.setManagerOrder(mapPositionList);
			
			List glyphList = panel.cloneCombinedGlyphList();
			for(int zz=0; glyphList != null && zz<glyphList.size(); zz++) {
				MapGlyph glyph = (MapGlyph)glyphList.get(zz);
				Boolean shown = (Boolean)visibleMap.get(glyph.getMap());
				glyph.setShown(shown != null ? shown.booleanValue() : true);
			}
		}		

		new LocalRect();
		
		try {
			boolean drawGrids = elem.getAttribute("DrawGrids").getBooleanValue();
			getMapPanel().viewport().setDrawGrids(drawGrids);
		} 
		catch (DataConversionException e1) {
			System.out.println("loadState:DataConversionException occurred getting DrawGrids " + e1);
		}
		// Restore the map background color
		Attribute attr = elem.getAttribute("Background");
		if(attr != null) {
			String background = attr.getValue();
			if(background != null) {
				getMapPanel().viewport().setBackgroundColor(RMAIO.parseColorString(background));
			}
		}

		Attribute atr = elem.getAttribute("title");
		if(atr != null) {
			setTitle(atr.getValue());
		}
		
		Element viewNode = elem.getChild("ViewRect");
		if(viewNode != null) {
			try {
				final WorldPt pt = XMLUtilities.loadWorldPt(viewNode);
				if(pt.isValid()) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
						    // set the zoom factor first
						    double zoom = XMLUtilities.getAttributeValueAsDouble(viewNode, "zoom", 0.0);
                            getMapPanel().scale().setZoom(zoom);
                            getMapPanel().scale().setOrigin(pt);
						}
					});
				}
			} 
			catch (Exception e1) {
				System.out.println("loadState:DataConversionException occurred getting ViewRect " + e1);
			}
		}
		

		// Rebuild the map panel's glyph list
		getMapPanel().buildGlyphList();

		// AnalysisGroup
		atr = elem.getAttribute("AnalysisGroup");
		if(atr != null) {
			String agName = atr.getValue();
			if(agName != null) {
				Class c = Browser.getBrowserFrame().getAnalysisGroupClass();
				if(c != null) {
					Manager mgr = project.getManager(agName, c);
					if(mgr instanceof AnalysisGroup) {
						_analysisGroup = (AnalysisGroup)mgr;
					}
				}
			}
		}
		
		// Set the MapMouseAdapter
		String mmaClassname = elem.getAttributeValue("MapMouseAdapter");
		if(mmaClassname != null) {
			getMapPanel().setMouseAdapter(mmaClassname);
		}
		
		// Detach the map window when this frame becomes visible
		Element mapWindowNode = elem.getChild("MapWindow");
		if(mapWindowNode != null) {
			_shouldDetachOnVisible = true;
			
			_mapWindowNode = mapWindowNode;
		}
		
		// Update the active nodes in the Browsers MapTools panel
		Browser.getBrowserFrame().updateActiveNodes(this);
	}	
	

	private void loadDrawingProperties(DrawPropMapGlyph2 glyph, Element child) {
		if(glyph == null || child == null || child.getChildren().size() == 0) {
			return;
		}
		Element mapElem = (Element)child.getChildren().get(0);
		XMLOutputter outputer = new XMLOutputter();
		String xml = outputer.outputString(mapElem);
		XStream stream = new XStream();
		Object obj = stream.fromXML(xml);
		if(obj instanceof Map) {
			glyph.setLayoutDrawingProperties((Map)obj);
		}		
	}
	
	/**
	 * Get the actual size (allowing for scroll bars) and minimum size of the map panel's view port.
	 * @return the reduced view port dimensions
	 */
	protected Dimension getViewportSize() {
		Dimension d = getContentPane().getSize();
		d.width -= _mapPanel.getVerticalScrollBarWidth();
		d.height -= _mapPanel.getHorizontalScrollBarHeight();
		d.width -= _mapPanel.getMapToolPanel().getWidth();
		d.width -= 12;
		d.height -= 10;
		// PENDING determine minimum size of list and border controls ???
		return d;
	}
	
	public void duplicateFrom(MapPanel srcMapPanel) {
		if(srcMapPanel != null) {
			MapPanel destMapPanel = getMapPanel();
			
			// Copy backgroundGlyphList
			List backList = srcMapPanel.backGroundGlyphList();
			for(int i=0; i<backList.size(); i++) {
				MapGlyph glyph = (MapGlyph)backList.get(i);
				destMapPanel.addBackgroundMap(glyph.getMap());
			}
		
			// Copy _mapList
			List mapList = srcMapPanel.glyphList();
			for(int i=0; i<mapList.size(); i++) {
				MapGlyph glyph = (MapGlyph)mapList.get(i);
				destMapPanel.addMap(glyph.getMap());
			}
			
			// Copy _managerList
			List mgrList = srcMapPanel.managerGlyphList();
			for(int i=0; i<mgrList.size(); i++) {
				MapGlyph glyph = (MapGlyph)mgrList.get(i);
				destMapPanel.addManagerMap(glyph.getMap());
			}			
			destMapPanel.updateExtents();
		}
	}

    /**
     * Listener to check if there are unsaved changes
     * in the Managers in the Map Window before it is closed
     */
    private class CheckSaveManagerChangesListener extends InternalFrameAdapter {
    	
		/* (non-Javadoc)
		 * @see javax.swing.event.InternalFrameAdapter#internalFrameClosing(javax.swing.event.InternalFrameEvent)
		 */
		public void internalFrameClosing(InternalFrameEvent e) {
			// Iterate over all Managers in the map
			List managerGlyphList = getMapPanel().managerGlyphList();
			for(int i=0; i<managerGlyphList.size(); i++) {
				MapGlyph glyph = (MapGlyph)managerGlyphList.get(i);
				if(glyph != null && glyph.getMap() instanceof Manager) {
					Manager mgr = (Manager)glyph.getMap();
					if(mgr.isModified() && Browser.getBrowserFrame().isVisible()) {
						// Check whether changes are saved without asking
						boolean autoSave = !Browser.getBrowserFrame().askUserToSaveProject();

						int opt = JOptionPane.NO_OPTION;
						if (!autoSave) 
							// Ask the user if he/she wants to save the changes for this Manager
							opt = JOptionPane.showConfirmDialog(MapSchematic.this, 
								BrowserI18n.getI18n("MapSchematic.SaveManagerMsg").format(mgr.getName()),
								BrowserI18n.getI18n("MapSchematic.SaveManagerMsgTitle").getText(),
								JOptionPane.YES_NO_OPTION);
						if (autoSave || opt == JOptionPane.OK_OPTION) {
							// Save changes made to the Manager before continuing
							mgr.saveData();
						}
					}
				}
			}
		}
    }


	/**
	 * Update method for being an Observer of the Manager handling the 
	 * display of the MapGlyphs on the SchematicWindow.
	 * 
	 * @param observable - the Observable object
	 * @param arg - an object defining further information about the
	 * 		event that triggered the update method call
	 */
	public void update(Observable observable, Object arg) {
		if(observable == null || arg == null) {
			return;
		}
		// If this NAME_CHANGED notification is for a Manager in this window,
		// then update the title, otherwise obj has been removed from
		// watching by this object
		if(!"NAME_CHANGED".equals(arg)) {
			return;
		}
		List mgrGlyphs = getMapPanel().managerGlyphList();
		for(int i=0; i<mgrGlyphs.size(); i++) {
			MapGlyph glyph = (MapGlyph)mgrGlyphs.get(i);
			Object mgrObj = glyph.getMap();
			if(mgrObj == observable) {
				updateTitle();
				return;
			}
		}
		// If we made it here, then the observable manager was not found in 
		// our list of manager glyphs, so delete it as an Observable
		observable.deleteObserver(this);
	}


	/**
	 * Remove the MapSchematic as an Observer of all the managers in the MapPanel
	 */
	protected void removeObserverFromManagers() {
		List mgrGlyphs = getMapPanel().managerGlyphList();
		for(int i=0; i<mgrGlyphs.size(); i++) {
			MapGlyph glyph = (MapGlyph)mgrGlyphs.get(i);
			Object mgrObj = glyph.getMap();
			if(mgrObj instanceof Manager) {
				Manager mgr = (Manager)mgrObj;
				// Stop observing these managers
				mgr.deleteObserver(this);
			}	
		}
	}
	
	/**
	 * When the window is closed, unload the maps that are not displayed
	 * elsewhere and close the manager glyphs.
	 */
	protected void closeGlyphs() {
		List mapGlyphs = getMapPanel().glyphList();
		BrowserFrame frame = Browser.getBrowserFrame();
		for(int i=0; i<mapGlyphs.size(); i++) {
			MapGlyph glyph = (MapGlyph)mapGlyphs.get(i);
			MapObjectInterface map = glyph.getMap();
			if(!frame.isMapDisplayed(map)) {
				map.unload();
			}
		}
		
		// For each manager glyph whose map is a container, store the visible maps,
		// the view and the window bounds in the container before closing the glyph
		List mgrGlyphs = getMapPanel().managerGlyphList();
		WorldPt origin = getMapPanel().scale().getOrigin();
		WorldRect view = getMapPanel().scale().getWorldRect();
		double zoom = getMapPanel().scale().getZoom();
		for(int i=0; i<mgrGlyphs.size(); i++) {
			MapGlyph glyph = (MapGlyph)mgrGlyphs.get(i);
			if(glyph.getMap() instanceof MapContainer) {
				MapContainer container = (MapContainer)glyph.getMap();
				List visibleMaps = getMapPanel().getVisibleMaps();
				container.setMapsList(visibleMaps);
				container.setViewRect(view);
				container.setOrigin(origin);
				container.setZoom(zoom);
				container.setMapWindowSize(getSize());
				container.setMapWindowLocation(getLocation());
			}
			glyph.close();
		}
	}

    /**
     * Add an internal frame listener to all 
     * map schematics.
     * @param ifl - the internal frame listener
     */
    public static void addStaticInternalFrameListener(InternalFrameListener ifl) {
    	if(ifl == null) {
    		return;
    	}
    	_staticListeners.add(InternalFrameListener.class, ifl);
    	
    	List maps = Browser.getBrowserFrame().getMapSchematicList();
    	for(int i=0; i<maps.size(); i++) {
    		MapSchematic map = (MapSchematic)maps.get(i);
    		map.addInternalFrameListener(ifl);
    	}
    }

    /**
     * Remove an internal frame listener from all 
     * map schematics.
     * @param ifl - the internal frame listener
     */
    public static void removeStaticInternalFrameListener(InternalFrameListener ifl) {
		_staticListeners.remove(InternalFrameListener.class, ifl);
    	List maps = Browser.getBrowserFrame().getMapSchematicList();
    	for(int i=0; i<maps.size(); i++) {
    		MapSchematic map = (MapSchematic)maps.get(i);
    		map.removeInternalFrameListener(ifl);
    	}
    }

    /**
     * Add static InternalFrameListeners
     */
    protected void addStaticInternalFrameListeners() {
        EventListener[] listeners = _staticListeners.getListeners(
            InternalFrameListener.class);
        // Must add InternalFrameListeners in backward order to keep
        // them in the same sequence as they were added
        for(int i=listeners.length-1; i>=0; i--) {
            addInternalFrameListener((InternalFrameListener)listeners[i]);
        }
    }

    // Script methods defined by UserInterface
	@Scriptable		
	public void printMessage(String s) {
		Browser.getBrowserFrame().addMessage(s);
	}

	@Scriptable		
	public void printStatus(String s) {
		Browser.getBrowserFrame().getStatusLine().setText(s);
	}
	
	@Scriptable		
	public void printWarningMessage(String s) {
		Browser.getBrowserFrame().addMessage(new Message(s, Color.ORANGE));
	}

	@Scriptable		
	public void printErrorMessage(String s) {
		Browser.getBrowserFrame().addMessage(new Message(s, Color.RED));
	}

	public void setProgress(int i) 
	{ }

	public void computeComplete() 
	{ }

	public boolean isCanceled() 
	{ return false; }

	public void pageSetup() 
	{ }
    
    // Override the tooltip
    @Scriptable
    public String getToolTipText(MouseEvent e) {
        if((e.isAltDown()) && (e.isControlDown()) && (e.isShiftDown())) {
            WorldPt pt = getMapPanel().scale().getOrigin();
            WorldRect wrect = getMapPanel().scale().getWorldRect();
            double zoom = getMapPanel().scale().getZoom();
            // PENDING: I18n
            String tt = "<html>Origin:" + pt + "<br>"; 
            tt += "View Rect:" + wrect + "<br>";
            tt += "Zoom:" + zoom + "</html>";
            return tt;
        }
        
        return null;
    }


	/**
	 * @return Returns the _analysisGroup.
	 */
	public AnalysisGroup getAnalysisGroup() {
		if(_analysisGroup == null) {
			AnalysisGroup analysisGroup = createDefaultAnalysisGroup();
			setAnalysisGroup(analysisGroup);			
		}
		return _analysisGroup;
	}

	
	/**
	 * @param analysisGroup The _analysisGroup to set.
	 */
	public void setAnalysisGroup(AnalysisGroup analysisGroup) {
		if(_analysisGroup != null) {
			_analysisGroup.removePropertyChangeListener(this);
		}
		_analysisGroup = analysisGroup;
		if(_analysisGroup != null) {
			_analysisGroup.addPropertyChangeListener(this);
		}
	}
	
	/**
	 * Remove the map associated with the old analysis item and add the map associated
	 * with the new analysis item
	 */
	protected void updateDisplayedAnalysisItem() {
		Class c = Browser.getBrowserFrame().getAnalysisClass();
		if(c == null) {
			return;
		}
		MapGlyph g = getMapPanel().findGlyphForMapObjectClass(c.getName());
		if(g != null) {
			removeManagerMap(g.getMap());
		}
		if(_analysisGroup != null) {
			List items = _analysisGroup.getAnalysisItems();
			if(items != null && items.size() > 0) {
				AnalysisItem item = (AnalysisItem)items.get(0);
				Manager mgr = Browser.getBrowserFrame().getCurrentProject().getManager(item.getAnalysisObjectName(), c);
				if(mgr instanceof MapObjectInterface) {
					addManagerMap((MapObjectInterface)mgr);
				}
			}
		}
	}

	/**
	 * Create the default Analysis Group 
	 * @return the instance of the Default Analysis Group
	 */
	protected AnalysisGroup createDefaultAnalysisGroup() {
		Class c = Browser.getBrowserFrame().getAnalysisGroupClass();
		if(c == null) {
			return null;
		}
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		ManagerProxy defaultGroupProxy = proj.getManagerProxy("Default", c);
		if(defaultGroupProxy == null) {
			Object obj;
			try {
				obj = c.newInstance();
			} catch (InstantiationException e) {
				System.out.println("createDefaultAnalysisGroup:InstantiationException " + e);
				e.printStackTrace();
				return null;
			} catch (IllegalAccessException e) {
				System.out.println("createDefaultAnalysisGroup:IllegalAccessException " + e);
				e.printStackTrace();
				return null;
			}
			if(obj instanceof AnalysisGroup) {
				AnalysisGroup ag = (AnalysisGroup)obj;
				ag.setName("Default");
				ag.setDescription("Default AnalysisGroup");
	
				String dir = proj.getProjectDirectory();
				String file = dir + RmaFile.separator + RMAIO.userNameToFileName(ag.getName()) + ".ag";
				RmaFile f = FileManagerImpl.getFileManager().getFile(file);
				ag.setFile(f);
				ag.saveData();
				proj.addManager(ag);
				return ag;
			}
		}
		else {
			AnalysisGroup group = (AnalysisGroup)defaultGroupProxy.loadManager();
			return group;
		}
		return null;
	}

	/**
	 * Property changes of the analysis group are currently ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
	}

	public void mapListChanged(MapContainerEvent event) {
		if(event == null) {
			return;
		}
		MapContainer map = event.getMapContainer();
		if(map == null) {
			return;
		}
		
		MapObjectInterface moi = null;
		if(map instanceof MapObjectInterface) {
			// make sure this is a map glyph based on a manager
			List l = getMapPanel().managerGlyphList();
			for(int i=0; i<l.size(); i++) {
				if(((MapGlyph)l.get(i)).getMap() == map) {
					moi = (MapObjectInterface)map;
					break;
				}
			}
		}
		if(moi == null) {
			// don't need to deal with this container
			// because it's not displayed on this window
			return;
		}

		// Get the view rect before and refresh 
		// it afterwards to allow layering changes
		// to surface
		LocalRect lr = getMapPanel().scale().getViewRect();
		MapIdentifier mapId = event.getMapIdentifier();
		if(event.getType() == MapContainerEvent.MAP_ADDED) {
			final MapObject mo = MapObjectFactory.newMapObject(
				Browser.getBrowserFrame().getCurrentProject(), mapId);
			// For now, just add, at some point we might want to specify
			// above/below
			if(mo != null) {
				getMapPanel().addMap(mo);
			}
		}
		else {
			// Remove
			getMapPanel().removeMap(mapId);
		}
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				getMapPanel().scale().setViewRect(lr);
			}
		});
	}

	@Scriptable
	public MapWindow detachMapAction() {
		_detached = true;
		if(_mapWindow == null) {
			_mapWindow = createMapWindow();
			final MapWindowImpl fMapWindow = _mapWindow;
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							fMapWindow.toFront();
							_mapWindow = fMapWindow;
						}
					});
				}
			});
		}
		else {
			// Rebuild the existing map window
			_mapWindow.buildControls();
			_mapWindow.fillGlyphs();
			_mapWindow.init();
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							_mapWindow.toFront();
						}
					});
				}
			});
		}

		return _mapWindow;
	}
	
	protected MapWindowImpl createMapWindow() {
		return new MapWindowImpl(this);
	}

	@Scriptable
	public MapWindowImpl getMapWindow() {
		return _mapWindow;
	}
	
	@Scriptable
	public void synchronizeMapWindows() {
		boolean b =	Browser.getBrowserFrame().getCurrentProject().shouldSyncMapWindows();
		if(b && _syncWithOtherMaps) {
			// The observer from an earlier call is taken off, so the panel never holds two.
			getMapPanel().deleteObserver(_syncObserver);
			_syncObserver = new Observer() {
				public void update(Observable o, Object arg) {
					syncWithMap((String)arg,null,null);
				}
			};
			getMapPanel().addObserver(_syncObserver);
		}
		else if(_syncObserver != null) {
			getMapPanel().deleteObserver(_syncObserver);
		}
	}
	
	@SuppressWarnings("unchecked")
	protected void syncWithMap(String arg, MapSchematic originalMap, List<MapSchematic> otherMaps) {
		if(otherMaps == null) otherMaps = Browser.getBrowserFrame().getMapSchematicList();
		if(originalMap != null && _syncWithOtherMaps) {
			getMapPanel().deleteObserver(_syncObserver);
			if("scrolled".equals(arg) 
					|| "zoomByFactor".equals(arg) 
					|| "zoomIn".equals(arg)) {
				LocalRect lr = originalMap.getMapPanel().scale().getViewRect();
				WorldRect wr = originalMap.getMapPanel().scale().lr2wr(lr);
				lr = getMapPanel().scale().wr2lr(wr);
				getMapPanel().zoomIn(lr);
				
				paintMap();
			}
			else if("showAll".equals(arg)) {
				getMapPanel().showAll();
			}
			else if("originSet".equals(arg)) {
				WorldPt wpt = originalMap.getMapPanel().scale().getOrigin();
				getMapPanel().setOrigin(wpt, false);
			}
			getMapPanel().addObserver(_syncObserver);
		}	
		else if(originalMap == null) {
			originalMap = this;
		}
		otherMaps.remove(this);
		if(otherMaps.size() > 0) {
			MapSchematic nextMap = otherMaps.get(0);
			nextMap.syncWithMap(arg, originalMap, otherMaps);
		}
	}	

	/**
	 * @return the _syncWithOtherMaps
	 */
	@Scriptable
	public boolean shouldSyncMapWindows() {
		return _syncWithOtherMaps;
	}

	/**
	 * @param mapSync the _syncWithOtherMaps value to set
	 */
	@Scriptable
	public void setSyncMapWindows(boolean mapSync) {
		_syncWithOtherMaps = mapSync;
	}

	// To be used between map windows
	@Scriptable
	public void synchronizeWithMapWindow(MapSchematic activeMap) {
		if(activeMap == null) {
			return;
		}
		LocalRect lr = activeMap.getMapPanel().scale().getViewRect();
		WorldRect wr = activeMap.getMapPanel().scale().lr2wr(lr);
		lr = getMapPanel().scale().wr2lr(wr);
		getMapPanel().zoomIn(lr); 
		
		paintMap();
	}	
	
	public void destroyWindow() {
		if(_detached) {
			return;
		}
		List glist = _mapPanel.glyphList();
		// release glyphList
		for(int i=0; i<glist.size(); i++)
			((MapGlyph)glist.get(i)).close();
		glist.clear();

		_mapPanel.managerGlyphList().clear();
		_mapPanel.backGroundGlyphList().clear();
		_mapPanel.buildGlyphList();
		_mapWindow = null;
		_paintRunner = null;
		_baseTitle = null;
		_zoomRect = null;
		_analysisGroup = null;
		_detachButton = null;
		_dropListener = null;
		_mapCompatibilityChecker = null;
		_mapWindowNode = null;
		_syncObserver = null;
		
		removeAll();  		
	}
}
