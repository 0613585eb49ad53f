/*
 * Writes small project files by hand in temp folders, loads them through Project and checks the
 * rules that opening and saving follow. These cover ManagerRef and Manager blocks, relative paths
 * and GmtOffset kept on save, and a single entry per manager. They also cover read-only managers
 * whose file fails to parse, child projects, map paths, and reloading when the file changes on
 * disk. load builds a Project for a file and calls loadProjectFile, and write makes parent folders
 * and writes UTF-8 text.
 */
package com.ixnebex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The project file rules that opening, saving and reopening a project rest on. */
public class ProjectFileJobsTest
{
	static Project load(File file) throws Exception
	{
		Project p = new Project(null, FileManagerImpl.getFileManager().getFile(file.getPath()));
		p.loadProjectFile();
		return p;
	}

	static File write(File file, String text) throws Exception
	{
		// Parents are made so nested paths such as data/a.lbl or kid/kid.prj can be written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** A ManagerRef block ends at its own end marker, paths are relative, GmtOffset is saved. */
	@Test
	public void blocksRelativePathsAndGmtOffsetSurviveSaveAndReload() throws Exception
	{
		File dir = Files.createTempDirectory("prj").toFile();
		// An empty file that both blocks point at; only its path matters here.
		write(new File(dir, "data/a.lbl"), "");
		// The ManagerRef block carries a basepath key and ends with ManagerRefEnd, and the Manager
		// block after it must still load as a second proxy.
		File prj = write(new File(dir, "p.prj"), "ProjectName=P\nGmtOffset=-5\n"
				+ "ManagerRefBegin\nName=Ref\nFile=data/a.lbl\nClass=" + GeoLabelManager.class.getName()
				+ "\nbasepath=/elsewhere\nManagerRefEnd\n"
				+ "ManagerBegin\nName=Own\nFile=data/a.lbl\nClass=" + GeoLabelManager.class.getName() + "\nManagerEnd\n");
		Project p = load(prj);
		assertEquals(2, p.getManagerProxyList().size());
		// Proxies follow the file's order: the reference first, then Own.
		assertTrue(p.getManagerProxyList().get(0) instanceof ManagerProxyReference);
		assertEquals("Own", p.getManagerProxyList().get(1).getName());
		// File=data/a.lbl is resolved against the project's folder.
		assertEquals(new File(dir, "data/a.lbl").getAbsolutePath(), p.getManagerProxyList().get(1).getFile().getAbsolutePath());
		assertTrue(p.saveProject());
		String text = new String(Files.readAllBytes(prj.toPath()), StandardCharsets.UTF_8);
		// Saving writes the path relative again and keeps GmtOffset.
		assertTrue(text, text.contains("File=data/a.lbl") && text.contains("GmtOffset=-5"));
		Project again = load(prj);
		assertEquals(-5, again.getGmtOffset());
		assertEquals(2, again.getManagerProxyList().size());
	}

	/** Adding a manager whose proxy the project already has keeps one entry in the file. */
	@Test
	public void addingAKnownManagerKeepsOneEntry() throws Exception
	{
		File dir = Files.createTempDirectory("prj").toFile();
		File prj = write(new File(dir, "p.prj"), "ProjectName=P\n");
		Project p = load(prj);
		Manager m = p.createManager(GeoLabelManager.class.getName(), "Labels", "");
		m.setFile(FileManagerImpl.getFileManager().getFile(new File(dir, "labels.xml").getPath()));
		p.addManager(m);
		// A second add of the same manager object must not add a proxy.
		p.addManager(m);
		assertEquals(1, p.getManagerProxyList().size());
		p.saveProject();
		String text = new String(Files.readAllBytes(prj.toPath()), StandardCharsets.UTF_8);
		// The first and last index being equal means ManagerBegin occurs exactly once.
		assertEquals(text.indexOf("ManagerBegin"), text.lastIndexOf("ManagerBegin"));
	}

	/** A manager whose file can't be read is loaded read-only, and the project still opens. */
	@Test
	public void managerThatFailsToLoadIsReadOnly() throws Exception
	{
		File dir = Files.createTempDirectory("prj").toFile();
		// An unterminated tag, so this manager's file fails to parse.
		write(new File(dir, "bad.xml"), "<not xml");
		Project p = load(write(new File(dir, "p.prj"), "ProjectName=P\nManagerBegin\nName=Bad\nFile=bad.xml\nClass="
				+ GeoLabelManager.class.getName() + "\nManagerEnd\n"));
		// Loading through the proxy still returns a manager, marked read-only.
		assertTrue(p.getManagerProxyList().get(0).loadManager().isReadOnly());
	}

	/** A ChildProject block makes the child through ProjectFactory and loads its file, which the parent's save keeps. */
	@Test
	public void childProjectIsMadeLoadedAndKept() throws Exception
	{
		File dir = Files.createTempDirectory("prj").toFile();
		// The description inner exists only in the child's file, so reading it back shows that
		// file was loaded.
		File kid = write(new File(dir, "kid/kid.prj"), "ProjectName=Kid\nProjectDescription=inner\n");
		Project p = load(write(new File(dir, "p.prj"), "ProjectName=P\nChildProjectBegin\nName=Kid\nFile=kid/kid.prj\nClass="
				+ Project.class.getName() + "\nChildProjectEnd\n"));
		assertEquals(1, p.getChildProjects().size());
		assertEquals(kid.getAbsolutePath(), p.getChildProjects().get(0).getProjectFile().getAbsolutePath());
		assertEquals("inner", p.getChildProjects().get(0).getDescription());
		assertTrue(p.saveProject());
		// Loading the child alone after the parent's save still gives inner.
		assertEquals("inner", load(kid).getDescription());
	}

	/** A relative map path whose folder name merely contains "maps" is read back as written. */
	@Test
	public void mapInAFolderNamedLikeMapsIsFound() throws Exception
	{
		File dir = Files.createTempDirectory("prj").toFile();
		File shp = new File(dir, "roadmaps/roads.shp");
		shp.getParentFile().mkdirs();
		hec.map.aishape.AiShapeWriter w = new hec.map.aishape.AiShapeWriter();
		w.setIdentifier(new hec.io.Identifier(shp.getPath()));
		w.setShapeType(hec.map.aishape.AiShapeObject.POINT);
		// A shapefile with no fields and one point.
		w.init(new java.util.ArrayList<hec.map.aishape.AiShapeFieldDescriptor>());
		w.appendShape(new hec.map.aishape.AiShapePoint(1, new hec.map.WorldPt(1, 2)), new hec.map.aishape.Attribute(1, new hec.map.aishape.Field[0]));
		w.closeFiles();
		Project p = load(write(new File(dir, "p.prj"), "ProjectName=P\nMapBegin\nName=roads\nPath=roadmaps/roads.shp\nMapEnd\n"));
		assertEquals(1, p.getMaps().size());
		// Canonical paths compare equal despite forms such as .. steps or symbolic links.
		assertEquals(shp.getCanonicalPath(), new File(p.getMaps().get(0).getMapIdentifier().getPath()).getCanonicalPath());
	}

	/** The project watches its own file: a change on disk reloads it. */
	@Test
	public void changeOnDiskReloadsTheProject() throws Exception
	{
		File dir = Files.createTempDirectory("prj").toFile();
		File prj = write(new File(dir, "p.prj"), "ProjectName=Before\n");
		final Project p = load(prj);
		write(prj, "ProjectName=After\n");
		// The modification time is pushed two seconds ahead, so the change counts as newer even
		// where file times are coarse.
		prj.setLastModified(prj.lastModified() + 2000);
		// Waits until the name on the loaded project is After; nothing here calls load again.
		AppFixture.waitFor(() -> "After".equals(p.getName()) ? p : null);
	}
}
