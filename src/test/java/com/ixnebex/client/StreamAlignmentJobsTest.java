/*
 * Drives the running Browser application through its Swing UI to create, import, export, edit,
 * report on, save and reopen a stream alignment, then checks the project files and the alignment
 * model. The static frame and crs are set once in start. The instance fields project and dir are
 * set by newProject, which every test calls first, directly or through alignmentWithStreams.
 * Actions that may open a modal dialog are queued with invokeLater, so the test thread stays free
 * to find the dialog and press its buttons. The waits poll until their lambda returns something
 * other than null. The @After hook clears any open menu so it cannot catch the next test's clicks.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.map.StreamAlignmentGlyphSelection;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.ui.GenericNewObjectPanel;
import com.ixnebex.ui.PopupMenuTreeNode;
import com.ixnebex.ui.StreamAlignmentContainerNode;
import com.ixnebex.ui.StreamAlignmentNode;

import hec.gui.RenameDlg;
import hec.io.Identifier;
import hec.map.JLayerSelectorTreePanel.JLayerSelectionNode;
import hec.map.LocalPt;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.MapToolPanel;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeWriter;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.aishape.stream.ShapeStreamAlignmentDialog;
import hec.map.crs.CRS;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.streamAlignment.StreamAlignmentAdapter;
import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;
import hec.watershed.client.ReportsFrame;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Stream alignments in a Browser project: new, import and export as shapefiles, load, reverse,
 * report, edits from the map's popup menu, drawing properties, save and reopen.
 */
public class StreamAlignmentJobsTest
{
	/**
	 * One application window for every test, opened in start; each test works on whatever project
	 * the last one left current.
	 */
	static BrowserFrame frame;
	/**
	 * A local coordinate system in meters, given to every new project.
	 */
	static CoordinateReferenceSystem crs;

	/**
	 * Set by newProject and read by the helpers that build streams and files, so newProject has to
	 * run before them.
	 */
	Project project;
	File dir;

	@BeforeClass
	public static void start() throws Exception
	{
		// Browser's main is launched once for the class rather than per test.
		frame = AppFixture.start(() -> Browser.main(new String[0]));
		crs = CRS.getDefault().parseWkt("LOCAL_CS[\"Local\",UNIT[\"Meter\",1]]");
	}

	@After
	public void closeMenus() throws Exception
	{
		AppFixture.onEdt(() -> {
			// Drops any popup or menu path a test left open.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			return null;
		});
	}

	/** A new saved project made current as New Project's factory does (the last one saved first). */
	void newProject() throws Exception
	{
		dir = Files.createTempDirectory("streams").toFile();
		project = AppFixture.onEdt(() -> {
			// The save and the project creation both run on the event thread because they update
			// the frame.
			if (!Project.getCurrentProject().isNoProject())
			{
				frame.saveProjectAction();
			}
			// The project is named Riv and its file is placed at dir/Riv.
			return new NewBrowserProjectFactory().createProject("Riv", "", 1, crs,
					FileManagerImpl.getFileManager().getFile(dir.getPath() + File.separator + "Riv"));
		});
	}

	/** The container's New... with the given name, OK pressed. */
	StreamAlignmentContainer newAlignment(String name) throws Exception
	{
		// Only the first container node is used; a new project's tree is expected to hold one.
		StreamAlignmentContainerNode node = AppFixture.onEdt(
				() -> (StreamAlignmentContainerNode) frame.getProjectTree().getNodesOfType(StreamAlignmentContainerNode.class).get(0));
		// Queued rather than called, since the New dialog is modal and would block the caller
		// until it closes.
		SwingUtilities.invokeLater(() -> node.createNewObject());
		NewObjectDialog d = AppFixture.waitFor(() -> AppFixture.window(NewObjectDialog.class));
		AppFixture.onEdt(() -> {
			AppFixture.find(d, GenericNewObjectPanel.class, null).setSelectedName(name);
			return null;
		});
		SwingUtilities.invokeLater(() -> AppFixture.press(d, BrowserI18n.getI18n("Button.OK").getText()));
		// The wait ends only once the dialog has closed and the project lists a container; while
		// the dialog still shows, the OK has not taken effect.
		return AppFixture.waitFor(() -> d.isShowing() || project.getManagerListForType(StreamAlignmentContainer.class).isEmpty() ? null
				: (StreamAlignmentContainer) project.getManagerListForType(StreamAlignmentContainer.class).get(0));
	}

