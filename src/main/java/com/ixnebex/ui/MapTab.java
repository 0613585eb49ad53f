package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.MapWindow;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.map.RmaLayerSelectorTreePanel;
import com.ixnebex.map.event.MapWindowActivatedListener;
import com.ixnebex.model.Project;

import hec.event.MapGlyphListener;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapObject;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.help.CSH;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.lang.Modifiable;
import rma.swing.RmaInsets;
import rma.swing.list.RmaListModel;

/**
 * This panel contains the list of open maps and the layer editor.
 */
public class MapTab extends JPanel implements Modifiable, MapGlyphListener, MapWindowActivatedListener
{
	/**
	 * Despite the name, this splits vertically: the map list on top, the layer panel below.
	 */
	private JSplitPane _horizontalSplitter;
	private JList _mapList;
	protected JPanel _layerPane;
	private RmaListModel _mapListModel;
	private JLayerSelectorTreePanel _layerPanel;
	private MapWindow _currentMap;
	private JButton _applyButton;
	private ProjectMapListener _projectMapListener;
	private JScrollPane _layerSP;
	private ProjectListener _staticProjectListener;
	private PropertyChangeListener _propertyChangeListener;
	private boolean _horizontalSplitterSet;
	
	public MapTab()
	{
		super( new GridBagLayout() );
		buildControls();
		addListeners();
	}
	
	/**
	 * Builds and attachs the controls.
	 */
	protected void buildControls()
	{
		_layerPanel = new RmaLayerSelectorTreePanel( Browser.getBrowserFrame(), this, Browser.getBrowserFrame(), false, null, false );

		String helpFile = ConfigurationManager.getString( "mapTabHelp", "map_layers_htm" );
		CSH.setHelpIDString( _layerPanel, helpFile );

		JLabel label = BrowserI18n.getI18n( "MapTab.TopLabel" ).createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		add( label, gbc );
		
		_mapListModel = new RmaListModel( false );
		_mapList = new JList( _mapListModel )
		{
			public Dimension getPreferredScrollableViewportSize() 
			{
				return getPreferredSize();
			}
		};
		CSH.setHelpIDString( _mapList, "map_pane_htm" );
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0.5;
		gbc.weighty = 1;
		gbc.insets = RmaInsets.insets( 0, 0, 0, 0 );
		
		_layerPane = new JPanel( new GridBagLayout() );
		gbc.weighty = 0.7;
		
		_layerSP = new JScrollPane( _layerPanel );
		_layerPane.add( _layerSP, gbc );

		_applyButton = BrowserI18n.getI18n( "Button.Apply" ).createJButton();
		gbc.weighty = 0;
		gbc.gridy++;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;

		// The Apply button is added only when the system property is true, but its listener and
		// enable state are set regardless.
		if ( Boolean.getBoolean( "MapTab.HasApplyButton" ) )
			_layerPane.add( _applyButton, gbc );

		_horizontalSplitter = new JSplitPane( JSplitPane.VERTICAL_SPLIT, new JScrollPane( _mapList ), _layerPane );
		_horizontalSplitter.setBorder( null );
		// Only sets how extra space is shared on resize; the first-show divider position is set in
		// addListeners.
		_horizontalSplitter.setResizeWeight( 0.4 ); // mapListPane is allocated 40% of the space

		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add( _horizontalSplitter, gbc );
	}
			
