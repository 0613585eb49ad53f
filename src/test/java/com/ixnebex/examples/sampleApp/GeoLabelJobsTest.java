/*
 * Drives SampleApp's GeoLabel features through its Swing interface, with one app instance and one
 * temporary project started once for the whole class and shared by every test. Helpers post each
 * user action that opens a dialog with invokeLater. This keeps the test thread free to find that
 * dialog among the showing windows and press its buttons, while direct component work runs through
 * AppFixture.onEdt and returns only when done. The frame, the project folder and the project's
 * managers are shared statics, so managers made by one test stay in the project for the tests
 * after it. Each test therefore makes its managers under its own names.
 */
package com.ixnebex.examples.sampleApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.NewObjectDialog;
import com.ixnebex.editors.RenameDlg;
import com.ixnebex.examples.sampleApp.action.ImportGeoLabelManagerAction;
import com.ixnebex.examples.sampleApp.map.GeoLabelManagerGlyph;
import com.ixnebex.examples.sampleApp.map.GeoLabelMouseAdapter;
import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.examples.sampleApp.ui.GeoLabelEditor;
import com.ixnebex.examples.sampleApp.ui.GeoLabelManagerContainerNode;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.factories.NewProjectFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.Project;
import com.ixnebex.ui.GenericNewObjectPanel;
import com.ixnebex.ui.ManagerNode;

import hec.map.MapPanel;
import hec.map.MapToolPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/** SampleApp's GeoLabel managers: new, import, edit and the Geo Label map tool, in a new project. */
public class GeoLabelJobsTest
{
	/**
	 * Main window returned by starting the app; set once in start and used by every test.
	 */
	static BrowserFrame frame;
	/**
	 * Folder of the shared project P1; tests check manager files and the saved P1.prj against it.
	 */
	static File dir;

	@BeforeClass
	public static void start() throws Exception
	{
		// The app is launched through SampleApp's own main, so the project factory and map tools
		// found below are SampleApp's.
		frame = AppFixture.start(() -> SampleApp.main(new String[0]));
		// Made once here, so a project is already open when any test asks the project tree for its
		// GeoLabel container.
		dir = newProject();
	}

	/** A new project made by the project factory as its New dialog's Finish does; its folder. */
	public static File newProject() throws Exception
	{
		// A fresh temp folder on each call, so no project files from earlier runs are found in it.
		final File dir = Files.createTempDirectory("geolabels").toFile();
		// The factory is looked up by the browser's project label and cast to NewProjectFactory;
		// the name P1 is the one read back later as P1.prj.
		AppFixture.onEdt(() -> ((NewProjectFactory) NewObjectFactoryList.getFactoryFor(Browser.getBrowser()
				.getProjectLabel())).createProject("P1", "", 0, null, FileManagerImpl.getFileManager().getFile(dir.getPath())));
		return dir;
	}

	/**
	 * Walks the project tree breadth first from its root, on the event thread, and returns the
	 * first GeoLabelManagerContainerNode; returns null when the tree has none.
	 */
	public static GeoLabelManagerContainerNode container() throws Exception
	{
		return AppFixture.onEdt(() -> {
			Enumeration e = ((DefaultMutableTreeNode) Browser.getBrowserFrame().getProjectTree().getModel().getRoot())
					.breadthFirstEnumeration();
			while (e.hasMoreElements())
			{
				Object o = e.nextElement();
				if (o instanceof GeoLabelManagerContainerNode)
					return (GeoLabelManagerContainerNode) o;
			}
			return null;
		});
	}

	/** The container's New…: the name typed into NewObjectDialog and OK pressed; the dialog. */
	public static NewObjectDialog typeNewManager(String name) throws Exception
	{
		final GeoLabelManagerContainerNode node = container();
		// Posted rather than run and waited for, since this call shows the New dialog; posting it
		// keeps this thread free to find and fill that dialog.
		SwingUtilities.invokeLater(() -> node.createNewObject());
		final NewObjectDialog d = AppFixture.waitFor(() -> AppFixture.window(NewObjectDialog.class));
		AppFixture.onEdt(() -> {
			// The name is set on the dialog's GenericNewObjectPanel directly instead of being
			// typed key by key.
			AppFixture.find(d, GenericNewObjectPanel.class, null).setSelectedName(name);
			return null;
		});
		// OK is posted as well, because pressing it may open a further dialog, such as Name in Use
		// or the map window chooser, which the callers then answer.
		SwingUtilities.invokeLater(() -> AppFixture.press(d, "OK"));
		// Returned so callers can check whether OK closed the dialog.
		return d;
	}

