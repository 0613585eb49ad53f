/*
 * Drives one running instance of the main window through its menus, popups and dialogs, and checks
 * what each tool shows or changes. The class setup starts the application once with a fresh
 * temporary project, and every test shares that frame and project through the static fields. Menu
 * items are found by walking the frame's menus. Popups are opened by running a key binding or by
 * sending a right click, and then found by their invoker. Work on Swing components goes through
 * AppFixture.onEdt, while clicks that open a window are queued with invokeLater and the window is
 * then polled for with AppFixture.waitFor.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.message.MessagesArea;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** More tools and windows of the main window: view toggles, units, messages popup, console, system popup. */
public class MainWindowMoreToolsJobsTest
{
	/**
	 * Set once in start and shared by every test, so state that one test leaves behind, such as
	 * the unit system or the open tabs, is what the next test sees.
	 */
	static BrowserFrame frame;
	/**
	 * Temporary project directory; tests also write their own files here, such as notes.txt,
	 * messages.txt and flows.dss.
	 */
	static File prjDir;
	/**
	 * Sits next to the project directory, not inside it, under the directory's name plus ".log".
	 * The console test reads it to check that standard output reaches the log file.
	 */
	static File logFile;

	@BeforeClass
	public static void start() throws Exception
	{
		// JUnit runs this once, before any test of the class.
		prjDir = Files.createTempDirectory("more-tools-prj").toFile();
		logFile = new File(prjDir.getParentFile(), prjDir.getName() + ".log");
		// Both properties are set before Browser.main runs, so they are already in place when the
		// application starts; the DSS log test later reads the log text written to dss.log.
		System.setProperty("LOGFILE", logFile.getPath());
		System.setProperty("DSSLOGFILE", new File(prjDir, "dss.log").getPath());
		// Only after the frame exists can the project be created on it. Using English units here
		// means the units test's switch to SI is a real change.
		frame = AppFixture.start(() -> Browser.main(new String[0]));
		AppFixture.onEdt(() -> {
			new NewBrowserProjectFactory().createProject("More", "", BrowserFrame.ENGLISH_UNITS, null,
					FileManagerImpl.getFileManager().getFile(prjDir.getPath()));
			return null;
		});
	}

	/**
	 * Gets the first item of the named top menu, or of any of its submenus, whose text starts with
	 * the given text; it gives null when there is none.
	 */
	private static JMenuItem item(String menu, String text) throws Exception
	{
		return AppFixture.onEdt(() -> find(frame.getTopMenu(menu), text));
	}

