/*
 * Starts Browser through its main, creates a project and makes sure it has a map window, then runs
 * frame actions and ui/action classes directly and checks the windows and state they produce.
 * opens queues an action on the EDT as a menu click would and waits for the window it shows; edt
 * runs a step on the EDT and waits for it; close hides and disposes a window. The frame, project
 * and map windows are shared by all the tests.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.action.DetachWindowAction;
import com.ixnebex.action.DuplicateWindowAction;
import com.ixnebex.commands.AddMapCommand;
import com.ixnebex.editors.FilesWindow;
import com.ixnebex.editors.ImportManagerDlg;
import com.ixnebex.editors.MapsDialog;
import com.ixnebex.editors.ProjectWorkingSetEditor;
import com.ixnebex.editors.SelectWorkingSetsWindow;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.ProjectWorkingSetManager;
import com.ixnebex.script.ScriptEditor;
import com.ixnebex.script.ScriptsWindow;
import com.ixnebex.ui.action.DssVueAction;
import com.ixnebex.ui.action.EnableAnimationStoringAction;
import com.ixnebex.ui.action.ExploreFolderAction;
import com.ixnebex.ui.action.FilesWindowAction;
import com.ixnebex.ui.action.MapsDialogAction;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** BrowserFrame actions and ui/action commands that only an application's menus.config reaches. */
public class ConfigActionsJobsTest
{
	static BrowserFrame frame;

	@BeforeClass
	public static void start() throws Exception
	{
		frame = AppFixture.start(() -> Browser.main(new String[0]));
		final File dir = Files.createTempDirectory("cfg-prj").toFile();
		AppFixture.onEdt(() -> {
			new NewBrowserProjectFactory().createProject("Cfg", "", BrowserFrame.ENGLISH_UNITS, null,
					FileManagerImpl.getFileManager().getFile(dir.getPath()));
			// A map window is created only when the project opened none; the wait after this block
			// makes sure one exists before any test runs.
			if (frame.getMapSchematicList().isEmpty())
				frame.newMapWindowAction();
			return null;
		});
		AppFixture.waitFor(() -> frame.getMapSchematicList().isEmpty() ? null : true);
	}

	/** Runs the action later, as a menu item does, and returns the window of the type it shows. */
	private static <T extends Window> T opens(Runnable action, Class<T> type) throws Exception
	{
		// Queued instead of run here, because an action that shows a modal dialog would not return
		// until that dialog closed.
		SwingUtilities.invokeLater(action);
		return AppFixture.waitFor(() -> AppFixture.window(type));
	}

