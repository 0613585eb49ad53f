/*
 * Checks that data read by the spreadsheet and text import commands becomes a DSS time series
 * record that reads back with the same times and values. sheet writes an .xls with POI.
 * startImport runs the Excel command's importData, then calls getTimeSeriesContainer on a thread
 * of its own, because that call opens the column dialog and waits for it. pickColumns drives the
 * dialog on the event thread and collects the result. storeAndRead then writes the container to
 * import.dss in the shared temp dir and reads the record back. Each test writes a different
 * pathname.
 */
package com.ixnebex.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.client.Browser;
import com.ixnebex.editors.AskForDataColumnsDialog;
import com.ixnebex.io.FileManagerImpl;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.BeforeClass;
import org.junit.Test;

/** A sheet or a text table that an application imports becomes a DSS record that reads back. */
public class DssImportJobsTest
{
	/**
	 * Shared by every test; all records go to import.dss here.
	 */
	static File dir;

	@BeforeClass
	public static void start() throws Exception
	{
		AppFixture.start(() -> Browser.main(new String[0]));
		dir = Files.createTempDirectory("dss-import").toFile();
	}

	/** Writes the container at the pathname as the application does and reads the record back. */
	private static TimeSeriesContainer storeAndRead(TimeSeriesContainer tsc, String path)
	{
		// Sets the file, pathname, units and value type; write and read both return 0 on success.
		tsc.fileName = new File(dir, "import.dss").getPath();
		tsc.fullName = path;
		tsc.units = "CFS";
		tsc.type = "INST-VAL";
		assertEquals(0, new HecTimeSeries().write(tsc));
		HecTimeSeries reader = new HecTimeSeries();
		reader.setDSSFileName(tsc.fileName);
		reader.setPathname(path);
		// Asks for every stored time, so the whole record comes back.
		reader.setRetrieveAllTimes(true);
		TimeSeriesContainer back = new TimeSeriesContainer();
		assertEquals(0, reader.read(back, true));
		return back;
	}

	/**
	 * HecTime values for the given times on 01Jan2020, for example "0100", to compare with the
	 * times read back.
	 */
	private static int[] hours(String... times)
	{
		int[] t = new int[times.length];
		for (int i = 0; i < times.length; i++)
			t[i] = new HecTime("01Jan2020 " + times[i]).value();
		return t;
	}

	private static File sheet(String name, Object[][] cells) throws Exception
	{
		File xls = new File(dir, name);
		HSSFWorkbook wb = new HSSFWorkbook();
		Sheet sheet = wb.createSheet("Flows");
		for (int r = 0; r < cells.length; r++)
		{
			Row row = sheet.createRow(r);
			// Every row must hold three entries; a Double becomes a numeric cell and anything else
			// is cast to String.
			for (int c = 0; c < 3; c++)
			{
				if (cells[r][c] instanceof Double)
					row.createCell(c).setCellValue((Double) cells[r][c]);
				else
					row.createCell(c).setCellValue((String) cells[r][c]);
			}
		}
		try (FileOutputStream out = new FileOutputStream(xls))
		{
			wb.write(out);
		}
		return xls;
	}

	/** Reads the sheet's range as the import command does and asks for its columns on a thread of its own. */
	private static FutureTask<TimeSeriesContainer> startImport(File xls, String range) throws Exception
	{
		final ExcelToDSSImportCmd cmd = new ExcelToDSSImportCmd(
				FileManagerImpl.getFileManager().getFile(xls.getPath()), "Flows", range);
		assertTrue(cmd.importData());
		// The container is built on another thread because building it blocks until the column
		// dialog is answered, and the test thread has to drive that dialog.
		FutureTask<TimeSeriesContainer> task = new FutureTask<TimeSeriesContainer>(cmd::getTimeSeriesContainer);
		new Thread(task).start();
		return task;
	}

