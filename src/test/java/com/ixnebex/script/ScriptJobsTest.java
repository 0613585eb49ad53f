/*
 * Drives the Browser application's script features through its own menus, windows and buttons, and
 * checks what lands on disk and in the message view. One BrowserFrame is started in start() and
 * shared by every test, together with the general script folder, out.txt and two projects made in
 * advance. Scripts from script() append a line to out.txt, so runs() counts how often each one
 * ran; click, item, dialogTitled and scriptsWindow find and work Swing components, mostly inside
 * AppFixture.onEdt. Because out.txt and the general folder are shared and never cleared, each test
 * uses its own script name so that counts from other tests do not mix in.
 */
package com.ixnebex.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.NewBrowserProjectFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.Project;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import rma.swing.RmaJTextField;

/** The script editor, the scripts window and the scripting API, from Browser's menus. */
public class ScriptJobsTest
{
	/**
	 * The main window, started once in start() and used by every test.
	 */
	static BrowserFrame frame;
	/**
	 * Folder given by ScriptLocations for general scripts; created if absent so scripts can be
	 * written into it before any window lists it.
	 */
	static File general;
	/**
	 * File every test script appends to; it is never emptied, so runs() counts across all tests of
	 * this class and only distinct lines keep them apart.
	 */
	static File out;
	/**
	 * Made in start() so that aScriptOpensProjectsAndTheTreeFollowsThem can open it by its project
	 * file path from a script.
	 */
	static Project alpha;
	static Project beta;

	@BeforeClass
	public static void start() throws Exception
	{
		// Launches the application through its main method; the fixture hands back its main frame.
		frame = AppFixture.start(() -> Browser.main(new String[0]));
		general = new File(ScriptLocations.getGeneralScriptFolder());
		general.mkdirs();
		out = new File(AppFixture.home, "out.txt");
		alpha = newProject("Alpha");
		beta = newProject("Beta");
		// Runs the frame's close-project action once both projects exist; the project test later
		// opens them again through a script.
		AppFixture.onEdt(() -> frame.closeProjectAction());
	}

	/** A project made as File > New Project makes it. */
	static Project newProject(String name) throws Exception
	{
		// The folder name starts with the project name and gets a random suffix, so repeated runs
		// under the same home do not clash.
		File dir = Files.createTempDirectory(AppFixture.home.toPath(), name).toFile();
		return AppFixture.onEdt(() -> new NewBrowserProjectFactory().createProject(name, "", 0, null,
				FileManagerImpl.getFileManager().getFile(dir.getPath())));
	}

	/** Writes a script that appends its text to out.txt (in the script's own folder, a helper module gives it). */
	static File script(File folder, String name, String text) throws Exception
	{
		folder.mkdirs();
		// helper.py holds TEXT = '<text>', so text must contain no quote or backslash; it is
		// shared by every script in the folder and rewritten on each call, so a script prints the
		// text of the last call made for its folder.
		Files.write(new File(folder, "helper.py").toPath(), ("TEXT = '" + text + "'\n").getBytes());
		File f = new File(folder, name + ".py");
		// The out path goes in a Python raw string so backslashes in it stay as they are, and the
		// script needs its own folder on the import path to find helper; for example
		// script(general, "hello", "hello") makes hello.py, which appends the line "hello".
		Files.write(f.toPath(), ("import helper\nwith open(r'" + out + "', 'a') as f: f.write(helper.TEXT + '\\n')\n").getBytes());
		return f;
	}

	/** How often out.txt holds the line. */
	static long runs(String line) throws Exception
	{
		// Counts only whole lines equal to the given text, and gives 0 before any script has
		// created out.txt.
		return out.exists() ? Files.readAllLines(out.toPath()).stream().filter(line::equals).count() : 0;
	}

