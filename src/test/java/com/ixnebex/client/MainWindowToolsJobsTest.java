/*
 * Drives the Browser main window end to end through its menus and dialogs. One shared frame and
 * one temporary project are created in start() before any test runs. A test that opens a modal
 * dialog fires the action with invokeLater and then waits for the window to appear. It then works
 * that window inside AppFixture.onEdt blocks, so the test thread is never the one that blocks. The
 * tests cover the auto-save interval in Options, a menu customization written to menus.config and
 * rebuilt both by the loader and by a second JVM running this class's main, saved layouts, message
 * tabs that are detached and closed, the help set, and the license and About dialogs. All tests
 * share the static frame, so tabs, layouts and menus left by one test are what the next test sees.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.editors.CustomizeGuiEditor;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.message.MessagesArea;
import com.ixnebex.ui.NameLayoutDialog;
import com.ixnebex.ui.OptionsDialog;
import com.ixnebex.ui.RestoreLayoutMenuItem;
import com.ixnebex.util.XMLUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.help.HelpSet;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;

import rma.swing.RmaJIntegerField;

/** Tools and windows of the main window: options, customize, layouts, messages pane, help. */
public class MainWindowToolsJobsTest
{
	/**
	 * Set once by start() and shared by every test; each test reads menus, dialogs and the current
	 * project through it.
	 */
	static BrowserFrame frame;
	static File prjDir;

	@BeforeClass
	public static void start() throws Exception
	{
		frame = AppFixture.start(() -> Browser.main(new String[0]));
		// The project is created in this directory, so the layout test can look for its saved file
		// under prjDir/layouts.
		prjDir = Files.createTempDirectory("tools-prj").toFile();
		// onEdt takes a lambda that returns a value, so blocks that only act return null.
		AppFixture.onEdt(() -> {
			new NewBrowserProjectFactory().createProject("Tools", "", BrowserFrame.ENGLISH_UNITS, null,
					FileManagerImpl.getFileManager().getFile(prjDir.getPath()));
			return null;
		});
	}

	/** The item with the given text in the named top menu (or its submenus). */
	private static JMenuItem item(String menu, String text) throws Exception
	{
		// The search reads the Swing component tree, so it runs on the event thread.
		return AppFixture.onEdt(() -> find(frame.getTopMenu(menu), text));
	}

