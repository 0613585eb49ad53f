/*
 * A modal dialog picks one position on a horizontal slider; labels above show the two ends and a
 * label below shows the chosen position. Subclasses turn slider positions into label text through
 * updateCurrentLabelAction and add play controls. Both constructors build the widgets and then add
 * listeners. OK clears the cancel flag, while Cancel or closing the window sets it, so callers
 * read isCanceled after the blocking setVisible(true) returns.
 */
package com.ixnebex.animation.dialogs;

import com.ixnebex.animation.client.AnimationI18n;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * A dialog to select an item in an array using a slider
 * 
 */
public abstract class AbstractSliderSelector extends RmaJDialog 
{	
	/** Start date label */
	protected JLabel _startLbl;
	/** End date label */
	protected JLabel _endLbl;
	/** Horizontal slider */ 
	protected JSlider _slider;
	/** Current date or time label */
	protected JLabel _selectedLbl;
	/** Command buttons*/
	protected ButtonCmdPanel _cmdPanel;
	/** Slider listener */
	protected ChangeListener _sliderListener;
	/** True if the dialog was cancelled*/
	private boolean _canceled;
	/**
	 * Stops a second addListeners call from attaching duplicate listeners.
	 */
	private boolean _listenersAdded = false;
		
	/**
	 * Creates a new instance of SliderSelector
	 * @param owner The owner of the dialog.
	 */
	public AbstractSliderSelector(Frame owner) {
		// The true flag makes the dialog modal, so setVisible(true) blocks until it is hidden. The
		// overridable methods called here run before any subclass field initializers, so subclass
		// fields are still null inside them.
		super(owner, true);
		buildControls();
		addListeners();		
	}
	/**
	 * Creates a new instance of SliderSelector
	 * @param owner The owner of the dialog.
	 */
	public AbstractSliderSelector(Dialog owner) {
		super(owner, true);
		buildControls();
		addListeners();		
	}
	protected void buildControls() 
	{		
		setTitle(AnimationI18n.getI18n("DateSliderSelector.Title").getText());
		getContentPane().setLayout(new GridBagLayout());
		_startLbl = new JLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;	
		gbc.weighty = 0.0;	
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_startLbl, gbc);
		
		_endLbl = new JLabel();
		_endLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0.0;	
		gbc.weighty = 0.0;	
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_endLbl, gbc);
		
		_slider = new JSlider(JSlider.HORIZONTAL)
		{
			public String getToolTipText(MouseEvent e)
			{
				// The tooltip shows the raw slider integer, not the formatted label text.
				return String.valueOf(_slider.getValue());
			}
		};
		// Setting any non-null tooltip text registers the slider with Swing's tooltip manager, so
		// the getToolTipText override above is consulted.
		_slider.setToolTipText("");
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;	
		gbc.weighty = 0.0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_slider, gbc);
		// No change listener is attached yet, so this does not call updateCurrentLabelAction.
		_slider.setValue(0);
		
		_selectedLbl = new JLabel();
		_selectedLbl.setHorizontalAlignment(SwingConstants.CENTER);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;	
		gbc.weighty = 0.01;	
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_selectedLbl, gbc);
		
		// Only event IDs 4 and 8 from this panel are handled below.
		_cmdPanel = new ButtonCmdPanel(12);
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1.0;	
		gbc.weighty = 0.0;	
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);

		setSizeAndLocation();
	}
	
	/**
	 * Hook for a fixed 200 by 100 size centered on the owner; subclasses may override it.
	 */
	protected void setSizeAndLocation() {
		setSize(200,100);
		setLocationRelativeTo(getParent());
	}
	
	protected void addListeners()
	{
		if(_listenersAdded) return;
		// Every value change, including programmatic setValue, setMinimum or setMaximum, refreshes
		// the selection label.
		_sliderListener = new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				updateCurrentLabelAction();
			}
		};
		_slider.addChangeListener(_sliderListener);
		
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener(){
								
			public void buttonCmdActionPerformed(ActionEvent e) {
				
				switch(e.getID()) {
					
					case 4 : 
						{
							// ID 4 marks the dialog cancelled before hiding it, and ID 8 clears
							// that mark.
							_canceled = true;
							setVisible(false);
						}
						break;
					case 8:
						{
							_canceled = false;
							setVisible(false);
						}
						break;
				}
			}
		});
		// The window's close button cancels, like Cancel, also when the dialog is shown again.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				_canceled = true;
			}
		});
		_listenersAdded = true;
	}
	
	/**
	 * False until the dialog is first cancelled or closed; after that it reflects the most recent
	 * close.
	 */
	public boolean isCanceled() {
		return _canceled;
	}
		
	public JSlider getSlider() {
		return _slider;
	}
	

	protected abstract void updateCurrentLabelAction();
	public abstract void setPaused(boolean pause);
	public abstract void play(int delay);
	public abstract void stopPlay();
	
}
