/*
 * Implements a small undecorated popup window that holds a fixed-size G2dPanel plot below a row
 * with a pin toggle and a close button. Showing the window starts a timer that hides it after
 * twice the shared tooltip dismiss delay, unless the pin is selected; hiding the window stops that
 * timer. While the window is pinned, a press, drag and release on the button row moves it. The
 * three mouse handlers share _currentPt, _selectionPt and _dragging and rely on being called in
 * that order.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;

import hec.gfx2d.G2dPanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.ToolTipManager;

import rma.swing.RmaInsets;

public class ToolTipPlotWindow extends Window
{
    private JToggleButton _keepButton;
    private javax.swing.JPanel _btnPanel;
    private G2dPanel _g2dPanel;
    private javax.swing.Timer _timer;
    /**
     * Holds the window's screen position, captured on a pinned press, and is null otherwise;
     * mouseReleased uses null to skip both the move and the cursor reset.
     */
    protected Point _currentPt;
	protected boolean _dragging;
    protected Point _selectionPt;
    protected Point _offset;
	
	public ToolTipPlotWindow( Frame owner )
	{
		super( owner );
		buildControls();
	}
	
	protected void buildControls()
	{
		setLayout( new GridBagLayout() );
		// The bordered inner panel fills the whole window, with the button row at its top (gridy
		// 0) and the plot below it (gridy 1).
		JPanel panel = new JPanel( new GridBagLayout() );
		panel.setBorder( BorderFactory.createLineBorder( Color.black ) );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add( panel, gbc );
		
		_btnPanel = new javax.swing.JPanel (new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_btnPanel, gbc);
		
		_keepButton = BrowserI18n.getI18n("TooltipPlotWindow.PushpinButton").createJToggleButton();
		_keepButton.setMargin(RmaInsets.insets(1,1,1,1));
        _keepButton.setFocusPainted(false);
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The tiny nonzero weight gives the pin column all of the row's spare width. With anchor
		// NORTHEAST, the pin sits at the right edge of that wide cell, directly beside the
		// zero-weight close button.
		gbc.weightx = .0001;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;
		_btnPanel.add(_keepButton, gbc);
		
		JButton closeButton = BrowserI18n.getI18n("TooltipPlotWindow.CloseButton").createJButton();
		closeButton.setMargin(RmaInsets.INSETS0000);
        closeButton.setFocusPainted(false);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;
		_btnPanel.add(closeButton, gbc);
		closeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// The close button hides the window directly rather than through closeWindow, so
				// it works even when the window is pinned; setVisible(false) also stops the timer.
				setVisible(false);
			}});
		
		// The plot's preferred, minimum and maximum sizes are all fixed at 75 by 75, and ipadx and
		// ipady below add 75 more in each direction in the layout.
		_g2dPanel = new G2dPanel()
		{
			Dimension _size = new Dimension(75, 75);
			public Dimension getPreferredSize (){return _size;}
			public Dimension getMaximumSize (){return _size;}
			public Dimension getMinimumSize (){return _size;}
		};
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.ipadx = 75;
		gbc.ipady = 75;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		panel.add(_g2dPanel, gbc);
		
		setSize(150, 150);
        
        _btnPanel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                if (isPinned())
                {
                    // Records the window's screen position and the press point within the button
                    // row. An unpinned press instead clears _currentPt, so no move or cursor
                    // change follows on release.
                    _currentPt = getLocationOnScreen();
                    
                    _selectionPt = e.getPoint();
                    _offset = new Point(_currentPt.x-_selectionPt.x, _currentPt.y-_selectionPt.y);
                    
                    // Sets a move cursor on both the owner and this window for the length of the
                    // drag.
                    getParent().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    ToolTipPlotWindow.this.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                }
                else
                {
                    _currentPt = null;
                }
            }
            
            @Override
            public void mouseReleased(MouseEvent e)
            {
                // _dragging is set by mouseDragged and reset here, so only a pinned press, drag
                // and release moves the window by the press-to-release delta.
                // Example: press at (10,5), release at (40,25) moves the window by (30,20).
                if (_dragging && _currentPt != null)
                {
                    getParent().getLocationOnScreen();
                    Point dropPt = e.getPoint();
                    _currentPt.x += dropPt.x - _selectionPt.x;
                    _currentPt.y += dropPt.y - _selectionPt.y;
                    setLocation(_currentPt);
                }
                // Restores the default cursor after any pinned press, including one that is
                // released without a drag.
                if (_currentPt != null)
                {
                    getParent().setCursor(Cursor.getDefaultCursor());
                    ToolTipPlotWindow.this.setCursor(Cursor.getDefaultCursor());
                }
                _dragging = false;
            }
        });
        
        _btnPanel.addMouseMotionListener(new MouseMotionListener()
        {
            public void mouseDragged(MouseEvent e)
            {
                // A drag marks a move only while the window is pinned.
                if (isPinned())
                    _dragging = true;
            }

            public void mouseMoved(MouseEvent e){}
        });
	}
	
	protected void startTimer()
	{
		// The window lives twice as long as a normal tooltip; for example, a 4000 ms dismiss delay
		// gives an 8000 ms timer.
		int dismissDelay = ToolTipManager.sharedInstance().getDismissDelay() * 2;
		// The previous timer is stopped before it is replaced, so a timer left over from an
		// earlier showing cannot hide the window after it is shown again.
		if (_timer != null)
			_timer.stop();
        
        // A javax.swing.Timer repeats by default. While the window is pinned, closeWindow is
        // retried every period, and the window hides on the first tick after the pin is released.
        _timer = new javax.swing.Timer(dismissDelay, new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                closeWindow();
            }
        });
        _timer.start();
	}
	
	public void setVisible(boolean visible)
	{
		// Each show restarts the countdown, and each hide stops it, which also ends the repeated
		// firing.
		if (visible)
			startTimer();
		else if (_timer != null)
			_timer.stop();
		
		super.setVisible(visible);
	}

	public void closeWindow() 
	{
		// The pin blocks only the timed close, not the close button.
		if (!isPinned())
			this.setVisible(false);
	}

	public G2dPanel getG2dPanel() 
	{
		return _g2dPanel;
	}

	public boolean isPinned()
	{
		return _keepButton.isSelected();
	}

}
