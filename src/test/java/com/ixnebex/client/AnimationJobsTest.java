/*
 * Drives the animation sliders end to end in a running Browser: a shared frame with a map window
 * is set up once, then each test opens a slider through an action or a dialog subclass, plays it
 * and checks what its listeners received. Listeners are called off the test thread, so the tests
 * poll with AppFixture.waitFor and touch Swing only through AppFixture.onEdt. Preferences under
 * the "Animation" node are changed before a dialog opens.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.animation.AnimationThread;
import com.ixnebex.animation.FrameAdvanceVetoObject;
import com.ixnebex.animation.action.AbstractDateSliderDialogAction;
import com.ixnebex.animation.dialogs.AbstractDateSliderDialog;
import com.ixnebex.animation.event.DateProgressListener;
import com.ixnebex.animation.model.AbstractAnimationGroup;
import com.ixnebex.animation.model.DatesHolder;
import com.ixnebex.editors.DateSliderDialog;
import com.ixnebex.editors.DelayStepSizeDialog;
import com.ixnebex.editors.ValueSliderDialog;
import com.ixnebex.event.ValueProgressListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.ValuesHolder;

import hec.heclib.util.HecTime;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import rma.swing.RmaJIntegerField;

/**
 * The date and value sliders that an application built on BrowserFrame opens with its own
 * listeners: stepping, delays, pausing and frames saved as JPEG.
 */
public class AnimationJobsTest
{
	/**
	 * Set once by start() and shared by every test, so tests must dispose of the dialogs they
	 * open.
	 */
	static BrowserFrame frame;

	/** What an application hands the date slider: a series with its dates that draws each frame. */
	static class Series implements DateProgressListener, DatesHolder, FrameAdvanceVetoObject
	{
		/**
		 * Synchronized because frames are added by the player while the test thread polls and
		 * reads the list.
		 */
		final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
		final HecTime start, end;
		AnimationThread thread;

		Series(String start, String end)
		{
			this.start = new HecTime(start);
			this.end = new HecTime(end);
		}

		/**
		 * Records the date and reports the frame as finished to the thread the dialog supplied,
		 * which lets playing go on; before setAnimationThread is called nothing is reported.
		 */
		public void dateChanged(HecTime date, int index)
		{
			seen.add(date.dateAndTime(4));
			if (thread != null)
				thread.frameComplete(this);
		}

		public void selectorWindowClosed()
		{
		}

		public HecTime getStartDate()
		{
			return start;
		}

		public HecTime getEndDate()
		{
			return end;
		}

		public int getTimeIncrement()
		{
			return 2;
		}

		public int getIncrementMultiplier()
		{
			return 6;
		}

		public void setAnimationThread(AnimationThread t)
		{
			thread = t;
		}
	}

	/**
	 * Starts the program, creates the "Anim" project in a temp folder and opens a map window if
	 * the project brought none, then waits until the list is filled, since the date slider is
	 * expected to work against a map window.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		frame = AppFixture.start(() -> Browser.main(new String[0]));
		final File dir = Files.createTempDirectory("anim-prj").toFile();
		AppFixture.onEdt(() -> {
			new NewBrowserProjectFactory().createProject("Anim", "", BrowserFrame.ENGLISH_UNITS, null,
					FileManagerImpl.getFileManager().getFile(dir.getPath()));
			if (frame.getMapSchematicList().isEmpty())
				frame.newMapWindowAction();
			return null;
		});
		AppFixture.waitFor(() -> frame.getMapSchematicList().isEmpty() ? null : true);
	}

	/**
	 * Clicks on the event dispatch thread, because pressing a button from the test thread would
	 * race with Swing.
	 */
	private static void press(final java.awt.Container c, final String text) throws Exception
	{
		AppFixture.onEdt(() -> {
			AppFixture.press(c, text);
			return null;
		});
	}

