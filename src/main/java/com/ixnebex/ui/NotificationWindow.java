/*
 * Shows small undecorated notices that stack upward from the bottom-right corner of the owner's
 * screen, fade in, and fade out after a delay. showNotification resolves the owner window and
 * builds a window whose init lays out the labels, wires click-to-close, styles it by message type,
 * positions it, and adds it to a static list shared by every notification. That list is both the
 * count checked against the open-window limit in setVisible and the total height used to stack the
 * next window. dispose removes a window from the list. Swing timers on the event thread drive the
 * fades and the close delay.
 */
package com.ixnebex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;

import rma.swing.RmaInsets;

public class NotificationWindow extends JWindow
{
	/**
	 * Negative means no limit; otherwise it is the number of windows allowed to show at once,
	 * checked in setVisible.
	 */
	private static int _maxWindows = -1;
	private JLabel _iconLabel;
	private JLabel _titleLabel;
	private JLabel _msgLabel;
	/**
	 * Read when the window is shown; zero or less keeps the notice open until it is clicked.
	 */
	private int _secondsToClose = 5;
	private LinearGradientPaint _lpg;
	/**
	 * Opacity step per 100 ms tick, so a full fade takes about ten ticks, or about one second.
	 */
	private float _opacityIncrement = .1f;
	private int _msgType;
	/**
	 * Every window created and not yet disposed, in creation order; the sum of their heights
	 * decides where the next window goes.
	 */
	private static List<NotificationWindow> _windows = new ArrayList<NotificationWindow>();

	public static void setMaxOpenWindows(int max)
	{
		_maxWindows = max;
	}

	public static void showNotification(Component parent, String title,
		String msg, int msgType)
	{
		Window parentWindow;
		// A component that is not inside any window gives null here. A window that is neither a
		// Frame nor a Dialog falls through both branches below, so nothing is shown.
		if (parent instanceof Window)
			parentWindow = (Window) parent;
		else
			parentWindow = SwingUtilities.windowForComponent(parent);

		if (title == null)
			title = "";

		if (parentWindow instanceof Frame)
		{
			Frame parentFrame = (Frame) parentWindow;
			NotificationWindow nw = new NotificationWindow(parentFrame, title,
				msg, msgType);
			nw.setVisible(true);
		}
		else if (parentWindow instanceof Dialog)
		{
			Dialog parentDialog = (Dialog) parentWindow;
			NotificationWindow nw = new NotificationWindow(parentDialog, title,
				msg, msgType);
			nw.setVisible(true);
		}
	}

	private NotificationWindow(Frame parent, String title, String msg,
		int msgType)
	{
		super(parent);
		init(title, msg, msgType);
	}

	private NotificationWindow(Dialog parent, String title, String msg,
		int msgType)
	{
		super(parent);
		init(title, msg, msgType);
	}

	private void init(String title, String msg, int msgType)
	{
		_msgType = msgType;
		// The size is set before buildControls because the gradient there is sized from
		// getHeight(), and before setLocation, which uses this width and height.
		setSize(400, 100);
		buildControls();
		addListeners();
		fillForm(title, msg, msgType);
		setAlwaysOnTop(true);
		setFocusable(false);
		// The window is placed before it joins the list, so the stacking offset counts only the
		// windows already open.
		setLocation();
		synchronized (_windows)
		{
			_windows.add(this);
		}
	}

