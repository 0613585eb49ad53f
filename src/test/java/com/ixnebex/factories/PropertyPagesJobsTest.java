/*
 * Runs the plain Browser, creates a project in a temp folder and registers four options page
 * factories, one of which, the library page, is also registered as a project properties page. It
 * then sets values on the pages through the Options dialog, confirms with OK and checks them in
 * the frame's preferences, where each page stores under its own node. A second opening of Options
 * must show the stored values again. Last, the library folder is chosen in Project Properties
 * through its chooser, and that value must replace the one set in Options.
 */
package com.ixnebex.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.NewBrowserProjectFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.swing.RmaFileChooserField;
import com.ixnebex.ui.AnimationOptionsPanel;
import com.ixnebex.ui.DebugPanel;
import com.ixnebex.ui.FileInfoPage;
import com.ixnebex.ui.OptionsDialog;
import com.ixnebex.ui.ProjectLibraryPanel;
import com.ixnebex.ui.ProjectPropertiesDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rma.swing.RmaJIntegerField;

/** The pages that an application registers in addOptionsPageFactories show and store their values. */
public class PropertyPagesJobsTest
{
	@Test
	public void registeredOptionPagesShowAndStoreTheirValues() throws Exception
	{
		final BrowserFrame frame = AppFixture.start(() -> Browser.main(new String[0]));
		final File dir = Files.createTempDirectory("pages-prj").toFile();
		final File library = new File(dir, "library");
		// Built once and kept in a variable because the same factory object is registered in both
		// lists.
		final ProjectLibraryPageFactory libraryPages = AppFixture.onEdt(() -> new ProjectLibraryPageFactory());
		AppFixture.onEdt(() -> {
			new NewBrowserProjectFactory().createProject("Pages", "", BrowserFrame.ENGLISH_UNITS, null,
					FileManagerImpl.getFileManager().getFile(dir.getPath()));
			OptionsPageFactory.addPropertyPageFactory(new AnimationOptionsPageFactory());
			OptionsPageFactory.addPropertyPageFactory(new DebugPageFactory());
			OptionsPageFactory.addPropertyPageFactory(new FileInfoPageFactory());
			OptionsPageFactory.addPropertyPageFactory(libraryPages);
			ProjectPropertiesPageFactory.addPropertyPageFactory(libraryPages);
			return null;
		});
		// Posted so the test thread stays free to find the dialog; the class passed picks the page
		// shown first, which is then asserted to be showing.
		SwingUtilities.invokeLater(() -> frame.optionsAction(AnimationOptionsPanel.class));
		final OptionsDialog dialog = AppFixture.waitFor(() -> AppFixture.window(OptionsDialog.class));
		AppFixture.onEdt(() -> {
			AnimationOptionsPanel anim = AppFixture.find(dialog, AnimationOptionsPanel.class, null);
			assertTrue(anim.isShowing());
			// Each field is looked up inside its own page's panel, so a field of the same type on
			// another page is not picked.
			AppFixture.find(anim, JCheckBox.class, "Save Each Frame as JPEG").setSelected(true);
			AppFixture.find(anim, RmaFileChooserField.class, null).setText(dir.getPath());
			AppFixture.find(anim, RmaJIntegerField.class, null).setValue(3);
			AppFixture.find(AppFixture.find(dialog, DebugPanel.class, null), RmaJIntegerField.class, null).setValue(5);
			AppFixture.find(AppFixture.find(dialog, ProjectLibraryPanel.class, null), RmaFileChooserField.class, null)
					.setText(library.getPath());
			// The file info page's table must have at least one row.
			assertTrue(AppFixture.find(AppFixture.find(dialog, FileInfoPage.class, null), JTable.class, null)
					.getRowCount() > 0);
			return null;
		});
		SwingUtilities.invokeLater(() -> AppFixture.press(dialog, "OK"));
		// the library folder does not exist yet: the page offers to create it
		AppFixture.waitFor(() -> library.isDirectory() ? Boolean.TRUE : pressYes());
		AppFixture.waitFor(() -> dialog.isShowing() ? null : true);

		// The Animation node holds the check box as SaveFrameAsJPEG, the folder as
		// StorageDirectory and the digit count as the string 3.
		Preferences animation = frame.getPreferences().getNode("Animation");
		assertTrue(animation.getBoolean("SaveFrameAsJPEG", false));
		assertEquals(dir.getPath(), animation.get("StorageDirectory", null));
		assertEquals("3", animation.get("MinIntegerDigits", null));
		assertEquals(5, frame.getPreferences().getNode("Debug").getInt("DssDebug", 0));
		// The library folder is stored as an absolute path.
		assertEquals(library.getAbsolutePath(), frame.getPreferences().getNode("library").get("folder", null));

		// opened again, the pages show the stored values
		SwingUtilities.invokeLater(() -> frame.optionsAction(DebugPanel.class));
		final OptionsDialog again = AppFixture.waitFor(() -> AppFixture.window(OptionsDialog.class));
		AppFixture.onEdt(() -> {
			assertEquals(5, AppFixture.find(AppFixture.find(again, DebugPanel.class, null), RmaJIntegerField.class, null)
					.getValue());
			assertEquals(3, AppFixture.find(AppFixture.find(again, AnimationOptionsPanel.class, null),
					RmaJIntegerField.class, null).getValue());
			AppFixture.press(again, "Cancel");
			return null;
		});

		// Project Properties: a folder chosen with the library field's chooser, and nothing else, is saved
		AppFixture.waitFor(() -> frame.getTopWindow() == frame ? true : null);
		// Opened only after the frame is the top window again, so the cancelled Options dialog is
		// out of the way.
		SwingUtilities.invokeLater(() -> frame.projectPropertiesAction());
		final ProjectPropertiesDialog properties = AppFixture.waitFor(() -> AppFixture.window(ProjectPropertiesDialog.class));
		final RmaFileChooserField field = AppFixture.onEdt(() -> AppFixture.find(
				AppFixture.find(properties, ProjectLibraryPanel.class, null), RmaFileChooserField.class, null));
		// Posted so that AppFixture.approve can choose dir in the chooser the field opens.
		SwingUtilities.invokeLater(field::displayFileChooserDialog);
		AppFixture.approve(dir);
		// Waits until the chosen path has reached the field's text before pressing OK.
		AppFixture.waitFor(() -> dir.getPath().equals(field.getText()) ? true : null);
		AppFixture.onEdt(() -> {
			AppFixture.press(properties, "OK");
			return null;
		});
		// The folder picked in Project Properties replaces the library folder set earlier through
		// Options.
		assertEquals(dir.getAbsolutePath(), frame.getPreferences().getNode("library").get("folder", null));
	}

	/**
	 * Presses Yes on each showing dialog that has a Yes button, on the event thread; it returns
	 * null every time, so the caller's wait keeps polling.
	 */
	private static Boolean pressYes() throws Exception
	{
		return AppFixture.onEdt(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
			{
				if (w.isShowing() && w instanceof javax.swing.JDialog
						&& AppFixture.find((javax.swing.JDialog) w, javax.swing.JButton.class, "Yes") != null)
					AppFixture.press((javax.swing.JDialog) w, "Yes");
			}
			return null;
		});
	}
}
