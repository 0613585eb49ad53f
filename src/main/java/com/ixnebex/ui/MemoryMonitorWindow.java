package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Tools > Memory Monitor: a window that shows the Java heap in use, the heap size and its limit,
 * with a graph of the recent history and a button that asks for a garbage collection. It samples
 * once a second while it is showing, and shows itself when created. Closing only hides it, so
 * the browser frame can show the same window again.
 */
public class MemoryMonitorWindow extends JFrame
{
	private static final int SAMPLE_MILLIS = 1000;
	private static final int HISTORY_LENGTH = 120;
	private static final double MEGABYTE = 1024.0 * 1024.0;

	/** Used heap in bytes, oldest first; only the first _count entries are filled. */
	private long[] _history = new long[HISTORY_LENGTH];
	private int _count;
	private long _total;
	private JLabel _statusLabel;
	private GraphPanel _graph;
	private Timer _timer;

	public MemoryMonitorWindow()
	{
		super(BrowserI18n.getI18n("MemoryMonitorWindow.Title").getText());
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		buildControls();
		_timer = new Timer(SAMPLE_MILLIS, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sample();
			}
		});
		// Sampling runs only while the window shows, so a hidden monitor costs nothing.
		addComponentListener(new ComponentAdapter()
		{
			public void componentShown(ComponentEvent e)
			{
				_timer.start();
			}

			public void componentHidden(ComponentEvent e)
			{
				_timer.stop();
			}
		});
		sample();
		pack();
		setLocationByPlatform(true);
		setVisible(true);
		_timer.start();
	}

	private void buildControls()
	{
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		_statusLabel = new JLabel(" ");
		panel.add(_statusLabel, BorderLayout.NORTH);
		_graph = new GraphPanel();
		panel.add(_graph, BorderLayout.CENTER);
		JButton gcButton = new JButton(BrowserI18n.getI18n("MemoryMonitorWindow.GcButton").getText());
		gcButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				System.gc();
				sample();
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(gcButton);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(panel);
	}

	/**
	 * Reads the runtime's memory figures, adds the used amount to the history and repaints.
	 */
	private void sample()
	{
		Runtime rt = Runtime.getRuntime();
		_total = rt.totalMemory();
		long used = _total - rt.freeMemory();
		long max = rt.maxMemory();
		if (_count == HISTORY_LENGTH)
		{
			System.arraycopy(_history, 1, _history, 0, HISTORY_LENGTH - 1);
			_count--;
		}
		_history[_count++] = used;
		_statusLabel.setText(BrowserI18n.getI18n("MemoryMonitorWindow.Status").format(
			new Object[] { toMegabytes(used), toMegabytes(_total),
				max == Long.MAX_VALUE ? "-" : toMegabytes(max) }));
		_graph.repaint();
	}

	private static String toMegabytes(long bytes)
	{
		return String.format("%.1f", bytes / MEGABYTE);
	}

	/**
	 * Draws the used heap as a filled curve against the current heap size, newest on the right.
	 */
	private class GraphPanel extends JPanel
	{
		GraphPanel()
		{
			setPreferredSize(new Dimension(360, 160));
			setBackground(Color.BLACK);
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			int w = getWidth();
			int h = getHeight();
			g.setColor(new Color(0, 90, 0));
			for (int i = 1; i < 4; i++)
			{
				g.drawLine(0, h * i / 4, w, h * i / 4);
			}
			if (_count == 0 || _total <= 0)
			{
				return;
			}
			double step = (double) w / (HISTORY_LENGTH - 1);
			int[] xs = new int[_count + 2];
			int[] ys = new int[_count + 2];
			int start = HISTORY_LENGTH - _count;
			for (int i = 0; i < _count; i++)
			{
				xs[i] = (int) Math.round((start + i) * step);
				ys[i] = h - (int) Math.round(h * Math.min(1.0, (double) _history[i] / _total));
			}
			xs[_count] = xs[_count - 1];
			ys[_count] = h;
			xs[_count + 1] = xs[0];
			ys[_count + 1] = h;
			g.setColor(new Color(0, 160, 0));
			g.fillPolygon(xs, ys, _count + 2);
			g.setColor(Color.GREEN);
			g.drawPolyline(xs, ys, _count);
		}
	}
}