	/** The showing dialog of a JOptionPane. */
	private static JDialog optionPane() throws Exception
	{
		return AppFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				// An option pane's dialog is recognised by the JOptionPane inside it.
				if (w instanceof JDialog && w.isShowing() && AppFixture.find((JDialog) w, JOptionPane.class, null) != null)
					return (JDialog) w;
			}
			return null;
		});
	}

	private static void close(final Window w) throws Exception
	{
		AppFixture.onEdt(() -> {
			w.setVisible(false);
			w.dispose();
			return null;
		});
	}

	private static void edt(final Runnable r) throws Exception
	{
		// The cast lets a Runnable go through onEdt as a Callable that returns null.
		AppFixture.onEdt((Callable<Void>) () -> {
			r.run();
			return null;
		});
	}

	@Test
	public void workingSetsAreCreatedAndDeleted() throws Exception
	{
		final SelectWorkingSetsWindow window = opens(frame::selectWorkingSetAction, SelectWorkingSetsWindow.class);
		final ProjectWorkingSetEditor editor = opens(() -> AppFixture.press(window, "New..."),
				ProjectWorkingSetEditor.class);
		edt(() -> {
			AppFixture.find(editor, JTextField.class, null).setText("Dry years");
			AppFixture.press(editor, "OK");
		});
		final JComboBox combo = AppFixture.find(window, JComboBox.class, null);
		// Two entries after one new set: the later delete leaves one entry with no sets at all, so
		// the combo holds one entry beyond the sets.
		AppFixture.waitFor(() -> combo.getItemCount() == 2 ? true : null);
		ProjectWorkingSetManager mgr = (ProjectWorkingSetManager) frame.getCurrentProject()
				.getManager("ProjectWorkingSet", ProjectWorkingSetManager.class);
		assertEquals("Dry years", mgr.getProjectWorkingSets().get(0).getName());

		// a cancelled editor adds nothing
		final ProjectWorkingSetEditor cancelled = opens(() -> AppFixture.press(window, "New..."),
				ProjectWorkingSetEditor.class);
		edt(() -> {
			AppFixture.find(cancelled, JTextField.class, null).setText("Wet years");
			AppFixture.press(cancelled, "Cancel");
		});
		assertTrue(cancelled.isCanceled());
		// A short pause gives a late update time to arrive before the test checks that the count
		// did not change.
		Thread.sleep(300);
		assertEquals(2, combo.getItemCount());

		// Index 1 is the set created above; index 0 is the entry that stays when no sets are left.
		edt(() -> combo.setSelectedIndex(1));
		SwingUtilities.invokeLater(() -> AppFixture.press(window, "Delete"));
		final JDialog confirm = optionPane();
		edt(() -> AppFixture.press(confirm, "Yes"));
		AppFixture.waitFor(() -> combo.getItemCount() == 1 ? true : null);
		assertTrue(mgr.getProjectWorkingSets().isEmpty());
		close(window);
	}

	@Test
	public void configOnlyActionsOpenTheirWindows() throws Exception
	{
		close(opens(frame::importManagerAction, ImportManagerDlg.class));
		close(opens(frame::scriptEditorAction, ScriptEditor.class));
		close(opens(frame::scriptsWindowAction, ScriptsWindow.class));
		// Which about dialog appears depends on usesTabbedAbout.
		close(opens(frame::aboutAction, (Class<? extends Window>) (frame.usesTabbedAbout() ? TabbedAboutDialog.class : AboutDialog.class)));
		close(opens(frame::licenseAgreementAction, TcuDialog.class));
		close(opens(() -> new FilesWindowAction().actionPerformed(null), FilesWindow.class));
		close(opens(() -> new MapsDialogAction().actionPerformed(null), MapsDialog.class));

		File text = File.createTempFile("notes", ".txt", AppFixture.home);
		Files.write(text.toPath(), "hello".getBytes());
		edt(() -> frame.openFile(text));
		// Opening the file registers an editor that the frame can find by the file.
		assertNotNull(frame.findOpenFileEditor(text));

		// duplicate the map window, then detach the copy
		final int maps = frame.getMapSchematicList().size();
		edt(() -> {
			MapSchematic map = frame.getMapSchematicList().get(0);
			try
			{
				// Selecting the first map makes it the window the duplicate action copies.
				map.setSelected(true);
			}
			catch (java.beans.PropertyVetoException e)
			{
				throw new AssertionError(e);
			}
			new DuplicateWindowAction().actionPerformed(null);
		});
		assertEquals(maps + 1, frame.getMapSchematicList().size());
		// The copy becomes the active map window, so the detach below acts on it.
		final MapSchematic copy = frame.getActiveMapWindow();
		edt(() -> new DetachWindowAction().actionPerformed(null));
		AppFixture.waitFor(() -> copy.getMapWindow().isShowing() ? true : null);

		// the record button toggles saving animation frames
		boolean before = frame.getPreferences().getNode("Animation").getBoolean("SaveFrameAsJPEG", false);
		edt(() -> new EnableAnimationStoringAction().actionPerformed(null));
		// One run of the action flips the stored preference, which counts as false when absent.
		assertFalse(before == frame.getPreferences().getNode("Animation").getBoolean("SaveFrameAsJPEG", false));

		// opens the folder in the system's file browser; where there is none (Xvfb) the failure is printed, not thrown
		edt(() -> new ExploreFolderAction("Explore", FileManagerImpl.getFileManager().getFile(AppFixture.home.getPath())).actionPerformed(null));
	}

	@Test
	public void removeMapsRemovesEveryChosenMap() throws Exception
	{
		final File dir = Files.createTempDirectory("cfg-maps").toFile();
		final File a = MapJobsTest.shapefile(dir, "a.shp", 10), b = MapJobsTest.shapefile(dir, "b.shp", 50);
		edt(() -> {
			new AddMapCommand(frame.getCurrentProject(), a, false);
			new AddMapCommand(frame.getCurrentProject(), b, false);
		});
		final int maps = frame.getCurrentProject().getMaps().size();
		final ObjectChooser chooser = opens(() -> frame.getAction("removeMapsFromProjectAction").actionPerformed(null),
				ObjectChooser.class);
		edt(() -> {
			JTable table = AppFixture.find(chooser, JTable.class, null);
			for (int i = 0; i < table.getRowCount(); i++)
			{
				String map = String.valueOf(table.getValueAt(i, 0));
				// Rows are matched by file name, so maps added earlier in the project stay
				// selected out.
				if (map.contains("a.shp") || map.contains("b.shp"))
					table.addRowSelectionInterval(i, i);
			}
		});
		SwingUtilities.invokeLater(() -> AppFixture.press(chooser, "Remove"));
		final JDialog confirm = optionPane();
		edt(() -> AppFixture.press(confirm, "Yes"));
		// Exactly the two chosen maps are gone.
		AppFixture.waitFor(() -> frame.getCurrentProject().getMaps().size() == maps - 2 ? true : null);
	}

	@Test
	public void dssVueActionOpensTheViewerInTheGivenFolder() throws Exception
	{
		final File dir = Files.createTempDirectory("cfg-dss").toFile();
		final DssVueAction action = new DssVueAction(dir.getPath());
		assertEquals("DSS Viewer", action.getValue(javax.swing.Action.NAME));
		final hec.dssgui.ListSelection viewer = opens(() -> action.actionPerformed(null), hec.dssgui.ListSelection.class);
		SwingUtilities.invokeLater(() -> AppFixture.press(viewer, "Open..."));
		final JFileChooser chooser = AppFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing() && AppFixture.find((JDialog) w, JFileChooser.class, null) != null)
					return AppFixture.find((JDialog) w, JFileChooser.class, null);
			}
			return null;
		});
		// Both sides are made canonical, so two spellings of the same folder compare equal.
		assertEquals(dir.getCanonicalFile(), chooser.getCurrentDirectory().getCanonicalFile());
		edt(() -> {
			// The chooser is cancelled before the viewer is disposed.
			chooser.cancelSelection();
			viewer.dispose();
		});
	}
}