	/** Picks the date, time and value columns in the dialog, presses OK and reads the stored record back. */
	private static TimeSeriesContainer pickColumns(FutureTask<TimeSeriesContainer> task, String path) throws Exception
	{
		final AskForDataColumnsDialog ask = AppFixture.waitFor(() -> AppFixture.window(AskForDataColumnsDialog.class));
		AppFixture.onEdt(() -> {
			// The combo boxes sit at component indices 1, 3 and 5; picks 1, 2 and 0 set date to
			// column B, time to column C and value to column A, as the sheets here are laid out.
			int[] pick = {1, 2, 0};
			for (int i = 0; i < 3; i++)
				((JComboBox) ask.getContentPane().getComponent(2 * i + 1)).setSelectedIndex(pick[i]);
			AppFixture.press(ask, "OK");
			return null;
		});
		// Waits at most 30 seconds for the dialog's answer.
		return storeAndRead(task.get(30, TimeUnit.SECONDS), path);
	}

	@Test
	public void sheetWithAHeadingImportsTheColumnsTheUserPicks() throws Exception
	{
		File xls = sheet("flows.xls", new Object[][] {{"Flow", "Date", "Time"}, {10.5, "01Jan2020", "01:00"},
				{11.0, "01Jan2020", "02:00"}, {12.25, "01Jan2020", "03:00"}});
		// The range includes the heading row, yet only three values come back.
		TimeSeriesContainer back = pickColumns(startImport(xls, "A1..C4"), "//GAGE/FLOW//1HOUR/EXCEL/");
		assertArrayEquals(hours("0100", "0200", "0300"), back.times);
		assertArrayEquals(new double[] {10.5, 11.0, 12.25}, back.values, 0);
	}

	@Test
	public void sheetTimesWithAmAndPmImportOnTheTwentyFourHourClock() throws Exception
	{
		File xls = sheet("clock.xls", new Object[][] {{"Flow", "Date", "Time"}, {10.5, "01Jan2020", "11:00 AM"},
				{11.0, "01Jan2020", "12:00 PM"}, {12.25, "01Jan2020", "1:00 PM"}});
		TimeSeriesContainer back = pickColumns(startImport(xls, "A1..C4"), "//GAGE/FLOW//1HOUR/CLOCK/");
		assertArrayEquals(hours("1100", "1200", "1300"), back.times);
	}

	@Test
	public void closingTheColumnsDialogCancelsTheSheetImport() throws Exception
	{
		File xls = sheet("closed.xls", new Object[][] {{"Flow", "Date", "Time"}, {10.5, "01Jan2020", "01:00"},
				{11.0, "01Jan2020", "02:00"}});
		FutureTask<TimeSeriesContainer> task = startImport(xls, "A1..C3");
		final AskForDataColumnsDialog ask = AppFixture.waitFor(() -> AppFixture.window(AskForDataColumnsDialog.class));
		AppFixture.onEdt(() -> {
			// The close box, not OK or Cancel, ends the dialog, and the import then yields a
			// container with no values.
			ask.dispatchEvent(new WindowEvent(ask, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		assertEquals(0, task.get(30, TimeUnit.SECONDS).numberValues);
	}

	@Test
	public void textTableImportsUpToTheSelectionsLastColumn() throws Exception
	{
		File txt = new File(dir, "flows.txt");
		Files.write(txt.toPath(), Arrays.asList("Gage readings", "01Jan2020 0100 10.25 cfs",
				"01Jan2020 0200 11.75 cfs"));
		TextToDSSImportCmd cmd = new TextToDSSImportCmd(
				FileManagerImpl.getFileManager().getFile(txt.getPath()), "2:1..3:20", " ");
		assertTrue(cmd.importData());
		// Each row yields a Date, which holds both date and time, followed by a Double value.
		List<List> rows = cmd.getData();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.numberValues = rows.size();
		tsc.times = new int[rows.size()];
		tsc.values = new double[rows.size()];
		for (int i = 0; i < rows.size(); i++)
		{
			HecTime t = new HecTime();
			t.set((Date) rows.get(i).get(0), 0);
			tsc.times[i] = t.value();
			tsc.values[i] = (Double) rows.get(i).get(1);
		}
		TimeSeriesContainer back = storeAndRead(tsc, "//GAGE/FLOW//IR-DAY/TEXT/");
		assertArrayEquals(hours("0100", "0200"), back.times);
		assertArrayEquals(new double[] {10.25, 11.75}, back.values, 0);
	}
}
