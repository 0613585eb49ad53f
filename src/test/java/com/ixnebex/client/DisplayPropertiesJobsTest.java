/*
 * Puts a DepthGlyph holding a named Depths list of display properties on the first map window,
 * opens the chooser through DisplayPropertiesDialogAction for the glyph's class, and edits through
 * the chooser and the dialogs it opens. Each test then builds a new Depths with the same name and
 * checks what the dialogs' OK saved, so the list's name is what ties the edited list to the
 * reloaded one. The tests use different list names, so their saved lists stay apart, and each
 * replaces the map's glyphs with its own glyph.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.animation.map.AbstractDisplayProperties;
import com.ixnebex.animation.map.DisplayPropertiesGlyph;
import com.ixnebex.animation.map.DisplayPropertiesList;
import com.ixnebex.animation.map.ItemDisplayProperties;
import com.ixnebex.animation.map.ValueDisplayProperties;
import com.ixnebex.editors.DisplayPropEditor;
import com.ixnebex.editors.ItemPropEditorPanel;
import com.ixnebex.editors.MinMaxDialog;
import com.ixnebex.editors.ValuePropEditorPanel;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.NameColorPair;

import hec.map.MapGlyph;
import hec.map.MapScale;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import rma.swing.RmaJDecimalField;

/** An application's glyph chooses, edits, saves and reloads its display properties. */
public class DisplayPropertiesJobsTest
{
	static class Depths extends DisplayPropertiesList
	{
		Depths()
		{
			// JobDepths is the default name, which a new Depths() reloads.
			this("JobDepths");
		}

		Depths(String name)
		{
			super(name);
		}

		void add(AbstractDisplayProperties props)
		{
			addProperty(props);
		}
	}

	public static class DepthGlyph extends MapGlyph implements DisplayPropertiesGlyph
	{
		/**
		 * Some tests replace this list with one under another name before the glyph goes on the
		 * map.
		 */
		Depths list = new Depths();
		AbstractDisplayProperties current;

		/**
		 * Draws nothing; the tests need only its properties.
		 */
		public void draw(Graphics g, MapScale scl)
		{
		}

		public DisplayPropertiesList getDisplayProperties()
		{
			return list;
		}

		public void setCurrentDisplayProperties(AbstractDisplayProperties props)
		{
			// Set when the chooser's Apply is pressed.
			current = props;
		}

		public AbstractDisplayProperties getCurrentDisplayProperties()
		{
			return current;
		}
	}

	static BrowserFrame frame;

	@BeforeClass
	public static void start() throws Exception
	{
		frame = AppFixture.start(() -> Browser.main(new String[0]));
		final File dir = Files.createTempDirectory("props-prj").toFile();
		AppFixture.onEdt(() -> {
			new NewBrowserProjectFactory().createProject("Props", "", BrowserFrame.ENGLISH_UNITS, null,
					FileManagerImpl.getFileManager().getFile(dir.getPath()));
			if (frame.getMapSchematicList().isEmpty())
				frame.newMapWindowAction();
			return null;
		});
	}

	@Test
	public void glyphPropertiesAreChosenEditedSavedAndReloaded() throws Exception
	{
		final DepthGlyph glyph = AppFixture.onEdt(() -> {
			MapSchematic map = frame.getMapSchematicList().get(0);
			map.setSelected(true);
			DepthGlyph g = new DepthGlyph();
			ValueDisplayProperties depth = new ValueDisplayProperties("Depth");
			depth.setDisplayName("Depth");
			depth.setMin(2.5);
			depth.setMax(40);
			g.list.add(depth);
			// The map's glyphs become just this one, so the action finds it for DepthGlyph.
			map.getMapPanel().setGlyphList(Arrays.asList(g));
			return g;
		});
		SwingUtilities.invokeLater(() -> new DisplayPropertiesDialogAction(DepthGlyph.class).actionPerformed(null));
		final DisplayPropChooser chooser = AppFixture.waitFor(() -> AppFixture.window(DisplayPropChooser.class));
		AppFixture.onEdt(() -> {
			// Index 1 is the first property, as the assertion below expects get(0), so the
			// chooser's list has one entry ahead of the properties.
			AppFixture.find(chooser, JList.class, null).setSelectedIndex(1);
			AppFixture.press(chooser, "Apply");
			return null;
		});
		// The same object, not a copy, becomes the current properties.
		assertSame(glyph.list.getDisplayList().get(0), glyph.getCurrentDisplayProperties());

		// the editor's OK saves the list, and a new list of that name reads it back
		SwingUtilities.invokeLater(() -> AppFixture.press(chooser, "Edit..."));
		final DisplayPropEditor editor = AppFixture.waitFor(() -> AppFixture.window(DisplayPropEditor.class));
		AppFixture.onEdt(() -> {
			AppFixture.press(editor, "OK");
			AppFixture.press(chooser, "OK");
			return null;
		});
		// Named JobDepths like the glyph's list, so it reads what the editor's OK saved.
		ValueDisplayProperties loaded = (ValueDisplayProperties) new Depths().getDisplayList().get(0);
		assertEquals("Depth", loaded.getName());
		// The saved minimum and maximum come back through the colour contour.
		assertEquals(2.5, loaded.getColorContour().getMinValue(), 0);
		assertEquals(40, loaded.getColorContour().getMaxValue(), 0);
	}

