/*
 * Exercises manager commands in the project tree of a running SampleApp, with GeoLabel managers as
 * the subject: rename with undo and redo, save as with a name clash, delete versus remove, the
 * manager info table and the tree's Refresh. start() launches SampleApp and opens a new project
 * through GeoLabelJobsTest. Each test then creates its own manager under a distinct name, because
 * all tests share the frame and the project. Commands are queued on the event thread so that their
 * modal dialogs don't block, and questions are answered by dialog title through
 * GeoLabelJobsTest.answer.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.editors.RenameDlg;
import com.ixnebex.editors.SaveAsDialog;
import com.ixnebex.examples.sampleApp.GeoLabelJobsTest;
import com.ixnebex.examples.sampleApp.SampleApp;
import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.model.Project;
import com.ixnebex.ui.ManagerNode;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Managers in the project tree, with SampleApp's GeoLabel managers as the subject: rename, save as,
 * delete and remove, undo and redo, the manager info dialog and the tree's Refresh.
 */
public class ManagerJobsTest
{
	/**
	 * Shared by all tests and set once in start().
	 */
	static BrowserFrame frame;
	/**
	 * The project directory that holds P1.prj, which the delete test reads back.
	 */
	static File dir;

	@BeforeClass
	public static void start() throws Exception
	{
		frame = AppFixture.start(() -> SampleApp.main(new String[0]));
		dir = GeoLabelJobsTest.newProject();
	}

	static GeoLabelManager manager(String name)
	{
		// Lookup is by name and manager class name. The result is null once no such manager is in
		// the project, which the tests wait for.
		return (GeoLabelManager) Project.getCurrentProject().getManager(name, GeoLabelManager.class.getName());
	}

	/** The node's popup item with that action command, the dialog it opens left to the caller. */
	static void nodeCommand(GeoLabelManager mgr, String command) throws Exception
	{
		final ManagerNode node = GeoLabelJobsTest.node(mgr);
		// The command is delivered straight to the node's actionPerformed, and queued because it
		// may open a modal dialog.
		SwingUtilities.invokeLater(() -> node.actionPerformed(new ActionEvent(node, 0, command)));
	}

	/** Whether the Edit menu's Redo is enabled. */
	private static boolean redoEnabled() throws Exception
	{
		return AppFixture.onEdt(() -> {
			// Menu index 1 is taken as Edit. Items are matched by the "Redo" prefix, null entries
			// are skipped, and the test fails if no such item exists.
			javax.swing.JMenu edit = frame.getJMenuBar().getMenu(1);
			for (int i = 0; i < edit.getItemCount(); i++)
				if (edit.getItem(i) != null && edit.getItem(i).getText().startsWith("Redo"))
					return edit.getItem(i).isEnabled();
			throw new AssertionError("no Redo item");
		});
	}

	@Test
	public void renameMovesTheFileAndUndoRedoStepThroughIt() throws Exception
	{
		GeoLabelManager mgr = GeoLabelJobsTest.newManager("Before");
		mgr.addGeoLabel(new GeoLabel(3, 4));
		File old = mgr.getFile();
		nodeCommand(mgr, "renameManager");
		final RenameDlg dlg = AppFixture.waitFor(() -> AppFixture.window(RenameDlg.class));
		AppFixture.onEdt(() -> {
			AppFixture.find(dlg, JTextField.class, null).setText("After");
			return null;
		});
		// OK is queued because the confirmation it raises is modal; the question text is read
		// while that dialog is still open.
		SwingUtilities.invokeLater(() -> AppFixture.press(dlg, "OK"));
		// the question names the new name
		assertEquals("Rename to After?", AppFixture.find(GeoLabelJobsTest.dialog("Confirm Rename"),
				javax.swing.JOptionPane.class, null).getMessage());
		GeoLabelJobsTest.answer("Confirm Rename", "Yes");
		// The lambda returns the dialog once it is hidden, that is, after the rename is done.
		AppFixture.waitFor(() -> dlg.isShowing() ? null : dlg);
		assertEquals("After", mgr.getName());
		// the whole name typed anew keeps the file's extension
		assertEquals("After.xml", mgr.getFile().getName());
		assertFalse(old.exists());
		assertTrue(mgr.getFile().isFile());
		File renamed = mgr.getFile();

		// Undo must restore both the old name and the old file on disk; it also enables Redo.
		AppFixture.onEdt(() -> {
			frame.undoAction();
			return null;
		});
		assertEquals("Before", mgr.getName());
		assertTrue(old.isFile());
		assertTrue(redoEnabled());
		AppFixture.onEdt(() -> {
			frame.redoAction();
			return null;
		});
		assertEquals("After", mgr.getName());
		assertTrue(renamed.isFile());

		// a new command after an undo leaves nothing to redo
		AppFixture.onEdt(() -> {
			// Undo gives the name Before again. Creating a RenameCmd counts as a new command and
			// clears the redo step, so the redo below changes nothing and the name stays Before.
			frame.undoAction();
			new com.ixnebex.commands.RenameCmd(mgr.getGeoLabelList().get(0), "Other", "");
			return null;
		});
		assertFalse(redoEnabled());
		AppFixture.onEdt(() -> {
			frame.redoAction();
			return null;
		});
		assertEquals("Before", mgr.getName());
	}