	private void setLocation()
	{
		// Uses the owner given to the constructor to find the screen; with no owner window, it
		// uses the first visible frame's screen, then the default screen size.
		Container parent = getParent();
		Insets scnMax = null;
		Rectangle screenBounds = null;
		Window parentWindow = null;
		if (parent instanceof Window)
			parentWindow = (Window) parent;
		else if (parent != null)
			parentWindow = SwingUtilities.windowForComponent(parent);
		if (parentWindow == null)
		{
			Frame frames[] = Frame.getFrames();
			if (frames != null)
			{
				for (int i = 0; i < frames.length; ++i)
				{
					if (frames[i] != null && frames[i].isVisible())
					{
						scnMax = frames[i].getToolkit()
								.getScreenInsets(frames[i].getGraphicsConfiguration());
						screenBounds = frames[i].getGraphicsConfiguration()
								.getBounds();
						break;
					}
				}
			}
		}
		else
		{
			scnMax = parentWindow.getToolkit()
					.getScreenInsets(parentWindow.getGraphicsConfiguration());
			screenBounds = parentWindow.getGraphicsConfiguration()
					.getBounds();
		}

		if (screenBounds == null)
		{
			Dimension screenSize = Toolkit.getDefaultToolkit()
					.getScreenSize();
			screenBounds = new Rectangle(screenSize);
		}

		if (scnMax == null)
			scnMax = Toolkit.getDefaultToolkit()
					.getScreenInsets(getGraphicsConfiguration());
		// The bottom screen inset, such as a taskbar, is kept clear. For a screen at y 0 with
		// height 1080, an inset of 40, two open 100 px windows and this 100 px window, y = 1080 -
		// 40 - 100 - 200 = 740, and x puts the right edge on the screen's right edge. Windows
		// already shown keep their place when others close.
		int taskBarSize = scnMax.bottom;
		int height = 0;
		for (int i = 0; i < _windows.size(); ++i)
			height += _windows.get(i)
					.getHeight();
		setLocation(screenBounds.x + screenBounds.width - getWidth(),
			screenBounds.y + screenBounds.height - taskBarSize - getHeight()
				- height);
	}

	protected void buildControls()
	{
		// The gradient runs from the top to half of the 100 px height, y = 50; with the default
		// no-cycle setting, rows below that use the last colour.
		_lpg = new LinearGradientPaint(0, 0, 0, getHeight() / 2,
			new float[]{0.0f, .3f, 1.0f},
			new Color[]{new Color(.8f, .8f, 1.0f), new Color(.7f, .7f, 1.0f),
					new Color(.6f, .6f, 1.0f)});

		setContentPane(new BackgroundPanel());
		getContentPane()
			.setLayout(new GridBagLayout());

		// GridBag cells: the icon takes the first column, and the right panel takes the rest of
		// the row and all extra space, holding the title above the message.
		_iconLabel = new JLabel();
		// add in the main panel
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane()
			.add(_iconLabel, gbc);
		JPanel rightPanel = new JPanel(new GridBagLayout());
		rightPanel.setOpaque(false);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane()
			.add(rightPanel, gbc);

		_titleLabel = new JLabel();
		Font f = _titleLabel.getFont();
		// The title uses the label's font in bold, 4 points larger.
		f = new Font(f.getName(), Font.BOLD, f.getSize() + 4);
		_titleLabel.setFont(f);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		rightPanel.add(_titleLabel, gbc);

		_msgLabel = new JLabel();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = .01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		rightPanel.add(_msgLabel, gbc);
	}

	protected void fadeIn()
	{
		// Each tick raises opacity by the increment; the window is made fully transparent before
		// it is shown so the fade starts from nothing, and the close countdown starts with the
		// fade.
		Timer timer = new Timer(100, null);
		timer.setRepeats(true);
		timer.addActionListener(new ActionListener()
		{
			private float opacity = 0.0f;

			public void actionPerformed(ActionEvent e)
			{
				opacity += _opacityIncrement;
				setOpacity(Math.min(opacity, 1.0f));
				// Stops at 1 or more, while setOpacity is capped at 1.
				if (opacity >= 1.0f)
				{
					timer.stop();
				}
			}
		});
		setOpacity(0.0f);
		timer.start();
		// Calls the superclass directly, because this class's setVisible override would recheck
		// the limit and call fadeIn again.
		super.setVisible(true);
		startCloseTimer();
	}

	private void startCloseTimer()
	{
		// With the default of 5, the timer fires once after 5000 ms and starts fadeOut.
		if (_secondsToClose <= 0)
			return;
		// Single firing: Swing timers repeat by default, so repeats are turned off here.
		Timer timer = new Timer(1000 * _secondsToClose, null);
		timer.setRepeats(false);
		timer.addActionListener(new ActionListener()
		{
			private float opacity = 0.0f;

			public void actionPerformed(ActionEvent e)
			{
				fadeOut();
			}
		});
		timer.start();
	}