	@Test
	public void dateSliderPlaysTheSeriesDatesAndSavesEachFrame() throws Exception
	{
		File jpegs = Files.createTempDirectory("frames").toFile();
		// Set before the dialog opens so that playing saves each frame as a JPEG file in the temp
		// folder.
		frame.getPreferences().getNode("Animation").putBoolean("SaveFrameAsJPEG", true);
		frame.getPreferences().getNode("Animation").put("StorageDirectory", jpegs.getPath());
		final Series series = new Series("01Jan2020 0000", "02Jan2020 0000");
		final DateSliderDialogAction action = new DateSliderDialogAction(series);
		AppFixture.onEdt(() -> {
			action.actionPerformed(null);
			return null;
		});
		final DateSliderDialog dialog = AppFixture.waitFor(() -> AppFixture.window(DateSliderDialog.class));
		// One day at the series' step gives four steps after the start, 06:00 to 00:00 of the next
		// day.
		assertEquals(4, dialog.getMaxValue());

		// Configure > Delays... sets a short play delay, kept in the preferences
		SwingUtilities.invokeLater(() -> dialog.getJMenuBar().getMenu(0).getItem(0).doClick());
		// The delays dialog was opened with invokeLater because it is modal; clicking it inside
		// onEdt would block until it closed.
		final DelayStepSizeDialog delays = AppFixture.waitFor(() -> AppFixture.window(DelayStepSizeDialog.class));
		AppFixture.onEdt(() -> {
			AppFixture.find(delays, RmaJIntegerField.class, null).setValue(20);
			AppFixture.press(delays, "OK");
			return null;
		});
		AppFixture.waitFor(() -> dialog.getPlayDelay() == 20 ? true : null);
		assertEquals(20, frame.getPreferences().getNode("DelayStepSizeDialog").getInt("playDelay", 0));
		// closed by the window's close button, the dialog changes nothing
		SwingUtilities.invokeLater(() -> dialog.getJMenuBar().getMenu(0).getItem(0).doClick());
		final DelayStepSizeDialog closed = AppFixture.waitFor(() -> AppFixture.window(DelayStepSizeDialog.class));
		AppFixture.onEdt(() -> {
			AppFixture.find(closed, RmaJIntegerField.class, null).setValue(90);
			closed.dispatchEvent(new java.awt.event.WindowEvent(closed, java.awt.event.WindowEvent.WINDOW_CLOSING));
			return null;
		});
		// Waits for the dialog to go away before checking that 90 was discarded and the delay is
		// still 20.
		AppFixture.waitFor(() -> AppFixture.window(DelayStepSizeDialog.class) == null ? true : null);
		assertEquals(20, (int) AppFixture.onEdt(() -> dialog.getPlayDelay()));

		series.seen.clear();
		press(dialog, "Play");
		AppFixture.waitFor(() -> series.seen.contains("02Jan2020, 00:00") ? true : null);
		// The start date was the current position before Play, so it is not sent again; only the
		// four later steps arrive, in order.
		assertEquals("[01Jan2020, 06:00, 01Jan2020, 12:00, 01Jan2020, 18:00, 02Jan2020, 00:00]",
				series.seen.toString());
		File[] files = AppFixture.waitFor(() -> {
			File[] f = jpegs.listFiles();
			return f != null && f.length >= 4 ? f : null;
		});
		// A non-null image shows the file is a readable picture, not just a file that exists.
		assertNotNull(ImageIO.read(files[0]));

		// a player started while paused ends when stopped
		frame.getPreferences().getNode("Animation").putBoolean("SaveFrameAsJPEG", false);
		// Saving is turned off first so this part writes no more frames; play(0) while paused must
		// still start the player thread that Stop ends.
		press(dialog, "Skip to Start");
		press(dialog, "Pause");
		AppFixture.onEdt(() -> {
			dialog.play(0);
			return null;
		});
		assertTrue(playerAlive());
		press(dialog, "Stop");
		AppFixture.waitFor(() -> playerAlive() ? null : true);
		AppFixture.onEdt(() -> {
			dialog.dispose();
			return null;
		});
	}

	/**
	 * Finds the player by its thread name, since the dialog does not expose the thread.
	 */
	private static boolean playerAlive()
	{
		for (Thread t : Thread.getAllStackTraces().keySet())
		{
			if ("Date Slider Thread".equals(t.getName()) && t.isAlive())
				return true;
		}
		return false;
	}

