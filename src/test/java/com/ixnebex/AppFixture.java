package com.ixnebex;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.TcuStartDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Starts a program as its main does, in a fresh user home and preferences, and agrees to the
 * terms of use in the dialog as a new user would; also small helpers to find and press what a
 * window shows.
 */
public final class AppFixture
{
	public static File home;

	private AppFixture()
	{
	}

	/** Runs main on a thread of its own, agrees to the terms of use and waits for the main window. */
	public static BrowserFrame start(final Runnable main) throws Exception
	{
		home = Files.createTempDirectory("ixnebex-home").toFile();
		System.setProperty("user.home", home.getPath());
		System.setProperty("java.util.prefs.userRoot", new File(home, "prefs").getPath());
		Thread thread = new Thread(main, "main");
		thread.setDaemon(true);
		thread.start();
		final TcuStartDialog tcu = waitFor(() -> window(TcuStartDialog.class));
		onEdt(() -> {
			press(tcu, BrowserI18n.getI18n("TCUStartup.IAgreeRadio").getText());
			press(tcu, BrowserI18n.getI18n("Button.OK").getText());
			return null;
		});
		return waitFor(() -> {
			BrowserFrame frame = Browser.getBrowserFrame();
			return frame != null && frame.isShowing() ? frame : null;
		});
	}

	/** The showing window of the given type, or null. */
	public static <T extends Window> T window(Class<T> type)
	{
		for (Window w : Window.getWindows())
		{
			if (type.isInstance(w) && w.isShowing())
			{
				return type.cast(w);
			}
		}
		return null;
	}

	/** Polls until the call gives a non-null value, for at most 30 seconds. */
	public static <T> T waitFor(Callable<T> call) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end)
		{
			T value = call.call();
			if (value != null)
			{
				return value;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting");
	}

	public static <T> T onEdt(final Callable<T> call) throws Exception
	{
		final List<T> result = new ArrayList<T>();
		final Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.add(call.call());
			}
			catch (Exception e)
			{
				error[0] = e;
			}
		});
		if (error[0] != null)
		{
			throw error[0];
		}
		return result.get(0);
	}

	/** Clicks the enabled button with the given text inside c; fails if there is none. */
	public static void press(Container c, String text)
	{
		AbstractButton b = find(c, AbstractButton.class, text);
		if (b == null || !b.isEnabled())
		{
			throw new AssertionError("no enabled button " + text);
		}
		b.doClick();
	}

	public static <T extends Component> T find(Container c, Class<T> type, String text)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child) && (text == null
					|| (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))))
			{
				return type.cast(child);
			}
			if (child instanceof Container)
			{
				T found = find((Container) child, type, text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** Picks the file in the file chooser that a showing window holds, and approves it. */
	public static void approve(final File file) throws Exception
	{
		final JFileChooser chooser = waitFor(() -> onEdt(() -> {
			for (Window w : Window.getWindows())
			{
				JFileChooser c = w.isShowing() ? find(w, JFileChooser.class, null) : null;
				if (c != null)
				{
					return c;
				}
			}
			return null;
		}));
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.setSelectedFiles(new File[] {file});
			chooser.approveSelection();
			return null;
		});
	}

	/** Every component of the type inside c, outermost first. */
	public static <T> List<T> all(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
			{
				found.add(type.cast(child));
			}
			else if (child instanceof Container)
			{
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	/** The text of every text component inside c, one after another (e.g. a messages pane). */
	public static String text(Container c)
	{
		StringBuilder b = new StringBuilder();
		for (Component child : c.getComponents())
		{
			if (child instanceof javax.swing.text.JTextComponent)
			{
				b.append(((javax.swing.text.JTextComponent) child).getText()).append('\n');
			}
			else if (child instanceof Container)
			{
				b.append(text((Container) child));
			}
		}
		return b.toString();
	}
}
