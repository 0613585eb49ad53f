package com.ixnebex.animation.dialogs;

import com.ixnebex.client.BrowserI18n;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;

/**
 * This is the dialog used to set the various delays and step sizes for the animation playback
 */
public class DelayStepSizeDialog extends RmaJDialog
{
	public static final String FAST_FORWARD_DELAY = "FF_Delay";
	public static final String FAST_FORWARD_STEP_SIZE = "FF_Step_Size";
	public static final String PLAY_DELAY = "Play_Delay";

	protected JLabel _ffStepSizeLabel;
	protected JLabel _ffDelayLabel;
	protected JLabel _playDelayLabel;

	protected RmaJIntegerField _playDelayFld;
	protected RmaJIntegerField _ffStepSizeFld;
	protected RmaJIntegerField _ffDelayFld;

	private ButtonCmdPanel _cmdPanel;
	protected SliderDialog _parent;
	// Stays true when the dialog is closed by its window's close button.
	protected boolean _canceled = true;

	/**
	 * Builds the dialog
	 * @param owner the owner of the dialog
	 */
	public DelayStepSizeDialog ( SliderDialog owner )
	{
		this ( owner, true );
	}

	/**
	 * Builds the dialog
	 * @param owner the owner of the dialog
	 * @param modal true if you want a modal dialog
	 */
	public DelayStepSizeDialog ( SliderDialog owner, boolean modal )
	{
		// The owner must also be a java.awt.Dialog at runtime; a SliderDialog that is not one
		// fails this cast with a ClassCastException.
		super ( (Dialog) owner, modal );
		_parent = owner;
		buildControls ( );
		// The controls must exist before fillForm writes the parent's current values into them.
		fillForm ( );
	}


	/**
	 * Builds the dialog
	 */
	protected void buildControls ( )
	{
		getContentPane ( ).setLayout ( new GridBagLayout ( ) );
		setTitle ( BrowserI18n.getI18n ( "DelayDialog.Title" ).getText ( ) );

		_playDelayLabel = BrowserI18n.getI18n ( "DelayDialog.PlayLabel" ).createJLabel ( );
		GridBagConstraints gbc = new GridBagConstraints ( );
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane ( ).add ( _playDelayLabel, gbc );

		_playDelayFld = new RmaJIntegerField ( );
		_playDelayFld.setColumns ( 10 );
		_playDelayLabel.setLabelFor ( _playDelayFld );

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane ( ).add ( _playDelayFld, gbc );

		_ffDelayLabel = BrowserI18n.getI18n ( "DelayDialog.FastForwardLabel" ).createJLabel ( );
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane ( ).add ( _ffDelayLabel, gbc );

		_ffDelayFld = new RmaJIntegerField ( );
		_ffDelayFld.setColumns ( 10 );
		_ffDelayLabel.setLabelFor ( _ffDelayFld );

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane ( ).add ( _ffDelayFld, gbc );

		_ffStepSizeLabel = BrowserI18n.getI18n ( "DelayDialog.FfStepSizeLabel" ).createJLabel ( );
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane ( ).add ( _ffStepSizeLabel, gbc );

		_ffStepSizeFld = new RmaJIntegerField ( );
		_ffStepSizeFld.setColumns ( 10 );
		_ffStepSizeLabel.setLabelFor ( _ffStepSizeFld );

		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane ( ).add ( _ffStepSizeFld, gbc );

		// The button flags passed here decide which buttons appear and which event IDs the
		// listener below can receive.
		_cmdPanel = new ButtonCmdPanel ( 12 );
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 0.1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane ( ).add ( _cmdPanel, gbc );
		addListeners ( );
		// pack needs every component added first, and the centering after it needs the packed
		// size.
		pack ( );
		setLocationRelativeTo ( getParent ( ) );
	}

	/**
	 * Sets the component visible to this new state
	 * @param componentName The component to set the visibility for
	 * @param visible the new state of the component
	 */
	public void setComponentVisible ( String componentName, boolean visible )
	{
		// Unknown names fall through the switch and change nothing; a null name throws
		// NullPointerException.
		switch ( componentName )
		{
			case FAST_FORWARD_DELAY:
				_ffDelayFld.setVisible ( visible );
				_ffDelayLabel.setVisible ( visible );
				break;
			case FAST_FORWARD_STEP_SIZE:
				_ffStepSizeFld.setVisible ( visible );
				_ffStepSizeLabel.setVisible ( visible );
				break;
			case PLAY_DELAY:
				_playDelayFld.setVisible ( visible );
				_playDelayLabel.setVisible ( visible );
				break;
		}
	}

	/**
	 * Adds the listeners
	 */
	protected void addListeners ( )
	{
		_cmdPanel.addCmdPanelListener ( new ButtonCmdPanelListener ( )
		{
			public void buttonCmdActionPerformed ( ActionEvent e )
			{
				// The command panel reports which button was pressed through the event ID, so the
				// numbers here must match the button flags the panel was built with.
				switch ( e.getID ( ) )
				{
					// cancel
					case 4:
						// A window closed without a button keeps whatever _canceled held before,
						// which starts as false.
						_canceled = true;
						setVisible ( false );
						break;
					// ok
					case 8:
						_canceled = false;
						setVisible ( false );
						// The dialog is hidden before save runs; save does nothing here, so a
						// subclass override is the only place values get written back.
						save ( );
						break;
				}
			}
		} );
	}

	/**
	 * Fills the form
	 */
	protected void fillForm ( )
	{
		int playD = _parent.getPlayDelay ( );
		_playDelayFld.setValue ( playD );
		int ffStepSize = _parent.getFastForwardStepSize ( );
		_ffStepSizeFld.setValue ( ffStepSize );
		int ffdelay = _parent.getFastForwardDelay ( );
		_ffDelayFld.setValue ( ffdelay );
	}

	/**
	 * Saves the parameters
	 */
	protected void save ( )
	{
	}

	/**
	 * Will return true if the user canceled the dialog
	 * @return true if user canceled the dialog
	 */
	public boolean isCanceled ( )
	{
		return _canceled;
	}

	/**
	 * Will get the play delay
	 * @return the play delay
	 */
	public int getPlayDelay ( )
	{
		return _playDelayFld.getValue ( );
	}

	/**
	 * Will get the fast forward step size
	 * @return the fast forward step size
	 */
	public int getFastForwardStepSize ( )
	{
		int stepSize = _ffStepSizeFld.getValue ( );
		// Zero or negative step sizes are raised to 1, so a fast forward always advances at least
		// one step; the delays get no such bound.
		if ( stepSize < 1 )
		{
			stepSize = 1;
		}
		return stepSize;
	}

	/**
	 * Will get the fast forward delay
	 * @return the fast forward delay
	 */
	public int getFastForwardDelay ( )
	{
		return _ffDelayFld.getValue ( );
	}

}