	@Test
	public void anApplicationsOwnSliderActionAndGroupCoverEveryMember() throws Exception
	{
		AbstractAnimationGroup group = new AbstractAnimationGroup()
		{
			public void update()
			{
			}

			public void setAnimationThread(AnimationThread thread)
			{
			}
		};
		group.addDateProgressListener(new Series("01Jan2020 0000", "03Jan2020 0000"));
		group.addDateProgressListener(new Series("02Jan2020 0000", "05Jan2020 0000"));
		// The group spans its members: the earliest start (01Jan) and the latest end (05Jan),
		// taken from different series.
		assertEquals("01Jan2020, 00:00", group.getStartDate().dateAndTime(4));
		assertEquals("05Jan2020, 00:00", group.getEndDate().dateAndTime(4));

		// the base action's own frame recorder goes to the dialog as a DateProgressListener
		final AbstractDateSliderDialogAction action = new AbstractDateSliderDialogAction(group)
		{
			protected List<MapSchematic> getMapSchematicList()
			{
				return frame.getMapSchematicList();
			}

			protected AbstractDateSliderDialog createDateSliderDialog(List listeners, String title)
			{
				return new DateSliderDialog(frame, listeners, title);
			}
		};
		AppFixture.onEdt(() -> {
			action.actionPerformed(null);
			return null;
		});
		DateSliderDialog dialog = AppFixture.waitFor(() -> AppFixture.window(DateSliderDialog.class));
		assertEquals(2, dialog.getDateProgressListeners().length);
		AppFixture.onEdt(() -> {
			// Closed through the action on the event dispatch thread, so the dialog does not
			// remain for later tests.
			action.closeDialog();
			return null;
		});
	}

	@Test
	public void removingTheSeriesThatSetTheStartShrinksTheRange() throws Exception
	{
		final Series early = new Series("01Jan2020 0000", "02Jan2020 0000");
		final Series late = new Series("01Jan2020 1200", "02Jan2020 0000");
		String start = AppFixture.onEdt(() -> {
			List<Object> listeners = new ArrayList<Object>();
			listeners.add(early);
			listeners.add(late);
			// an application's own slider dialog keeps the range the base class builds
			AbstractDateSliderDialog dialog = new AbstractDateSliderDialog(frame, listeners, "Range")
			{
				// The base dialog leaves the stored delay to subclasses; a fixed value is enough
				// to build one.
				public int getStoredPlayDelay()
				{
					return 10;
				}
			};
			dialog.removeDateProgressListener(early);
			String s = dialog.getStartTime().dateAndTime(4);
			dialog.dispose();
			return s;
		});
		// With the early series gone, the later start of 12:00 becomes the range start instead of
		// 00:00.
		assertEquals("01Jan2020, 12:00", start);
	}

	@Test
	public void valueSliderStepsOverTheHoldersValues() throws Exception
	{
		class Values implements ValueProgressListener, ValuesHolder
		{
			final List<Integer> seen = Collections.synchronizedList(new ArrayList<Integer>());

			public void valueChanged(int val, int max)
			{
				seen.add(val);
			}

			public void selectorWindowClosed()
			{
			}

			public int getStartValue()
			{
				return 10;
			}

			public int getEndValue()
			{
				return 14;
			}
		}
		final Values values = new Values();
		final ValueSliderDialogAction action = new ValueSliderDialogAction(values);
		AppFixture.onEdt(() -> {
			action.actionPerformed(null);
			return null;
		});
		final ValueSliderDialog dialog = AppFixture.waitFor(() -> AppFixture.window(ValueSliderDialog.class));
		assertEquals(10, dialog.getStartValue());
		assertEquals(14, dialog.getEndValue());
		AppFixture.onEdt(() -> {
			dialog.setPlayDelay(10);
			// Starts from the first value so Play sends 11 to 14; finding no 0 shows playing did
			// not begin at index zero.
			dialog.setCurrentPosition(10);
			return null;
		});
		values.seen.clear();
		press(dialog, "Play");
		AppFixture.waitFor(() -> values.seen.contains(14) ? true : null);
		assertEquals("[11, 12, 13, 14]", values.seen.toString());
		assertFalse(values.seen.contains(0));
		AppFixture.onEdt(() -> {
			action.closeDialog();
			return null;
		});
		assertTrue(!dialog.isVisible());
	}
}