	/** Clicks (count 1) or double-clicks the tree's row showing the given text, as the mouse does. */
	static void click(JTree tree, String text, int count) throws Exception
	{
		AppFixture.onEdt(() -> {
			for (int row = 0; row < tree.getRowCount(); row++)
			{
				// Rows are matched on the toString of their last path component; only the first
				// matching row is clicked.
				if (tree.getPathForRow(row).getLastPathComponent().toString().equals(text))
				{
					java.awt.Rectangle r = tree.getRowBounds(row);
					// Press, release and click are all sent with the same click count, so
					// listeners that read getClickCount on any of them see 2 for a double-click;
					// the point is 5 pixels in from the row's left edge at its vertical middle.
					for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
					{
						tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), 0, r.x + 5,
								r.y + r.height / 2, count, false, MouseEvent.BUTTON1));
					}
					return null;
				}
			}
			// Reached only when no row shows the text, which fails the test.
			throw new AssertionError("no row " + text);
		});
	}

	static JMenuItem item(JMenu menu, String text)
	{
		for (int i = 0; i < menu.getItemCount(); i++)
		{
			// JMenu.getItem returns null for entries that are not menu items, such as separators,
			// hence the null check.
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
			{
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	static JDialog dialogTitled(String title)
	{
		for (Window w : Window.getWindows())
		{
			// Only showing dialogs count, and the first match in Window.getWindows order is taken;
			// null means none yet, and the callers poll on it with AppFixture.waitFor.
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
			{
				return (JDialog) w;
			}
		}
		return null;
	}

	static ScriptsWindow scriptsWindow() throws Exception
	{
		AppFixture.onEdt(() -> {
			// Clicks Tools > Scripts...; with no Tools menu nothing is clicked and the wait below
			// finds no window.
			for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
			{
				if ("Tools".equals(frame.getJMenuBar().getMenu(i).getText()))
				{
					item(frame.getJMenuBar().getMenu(i), "Scripts...").doClick();
				}
			}
			return null;
		});
		return AppFixture.waitFor(() -> AppFixture.window(ScriptsWindow.class));
	}

	@Test
	public void toolsScriptsRunsTheScriptByRunAndByDoubleClick() throws Exception
	{
		script(general, "hello", "hello");
		ScriptsWindow w = scriptsWindow();
		JTree tree = AppFixture.find(w.getContentPane(), JTree.class, null);
		// click throws when its row is missing, so this waits until the tree has loaded more than
		// one row.
		AppFixture.waitFor(() -> AppFixture.onEdt(() -> tree.getRowCount() > 1 ? true : null));
		click(tree, "hello", 1);
		AppFixture.onEdt(() -> {
			AppFixture.press(w, "Run");
			return null;
		});
		// The count is read right after the press with no wait, so the test expects Run to finish
		// the script before the EDT call returns.
		assertEquals(1, runs("hello"));
		click(tree, "hello", 2);
		assertEquals(2, runs("hello"));
	}

	@Test
	public void withUseJavaScriptingTheScriptRunsOnce() throws Exception
	{
		// javax.script's own engine does not put the script's folder on sys.path
		Files.write(new File(general, "once.py").toPath(), ("with open(r'" + out + "', 'a') as f: f.write('once\\n')\n").getBytes());
		ScriptsWindow w = scriptsWindow();
		JTree tree = AppFixture.find(w.getContentPane(), JTree.class, null);
		// This waits for more than two rows before the script's row is clicked.
		AppFixture.waitFor(() -> AppFixture.onEdt(() -> tree.getRowCount() > 2 ? true : null));
		click(tree, "once", 1);
		// The property is set only around the press and cleared in finally, so no other test runs
		// with it.
		System.setProperty("UseJavaScripting", "true");
		try
		{
			AppFixture.onEdt(() -> {
				AppFixture.press(w, "Run");
				return null;
			});
		}
		finally
		{
			System.clearProperty("UseJavaScripting");
		}
		// The script must run exactly once with the property set, not twice.
		assertEquals(1, runs("once"));
	}

	@Test
	public void scriptEditorOpensSavesSavesAsAndRunsTheEditedScript() throws Exception
	{
		File f = script(general, "edit", "edit");
		AppFixture.onEdt(() -> {
			frame.scriptEditorAction();
			return null;
		});
		ScriptEditor ed = AppFixture.waitFor(() -> AppFixture.window(ScriptEditor.class));
		JTree tree = AppFixture.find(ed.getScriptTreePanel(), JTree.class, null);
		JTextArea text = ed.getScriptPanel().getScriptTextArea();
		JMenu file = ed.getJMenuBar().getMenu(0);
		click(tree, "edit", 1);
		String saved = AppFixture.onEdt(() -> {
			item(file, "Open...").doClick();
			// The edited text no longer uses helper, so the saved file's output does not depend on
			// which helper.py the folder holds.
			text.setText(text.getText().replace("helper.TEXT", "'saved'"));
			item(file, "Save").doClick();
			// The file is read inside the same EDT call, right after Save, so Save must write
			// before returning.
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		});
		assertTrue(saved, saved.contains("'saved'"));
		AppFixture.onEdt(() -> {
			text.setText(text.getText().replace("'saved'", "'copy'"));
			// Queued with invokeLater so this EDT call returns before Save As opens its dialog,
			// which the test then waits for.
			SwingUtilities.invokeLater(() -> item(file, "Save As...").doClick());
			return null;
		});
		SaveScriptAsDialog dlg = AppFixture.waitFor(() -> AppFixture.window(SaveScriptAsDialog.class));
		RmaJTextField name = AppFixture.find(dlg.getContentPane(), RmaJTextField.class, null);
		AppFixture.onEdt(() -> {
			// OK is pressed while the name field still holds its initial value, which leads to the
			// Duplicate Script dialog waited for next.
			SwingUtilities.invokeLater(() -> AppFixture.press(dlg, "OK"));
			return null;
		});
		JDialog dup = AppFixture.waitFor(() -> dialogTitled("Duplicate Script"));
		AppFixture.onEdt(() -> {
			AppFixture.press(dup, "OK");
			return null;
		});
		AppFixture.waitFor(() -> dup.isShowing() ? null : true);
		// After OK on the duplicate warning the name dialog must stay open for another name
		// instead of overwriting.
		assertTrue(dlg.isShowing());
		AppFixture.onEdt(() -> {
			name.setText("copy");
			AppFixture.press(dlg, "OK");
			return null;
		});
		// The copy may be written after the dialog closes, so the test polls for it.
		AppFixture.waitFor(() -> new File(general, "copy.py").exists() ? true : null);
		assertTrue(new String(Files.readAllBytes(new File(general, "copy.py").toPath())).contains("'copy'"));
		// The original file must still hold the earlier save, so Save As wrote only the new file.
		assertTrue(new String(Files.readAllBytes(f.toPath())).contains("'saved'"));
		AppFixture.onEdt(() -> {
			// Run from the File menu must now run copy.py, the script the editor holds after Save
			// As.
			item(file, "Run").doClick();
			return null;
		});
		assertEquals(1, runs("copy"));
	}

	/** Opens the script editor from the main window and selects the script in its tree. */
	private static ScriptEditor editorOn(File f) throws Exception
	{
		AppFixture.onEdt(() -> {
			frame.scriptEditorAction();
			return null;
		});
		ScriptEditor ed = AppFixture.waitFor(() -> AppFixture.window(ScriptEditor.class));
		// setSelectedScript is retried until it returns true, since the tree may not list a
		// just-written file yet.
		AppFixture.waitFor(() -> AppFixture.onEdt(() -> ed.setSelectedScript(f.getPath()) ? true : null));
		return ed;
	}

	@Test
	public void scriptEditorSaveKeepsBlankLines() throws Exception
	{
		File f = script(general, "blank", "blank");
		ScriptEditor ed = editorOn(f);
		JTextArea text = ed.getScriptPanel().getScriptTextArea();
		JMenu file = ed.getJMenuBar().getMenu(0);
		AppFixture.onEdt(() -> {
			item(file, "Open...").doClick();
			text.setText("x = 1\n\ny = 2\n");
			item(file, "Save").doClick();
			return null;
		});
		// readAllLines drops the final line end, so three lines come back and the blank middle one
		// must have been kept.
		assertEquals(java.util.Arrays.asList("x = 1", "", "y = 2"), Files.readAllLines(f.toPath()));
	}

	@Test
	public void scriptEditorSaveAfterDiscardingEditsLeavesTheScriptFileAlone() throws Exception
	{
		File f = script(general, "discard", "discard");
		byte[] before = Files.readAllBytes(f.toPath());
		ScriptEditor ed = editorOn(f);
		JTextArea text = ed.getScriptPanel().getScriptTextArea();
		JMenu file = ed.getJMenuBar().getMenu(0);
		AppFixture.onEdt(() -> {
			item(file, "Open...").doClick();
			text.setText(text.getText() + "# edited\n");
			// Close is queued with invokeLater because it asks whether to keep the edit in a
			// dialog that this call would otherwise wait on.
			SwingUtilities.invokeLater(() -> item(file, "Close").doClick());
			return null;
		});
		// The question dialog is found by its empty title.
		JDialog ask = AppFixture.waitFor(() -> dialogTitled(""));
		AppFixture.onEdt(() -> {
			AppFixture.press(ask, "No");
			return null;
		});
		AppFixture.waitFor(() -> ed.isShowing() ? null : true);
		AppFixture.onEdt(() -> {
			frame.scriptEditorAction();
			// The File menu taken before closing is used again, so the test expects the action to
			// show the same editor; Save with nothing edited must leave the file's bytes as they
			// were.
			item(file, "Save").doClick();
			return null;
		});
		assertEquals(new String(before), new String(Files.readAllBytes(f.toPath())));
	}

	@Test
	public void aScriptOpensProjectsAndTheTreeFollowsThem() throws Exception
	{
		ScriptsWindow w = scriptsWindow();
		ScriptTreePanel tree = AppFixture.find(w.getContentPane(), ScriptTreePanel.class, null);
		File s = new File(general, "open.py");
		// The script opens both projects in order through BrowserWrapper and posts a message per
		// project; its loop body is indented with a tab.
		Files.write(s.toPath(), ("for p in [r'" + alpha.getProjectFile().getAbsolutePath() + "', r'"
				+ beta.getProjectFile().getAbsolutePath() + "']:\n"
				+ "\tBrowserWrapper.getFrame().addMessage('opened ' + BrowserWrapper.openProject(p).getName())\n").getBytes());
		// The script runs through the engine directly on the EDT rather than through a window, and
		// execute must report success.
		assertTrue(AppFixture.onEdt(() -> hec.script.ScriptEngine.engine().execute(s.getPath(), "user", "open")));
		String messages = AppFixture.onEdt(() -> AppFixture.text(frame.getMessagesView()));
		assertTrue(messages, messages.contains("opened Alpha") && messages.contains("opened Beta"));
		// The project opened last, Beta, must be the current one afterwards.
		assertEquals("Beta", Project.getCurrentProject().getName());
		File scripts = new File(beta.getProjectDirectory(), "scripts");
		// The tree's project node must come to point at Beta's scripts folder; polled, since the
		// tree follows the open project after a delay.
		AppFixture.waitFor(() -> AppFixture.onEdt(() -> scripts.equals(new File(tree.getProjectNode().getFolder())) ? true : null));
		// Written after the tree already shows the folder, so it checks that the tree picks up
		// files added later.
		script(scripts, "late", "late");
		AppFixture.waitFor(() -> AppFixture.onEdt(() -> tree.getProjectScriptNames().contains("late") ? true : null));
		// The new script must show only among the project's scripts, not the general ones.
		assertFalse(tree.getGeneralScriptNames().contains("late"));
	}
}
