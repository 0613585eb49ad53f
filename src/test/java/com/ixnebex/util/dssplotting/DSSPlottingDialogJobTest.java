/*
 * Writes two daily series for station STA1 into a temporary DSS file and a one-station CSV, then
 * drives DSSPlottingDialog through its own fields and buttons: read the file, tick the station and
 * parameter, choose the legend and press Plot All. It then checks the pictures and the copy of the
 * SIM record under plots/FLOW-01Jan2010. Last, it reads again with the start date cleared and
 * expects a message titled Location HashTable and an empty parameter table.
 */
package com.ixnebex.util.dssplotting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.io.DssFileManagerImpl;

import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJTable;

/**
 * DSSPlottingDialog: a DSS file and a stations CSV give, for the selected station, parameter and
 * legend items, plot pictures per station and a copy of the plotted records in plots.dss.
 */
public class DSSPlottingDialogJobTest
{
	/**
	 * Writes ten daily values base, base+1 … base+9 to one DSS record; the write must return 0.
	 */
	private static void write(String file, String path, double base)
	{
		TimeSeriesContainer ts = new TimeSeriesContainer();
		ts.fileName = file;
		ts.fullName = path;
		ts.units = "CFS";
		ts.type = "INST-VAL";
		// 1440 minutes, one day, matches the 1DAY part of the path.
		ts.interval = 1440;
		ts.numberValues = 10;
		ts.times = new int[10];
		ts.values = new double[10];
		for (int i = 0; i < 10; i++)
		{
			// days from 31Dec1899 to 02Jan2010 .. 11Jan2010, in minutes
			ts.times[i] = (40179 + i + 1) * 1440;
			ts.values[i] = base + i;
		}
		assertEquals(0, DssFileManagerImpl.getDssFileManager().write(ts));
	}

	@Test
	public void plotAllWritesPlotsAndRecordsPerStation() throws Exception
	{
		File dir = Files.createTempDirectory("dssplot").toFile();
		// Preferences go under the temp folder so the dialog's saved settings stay out of the
		// user's.
		System.setProperty("java.util.prefs.userRoot", new File(dir, "prefs").getPath());
		final String dss = new File(dir, "input.dss").getPath();
		write(dss, "/RIVER/STA1/FLOW/01JAN2010/1DAY/OBS/", 100);
		write(dss, "/RIVER/STA1/FLOW/01JAN2010/1DAY/SIM/", 200);
		final File stations = new File(dir, "stations.csv");
		// A header row and one station row whose last column is empty.
		Files.write(stations.toPath(), Arrays.asList("Name,IEP,CDEC,Other", "STA1,IEP1,CDC1,"), StandardCharsets.UTF_8);

		SwingUtilities.invokeLater(() -> DSSPlottingDialog.main(new String[0]));
		final DSSPlottingDialog dialog = AppFixture.waitFor(() -> AppFixture.window(DSSPlottingDialog.class));
		// All steps run in one EDT call and the files are checked right after it with no wait, so
		// the test expects Plot All to finish writing before the press returns.
		AppFixture.onEdt(() -> {
			dialog._fileNameTxt.setText(dss);
			dialog._stationsFileNameTxt.setText(stations.getPath());
			List<RmaJCalendarField> dates = AppFixture.all(dialog.getContentPane(), RmaJCalendarField.class);
			List<RmaJ24HourTimeField> times = AppFixture.all(dialog.getContentPane(), RmaJ24HourTimeField.class);
			dates.get(0).setText("01Jan2010");
			times.get(0).setText("0100");
			dates.get(1).setText("31Jan2010");
			// The time window runs from 01Jan2010 0100 to 31Jan2010 2400, which covers all ten
			// values.
			times.get(1).setText("2400");
			AppFixture.press(dialog.getContentPane(), "Read DSS ...");
			List<RmaJTable> tables = AppFixture.all(dialog.getContentPane(), RmaJTable.class);
			tables.get(0).setValueAt(Boolean.TRUE, 0, 0);
			tables.get(0).setValueAt("50", 0, 6);
			tables.get(0).setValueAt("250", 0, 7);
			// The second table is the parameter table whose rows the end of the test counts.
			tables.get(1).setValueAt(Boolean.TRUE, 0, 0);
			dialog.selectActionLegend(true);
			AppFixture.press(dialog.getContentPane(), "~~~> Plot All <~~~");
			return null;
		});

		File plots = new File(dir, "plots/FLOW-01Jan2010");
		// One picture per station is expected in each of the BOTTOM and LEFT folders, named
		// STA1-RIVER.
		assertTrue(new File(plots, "BOTTOM/STA1-RIVER.wmf").length() > 0);
		assertTrue(new File(plots, "LEFT/STA1-RIVER.wmf").length() > 0);
		DSSIdentifier id = new DSSIdentifier(new File(plots, "plots.dss").getPath(), "/RIVER/STA1/FLOW/01JAN2010/1DAY/SIM/");
		id.setTimeWindow("01Jan2010 0000;31Jan2010 2400");
		TimeSeriesContainer copy = DssFileManagerImpl.getDssFileManager().readTS(id, true);
		// The SIM series was written as 200..209, so the tenth value is 209 and the copy must hold
		// the values unchanged.
		assertEquals(209, copy.values[9], 1e-9);

		// a second read with the start date cleared finds no catalog, says so and leaves the parameters empty
		SwingUtilities.invokeLater(() -> {
			AppFixture.all(dialog.getContentPane(), RmaJCalendarField.class).get(0).setText("");
			AppFixture.press(dialog.getContentPane(), "Read DSS ...");
		});
		// Takes the first JDialog window found, which must be the message this read opened.
		final JDialog message = AppFixture.waitFor(() -> AppFixture.window(JDialog.class));
		assertEquals("Location HashTable", message.getTitle());
		AppFixture.onEdt(() -> {
			message.dispose();
			return null;
		});
		// The failed read must leave the parameter table with no rows.
		assertEquals(0, AppFixture.all(dialog.getContentPane(), RmaJTable.class).get(1).getRowCount());
	}
}