	/** A new manager as the user makes one; shown in a new map window when the map asks for one. */
	public static GeoLabelManager newManager(String name) throws Exception
	{
		NewObjectDialog d = typeNewManager(name);
		// Polls until the New dialog has closed and no Select Map Window shows; each time the
		// chooser is seen, New map window and then OK are pressed on the event thread.
		AppFixture.waitFor(() -> {
			Window select = window("Select Map Window");
			if (select != null)
				SwingUtilities.invokeLater(() -> {
					AppFixture.press((JDialog) select, "New map window");
					AppFixture.press((JDialog) select, "OK");
				});
			// While either window shows, the lambda returns null and the wait goes on; for
			// example, once the chooser has been answered and d is gone, d is returned and the
			// wait ends.
			return d.isShowing() || select != null ? null : d;
		});
		// The manager may reach the project only after the dialog closes, so the lookup by name
		// and class name is repeated until it is not null.
		return AppFixture.waitFor(() -> (GeoLabelManager) Project.getCurrentProject().getManager(name,
				GeoLabelManager.class.getName()));
	}

	/** The showing dialog with that title. */
	public static JDialog dialog(String title) throws Exception
	{
		return AppFixture.waitFor(() -> window(title));
	}

	/** Presses the button of the showing dialog with that title, on the event thread. */
	public static void answer(String title, String button) throws Exception
	{
		final JDialog d = dialog(title);
		AppFixture.onEdt(() -> {
			AppFixture.press(d, button);
			return null;
		});
	}

