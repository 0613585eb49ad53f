/*
 * Shows a color ramp legend for a ValueDisplayProperties record and lets the user edit its range
 * from a right-click menu. fillPanel binds the properties to the ramp. The popup item reaches
 * displayPropertiesAction by reflection, and that method opens a MinMaxDialog over the enclosing
 * window and then repaints the scale. The dialog edits whichever properties were last passed to
 * fillPanel.
 */
package com.ixnebex.animation.ui;

import com.ixnebex.animation.map.ValueDisplayProperties;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.editors.MinMaxDialog;

import hec.map.ColorContourJPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.event.ReflectMultiListener;

public class ValueDisplayPropLegendPanel extends JPanel
{
	private ColorContourJPanel _colorRamp;
	private ReflectMultiListener _listener;
	private ValueDisplayProperties _properties;
	private MinMaxDialog _dialog;
	
	public ValueDisplayPropLegendPanel()
	{
		super( new GridBagLayout() );
		buildControls();
	}

	protected void buildControls() 
	{
		_colorRamp = new ColorContourJPanel();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add( _colorRamp, gbc );
		addListeners();
	}
	
	protected void addListeners()
	{
		// The listener sits on the ramp's values subpanel, so only clicks there open the menu. The
		// right-button test on press also covers platforms where the popup trigger arrives on
		// release.
		_colorRamp.getPanelValues().addMouseListener( new MouseAdapter()
		{
			public void mousePressed(MouseEvent e) 
			{
				if( e.isPopupTrigger() || SwingUtilities.isRightMouseButton( e ) )
				{
					displayPopupMenu( e.getPoint() );
				}
			}
		});
	}

	protected void displayPopupMenu( Point p)
	{
		_listener = new ReflectMultiListener();
		JPopupMenu menu = new JPopupMenu();
		JMenuItem mitem = BrowserI18n.getI18n("Properties.MenuItem").createMenuItem();
		mitem.setActionCommand("properties");
		// The string "displayPropertiesAction" must match the public method name below, because
		// ReflectMultiListener invokes it by name.
		mitem.addActionListener(_listener.add(this, mitem, "displayPropertiesAction"));
		menu.add( mitem );
		menu.show( _colorRamp.getPanelValues(), (int)p.getX(), (int)p.getY() );
	}
	
	public void fillPanel( ValueDisplayProperties properties )
	{
		// The reference is kept so that later dialog opens edit this same record.
		_properties = properties;
		_colorRamp.setDataRecord( _properties );
		_colorRamp.paintScale();
	}
	
	/**
	 * Return the <code>Component</code> name.
	 * @return name
	 */
	public String getName()
	{
		return "valuePropPanel";
	}

	public ColorContourJPanel getColorContourPanel()
	{
		return _colorRamp;
	}
	
	public void displayPropertiesAction() 
	{
		// The dialog is made over the window that holds this panel, a dialog or a frame.
		if ( _dialog == null )
		{
			// The dialog is created once and reused. Later opens refill the form with the current
			// properties, so a record passed to fillPanel after the first open is still shown.
			Window w = SwingUtilities.windowForComponent( this );
			if( w != null )
			{
				_dialog = new MinMaxDialog( w, _properties );
			}
		}
		else
		{
			_dialog.fillForm( _properties );
		}
		_dialog.setVisible( true );
		
		
		if( !_dialog.isCanceled() )
		{
		}
		// The scale is repainted whether or not the dialog was canceled.
		_colorRamp.paintScale();
		_colorRamp.repaint();
	}
	
}
