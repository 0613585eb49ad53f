/*
 * Builds a row of VCR-style transport buttons that drive an animation through an
 * AbstractSliderSelector parent, whose slider holds the current frame position. Each button
 * carries its state constant as a numeric action command, and one shared listener parses it and
 * then stops, steps, skips, plays or pauses through the parent. The panel keeps the last transport
 * mode in STATE, plus a current delay and step size that the parent can read through getDelay and
 * getStepSize while it plays. setCurrentPosition stops forward motion at the slider maximum and
 * disables the forward buttons there, which also resets STATE to STOP.
 */
package com.ixnebex.animation.ui;

import com.ixnebex.animation.client.AnimationI18n;
import com.ixnebex.animation.dialogs.AbstractSliderSelector;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * VCR style buttons class.
 *
 */
public class VCRButtonPanel extends JPanel
{
	//states
	public static final int SKIP_TO_BEGINING = 0;
	public static final int PAUSE = 1;
	public static final int UNPAUSE = 2;
	public static final int STOP = 3;
	public static final int PLAY = 4;
	public static final int FAST_FORWARD = 5;
	public static final int SLIDER = 6;
	public static final int STEPBACK = 7;
	public static final int STEPFORWARD = 8;
	public static final int SKIP_TO_END = 9;
	/**
	 * Last transport mode. Only STOP, PLAY and FAST_FORWARD are ever stored here, and the step and
	 * skip-to-beginning commands check it to decide whether to restart play after moving.
	 */
	int STATE = STOP;


	private JButton _rewindButton;
	private JButton _stepBackButton;
	private JToggleButton _pauseButton;
	private JButton _stopButton;
	private JButton _playButton;
	private JButton _stepForwardButton;
	private JButton _fastForwardButton;
	private JButton _skipForwardButton;

	private int _ffDelay = 100;

	private int _playDelay = 1000;
	/**
	 * Set from _playDelay or _ffDelay when play starts and zeroed by stopPlay; the parent reads it
	 * through getDelay.
	 */
	private int _currentDelay = 0;

	private int _ffStepSize = 1;
	/**
	 * Holds 1 for normal play and _ffStepSize for fast forward.
	 */
	private int _currentStepSize = 1;
	
	private AbstractSliderSelector _parent;

	/**
	 * parent must be non-null and expose a slider, since position, minimum and maximum are all
	 * read from it.
	 */
	public VCRButtonPanel(AbstractSliderSelector parent)
	{
		super( new GridBagLayout() );
		_parent = parent;
		buildControls();
	}

	protected void buildControls()
	{
		// Zero margins keep the buttons compact, and buttonInsets adds only 2 pixels of space
		// above each button.
		Insets marginInsets = new Insets(0, 0, 0, 0 );
		Insets buttonInsets = new Insets(2, 0, 0, 0 );

		_rewindButton = AnimationI18n.getI18n("DateSliderDialog.SkipBackButton").createJButton();
		_rewindButton.setMargin( marginInsets );
		// The action command is the string form of the matching state constant, here
		// SKIP_TO_BEGINING = 0. The listener parses it back with Integer.parseInt, so commands and
		// constants must stay in step.
		_rewindButton.setActionCommand( "0" );

		GridBagConstraints gbc = new GridBagConstraints();
		// All eight buttons share row 2 with equal weightx, so extra width is spread evenly across
		// columns 0 to 7. Fast forward sits at column 5, before step forward at 6.
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets = buttonInsets;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		add( _rewindButton, gbc );

		_stepBackButton = AnimationI18n.getI18n("DateSliderDialog.StepBackButton").createJButton();
		_stepBackButton.setMargin( marginInsets );
		_stepBackButton.setActionCommand( "7" );

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.insets = buttonInsets;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		add( _stepBackButton, gbc );

		_pauseButton = AnimationI18n.getI18n("DateSliderDialog.PauseButton").createJToggleButton();
		_pauseButton.setMargin( marginInsets );
		_pauseButton.setActionCommand( "1" );

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.insets = buttonInsets;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		add( _pauseButton, gbc );

		_stopButton = AnimationI18n.getI18n("DateSliderDialog.StopButton").createJButton();
		_stopButton.setMargin( marginInsets );
		_stopButton.setActionCommand( "3" );

		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.insets = buttonInsets;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		add( _stopButton, gbc );

		_playButton = AnimationI18n.getI18n("DateSliderDialog.PlayButton").createJButton();
		_playButton.setMargin( marginInsets );
		_playButton.setActionCommand( "4" );

		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 2;
		gbc.insets = buttonInsets;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		add( _playButton, gbc );

		_fastForwardButton = AnimationI18n.getI18n("DateSliderDialog.FastForwardButton").createJButton();
		_fastForwardButton.setMargin( marginInsets );
		_fastForwardButton.setActionCommand( "5" );

		gbc = new GridBagConstraints();
		gbc.gridx = 5;
		gbc.gridy = 2;
		gbc.insets = buttonInsets;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		add( _fastForwardButton, gbc );

		_stepForwardButton = AnimationI18n.getI18n("DateSliderDialog.StepForwardButton").createJButton();
		_stepForwardButton.setMargin( marginInsets );
		_stepForwardButton.setActionCommand( "8" );

		gbc = new GridBagConstraints();
		gbc.gridx = 6;
		gbc.gridy = 2;
		gbc.insets = buttonInsets;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		add( _stepForwardButton, gbc );

		_skipForwardButton = AnimationI18n.getI18n("DateSliderDialog.SkipToEndButton").createJButton();
		_skipForwardButton.setMargin( marginInsets );
		_skipForwardButton.setActionCommand( "9" );

		gbc = new GridBagConstraints();
		gbc.gridx = 7;
		gbc.gridy = 2;
		gbc.insets = buttonInsets;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		add( _skipForwardButton, gbc );
		
		// Listeners are attached only after every button exists, because the shared listener reads
		// _pauseButton.
		addListeners();
	}

