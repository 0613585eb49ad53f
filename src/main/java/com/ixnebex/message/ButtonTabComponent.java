package com.ixnebex.message;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Header of a closable tab: the tab's title followed by a small "x" button that removes the tab
 * from its tabbed pane. The header itself has no mouse listeners, so clicks on the title still
 * reach the tabbed pane (selection, popup menu, double-click to detach).
 */
public class ButtonTabComponent extends JPanel
{
	private final JTabbedPane _tabbedPane;

	public ButtonTabComponent(String title, JTabbedPane tabbedPane)
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		_tabbedPane = tabbedPane;
		setOpaque(false);
		JLabel label = new JLabel(title);
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		add(label);
		add(new CloseButton());
	}

	/**
	 * Removes the tab this header belongs to; its index is looked up at the time of the click,
	 * since other tabs may have been added or removed in the meantime.
	 */
	protected void closeTab()
	{
		int idx = _tabbedPane.indexOfTabComponent(this);
		if (idx >= 0)
		{
			_tabbedPane.removeTabAt(idx);
		}
	}

	private class CloseButton extends JButton implements ActionListener
	{
		CloseButton()
		{
			setPreferredSize(new Dimension(15, 15));
			setToolTipText(MessageI18n.getI18n("MessagesArea.CloseTabMenu").getText());
			setContentAreaFilled(false);
			setFocusable(false);
			setBorderPainted(false);
			setRolloverEnabled(true);
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e)
		{
			closeTab();
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D)g.create();
			g2.setStroke(new BasicStroke(2));
			g2.setColor(getModel().isRollover() ? Color.RED : Color.DARK_GRAY);
			int d = 4;
			g2.drawLine(d, d, getWidth() - d - 1, getHeight() - d - 1);
			g2.drawLine(getWidth() - d - 1, d, d, getHeight() - d - 1);
			g2.dispose();
		}
	}
}
