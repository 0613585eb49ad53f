package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.MapSchematic;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.WindowConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

public class SelectMapDialog extends RmaJDialog
{
	protected SelectMapPanel _selectMapPanel;

	/**
	 * The buttons.
	 */
	private ButtonCmdPanel _cmdPanel;

	/**
	 * Value to determine if the dialog has been canceled.
	 */
	protected boolean _canceled;
	
	/**
	 * Constructor for the SelectMapDialog.
	 * 
	 * @param parent the parent frame for this dialog.
	 */
	public SelectMapDialog( Frame parent )
	{
		// Modal, so showing the dialog blocks the caller until it is hidden by accept, cancel or
		// the window close box.
		super( parent, true );

		// Controls must exist before pack() sizes the dialog and before addListeners() touches
		// _cmdPanel.
		buildControls();
		pack();
		
		addListeners();
		
		boolean b = ConfigurationManager.getBoolean( "SelectMapDialog.resizable" );
		setResizable( b );

		setLocationRelativeTo( getParent() );
	}

	/**
	 * Perform the layout of all controls in the dialog.
	 */
	protected void buildControls()
	{
		// The close box is routed through the windowClosing listener so that closing always
		// records a cancel.
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		getContentPane().setLayout( new GridBagLayout() );
		setTitle( BrowserI18n.getI18n("SelectMapDialog.Title").getText() );

		_selectMapPanel = createSelectMapPanel();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridheight = 1; gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add( _selectMapPanel, gbc );

		// button flags 8 (accept) and 4 (cancel)
		_cmdPanel = new ButtonCmdPanel( 12 );
		// The button panel sits in the row below the map panel and takes no extra height, so only
		// the map panel grows on resize.
		gbc.gridy++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		getContentPane().add( _cmdPanel, gbc );
	}
	
	/**
	 * Subclasses can override this to supply a different panel; it runs from buildControls()
	 * during construction, before subclass fields are set.
	 */
	protected SelectMapPanel createSelectMapPanel()
	{
		return new SelectMapPanel();
	}

	/**
	 * Add listeners to handle button actions, etc.
	 */
	protected void addListeners()
	{
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed( ActionEvent ae )
			{
				switch ( ae.getID() )
				{
					// Accept hides the dialog only when the form validates; otherwise the dialog
					// stays open and _canceled is left unchanged.
					case 8:
						if ( isValidForm() )
						{
							_canceled = false;
							setVisible( false );
						}
						break;
						
					case 4:
						_canceled = true;
						setVisible( false );
						break;

					default:
						break;
				}
			}
		});
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing( WindowEvent e )
			{
				_canceled = true;
				setVisible( false );
			}
		});
	}

	/**
	 * Determine if the form is valid.
	 * 
	 * @return true if the form has been filled out correctly
	 */
	protected boolean isValidForm()
	{
		return _selectMapPanel.isValidForm();
	}

	/**
	 * Determine if the user canceled out of this dialog.
	 * 
	 * @return <code>true</code> if the user canceled, otherwise
	 *         <code>false</code>.
	 */
	public boolean isCanceled()
	{
		return _canceled;
	}
	
	/**
	 * Get the selected map schematics.
	 * 
	 * @return if an existing map was selected, it is returned; otherwise null is returned.
	 */
	public MapSchematic[] getSelectedMapSchematic()
	{
		// Returns null, not an empty array, when the new map radio is chosen; with existing maps
		// it copies the list selection, which may be empty.
		if (_selectMapPanel.isExistingMapSelected())
		{
			Object[] mapObjs = _selectMapPanel.getSelectedMaps();
			MapSchematic[] maps = new MapSchematic[mapObjs.length];
			// The copy turns the Object[] from the list into a MapSchematic[]; arraycopy throws
			// ArrayStoreException if any selected value is not a MapSchematic.
			System.arraycopy(mapObjs, 0, maps, 0, maps.length);
			return maps;
		}
		
		return null;
	}
	
	/**
	 * Determine if a new map was selected.
	 * 
	 * @return true if a new map was selected
	 */
	public boolean isNewMapSelected()
	{
		return _selectMapPanel.isNewMapSelected();
	}

	/**
	 * Update the form.
	 */
	public void fillForm()
	{
		List mapSchematics = Browser.getBrowserFrame().getMapSchematicList();
		
		_selectMapPanel.fillForm(mapSchematics);
		
		decideToSetVisible();
	}
	
	protected void decideToSetVisible()
	{
		// With no maps the dialog is never shown: the new map option is chosen directly and
		// isCanceled() keeps its current value, so callers read the selection without a modal
		// wait.
		if (_selectMapPanel.getMapCount() == 0)
		{
			_selectMapPanel.selectNewMap();
		}
		else
		{
			setVisible(true);
		}
	}
}