	@Test
	public void saveAsCopiesAndRefusesANameInUseUnderItsTitle() throws Exception
	{
		GeoLabelManager mgr = GeoLabelJobsTest.newManager("Original");
		GeoLabelJobsTest.newManager("Taken");
		// "Taken" is tried first and must be refused; "Copy" is then used for the real copy.
		for (String name : new String[] {"Taken", "Copy"})
		{
			nodeCommand(mgr, "saveManagerAs");
			final SaveAsDialog dlg = AppFixture.waitFor(() -> AppFixture.window(SaveAsDialog.class));
			AppFixture.onEdt(() -> {
				AppFixture.find(dlg, JTextField.class, null).setText(name);
				return null;
			});
			SwingUtilities.invokeLater(() -> AppFixture.press(dlg, "OK"));
			if (name.equals("Taken"))
			{
				// After the Already Exists message is dismissed, the Save As dialog stays open, so
				// it is cancelled.
				GeoLabelJobsTest.answer("Already Exists", "OK");
				AppFixture.onEdt(() -> {
					AppFixture.press(dlg, "Cancel");
					return null;
				});
			}
			else
			{
				AppFixture.waitFor(() -> dlg.isShowing() ? null : dlg);
			}
		}
		// The copy appears as a manager of its own, and the original file must remain.
		GeoLabelManager copy = AppFixture.waitFor(() -> manager("Copy"));
		assertTrue(copy.getFile().isFile());
		assertTrue(mgr.getFile().isFile());
	}

	@Test
	public void deleteRemovesTheFileAndRemoveKeepsIt() throws Exception
	{
		GeoLabelManager gone = GeoLabelJobsTest.newManager("Zapped");
		GeoLabelManager off = GeoLabelJobsTest.newManager("Dropped");
		nodeCommand(gone, "deleteManager");
		GeoLabelJobsTest.answer("Confirm Delete", "Yes");
		// Delete must drop the manager and also remove its file.
		AppFixture.waitFor(() -> manager("Zapped") == null && !gone.getFile().exists() ? dir : null);
		nodeCommand(off, "removeManagerFromProject");
		GeoLabelJobsTest.answer("Confirm Remove", "Yes");
		// Remove only drops the manager from the project; the file is checked to still exist after
		// saving.
		AppFixture.waitFor(() -> manager("Dropped") == null ? dir : null);
		AppFixture.onEdt(() -> frame.saveProjectAction());
		assertTrue(off.getFile().isFile());
		// The saved project file must name neither manager.
		String prj = new String(Files.readAllBytes(new File(dir, "P1.prj").toPath()), "UTF-8");
		assertFalse(prj.contains("Zapped"));
		assertFalse(prj.contains("Dropped"));
	}

	@Test
	public void managerInfoShowsTheModifiedColumnAsCheckBoxes() throws Exception
	{
		GeoLabelJobsTest.newManager("Listed");
		SwingUtilities.invokeLater(() -> frame.managerInfoAction());
		final ManagerInfoDialog dlg = AppFixture.waitFor(() -> AppFixture.window(ManagerInfoDialog.class));
		AppFixture.onEdt(() -> {
			JTable t = AppFixture.find(dlg, JTable.class, null);
			// Column 5 is rendered as a check box and column 4 isn't; row 0 exists because a
			// manager was just added.
			assertTrue(t.prepareRenderer(t.getCellRenderer(0, 5), 0, 5) instanceof JCheckBox);
			assertFalse(t.prepareRenderer(t.getCellRenderer(0, 4), 0, 4) instanceof JCheckBox);
			dlg.setVisible(false);
			return null;
		});
	}

	@Test
	public void refreshRebuildsTheOpenProjectsNodes() throws Exception
	{
		GeoLabelManager mgr = GeoLabelJobsTest.newManager("Refreshed");
		AppFixture.onEdt(() -> {
			// The root's first child is the open project's node. Its children are removed so that
			// Refresh has to rebuild them, including the node for the new manager.
			DefaultMutableTreeNode projectNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) frame
					.getProjectTree().getModel().getRoot()).getChildAt(0);
			projectNode.removeAllChildren();
			frame.getProjectTree().getActionMap().get("refresh").actionPerformed(null);
			assertTrue(projectNode.getChildCount() > 0);
			assertNotNull(frame.getProjectTree().getNodeForManager(mgr));
			return null;
		});
	}
}
