package com.ixnebex.util.dssplotting;

import hec.gfx2d.G2dDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * A dialog box for setting the number of graphs to be plotted on each plot
 */
public class PlotLayoutDialog extends RmaJDialog
{
	private ButtonCmdPanel _panelOKCancel;
	private JLabel         jlabel;
	private JSpinner       _across;
	private JSpinner       _down;
	
	private G2dDialog _parent;

	/**
	 * Integer value for the number of graphs across
	 */
	int _acrossNumber = 0;
	/**
	 * Integer value for the number of graphs down
	 */
	int _downNumber   = 0;
	
	// Closing by the window's button is a cancel.
	boolean _isCanceled = true;
	
	public PlotLayoutDialog ( G2dDialog parent )
	{
		// Modal, so setVisible(true) blocks the caller until OK or Cancel hides the dialog;
		// isCanceled() and the getters are read after that return.
		this.setModal( true );
		_parent = parent;

		buildControls();
	}	// end constructor

	/**
	 * Builds the dialog and its contents
	 */
	private void buildControls()
	{
		this.setTitle( "Plot Layout" );

		getContentPane().setLayout( new GridBagLayout() );
		GridBagConstraints gbc;
		
		jlabel = new JLabel( "Number Across:" );
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets( 5, 5, 5, 5 );
		getContentPane().add( jlabel, gbc );
		
		jlabel = new JLabel( "Number Down:" );
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets( 0, 5, 5, 5 );
		getContentPane().add( jlabel, gbc );
		
		// Start at 1, range 1 to 10, step 1. A value set outside this range is rejected by the
		// model and the previous value stays.
		SpinnerModel model = new SpinnerNumberModel( 1, 1, 10, 1 );
		_across = new JSpinner( model );
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets( 5, 0, 5, 5 );
		getContentPane().add( _across, gbc );
		
		// A separate model is needed; sharing the one above would tie Across and Down to a single
		// value.
		model = new SpinnerNumberModel( 1, 1, 10, 1 );
		_down = new JSpinner( model );
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets( 0, 0, 5, 5 );
		getContentPane().add( _down, gbc );
		
		_panelOKCancel = new ButtonCmdPanel( 12 );
        gbc = new GridBagConstraints();
        gbc.gridx   = 0;
        gbc.gridy   = 2;
        gbc.gridwidth = 2;
        gbc.anchor  = GridBagConstraints.NORTHWEST;
        gbc.fill    = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets( 0, 0, 0, 0 );
        getContentPane().add( _panelOKCancel, gbc );
        
        _panelOKCancel.addCmdPanelListener( new ButtonCmdPanelListener() {
            public void buttonCmdActionPerformed( ActionEvent e ) {
                // The IDs 8 and 4 are the ones this dialog treats as OK and Cancel from the panel
                // built with 12. Any other ID is ignored.
                switch ( e.getID() ) {
                    case 8: cmdOK_Action();       break;	// OK
                    case 4: cmdCancel_Action();   break;	// Cancel
                }
            }
        });
        
        this.pack();
		this.setLocation();
	}	// end buildControls()

	/**
	 *			Used when setting up the number of graphs with which to begin with
	 * 
	 * @param across	Value for the number of graphs across to start with
	 */
	public void setAcross( int across )
	{
		// Boxed to Integer because the getters cast the spinner value back to Integer.
		Integer acrossInt = across;
		_across.setValue( acrossInt );
	}
	
	/**
	 * 
	 * @return Returns the number of graphs across selected
	 */
	public int getAcross()
	{
		return (Integer)_across.getModel().getValue();
	}
	
	/**
	 *			Used when setting up the number of graphs with which to begin with
	 * 
	 * @param down		Value for the number of graphs down to start with
	 */
	public void setDown( int down )
	{
		Integer downInt = down;
		_down.setValue( downInt );
	}
	
	/**
	 * 
	 * @return Returns the number of graphs down selected
	 */
	public int getDown()
	{
		return (Integer)_down.getValue(); 
	}
	
    private void cmdOK_Action()
	{
    	// Reset on OK, so a dialog that was canceled before and is shown again reports the latest
    	// choice.
    	_isCanceled = false;
    	this.setVisible( false );
	}	// end cmdOK_Action();
    
    private void cmdCancel_Action()
	{
    	// Only hidden, not disposed, so the same dialog can be shown again with its spinner values
    	// kept.
    	_isCanceled = true;
    	this.setVisible( false );
	}	// end cmdCancel_Action()
	
    public boolean isCanceled()
    {
    	return _isCanceled;
    }
}	// end class PlotLayoutDialog
