/*
 * Starts Browser through its main with a plugin folder named in the PLUGINS property, and keeps
 * the frame in a static field that every test reads. The tests check what the running window
 * offers: the thread-dump action and key a plugin jar adds, uncaught exceptions and logged errors
 * reaching the messages pane, and the labels of menus, toolbar tooltips and tab titles. The plugin
 * folder has to be set before main runs, which is why both happen in the class setup.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.ixnebex.util.ThreadDumpPlugin;

import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

/** Browser starts as its main does, behind the terms of use, and shows its labelled main window. */
public class BrowserStartTest
{
	/**
	 * Set once in start and shared by all tests, so each works on the same live window and may see
	 * what earlier tests left.
	 */
	static BrowserFrame frame;

	@BeforeClass
	public static void start() throws Exception
	{
		// Set before main, since the plugins are looked up while the application starts.
		System.setProperty("PLUGINS", pluginFolder().getPath());
		frame = AppFixture.start(() -> Browser.main(new String[0]));
	}

	/** A plugin folder with one jar whose manifest names the thread-dump plugin. */
	static File pluginFolder() throws Exception
	{
		File dir = Files.createTempDirectory("plugins").toFile();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// The jar holds no classes, only a manifest whose MainClass names a class already on the
		// test classpath.
		manifest.getMainAttributes().putValue("MainClass", ThreadDumpPlugin.class.getName());
		// Closing the stream at once writes a jar that holds only the manifest.
		new JarOutputStream(new FileOutputStream(new File(dir, "dump.jar")), manifest).close();
		return dir;
	}

	@Test
	public void pluginFromTheFolderAddsCtrlF10ThreadDump() throws Exception
	{
		// The action shows up only once the plugin has been loaded, so the test waits for it
		// instead of reading the map once.
		Action dump = AppFixture.waitFor(() -> frame.getRootPane().getActionMap().get("threadDump"));
		assertEquals("threadDump", frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.get(KeyStroke.getKeyStroke("ctrl F10")));
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// System.out is swapped for a buffer so the dump can be searched; the finally block puts
		// the old stream back even if the action throws.
		System.setOut(new PrintStream(buffer, true));
		try
		{
			AppFixture.onEdt(() -> {
				dump.actionPerformed(null);
				return null;
			});
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(buffer.toString().contains("Thread Info"));
	}

	@Test
	public void uncaughtExceptionReachesTheMessagesPane() throws Exception
	{
		Thread t = new Thread(() -> {
			throw new IllegalStateException("boom in a worker");
		});
		t.start();
		// Joining makes sure the thread has died and its exception has gone to the default handler
		// before the pane is polled.
		t.join();
		AppFixture.waitFor(() -> AppFixture.onEdt(() -> AppFixture.text(frame.getMessagesView()).contains("boom in a worker") ? true : null));
	}

	@Test
	public void aLoggedErrorShowsTheExceptionMessageOnlyOnce() throws Exception
	{
		java.util.logging.Logger.getLogger("jobs").log(java.util.logging.Level.SEVERE, "disk is full",
				new java.io.IOException("disk is full"));
		String text = AppFixture.waitFor(() -> AppFixture.onEdt(() -> {
			String s = AppFixture.text(frame.getMessagesView());
			return s.contains("disk is full") ? s : null;
		}));
		// First and last index are equal only when the text occurs exactly once, so a message
		// shown for both the log record and its exception fails.
		assertEquals(text.indexOf("disk is full"), text.lastIndexOf("disk is full"));
	}

	@Test
	public void mainWindowHasItsMenusAllLabelled() throws Exception
	{
		List<String> top = AppFixture.onEdt(() -> {
			JMenuBar bar = frame.getJMenuBar();
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < bar.getMenuCount(); i++)
			{
				names.add(bar.getMenu(i).getText());
			}
			return names;
		});
		// The top-level menus must appear in exactly this order.
		assertEquals("[File, Edit, View, Project, Simulation, Results, Tools, Window, Help]", top.toString());
		List<String> texts = AppFixture.onEdt(() -> {
			List<String> all = new ArrayList<String>();
			JMenuBar bar = frame.getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++)
			{
				collectMenu(bar.getMenu(i), all);
			}
			collect(frame.getContentPane(), all);
			return all;
		});
		for (String text : texts)
		{
			// A "!" in a label is taken as an unresolved text key; the label itself is the failure
			// message, so the bad one is named.
			assertTrue(text, !text.contains("!"));
		}
		// A lower bound on the count, so a walk that finds almost nothing cannot pass unnoticed.
		assertTrue(texts.size() > 80);
	}

	private static void collectMenu(JMenu menu, List<String> texts)
	{
		texts.add(menu.getText());
		// Submenus are walked recursively, buttons add their text, and separators and other
		// components are skipped.
		for (Component c : menu.getMenuComponents())
		{
			if (c instanceof JMenu)
			{
				collectMenu((JMenu) c, texts);
			}
			else if (c instanceof AbstractButton)
			{
				texts.add(((AbstractButton) c).getText());
			}
		}
	}

	/** The tooltips of the toolbar's buttons and the titles of the tabs. */
	private static void collect(Container c, List<String> texts)
	{
		for (Component child : c.getComponents())
		{
			// Only buttons that have a tooltip are added; every child is then walked as well,
			// buttons included.
			if (child instanceof AbstractButton && ((JComponent) child).getToolTipText() != null)
			{
				texts.add(((JComponent) child).getToolTipText());
			}
			if (child instanceof JTabbedPane)
			{
				for (int i = 0; i < ((JTabbedPane) child).getTabCount(); i++)
				{
					texts.add(((JTabbedPane) child).getTitleAt(i));
				}
			}
			if (child instanceof Container)
			{
				collect((Container) child, texts);
			}
		}
	}
}