	/**
	 * Window.getWindows also lists hidden and disposed windows, so isShowing skips dialogs closed
	 * earlier that had the same title; titles must match exactly, and null means none shows.
	 */
	private static JDialog window(String title)
	{
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JDialog && title.equals(((Dialog) w).getTitle()))
				return (JDialog) w;
		return null;
	}

	/**
	 * Casts to GeoLabelManager and looks up that manager's node in the project tree on the event
	 * thread; tests assert it is not null to show the manager is listed.
	 */
	public static ManagerNode node(Object mgr) throws Exception
	{
		return AppFixture.onEdt(() -> (ManagerNode) Browser.getBrowserFrame().getProjectTree()
				.getNodeForManager((GeoLabelManager) mgr));
	}

	@Test
	public void newManagerIsSavedAndShownAndItsNameCantBeTakenAgain() throws Exception
	{
		GeoLabelManager mgr = newManager("New One");
		// The new manager's file exists at once, directly in the project folder, with an .xml
		// name.
		assertTrue(mgr.getFile().isFile());
		assertEquals(dir, mgr.getFile().getParentFile());
		assertTrue(mgr.getFile().getName().endsWith(".xml"));
		assertNotNull(node(mgr));
		// Saving the project rewrites P1.prj, which must then mention the manager by name.
		AppFixture.onEdt(() -> frame.saveProjectAction());
		assertTrue(new String(Files.readAllBytes(new File(dir, "P1.prj").toPath())).contains("New One"));

		// Same name again: Name in Use appears, and after its OK the New dialog stays open for
		// another name.
		NewObjectDialog d = typeNewManager("New One");
		answer("Name in Use", "OK");
		assertTrue(d.isShowing());
		// Cancel closes the dialog without making a manager.
		AppFixture.onEdt(() -> {
			AppFixture.press(d, "Cancel");
			return null;
		});
		// Exactly one manager named New One among the project's GeoLabel managers shows the
		// duplicate was not added.
		assertEquals(1, Project.getCurrentProject().getManagerListForType(GeoLabelManager.class.getName()).stream()
				.filter(m -> m.getName().equals("New One")).count());
	}

	@Test
	public void importCopiesTheLabelFileIntoTheProjectAndCancelLeavesIt() throws Exception
	{
		// The source sits in its own temp folder outside the project, so the later path check can
		// tell the project's file apart from it.
		File src = new File(Files.createTempDirectory("import").toFile(), "rivers.geo.geolabel");
		// Two labels: A with a Description element, and B with a negative easting and no
		// description.
		Files.write(src.toPath(), ("<geo-label-list><geo-label Name=\"A\" easting=\"10\" northing=\"20\">"
				+ "<Description>first</Description></geo-label><geo-label Name=\"B\" easting=\"-5\" northing=\"7\"/>"
				+ "</geo-label-list>").getBytes("UTF-8"));
		// Proxy count before any import, to measure what each pass adds.
		int before = Project.getCurrentProject().getManagerProxyList().size();
		// The first pass cancels the chooser and the second approves the file; the count check
		// after each pass expects 0 added on cancel and 1 on approve.
		for (final boolean cancel : new boolean[] {true, false})
		{
			// Wrapped in a FutureTask so the test can wait for the action to finish after the
			// chooser closes, and any exception it throws comes back out of get.
			final FutureTask<Void> run = new FutureTask<Void>(() -> new ImportGeoLabelManagerAction().actionPerformed(null), null);
			SwingUtilities.invokeLater(run);
			final JFileChooser chooser = AppFixture.find(dialog("Select File to Import"), JFileChooser.class, null);
			// The GeoLabel filter is expected second in the chooser's filter list.
			assertEquals("GeoLabel Files (*.geolabel)", chooser.getChoosableFileFilters()[1].getDescription());
			AppFixture.onEdt(() -> {
				if (cancel)
					chooser.cancelSelection();
				else
				{
					chooser.setSelectedFile(src);
					chooser.approveSelection();
				}
				return null;
			});
			// The action must finish within 30 seconds, or get throws TimeoutException and the
			// test fails.
			run.get(30, TimeUnit.SECONDS);
			assertEquals(before + (cancel ? 0 : 1), Project.getCurrentProject().getManagerProxyList().size());
		}
		// The imported manager is found under the name rivers, not under the full file name.
		GeoLabelManager mgr = (GeoLabelManager) Project.getCurrentProject().getManager("rivers",
				GeoLabelManager.class.getName());
		// Labels keep their order in the file, and the list's text shows them by name.
		assertEquals("[A, B]", mgr.getGeoLabelList().toString());
		assertEquals("first", mgr.getGeoLabelList().get(0).getDescription());
		assertTrue(mgr.getFile().isFile());
		// The manager's file lies under the project folder, not in the import folder.
		assertTrue(mgr.getFile().getPath().startsWith(dir.getPath()));
		assertNotNull(node(mgr));
	}

	@Test
	public void editorEditsAreSavedIntoTheManagerAndItsFile() throws Exception
	{
		final GeoLabelManager mgr = newManager("Edited");
		// One label is added in code so the editor's table opens with one row to edit.
		mgr.addGeoLabel(new GeoLabel(1, 2));
		final ManagerNode node = node(mgr);
		AppFixture.onEdt(() -> {
			node.editManager();
			return null;
		});
		// Polls the desktop's components on the event thread until the editor frame appears there.
		final GeoLabelEditor editor = AppFixture.waitFor(() -> AppFixture.onEdt(() -> {
			for (Component c : frame.getDesktop().getComponents())
				if (c instanceof GeoLabelEditor)
					return (GeoLabelEditor) c;
			return null;
		}));
		AppFixture.onEdt(() -> {
			JTable table = AppFixture.find(editor, JTable.class, null);
			assertEquals(1, table.getRowCount());
			// Column 0 takes the label and column 1 the description, as the checks below read them
			// back.
			table.setValueAt("Town", 0, 0);
			table.setValueAt("a town", 0, 1);
			// OK applies the table to the manager before saveManager writes the manager to its
			// file.
			AppFixture.press(editor, "OK");
			node.actionPerformed(new ActionEvent(node, 0, "saveManager"));
			return null;
		});
		assertEquals("Town", mgr.getGeoLabelList().get(0).getLabel());
		String xml = new String(Files.readAllBytes(mgr.getFile().toPath()), "UTF-8");
		// The whole file text is the failure message, so a miss shows what was written.
		assertTrue(xml, xml.contains("Town") && xml.contains("a town"));
	}

	/**
	 * Sends one synthetic mouse event straight to the component on the event thread, with a click
	 * count of 1 and no popup trigger; coordinates are relative to the component.
	 */
	private static void mouse(final Component c, final int id, final int mods, final int x, final int y, final int button)
			throws Exception
	{
		AppFixture.onEdt(() -> {
			c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, button));
			return null;
		});
	}

	@Test
	public void geoLabelToolAddsSelectsMovesRenamesAndRemovesLabels() throws Exception
	{
		final GeoLabelManager mgr = newManager("Mapped");
		// newManager answered the chooser with a new map window, and the manager is shown in that
		// window, which is then the active one.
		final MapPanel map = AppFixture.onEdt(() -> frame.getActiveMapWindow().getMapPanel());
		final MapToolPanel tools = map.getMapToolPanel();
		AppFixture.onEdt(() -> {
			// Selects the tool by its mouse adapter's class name, so the map events below go to
			// GeoLabelMouseAdapter.
			tools.getToolButton(tools.findToolButtonIndex(GeoLabelMouseAdapter.class.getName())).doClick();
			return null;
		});
		Component c = map.viewport();
		// Ctrl with button 1 adds a label where clicked; two such clicks give two labels.
		int ctrl = InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK;
		mouse(c, MouseEvent.MOUSE_CLICKED, ctrl, 100, 100, MouseEvent.BUTTON1);
		mouse(c, MouseEvent.MOUSE_CLICKED, ctrl, 200, 150, MouseEvent.BUTTON1);
		List<GeoLabel> labels = mgr.getGeoLabelList();
		assertEquals(2, labels.size());
		GeoLabelManagerGlyph glyph = (GeoLabelManagerGlyph) map.findGlyphForMapObject(mgr);
		// A plain click one pixel off the first label selects that label alone.
		mouse(c, MouseEvent.MOUSE_CLICKED, InputEvent.BUTTON1_DOWN_MASK, 101, 101, MouseEvent.BUTTON1);
		assertEquals(Arrays.asList(labels.get(0)), Arrays.asList(glyph.getSelections()));
		// Shift-click toggles: the second label joins the selection, and a second shift-click on
		// it takes it out again.
		int shift = InputEvent.SHIFT_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK;
		mouse(c, MouseEvent.MOUSE_CLICKED, shift, 200, 150, MouseEvent.BUTTON1);
		assertEquals(2, glyph.getSelections().length);
		mouse(c, MouseEvent.MOUSE_CLICKED, shift, 200, 150, MouseEvent.BUTTON1);
		assertEquals(Arrays.asList(labels.get(0)), Arrays.asList(glyph.getSelections()));

		// Easting before the drag, to compare with the easting after it.
		double e = labels.get(0).getWorldPt().e;
		mouse(c, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, 100, 100, MouseEvent.BUTTON1);
		mouse(c, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, 130, 100, MouseEvent.BUTTON1);
		mouse(c, MouseEvent.MOUSE_RELEASED, 0, 130, 100, MouseEvent.BUTTON1);
		// A 30-pixel drag to the right moves the label by 30 divided by the x scale in world
		// units; for example, at 2 pixels per unit the easting rises by 15.
		assertEquals(e + 30 / map.scale().getXScale(), labels.get(0).getWorldPt().e, 1e-6);

		// The label's description becomes the viewport's tooltip at the label's new place,
		// 130,100.
		labels.get(0).setDescription("the tip");
		assertEquals("the tip", AppFixture.onEdt(() -> ((javax.swing.JComponent) c)
				.getToolTipText(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, 130, 100, 0, false))));

		// right-click: Rename through RenameDlg, then Remove on the other label
		popupItem(c, 130, 100, 0);
		// Item 0 is Rename, so a RenameDlg appears for the label under the click.
		RenameDlg rename = AppFixture.waitFor(() -> AppFixture.window(RenameDlg.class));
		AppFixture.onEdt(() -> {
			AppFixture.find(rename, JTextField.class, null).setText("Mill");
			AppFixture.press(rename, "OK");
			return null;
		});
		assertEquals("Mill", labels.get(0).getLabel());
		// Item 2 is Remove, used on the second label at 200,150, which leaves only Mill.
		popupItem(c, 200, 150, 2);
		assertEquals("[Mill]", labels.toString());

		final ManagerNode node = node(mgr);
		AppFixture.onEdt(() -> {
			node.actionPerformed(new ActionEvent(node, 0, "saveManager"));
			return null;
		});
		// A fresh manager reads the same file, so the check covers what was written and not the
		// list in memory.
		GeoLabelManager read = new GeoLabelManager();
		read.setFile(mgr.getFile());
		assertTrue(read.readData());
		assertEquals("[Mill]", read.getGeoLabelList().toString());
		// The easting moved by the drag survives the save.
		assertEquals(labels.get(0).getWorldPt().e, read.getGeoLabelList().get(0).getWorldPt().e, 1e-6);
	}

	/** Right-clicks at x, y and clicks the popup's item at that index (0 Rename, 1 Edit, 2 Remove). */
	private static void popupItem(Component c, int x, int y, final int index) throws Exception
	{
		// the user's click on the map brings the main window to the front, as a dialog just closed
		// may have left none active
		AppFixture.onEdt(() -> {
			frame.getProjectTree().requestFocus();
			return null;
		});
		AppFixture.waitFor(() -> frame.isActive() ? frame : null);
		// A button 3 click on the map opens the tool's popup menu.
		mouse(c, MouseEvent.MOUSE_CLICKED, InputEvent.BUTTON3_DOWN_MASK, x, y, MouseEvent.BUTTON3);
		// The open popup is found through MenuSelectionManager's selected path, read on the event
		// thread.
		final JPopupMenu popup = AppFixture.waitFor(() -> AppFixture.onEdt(() -> {
			for (MenuElement me : MenuSelectionManager.defaultManager().getSelectedPath())
				if (me instanceof JPopupMenu)
					return (JPopupMenu) me;
			return null;
		}));
		// Hides the popup and then clicks the item, posted so a dialog opened by the item does not
		// block the test thread.
		SwingUtilities.invokeLater(() -> {
			JMenuItem item = (JMenuItem) popup.getComponent(index);
			popup.setVisible(false);
			item.doClick();
		});
		// A fixed half-second pause lets the posted click run before the popup is checked as
		// closed.
		Thread.sleep(500);
		assertFalse(popup.isShowing());
	}
}
