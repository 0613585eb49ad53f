/*
 * Stand-in for the absent rma.swing.logging.DialogLogHandler: a java.util.logging Handler that
 * shows each record at or above its level in a message dialog over the parent window.
 */
package rma.swing.logging;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DialogLogHandler extends Handler
{
	private static DialogLogHandler _instance;
	private Window _parent;

	private DialogLogHandler()
	{
		setFormatter(new SimpleFormatter());
	}

	/** The single handler, created on first use. */
	public static synchronized DialogLogHandler getInstance()
	{
		if (_instance == null)
		{
			_instance = new DialogLogHandler();
		}
		return _instance;
	}

	/** The window the dialogs are shown over. */
	public void setParentWindow(Window parent)
	{
		_parent = parent;
	}

	@Override
	public void publish(LogRecord record)
	{
		if (record == null || !isLoggable(record))
		{
			return;
		}
		final String text = getFormatter().formatMessage(record);
		final String title = record.getLevel().getLocalizedName();
		final int type = record.getLevel().intValue() >= Level.SEVERE.intValue() ? JOptionPane.ERROR_MESSAGE
			: record.getLevel().intValue() >= Level.WARNING.intValue() ? JOptionPane.WARNING_MESSAGE
				: JOptionPane.INFORMATION_MESSAGE;
		if (GraphicsEnvironment.isHeadless())
		{
			System.err.println(title + ": " + text);
			return;
		}
		final Window parent = _parent;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				JOptionPane.showMessageDialog(parent, text, title, type);
			}
		});
	}

	@Override
	public void flush()
	{
	}

	@Override
	public void close()
	{
		_parent = null;
	}
}
