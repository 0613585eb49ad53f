/*
 * Starts DataService on a free loopback port, points DataRetrieval at it through the
 * DataRetrieval.host property and then opens the form, so the form's queries reach that service.
 * Each test fills the form through query() and reads the dialog that comes back: a table of rows
 * for a known station, an error page for an unknown one.
 */
package com.ixnebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;

import dataservice.DataService;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import rma.swing.RmaJCalendarField;
import rma.swing.RmaJIntegerField;

/**
 * DataRetrieval against the stand-in data service on a free loopback port: the form's query comes
 * back as a table of rows, and a query the service refuses opens the error dialog with its page.
 */
public class DataRetrievalJobTest
{
	private static DataRetrieval frame;

	@BeforeClass
	public static void startServiceAndForm() throws Exception
	{
		File home = Files.createTempDirectory("retrieval").toFile();
		// Preferences go under a temp folder, so settings the form saves do not touch the user's
		// own.
		System.setProperty("java.util.prefs.userRoot", new File(home, "prefs").getPath());
		// Port 0 takes any free port; the port actually bound is read back from the server.
		int port = DataService.start(0).getAddress().getPort();
		// Must be set before main runs, since the form is launched right after.
		System.setProperty("DataRetrieval.host", "http://localhost:" + port);
		SwingUtilities.invokeLater(() -> DataRetrieval.main(new String[0]));
		frame = AppFixture.waitFor(() -> AppFixture.window(DataRetrieval.class));
	}

	private static Dialog query(final String station, final String start, final String end, final String title)
		throws Exception
	{
		AppFixture.onEdt(() -> {
			// The first text field found is taken as the station field and the first integer field
			// as the sensor number.
			AppFixture.find(frame.getContentPane(), JTextField.class, null).setText(station);
			AppFixture.find(frame.getContentPane(), RmaJIntegerField.class, null).setValue(5);
			AppFixture.press(frame.getContentPane(), "Hourly");
			List<RmaJCalendarField> dates = AppFixture.all(frame.getContentPane(), RmaJCalendarField.class);
			dates.get(0).setText(start);
			dates.get(1).setText(end);
			AppFixture.press(frame.getContentPane(), "Get Data");
			return null;
		});
		return AppFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				// Polls for a showing dialog whose title begins with the given text.
				if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().startsWith(title))
				{
					return (Dialog) w;
				}
			}
			return null;
		});
	}

	@Test
	public void queryShowsTheRowsOfTheAskedStationSensorAndDates() throws Exception
	{
		final Dialog table = query("msd", "01Jun2004", "02Jun2004", "Station=msd Sensor=5 Dur=H");
		List<Object> rows = AppFixture.onEdt(() -> {
			JTable t = AppFixture.all(table, JTable.class).get(0);
			int last = t.getRowCount() - 1;
			return Arrays.asList(t.getRowCount(), t.getValueAt(0, 0), t.getValueAt(0, 1), t.getValueAt(last, 0),
				t.getValueAt(last, 1), t.getValueAt(0, 2));
		});
		// DataService gives one row per hour from the start of the first date up to the end of the
		// last, so 1 and 2 June 2004 give 2 × 24 = 48 rows, from 20040601 0000 to 20040602 2300.
		assertEquals(Arrays.asList(48, "20040601", "0000", "20040602", "2300"), rows.subList(0, 5));
		// Values come back formatted with two decimals.
		assertTrue(rows.get(5).toString().matches("\\d+\\.\\d\\d"));
	}

	@Test
	public void refusedQueryOpensTheErrorPage() throws Exception
	{
		// DataService knows no station "nowhere" and answers with an HTML error page, which the
		// form shows in a dialog whose title begins with "Error".
		final Dialog error = query("nowhere", "01Jun2004", "02Jun2004", "Error");
		// The page may be filled after the dialog shows, so the test polls until its text holds
		// the service's message.
		String page = AppFixture.waitFor(() -> AppFixture.onEdt(() -> {
			String text = AppFixture.all(error, JEditorPane.class).get(0).getText();
			return text.contains("No such station") ? text : null;
		}));
		assertTrue(page.contains("nowhere"));
		// Disposed so that later window searches do not find it.
		error.dispose();
	}
}
