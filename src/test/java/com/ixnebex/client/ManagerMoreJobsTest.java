/*
 * Runs broader manager jobs in SampleApp's project tree: File > New and Open wizards, Save and
 * Save All, Properties, Freeze, Move, Sort, Import, the Edit menu in an editor, and cancelled
 * dialogs. start() launches SampleApp and a new project. The helpers do four jobs: popupItem
 * clicks an item in a node's real popup, optionPane finds a showing option dialog,
 * newMapWindowIfAsked answers the map-window question, and reopen saves, closes and opens the
 * project from disk. Tests share the frame and project, so each works on its own named manager.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.editors.ManagerPropertiesDialog;
import com.ixnebex.examples.sampleApp.GeoLabelJobsTest;
import com.ixnebex.examples.sampleApp.SampleApp;
import com.ixnebex.examples.sampleApp.factories.NewGeoLabelManagerFactory;
import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.examples.sampleApp.ui.GeoLabelEditor;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.ui.DefaultContainerNode;
import com.ixnebex.ui.GenericNewObjectPanel;
import com.ixnebex.ui.ManagerNode;
import com.ixnebex.ui.SaveManagersDialog;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Managers in the project tree, SampleApp's GeoLabel managers as the subject: File > New… and
 * Open…, Save and Save All, Properties, Freeze, Move, Sort, Import and the Edit menu on an editor.
 */
public class ManagerMoreJobsTest
{
	/**
	 * Shared by all tests and set once in start().
	 */
	static BrowserFrame frame;
	/**
	 * The project directory; P1.prj in it is read and copied by the tests.
	 */
	static File dir;

	@BeforeClass
	public static void start() throws Exception
	{
		frame = AppFixture.start(() -> SampleApp.main(new String[0]));
		dir = GeoLabelJobsTest.newProject();
	}

	/** Right-click on the manager's node: its popup's item with that text, clicked later. */
	private static void popupItem(GeoLabelManager mgr, String text) throws Exception
	{
		final ManagerNode node = GeoLabelJobsTest.node(mgr);
		final JMenuItem item = AppFixture.onEdt(() -> {
			// A synthetic click at (5,5) makes the node show its popup. The first element of the
			// selected menu path is taken as that popup.
			node.displayPopupMenu(frame.getProjectTree(), new MouseEvent(frame.getProjectTree(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, true));
			JPopupMenu popup = (JPopupMenu) javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0];
			// The popup is hidden before its item is returned, and the click is queued because the
			// item may open a modal dialog.
			popup.setVisible(false);
			return AppFixture.find(popup, JMenuItem.class, text);
		});
		SwingUtilities.invokeLater(item::doClick);
	}

