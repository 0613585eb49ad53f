/*
 * Drives File and Project menu jobs end to end through the one BrowserFrame started for the class,
 * then checks what they write to disk and what they leave as the current project. Each test builds
 * its own saved project in a fresh temporary folder with project(), which makes it the current
 * project. So all tests share the static frame and the global current project. Actions that open a
 * dialog are queued with invokeLater, which leaves the test thread free to find that dialog and
 * press its buttons. Short steps that return at once run through AppFixture.onEdt.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.swing.RmaUndoDescriptionField;
import com.ixnebex.ui.MapPropertiesDialog;
import com.ixnebex.ui.NewProjectPanel;
import com.ixnebex.ui.ProjectPropertiesDialog;

import hec.map.WorldRect;
import hec.map.crs.CRS;
import hec.map.crs.CoordinateReferenceSystem;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import rma.swing.RmaJDecimalField;

/** File and Project menu jobs on projects, driven through BrowserFrame as its menu items call them. */
public class ProjectJobsTest
{
	/**
	 * Main window started once in start(); tests call its menu action methods directly instead of
	 * clicking the menus.
	 */
	static BrowserFrame frame;
	/**
	 * Local foot-based coordinate system given to every project made here. ProjectLockingJobsTest
	 * sets it as well, because project() reads it.
	 */
	static CoordinateReferenceSystem crs;

	@BeforeClass
	public static void start() throws Exception
	{
		frame = AppFixture.start(() -> Browser.main(new String[0]));
		crs = CRS.getDefault().parseWkt("LOCAL_CS[\"Local\",UNIT[\"foot\",0.3048]]");
	}