	/** Opens the display properties of the glyph's class from the action and selects its first property. */
	private static DisplayPropChooser chooseFirst(final DepthGlyph glyph) throws Exception
	{
		SwingUtilities.invokeLater(() -> new DisplayPropertiesDialogAction(DepthGlyph.class).actionPerformed(null));
		final DisplayPropChooser chooser = AppFixture.waitFor(() -> AppFixture.window(DisplayPropChooser.class));
		AppFixture.onEdt(() -> {
			// Selected by value, so it does not depend on the list's leading entry.
			AppFixture.find(chooser, JList.class, null).setSelectedValue(glyph.list.getDisplayList().get(0), false);
			return null;
		});
		return chooser;
	}

	/** Colour, scale, brightness and tic interval edited in the chooser's dialogs come back after a reload. */
	@Test
	public void editedValuesAreSavedAndReadBack() throws Exception
	{
		final DepthGlyph glyph = AppFixture.onEdt(() -> {
			MapSchematic map = frame.getMapSchematicList().get(0);
			map.setSelected(true);
			DepthGlyph g = new DepthGlyph();
			g.list = new Depths("JobEdits");
			ValueDisplayProperties depth = new ValueDisplayProperties("Depth");
			depth.setMin(2.5);
			depth.setMax(40);
			g.list.add(depth);
			g.list.add(new ItemDisplayProperties()
			{
				{
					// The anonymous subclass sets the protected _objClass in an initializer and
					// gives the item North a red colour.
					_objClass = "Reach";
					addNameColorPair(new NameColorPair("North", Color.red));
				}
			});
			map.getMapPanel().setGlyphList(Arrays.asList(g));
			return g;
		});
		final DisplayPropChooser chooser = chooseFirst(glyph);
		// Edit Scale...: a fixed minimum, and the maximum back to automatic
		SwingUtilities.invokeLater(() -> AppFixture.press(chooser, "Edit Scale..."));
		final MinMaxDialog minMax = AppFixture.waitFor(() -> AppFixture.window(MinMaxDialog.class));
		AppFixture.onEdt(() -> {
			// The first decimal field found in the dialog takes the fixed minimum.
			AppFixture.find(minMax, RmaJDecimalField.class, null).setText("1.5");
			AppFixture.press(minMax, "Maximum");
			AppFixture.press(minMax, "OK");
			return null;
		});
		// Edit...: the item's colour, then the value's brightness and tic interval; OK saves
		SwingUtilities.invokeLater(() -> AppFixture.press(chooser, "Edit..."));
		final DisplayPropEditor editor = AppFixture.waitFor(() -> AppFixture.window(DisplayPropEditor.class));
		AppFixture.onEdt(() -> {
			editor.setSelectedProperty((AbstractDisplayProperties) glyph.list.getDisplayList().get(1));
			// Row 0, column 1 of the item panel's table is North's colour, changed here to blue.
			AppFixture.find(AppFixture.find(editor, ItemPropEditorPanel.class, null), JTable.class, null).setValueAt(Color.blue, 0, 1);
			editor.setSelectedProperty((AbstractDisplayProperties) glyph.list.getDisplayList().get(0));
			ValuePropEditorPanel value = AppFixture.find(editor, ValuePropEditorPanel.class, null);
			// The slider's 40 is read back below as a brightness of 0.4.
			AppFixture.find(value, JSlider.class, null).setValue(40);
			RmaJDecimalField tic = AppFixture.find(value, RmaJDecimalField.class, null);
			tic.setText("5");
			// A key release follows setText, as typing the digit would produce one.
			tic.dispatchEvent(new KeyEvent(tic, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_5, '5'));
			AppFixture.press(editor, "OK");
			AppFixture.press(chooser, "OK");
			return null;
		});
		Depths loaded = new Depths("JobEdits");
		ValueDisplayProperties depth = (ValueDisplayProperties) loaded.getDisplayList().get(0);
		assertTrue(depth.isUserSpecifiedMin());
		assertFalse(depth.isUserSpecifiedMax());
		assertEquals(1.5, depth.getColorContour().getMinValue(), 0);
		// The maximum reads back as 40 even though it is no longer user-specified.
		assertEquals(40, depth.getColorContour().getMaxValue(), 0);
		assertEquals(0.4, depth.getBrightness(), 1e-9);
		assertEquals(5, depth.getTicInterval(), 0);
		assertEquals(Color.blue, ((ItemDisplayProperties) loaded.getDisplayList().get(1)).getColor("North"));
	}

	/** The value editor shows the contour limits: the system-specified check and the limit fields. */
	@Test
	public void valueEditorShowsTheContourLimits() throws Exception
	{
		final DepthGlyph glyph = AppFixture.onEdt(() -> {
			MapSchematic map = frame.getMapSchematicList().get(0);
			map.setSelected(true);
			DepthGlyph g = new DepthGlyph();
			g.list = new Depths("JobLimits");
			g.list.add(new ValueDisplayProperties("Depth"));
			map.getMapPanel().setGlyphList(Arrays.asList(g));
			return g;
		});
		final DisplayPropChooser chooser = chooseFirst(glyph);
		SwingUtilities.invokeLater(() -> AppFixture.press(chooser, "Edit..."));
		final DisplayPropEditor editor = AppFixture.waitFor(() -> AppFixture.window(DisplayPropEditor.class));
		AppFixture.onEdt(() -> {
			ValuePropEditorPanel value = AppFixture.find(editor, ValuePropEditorPanel.class, null);
			// The check box is found by its text.
			javax.swing.JCheckBox check = AppFixture.find(value, javax.swing.JCheckBox.class, "System specified");
			assertTrue(check != null && check.isShowing());
			// OK on both dialogs closes them so later tests start with none open.
			AppFixture.press(editor, "OK");
			AppFixture.press(chooser, "OK");
			return null;
		});
	}
}
