/*
 * Drives SampleApp, whose map windows can be detached, through further map work. It covers file
 * and map drops, the tree and map popups, the layer tree, keyboard actions and tools, map-window
 * properties, dragging managers, and saving and restoring a layout. As in MapJobsTest, one frame
 * and one project come from start, and NAME_ASCENDING ordering runs a_ to k_ in turn on shared
 * state. The roads map from a_, the photo from c_ and the rivers map from f_ are used again by the
 * later tests, and b_ makes the "Empty" window that j_ looks up by title. Drops are delivered by
 * building DropTargetDropEvent objects directly, popups are found by walking the layered panes of
 * showing windows, and dialogs are opened later and then waited for.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.examples.sampleApp.SampleApp;
import com.ixnebex.examples.sampleApp.factories.NewGeoLabelManagerFactory;
import com.ixnebex.examples.sampleApp.factories.NewSampleAppProjectFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.map.SelectedMapsList;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.ui.GenericNewObjectPanel;
import com.ixnebex.ui.MapContainerNode;
import com.ixnebex.ui.MapNode;
import com.ixnebex.ui.ProjectTree;

import hec.map.JLayerSelection;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapGlyph;
import hec.map.WorldPt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** More map jobs, in SampleApp (detachable map windows): drops, popups, layer tree, tools, managers, layouts. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapMoreJobsTest
{
	/**
	 * Shared by every test; set once in start.
	 */
	static BrowserFrame frame;
	static File dir;

	/**
	 * Starts SampleApp and creates the project "More" under a temporary folder; the tests then
	 * find copied maps in proj/maps.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		frame = AppFixture.start(() -> SampleApp.main(new String[0]));
		dir = Files.createTempDirectory("j11more").toFile();
		AppFixture.onEdt(() -> new NewSampleAppProjectFactory().createProject("More", "", 0, null,
				FileManagerImpl.getFileManager().getFile(new File(dir, "proj").getPath())));
	}

	/** A drop of the given data, as the drag-and-drop system would deliver it to the target. */
	static boolean drop(DropTarget target, Transferable data, int action) throws Exception
	{
		// A one-element array lets the anonymous event record the dropComplete result; if the
		// target never calls dropComplete, drop returns false.
		boolean[] done = new boolean[1];
		// The event sits at point (5, 5), and the same action is passed as both the drop action
		// and the source actions.
		DropTargetDropEvent e = new DropTargetDropEvent(target.getDropTargetContext(), new Point(5, 5), action, action)
		{
			public Transferable getTransferable()
			{
				return data;
			}

			public boolean isDataFlavorSupported(DataFlavor f)
			{
				return data.isDataFlavorSupported(f);
			}

			public DataFlavor[] getCurrentDataFlavors()
			{
				return data.getTransferDataFlavors();
			}

			// Accepting and rejecting do nothing here, so no real drag session is needed; the
			// outcome reaches the test only through dropComplete.
			public void acceptDrop(int a)
			{
			}

			public void rejectDrop()
			{
			}

			public void dropComplete(boolean ok)
			{
				done[0] = ok;
			}
		};
		AppFixture.onEdt(() -> {
			// The event is handed to the drop target reached through its context, the same call
			// path a real drop takes.
			target.getDropTargetContext().getDropTarget().drop(e);
			return null;
		});
		return done[0];
	}

	/**
	 * Offers only the Java file-list flavor; getTransferData ignores the flavor asked for and
	 * returns the files in the order given.
	 */
	static Transferable files(File... f)
	{
		return new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] {DataFlavor.javaFileListFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor)
			{
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor)
			{
				return Arrays.asList(f);
			}
		};
	}

	/** Selects the first project tree node the test accepts, and returns it. */
	static DefaultMutableTreeNode select(java.util.function.Predicate<Object> which) throws Exception
	{
		// Expands the whole tree so nested nodes have rows, then selects and returns the first
		// node that matches; null when none does.
		return AppFixture.onEdt(() -> {
			ProjectTree tree = frame.getProjectTree();
			tree.expandAll();
			for (int i = 0; i < tree.getRowCount(); i++)
			{
				TreePath path = tree.getPathForRow(i);
				if (which.test(path.getLastPathComponent()))
				{
					tree.setSelectionPath(path);
					return (DefaultMutableTreeNode) path.getLastPathComponent();
				}
			}
			return null;
		});
	}

	static MapNode mapNode(String name) throws Exception
	{
		// The cast cannot fail, because the test accepts MapNode objects only; the result is null
		// when no map has that label.
		return (MapNode) select(n -> n instanceof MapNode && n.toString().equals(name));
	}

	static int glyphs(MapSchematic map) throws Exception
	{
		// Counts foreground and background glyphs, so an image map on the background list counts
		// too.
		return AppFixture.onEdt(() -> map.getMapPanel().glyphList().size() + map.getMapPanel().backGroundGlyphList().size());
	}

	/** The showing popup menu, or null. */
	static JPopupMenu popup()
	{
		// Popups may sit in a window's layered pane rather than in a window of their own, so the
		// layered pane of each showing root-pane window is searched.
		List<JPopupMenu> menus = new java.util.ArrayList<JPopupMenu>();
		for (Window w : Window.getWindows())
		{
			if (w.isShowing() && w instanceof javax.swing.RootPaneContainer)
			{
				collect(((javax.swing.RootPaneContainer) w).getLayeredPane(), JPopupMenu.class, menus);
			}
		}
		// Of all the menus found, only one that is actually showing is returned.
		return menus.stream().filter(Component::isShowing).findFirst().orElse(null);
	}

	static void click(Container menu, String text) throws Exception
	{
		// Finds the item by its exact text; the assertion names the missing text if it is absent.
		AbstractButton b = AppFixture.find(menu, JMenuItem.class, text);
		assertNotNull(text, b);
		// Hides the menu and then clicks, later on the event queue, so an item that opens a modal
		// dialog does not block the test thread.
		SwingUtilities.invokeLater(() -> {
			menu.setVisible(false);
			b.doClick();
		});
	}

	@Test
	public void a_mapFilesDroppedOnTheTreeAreCopiedIn() throws Exception
	{
		File shp = MapJobsTest.shapefile(new File(dir, "src"), "roads.shp", 10);
		File txt = new File(dir, "src/notes.txt");
		Files.write(txt.toPath(), "x".getBytes());
		// The text file is dropped together with the shapefile; only roads.shp is expected to
		// become a map node, and the move action still leaves a copy in proj/maps.
		drop(frame.getProjectTree().getDropTarget(), files(shp, txt), DnDConstants.ACTION_MOVE);
		assertNotNull(AppFixture.waitFor(() -> mapNode("roads.shp")));
		assertTrue(new File(dir, "proj/maps/roads.dbf").isFile());
		assertEquals(1, glyphs(frame.getActiveMapWindow()));
	}

	@Test
	public void b_mapNodeDroppedOnAMapWindowIsShownThere() throws Exception
	{
		// Makes a window titled "Empty" with no maps, which j_ later finds by that title.
		MapSchematic empty = AppFixture.onEdt(() -> frame.createMapSchematic("Empty", false));
		MapNode node = mapNode("roads.shp");
		// MapInfo carries the map as drop data; the result is whatever the window passed to
		// dropComplete.
		assertTrue(drop(empty.getDropTarget(), new MapInfo(node.getMap()), DnDConstants.ACTION_LINK));
		assertEquals(1, glyphs(empty));
		// A second drop of the same map is refused, so the window's count stays at 1.
		assertFalse("shown once only", drop(empty.getDropTarget(), new MapInfo(node.getMap()), DnDConstants.ACTION_LINK));
		// double-click on the map node opens it in a new window
		AppFixture.onEdt(() -> {
			// A double-click opens the map in a new window, which becomes the active one.
			node.doubleClicked();
			return null;
		});
		MapSchematic opened = frame.getActiveMapWindow();
		assertNotSame(empty, opened);
		assertEquals(1, glyphs(opened));
	}

	@Test
	public void c_mapsFolderPopupImportsAnImageWithItsWorldFile() throws Exception
	{
		File png = new File(dir, "img/photo.png");
		png.getParentFile().mkdirs();
		// A 10 by 20 pixel image whose world file uses 2 units per pixel from (1001, 1999); as a
		// standard world file it covers roughly 1000 to 1020 east and 1960 to 2000 north, so
		// (1010, 1980) lies inside.
		ImageIO.write(new BufferedImage(10, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		Files.write(new File(dir, "img/photo.pgw").toPath(), "2\n0\n0\n-2\n1001\n1999\n".getBytes());
		MapContainerNode maps = (MapContainerNode) select(n -> n instanceof MapContainerNode);
		JPopupMenu menu = AppFixture.onEdt(() -> {
			// createPopupMenu is not public, so it is reached by reflection to get the same menu
			// that a right-click builds.
			java.lang.reflect.Method m = MapContainerNode.class.getDeclaredMethod("createPopupMenu");
			m.setAccessible(true);
			return (JPopupMenu) m.invoke(maps);
		});
		// The menu items are looked up by the names of the frame's actions, so the check follows
		// whatever text those actions carry.
		assertNotNull(AppFixture.find(menu, JMenuItem.class, frame.getAction("addMapAction").getValue(javax.swing.Action.NAME).toString()));
		assertNotNull(AppFixture.find(menu, JMenuItem.class, frame.getAction("removeMapsFromProjectAction").getValue(javax.swing.Action.NAME).toString()));
		click(menu, "Import Image...");
		// The click runs later, so by this point the chooser is opening; approve then picks the
		// image in it.
		AppFixture.approve(png);
		assertNotNull(AppFixture.waitFor(() -> mapNode("photo.png")));
		// The world file is copied into the project along with the image.
		assertTrue(new File(dir, "proj/maps/photo.pgw").isFile());
		hec.map.WorldRect r = AppFixture.onEdt(() -> {
			// showAll fits the view to every map, so the view must take in the image's extent
			// worked out above.
			frame.getActiveMapWindow().getMapPanel().showAll();
			return frame.getActiveMapWindow().getMapPanel().scale().getWorldRect();
		});
		assertTrue(r.contains(new WorldPt(1010, 1980)));
	}

	@Test
	public void d_removeMapsRemovesTheChosenAndUndoPutsThemBack() throws Exception
	{
		SwingUtilities.invokeLater(() -> frame.removeMapsFromProjectAction());
		ObjectChooser chooser = AppFixture.waitFor(() -> AppFixture.window(ObjectChooser.class));
		AppFixture.onEdt(() -> {
			JTable table = AppFixture.find(chooser, JTable.class, null);
			// Exactly two maps are in the project at this point, roads and the photo.
			assertEquals(2, table.getRowCount());
			for (int i = 0; i < table.getRowCount(); i++)
			{
				if (String.valueOf(table.getValueAt(i, 0)).contains("photo"))
				{
					table.setRowSelectionInterval(i, i);
				}
			}
			return null;
		});
		// Run later because pressing Remove opens a modal confirmation.
		SwingUtilities.invokeLater(() -> AppFixture.press(chooser, "Remove"));
		// The confirmation is any other showing dialog, one that is not the chooser itself.
		JDialog confirm = AppFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing() && !(w instanceof ObjectChooser))
				{
					return (JDialog) w;
				}
			}
			return null;
		});
		AppFixture.onEdt(() -> {
			AppFixture.press(confirm, "Yes");
			return null;
		});
		// Waits until the photo node is gone; the roads node must still be there.
		AppFixture.waitFor(() -> mapNode("photo.png") == null ? "" : null);
		assertNotNull(mapNode("roads.shp"));
		AppFixture.onEdt(() -> {
			frame.undoAction();
			return null;
		});
		// Undo puts the removed photo map back in the tree.
		assertNotNull(mapNode("photo.png"));
	}

	/** The layer tree of the map tab, showing the active map window. */
	static JLayerSelectorTreePanel layers() throws Exception
	{
		// The tab's layer panel is pointed at the active window's map panel before use, so its
		// layers are that window's.
		return AppFixture.onEdt(() -> {
			JLayerSelectorTreePanel p = AppFixture.find(frame.getMapsTab(), JLayerSelectorTreePanel.class, null);
			p.setMapPanel(frame.getActiveMapWindow().getMapPanel());
			return p;
		});
	}

	static JLayerSelection layer(JLayerSelectorTreePanel p, String name)
	{
		// Walks the top-level children of the layer tree, one per glyph, and returns the first
		// whose name contains the text; null if none does.
		javax.swing.tree.TreeModel model = AppFixture.find(p, javax.swing.JTree.class, null).getModel();
		for (int i = 0; i < p.getNumberOfGlyphs(); i++)
		{
			JLayerSelection ls = ((JLayerSelectorTreePanel.JLayerSelectionNode) model.getChild(model.getRoot(), i)).getLayerSelection();
			if (ls.getName().contains(name))
			{
				return ls;
			}
		}
		return null;
	}

	@Test
	public void e_layerPopupCopiesTheMapFiles() throws Exception
	{
		JLayerSelectorTreePanel p = layers();
		JLayerSelection roads = layer(p, "roads");
		JPopupMenu menu = AppFixture.onEdt(() -> {
			// getPopupMenu is not public, so reflection gets the layer's own popup.
			java.lang.reflect.Method m = JLayerSelection.class.getDeclaredMethod("getPopupMenu");
			m.setAccessible(true);
			return (JPopupMenu) m.invoke(roads);
		});
		File to = Files.createTempDirectory(dir.toPath(), "copy").toFile();
		// The item's text comes from the same I18n key the application uses, so the test follows
		// its wording.
		click(menu, BrowserI18n.getI18n("MapNode.CopyToAction").getText());
		AppFixture.approve(to);
		// Waits for the .dbf, then checks that the .shp and .shx arrived too.
		AppFixture.waitFor(() -> new File(to, "roads.dbf").isFile() ? "" : null);
		assertTrue(new File(to, "roads.shp").isFile());
		assertTrue(new File(to, "roads.shx").isFile());
	}

	@Test
	public void f_layerTreeHidesAndReordersLayers() throws Exception
	{
		// Rivers sits at x = 40, so its points are at (40, 20) and (70, 50).
		File rivers = MapJobsTest.shapefile(new File(dir, "src"), "rivers.shp", 40);
		// Adds the map straight through the frame; with false the test makes no claim about copied
		// files.
		AppFixture.onEdt(() -> frame.addMaps(new SelectedMapsList(new File[] {rivers}, false)));
		JLayerSelectorTreePanel p = layers();
		AppFixture.onEdt(() -> {
			List<MapGlyph> before = new java.util.ArrayList<MapGlyph>(p.getMapPanel().glyphList());
			// Roads and rivers are the two foreground glyphs; the photo is on the background list.
			assertEquals(2, before.size());
			javax.swing.JTree tree = AppFixture.find(p, javax.swing.JTree.class, null);
			// With the second tree row selected, the assertion expects the glyph listed second to
			// come first after moving the layer down.
			tree.setSelectionRow(1);
			p.moveCurrentLayerDown();
			assertEquals(before.get(1), p.getMapPanel().glyphList().get(0));
			JLayerSelection roads = layer(p, "roads");
			MapGlyph glyph = roads.getGlyph();
			// Each click on the layer's check box is followed by apply before the glyph's shown
			// state is checked, once to hide it and once to show it again.
			AppFixture.find(roads, javax.swing.JCheckBox.class, null).doClick();
			p.apply();
			assertFalse(glyph.isShown());
			AppFixture.find(roads, javax.swing.JCheckBox.class, null).doClick();
			p.apply();
			assertTrue(glyph.isShown());
			return null;
		});
	}

	@Test
	public void g_arrowKeysScrollAltStepsToolsAndFindPointCentres() throws Exception
	{
		MapSchematic map = frame.getActiveMapWindow();
		hec.map.MapPanel panel = map.getMapPanel();
		// Notes the west edge before scrolling right; after the scroll that edge must be further
		// east.
		double w0 = AppFixture.onEdt(() -> {
			double w = panel.scale().getWorldRect().w;
			panel.getActionMap().get("scrollRight").actionPerformed(new ActionEvent(panel, 0, ""));
			return w;
		});
		assertTrue(AppFixture.onEdt(() -> panel.scale().getWorldRect().w) > w0);
		int tool = AppFixture.onEdt(() -> {
			// The index of the selected tool before the step; the next tool must be one higher,
			// and the previous tool brings it back.
			int before = selectedTool(panel);
			panel.getActionMap().get("selectNextMapTool").actionPerformed(new ActionEvent(panel, 0, ""));
			return before;
		});
		assertEquals(tool + 1, (int) AppFixture.onEdt(() -> selectedTool(panel)));
		AppFixture.onEdt(() -> {
			panel.getActionMap().get("selectPrevMapTool").actionPerformed(new ActionEvent(panel, 0, ""));
			return null;
		});
		assertEquals(tool, (int) AppFixture.onEdt(() -> selectedTool(panel)));
		// OK centres the map on the point; closed by the window's close button, the dialog goes nowhere
		WorldPt[] points = {new WorldPt(90000, 70000), new WorldPt(900000, 700000)};
		// The first point is confirmed with OK and the second is dismissed by closing the window,
		// so only the first may come into view.
		for (int i = 0; i < points.length; i++)
		{
			WorldPt p = points[i];
			boolean ok = i == 0;
			SwingUtilities.invokeLater(() -> panel.getActionMap().get("findPoint").actionPerformed(new ActionEvent(panel, 0, "")));
			com.ixnebex.map.EnterPointDialog dlg = AppFixture.waitFor(() -> AppFixture.window(com.ixnebex.map.EnterPointDialog.class));
			AppFixture.onEdt(() -> {
				List<rma.swing.RmaJDecimalField> fields = new java.util.ArrayList<>();
				collect(dlg.getContentPane(), rma.swing.RmaJDecimalField.class, fields);
				// The first decimal field takes the easting and the second the northing, each cut
				// to a whole number.
				fields.get(0).setText(String.valueOf((int) p.e));
				fields.get(1).setText(String.valueOf((int) p.n));
				if (ok)
					AppFixture.press(dlg, BrowserI18n.getI18n("Button.OK").getText());
				else
					dlg.dispatchEvent(new java.awt.event.WindowEvent(dlg, java.awt.event.WindowEvent.WINDOW_CLOSING));
				return null;
			});
			// Waits until the dialog is gone before checking where the view is.
			AppFixture.waitFor(() -> AppFixture.window(com.ixnebex.map.EnterPointDialog.class) == null ? "" : null);
			// The view contains the point only after OK; the far second point must still be
			// outside.
			assertEquals(ok, AppFixture.onEdt(() -> panel.scale().getWorldRect().contains(p)));
		}
	}

	/**
	 * Returns the index of the first selected tool button, or -1 when none is selected.
	 */
	static int selectedTool(hec.map.MapPanel panel)
	{
		hec.map.MapToolPanel tools = panel.getMapToolPanel();
		for (int i = 0; i < tools.getToolButtonCount(); i++)
		{
			if (tools.getToolButton(i).isSelected())
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Depth-first search that collects matching components in order and does not search inside a
	 * component that already matches.
	 */
	static <T extends Component> void collect(Container c, Class<T> type, List<T> out)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
			{
				out.add(type.cast(child));
			}
			else if (child instanceof Container)
			{
				collect((Container) child, type, out);
			}
		}
	}

	/** Right-clicks empty map space with the pointer tool and returns the popup it shows. */
	static JPopupMenu pointerPopup(MapSchematic map) throws Exception
	{
		// Up to 20 attempts, about 300 ms apart or 6 seconds in all, because a popup may not show
		// after the first release.
		for (int attempt = 0; attempt < 20; attempt++)
		{
			AppFixture.onEdt(() -> {
				hec.map.MapPanel panel = map.getMapPanel();
				// Selects tool button 0 before each attempt, so the release goes to the pointer
				// tool.
				panel.getMapToolPanel().selectButton(0);
				Component canvas = panel.viewport();
				// A synthetic right-button release at (3, 3) flagged as a popup trigger, handed
				// straight to the canvas's mouse listeners instead of the event queue.
				MouseEvent e = new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON3_DOWN_MASK, 3, 3, 1, true, MouseEvent.BUTTON3);
				for (java.awt.event.MouseListener l : canvas.getMouseListeners())
				{
					l.mouseReleased(e);
				}
				return null;
			});
			Thread.sleep(300);
			JPopupMenu menu = AppFixture.onEdt(() -> popup());
			if (menu != null)
			{
				return menu;
			}
		}
		throw new AssertionError("no popup");
	}

	@Test
	public void h_pointerPopupPropertiesZoomDuplicateDetachReattach() throws Exception
	{
		MapSchematic map = frame.getActiveMapWindow();
		click(pointerPopup(map), "Map Window Properties...");
		JDialog props = AppFixture.waitFor(() -> AppFixture.window(com.ixnebex.editors.MapSchematicDialog.class));
		AppFixture.onEdt(() -> {
			// The grid box is found by its I18n text, and the grid state is noted first so the
			// test can check it flipped after OK.
			javax.swing.JCheckBox cb = AppFixture.find(props, javax.swing.JCheckBox.class, BrowserI18n.getI18n("GeoDialogDrawGridCheck").getText());
			boolean grid = map.getMapPanel().viewport().getDrawGrids();
			cb.doClick();
			JTable table = AppFixture.find(props, JTable.class, null);
			for (int r = 0; r < table.getRowCount(); r++)
			{
				// For the row whose second column names roads, the first column's editor is
				// started and clicked to change it; after OK, no glyph may be named roads.
				if (table.getValueAt(r, 1).toString().contains("roads"))
				{
					table.editCellAt(r, 0);
					((AbstractButton) table.getEditorComponent()).doClick();
				}
			}
			AppFixture.press(props, BrowserI18n.getI18n("Button.OK").getText());
			assertEquals(!grid, map.getMapPanel().viewport().getDrawGrids());
			// The photo on the background list stays through that change.
			assertEquals("the background image stays", 1, map.getMapPanel().backGroundGlyphList().size());
			for (MapGlyph g : map.getMapPanel().glyphList())
			{
				assertFalse(g.getName().contains("roads"));
			}
			return null;
		});
		AppFixture.onEdt(() -> {
			// Moves the view far from the maps, so Zoom to All has to bring back a view that holds
			// (20, 30) from the roads extent.
			map.getMapPanel().setOrigin(new WorldPt(90000, 90000), true);
			return null;
		});
		click(pointerPopup(map), "Zoom to All");
		AppFixture.waitFor(() -> AppFixture.onEdt(() -> map.getMapPanel().scale().getWorldRect().contains(new WorldPt(20, 30))) ? "" : null);
		// The window count before Duplicate; the copy must add exactly one window.
		int windows = frame.getMapSchematicList().size();
		click(pointerPopup(map), "Duplicate");
		AppFixture.waitFor(() -> frame.getMapSchematicList().size() == windows + 1 ? "" : null);
		MapSchematic copy = frame.getActiveMapWindow();
		assertEquals(glyphs(map), glyphs(copy));
		// the copy opens showing all its maps
		assertFalse(AppFixture.onEdt(() -> copy.getMapPanel().scale().isDefaultRegionExtents()));
		// Waits until the copy's zoom settles at 1, to within 1e-6.
		AppFixture.waitFor(() -> AppFixture.onEdt(() -> Math.abs(copy.getMapPanel().scale().getZoom() - 1) < 1e-6) ? "" : null);
		// Detach moves this window's map panel into a separate MapWindowImpl window.
		click(pointerPopup(map), "Detach");
		MapWindowImpl detached = AppFixture.waitFor(() -> AppFixture.window(MapWindowImpl.class));
		assertTrue(SwingUtilities.isDescendingFrom(map.getMapPanel(), detached));
		// Reattach, reached from the same map's popup, brings the panel back into the schematic
		// and closes the separate window.
		click(pointerPopup(map), "Reattach Window");
		AppFixture.waitFor(() -> AppFixture.window(MapWindowImpl.class) == null ? "" : null);
		assertTrue(SwingUtilities.isDescendingFrom(map.getMapPanel(), map));
		// Detaching and reattaching must not add a window to the list, so the count stays one
		// above the starting number.
		AppFixture.waitFor(() -> frame.getMapSchematicList().size() == windows + 1 ? "each window is listed once" : null);
	}

	@Test
	public void i_managerDraggedOntoAMapWindowOrTheDesktopIsDrawn() throws Exception
	{
		// A new manager is drawn on a map as soon as it is made, so it is first removed from every
		// window that shows it to start from none.
		Manager mgr = AppFixture.onEdt(() -> {
			NewGeoLabelManagerFactory factory = new NewGeoLabelManagerFactory();
			GenericNewObjectPanel panel = (GenericNewObjectPanel) factory.createNewObjectPanel();
			panel.setSelectedName("Towns");
			return (Manager) factory.createObject(panel);
		});
		AppFixture.onEdt(() -> {
			new RemoveFromMapManager().removeManager(frame.getMapSchematicsContainingManager(mgr).toArray(new MapSchematic[0]), mgr);
			return null;
		});
		assertEquals(0, frame.getMapSchematicsContainingManager(mgr).size());
		// Selects the Towns node, so the tree's transfer handler exports that manager.
		select(n -> n.toString().equals("Towns"));
		Transferable t = AppFixture.onEdt(() -> {
			ProjectTree tree = frame.getProjectTree();
			// createTransferable is called directly, giving the drop data a drag from the tree
			// would carry.
			return ((ManagerTransferHandler) tree.getTransferHandler()).createTransferable(tree);
		});
		assertNotNull(t);
		MapSchematic map = frame.getActiveMapWindow();
		// A drop on an existing window draws the manager there.
		assertTrue(drop(map.getDropTarget(), t, DnDConstants.ACTION_LINK));
		assertEquals(1, frame.getMapSchematicsContainingManager(mgr).size());
		int windows = frame.getMapSchematicList().size();
		// A drop on the desktop opens one new window and draws the manager in it, so two windows
		// now show it.
		assertTrue(drop(frame.getDesktop().getDropTarget(), t, DnDConstants.ACTION_LINK));
		assertEquals(windows + 1, frame.getMapSchematicList().size());
		assertEquals(2, frame.getMapSchematicsContainingManager(mgr).size());
	}

	/** Per map window, its layers and which are hidden. */
	static List<String> windowLayers() throws Exception
	{
		// Each window's layer names, with " hidden" added to hidden ones, sorted within the
		// window, and then the windows sorted, so neither window order nor layer order affects the
		// comparison.
		return AppFixture.onEdt(() -> frame.getMapSchematicList().stream().map(m -> m.getMapPanel().cloneCombinedGlyphList().stream()
				.map(g -> g.getName() + (g.isShown() ? "" : " hidden")).sorted().collect(Collectors.toList()).toString())
				.sorted().collect(Collectors.toList()));
	}

	/** Per map window, its layers in drawing order, its map extents and its view (origin and zoom). */
	static List<String> windowViews() throws Exception
	{
		// Unlike windowLayers, keeps each window's drawing order and adds its extents and origin
		// to 2 decimals and its zoom to 3.
		return AppFixture.onEdt(() -> frame.getMapSchematicList().stream().map(m -> {
			hec.map.MapScale s = m.getMapPanel().scale();
			hec.map.WorldRect r = s.getRegionExtents();
			return m.getMapPanel().cloneCombinedGlyphList().stream().map(MapGlyph::getName).collect(Collectors.toList())
					+ String.format(" %.2f %.2f %.2f %.2f at %.2f %.2f zoom %.3f", r.w, r.n, r.e, r.s, s.getOrigin().e,
							s.getOrigin().n, s.getZoom());
		}).sorted().collect(Collectors.toList()));
	}

	@Test
	public void j_mapWindowsComeBackWithALayout() throws Exception
	{
		int windows = frame.getMapSchematicList().size();
		AppFixture.onEdt(() -> {
			// Finds the window made in b_ by its trimmed title.
			MapSchematic empty = frame.getMapSchematicList().stream().filter(m -> m.getTitle().trim().equals("Empty")).findFirst().get();
			empty.getMapPanel().viewport().setDrawGrids(false);
			// Changes the grid, the view and the first glyph's shown state, so the layout has
			// something other than defaults to restore.
			empty.getMapPanel().zoomIn(new hec.map.LocalRect(10, 10, 40, 30));
			empty.getMapPanel().glyphList().get(0).setShown(false);
			// a default map taken off one window, and a background map hidden in another
			empty.removeMap(Project.getCurrentProject().getMap(new File(dir, "src/rivers.shp").getPath()));
			// Takes the first window that has a background map and hides that background layer.
			frame.getMapSchematicList().stream().filter(m -> !m.getMapPanel().backGroundGlyphList().isEmpty()).findFirst().get()
					.getMapPanel().backGroundGlyphList().get(0).setShown(false);
			return null;
		});
		List<String> saved = windowLayers();
		List<String> views = windowViews();
		// createLayout must report true; the path it saved to is then looked up by the same name.
		assertTrue(AppFixture.onEdt(() -> frame.getLayoutManager().createLayout("maps")));
		String path = frame.getLayoutManager().getLayoutFilenameFor("maps");
		AppFixture.onEdt(() -> {
			// Iterates over a copy, because closing a window takes it off the list being read.
			for (MapSchematic m : new java.util.ArrayList<MapSchematic>(frame.getMapSchematicList()))
			{
				m.doDefaultCloseAction();
			}
			return null;
		});
		assertEquals("closed windows are off the list", 0, frame.getMapSchematicList().size());
		// restoreLayoutAction must report true for the saved path.
		assertTrue(AppFixture.onEdt(() -> frame.restoreLayoutAction(path)));
		// a window is listed before its title is set
		MapSchematic empty = AppFixture.waitFor(() -> frame.getMapSchematicList().size() == windows ? frame.getMapSchematicList().stream()
				.filter(m -> m.getTitle().trim().equals("Empty")).findFirst().orElse(null) : null);
		// The grid setting turned off before saving is restored.
		assertFalse(AppFixture.onEdt(() -> empty.getMapPanel().viewport().getDrawGrids()));
		assertEquals("the saved maps only, as they were shown", saved, windowLayers());
		// each window's layers keep their order, its extents hold its maps, and its view is the saved one
		AppFixture.waitFor(() -> views.equals(windowViews()) ? views : null);
	}

	@Test
	public void k_mapFilesDroppedOnAMapWindowAreAdded() throws Exception
	{
		// Creeks sits in its own folder src3, with points at (10, 20) and (40, 50).
		File shp = MapJobsTest.shapefile(new File(dir, "src3"), "creeks.shp", 10);
		MapSchematic map = frame.getActiveMapWindow();
		// Dropped onto a map window rather than onto the tree, using the copy action.
		drop(map.getDropTarget(), files(shp), DnDConstants.ACTION_COPY);
		assertNotNull(AppFixture.waitFor(() -> mapNode("creeks.shp")));
		// The project map for that path must be in this window's map panel.
		assertTrue(AppFixture.onEdt(() -> map.getMapPanel().hasMap(Project.getCurrentProject().getMap(shp.getPath()))));
	}
}