	/**
	 * Add the listeners.
	 */
	protected void addListeners()
	{
		_propertyChangeListener = new PropertyChangeListener()
		{
			public void propertyChange( PropertyChangeEvent evt )
			{
				mapPropertyChanged( evt );
			}
		};

		addComponentListener( new ComponentAdapter()
		{
			public void componentShown( ComponentEvent e )
			{
				// Deferred until after layout so the proportional location has a real size; the
				// flag makes it happen only on the first show.
				javax.swing.SwingUtilities.invokeLater( new Runnable() 
				{
					public void run()
					{
						if ( ! _horizontalSplitterSet )
						{
							_horizontalSplitter.setDividerLocation( 0.8 );
							_horizontalSplitterSet = true;
						}
					}
				});

				MapSchematic map = Browser.getBrowserFrame().getActiveMapWindow();
				// Clearing first makes selecting the active map fire a selection change even if it
				// was already selected.
				_mapList.setSelectedIndex( -1 );
				if ( map != null )
					_mapList.setSelectedValue( map, true );
			}
		});
		
		_mapList.addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent ev )
			{
				mapListSelectedAction();
			}
		});

		_applyButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				applyAction();
			}
		});

		Browser.getBrowserFrame().addMapWindowActivatedListener( this );
		_projectMapListener = new ProjectMapListener()
		{
			public void mapAdded( Project project, MapObject map )
			{
				fillPanel();
			}
			public void mapRemoved( Project project, MapObject map )
			{
				fillPanel();
			}
		};

		// Listens to the project open now; the static listener below moves this listener across
		// later project close and load events.
		Project.getCurrentProject().addProjectMapListener( _projectMapListener );
		
		_staticProjectListener = new ProjectListener()
		{
			public void projectOpened( ProjectEvent evt )
			{
			}
			
			public void projectClosed( ProjectEvent evt )
			{
				// The no-project placeholder is skipped on both close and load.
				if ( evt.getProject() != null && ! evt.getProject().isNoProject() )
					evt.getProject().removeProjectMapListener( _projectMapListener );
			}
			
			public void projectLoaded( ProjectEvent evt )
			{
				if ( evt.getProject() != null && ! evt.getProject().isNoProject() )
					evt.getProject().addProjectMapListener( _projectMapListener );
			}
			
			public void projectSaved( ProjectEvent evt )
			{
			}

			public void childProjectOpened( ProjectEvent evt )
			{
			}
			
			public void childProjectClosed( ProjectEvent evt )
			{
			}
		};

		Project.getCurrentProject();
		Project.addStaticProjectListener( _staticProjectListener );
	}

	/**
	 * If the title of the schematic map has changed, repaint the _mapList to show the new title.
	 * 
	 * @param evt
	 */
	protected void mapPropertyChanged( PropertyChangeEvent evt )
	{
		if ( evt == null )
			return;
			
		Object src = evt.getSource();
		if ( ! ( src instanceof MapSchematic ) )
			return;
			
		// MapSchematic changed title, repaint the map list
		_mapList.repaint();
	}

	/**
	 * Shows the vertical scrollbar as needed, or never.
	 * 
	 * @param show
	 */
	public void setShowLayerScrollPane( boolean show ) 
	{
		_layerSP.setVerticalScrollBarPolicy( show ? JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED : JScrollPane.VERTICAL_SCROLLBAR_NEVER );
	}
	
	/**
	 * mapListSelectedAction gets the map window from the map list and sets the
	 * map panel of the selector panel with it.
	 */
	public void mapListSelectedAction()
	{
		// Moves the glyph listener from the old map to the new one, so at most one map's panel is
		// listened to at a time.
		MapWindow map = (MapWindow)_mapList.getSelectedValue();
		if ( _currentMap != null )
			_currentMap.getMapPanel().removeMapGlyphListener( this );

		if ( map == null )
		{
			_layerPanel.setMapPanel( null );
			_applyButton.setEnabled( false );
		}
		else
		{
			_layerPanel.setMapPanel( map.getMapPanel() );
			_applyButton.setEnabled( true );
			// Selecting a map in the list also activates its window.
			map.activate();
		}

		_currentMap = map;
	
		if ( _currentMap != null )		
			_currentMap.getMapPanel().addMapGlyphListener( this );
	}

	/**
	 * Apply button callback
	 */
	public void applyAction()
	{
		_layerPanel.apply();
	}

	/**
	 * Returns the splitter component.
	 */
	public JSplitPane getSplitter()
	{
		return _horizontalSplitter;
	}
	
	/**
	 * Always returns false.
	 */
	public boolean isModified()
	{
		return false;
	}

	/**
	 * Does nothing; isModified returns always false.
	 * 
	 * @param b
	 *            Modified boolean flag
	 *            
	 * @see rma.lang.Modifiable#setModified(boolean)
	 */
	public void setModified( boolean b )
	{
	}

	/**
	 * Called when a map is opened.
	 */
	public void mapOpened( MapSchematic map )
	{
		_mapListModel.addElement( map );
		map.addPropertyChangeListener( "title", _propertyChangeListener );
		// A new model wrapping the same list is built so that setModel below makes the JList
		// reread all rows.
		_mapListModel = new RmaListModel( false, _mapListModel.getList() );

		// SwingUtilities will run this later, after all data transfer methods
		// variables have been updated
		javax.swing.SwingUtilities.invokeLater( new Runnable() 
		{
			public void run()
			{
				int selectedIdx = _mapList.getSelectedIndex();
				_mapList.setModel( _mapListModel );
				_mapList.revalidate();
				// Restores the earlier selection by index, which may now point to a different map.
				_mapList.setSelectedIndex( selectedIdx );
				mapListSelectedAction();
			}
		});
	}

	/**
	 * Called when a map is closed.
	 */
	public void mapClosed( MapSchematic map )
	{
		if ( map == null )
			return;
			
		_mapListModel.removeElement( map );
		map.removePropertyChangeListener( "title", _propertyChangeListener );
		map = Browser.getBrowserFrame().getActiveMapWindow();
		if ( map != null )
			_mapList.setSelectedValue( map, true );
		else
			_mapList.setSelectedIndex( -1 );
	}

	/**	
	 * Called when a map window gets activated.
	 * 
	 * @param map
	 */
	public void mapActivated( MapWindow map )
	{
		_mapList.setSelectedValue( map, true );
		// Clearing and selecting again forces a selection event even when the map is already
		// selected, so the layer panel is refreshed.
		_mapList.setSelectedIndex( -1 );
		_mapList.setSelectedValue( map, true );
	}
	
	/**
	 * mapGlyphsChanged fires when there is a map glyph changed.  The layer
	 * panel is updated for the _currentMap.
	 */
	public void mapGlyphsChanged()
	{
		mapGlyphsChanged( _currentMap );
	}
	
	/**
	 * Resets the layer panel to the map's panel, unless the map is still adding maps.
	 * 
	 * @param map - map window to query for layers
	 */
	protected void mapGlyphsChanged( MapWindow map )
	{
		if ( map != null )
		{
			// Layer refresh is skipped while the window is still adding maps.
			if ( map.isAddingMaps() )
				return;
				
			// Rebinds when the panel shows another map, or when it already has glyphs, so the
			// layer tree is rebuilt from the current layers.
			if ( _layerPanel.getMapPanel() != map.getMapPanel() || _layerPanel.getNumberOfGlyphs() > 0 )
				_layerPanel.setMapPanel( map.getMapPanel() );
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ixnebex.map.event.MapWindowActivatedListener#mapWindowActivated(MapWindow)
	 */
	public void mapWindowActivated( MapWindow map )
	{
		_mapList.setSelectedValue( map, true );
		mapGlyphsChanged( map );
	}

	/**
	 * Returns a reference to the layer panel.
	 * @return JLayerSelectorTreePanel
	 */
	public JLayerSelectorTreePanel getLayerPanel()
	{
		return _layerPanel;
	}

	/**
	 * Add all opened schematic maps to the list.
	 */
	public void fillPanel()
	{
		List maps = Browser.getBrowserFrame().getMapSchematicList();
		// Calls mapOpened for every open map not listed yet.
		for( int i = 0; i < maps.size(); ++i )
			if ( ! _mapListModel.contains( maps.get( i ) ) )
				mapOpened( (MapSchematic)maps.get( i ) );

		MapSchematic map = Browser.getBrowserFrame().getActiveMapWindow();
		_mapList.setSelectedValue( map, true );
	}

	/**
	 * Sets the parent frame for dialogs opened by the layer panel.
	 */
	public void setParentForDialogs( JFrame parentFrame )
	{
		_layerPanel.setParentForDialogs( parentFrame );
	}
	
	
	/**
	 * Remove the listeners this panel registered, including the property
	 * change listeners on the listed schematic maps.
	 */
	public void clearListeners()
	{
		Browser.getBrowserFrame().removeMapWindowActivatedListener( this );
		Project.getCurrentProject().removeProjectMapListener( _projectMapListener );
		Project.getCurrentProject();
		Project.removeStaticProjectListener( _staticProjectListener );
 		
		// Only maps still in the list lose their listener; a closed map already lost it in
		// mapClosed.
		ListModel listModel = _mapList.getModel();
 		int rowCnt = listModel.getSize();
 		for( int r = 0; r < rowCnt; ++r )
 		{
 			Object mapObj = listModel.getElementAt( r );
 			if ( mapObj instanceof MapSchematic )
 				((MapSchematic)mapObj).removePropertyChangeListener( "title", _propertyChangeListener );
 		}
	}
}