	public void setPlayDelay( int playDelay )
	{
		_playDelay = playDelay;
	}

	public void setFfDelay( int fastForwardDelay )
	{
		_ffDelay = fastForwardDelay;
	}

	protected void addListeners()
	{
		ActionListener al = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				Object obj = e.getSource();
				if (obj instanceof AbstractButton)
				{
					AbstractButton button = (AbstractButton) obj;
					String cmdStr = button.getActionCommand();
					System.out.println("actionPerformed:got button press " + cmdStr );
					int cmd = -1;

					try
					{
						cmd = Integer.parseInt( cmdStr );
						// The pause toggle sends "1" both when pressed and when released. Its
						// selected state after the click tells the two apart, so a release becomes
						// UNPAUSE (2).
						if ( button == _pauseButton && !_pauseButton.isSelected())
						{
							cmd = UNPAUSE;
						}

						// For example, with pause held down, pressing play (command 4) returns
						// here without starting anything.
						if ( _pauseButton.isSelected() && ( cmd == PLAY || cmd == FAST_FORWARD ) )
						{
							// play and fast forward not allowed when the pause button is pressed.
							return;
						}

						if ( cmd == STOP )
						{
							_parent.stopPlay();
							STATE=STOP;
							return;
						}

						if ( cmd == STEPFORWARD )
						{
							_parent.stopPlay();
							// At the maximum, setCurrentPosition leaves the slider where it is and
							// disables the forward buttons, which sets STATE to STOP, so play does
							// not restart below.
							setCurrentPosition(_parent.getSlider().getValue()+1);
							if(STATE == PLAY)
							{
								_currentDelay = _playDelay;
								_currentStepSize = 1;
								// If the panel was in PLAY mode, play resumes from one slot before
								// the new slider value.
								_parent.play( _parent.getSlider().getValue() - 1 );
							}
							return;
						}

						if ( cmd == STEPBACK )
						{
							_parent.stopPlay();
							setCurrentPosition(_parent.getSlider().getValue()-1);
							if(STATE == PLAY)
							{
								_currentDelay = _playDelay;
								_currentStepSize = 1;
								_parent.play( _parent.getSlider().getValue() - 1 );
							}
							return;
						}

						if ( cmd == SKIP_TO_END )
						{
							_parent.stopPlay();
							// STATE is set to STOP before moving, so reaching the end never
							// restarts play.
							STATE=STOP;
							setCurrentPosition(getMaxValue());
							return;
						}

						if ( cmd == SKIP_TO_BEGINING )
						{
							_parent.stopPlay();
							setCurrentPosition(getMinValue());
							if(STATE == PLAY)
							{
								_currentDelay = _playDelay;
								_currentStepSize = 1;
								// Unlike the step commands, play restarts from the minimum itself.
								_parent.play( _parent.getSlider().getValue() );
							}
							return;
						}

						if ( cmd == PLAY )
						{
							// Delay and step size are reset before play is called, so the parent
							// reads normal-speed values. STATE is set only after play returns.
							_currentDelay = _playDelay;
							_currentStepSize = 1;
							play( getCurrentPosition() );
							STATE = PLAY;
							return;
						}

						if ( cmd == FAST_FORWARD )
						{
							// With the defaults this gives a delay of 100 and a step of 1, against
							// 1000 and 1 for normal play.
							_currentDelay = _ffDelay;
							_currentStepSize = _ffStepSize;
							play( getCurrentPosition() );
							STATE = FAST_FORWARD;
							return;
						}

						if ( cmd == PAUSE )
						{
							_parent.setPaused( true );
							return;
						}

						if ( cmd == UNPAUSE )
						{
							_parent.setPaused( false );
							return;
						}
					}
					catch (NumberFormatException nfe)
					{
						// A command that is not a number is printed and ignored.
						nfe.printStackTrace();
						return;
					}
				}
			}
		};

		_rewindButton.addActionListener(al);
		_pauseButton.addActionListener(al);
		_stopButton.addActionListener(al);
		_playButton.addActionListener(al);
		_fastForwardButton.addActionListener(al);
		_skipForwardButton.addActionListener(al);
		_stepBackButton.addActionListener(al);
		_stepForwardButton.addActionListener(al);
	}
	
	/**
	 * Releases the pause toggle so the next play or fast forward is not blocked by the listener's
	 * pause check. setSelected fires no action event, so the listener's UNPAUSE branch is not
	 * reached. STATE is left unchanged.
	 */
	public void stopPlay()
	{
		if( _pauseButton.isSelected() )
		{
			_pauseButton.setSelected(false);
		}
		_currentDelay = 0;
	}

	public int getDelay()
	{
		return _currentDelay;
	}
	
	public int getPlayDelay()
	{
		return _playDelay;
	}
	
	public int getFfDelay()
	{
		return _ffDelay;
	}
	
	public boolean isPaused()
	{
		return _pauseButton.isSelected();
	}

	public int getCurrentPosition()
	{
		return _parent.getSlider().getValue();
	}

	/**
	 * With a maximum of 10: a position of 7 moves the slider and enables forward; 10 moves it,
	 * disables forward and sets STATE to STOP; 11 leaves the slider alone and disables forward.
	 */
	public void setCurrentPosition( int position )
	{
		if( position <= getMaxValue() )
		{
			if (position < getMaxValue()) {
				this.setCanGoForward(true);
			} else {
				this.setCanGoForward(false);
			}
			_parent.getSlider().setValue( position );
		} else {
			setCanGoForward(false);
		}
	}

	public int getFfStepSize()
	{
		return _ffStepSize;
	}

	public void setFfStepSize( int stepSize )
	{
		_ffStepSize = stepSize;
	}

	public int getStepSize()
	{
		// Floors the step at 1, so a zero or negative value given to setFfStepSize yields a step
		// of 1 during fast forward.
		if( _currentStepSize < 1 )
		{
			_currentStepSize = 1;
		}
		return _currentStepSize;
	}
	
	public int getMinValue()
	{
		return _parent.getSlider().getMinimum();
	}
	
	public int getMaxValue()
	{
		return _parent.getSlider().getMaximum();
	}
	
	protected void play( int startPos )
	{
		_parent.play( startPos );
	}
	
	public void setCanGoForward(boolean tf) {
		// Only the four forward-moving buttons are toggled. Disabling them also drops STATE to
		// STOP, so step and skip-to-beginning will not restart play.
		_playButton.setEnabled(tf);
		_fastForwardButton.setEnabled(tf);
		_stepForwardButton.setEnabled(tf);
		_skipForwardButton.setEnabled(tf);
		if (!tf) {
			STATE = STOP;
		}
	}
	
	public void setEnabled(boolean enabled) {
		// Disabling a container does not disable its children, so all eight buttons are set
		// explicitly.
		super.setEnabled(enabled);
		_pauseButton.setEnabled(enabled);
		_fastForwardButton.setEnabled(enabled);
		_playButton.setEnabled(enabled);
		_rewindButton.setEnabled(enabled);
		_skipForwardButton.setEnabled(enabled);
		_stepBackButton.setEnabled(enabled);
		_stepForwardButton.setEnabled(enabled);
		_stopButton.setEnabled(enabled);
	}

}