	/**
	 * Depth-first search in menu order. For a child JMenu, its contents are searched first, and
	 * the JMenu's own text is compared only when nothing inside it matches. Returns the first
	 * match, or null when no item carries the text, which is how a removed item is detected.
	 */
	private static JMenuItem find(JMenu menu, String text)
	{
		for (Component c : menu.getMenuComponents())
		{
			JMenuItem found = c instanceof JMenu ? find((JMenu) c, text) : null;
			if (found == null && c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
			{
				found = (JMenuItem) c;
			}
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	@Test
	public void optionsOkStoresTheAutoSaveIntervalAndTheSaverSavesTheProject() throws Exception
	{
		// The tab titles come back in order from the helper; the value is checked after OK, once
		// the preference is written.
		assertEquals("[General, System Properties, Threads, Plugins]", setAutoSaveInOptions(3).toString());
		// The default 0 means a missing key fails the check instead of passing silently.
		assertEquals(3, frame.getPreferences().getNode("GeneralOptions").getInt("AutoSaveInterval", 0));
		// the saver now waits 3 minutes; a changed interval wakes it, and it saves the modified project
		Thread.sleep(500);
		// The project is marked modified after the 3-minute interval is stored. Changing the
		// interval to 2 is then what must wake the saver. The wait lambda returns null while the
		// project is still modified and true once it has been saved.
		frame.getCurrentProject().setModified(true);
		setAutoSaveInOptions(2);
		AppFixture.waitFor(() -> frame.getCurrentProject().isModified() ? null : true);
	}

	/** Opens Tools > Options, types the auto-save interval on the General page and presses OK. */
	private static List<String> setAutoSaveInOptions(int minutes) throws Exception
	{
		JMenuItem options = item("Tools", "Options...");
		// The click is queued instead of run here because showing the modal Options dialog blocks
		// the event thread until it closes.
		SwingUtilities.invokeLater(options::doClick);
		OptionsDialog dlg = AppFixture.waitFor(() -> AppFixture.window(OptionsDialog.class));
		return AppFixture.onEdt(() -> {
			JTabbedPane tp = AppFixture.find(dlg, JTabbedPane.class, null);
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < tp.getTabCount(); i++)
			{
				names.add(tp.getTitleAt(i));
			}
			// The first integer field found in the dialog is taken as the auto-save interval on
			// the General page.
			AppFixture.find(dlg, RmaJIntegerField.class, null).setValue(minutes);
			// The titles are read before OK is pressed, because OK closes the dialog.
			AppFixture.press(dlg, "OK");
			return names;
		});
	}

	@Test
	public void customizeRemovalWritesMenusConfigWithSubmenusAndTheLoaderBuildsIt() throws Exception
	{
		// Wrapped in a plain File so the finally block can delete it and the round trip can copy
		// it into another directory.
		File config = new File(FileManagerImpl.getFileManager().getFile("menus.config").getAbsolutePath());
		// The original bar is kept so the finally block can put it back after the customize dialog
		// and the loader have replaced it; later tests look items up in that bar.
		javax.swing.JMenuBar bar = frame.getJMenuBar();
		try
		{
			// customizeAction opens a modal dialog, so it is queued on the event thread.
			SwingUtilities.invokeLater(() -> frame.customizeAction());
			CustomizeGuiEditor dlg = AppFixture.waitFor(() -> AppFixture.window(CustomizeGuiEditor.class));
			AppFixture.onEdt(() -> {
				List<JList> lists = new ArrayList<JList>();
				// lists() collects the JLists in depth-first component order. The first list holds
				// the top menus and the second holds the commands of the selected menu.
				lists(dlg, lists);
				lists.get(0).setSelectedIndex(2); // View
				JList cmds = lists.get(1);
				for (int i = 0; i < cmds.getModel().getSize(); i++)
				{
					// Only BrowserAction entries are compared, by their Name value; any other
					// entry in the list is skipped.
					if (cmds.getModel().getElementAt(i) instanceof BrowserAction && "Layout Manager..."
							.equals(((BrowserAction) cmds.getModel().getElementAt(i)).getValue("Name")))
					{
						cmds.setSelectedIndex(i);
					}
				}
				AppFixture.press(dlg, "Remove");
				AppFixture.press(dlg, "OK");
				return null;
			});
			// After OK the View menu is rebuilt without the removed action, so the lookup returns
			// null.
			assertNull(item("View", "Layout Manager..."));
			Element root = XMLUtilities.loadDocument(FileManagerImpl.getFileManager().getFile(config.getPath()))
					.getRootElement();
			// The third Menu element is View, which matches index 2 selected in the dialog.
			Element view = (Element) root.getChildren("Menu").get(2);
			// The whole View element is serialized, so the action also counts as present if it is
			// nested inside a submenu.
			assertFalse(new org.jdom.output.XMLOutputter().outputString(view).contains("layoutManagerAction"));
			Element unitSystem = null;
			String restoreName = null;
			// Submenus are written with text and systemName attributes. Unit System must keep its
			// two actions, and Restore Layout must keep the system name restoreLayout.
			for (Object o : view.getChildren("submenu"))
			{
				Element sub = (Element) o;
				if ("Unit System".equals(sub.getAttributeValue("text")))
					unitSystem = sub;
				if ("Restore Layout".equals(sub.getAttributeValue("text")))
					restoreName = sub.getAttributeValue("systemName");
			}
			// If the Unit System submenu is missing, unitSystem is still null here and the test
			// fails with an exception.
			assertEquals(2, unitSystem.getChildren("BrowserAction").size());
			assertEquals("restoreLayout", restoreName);

			// the next start builds the bar from the file: the frame's restore-layout menu is in it
			Element copy = (Element) root.clone();
			for (Object o : copy.getChildren("Menu"))
			{
				((Element) o).setAttribute("text", "Customized " + ((Element) o).getAttributeValue("text"));
			}
			assertTrue(AppFixture.onEdt(() -> new DefaultMenuConfigLoader().load(frame, copy)));
			JMenu restore = frame.getRestoreLayoutMenu();
			// The frame's restore-layout menu sits in a popup whose invoker is its top menu. This
			// shows that the loader placed the frame's own menu under "Customized View".
			assertEquals("Customized View", ((JMenu) ((JPopupMenu) restore.getParent()).getInvoker()).getText());
			assertNotNull(find(frame.getTopMenu("Customized View"), "English"));

			// a real next start, in a program of its own, keeps every Edit and Help item
			File dir = Files.createTempDirectory("next-start").toFile();
			Files.copy(config.toPath(), new File(dir, "menus.config").toPath());
			File out = new File(dir, "out.txt");
			// The same java binary and classpath run this class's main(), which prints the menu
			// bar of the new program.
			Process next = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-cp", System.getProperty("java.class.path"), MainWindowToolsJobsTest.class.getName())
					.directory(dir).redirectErrorStream(true).redirectOutput(out).start();
			boolean ended = next.waitFor(90, java.util.concurrent.TimeUnit.SECONDS);
			// Called whether or not the process ended within 90 seconds, so no child outlives the
			// test.
			next.destroyForcibly();
			String menus = new String(Files.readAllBytes(out.toPath()));
			// The expected lines follow main()'s format: "MENU name: ", then each component's
			// text, or "-" for a non-item, each followed by '|'. The whole output is the failure
			// message.
			assertTrue(menus, ended && menus.contains("MENU Edit: Edit|-|Undo|Redo|-|Cut|Copy|Paste|\n")
					&& menus.contains("MENU Help: -|Help Contents...|What's This?|-|\n")
					&& menus.contains("MENU View: Toolbars|") && !menus.contains("Layout Manager..."));
		}
		finally
		{
			// Both the config file and its backup are deleted so later starts fall back to the
			// default menus.
			config.delete();
			new File(config.getPath() + RmaFile.BAK_EXTENSION).delete();
			SwingUtilities.invokeAndWait(() -> frame.setJMenuBar(bar));
		}
	}

	/** The next start of the round trip: Browser starts where menus.config lies and prints its menus. */
	public static void main(String[] args) throws Exception
	{
		// Runs in the child JVM that the customize test starts, with the working directory holding
		// menus.config.
		BrowserFrame next = AppFixture.start(() -> Browser.main(new String[0]));
		System.out.println(AppFixture.onEdt(() -> {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < next.getJMenuBar().getMenuCount(); i++)
			{
				b.append("MENU ").append(next.getJMenuBar().getMenu(i).getText()).append(": ");
				for (Component c : next.getJMenuBar().getMenu(i).getMenuComponents())
					b.append(c instanceof JMenuItem ? ((JMenuItem) c).getText() : "-").append('|');
				b.append('\n');
			}
			return b;
		}));
		// exit ends the child even while Swing threads are still alive, so the parent's waitFor
		// returns before its 90 s limit.
		System.exit(0);
	}

	/**
	 * Appends every JList under the container in depth-first order. The customize test relies on
	 * this order to tell the menus list from the commands list.
	 */
	private static void lists(Container c, List<JList> found)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JList)
				found.add((JList) child);
			if (child instanceof Container)
				lists((Container) child, found);
		}
	}

	@Test
	public void savedLayoutIsListedAndRestoredAfterReopeningTheProject() throws Exception
	{
		JMenuItem save = item("View", "Save Layout...");
		// The click is queued because the name dialog is modal.
		SwingUtilities.invokeLater(save::doClick);
		NameLayoutDialog dlg = AppFixture.waitFor(() -> AppFixture.window(NameLayoutDialog.class));
		AppFixture.onEdt(() -> {
			AppFixture.find(dlg, JTextField.class, null).setText("Flood View");
			AppFixture.press(dlg, "OK");
			return null;
		});
		// The space in the typed name becomes '_' on disk: "Flood View" is saved as
		// Flood_View.xml.
		File layout = new File(prjDir, "layouts/Flood_View.xml");
		AppFixture.waitFor(() -> layout.isFile() ? true : null);
		// the same name again asks before replacing the file, though on disk its space is '_'
		SwingUtilities.invokeLater(save::doClick);
		NameLayoutDialog again = AppFixture.waitFor(() -> AppFixture.window(NameLayoutDialog.class));
		AppFixture.onEdt(() -> {
			AppFixture.find(again, JTextField.class, null).setText("Flood View");
			return null;
		});
		// OK is queued because the overwrite question it raises blocks the event thread. answer()
		// replies No to that question, so the file stays, and Cancel then closes the name dialog.
		SwingUtilities.invokeLater(() -> AppFixture.press(again, "OK"));
		com.ixnebex.examples.sampleApp.GeoLabelJobsTest.answer("Overwrite", "No");
		AppFixture.onEdt(() -> {
			AppFixture.press(again, "Cancel");
			return null;
		});
		String prj = frame.getCurrentProject().getProjectFile().getAbsolutePath();
		// Saving, closing and reopening run in one event-thread block, so the layout list is read
		// back from the reopened project.
		AppFixture.onEdt(() -> {
			frame.saveProjectAction();
			frame.closeProjectAction();
			frame.projectOpen(prj);
			return null;
		});
		// The lambda returns null until at least one layout file is listed.
		AppFixture.waitFor(() -> frame.getLayoutManager().getLayoutFilesList().length > 0 ? true : null);
		assertEquals("[Flood_View.xml]", java.util.Arrays.toString(frame.getLayoutManager().getLayoutFilesList()));
		// The menu item is labelled with the file name without its extension, here Flood_View.
		RestoreLayoutMenuItem menuItem = AppFixture.waitFor(() -> AppFixture.onEdt(
				() -> (RestoreLayoutMenuItem) find(frame.getRestoreLayoutMenu(), "Flood_View")));
		assertEquals(layout.getPath(), new File(menuItem.getLayoutFilename()).getPath());
		// restoreLayoutAction is given the path stored in the menu item and returns true when the
		// restore succeeds.
		assertTrue(AppFixture.onEdt(() -> frame.restoreLayoutAction(menuItem.getLayoutFilename())));
	}

	@Test
	public void layoutFileNamesComeFromTheUserNameAndRenameKeepsTheExtension() throws Exception
	{
		LayoutManager lm = frame.getLayoutManager();
		// A ':' in the name becomes '_': "a:b.xml" is listed as a_b.xml.
		assertTrue(AppFixture.onEdt(() -> lm.createLayout("a:b.xml")));
		assertTrue(java.util.Arrays.asList(lm.getLayoutFilesList()).contains("a_b.xml"));
		// The new name "c d" gets the same treatment and keeps .xml, giving c_d.xml; the full path
		// is returned.
		String renamed = AppFixture.onEdt(() -> lm.renameLayout("a_b.xml", "c d"));
		assertEquals("c_d.xml", new File(renamed).getName());
		// Deleting takes that returned path and must remove the file from disk.
		assertTrue(AppFixture.onEdt(() -> lm.deleteLayout(renamed)));
		assertFalse(new File(renamed).exists());
	}

	@Test
	public void tabPopupClosesAnAddedTabButNotTheDefaultOne() throws Exception
	{
		// messageTabs returns only once the "Other" tab exists beyond index 0.
		JTabbedPane tabs = messageTabs("Other", "text");
		// a double click detaches the default tab into its own window; closing the window puts it back
		com.ixnebex.message.MessagesWindow window = detach(tabs, 0);
		assertEquals(-1, tabs.indexOfTab("Messages"));
		AppFixture.onEdt(() -> {
			// A WINDOW_CLOSING event stands for the title-bar close button; closing the window
			// puts the tab back at index 0.
			window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING));
			return null;
		});
		AppFixture.waitFor(() -> tabs.indexOfTab("Messages") == 0 ? true : null);
		// The default tab opens no popup on a right click, so nothing is found.
		assertNull(rightClickTab(tabs, 0));
		JPopupMenu popup = rightClickTab(tabs, tabs.indexOfTab("Other"));
		assertNotNull(popup);
		// The popup's first item closes the tab; the popup is hidden afterwards so it doesn't stay
		// on screen.
		AppFixture.onEdt(() -> {
			((JMenuItem) popup.getComponent(0)).doClick();
			popup.setVisible(false);
			return null;
		});
		assertEquals(-1, tabs.indexOfTab("Other"));
	}

	@Test
	public void aMessageForADetachedTabGoesToItsWindow() throws Exception
	{
		JTabbedPane tabs = messageTabs("Apart", "first");
		// The tab's index is read on the event thread before it is detached.
		com.ixnebex.message.MessagesWindow window = detach(tabs, AppFixture.onEdt(() -> tabs.indexOfTab("Apart")));
		// This message arrives after the tab was detached. It must show in the window and must not
		// make the tab reappear in the pane.
		frame.addMessage("Apart", "second");
		try
		{
			AppFixture.waitFor(() -> AppFixture.onEdt(() -> AppFixture.text(window).contains("second") ? true : null));
			assertEquals(-1, AppFixture.onEdt(() -> tabs.indexOfTab("Apart")).intValue());
		}
		finally
		{
			// The window is closed in every case so its tab returns for later tests.
			AppFixture.onEdt(() -> {
				window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING));
				return null;
			});
		}
	}

	/** Adds a message under the title and waits for its tab in the messages area. */
	private static JTabbedPane messageTabs(String title, String msg) throws Exception
	{
		frame.addMessage(title, msg);
		MessagesArea area = frame.getMessagesView();
		return AppFixture.waitFor(() -> AppFixture.onEdt(() -> {
			JTabbedPane tp = AppFixture.find(area, JTabbedPane.class, null);
			// The check is "> 0" because index 0 is the default Messages tab, so only an added tab
			// satisfies it.
			return tp.indexOfTab(title) > 0 ? tp : null;
		}));
	}

	/** Double-clicks the tab, which detaches it into a window of its own, and waits for that window. */
	private static com.ixnebex.message.MessagesWindow detach(JTabbedPane tabs, int idx) throws Exception
	{
		AppFixture.onEdt(() -> {
			Rectangle r = tabs.getBoundsAt(idx);
			// A synthetic release with click count 2, 3 pixels inside the tab's bounds, stands for
			// the double click.
			tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
					r.x + 3, r.y + 3, 2, false, MouseEvent.BUTTON1));
			return null;
		});
		return AppFixture.waitFor(() -> AppFixture.window(com.ixnebex.message.MessagesWindow.class));
	}

	private static JPopupMenu rightClickTab(JTabbedPane tabs, int idx) throws Exception
	{
		return AppFixture.onEdt(() -> {
			// Clearing the selected path hides any popup still open from an earlier call, so only
			// a popup raised by this click can be found.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			Rectangle r = tabs.getBoundsAt(idx);
			// A button-3 release flagged as a popup trigger stands for the right click.
			tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
					MouseEvent.BUTTON3_DOWN_MASK, r.x + 3, r.y + 3, 1, true, MouseEvent.BUTTON3));
			// Every window is searched, and only a showing popup invoked by this pane counts; null
			// means the tab raised no popup.
			for (Window w : Window.getWindows())
			{
				JPopupMenu p = AppFixture.find(w, JPopupMenu.class, null);
				if (p != null && p.isShowing() && p.getInvoker() == tabs)
					return p;
			}
			return null;
		});
	}

	@Test
	public void helpContentsOpensTheHelpSetThatKnowsEveryHelpIdTheCodeAsksFor() throws Exception
	{
		HelpSet hs = frame.getMainHelp().getHelpSet();
		// Each id must be valid in the combined map of the main help set; the id is the failure
		// message.
		for (String id : new String[] {"overview_htm", "toolbar_htm", "editor_window_htm", "map_schematic_htm",
				"map_layers_htm", "map_pane_htm", "file_tab_htm", "project_pane_htm", "content_pane_htm",
				"message_pane_htm"})
		{
			assertTrue(id, hs.getCombinedMap().isValidID(id, hs));
		}
		JMenuItem contents = item("Help", "Help Contents...");
		SwingUtilities.invokeLater(contents::doClick);
		// The help viewer is found as a showing frame titled "Help".
		Frame help = AppFixture.waitFor(() -> {
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && "Help".equals(f.getTitle()))
					return f;
			return null;
		});
		AppFixture.onEdt(() -> {
			// The frame is disposed so it doesn't stay open during later tests.
			help.dispose();
			return null;
		});
	}

	@Test
	public void licenseAndAboutActionsOpenTheTermsOfUseAndTheAboutDialog() throws Exception
	{
		// Browser's menus hold neither; an application adds them (SampleApp adds About) or names
		// them in its menus.config.
		BrowserAction license = BrowserAction.findAction("", "licenseAgreementAction");
		// The actions are fired with a queued call because the dialogs they open are modal.
		SwingUtilities.invokeLater(() -> license.actionPerformed(new java.awt.event.ActionEvent(frame, 0, "")));
		TcuDialog tcu = AppFixture.waitFor(() -> AppFixture.window(TcuDialog.class));
		AppFixture.onEdt(() -> {
			AppFixture.press(tcu, "Close");
			return null;
		});
		BrowserAction about = BrowserAction.findAction("", "aboutAction");
		SwingUtilities.invokeLater(() -> about.actionPerformed(new java.awt.event.ActionEvent(frame, 0, "")));
		AboutDialog dlg = AppFixture.waitFor(() -> AppFixture.window(AboutDialog.class));
		// The About dialog's button uses Browser's TCU button text. The terms dialog it opens must
		// be owned by the About dialog.
		SwingUtilities.invokeLater(() -> AppFixture.press(dlg, Browser.getBrowser().getTCUButtonText()));
		TcuDialog fromAbout = AppFixture.waitFor(() -> AppFixture.window(TcuDialog.class));
		assertTrue(fromAbout.getOwner() == dlg);
		AppFixture.onEdt(() -> {
			AppFixture.press(fromAbout, "Close");
			return null;
		});
		// The About dialog is closed only after its owned terms dialog is gone.
		AppFixture.waitFor(() -> AppFixture.window(TcuDialog.class) == null ? true : null);
		AppFixture.onEdt(() -> {
			AppFixture.press(dlg, "Close");
			return null;
		});
		AppFixture.waitFor(() -> AppFixture.window(AboutDialog.class) == null ? true : null);
	}
}
