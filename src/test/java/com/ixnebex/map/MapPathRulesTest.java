/*
 * Checks that a MapList stores map paths relative to its project's folder, both as a jdom element
 * and as text, and turns them back into absolute paths when read. A one-point shapefile is first
 * written under maps in a temp folder, so the map exists on disk when it is added to the project.
 * Each read-back list must then find the map by its absolute identifier.
 */
package com.ixnebex.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.Project;

import hec.io.Identifier;
import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.MapIdentifier;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePoint;
import hec.map.aishape.AiShapeWriter;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/** A map list keeps absolute map paths, writes them relative to the project and reads them back absolute. */
public class MapPathRulesTest
{
	@Test
	public void pathsAreSavedRelativeAndReadBackAbsolute() throws Exception
	{
		File dir = Files.createTempDirectory("j11list").toFile();
		File shp = new File(dir, "maps/roads.shp");
		shp.getParentFile().mkdirs();
		AiShapeWriter w = new AiShapeWriter();
		w.setIdentifier(new Identifier(shp.getPath()));
		w.setShapeType(AiShapeObject.POINT);
		List<AiShapeFieldDescriptor> fields = new ArrayList<AiShapeFieldDescriptor>();
		fields.add(new AiShapeFieldDescriptor("NAME", 'C', 4, 0));
		w.init(fields);
		// One point at 1,2, with a single four-character NAME field.
		w.appendShape(new AiShapePoint(1, new WorldPt(1, 2)), new Attribute(1, new Field[] {new Field("a", fields.get(0), 1)}));
		w.closeFiles();
		// The project file p.prj sits in dir, so relative paths start from dir.
		Project project = new Project(null, FileManagerImpl.getFileManager().getFile(new File(dir, "p.prj").getPath()));
		MapIdentifier id = new MapIdentifier(shp.getAbsolutePath());
		assertTrue(project.addMap(id));
		MapList list = new MapList();
		list.setProject(project);
		list.addMap(project.findMap(id));

		Element elem = new Element("MapList");
		list.saveData(elem);
		// The first child element's MAP_PATH attribute holds the path relative to dir.
		assertEquals("maps/roads.shp", ((Element) elem.getChildren().get(0)).getAttributeValue(MapList.MAP_PATH));
		MapList fromElement = new MapList();
		fromElement.setProject(project);
		fromElement.readData(elem);
		assertEquals(1, fromElement.getMapsList().size());
		// Removing by the absolute identifier succeeds only if the path read back was made
		// absolute again.
		assertTrue(fromElement.removeMap(id));

		StringWriter text = new StringWriter();
		BufferedWriter writer = new BufferedWriter(text);
		// The text form writes MAP_PATH followed by the relative path.
		list.saveData(writer);
		writer.flush();
		assertTrue(text.toString().contains(MapList.MAP_PATH + "=maps/roads.shp"));
		MapList fromText = new MapList();
		fromText.setProject(project);
		fromText.readData(new BufferedReader(new StringReader(text.toString())));
		assertEquals(shp.getAbsolutePath(), fromText.getMapsPathList().get(0));
		assertTrue(fromText.removeMap(id));
	}

	@Test
	public void theMapsReadTheDisplaySystemTheBrowserSets()
	{
		// Both classes must hand out the same default object.
		assertSame(DispalyCoordinateSystem.getDefault(), DisplayCoordinateReferenceSystem.getDefault());
	}
}