	/**
	 * Waits for a showing JDialog whose title equals the given text exactly, checking all
	 * application windows each time; the lambda returns null while none matches.
	 */
	static JDialog dialog(String title) throws Exception
	{
		return AppFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				// isShowing skips dialogs that were disposed or hidden by earlier tests but are
				// still listed by Window.getWindows.
				if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle()))
				{
					return (JDialog) w;
				}
			}
			return null;
		});
	}

	/** A saved project of the given name, made the current one as New Project's factory does. */
	static Project project(String name) throws Exception
	{
		// Each call gets its own temporary folder, so names reused across tests never meet files
		// left by another test.
		File dir = Files.createTempDirectory("prj").toFile();
		return AppFixture.onEdt(() -> {
			// The modified flag is cleared first, because a modified project makes a close ask
			// about saving (see propertiesAreSavedOnCloseAndComeBackOnReopen), which would stop
			// the factory.
			Project.getCurrentProject().setModified(false);
			// The file passed is the folder plus the bare name with no extension; the saved file
			// gets .prj added, as aNameEndingInTheExtensionLettersStillGetsTheExtension checks.
			return new NewBrowserProjectFactory().createProject(name, "", 1, crs,
					FileManagerImpl.getFileManager().getFile(dir.getPath() + File.separator + name));
		});
	}

	static String read(File f) throws Exception
	{
		// Reads the whole file as UTF-8 text, so tests can search it for saved key=value lines.
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void newProjectWritesItsFilesAndRefusesAnEmptyName() throws Exception
	{
		AppFixture.onEdt(() -> {
			Project.getCurrentProject().setModified(false);
			return null;
		});
		File dir = Files.createTempDirectory("new").toFile();
		// The directory ends in a separator to match the form the panel is given below.
		SwingUtilities.invokeLater(() -> frame.newProjectAction(dir.getPath() + File.separator));
		NewObjectDialog d = AppFixture.waitFor(() -> AppFixture.window(NewObjectDialog.class));
		NewProjectPanel panel = AppFixture.find(d, NewProjectPanel.class, null);
		AppFixture.onEdt(() -> {
			panel.setCoordinateReferenceSystem(crs);
			panel.setDirectory(dir.getPath() + File.separator);
			return null;
		});
		// OK is pressed before any name is set, so the Invalid Setup error must appear, with the
		// MissingName text formatted with the browser's project label.
		SwingUtilities.invokeLater(() -> AppFixture.press(d, BrowserI18n.getI18n("Button.OK").getText()));
		JDialog error = dialog("Invalid Setup");
		assertEquals(ProjectI18n.getI18n("NewProject.MissingName").format(Browser.getBrowser().getProjectLabel()),
				AppFixture.find(error, JOptionPane.class, null).getMessage());
		AppFixture.onEdt(() -> {
			// The error is disposed before the name is set, and OK is then pressed a second time.
			error.dispose();
			panel.setSelectedName("River");
			return null;
		});
		SwingUtilities.invokeLater(() -> AppFixture.press(d, BrowserI18n.getI18n("Button.OK").getText()));
		Project p = AppFixture.waitFor(() -> "River".equals(Project.getCurrentProject().getName()) ? Project.getCurrentProject() : null);
		// Each of the three files lies in a folder named after the project, for example
		// River/River.prj.
		for (String ext : new String[] {".prj", ".projection", ".log"})
		{
			assertTrue(ext, new File(dir, "River/River" + ext).exists());
		}
		// The new project must also have a node in the project tree.
		assertNotNull(AppFixture.onEdt(() -> frame.getProjectTree().getProjectNode(p)));
	}

	/** A name ending in the extension's letters still gets the extension: "Lowprj" is saved as Lowprj.prj. */
	@Test
	public void aNameEndingInTheExtensionLettersStillGetsTheExtension() throws Exception
	{
		Project p = project("Lowprj");
		assertEquals("Lowprj.prj", p.getProjectFile().getName());
	}

	/** Project Properties changes the description; closing asks to save; Reopen brings it back. */
	@Test
	public void propertiesAreSavedOnCloseAndComeBackOnReopen() throws Exception
	{
		Project p = project("Lake");
		SwingUtilities.invokeLater(() -> frame.projectPropertiesAction());
		ProjectPropertiesDialog pd = AppFixture.waitFor(() -> AppFixture.window(ProjectPropertiesDialog.class));
		AppFixture.onEdt(() -> {
			RmaUndoDescriptionField field = AppFixture.find(pd, RmaUndoDescriptionField.class, null);
			field.selectAll();
			field.replaceSelection("changed");
			// OK puts the new description into the project and marks it modified, which the next
			// line checks.
			AppFixture.press(pd, "OK");
			return null;
		});
		assertTrue(p.isModified());
		SwingUtilities.invokeLater(() -> frame.closeProjectAction());
		// The save question appears only because the project is modified; its dialog title is the
		// SaveChangesMessage text.
		JDialog ask = dialog(BrowserI18n.getI18n("Browser.SaveChangesMessage").getText());
		SwingUtilities.invokeLater(() -> AppFixture.press(ask, "Yes"));
		// p is returned only as a non-null signal that no project is current any more.
		AppFixture.waitFor(() -> Project.getCurrentProject().isNoProject() ? p : null);
		assertTrue(read(p.getProjectFile()).contains("ProjectDescription=changed"));
		// The first Reopen entry is the project just closed.
		JMenuItem recent = (JMenuItem) frame.getReopenMenu().getMenuComponent(0);
		SwingUtilities.invokeLater(() -> recent.doClick());
		Project again = AppFixture.waitFor(() -> Project.getCurrentProject().isNoProject() ? null : Project.getCurrentProject());
		assertEquals("changed", again.getDescription());
	}

	/** Cancelling the Save Project chooser of a project with no file saves nothing. */
	@Test
	public void cancelledSaveDialogSavesNothing() throws Exception
	{
		Project p = project("Pool");
		// The private project file is cleared by reflection, so saving has no file to write to and
		// must show the Save Project chooser.
		Field file = Project.class.getDeclaredField("_projectFile");
		file.setAccessible(true);
		Object kept = file.get(p);
		file.set(p, null);
		AtomicReference<Boolean> saved = new AtomicReference<Boolean>();
		// The result is kept in an AtomicReference because the action runs later on the event
		// thread; it stays null until saveProjectAction returns.
		SwingUtilities.invokeLater(() -> saved.set(frame.saveProjectAction()));
		JDialog chooser = dialog(BrowserI18n.getI18n("BrowserFrame.SaveProjectDialog").getText());
		SwingUtilities.invokeLater(() -> AppFixture.find(chooser, JFileChooser.class, null).cancelSelection());
		// waitFor returns once the Boolean is set; false means nothing was saved.
		assertFalse(AppFixture.waitFor(saved::get));
		// The file is put back so later steps on this project see its real file again.
		file.set(p, kept);
	}

	/** Save Project As copies the folder and opens the copy, and the message names it. */
	@Test
	public void saveAsCopiesTheFolderAndOpensTheCopy() throws Exception
	{
		Project p = project("Bay");
		// An extra file shows that the whole folder is copied, not only the project's own files.
		Files.write(new File(p.getProjectDirectory(), "data.txt").toPath(), "x".getBytes());
		File dir = Files.createTempDirectory("copy").toFile();
		SwingUtilities.invokeLater(() -> frame.saveProjectAsAction());
		NewObjectDialog d = AppFixture.waitFor(() -> AppFixture.window(NewObjectDialog.class));
		AppFixture.onEdt(() -> {
			NewProjectPanel panel = AppFixture.find(d, NewProjectPanel.class, null);
			panel.setSelectedName("Cove");
			panel.setDirectory(dir.getPath() + File.separator);
			panel.setCoordinateReferenceSystem(crs);
			AppFixture.press(d, BrowserI18n.getI18n("Button.OK").getText());
			return null;
		});
		// Waits until the current project is a different one named Cove and data.txt is in the new
		// folder.
		Project copy = AppFixture.waitFor(() -> "Cove".equals(Project.getCurrentProject().getName()) && Project.getCurrentProject() != p
				&& new File(dir, "Cove/data.txt").exists() ? Project.getCurrentProject() : null);
		assertEquals(new File(dir, "Cove/Cove.prj").getAbsolutePath(), copy.getProjectFile().getAbsolutePath());
		// The copied project file is renamed, so no Bay.prj is left in the copy.
		assertFalse(new File(dir, "Cove/Bay.prj").exists());
		// The projection file holds the coordinate system as WKT; trim drops any trailing line
		// break.
		assertEquals(crs.toWKT(), read(new File(dir, "Cove/Cove.projection")).trim());
		assertEquals(crs.toWKT(), copy.getCoordinateReferenceSystem().toWKT());
		assertTrue(AppFixture.text(frame.getMessagesView()).contains(BrowserI18n.getI18n("Project.SavedAs").format("Bay", "Cove")));
	}

	/** Project > Archive Project writes the project folder into the zip file the user names. */
	@Test
	public void archiveWritesTheFolderIntoAZip() throws Exception
	{
		Project p = project("Marsh");
		// The name is given without .zip; the written file is expected with .zip added.
		File zip = new File(Files.createTempDirectory("zip").toFile(), "marsh");
		SwingUtilities.invokeLater(() -> frame.archiveProject());
		JFileChooser chooser = AppFixture.waitFor(() -> {
			JDialog d = AppFixture.window(JDialog.class);
			return d == null ? null : AppFixture.find(d, JFileChooser.class, null);
		});
		AppFixture.onEdt(() -> {
			chooser.setSelectedFile(zip);
			chooser.approveSelection();
			return null;
		});
		File written = new File(zip.getPath() + ".zip");
		// Waits for the zip to exist, for p to still be current, and for the messages view to name
		// the zip's path.
		AppFixture.waitFor(() -> written.exists() && Project.getCurrentProject() == p && AppFixture.text(frame.getMessagesView()).contains(written.getPath()) ? p : null);
		try (ZipFile z = new ZipFile(written))
		{
			// Entries are stored under the project folder's name, so the project file is
			// Marsh/Marsh.prj.
			assertNotNull(z.getEntry("Marsh/Marsh.prj"));
		}
	}

	/** Project > Map Properties changes the extents, and Save Project writes them. */
	@Test
	public void mapPropertiesExtentsAreSaved() throws Exception
	{
		Project p = project("Fen");
		SwingUtilities.invokeLater(() -> frame.mapPropertiesAction());
		MapPropertiesDialog md = AppFixture.waitFor(() -> AppFixture.window(MapPropertiesDialog.class));
		AppFixture.onEdt(() -> {
			// The first decimal field found is taken as the west edge, which the assertion on w
			// below checks.
			RmaJDecimalField west = AppFixture.find(md, RmaJDecimalField.class, null);
			west.selectAll();
			west.replaceSelection("-5000");
			AppFixture.press(md, "OK");
			return null;
		});
		assertEquals(-5000., p.getExtents().w, 0.);
		// saveProjectAction returns true once it has written the project file.
		assertTrue(AppFixture.onEdt(() -> frame.saveProjectAction()));
		assertTrue(read(p.getProjectFile()).contains("Extents=-5000.0"));
	}

	/** Map Properties, closed with OK, keeps the fractional part of the project's extents. */
	@Test
	public void mapPropertiesKeepFractionalExtents() throws Exception
	{
		Project p = project("Mere");
		// Each extent has a fractional part (.5, .25, .75), so any rounding in the dialog would
		// change a value.
		AppFixture.onEdt(() -> p.setExtents(new WorldRect(-1000.5, 1000.25, 1000.75, -1000.5)));
		SwingUtilities.invokeLater(() -> frame.mapPropertiesAction());
		MapPropertiesDialog md = AppFixture.waitFor(() -> AppFixture.window(MapPropertiesDialog.class));
		AppFixture.onEdt(() -> {
			// OK is pressed with no edits, so the extents must come back exactly as set.
			AppFixture.press(md, "OK");
			return null;
		});
		assertEquals(-1000.5, p.getExtents().w, 0.);
		assertEquals(1000.25, p.getExtents().n, 0.);
		assertEquals(1000.75, p.getExtents().e, 0.);
	}
}
