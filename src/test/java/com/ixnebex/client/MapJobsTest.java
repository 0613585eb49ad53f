/*
 * Drives the Browser application through its frame actions and Swing dialogs to check map
 * handling. It covers adding a shapefile, which copies it into the project; removing a map and
 * undoing that; the Window menu's layouts and map-window sync; saving the active map as a PNG; and
 * map windows coming back when the project is reopened. All tests share one frame and one project,
 * made once in start. NAME_ASCENDING ordering runs them from a_ to f_, so each test works on the
 * state the one before left: b_ removes the roads map that a_ added, and e_ reopens the windows
 * that c_ made. The helpers write point shapefiles, fill in file choosers, save and read the
 * project file, and count tree rows and glyphs.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.Project;
import com.ixnebex.ui.MapNode;
import com.ixnebex.ui.ProjectTree;

import hec.io.Identifier;
import hec.map.MapObject;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePoint;
import hec.map.aishape.AiShapeWriter;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Maps and map windows in Browser: add and remove maps, the Window menu, the map tab, Save Map, saved state. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapJobsTest
{
	/**
	 * Shared by every test; set once in start and never replaced, so all tests drive the same
	 * application window.
	 */
	static BrowserFrame frame;
	static File dir;

	/**
	 * Runs once before all tests: it starts the application, makes a temporary folder and creates
	 * the project "Maps" in its proj subfolder, which is why later tests look for copied files
	 * under proj/maps.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		frame = AppFixture.start(() -> Browser.main(new String[0]));
		dir = Files.createTempDirectory("j11maps").toFile();
		AppFixture.onEdt(() -> new NewBrowserProjectFactory().createProject("Maps", "", 0, null,
				FileManagerImpl.getFileManager().getFile(new File(dir, "proj").getPath())));
	}

	/** A point shapefile (.shp, .shx, .dbf) of two points. */
	static File shapefile(File folder, String name, double x) throws Exception
	{
		// Creates the folder if needed, so the helper can write into a new folder such as src2; a
		// folder that already exists is left as it is.
		folder.mkdirs();
		File shp = new File(folder, name);
		AiShapeWriter w = new AiShapeWriter();
		w.setIdentifier(new Identifier(shp.getPath()));
		w.setShapeType(AiShapeObject.POINT);
		List<AiShapeFieldDescriptor> fields = new ArrayList<AiShapeFieldDescriptor>();
		// One character field called NAME, 10 wide with no decimals, holds each point's label in
		// the attribute table.
		fields.add(new AiShapeFieldDescriptor("NAME", 'C', 10, 0));
		w.init(fields);
		// Two points, at (x, 20) and (x + 30, 50); with x = 10 the map spans 10 to 40 east and 20
		// to 50 north, so a point like (20, 30) lies inside its extent.
		w.appendShape(new AiShapePoint(1, new WorldPt(x, 20)), new Attribute(1, new Field[] {new Field("a", fields.get(0), 1)}));
		w.appendShape(new AiShapePoint(2, new WorldPt(x + 30, 50)), new Attribute(2, new Field[] {new Field("b", fields.get(0), 2)}));
		// The writer is closed before the path is returned, so the files are finished before a
		// chooser or a drop reads them.
		w.closeFiles();
		return shp;
	}

	/** Opens the action's file chooser later, picks the file (and filter) and approves it. */
	static JFileChooser choose(Runnable action, File file, String filter) throws Exception
	{
		// invokeLater rather than onEdt because the action opens a modal chooser that would not
		// return until closed; this thread waits for the dialog to appear instead.
		SwingUtilities.invokeLater(action);
		JDialog dlg = AppFixture.waitFor(() -> AppFixture.window(JDialog.class));
		JFileChooser chooser = AppFixture.find(dlg, JFileChooser.class, null);
		AppFixture.onEdt(() -> {
			// Only a filter whose description equals the given text exactly is chosen; with a null
			// filter nothing matches and the chooser keeps its default filter.
			for (FileFilter ff : chooser.getChoosableFileFilters())
			{
				if (ff.getDescription().equals(filter))
				{
					chooser.setFileFilter(ff);
				}
			}
			// Both the single and the multiple selection are set, so the file comes back whichever
			// mode the chooser uses.
			chooser.setSelectedFile(file);
			chooser.setSelectedFiles(new File[] {file});
			return null;
		});
		// Returned without being approved, so a caller such as a_ can first check other controls
		// in the dialog.
		return chooser;
	}

	/**
	 * Saves through the frame's action and then reads the saved file, so the text reflects the
	 * project state at this moment.
	 */
	static String projectFile() throws Exception
	{
		AppFixture.onEdt(() -> {
			frame.saveProjectAction();
			return null;
		});
		return new String(Files.readAllBytes(Project.getCurrentProject().getProjectFile().toPath()));
	}

	/**
	 * expandAll comes first because rows exist only for visible nodes; the list holds each row's
	 * node label from top to bottom.
	 */
	static List<String> rows() throws Exception
	{
		return AppFixture.onEdt(() -> {
			ProjectTree tree = frame.getProjectTree();
			tree.expandAll();
			List<String> rows = new ArrayList<String>();
			for (int i = 0; i < tree.getRowCount(); i++)
			{
				rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
			}
			return rows;
		});
	}

	/**
	 * Counts the foreground glyph list only.
	 */
	static int glyphs(MapSchematic map) throws Exception
	{
		return AppFixture.onEdt(() -> map.getMapPanel().glyphList().size());
	}

	@Test
	public void a_addMapCopiesTheShapefileIntoTheProject() throws Exception
	{
		File shp = shapefile(new File(dir, "src"), "roads.shp", 10);
		JFileChooser chooser = choose(() -> frame.addMapAction(), shp, null);
		// The copy option sits in the chooser's dialog; the test waits until it is ticked before
		// approving, and that tick is what makes the files below land in proj/maps.
		JCheckBox copy = AppFixture.find((JDialog) SwingUtilities.getWindowAncestor(chooser), JCheckBox.class, null);
		AppFixture.waitFor(() -> copy.isSelected() ? copy : null);
		AppFixture.onEdt(() -> {
			chooser.approveSelection();
			return null;
		});
		// The tree may update after the chooser closes, so the test waits until a roads.shp row
		// appears.
		AppFixture.waitFor(() -> rows().contains("roads.shp") ? "" : null);
		File maps = new File(dir, "proj/maps");
		for (String ext : new String[] {"shp", "shx", "dbf"})
		{
			assertTrue(ext, new File(maps, "roads." + ext).isFile());
		}
		assertEquals(1, glyphs(frame.getActiveMapWindow()));
		// The saved project records the map by a path relative to the project folder.
		assertTrue(projectFile().contains("Path=maps/roads.shp"));
	}

	@Test
	public void b_removeMapTakesItOffAndUndoPutsItBack() throws Exception
	{
		// Selects the first map node, the roads map from a_, because removeMapAction works on the
		// tree selection.
		MapNode node = AppFixture.onEdt(() -> {
			ProjectTree tree = frame.getProjectTree();
			for (int i = 0; i < tree.getRowCount(); i++)
			{
				TreePath path = tree.getPathForRow(i);
				if (path.getLastPathComponent() instanceof MapNode)
				{
					tree.setSelectionPath(path);
					return (MapNode) path.getLastPathComponent();
				}
			}
			return null;
		});
		assertNotNull(node);
		// Run later because the action shows a modal confirmation, which is then answered with
		// Yes.
		SwingUtilities.invokeLater(() -> frame.removeMapAction());
		JDialog confirm = AppFixture.waitFor(() -> AppFixture.window(JDialog.class));
		AppFixture.onEdt(() -> {
			AppFixture.press(confirm, "Yes");
			return null;
		});
		AppFixture.waitFor(() -> rows().contains("roads.shp") ? null : "");
		assertEquals(0, glyphs(frame.getActiveMapWindow()));
		// After removal the saved project holds no map entry at all.
		assertFalse(projectFile().contains("MapBegin"));
		AppFixture.onEdt(() -> {
			// Undo puts back both the tree row and the map's glyph in the active window.
			frame.undoAction();
			return null;
		});
		assertTrue(rows().contains("roads.shp"));
		assertEquals(1, glyphs(frame.getActiveMapWindow()));
	}

	@Test
	public void c_windowMenuNewTileCascadeNextSyncAndSelector() throws Exception
	{
		MapSchematic first = frame.getActiveMapWindow();
		AppFixture.onEdt(() -> {
			frame.newMapWindowAction();
			return null;
		});
		MapSchematic second = frame.getActiveMapWindow();
		assertNotSame(first, second);
		// The second window shows the roads map again only because b_ undid its removal.
		assertEquals("a new window shows the project's default maps", 1, glyphs(second));
		// Waits until the new window's zoom settles at 1, to within 1e-6, before arranging
		// windows.
		AppFixture.waitFor(() -> AppFixture.onEdt(() -> Math.abs(second.getMapPanel().scale().getZoom() - 1) < 1e-6) ? "all of them" : null);
		AppFixture.onEdt(() -> {
			frame.tileWindowsAction();
			// Tiling leaves the two windows side by side without overlap, and cascading stacks
			// them so they overlap.
			assertFalse(first.getBounds().intersects(second.getBounds()));
			frame.cascadeWindowsAction();
			assertTrue(first.getBounds().intersects(second.getBounds()));
			// With exactly two windows, next and previous each move to the other one.
			frame.nextWindowAction();
			assertSame(first, frame.getActiveMapWindow());
			frame.prevWindowAction();
			assertSame(second, frame.getActiveMapWindow());
			// Zooms the second window into a 100 by 100 pixel box and moves its origin, so the
			// sync has a real difference to copy across.
			second.getMapPanel().zoomIn(new hec.map.LocalRect(0, 0, 100, 100));
			second.getMapPanel().setOrigin(new WorldPt(500, 500), true);
			frame.syncMapWindowsAction();
			hec.map.WorldRect a = second.getMapPanel().scale().getWorldRect(), b = first.getMapPanel().scale().getWorldRect();
			// w + e is twice the centre's easting, so a tolerance of 1 means both centres match to
			// within half a world unit; the next line does the same for northing.
			assertEquals(a.w + a.e, b.w + b.e, 1);
			assertEquals(a.n + a.s, b.n + b.s, 1);
			// the other window shows the same area, fitted to its own shape
			assertEquals(1, Math.min((b.e - b.w) / (a.e - a.w), (b.n - b.s) / (a.n - a.s)), 0.02);
			// the map tab lists each open window once
			JList list = AppFixture.find(frame.getMapsTab(), JList.class, null);
			// fillPanel refreshes the list before it is counted.
			frame.getMapsTab().fillPanel();
			assertEquals(2, list.getModel().getSize());
			return null;
		});
		// Run later because the selector is a dialog; it is then hidden rather than closed with a
		// button.
		SwingUtilities.invokeLater(() -> frame.windowSelectorAction());
		JDialog selector = AppFixture.waitFor(() -> AppFixture.window(com.ixnebex.editors.WindowSelector.class));
		AppFixture.onEdt(() -> {
			assertEquals(2, AppFixture.find(selector, javax.swing.JTable.class, null).getRowCount());
			selector.setVisible(false);
			return null;
		});
		// Project Properties with sync on (OK twice): a zoom in one window reaches the windows behind
		// one that does not sync; with sync off again, it reaches none
		MapSchematic third = AppFixture.onEdt(() -> {
			frame.newMapWindowAction();
			return frame.getActiveMapWindow();
		});
		AppFixture.waitFor(() -> AppFixture.onEdt(() -> Math.abs(third.getMapPanel().scale().getZoom() - 1) < 1e-6) ? "all of it" : null);
		AppFixture.onEdt(() -> {
			// The second window opts out of sync while the project turns it on;
			// synchronizeMapWindows then runs over every window.
			second.setSyncMapWindows(false);
			Project.getCurrentProject().setSyncMapWindows(true);
			frame.getMapSchematicList().forEach(MapSchematic::synchronizeMapWindows);
			frame.getMapSchematicList().forEach(MapSchematic::synchronizeMapWindows);
			// Zooming the third window must move the first one, even though the second, which does
			// not sync, stands between them in the list.
			third.getMapPanel().zoomIn(new hec.map.LocalRect(0, 0, 50, 50));
			hec.map.WorldRect a = third.getMapPanel().scale().getWorldRect(), c = first.getMapPanel().scale().getWorldRect();
			assertEquals(a.w + a.e, c.w + c.e, 1);
			assertEquals(a.n + a.s, c.n + c.s, 1);
			// With sync off, another zoom of the third window must leave the first window's w + e
			// at the value saved in c, to within 1e-9.
			Project.getCurrentProject().setSyncMapWindows(false);
			frame.getMapSchematicList().forEach(MapSchematic::synchronizeMapWindows);
			third.getMapPanel().zoomIn(new hec.map.LocalRect(0, 0, 50, 50));
			assertEquals(c.w + c.e, first.getMapPanel().scale().getWorldRect().w + first.getMapPanel().scale().getWorldRect().e, 1e-9);
			// Closes the third window, so later tests see just the first and second.
			third.setClosed(true);
			return null;
		});
	}

	@Test
	public void d_saveMapWritesTheActiveWindowAsPng() throws Exception
	{
		File png = new File(dir, "map.png");
		// The filter is picked by its exact description, so the image is saved as PNG.
		JFileChooser chooser = choose(() -> frame.saveMapAction(), png, "Portable Network Graphics (*.png)");
		AppFixture.onEdt(() -> {
			chooser.approveSelection();
			return null;
		});
		// The file may show before it is wholly written: wait until it reads as an image.
		assertNotNull(AppFixture.waitFor(() -> {
			try
			{
				// ImageIO.read gives null when no reader knows the bytes, and a half-written file
				// may throw; both give null, so waitFor keeps trying.
				return png.isFile() ? ImageIO.read(png) : null;
			}
			catch (java.io.IOException e)
			{
				return null;
			}
		}));
	}

	@Test
	public void e_mapWindowsComeBackWhenTheProjectIsReopened() throws Exception
	{
		AppFixture.onEdt(() -> {
			// Takes the first glyph's map off the active window only; the map stays in the
			// project.
			MapSchematic w = frame.getActiveMapWindow();
			w.removeMap(w.getMapPanel().glyphList().get(0).getMap());
			return null;
		});
		// Saves, so that the removal is in the project file before it is closed.
		projectFile();
		File pf = Project.getCurrentProject().getProjectFile();
		AppFixture.onEdt(() -> {
			frame.closeProjectAction();
			return null;
		});
		assertEquals(0, frame.getMapSchematicList().size());
		AppFixture.onEdt(() -> {
			new NewBrowserProjectFactory().openProject(FileManagerImpl.getFileManager().getFile(pf.getPath()));
			return null;
		});
		// Waits until the two windows left after c_ are back.
		List<MapSchematic> maps = AppFixture.waitFor(() -> frame.getMapSchematicList().size() == 2 ? frame.getMapSchematicList() : null);
		// Each window showed the roads map before, so a total of 1 rather than 2 shows that the
		// removal was restored with the project.
		assertEquals("a map taken off a window stays off", 1, glyphs(maps.get(0)) + glyphs(maps.get(1)));
		MapObject map = Project.getCurrentProject().getMaps().get(0);
		// removeMap reports true here for the project's first map.
		assertTrue(AppFixture.onEdt(() -> frame.removeMap(map.getMapIdentifier(), Project.getCurrentProject())));
	}

	/** A map that names its companion files without their folder. */
	public static class RelativeNamesMap extends hec.map.aishape.AiShapeMap
	{
		/**
		 * Builds the map from its identifier the same way the base class does.
		 */
		public RelativeNamesMap(hec.map.MapIdentifier id)
		{
			super(id);
		}

		@Override
		public List getFilenames()
		{
			// The first name is the map file's full path; the three companion names have no
			// folder, so the copying code must find them beside the map file.
			List<String> names = new ArrayList<String>();
			names.add(getMapFile().getAbsolutePath());
			for (String ext : new String[] {"shp", "shx", "dbf"})
			{
				names.add("lakes." + ext);
			}
			return names;
		}
	}

	@Test
	public void f_companionFilesNamedWithoutFolderAreCopiedFromBesideTheMap() throws Exception
	{
		// Links the extension "rel" to RelativeNamesMap, so the .rel file below is loaded as that
		// class.
		hec.map.MapObjectFactory.addMapping("rel", RelativeNamesMap.class.getName());
		File shp = shapefile(new File(dir, "src2"), "lakes.shp", 10);
		File rel = new File(shp.getParentFile(), "lakes.rel");
		// The .rel file is a byte copy of the .shp; lakes.shx and lakes.dbf stay beside it in
		// src2.
		Files.copy(shp.toPath(), rel.toPath());
		// With true here, the test expects the map and its companions to be copied into the
		// project's maps folder.
		AppFixture.onEdt(() -> frame.addMaps(new com.ixnebex.map.SelectedMapsList(new File[] {rel}, true)));
		File maps = new File(Project.getCurrentProject().getProjectDirectory(), "maps");
		assertTrue(new File(maps, "lakes.shx").isFile());
		assertTrue(new File(maps, "lakes.dbf").isFile());
		assertTrue(projectFile().contains("Path=maps/lakes.rel"));
	}
}