	/**
	 * The search is depth-first, and a submenu is searched before its own text is checked. The
	 * match is on a prefix, so "Open File in" matches a longer label, and the first match in menu
	 * order wins.
	 */
	private static JMenuItem find(JMenu menu, String text)
	{
		for (Component c : menu.getMenuComponents())
		{
			JMenuItem found = c instanceof JMenu ? find((JMenu) c, text) : null;
			if (found == null && c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(text))
				found = (JMenuItem) c;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * doClick runs synchronously inside onEdt, so the test thread continues only after the item's
	 * action has returned. Clicks that open a window are queued with invokeLater instead.
	 */
	private static void click(JMenuItem item) throws Exception
	{
		AppFixture.onEdt(() -> {
			item.doClick();
			return null;
		});
	}

	/** The showing popup invoked on the given component, or null. */
	private static JPopupMenu popupOf(Component invoker)
	{
		// Every window is checked because a popup may sit in its own heavyweight window or inside
		// the frame. The invoker check keeps a popup that is still showing from an earlier step
		// from being taken for the one wanted.
		for (Window w : Window.getWindows())
		{
			JPopupMenu p = AppFixture.find(w, JPopupMenu.class, null);
			if (p != null && p.isShowing() && p.getInvoker() == invoker)
				return p;
		}
		return null;
	}

	/**
	 * Only the popup's direct children are compared, and the text must match exactly, unlike the
	 * prefix match of find.
	 */
	private static JMenuItem popupItem(JPopupMenu p, String text)
	{
		for (Component c : p.getComponents())
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
		return null;
	}

	@Test
	public void viewTogglesHideAndShowTheTreesMessagesStatusTabsAndToolbars() throws Exception
	{
		// The tabbed pane that holds the Files tab; its visibility stands for the project tree
		// view.
		Container tabs = frame.getFilesTab().getParent();
		Component messages = frame.getMessagesView();
		// Each View item is a toggle, so the first click hides the view and the second brings it
		// back.
		click(item("View", "Messages"));
		assertFalse(messages.isShowing());
		click(item("View", "Messages"));
		assertTrue(messages.isShowing());
		click(item("View", Browser.getBrowser().getProjectLabel() + " Tree"));
		assertFalse(tabs.isShowing());
		click(item("View", Browser.getBrowser().getProjectLabel() + " Tree"));
		assertTrue(tabs.isShowing());
		// The status line has no accessor, so a unique message is posted and the text field
		// holding it is taken as the status line.
		Component statusLine = AppFixture.onEdt(() -> {
			frame.showStatusMessage("status 13b");
			for (javax.swing.JTextField f : textFields(frame.getContentPane()))
				if ("status 13b".equals(f.getText()))
					return f;
			return null;
		});
		click(item("View", "Status Bar"));
		assertFalse(statusLine.isShowing());
		click(item("View", "Status Bar"));
		assertTrue(statusLine.isShowing());
		click(item("View", "Files Tab"));
		// Hiding the Files tab takes it out of the tabbed pane, so its parent changes, instead of
		// only turning it invisible.
		assertFalse(frame.getFilesTab().getParent() == tabs);
		click(item("View", "Files Tab"));
		assertTrue(frame.getFilesTab().getParent() == tabs);
		click(item("View", "Maps Tab"));
		assertFalse(frame.getMapsTab().getParent() == tabs);
		click(item("View", "Maps Tab"));
		assertTrue(frame.getMapsTab().getParent() == tabs);
		javax.swing.JSplitPane split = (javax.swing.JSplitPane) SwingUtilities.getAncestorOfClass(
				javax.swing.JSplitPane.class, messages);
		// Recorded so the test can check that hiding both views with "Views" and then showing them
		// again puts the divider back where it was.
		int divider = split.getDividerLocation();
		click(item("View", "Views"));
		assertFalse(tabs.isShowing() || messages.isShowing());
		click(item("View", "Views"));
		assertTrue(tabs.isShowing() && messages.isShowing());
		assertEquals(divider, split.getDividerLocation());
		// The first item of the toolbars menu toggles the first toolbar panel; matching its text
		// to the panel's name ties the two together.
		JMenuItem standard = (JMenuItem) frame.getViewToolbarsMenu().getMenuComponent(0);
		Component panel = frame.getToolBar().getToolBarPanels().get(0);
		assertEquals(standard.getText(), panel.getName());
		click(standard);
		assertFalse(panel.isVisible());
		click(standard);
		assertTrue(panel.isVisible());
	}

	@Test
	public void unitSystemMenuSwitchesTheUnitsTheUnitsInfoDialogShows() throws Exception
	{
		// Choosing SI sets the display unit system, reports the change in the messages view, and
		// stores the value "2" under Display/UnitDisplay in the preferences.
		click(item("View", "SI"));
		assertEquals(BrowserFrame.SI_UNITS, frame.getDisplayUnitSystem());
		// The lambda gives null until the message appears, which is how every waitFor here signals
		// "not yet".
		AppFixture.waitFor(() -> AppFixture.text(frame.getMessagesView()).contains("changed to SI") ? true : null);
		assertEquals("2", frame.getPreferences().getNode("Display").get("UnitDisplay", null));
		java.util.List<javax.swing.JTextField> shown = unitsShown();
		// Field 0 of the dialog shows the units and field 1 the time zone, which must be the JVM's
		// default zone.
		javax.swing.JTextField units = shown.get(0);
		assertEquals(java.util.TimeZone.getDefault().getID(), shown.get(1).getText());
		click(item("View", "English"));
		assertFalse(((JCheckBoxMenuItem) item("View", "SI")).isSelected());
		javax.swing.JTextField english = unitsShown().get(0);
		System.err.println("UNITS " + units.getText() + " / " + english.getText());
		// The units text read under SI must differ from the text read under English. The earlier
		// fields stay readable after the dialog is hidden.
		assertFalse(units.getText().equals(english.getText()));
	}

	/** Opens the units and time zone dialog from the system popup (Ctrl+F12) and gives its units and time zone fields. */
	private static java.util.List<javax.swing.JTextField> unitsShown() throws Exception
	{
		JMenuItem info = systemPopupItem("Units and Time Zone Info...");
		// Queued rather than clicked inside onEdt, so the test thread does not wait on the click
		// and can poll for the dialog it opens.
		SwingUtilities.invokeLater(info::doClick);
		com.ixnebex.util.UnitsTzInfoDialog dlg = AppFixture.waitFor(
				() -> AppFixture.window(com.ixnebex.util.UnitsTzInfoDialog.class));
		return AppFixture.onEdt(() -> {
			// The fields are collected before the dialog is hidden, and the caller reads their
			// text later.
			java.util.List<javax.swing.JTextField> f = AppFixture.all(dlg, javax.swing.JTextField.class);
			dlg.setVisible(false);
			return f;
		});
	}

	/** Presses Ctrl+F12 in the main window and gives the item of the system popup with the given text. */
	private static JMenuItem systemPopupItem(String text) throws Exception
	{
		return AppFixture.onEdt(() -> {
			// Clearing the selection path closes any menu or popup still open from an earlier step
			// before the new popup is shown.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			// The Ctrl+F12 binding is looked up in the root pane's maps and its action is run
			// directly, so no key event or focus is needed.
			Object key = frame.getRootPane().getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
					.get(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F12,
							java.awt.event.InputEvent.CTRL_DOWN_MASK));
			frame.getRootPane().getActionMap().get(key).actionPerformed(new ActionEvent(frame, 0, ""));
			JPopupMenu p = popupOf(frame.getContentPane());
			JMenuItem item = popupItem(p, text);
			// The popup is hidden before the item is returned. The item can still be clicked
			// afterwards, which the callers rely on.
			p.setVisible(false);
			return item;
		});
	}

	@Test
	public void messagesTextPopupCopiesSelectsClearsAndSavesToAFile() throws Exception
	{
		frame.addMessage("Popup", "first line");
		MessagesArea area = frame.getMessagesView();
		// Polls until the Popup tab exists and its pane holds the message. Selecting the tab each
		// time makes the pane the visible one for the popup clicks that follow.
		JTextPane text = AppFixture.waitFor(() -> AppFixture.onEdt(() -> {
			JTabbedPane tp = AppFixture.find(area, JTabbedPane.class, null);
			int idx = tp.indexOfTab("Popup");
			if (idx < 0)
				return null;
			tp.setSelectedIndex(idx);
			JTextPane t = AppFixture.find((Container) tp.getComponentAt(idx), JTextPane.class, null);
			return t.getText().contains("first line") ? t : null;
		}));
		popupClick(text, "Select All");
		popupClick(text, "Copy");
		Object copied = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
				.getData(java.awt.datatransfer.DataFlavor.stringFlavor);
		// The copy holds the message followed by a line break, which shows the pane ends each
		// message with a newline.
		assertEquals("first line\n", copied);
		// The option is a check item on the message tab, so the test reads it back from the
		// enclosing MessageTab.
		popupClick(text, "Stay on Top");
		assertTrue(((com.ixnebex.message.MessageTab) SwingUtilities.getAncestorOfClass(
				com.ixnebex.message.MessageTab.class, text)).shouldStayOnTop());
		// Save To File asks for the file in a chooser
		File saved = new File(prjDir, "messages.txt");
		JMenuItem save = textPopupItem(text, "Save to File...");
		SwingUtilities.invokeLater(save::doClick);
		// Polls for any showing window that holds a file chooser. The save runs from the queued
		// click, so the file is waited for rather than checked at once.
		JFileChooser chooser = showingChooser();
		AppFixture.onEdt(() -> {
			chooser.setSelectedFile(saved);
			chooser.approveSelection();
			return null;
		});
		AppFixture.waitFor(() -> saved.isFile() && new String(Files.readAllBytes(saved.toPath()))
				.contains("first line") ? true : null);
		// with Auto Scroll off the caret stays where it is when a message comes in
		popupClick(text, "Auto Scroll");
		AppFixture.onEdt(() -> {
			text.setCaretPosition(0);
			return null;
		});
		frame.addMessage("Popup", "second line");
		AppFixture.waitFor(() -> text.getText().contains("second line") ? true : null);
		// The caret was put at 0 before the second message arrived; with auto scroll off it must
		// still be 0.
		assertEquals(0, (int) AppFixture.onEdt(() -> text.getCaretPosition()));
		// Ctrl+F in the pane (FindTextAction) selects the text found
		javax.swing.Action findAction = AppFixture.onEdt(() -> text.getActionMap().get(text.getInputMap(
				javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(javax.swing.KeyStroke.getKeyStroke("ctrl F"))));
		SwingUtilities.invokeLater(() -> findAction.actionPerformed(new ActionEvent(text, 0, "")));
		hec.client.FindTextJDialog find = AppFixture.waitFor(() -> AppFixture.window(hec.client.FindTextJDialog.class));
		AppFixture.onEdt(() -> {
			AppFixture.find(find, javax.swing.JTextField.class, null).setText("second");
			AppFixture.press(find, "Find");
			return null;
		});
		// The find dialog's search runs on the event thread, so the selection is polled for until
		// it equals the searched word.
		AppFixture.waitFor(() -> "second".equals(AppFixture.onEdt(() -> text.getSelectedText())) ? true : null);
		popupClick(text, "Clear");
		// Clear leaves the pane with empty text.
		assertEquals("", AppFixture.onEdt(() -> text.getText()));
	}

	private static void popupClick(JTextPane text, String itemText) throws Exception
	{
		click(textPopupItem(text, itemText));
	}

	/** Right-clicks the text pane and gives the item of its popup with the given text. */
	private static JMenuItem textPopupItem(JTextPane text, String itemText) throws Exception
	{
		return AppFixture.onEdt(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3));
			JPopupMenu p = popupOf(text);
			JMenuItem item = popupItem(p, itemText);
			p.setVisible(false);
			return item;
		});
	}

	@Test
	public void consoleShowsTheOutputThatGoesToTheLogFileAndMemoryMonitorOpens() throws Exception
	{
		// Printed before the console opens, so the console must show output written earlier as
		// well as output written while it is open.
		System.out.println("console marker 13b");
		click(item("Tools", "Console"));
		ConsoleWindow console = AppFixture.waitFor(() -> AppFixture.window(ConsoleWindow.class));
		// Standard output reaches the log file named by the LOGFILE property set in start.
		assertTrue(new String(Files.readAllBytes(logFile.toPath())).contains("console marker 13b"));
		AppFixture.waitFor(() -> AppFixture.text(console).contains("console marker 13b")
				? true : null);
		System.out.println("console marker two");
		AppFixture.waitFor(() -> AppFixture.text(console).contains("console marker two")
				? true : null);
		AppFixture.onEdt(() -> {
			// Closed through the window's own close action rather than by hiding it.
			console.closeAction();
			return null;
		});
		click(item("Tools", "Memory Monitor..."));
		com.ixnebex.ui.MemoryMonitorWindow monitor = AppFixture.waitFor(
				() -> AppFixture.window(com.ixnebex.ui.MemoryMonitorWindow.class));
		AppFixture.onEdt(() -> {
			monitor.setVisible(false);
			return null;
		});
		// Clicking the menu item again after the monitor was hidden must show the same monitor
		// window.
		click(item("Tools", "Memory Monitor..."));
		assertTrue(monitor.isShowing());
	}

	/** Shows the Files tab and gives its tree with the bounds of the project file's row. */
	private static Object[] filesTabRowOf(File prj) throws Exception
	{
		// The Files tab is selected first so that its tree is showing and has row bounds.
		javax.swing.JTree tree = AppFixture.onEdt(() -> {
			JTabbedPane tabs = (JTabbedPane) frame.getFilesTab().getParent();
			tabs.setSelectedComponent(frame.getFilesTab());
			return AppFixture.find(frame.getFilesTab(), javax.swing.JTree.class, null);
		});
		// The tree is filled after the project loads, so this retries until the row appears. Each
		// loop re-reads getRowCount, so rows revealed by expanding are expanded in the same pass.
		java.awt.Rectangle r = AppFixture.waitFor(() -> AppFixture.onEdt(() -> {
			for (int i = 0; i < tree.getRowCount(); i++)
				tree.expandRow(i);
			for (int i = 0; i < tree.getRowCount(); i++)
				if (tree.getPathForRow(i).getLastPathComponent().toString().contains(prj.getName()))
					return tree.getRowBounds(i);
			return null;
		}));
		// A pair holding the tree and the row's bounds, in that order, unpacked by casting in the
		// callers.
		return new Object[] {tree, r};
	}

	@Test
	public void filesTabOpensAFileNoSystemApplicationTakesInTheProgramsEditor() throws Exception
	{
		File prj = new File(frame.getCurrentProject().getProjectFile().getAbsolutePath());
		Object[] row = filesTabRowOf(prj);
		javax.swing.JTree tree = (javax.swing.JTree) row[0];
		java.awt.Rectangle r = (java.awt.Rectangle) row[1];
		// a double click hands the file to the system; under Xvfb no application takes it
		AppFixture.onEdt(() -> {
			// A double left click at (r.x+5, r.y+3) falls inside the row's bounds, so it lands on
			// the project file's row.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					0, r.x + 5, r.y + 3, 2, false, MouseEvent.BUTTON1));
			return null;
		});
		com.ixnebex.editors.ProjectEditor editor = AppFixture.waitFor(() -> AppFixture.onEdt(
				() -> frame.findOpenFileEditor(prj)));
		// The editor's text area must hold the file's bytes exactly as they are on disk.
		assertEquals(new String(Files.readAllBytes(prj.toPath())),
				AppFixture.onEdt(() -> AppFixture.find(editor, javax.swing.JTextArea.class, null).getText()));
		AppFixture.onEdt(() -> {
			editor.dispose();
			return null;
		});
	}

	@Test
	public void filesTabListsTheProjectFileAndItsPropertiesShowSizeAndLocation() throws Exception
	{
		File prj = new File(frame.getCurrentProject().getProjectFile().getAbsolutePath());
		Object[] row = filesTabRowOf(prj);
		javax.swing.JTree tree = (javax.swing.JTree) row[0];
		java.awt.Rectangle r = (java.awt.Rectangle) row[1];
		JMenuItem properties = AppFixture.onEdt(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			// A right click on the row, at the same point inside its bounds, opens the tree's
			// popup for that file.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					MouseEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 3, 1, false, MouseEvent.BUTTON3));
			JPopupMenu p = popupOf(tree);
			p.setVisible(false);
			return popupItem(p, "Properties...");
		});
		SwingUtilities.invokeLater(properties::doClick);
		com.ixnebex.editors.FilePropertiesEditor dlg = AppFixture.waitFor(
				() -> AppFixture.window(com.ixnebex.editors.FilePropertiesEditor.class));
		String shown = AppFixture.onEdt(() -> labels(dlg));
		// The properties dialog shows the size as "<length> bytes" and the full path among its
		// label texts.
		assertTrue(shown, shown.contains(prj.length() + " bytes") && shown.contains(prj.getPath()));
		AppFixture.onEdt(() -> {
			AppFixture.press(dlg, "Close");
			return null;
		});
		// Waits until the dialog is gone, so a later test does not find it with AppFixture.window.
		AppFixture.waitFor(() -> AppFixture.window(com.ixnebex.editors.FilePropertiesEditor.class) == null ? true : null);
	}

	/**
	 * Joins the text of every label under the container, each followed by '|'. A JLabel is itself
	 * a Container, so its children are searched as well.
	 */
	private static String labels(Container c)
	{
		StringBuilder b = new StringBuilder();
		for (Component child : c.getComponents())
		{
			if (child instanceof javax.swing.JLabel)
				b.append(((javax.swing.JLabel) child).getText()).append('|');
			if (child instanceof Container)
				b.append(labels((Container) child));
		}
		return b.toString();
	}

	@Test
	public void openFileInProjectOpensAMapOfTheProjectInTheTextEditor() throws Exception
	{
		// The shapefile is built in a sibling "-src" directory, so adding it copies it into the
		// project's maps directory, the path checked below.
		File shp = MapJobsTest.shapefile(new File(prjDir.getParentFile(), prjDir.getName() + "-src"), "towns.shp", 5);
		AppFixture.onEdt(() -> frame.addMaps(new com.ixnebex.map.SelectedMapsList(new File[] {shp}, true)));
		File copied = new File(new File(frame.getCurrentProject().getProjectDirectory(), "maps"), "towns.shp");
		// "Open File in" is matched as a prefix of the full menu label.
		JMenuItem inProject = item("File", "Open File in");
		SwingUtilities.invokeLater(inProject::doClick);
		com.ixnebex.ui.OpenFileInProjectDialog chooseDlg = AppFixture.waitFor(
				() -> AppFixture.window(com.ixnebex.ui.OpenFileInProjectDialog.class));
		AppFixture.onEdt(() -> {
			// the Maps filter lists the project's maps
			AppFixture.find(chooseDlg, javax.swing.JComboBox.class, null).setSelectedItem("Maps");
			javax.swing.JList maps = AppFixture.find(chooseDlg, javax.swing.JList.class, null);
			// Exactly one map is listed, the towns.shp that was just added.
			assertEquals(1, maps.getModel().getSize());
			maps.setSelectedIndex(0);
			AppFixture.press(chooseDlg, "OK");
			return null;
		});
		com.ixnebex.editors.ProjectEditor editor = AppFixture.waitFor(() -> AppFixture.onEdt(
				() -> frame.findOpenFileEditor(copied)));
		// The map's file opens in a text editor, not a map view.
		assertTrue(editor.isShowing() && editor instanceof com.ixnebex.editors.TextEditor);
		AppFixture.onEdt(() -> {
			editor.dispose();
			return null;
		});
	}

	@Test
	public void openedTextFileShowsInATextEditorThatFindsChangesFontAndDetaches() throws Exception
	{
		File notes = new File(prjDir, "notes.txt");
		Files.write(notes.toPath(), "alpha beta gamma beta\n".getBytes());
		// Browser's menus don't hold Open File...; an application adds the action or names it in menus.config
		BrowserAction open = BrowserAction.findAction("", "openFileAction");
		SwingUtilities.invokeLater(() -> open.actionPerformed(new ActionEvent(frame, 0, "")));
		JFileChooser chooser = showingChooser();
		AppFixture.onEdt(() -> {
			chooser.setSelectedFile(notes);
			chooser.approveSelection();
			return null;
		});
		com.ixnebex.editors.TextEditor editor = AppFixture.waitFor(() -> AppFixture.onEdt(
				() -> (com.ixnebex.editors.TextEditor) frame.findOpenFileEditor(notes)));
		javax.swing.JTextArea area = AppFixture.find(editor, javax.swing.JTextArea.class, null);
		assertEquals("alpha beta gamma beta\n", AppFixture.onEdt(() -> area.getText()));
		// Find... on the editor's toolbar selects the next match
		SwingUtilities.invokeLater(() -> toolbarButton(editor, "Find...").doClick());
		rma.swing.FindDialog find = AppFixture.waitFor(() -> AppFixture.window(rma.swing.FindDialog.class));
		AppFixture.onEdt(() -> {
			AppFixture.find(find, javax.swing.JTextField.class, null).setText("beta");
			AppFixture.press(find, "Find Next");
			AppFixture.press(find, "Find Next");
			AppFixture.press(find, "Close");
			return null;
		});
		// In "alpha beta gamma beta" the first "beta" starts at 6 and the second at 17, so two
		// Find Next presses leave the selection starting at 17.
		assertEquals(17, (int) AppFixture.onEdt(() -> area.getSelectionStart()));
		// Font... takes the font the chooser gives
		SwingUtilities.invokeLater(() -> toolbarButton(editor, "Font...").doClick());
		rma.swing.FontChooser fonts = AppFixture.waitFor(() -> AppFixture.window(rma.swing.FontChooser.class));
		AppFixture.onEdt(() -> {
			// Picking index 1 in the chooser's first combo box is expected to give a bold font,
			// which is what the assertion checks.
			AppFixture.find(fonts, javax.swing.JComboBox.class, null).setSelectedIndex(1);
			AppFixture.press(fonts, "OK");
			return null;
		});
		assertTrue(AppFixture.onEdt(() -> area.getFont().isBold()));
		// the detach button swaps the frame on the desktop for a dialog with the same text
		AppFixture.onEdt(() -> {
			editor.detachWindowAction();
			return null;
		});
		com.ixnebex.editors.TextEditorDialog dlg = AppFixture.waitFor(
				() -> AppFixture.window(com.ixnebex.editors.TextEditorDialog.class));
		// After detaching, the editor frame is hidden and the dialog holds the same text.
		assertFalse(editor.isVisible());
		assertTrue(AppFixture.text(dlg).contains("alpha beta gamma beta"));
		AppFixture.onEdt(() -> {
			dlg.setVisible(false);
			return null;
		});
	}

	/**
	 * Matches a button by its action's NAME value rather than its shown text, so buttons without
	 * an action are skipped.
	 */
	private static javax.swing.AbstractButton toolbarButton(Container c, String name)
	{
		for (javax.swing.AbstractButton b : buttons(c, new java.util.ArrayList<javax.swing.AbstractButton>()))
			if (b.getAction() != null && name.equals(b.getAction().getValue(javax.swing.Action.NAME)))
				return b;
		return null;
	}

	/**
	 * Adds every button under the container to the given list in depth-first order and returns
	 * that same list.
	 */
	private static java.util.List<javax.swing.AbstractButton> buttons(Container c,
			java.util.List<javax.swing.AbstractButton> found)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof javax.swing.AbstractButton)
				found.add((javax.swing.AbstractButton) child);
			if (child instanceof Container)
				buttons((Container) child, found);
		}
		return found;
	}

	/**
	 * Any showing window that contains a file chooser will do, because the chooser may be opened
	 * from the frame or from a dialog.
	 */
	private static JFileChooser showingChooser() throws Exception
	{
		return AppFixture.waitFor(() -> AppFixture.onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && AppFixture.find(w, JFileChooser.class, null) != null)
					return AppFixture.find(w, JFileChooser.class, null);
			return null;
		}));
	}

	@Test
	public void dssViewerListsTheRecordsOfAFileAndDssLogShowsTheLogText() throws Exception
	{
		// Builds a two-value series under one record path and writes it to flows.dss; a write
		// result of 0 is taken as success.
		hec.io.TimeSeriesContainer tsc = new hec.io.TimeSeriesContainer();
		tsc.fileName = new File(prjDir, "flows.dss").getPath();
		tsc.fullName = "/RIVER/GAGE/FLOW/01JAN2020/1HOUR/OBS/";
		tsc.numberValues = 2;
		tsc.times = new int[] {60, 120};
		tsc.values = new double[] {1, 2};
		tsc.units = "CFS";
		tsc.type = "INST-VAL";
		assertEquals(0, new hec.heclib.dss.HecTimeSeries().write(tsc));
		// no external viewer next to the program: the in-process list shows the file's records
		AppFixture.onEdt(() -> {
			// Called with the file, the viewer lists that file's records in the in-process list
			// window.
			frame.dssvueAction(tsc.fileName);
			return null;
		});
		hec.dssgui.ListSelection list = AppFixture.waitFor(() -> AppFixture.window(hec.dssgui.ListSelection.class));
		javax.swing.JList records = AppFixture.find(list, javax.swing.JList.class, null);
		AppFixture.waitFor(() -> records.getModel().getSize() > 0 ? true : null);
		assertTrue(records.getModel().getElementAt(0).toString().contains("/RIVER/GAGE/FLOW/"));
		AppFixture.onEdt(() -> {
			list.dispose();
			return null;
		});
		// Opened from the menu without a file, the viewer still opens a list window, which is
		// closed at once.
		click(item("Tools", "DSS Viewer..."));
		hec.dssgui.ListSelection empty = AppFixture.waitFor(() -> AppFixture.window(hec.dssgui.ListSelection.class));
		AppFixture.onEdt(() -> {
			empty.dispose();
			return null;
		});
		click(item("Tools", "DSS Log"));
		com.ixnebex.editors.TextEditorDialog log = AppFixture.waitFor(
				() -> AppFixture.window(com.ixnebex.editors.TextEditorDialog.class));
		// The log dialog shows the text written to the dss.log file named in start, and the
		// assertion message prints that text if the check fails.
		assertTrue(AppFixture.text(log), AppFixture.text(log).contains("ZSET MUNIT"));
		AppFixture.onEdt(() -> {
			log.setVisible(false);
			return null;
		});
	}

	@Test
	public void systemPopupOpensManifestClassLocationAndConfigurationViewers() throws Exception
	{
		// the manifest editor shows the main attributes of a jar picked from the class path
		click(systemPopupItem("Manifest Editor..."));
		com.ixnebex.editors.ManifestEditor manifest = AppFixture.waitFor(
				() -> AppFixture.window(com.ixnebex.editors.ManifestEditor.class));
		JMenuItem cpJar = AppFixture.onEdt(() -> find(manifest.getJMenuBar().getMenu(0), "Open Jar in Classpath"));
		SwingUtilities.invokeLater(cpJar::doClick);
		// The jar chooser is found among the manifest editor's owned windows by its title.
		javax.swing.JDialog jars = AppFixture.waitFor(() -> {
			for (Window w : manifest.getOwnedWindows())
				if (w.isShowing() && "Select Jars".equals(((javax.swing.JDialog) w).getTitle()))
					return (javax.swing.JDialog) w;
			return null;
		});
		String jar = AppFixture.onEdt(() -> {
			javax.swing.JList list = AppFixture.find(jars, javax.swing.JList.class, null);
			list.setSelectedIndex(0);
			AppFixture.press(jars, "Open");
			// The chosen jar's name is read from the list so it can be matched to the tooltip of
			// the tab it opens.
			return list.getModel().getElementAt(0).toString();
		});
		JTabbedPane tabs = AppFixture.find(manifest, JTabbedPane.class, null);
		AppFixture.waitFor(() -> tabs.getTabCount() > 0 ? true : null);
		assertEquals(jar, tabs.getToolTipTextAt(0));
		javax.swing.JTable attrs = AppFixture.find((Container) tabs.getComponentAt(0), javax.swing.JTable.class, null);
		assertTrue(attrs.getRowCount() > 0);
		// closed by the window's close button, the jar chooser opens nothing
		SwingUtilities.invokeLater(cpJar::doClick);
		// The second chooser must be a window other than the first one, so a first chooser that is
		// still listed is not taken.
		javax.swing.JDialog closed = AppFixture.waitFor(() -> {
			for (Window w : manifest.getOwnedWindows())
				if (w != jars && w.isShowing() && "Select Jars".equals(((javax.swing.JDialog) w).getTitle()))
					return (javax.swing.JDialog) w;
			return null;
		});
		AppFixture.onEdt(() -> {
			AppFixture.find(closed, javax.swing.JList.class, null).setSelectedIndex(1);
			// A jar is selected and the window is closed with its close button instead of Open, so
			// the tab count must stay at 1.
			closed.dispatchEvent(new java.awt.event.WindowEvent(closed, java.awt.event.WindowEvent.WINDOW_CLOSING));
			return null;
		});
		AppFixture.waitFor(() -> closed.isShowing() ? null : true);
		assertEquals(1, (int) AppFixture.onEdt(() -> tabs.getTabCount()));
		AppFixture.onEdt(() -> {
			find(manifest.getJMenuBar().getMenu(0), "Close").doClick();
			return null;
		});
		assertFalse(manifest.isShowing());

		// class location finds where a resource is loaded from
		JMenuItem location = systemPopupItem("Class Location...");
		SwingUtilities.invokeLater(location::doClick);
		com.ixnebex.util.ClassLocationDialog where = AppFixture.waitFor(
				() -> AppFixture.window(com.ixnebex.util.ClassLocationDialog.class));
		String found = AppFixture.onEdt(() -> {
			// Field 0 takes the resource path and field 1 shows where it was found. Both are read
			// before Close, which happens within the same onEdt call.
			java.util.List<javax.swing.JTextField> fields = textFields(where);
			fields.get(0).setText("com/ixnebex/util/I18n.class");
			AppFixture.press(where, "Find");
			String text = fields.get(1).getText();
			AppFixture.press(where, "Close");
			return text;
		});
		// Expects a file: URL ending in the resource path, that is, the class is loaded from a
		// directory on disk.
		assertTrue(found, found.endsWith("com/ixnebex/util/I18n.class") && found.startsWith("file:"));

		// the configuration viewer lists every configuration entry
		click(systemPopupItem("Configuration Info..."));
		com.ixnebex.editors.ConfigurationManagerEditor config = AppFixture.waitFor(
				() -> AppFixture.window(com.ixnebex.editors.ConfigurationManagerEditor.class));
		// One table row for each configuration key name.
		assertEquals(ConfigurationManager.keyNames().size(),
				AppFixture.find(config, javax.swing.JTable.class, null).getRowCount());
		AppFixture.onEdt(() -> {
			AppFixture.press(config, "Close");
			return null;
		});
		assertFalse(config.isShowing());
	}

	@Test
	public void addManagerEntryPutsAProxyForAnExistingFileIntoTheProject() throws Exception
	{
		File data = new File(prjDir, "extra.dss");
		// An empty file is enough, since the entry only points at it.
		Files.write(data.toPath(), new byte[0]);
		JMenuItem add = systemPopupItem("Add Manager Entry...");
		SwingUtilities.invokeLater(add::doClick);
		com.ixnebex.editors.AddManagerProxyDialog dlg = AppFixture.waitFor(
				() -> AppFixture.window(com.ixnebex.editors.AddManagerProxyDialog.class));
		AppFixture.onEdt(() -> {
			((javax.swing.JTextField) field(dlg, "_clsFld")).setText(com.ixnebex.model.TSDataSet.class.getName());
			((com.ixnebex.swing.RmaFileChooserField) field(dlg, "_fileFld")).setText(data.getPath());
			((javax.swing.JTextField) field(dlg, "_modifiedByFld")).setText("ann");
			return null;
		});
		// without a name, OK only asks for one; with it, OK imports and closes and the program tells that the entry was added
		for (String name : new String[] {"", "Extra"})
		{
			AppFixture.onEdt(() -> {
				((javax.swing.JTextField) field(dlg, "_nameFld")).setText(name);
				return null;
			});
			// OK is queued because it shows a message dialog, which is then found among the
			// dialog's owned windows.
			SwingUtilities.invokeLater(() -> AppFixture.press(dlg, "OK"));
			javax.swing.JDialog told = AppFixture.waitFor(() -> {
				for (Window w : dlg.getOwnedWindows())
					if (w.isShowing() && w instanceof javax.swing.JDialog)
						return (javax.swing.JDialog) w;
				return null;
			});
			AppFixture.onEdt(() -> {
				// With an empty name the message must be the missing-name text; with "Extra" it
				// must be some other message.
				assertEquals(name.isEmpty(), BrowserI18n.getI18n("AddMgrProxyDlg.Msg.MissingName").getText()
						.equals(AppFixture.find(told, javax.swing.JOptionPane.class, null).getMessage()));
				AppFixture.press(told, "OK");
				return null;
			});
			AppFixture.waitFor(() -> told.isShowing() ? null : true);
		}
		// After the second pass the dialog closes by itself, and the entry can then be looked up
		// by its name and class.
		AppFixture.waitFor(() -> dlg.isShowing() ? null : true);
		com.ixnebex.model.ManagerProxy proxy = frame.getCurrentProject().getManagerProxy("Extra",
				com.ixnebex.model.TSDataSet.class.getName());
		assertNotNull(proxy);
		assertEquals(data.getPath(), proxy.getFile().getPath());
		assertEquals("ann", proxy.getModifiedBy());
	}

	/**
	 * Reads a field declared on the owner's own class, not on a superclass, by name. It makes the
	 * field accessible first, and throws if no such field exists.
	 */
	private static javax.swing.JComponent field(Object owner, String name) throws Exception
	{
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (javax.swing.JComponent) f.get(owner);
	}

	/**
	 * Collects text fields depth-first, so index 0 is the first field in component order. Fields
	 * are not searched inside, and any other container is.
	 */
	private static java.util.List<javax.swing.JTextField> textFields(Container c)
	{
		java.util.List<javax.swing.JTextField> found = new java.util.ArrayList<javax.swing.JTextField>();
		for (Component child : c.getComponents())
		{
			if (child instanceof javax.swing.JTextField)
				found.add((javax.swing.JTextField) child);
			else if (child instanceof Container)
				found.addAll(textFields((Container) child));
		}
		return found;
	}
}
