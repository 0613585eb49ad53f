package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ixnebex.AppFixture;
import com.ixnebex.animation.map.AbstractDisplayProperties;
import com.ixnebex.animation.map.DisplayPropertiesGlyph;
import com.ixnebex.animation.map.DisplayPropertiesList;
import com.ixnebex.animation.map.ValueDisplayProperties;
import com.ixnebex.editors.DisplayPropEditor;
import com.ixnebex.io.FileManagerImpl;

import hec.map.MapGlyph;
import hec.map.MapScale;

import java.awt.Graphics;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** An application's glyph chooses, edits, saves and reloads its display properties. */
public class DisplayPropertiesJobsTest
{
	static class Depths extends DisplayPropertiesList
	{
		Depths()
		{
			super("JobDepths");
		}

		void add(AbstractDisplayProperties props)
		{
			addProperty(props);
		}
	}

	public static class DepthGlyph extends MapGlyph implements DisplayPropertiesGlyph
	{
		final Depths list = new Depths();
		AbstractDisplayProperties current;

		public void draw(Graphics g, MapScale scl)
		{
		}

		public DisplayPropertiesList getDisplayProperties()
		{
			return list;
		}

		public void setCurrentDisplayProperties(AbstractDisplayProperties props)
		{
			current = props;
		}

		public AbstractDisplayProperties getCurrentDisplayProperties()
		{
			return current;
		}
	}

	@Test
	public void glyphPropertiesAreChosenEditedSavedAndReloaded() throws Exception
	{
		final BrowserFrame frame = AppFixture.start(() -> Browser.main(new String[0]));
		final File dir = Files.createTempDirectory("props-prj").toFile();
		final DepthGlyph glyph = AppFixture.onEdt(() -> {
			new NewBrowserProjectFactory().createProject("Props", "", BrowserFrame.ENGLISH_UNITS, null,
					FileManagerImpl.getFileManager().getFile(dir.getPath()));
			if (frame.getMapSchematicList().isEmpty())
				frame.newMapWindowAction();
			MapSchematic map = frame.getMapSchematicList().get(0);
			map.setSelected(true);
			DepthGlyph g = new DepthGlyph();
			ValueDisplayProperties depth = new ValueDisplayProperties("Depth");
			depth.setDisplayName("Depth");
			depth.setMin(2.5);
			depth.setMax(40);
			g.list.add(depth);
			map.getMapPanel().setGlyphList(Arrays.asList(g));
			return g;
		});
		SwingUtilities.invokeLater(() -> new DisplayPropertiesDialogAction(DepthGlyph.class).actionPerformed(null));
		final DisplayPropChooser chooser = AppFixture.waitFor(() -> AppFixture.window(DisplayPropChooser.class));
		AppFixture.onEdt(() -> {
			AppFixture.find(chooser, JList.class, null).setSelectedIndex(1);
			AppFixture.press(chooser, "Apply");
			return null;
		});
		assertSame(glyph.list.getDisplayList().get(0), glyph.getCurrentDisplayProperties());

		// the editor's OK saves the list, and a new list of that name reads it back
		SwingUtilities.invokeLater(() -> AppFixture.press(chooser, "Edit..."));
		final DisplayPropEditor editor = AppFixture.waitFor(() -> AppFixture.window(DisplayPropEditor.class));
		AppFixture.onEdt(() -> {
			AppFixture.press(editor, "OK");
			AppFixture.press(chooser, "OK");
			return null;
		});
		ValueDisplayProperties loaded = (ValueDisplayProperties) new Depths().getDisplayList().get(0);
		assertEquals("Depth", loaded.getName());
		assertEquals(2.5, loaded.getColorContour().getMinValue(), 0);
		assertEquals(40, loaded.getColorContour().getMaxValue(), 0);
	}
}
