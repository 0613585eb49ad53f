/*
 * Modal dialog that edits two integer delays, play and fast forward, for a SliderDialog. The
 * constructor builds a two-row form with a command panel below it. It then fills the form from the
 * "DelayDialog" preferences node, falling back to the parent's current delays, and shows itself,
 * so the constructor returns only after the dialog is hidden. OK clears the canceled flag and
 * writes both values back to preferences, while Cancel leaves the flag set. Callers check
 * isCanceled() before reading getPlayDelay() and getFastForwardDelay().
 */
package com.ixnebex.editors;

import com.ixnebex.animation.dialogs.SliderDialog;
import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.JLabel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;

/**
 * Modal dialog used to edit the play and fast forward delays.
 */
public class DelayDialog
	extends RmaJDialog
{
	private RmaJIntegerField _playDelayFld;
	private RmaJIntegerField _ffDelayFld;
	private ButtonCmdPanel _cmdPanel;
	/**
	 * Source of the fallback delays that fillForm uses when no preference is stored yet.
	 */
	private SliderDialog _parent;
	/**
	 * User canceled the dialog.
	 */
	protected boolean _canceled = true;


	/**
	 * Construct and show the modal dialog.
	 */
	public DelayDialog(SliderDialog dialog)
	{
		// The true flag makes the dialog modal, which is what lets the constructor block on
		// setVisible(true) below.
		super((Dialog) dialog, true);
		_parent=dialog;
		buildControls();
		fillForm();
		setVisible(true);
	}


	/**
	 * Build Controls.
	 */
	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
        setTitle(BrowserI18n.getI18n("DelayDialog.Title").getText());

        JLabel label =
            BrowserI18n.getI18n("DelayDialog.PlayLabel").createJLabel();
        GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(label, gbc);

		_playDelayFld = new RmaJIntegerField();
		_playDelayFld.setColumns(10);
		label.setLabelFor(_playDelayFld);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_playDelayFld, gbc);

		label = BrowserI18n.getI18n("DelayDialog.FastForwardLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(label, gbc);

		_ffDelayFld = new RmaJIntegerField();
		_ffDelayFld.setColumns(10);
		label.setLabelFor(_ffDelayFld);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_ffDelayFld, gbc);

        _cmdPanel = new ButtonCmdPanel(12);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);


		addListeners();
		pack();
		setLocationRelativeTo(getParent());
	}

	/**
	 * add listeners.
	 */
	protected void addListeners()
    {
		_cmdPanel.addCmdPanelListener(
 		new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Only the two event IDs below are handled; any other ID from the command panel is
				// ignored and leaves the dialog open.
				switch(e.getID())
				{
					// cancel
					case(4):
						_canceled=true;
						setVisible(false);
						break;

					// ok
					case(8):
						_canceled=false;
						setVisible(false);
						// Saving runs only on OK, so the stored preferences change only when the
						// user confirms the values.
						save();
						break;
				}
			}
		});
    }

	/**
	 * Fill the form with default values.
	 */
	private void fillForm()
    {
    	Preferences prefNode = Browser.getBrowserFrame().getPreferences().getNode("DelayDialog");
    	// A missing key falls back to the parent's current delay, so the first time the dialog
    	// opens it shows whatever the slider is already using.
    	int playD=prefNode.getInt("playDelay", _parent.getPlayDelay());
    	_playDelayFld.setValue(playD);
    	int ffD=prefNode.getInt("ffDelay", _parent.getFastForwardDelay());
    	_ffDelayFld.setValue(ffD);
    }

	private void save()
    {
    	Preferences prefNode = Browser.getBrowserFrame().getPreferences().getNode("DelayDialog");
    	// Writes to the same node and keys that fillForm reads, so the next DelayDialog opens with
    	// these values.
    	prefNode.putInt("playDelay", _playDelayFld.getValue());
    	prefNode.putInt("ffDelay", _ffDelayFld.getValue());
    }

	/**
	 * indicates the dialog was canceled.
	 */
	public boolean isCanceled()
    {
    	// Stays true until OK is pressed, so closing the window any other way also reports the
    	// dialog as canceled.
    	return _canceled;
    }

	public int getPlayDelay()
	{
		return _playDelayFld.getValue();
	}

	public int getFastForwardDelay()
	{
		return _ffDelayFld.getValue();
	}
}