	/** The showing option pane's dialog. */
	private static JDialog optionPane() throws Exception
	{
		// Returns the first showing JDialog that holds a JOptionPane, whatever its title.
		return AppFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && AppFixture.find((JDialog) w, JOptionPane.class, null) != null)
					return (JDialog) w;
			return null;
		});
	}

	/** Answers the map's question where to show a new manager, when it asks. */
	private static void newMapWindowIfAsked(final Window until) throws Exception
	{
		// When the "Select Map Window" question shows, pressing "New map window" and then OK is
		// queued, and waiting goes on. Otherwise the wait ends once `until` is hidden. This works
		// whether or not the question is asked.
		AppFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && "Select Map Window".equals(((JDialog) w).getTitle()))
				{
					SwingUtilities.invokeLater(() -> {
						AppFixture.press((JDialog) w, "New map window");
						AppFixture.press((JDialog) w, "OK");
					});
					return null;
				}
			return until.isShowing() ? null : until;
		});
	}

	private static String projectFile() throws Exception
	{
		// The project is saved first so the file read back holds the current manager list.
		AppFixture.onEdt(() -> frame.saveProjectAction());
		return new String(Files.readAllBytes(new File(dir, "P1.prj").toPath()), "UTF-8");
	}

	@Test
	public void fileNewPicksTheFactoryAndMakesTheManager() throws Exception
	{
		SwingUtilities.invokeLater(() -> frame.newObjectAction());
		final NewObjectDialog d = AppFixture.waitFor(() -> AppFixture.window(NewObjectDialog.class));
		AppFixture.onEdt(() -> {
			JList list = AppFixture.find(d, JList.class, null);
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (list.getModel().getElementAt(i) instanceof NewGeoLabelManagerFactory)
					list.setSelectedIndex(i);
			AppFixture.press(d, "Next >");
			// The wizard keeps several panels under one parent; only the visible one receives the
			// name.
			for (Component c : AppFixture.find(d, GenericNewObjectPanel.class, null).getParent().getComponents())
				if (c.isVisible() && c instanceof GenericNewObjectPanel)
					((GenericNewObjectPanel) c).setSelectedName("From Menu");
			return null;
		});
		SwingUtilities.invokeLater(() -> AppFixture.press(d, "Finish"));
		newMapWindowIfAsked(d);
		GeoLabelManager mgr = AppFixture.waitFor(() -> ManagerJobsTest.manager("From Menu"));
		assertTrue(mgr.getFile().isFile());
		assertNotNull(GeoLabelJobsTest.node(mgr));
		assertTrue(projectFile().contains("From Menu"));
	}

	@Test
	public void fileOpenOpensTheChosenManager() throws Exception
	{
		GeoLabelManager mgr = GeoLabelJobsTest.newManager("To Open");
		// removeManager only takes the manager off the map, as the "Remove from Map" answer shows;
		// the manager stays in the project so Open can find it.
		ManagerJobsTest.nodeCommand(mgr, "removeManager");
		GeoLabelJobsTest.answer("Remove from Map", "Yes");
		AppFixture.waitFor(() -> frame.getActiveMapWindow().getMapPanel().findGlyphForMapObject(mgr) == null ? mgr : null);
		SwingUtilities.invokeLater(() -> frame.openObjectAction());
		final JDialog d = AppFixture.waitFor(() -> AppFixture.window(com.ixnebex.ui.OpenObjectDialog.class));
		AppFixture.onEdt(() -> {
			JList list = AppFixture.find(d, JList.class, null);
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (list.getModel().getElementAt(i) instanceof NewGeoLabelManagerFactory)
					list.setSelectedIndex(i);
			AppFixture.press(d, "Next >");
			JTable t = null;
			// The table of the visible panel is used, and its row is picked by the name in column
			// 0.
			for (Component c : AppFixture.find(d, com.ixnebex.ui.OpenManagerPanel.class, null).getParent().getComponents())
				if (c.isVisible())
					t = AppFixture.find((java.awt.Container) c, JTable.class, null);
			for (int r = 0; r < t.getRowCount(); r++)
				if ("To Open".equals(t.getValueAt(r, 0).toString()))
					t.setRowSelectionInterval(r, r);
			return null;
		});
		SwingUtilities.invokeLater(() -> AppFixture.press(d, "Finish"));
		newMapWindowIfAsked(d);
		// The wait ends once the map again holds a glyph for the reopened manager.
		AppFixture.waitFor(() -> frame.getActiveMapWindow().getMapPanel().findGlyphForMapObject(mgr));
	}

	/** Saves, closes and opens the project again as File > Open Project does. */
	private static void reopen() throws Exception
	{
		// Because of &&, the project is closed only if saving returned true.
		AppFixture.onEdt(() -> frame.saveProjectAction() && frame.closeProjectAction());
		// The wait ends once there is no current project, or one without a file.
		AppFixture.waitFor(() -> Project.getCurrentProject() == null || Project.getCurrentProject().getProjectFile() == null ? dir : null);
		AppFixture.onEdt(() -> {
			frame.projectOpen(new File(dir, "P1.prj").getPath());
			return null;
		});
		// The wait also requires the GeoLabel container node, so the tree has been rebuilt before
		// the tests look up nodes.
		AppFixture.waitFor(() -> Project.getCurrentProject() != null && Project.getCurrentProject().getProjectFile() != null
				&& GeoLabelJobsTest.container() != null ? dir : null);
	}

	@Test
	public void saveSavesTheCheckedManagersAndSaveAllTheRest() throws Exception
	{
		GeoLabelManager first = GeoLabelJobsTest.newManager("Saved First");
		GeoLabelManager later = GeoLabelJobsTest.newManager("Saved Later");
		first.addGeoLabel(new GeoLabel(1, 1));
		later.addGeoLabel(new GeoLabel(2, 2));
		SwingUtilities.invokeLater(() -> frame.saveManagersAction());
		final SaveManagersDialog d = AppFixture.waitFor(() -> AppFixture.window(SaveManagersDialog.class));
		AppFixture.onEdt(() -> {
			JTable t = AppFixture.find(d, JTable.class, null);
			for (int r = 0; r < t.getRowCount(); r++)
				if (t.getValueAt(r, 1) == later)
					t.setValueAt(Boolean.FALSE, r, 0);
			AppFixture.press(d, "OK");
			return null;
		});
		assertFalse(first.isModified());
		assertTrue(later.isModified());
		AppFixture.onEdt(() -> {
			frame.saveAllAction();
			return null;
		});
		assertFalse(later.isModified());
		reopen();
		// After reopening from disk, each manager has its one label, which shows that both saves
		// reached the files.
		assertEquals(1, ManagerJobsTest.manager("Saved First").getGeoLabelList().size());
		assertEquals(1, ManagerJobsTest.manager("Saved Later").getGeoLabelList().size());
	}

	@Test
	public void propertiesShowTheManagersNameAndFile() throws Exception
	{
		GeoLabelManager mgr = GeoLabelJobsTest.newManager("Described");
		popupItem(mgr, "Properties...");
		final ManagerPropertiesDialog d = AppFixture.waitFor(() -> AppFixture.window(ManagerPropertiesDialog.class));
		// The title is the manager's name followed by " Properties".
		assertEquals("Described Properties", d.getTitle());
		String text = AppFixture.onEdt(() -> AppFixture.text(d));
		assertTrue(text, text.contains(mgr.getFile().getAbsolutePath()));
		assertTrue(text, text.contains(GeoLabelManager.class.getName()));
		AppFixture.onEdt(() -> {
			AppFixture.press(d, "Close");
			return null;
		});
		assertFalse(d.isShowing());
	}

	@Test
	public void propertiesShowTheExtentsOnceTheManagerGetsALabel() throws Exception
	{
		final GeoLabelManager mgr = GeoLabelJobsTest.newManager("Spread");
		popupItem(mgr, "Properties...");
		final ManagerPropertiesDialog d = AppFixture.waitFor(() -> AppFixture.window(ManagerPropertiesDialog.class));
		AppFixture.onEdt(() -> {
			// A label is added while the dialog is open; the integer field showing shows the
			// extents have appeared.
			mgr.addGeoLabel(new GeoLabel(5, 6));
			assertTrue(AppFixture.find(d, rma.swing.RmaJIntegerField.class, null).isShowing());
			AppFixture.press(d, "Close");
			return null;
		});
	}

	@Test
	public void freezeIsKeptInTheProjectFileAndUnfreezeUndoesIt() throws Exception
	{
		GeoLabelManager mgr = GeoLabelJobsTest.newManager("Icy");
		popupItem(mgr, "Freeze...");
		JDialog d = optionPane();
		AppFixture.onEdt(() -> {
			// Freeze asks for a comment in an option pane; the comment must survive a reopen.
			AppFixture.find(d, JTextField.class, null).setText("hands off");
			AppFixture.press(d, "OK");
			return null;
		});
		reopen();
		// The proxy of the reopened project carries the frozen flag and the comment.
		ManagerProxy proxy = Project.getCurrentProject().getManagerProxy("Icy", GeoLabelManager.class.getName());
		assertTrue(proxy.isFrozen());
		assertEquals("hands off", proxy.getFreezeComment());
		popupItem(ManagerJobsTest.manager("Icy"), "Unfreeze...");
		// The unfreeze question is answered by an empty title.
		GeoLabelJobsTest.answer("", "Yes");
		AppFixture.waitFor(() -> proxy.isFrozen() ? null : proxy);
	}

	@Test
	public void moveReordersTheContainersNodes() throws Exception
	{
		GeoLabelManager mgr = GeoLabelJobsTest.newManager("Mover");
		final ManagerNode node = GeoLabelJobsTest.node(mgr);
		AppFixture.onEdt(() -> {
			// Each move is checked against the node's index: top gives 0, down gives 1, bottom
			// gives the last index, and up from the bottom gives one before it.
			node.actionPerformed(new ActionEvent(node, 0, "moveToTop"));
			assertEquals(0, node.getParent().getIndex(node));
			node.actionPerformed(new ActionEvent(node, 0, "moveDown"));
			assertEquals(1, node.getParent().getIndex(node));
			node.actionPerformed(new ActionEvent(node, 0, "moveToBottom"));
			assertEquals(node.getParent().getChildCount() - 1, node.getParent().getIndex(node));
			node.actionPerformed(new ActionEvent(node, 0, "moveUp"));
			assertEquals(node.getParent().getChildCount() - 2, node.getParent().getIndex(node));
			return null;
		});
	}

	/** Sort by name, then by creation time, in a sortable container (neither program ships one). */
	@Test
	public void sortOrdersByNameThenByCreationTime() throws Exception
	{
		GeoLabelJobsTest.newManager("B sorted");
		GeoLabelJobsTest.newManager("A sorted");
		// A sortable container is built from the existing container's name and filled with every
		// manager proxy, so its popup offers a Sort submenu.
		final DefaultContainerNode c = new DefaultContainerNode(
				GeoLabelJobsTest.container().getUserObject().toString(), GeoLabelManager.class.getName());
		c.setCanSort(true);
		for (ManagerProxy p : Project.getCurrentProject().getManagerProxyList())
			c.addManager(p);
		// After each sort, every adjacent pair is checked. "Alphabetically" compares node names,
		// and "By Creation Time" compares created dates.
		for (String item : new String[] {"Alphabetically", "By Creation Time"})
		{
			AppFixture.onEdt(() -> {
				c.displayPopupMenu(frame.getProjectTree(), new MouseEvent(frame.getProjectTree(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, true));
				JPopupMenu popup = (JPopupMenu) javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0];
				JMenuItem sort = null;
				for (Component m : ((javax.swing.JMenu) AppFixture.find(popup, JMenuItem.class, "Sort")).getMenuComponents())
					if (item.equals(((JMenuItem) m).getText()))
						sort = (JMenuItem) m;
				popup.setVisible(false);
				sort.doClick();
				return null;
			});
			for (int i = 1; i < c.getChildCount(); i++)
			{
				ManagerNode n = (ManagerNode) c.getChildAt(i - 1), m = (ManagerNode) c.getChildAt(i);
				assertTrue(item.startsWith("A") ? n.toString().compareTo(m.toString()) <= 0
						: n.getManagerProxy().getCreatedDate() <= m.getManagerProxy().getCreatedDate());
			}
		}
		// At least three children means the loop above compared at least two pairs.
		assertTrue(c.getChildCount() > 2);
	}

	@Test
	public void importCopiesAManagerFromAnotherProject() throws Exception
	{
		GeoLabelManager mgr = GeoLabelJobsTest.newManager("Imported");
		mgr.addGeoLabel(new GeoLabel(5, 6));
		// The manager and the project are both saved, so the copies in the other directory list
		// the manager and hold its label.
		mgr.saveData();
		projectFile();
		File other = Files.createTempDirectory("other").toFile();
		// Only plain files at the top of the project directory are copied.
		for (File f : dir.listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(other, f.getName()).toPath());
		// Removing the manager keeps its file but takes its name out of the project, so the import
		// can bring it in again under the same name.
		ManagerJobsTest.nodeCommand(mgr, "removeManagerFromProject");
		GeoLabelJobsTest.answer("Confirm Remove", "Yes");
		AppFixture.waitFor(() -> ManagerJobsTest.manager("Imported") == null ? dir : null);
		File into = new File(dir, "imported");
		into.mkdir();

		SwingUtilities.invokeLater(() -> frame.importManagerAction());
		final com.ixnebex.editors.ImportManagerDlg d = AppFixture.waitFor(() -> AppFixture.window(com.ixnebex.editors.ImportManagerDlg.class));
		final com.ixnebex.swing.RmaFileChooserField field = AppFixture.find(d, com.ixnebex.swing.RmaFileChooserField.class, null);
		// A synthetic double click on the field opens the file chooser.
		SwingUtilities.invokeLater(() -> field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
		final javax.swing.JFileChooser chooser = AppFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && AppFixture.find((JDialog) w, javax.swing.JFileChooser.class, null) != null)
					return AppFixture.find((JDialog) w, javax.swing.JFileChooser.class, null);
			return null;
		});
		AppFixture.onEdt(() -> {
			chooser.setSelectedFile(new File(other, "P1.prj"));
			chooser.approveSelection();
			return null;
		});
		AppFixture.onEdt(() -> {
			JTable t = AppFixture.find(d, JTable.class, null);
			// Column 1 holds the name, column 0 the import check box and column 4 the target
			// directory.
			for (int r = 0; r < t.getRowCount(); r++)
				if ("Imported".equals(t.getValueAt(r, 1).toString()))
				{
					t.setValueAt(Boolean.TRUE, r, 0);
					t.setValueAt(into.getPath(), r, 4);
				}
			AppFixture.press(d, "OK");
			return null;
		});
		GeoLabelManager imported = AppFixture.waitFor(() -> ManagerJobsTest.manager("Imported"));
		// The imported manager's file must be placed in the chosen directory, and must stay there
		// after a reopen.
		assertEquals(into, imported.getFile().getParentFile());
		assertEquals(1, imported.getGeoLabelList().size());
		assertNotNull(GeoLabelJobsTest.node(imported));
		reopen();
		assertEquals(into, ManagerJobsTest.manager("Imported").getFile().getParentFile());
	}

	@Test
	public void editMenuCopiesPastesAndCutsInTheActiveEditor() throws Exception
	{
		final GeoLabelManager mgr = GeoLabelJobsTest.newManager("Clipped");
		// "Ford" is copied from row 0 into row 1, then cut from row 0.
		GeoLabel first = new GeoLabel(1, 1), second = new GeoLabel(2, 2);
		first.setLabel("Ford");
		second.setLabel("Weir");
		mgr.addGeoLabel(first);
		mgr.addGeoLabel(second);
		final ManagerNode node = GeoLabelJobsTest.node(mgr);
		AppFixture.onEdt(() -> {
			node.editManager();
			return null;
		});
		final GeoLabelEditor editor = AppFixture.waitFor(() -> AppFixture.onEdt(() -> frame.getActiveEditor() instanceof GeoLabelEditor
				? (GeoLabelEditor) frame.getActiveEditor() : null));
		final JTable t = AppFixture.onEdt(() -> AppFixture.find(editor, JTable.class, null));
		AppFixture.onEdt(() -> {
			t.changeSelection(0, 0, false, false);
			t.requestFocusInWindow();
			return null;
		});
		// The Edit actions run only after the table owns the focus.
		AppFixture.waitFor(() -> t.isFocusOwner() ? t : null);
		AppFixture.onEdt(() -> {
			frame.copyAction();
			t.changeSelection(1, 0, false, false);
			frame.pasteAction();
			assertEquals("Ford", t.getValueAt(1, 0).toString());
			t.changeSelection(0, 0, false, false);
			frame.cutAction();
			// A cut cell may read back as null or as an empty string; both count as empty.
			assertEquals("", String.valueOf(t.getValueAt(0, 0)).replace("null", ""));
			AppFixture.press(editor, "OK");
			return null;
		});
		// Pressing OK in the editor writes the pasted text into the second label.
		assertEquals("Ford", second.getLabel());
	}

	@Test
	public void cancelledNewAndSaveDialogsChangeNothing() throws Exception
	{
		GeoLabelManager mgr = GeoLabelJobsTest.newManager("Unsaved");
		mgr.addGeoLabel(new GeoLabel(7, 7));
		int count = Project.getCurrentProject().getManagerProxyList().size();
		SwingUtilities.invokeLater(() -> frame.newObjectAction());
		final NewObjectDialog n = AppFixture.waitFor(() -> AppFixture.window(NewObjectDialog.class));
		AppFixture.onEdt(() -> {
			// Cancel is pressed on the second page, after Next, and must still leave no new
			// manager.
			AppFixture.press(n, "Next >");
			AppFixture.press(n, "Cancel");
			return null;
		});
		assertTrue(n.isCanceled());
		SwingUtilities.invokeLater(() -> frame.saveManagersAction());
		final SaveManagersDialog s = AppFixture.waitFor(() -> AppFixture.window(SaveManagersDialog.class));
		AppFixture.onEdt(() -> {
			AppFixture.press(s, "Cancel");
			return null;
		});
		assertTrue(s.isCanceled());
		// The cancelled Save dialog leaves the manager modified.
		assertTrue(mgr.isModified());
		assertEquals(count, Project.getCurrentProject().getManagerProxyList().size());
	}

	/** Closing the Save Managers window with its title-bar button cancels Close Project. */
	@Test
	public void closingTheSaveManagersWindowCancelsTheClose() throws Exception
	{
		GeoLabelManager mgr = GeoLabelJobsTest.newManager("Kept Open");
		mgr.addGeoLabel(new GeoLabel(3, 3));
		Project p = Project.getCurrentProject();
		SwingUtilities.invokeLater(() -> frame.closeProjectAction());
		final SaveManagersDialog s = AppFixture.waitFor(() -> AppFixture.window(SaveManagersDialog.class));
		AppFixture.onEdt(() -> {
			// WINDOW_CLOSING stands for the title-bar close button. It must cancel the dialog, so
			// the same project stays open.
			s.dispatchEvent(new WindowEvent(s, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		assertTrue(AppFixture.onEdt(() -> s.isCanceled()));
		assertTrue(Project.getCurrentProject() == p);
		assertTrue(mgr.isModified());
		// The manager is saved at the end so it is no longer modified.
		AppFixture.onEdt(() -> mgr.saveData());
	}
}
