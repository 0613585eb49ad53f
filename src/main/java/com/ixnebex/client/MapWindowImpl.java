/*
 * Shows a MapSchematic's map panel in its own top-level frame, moving the panel out of the
 * schematic and hiding the schematic. The constructor order matters: buildControls takes the panel
 * and creates the reattach button, addListeners then wires the drop target and window listeners to
 * them, and init sizes and shows the frame. Adding maps, compatibility, title and analysis group
 * are delegated to the schematic. Clicks on map objects resolve a MapMouseHandler from
 * _popupMenuMap by walking up the object's class chain. Managers added here are observed so a name
 * change refreshes the title, and reattachAction hands the panel back to the schematic.
 */
package com.ixnebex.client;

import com.ixnebex.map.MapContainer;
import com.ixnebex.map.MapToolsGlyph;
import com.ixnebex.map.event.MapContainerEvent;
import com.ixnebex.map.event.MapContainerListener;
import com.ixnebex.model.AnalysisGroup;
import com.ixnebex.model.Manager;

import hec.appInterface.ToolBarButtonManager;
import hec.event.MapGlyphListener;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationModule;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class MapWindowImpl extends RmaJFrame implements MapWindow,PropertyChangeListener,
   MapContainerListener,MapApplicationModule,Observer, MapGlyphListener
{
    // The schematic whose panel this frame borrows; it stays the owner of titles, analysis group
    // and map additions.
    private MapSchematic _mapSchematic;
    private MapPanel _mapPanel;
    private JButton _reattachButton;
    private MapDropHandler _dropListener;
    private boolean _addingMaps;
    // Maps Class to MapMouseHandler. A handler for a base class also serves its subclasses unless
    // a subclass has its own entry. Emptied on reattach.
    private Map _popupMenuMap = new HashMap();
    private ImageIcon _image;
    private MapWindowCompatibilityChecker _mapCompatibilityChecker;
    // Set after the first sizing in init, so a repeated init call only re-shows the frame and
    // keeps its current size and position.
    private boolean _beenPositioned;
    // Kept so addAccessoryPanel can place its split pane in the same content-pane cell the map
    // panel fills.
    private GridBagConstraints _gbc;
    private JComponent _acccessoryPanel;
	
	public MapWindowImpl(MapSchematic mapSchematic)
	{
		super();
		_mapSchematic = mapSchematic;
		// buildControls must run before addListeners, which attaches to _mapPanel and
		// _reattachButton; both are still null before this call.
		buildControls();
		addListeners();
		fillGlyphs();
		// Runs last because it shows the frame and registers the glyph listener on the
		// now-complete window.
		init();
	}
	public void buildControls()
	{
		// The close box never disposes the frame; windowClosing only hides it, so the frame and
		// the borrowed panel survive.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	
        getContentPane().setLayout(new GridBagLayout());
		// Adding this panel to the content pane below reparents it, removing it from the
		// schematic, since a Swing component has only one parent.
		_mapPanel = _mapSchematic.getMapPanel();
        
        List mgrList =_mapPanel.managerGlyphList();

        // Existing manager glyphs that are MapToolsGlyph register their mouse handlers on this
        // window, filling _popupMenuMap.
        for(int i=0; i<mgrList.size();++i)
        { // add mouse listeners
        	MapGlyph glyph = (MapGlyph)mgrList.get(i);
        	glyph.getMap();
            if(glyph instanceof MapToolsGlyph)
            {
            	((MapToolsGlyph)glyph).addMapMouseHandlers(this);
            }
        }

    	 _gbc = new GridBagConstraints();
        _gbc.gridx = 0; _gbc.gridy = 0;
        _gbc.weightx = 1.; _gbc.weighty = 1.;
        _gbc.anchor = GridBagConstraints.NORTHWEST;
        _gbc.fill = GridBagConstraints.BOTH;
        _gbc.insets = RmaInsets.INSETS0000;
        getContentPane().add(_mapPanel,_gbc);

        setTitle(_mapSchematic.getTitle());
		
		// Removal is by index, which stays valid because the loop breaks at the first match before
		// any index shifts.
		Component[] comp = _mapPanel.getViewportPanel().getComponents();
		// make sure we don't have a Reattach Button from a previous map to this one.
		for(int i=0; i<comp.length; ++i)
		{
			if(comp[i] instanceof javax.swing.JButton)
			{// was reattach button from previous map
				_mapPanel.getViewportPanel().remove(i);
				break;
			}
		}
		_image = RmaImage.getImageIcon("Images/reattachWindow.gif");
		// The button is created only once, so a repeated buildControls call reuses it together
		// with its existing action listener.
		if(_reattachButton==null)
		{
			_reattachButton = new JButton(_image);
			_reattachButton.setMargin(RmaInsets.INSETS0000);
		}
		
		GridBagConstraints gbc = new GridBagConstraints();
		// Zero weights keep the button at its preferred size in cell (2,2) of the viewport panel.
		gbc.gridx = 2; gbc.gridy = 2;
		gbc.weightx = 0.; gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(1,1,1,1);
		_mapPanel.getViewportPanel().add(_reattachButton,gbc);
	}
	
	// Overridable hook called from addListeners during construction, so an override runs before
	// any subclass field initialisers have run.
	protected MapWindowCompatibilityChecker createMapCompatibilityChecker(MapWindow map)
	{
		return new MapWindowCompatibilityChecker(map);
	}
	
	// Same construction-time caveat as createMapCompatibilityChecker.
	protected MapDropHandler createDropListener()
	{
		return new MapDropHandler(this);
	}
	
	protected void addListeners()
	{
		_dropListener = createDropListener();
		// The DropTarget constructor registers itself on the panel, so the instance need not be
		// kept.
		new DropTarget(_mapPanel,_dropListener);
		_mapCompatibilityChecker = createMapCompatibilityChecker(this);
		_reattachButton.addActionListener(new ActionListener()
		{
			 public void actionPerformed(ActionEvent e)
			{
				reattachAction();
			}
		});
		this.addWindowListener(new WindowAdapter()
		{
			public void windowActivated(WindowEvent e)
			{	
				// A top-level frame gets no internal-frame events, so activation is relayed by
				// hand. It builds an INTERNAL_FRAME_ACTIVATED event with the schematic as source
				// and calls the desktop's listeners last-registered first, skipping null entries.
				Browser.getBrowserFrame().updateActiveNodes(MapWindowImpl.this);
				List<InternalFrameListener> listeners = Browser.getBrowserFrame().getDesktop().getInternalFrameListeners();
				if(listeners!=null)
				{
					InternalFrameEvent evt = new InternalFrameEvent(_mapSchematic,InternalFrameEvent.INTERNAL_FRAME_ACTIVATED);
					for(int i=listeners.size()-1; i>=0; --i)
					{
						if(listeners.get(i)!=null)
							listeners.get(i).internalFrameActivated(evt);
					}
				}
			}
			public void windowClosing(WindowEvent e)
			{
				// Closing only hides the frame; the overridden setVisible also detaches the glyph
				// listener.
				windowClosingAction();
			}
		});
	}
	
    public void windowClosingAction()
    {
    	this.setVisible(false);
    }
    
    public void reattachAction()
    {
    	// Hiding first detaches the glyph listener. The schematic then takes the panel back and is
    	// shown and repainted. Clearing the handlers disables object popups and double-clicks
    	// until handlers are registered again.
    	setVisible(false);
    	_mapSchematic.reAddMapPanel();
    	_mapSchematic.setVisible(true);
    	_mapSchematic.paintMap();
    	_popupMenuMap.clear();
    }
    
    // Empty hook called by the constructor between addListeners and init.
    protected void fillGlyphs()
    {
    }
    protected void init()
    {
    	if(!_beenPositioned)
    	{
    		pack();
	    	Dimension size = _mapSchematic.getSize();
	    	pack();
	    	size.height += 20;
	    	size.width += 20;
    		Rectangle screenSize = this.getGraphicsConfiguration().getBounds();
    		// The frame becomes a square with sides 80% of the shorter screen side; for example, a
    		// 1920×1080 screen gives 864×864.
    		int dim = Math.min(screenSize.width,screenSize.height);
    		double width = dim*0.8;
    		setSize((int)width,(int)width);
	    	setLocationByPlatform(true);
	    	_beenPositioned = true;
    	}
    	setVisible(true);
    	
    	// The schematic is hidden on a later event-queue turn, after this frame has been shown.
    	EventQueue.invokeLater(new Runnable()
		{
    		public void run()
    		{
    			_mapSchematic.setVisible(false);
    		}
		});
    	// Only init adds this listener, while every hide removes it, so showing the frame again
    	// through setVisible(true) alone leaves it unregistered.
    	_mapPanel.addMapGlyphListener(this); 
    	setSystemClosable(false); // disables x button in title bar.
    }
    /**
     * Adds list of MapObjectInterface objects to the map.
     * @param maps objects to be added.
     */
    public void addMaps(List maps)
    {
		// An IOException is printed and reported to the user, and the active nodes are refreshed
		// even when adding failed.
		try
		{
			_mapPanel.addMaps(maps);
		}
		catch(IOException ioe)
		{
			System.out.println("addMaps:IOException adding maps "+ioe);
			JOptionPane.showMessageDialog(this, "Error adding maps: "+ioe.getMessage(),
				"Add Maps", JOptionPane.ERROR_MESSAGE);
		}
    	Browser.getBrowserFrame().updateActiveNodes(this);
   }
	
	/**
	 * Adds a Manager to a MapSchematic
	 * @param map
	 * @return true if managers was added.
	 */
    public boolean addManagerMap(MapObjectInterface map)
    {
    	// When the schematic accepts the object and it is a Manager, its MapToolsGlyph registers
    	// mouse handlers here and the manager is observed for name changes. A non-Manager map
    	// object returns true without either step.
    	if(_mapSchematic.addManagerMap(map))
    	{
    		if(map instanceof Manager)
    		{
    			Manager mgr = (Manager)map;
    			MapGlyph glyph = this.getMapPanel().findGlyphForMapObject(map);
    			if(glyph instanceof MapToolsGlyph)
                {
                	((MapToolsGlyph)glyph).addMapMouseHandlers(this);
                }
    			mgr.addObserver(this);
    		}
    		return true;
    	}
    	return false;
    }
    public boolean addManagerMap(MapObjectInterface map,boolean fireEvent)
    {
    	// Same as the one-argument form, but passes fireEvent through to the schematic.
    	if(_mapSchematic.addManagerMap(map,fireEvent))
    	{
    		if(map instanceof Manager)
    		{
    			Manager mgr = (Manager)map;
    			MapGlyph glyph = this.getMapPanel().findGlyphForMapObject(map);
    			if(glyph instanceof MapToolsGlyph)
                {
                	((MapToolsGlyph)glyph).addMapMouseHandlers(this);
                }
    			mgr.addObserver(this);
    		}
    		return true;
    	}
    	return false;
    }
    //--------------------------------------------------------------
	/**
	 * Returns true is map in this MapSchematic is currently
	 * adding managers or managers.
	 * @return
	 */
	public boolean isAddingMaps()
	{
		return _addingMaps;
	}
	public boolean containsMapObject(MapObjectInterface map)
	{
		return _mapSchematic.containsMapObject(map);
	}
	
	/**
	 * Adds a single map to a MapSchematic
	 * @param map
	 * @return true if map was added.
	 */
	public boolean addMap(MapObjectInterface map)
	{
		return _mapSchematic.addMap(map);
	}
    @Override
	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}
	
    @Override
	public boolean isManagerCompatible(Manager mgr,List dependentManagers)
	{
    	return _mapSchematic.isManagerCompatible(mgr, dependentManagers);
	}
    @Override
	public boolean isManagerCompatible(MapObjectInterface moi)
	{
    	return _mapSchematic.isManagerCompatible(moi);
	}
    @Override
    public void paintMap()
    {
    	_mapPanel.paintMap();
    }
    /**
     * Returns the AnalysisGroup this map belongs to.
     */
    @Override
	public AnalysisGroup getAnalysisGroup()
    {
    	return _mapSchematic.getAnalysisGroup();
    }
    /**
	 * Sets the AnalysisGroup this map belongs to.
	 * @param analysisGroup that this map belongs to
	 */
	public void setAnalysisGroup(AnalysisGroup analysisGroup)
	{
		_mapSchematic.setAnalysisGroup(analysisGroup);
	}
	public void propertyChange(PropertyChangeEvent evt)
	{
	}
	/**
	 * Updates display if maps are added/removed to one of our
	 * managers.
	 */
	public void mapListChanged(MapContainerEvent event)
	{
		// Only containers that are the map object of one of this panel's manager glyphs are
		// handled, matched by identity; events from any other container are ignored.
		if(event==null)
			return;
		MapContainer map = event.getMapContainer();
		if(map==null)
			return;
		MapObjectInterface moi =null;
		if(map instanceof MapObjectInterface)
		{
			List l = this.getMapPanel().managerGlyphList();
			for(int i=0; i<l.size(); ++i)
			{
				if(((MapGlyph)l.get(i)).getMap()==map)
				{
					moi = (MapObjectInterface)map;
					break;
				}
			}
		}
		if(moi==null)
			return;

		// save existing rectangle
		final LocalRect lr = this.getMapPanel().scale().getViewRect();
		MapIdentifier mapId = event.getMapIdentifier();
		// MAP_ADDED adds the map; every other type removes the map by its identifier.
		if(event.getType()==MapContainerEvent.MAP_ADDED)
		{// map added
			// The map object is built for the browser's current project; a null result means
			// nothing is added, although the view is still restored.
			MapObject mo = MapObjectFactory.newMapObject(Browser.getBrowserFrame().getCurrentProject(), mapId);
			if(mo!=null)
			{
				this.getMapPanel().addMap(mo);
			}
		}
		else 
		{
			this.getMapPanel().removeMap(mapId);
		}
		EventQueue.invokeLater(new Runnable()
		 {
			public void run()
			{// restore previous rectangle
				MapWindowImpl.this.getMapPanel().scale().setViewRect(lr);	
			}
		 });
			
	}
	  /**
	   * Adds the Menu Handler for this class of object. Objects
	   * that are sub-classes of this class will also call this handler.
	   * @param objClassname name of the class this handler is to be called for.
	   * @param popup Handler that contains PopupMenu to be displayed.
	   * @return true if objClassname is found on classpath.
	   */
	  @Override
	public boolean addMapMouseHandler(String objClassname,MapMouseHandler popup)
	  {
		  Class c = null;
		  try
		  {
			  // If the class cannot be found, the error is printed and false is returned without
			  // registering anything.
			  c = Class.forName(objClassname);
		  }
		  catch(ClassNotFoundException cne)
		  {
			  System.out.println("addMapMouseHandler:failed to find class "+objClassname+" Error:"+cne);
			  return false;
		  }
		  addMapMouseHandler(c,popup);
		  return true;
	  }
	  /**
	   * Removes the Popup Menu Handler for that class
	   * @param c
	   */
	  @Override
	public void removeMapMouseHandler(Class c)
	  {
		  _popupMenuMap.remove(c);
	  }
	    /**
	     * Removes the Popup Menu Handler for that class
	     * @param objClassname
	     */
	    public boolean removeMapMouseHandler(String objClassname)
	    {
			  Class c = null;
			  try
			  {
				  // Unlike the add form, a missing class fails silently with false.
				  c = Class.forName(objClassname);
			  }
			  catch(ClassNotFoundException cne)
			  {
				  return false;
			  }
	    	removeMapMouseHandler(c);
	    	return true;
	    }

	  // Walks up the superclass chain until an entry is found; Object's superclass is null, which
	  // ends the walk with null. Example: with a handler only for Manager, a call for a Manager
	  // subclass misses once and then returns the Manager handler. Implemented interfaces are
	  // never checked.
	  public MapMouseHandler getMapMouseHandler(Class dataClass)
	  {
		  if(dataClass==null)
			  return null;
		  Object popupObj = _popupMenuMap.get(dataClass);
		  if(!(popupObj instanceof MapMouseHandler))
		  {
			  dataClass = dataClass.getSuperclass();
			  return getMapMouseHandler(dataClass);
		  }

		  return (MapMouseHandler)popupObj;
	  }
	  public boolean objectPopupMenu(NamedType[] data,LocalPt pt)
	  {
		  if(data==null || pt==null || data.length ==0)
			  return false;
		  // The handler is chosen by the first element's class only, yet it receives the whole
		  // array.
		  Object popupObj = getMapMouseHandler(data[0].getClass());
		  if(!(popupObj instanceof MapMouseHandler))
			  return false;
		  
		  MapMouseHandler popup = (MapMouseHandler)popupObj;
		  return popup.objectPopupMenu(data, pt);
	  }
	  @Override
	public boolean objectPopupMenu(NamedType data,LocalPt pt)
	  {
		  if(data==null || pt==null )
			  return false;
		  MapMouseHandler popup =getMapMouseHandler(data.getClass());
		  if(popup==null)
			  return false;
		  
		  return popup.objectPopupMenu(data, pt);
	  }
	  public boolean objectDoubleClick(NamedType data,LocalPt pt)
	  {
		  if(data==null || pt==null )
			  return false;
		  MapMouseHandler popup =getMapMouseHandler(data.getClass());
		  if(popup==null)
			  return false;
		  
		  return popup.objectDoubleClick(data,pt);
	  }
		// No toolbar button manager is supplied, every glyph reports a write lock, and action
		// events are ignored.
		public ToolBarButtonManager getToolBarButtonManager()
		{
			return null;
		}
		public boolean hasWriteLock( MapGlyph glyph )
		{
			return true;
		}
		public void actionPerformed( ActionEvent e )
		{
		}
	
		  public void addMapMouseHandler(Class dataClass, MapMouseHandler mapMouseHandler)
		  {
			  // Registering again for the same class replaces the earlier handler.
			  _popupMenuMap.put(dataClass, mapMouseHandler);
		  }
		@Override
		public void update(Observable observable, Object arg)
		{
			if(observable==null || arg==null)
				return;
			// Only the NAME_CHANGED notification is handled.
			if(!"NAME_CHANGED".equals(arg))
				return;
        	List mgrGlyphs = getMapPanel().managerGlyphList();
        	for(int i=0; i<mgrGlyphs.size(); ++i)
        	{
        		MapGlyph glyph = (MapGlyph)mgrGlyphs.get(i);
        		Object mgrObj = glyph.getMap();
        		// If the observed manager is still shown by a glyph here, the title is refreshed.
        		// If no glyph holds it any more, this window stops observing it.
        		if(mgrObj == observable)
        		{// manager name changed
        			updateTitle();
        			return;
        		}
        	}
        	observable.deleteObserver(this);
		}
		protected void updateTitle()
		{
			// The title always comes from the schematic, so it follows manager and glyph changes.
			String title = _mapSchematic.getTitle();
			setTitle(title);
		}
		@Override
		public void mapGlyphsChanged()
		{
			updateTitle();
		}
		@Override
		public void setVisible(boolean visible)
		{
			super.setVisible(visible);
			// Hiding detaches the glyph listener; showing again does not re-attach it.
			if(!visible)
			{
				_mapPanel.removeMapGlyphListener(this);
			}
		}
		@Override
		public void activate()
		{
			// Only brings the frame to the front, on a later event-queue turn; its visibility is
			// not changed here.
			EventQueue.invokeLater(new Runnable()
			 {
				public void run()
				{
					MapWindowImpl.this.toFront();
				}
			 });
		}
		public MapSchematic getMapSchematic() {
			return _mapSchematic;
		}
		public void addAccessoryPanel(JComponent comp,int leftOrRight)
		{
			if(comp==null)
				return;
			_acccessoryPanel = comp;
			JSplitPane splitter;
			// LEFT puts the accessory panel on the left; any other value puts it on the right. The
			// map panel is reparented into the split pane, which takes over the map panel's grid
			// cell.
			if(leftOrRight == SwingConstants.LEFT)
				splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, comp,_mapPanel);
			else
				splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _mapPanel,comp);
	        splitter.setOneTouchExpandable(true);
	        getContentPane().add(splitter,_gbc);
		}
		public JComponent getAccessoryPanel()
		{
			return _acccessoryPanel;
		}
}
