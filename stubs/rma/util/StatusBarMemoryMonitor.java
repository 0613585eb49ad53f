/*
 * Stand-in for the absent rma.util.StatusBarMemoryMonitor: a status-bar bar showing the Java heap
 * in use out of the heap allotted, refreshed every two seconds; a click runs the garbage
 * collector.
 */
package rma.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JProgressBar;
import javax.swing.Timer;

public class StatusBarMemoryMonitor extends JProgressBar
{
	private static StatusBarMemoryMonitor _instance;
	private final Timer _timer;

	private StatusBarMemoryMonitor()
	{
		super(0, 100);
		setStringPainted(true);
		setToolTipText("Java heap in use; click to free unused memory");
		_timer = new Timer(2000, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				refresh();
			}
		});
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				System.gc();
				refresh();
			}
		});
		refresh();
		_timer.start();
	}

	/** The single monitor, created on first use. */
	public static synchronized StatusBarMemoryMonitor getInstance()
	{
		if (_instance == null)
		{
			_instance = new StatusBarMemoryMonitor();
		}
		return _instance;
	}

	private void refresh()
	{
		Runtime rt = Runtime.getRuntime();
		long total = rt.totalMemory();
		long used = total - rt.freeMemory();
		long mb = 1024L * 1024L;
		setMaximum((int) Math.max(1, total / mb));
		setValue((int) (used / mb));
		setString((used / mb) + "M of " + (total / mb) + "M");
	}
}