	protected void fadeOut()
	{
		// Steps opacity down from 1 by the increment every 100 ms and disposes at 0, which also
		// drops the window from the shared list.
		Timer timer = new Timer(100, null);
		timer.setRepeats(true);
		timer.addActionListener(new ActionListener()
		{
			private float opacity = 1.0f;

			public void actionPerformed(ActionEvent e)
			{
				opacity -= _opacityIncrement;
				setOpacity(Math.max(opacity, 0.0f));
				if (opacity <= 0.0f)
				{
					timer.stop();
					dispose();
				}
			}
		});
		setOpacity(1.0f);
		timer.start();
	}

	public void setSecondsToClose(int seconds)
	{
		_secondsToClose = seconds;
	}

	public int getSecondsToClose()
	{
		return _secondsToClose;
	}

	/**
	 * Window is already in _windows at this point, so a limit of N lets N windows show and refuses
	 * the one after; a refused window is disposed, which removes it from the list.
	 */
	public void setVisible(boolean visible)
	{
		// a negative maximum means no limit on open windows
		if (_maxWindows >= 0 && _windows.size() > _maxWindows)
		{
			dispose();
			return;
		}
		// Hiding goes through fadeOut, which ends by disposing the window rather than only hiding
		// it.
		if (visible)
			fadeIn();
		else
			fadeOut();
	}

	protected void addListeners()
	{
		// A click on the content pane closes the notice at once, skipping the fade-out.
		getContentPane()
			.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					NotificationWindow.this.dispose();
				}
			});
	}

	public void dispose()
	{
		// Removing the window first keeps the list accurate for later placement and limit checks.
		_windows.remove(this);
		super.dispose();
	}

	private void fillForm(String title, String msg, int msgType)
	{
		_titleLabel.setText(title);
		_msgLabel.setText(msg);
		Icon icon = null;
		Border border = null;
		int borderSize = 4;
		// Unknown types fall into the information case through the default label; the content pane
		// gets a 4 px line border in red, orange or black.
		switch (msgType)
		{
		case JOptionPane.ERROR_MESSAGE:
			icon = UIManager.getIcon("OptionPane.errorIcon");
			border = BorderFactory.createLineBorder(Color.RED, borderSize);
			break;
		case JOptionPane.WARNING_MESSAGE:
			icon = UIManager.getIcon("OptionPane.warningIcon");
			border = BorderFactory.createLineBorder(Color.ORANGE, borderSize);
			break;
		default:
		case JOptionPane.INFORMATION_MESSAGE:
			icon = UIManager.getIcon("OptionPane.informationIcon");
			border = BorderFactory.createLineBorder(Color.BLACK, borderSize);
			break;
		}
		((JComponent) getContentPane()).setBorder(border);
		_iconLabel.setIcon(icon);
	}

	private class BackgroundPanel extends JPanel
	{
		public BackgroundPanel()
		{
			setOpaque(true);
		}

		/**
		 * The 1 px blue outline lies inside the 4 px border set in fillForm, which Swing paints
		 * after this method, so the border covers the outline.
		 */
		protected void paintComponent(Graphics g)
		{
			Graphics2D g2d = (Graphics2D) g;
			g2d.setPaint(_lpg);
			g2d.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
			g2d.setColor(Color.BLUE);
			g2d.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}

	/**
	 * Demo: each click shows four notices, each owned by a new hidden frame, stacking upward as
	 * the list grows.
	 */
	public static void main(String[] args)
	{
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JButton btn = new JButton("Show Notifications");
		f.getContentPane()
			.add(btn);

		btn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				showNotification(new JFrame(), "The Title", "Warning Message",
					JOptionPane.WARNING_MESSAGE);
				showNotification(new JFrame(), "The Title", "Error Message",
					JOptionPane.ERROR_MESSAGE);
				showNotification(new JFrame(), "The Title",
					"Information Message", JOptionPane.INFORMATION_MESSAGE);
				showNotification(new JFrame(), "The Title",
					"Information Message 2", JOptionPane.INFORMATION_MESSAGE);
			}
		});
		f.setSize(400, 200);
		f.setVisible(true);
	}
}