	/** A polyline shapefile of two streams drawn in the direction of flow, joined at (100,0). */
	File shapefile() throws Exception
	{
		// Points run from (0,0) to (100,0) for Upper, giving a length of 100, and from (100,0)
		// through (200,50) to (300,50) for Lower, giving 111.8034 + 100 = 211.8034.
		File shp = new File(dir, "rivers.shp");
		AiShapeFieldDescriptor name = new AiShapeFieldDescriptor("NAME", 'C', 20, 0);
		AiShapeFieldDescriptor desc = new AiShapeFieldDescriptor("DESC", 'C', 40, 0);
		AiShapeWriter w = new AiShapeWriter();
		w.setIdentifier(new Identifier(shp.getPath()));
		// Shape type 3 is the polyline type of the shapefile format.
		w.setShapeType(3);
		w.init(Arrays.asList(name, desc));
		double[][][] lines = {{{0, 0}, {100, 0}}, {{100, 0}, {200, 50}, {300, 50}}};
		String[] names = {"Upper", "Lower"};
		for (int i = 0; i < 2; i++)
		{
			WorldLine line = new WorldLine();
			for (double[] p : lines[i])
			{
				line.pts.add(new WorldPt(p[0], p[1]));
			}
			Vector<WorldLine> parts = new Vector<WorldLine>();
			parts.add(line);
			// Record numbers start at 1, and DESC is the name plus " reach", for example "Upper
			// reach".
			Attribute attr = new Attribute(i + 1, new Field[] {new Field(names[i], name, i + 1),
				new Field(names[i] + " reach", desc, i + 1)});
			w.appendShape(new AiShapeArc(i + 1, parts), attr);
		}
		// The writer is closed before any import reads the files.
		w.closeFiles();
		return shp;
	}

