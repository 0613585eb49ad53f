/*
 * Writes a three-value daily time series to a new DSS file through the DssFileManager singleton
 * and reads it back exactly. It then queries the file's units, record count and path search,
 * copies the record into a second file and deletes it from the first. writeTS and delete are
 * expected to return 0, and copyRecordsInto the number of records copied.
 */
package com.ixnebex.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.StoreOption;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** A time series written through DssFileManagerImpl is read back, listed, copied and deleted through it. */
public class DssFileManagerJobTest
{
	/**
	 * Pathname parts A to F; the D part is the start date of the block.
	 */
	private static final String PATH = "/BASIN/GAGE1/FLOW/01JAN2000/1DAY/OBS/";

	@Test
	public void timeSeriesWrittenReadsBackListsCopiesAndDeletes() throws Exception
	{
		File dir = Files.createTempDirectory("dss").toFile();
		String file = new File(dir, "data.dss").getPath();
		String copy = new File(dir, "copy.dss").getPath();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fileName = file;
		tsc.fullName = PATH;
		// 2400 on 02Jan2000 is the end of that day; each step adds 1440 minutes, one day, to match
		// the 1DAY interval.
		HecTime t = new HecTime("02Jan2000 2400");
		tsc.times = new int[3];
		for (int i = 0; i < 3; i++)
		{
			tsc.times[i] = t.value();
			t.add(1440);
		}
		tsc.values = new double[] {10.5, 12.0, 9.25};
		tsc.numberValues = 3;
		tsc.units = "CFS";
		tsc.type = "PER-AVER";
		DssFileManager dss = DssFileManagerImpl.getDssFileManager();
		assertEquals(0, dss.writeTS(tsc, new StoreOption()));

		TimeSeriesContainer back = dss.readTS(new DSSIdentifier(file, PATH), true);
		// The arrays read back are cut to numberValues before comparing, and values must match
		// exactly.
		assertArrayEquals(tsc.values, Arrays.copyOf(back.values, back.numberValues), 0.0);
		assertArrayEquals(tsc.times, Arrays.copyOf(back.times, back.numberValues));
		assertEquals("CFS", dss.getUnits(new DSSIdentifier(file, PATH)));
		assertEquals(1, dss.getNumberOfRecords(file));
		// The D part is left empty while the other parts match PATH; exactly one path is expected
		// back.
		Vector found = dss.searchDSSPaths(new DSSIdentifier(file, PATH), "BASIN", "GAGE1", "FLOW", "", "1DAY", "OBS");
		assertEquals(1, found.size());

		assertEquals(1, dss.copyRecordsInto(file, copy, Arrays.asList(PATH)));
		assertTrue(dss.recordExists(copy, PATH));

		// Deleting from the first file must leave the copy's record in place.
		assertEquals(0, dss.delete(file, new Vector<String>(Arrays.asList(PATH))));
		assertFalse(dss.recordExists(file, PATH));
		assertTrue(dss.recordExists(copy, PATH));
	}
}