	/**
	 * Scans every showing dialog, because the chooser sits in a dialog of its own rather than in
	 * the frame.
	 */
	static JFileChooser chooser() throws Exception
	{
		return AppFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				JFileChooser c = w.isShowing() && w instanceof JDialog ? AppFixture.find((JDialog) w, JFileChooser.class, null) : null;
				if (c != null)
				{
					return c;
				}
			}
			return null;
		});
	}

	static void choose(File f) throws Exception
	{
		JFileChooser c = chooser();
		AppFixture.onEdt(() -> {
			c.setSelectedFile(f);
			// Selecting the file and approving it acts like typing the name and pressing the
			// approve button.
			c.approveSelection();
			return null;
		});
	}

	/** The showing option pane's dialog. */
	static JDialog optionPane() throws Exception
	{
		return AppFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && w instanceof JDialog && AppFixture.find((JDialog) w, JOptionPane.class, null) != null)
				{
					return (JDialog) w;
				}
			}
			return null;
		});
	}

	/**
	 * The key is a UIManager key such as OptionPane.yesButtonText, so the pressed text matches the
	 * button labels the look and feel shows; the method returns only after the dialog has hidden.
	 */
	static void answer(String key) throws Exception
	{
		JDialog d = optionPane();
		SwingUtilities.invokeLater(() -> AppFixture.press(d, UIManager.getString(key)));
		AppFixture.waitFor(() -> d.isShowing() ? null : d);
	}

	static void clickMenuItem(String text) throws Exception
	{
		// Searches every showing window, since a popup menu may be shown in a window of its own;
		// the item must itself be showing, not merely present.
		JMenuItem item = AppFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				JMenuItem m = w.isShowing() ? AppFixture.find(w, JMenuItem.class, text) : null;
				if (m != null && m.isShowing())
				{
					return m;
				}
			}
			return null;
		});
		// doClick is queued because the item may open a modal prompt.
		SwingUtilities.invokeLater(() -> item.doClick());
	}

	/** Import: Project > Import > Stream Alignment, Browse... to the shapefile, OK. */
	void importStreams(File shp) throws Exception
	{
		SwingUtilities.invokeLater(() -> frame.importStreamAlignmentAction());
		ShapeStreamAlignmentDialog d = AppFixture.waitFor(() -> AppFixture.window(ShapeStreamAlignmentDialog.class));
		// Browse opens the file chooser, and choose waits for it to appear.
		SwingUtilities.invokeLater(() -> AppFixture.press(d, "Browse..."));
		choose(shp);
		SwingUtilities.invokeLater(() -> AppFixture.press(d, "OK"));
		AppFixture.waitFor(() -> d.isShowing() ? null : d);
	}

	StreamAlignmentContainer alignmentWithStreams() throws Exception
	{
		newProject();
		StreamAlignmentContainer al = newAlignment("Main");
		// Leaves a container Main holding the two streams Upper and Lower, joined at (100,0).
		importStreams(shapefile());
		return al;
	}

	static void treePopup(Class<?> nodeClass, String item) throws Exception
	{
		PopupMenuTreeNode node = AppFixture.onEdt(() -> (PopupMenuTreeNode) frame.getProjectTree().getNodesOfType(nodeClass).get(0));
		JTree tree = frame.getProjectTree();
		AppFixture.onEdt(() -> {
			// The Project tab is selected first so the tree is on screen when the popup opens from
			// it.
			frame.getTabbedPane().setSelectedComponent(frame.getProjectTab());
			// A synthetic right-button press at (10,10), marked as a popup trigger, opens the
			// node's menu.
			node.displayPopupMenu(tree, new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, true, MouseEvent.BUTTON3));
			return null;
		});
		clickMenuItem(item);
	}

	/** Right click on the middle of the stream with the stream tool, then the popup's item. */
	static void mapPopup(StreamElement stream, String item) throws Exception
	{
		MapPanel mp = frame.getMapPanel();
		AppFixture.onEdt(() -> {
			MapToolPanel tools = mp.getMapToolPanel();
			// Selects the stream tool so that the right click reaches the stream adapter rather
			// than another map tool.
			tools.getToolButton(tools.findToolButtonIndex(StreamAlignmentAdapter.class.getName())).doClick();
			// Showing all keeps the stream's middle inside the viewport before its world point is
			// turned into a pixel point.
			mp.showAll();
			LocalPt p = mp.scale().wp2lp(stream.getLine().getLocationByCoord(0.5));
			// A right-button click at the stream's middle, sent straight to the viewport.
			mp.viewport().dispatchEvent(new MouseEvent(mp.viewport(), MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK,
					p.x, p.y, 1, false, MouseEvent.BUTTON3));
			return null;
		});
		clickMenuItem(item);
	}

	@Test
	public void newAlignmentIsSavedShownOnTheMapAndSelectedInTheTree() throws Exception
	{
		newProject();
		StreamAlignmentContainer al = newAlignment("Main");
		// The New dialog writes the alignment file at once, named after the alignment.
		assertTrue(new File(project.getProjectDirectory(), "Main.stream").exists());
		StreamAlignmentGlyph glyph = AppFixture.waitFor(
				() -> (StreamAlignmentGlyph) frame.getMapPanel().findGlyphOfClass(StreamAlignmentGlyph.class.getName()));
		// The glyph on the map must hold this same container object, not a copy.
		assertSame(al, glyph.getMap());
		TreeNode selected = AppFixture.waitFor(() -> frame.getProjectTree().getSelectedNodes().isEmpty() ? null
				: (TreeNode) frame.getProjectTree().getSelectedNodes().get(0));
		assertSame(al, ((StreamAlignmentNode) selected).getStreamAlignment());
		// the first layer of the window is listed in the Maps tab's layer tree
		AppFixture.waitFor(() -> AppFixture.onEdt(() -> {
			JTree tree = AppFixture.find(frame.getMapsTab().getLayerPanel(), JTree.class, null);
			for (int r = 0; r < tree.getRowCount(); r++)
			{
				Object node = tree.getPathForRow(r).getLastPathComponent();
				if (node instanceof JLayerSelectionNode
						&& ((JLayerSelectionNode) node).getLayerSelection() instanceof StreamAlignmentGlyphSelection)
				{
					return true;
				}
			}
			return null;
		}));
	}

	/** Closing the file-exists prompt with its close box leaves the existing alignment file as it was. */
	@Test
	public void closingTheFileExistsPromptKeepsTheExistingFile() throws Exception
	{
		newProject();
		File existing = new File(project.getProjectDirectory(), "Kept.stream");
		// A file already takes the name the dialog will be given, so the dialog has to ask before
		// writing.
		Files.write(existing.toPath(), "kept".getBytes());
		StreamAlignmentContainerNode node = AppFixture.onEdt(
				() -> (StreamAlignmentContainerNode) frame.getProjectTree().getNodesOfType(StreamAlignmentContainerNode.class).get(0));
		SwingUtilities.invokeLater(() -> node.createNewObject());
		NewObjectDialog d = AppFixture.waitFor(() -> AppFixture.window(NewObjectDialog.class));
		AppFixture.onEdt(() -> {
			AppFixture.find(d, GenericNewObjectPanel.class, null).setSelectedName("Kept");
			return null;
		});
		SwingUtilities.invokeLater(() -> AppFixture.press(d, BrowserI18n.getI18n("Button.OK").getText()));
		JDialog prompt = optionPane();
		// WINDOW_CLOSING acts as the prompt's close box, not as any of its buttons.
		SwingUtilities.invokeLater(() -> prompt.dispatchEvent(new WindowEvent(prompt, WindowEvent.WINDOW_CLOSING)));
		AppFixture.waitFor(() -> d.isShowing() ? null : d);
		assertEquals("kept", new String(Files.readAllBytes(existing.toPath())));
	}

	@Test
	public void importMakesTheShapefileLinesJoinedStreams() throws Exception
	{
		StreamAlignmentContainer al = alignmentWithStreams();
		// Upper's upstream station equals its length, from (0,0) to (100,0).
		StreamElement upper = al.findReach("Upper");
		assertEquals("Upper reach", upper.getDescription());
		assertEquals(100.0, upper.getUpstreamStation(), 1e-9);
		assertEquals(2, al.getElementVector().size());
		// One junction joins the two lines where Upper ends and Lower begins; the alignment stays
		// modified because nothing was saved.
		assertEquals(1, al.getJunctionVector().size());
		assertTrue(al.isModified());
	}

	@Test
	public void exportWritesLinesAndFieldsThatImportReadsBack() throws Exception
	{
		StreamAlignmentContainer al = alignmentWithStreams();
		SwingUtilities.invokeLater(() -> frame.exportStreamAlignmentAction());
		// The chooser is given out.txt, but the files read back are named out.shp.
		choose(new File(dir, "out.txt"));
		File out = new File(dir, "out.shp");
		// The files may show before they are wholly written: wait until they read back.
		AiShapeMap map = AppFixture.waitFor(() -> {
			AiShapeMap m = new AiShapeMap(new MapIdentifier(new Identifier(out.getPath())));
			try
			{
				m.load();
			}
			catch (IOException e)
			{
				return null;
			}
			// Two shapes mean both records are in place; fewer means the writing is still going
			// on.
			return m.getShapes().size() == 2 ? m : null;
		});
		AiShapeArc lower = (AiShapeArc) map.getShapes().get(1);
		assertEquals("Lower", lower.getAttribute().getField("NAME").toString().trim());
		// A line's text is its points joined by commas, in the order they were written.
		assertEquals("100.0,0.0,200.0,50.0,300.0,50.0", lower.getLines().get(0).toString());

		// Emptying the alignment first means any stream found afterwards came from the exported
		// file.
		AppFixture.onEdt(() -> al.deleteAll());
		importStreams(out);
		assertEquals("[Upper, Lower]", al.getElementVector().toString());
		// 211.8034 is Lower's length: 111.8034 from (100,0) to (200,50), plus 100 to (300,50).
		assertEquals(211.8034, al.findReach("Lower").getUpstreamStation(), 1e-4);
	}

	@Test
	public void exportWithoutAlignmentsSaysSo() throws Exception
	{
		newProject();
		SwingUtilities.invokeLater(() -> frame.exportStreamAlignmentAction());
		assertEquals(BrowserI18n.getI18n("BrowserFrame.ExportStreamAlignment.Error.NoStreams").getText(),
				AppFixture.find(optionPane(), JOptionPane.class, null).getMessage());
		answer("OptionPane.okButtonText");
	}

	@Test
	public void reverseAllLoadAndReportFromTheAlignmentsPopup() throws Exception
	{
		StreamAlignmentContainer al = alignmentWithStreams();
		// The saved file is copied as it stands, before any reversal, so loading it later restores
		// the imported direction.
		AppFixture.onEdt(() -> al.saveData());
		File align = new File(dir, "two.align");
		Files.copy(new File(project.getProjectDirectory(), "Main.stream").toPath(), align.toPath());

		treePopup(StreamAlignmentNode.class, BrowserI18n.getI18n("StreamAlignment.ReverseAllStreams").getText());
		answer("OptionPane.yesButtonText");
		// The saved file further on holds Upper as 100,0 then 0,0, so after the reversal its first
		// point is (0,0).
		assertEquals(new WorldPt(0, 0).toString(), al.findReach("Upper").getLine().pts.get(0).toString());
		assertTrue(al.isModified());

		treePopup(StreamAlignmentNode.class, BrowserI18n.getI18n("StreamAlign.LoadFile").getText());
		answer("OptionPane.yesButtonText");
		choose(align);
		// Waits until Upper starts at e = 100 again, meaning the copied file has been loaded; the
		// load clears the modified flag and rewrites Main.stream.
		AppFixture.waitFor(() -> al.findReach("Upper").getLine().pts.get(0).e == 100.0 ? al : null);
		assertFalse(al.isModified());
		assertTrue(new String(Files.readAllBytes(new File(project.getProjectDirectory(), "Main.stream").toPath()))
				.contains("Line=100.0,0.0,0.0,0.0"));

		treePopup(StreamAlignmentNode.class, BrowserI18n.getI18n("StreamAlignment.Report.Action").getText());
		ReportsFrame report = AppFixture.waitFor(() -> AppFixture.window(ReportsFrame.class));
		// The report text is read before the window is disposed.
		String text = AppFixture.text(report);
		AppFixture.onEdt(() -> {
			report.dispose();
			return null;
		});
		// The report text is passed as the failure message, so a mismatch shows what the report
		// held.
		assertTrue(text, text.contains("Streams:          2") && text.contains("Lower reach"));
	}

	@Test
	public void streamPopupOnTheMapRenamesDisconnectsReversesAndDeletes() throws Exception
	{
		StreamAlignmentContainer al = alignmentWithStreams();
		mapPopup(al.findReach("Upper"), "Rename Stream...");
		RenameDlg rename = AppFixture.waitFor(() -> AppFixture.window(RenameDlg.class));
		AppFixture.onEdt(() -> {
			// Lower is already taken, so OK brings up a message; after it is answered, the dialog
			// stays open and its name goes back to Upper.
			rename.setName("Lower");
			return null;
		});
		SwingUtilities.invokeLater(() -> AppFixture.press(rename, "OK"));
		answer("OptionPane.okButtonText");
		AppFixture.waitFor(() -> rename.isShowing() && "Upper".equals(rename.getName()) ? rename : null);
		AppFixture.onEdt(() -> {
			rename.setName("Top");
			return null;
		});
		SwingUtilities.invokeLater(() -> AppFixture.press(rename, "OK"));
		// findReach gives null until the rename has taken effect, which keeps the wait going.
		AppFixture.waitFor(() -> al.findReach("Top"));

		mapPopup(al.findReach("Top"), "Disconnect Downstream");
		// Disconnecting Top downstream removes the only junction.
		AppFixture.waitFor(() -> al.getJunctionVector().isEmpty() ? al : null);

		mapPopup(al.findReach("Lower"), "Reverse Direction");
		answer("OptionPane.yesButtonText");
		// After the reversal Lower starts at (100,0), the point it shared with Upper.
		assertEquals("100.0,0.0", al.findReach("Lower").getLine().pts.get(0).toString());

		mapPopup(al.findReach("Lower"), "Delete Stream");
		answer("OptionPane.yesButtonText");
		assertEquals("[Top]", al.getElementVector().toString());
	}

	@Test
	public void savedAlignmentComesBackOnReopenAndItsDrawingPropertiesAreKeptInTheProject() throws Exception
	{
		alignmentWithStreams();
		String path = project.getProjectFile().getPath();
		// Save and close run before open so that the reopened project is read from disk.
		AppFixture.onEdt(() -> frame.saveProjectAction());
		AppFixture.onEdt(() -> frame.closeProjectAction());
		AppFixture.onEdt(() -> {
			frame.projectOpen(path);
			return null;
		});
		// The project counts as reopened only once the current project's file has the saved path.
		Project reopened = AppFixture.waitFor(() -> Project.getCurrentProject().getProjectFile() != null
				&& path.equals(Project.getCurrentProject().getProjectFile().getPath()) ? Project.getCurrentProject() : null);
		StreamAlignmentContainer back = AppFixture.waitFor(() -> reopened.getManagerListForType(StreamAlignmentContainer.class).isEmpty()
				? null : (StreamAlignmentContainer) reopened.getManagerListForType(StreamAlignmentContainer.class).get(0));
		// readData loads the streams from the alignment file and gives true when it succeeds.
		assertTrue(AppFixture.onEdt(() -> back.readData()));
		assertEquals("[Upper, Lower]", back.getElementVector().toString());
		assertEquals(1, back.getJunctionVector().size());

		// drawing properties are written in <project>/maps/StreamAlign.properties and read back
		// as a project open reads them
		StreamAlignmentDrwPro drawProps = StreamAlignmentDrwPro.getInstance();
		AppFixture.onEdt(() -> {
			// The values are changed under key -1 and saved under the same key.
			drawProps.getData(-1).lineWidth = 5;
			drawProps.getData(-1).showNames = false;
			drawProps.saveProperties(-1);
			return null;
		});
		File props = new File(reopened.getProjectDirectory(), "maps/StreamAlign.properties");
		// Each saved line is named StreamAlign, then the key, then the field.
		assertTrue(new String(Files.readAllBytes(props.toPath())).contains("StreamAlign.-1.lineWidth=5"));
		AppFixture.onEdt(() -> {
			// The values in memory are changed and then reset, which brings back the saved 5 and
			// false.
			drawProps.getData(-1).lineWidth = 2;
			drawProps.getData(-1).showNames = true;
			drawProps.reset();
			return null;
		});
		assertEquals(5, drawProps.getData(-1).lineWidth);
		assertFalse(drawProps.getData(-1).showNames);
	}
}
