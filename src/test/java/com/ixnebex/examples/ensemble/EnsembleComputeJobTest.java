/*
 * Runs TestMain's compute managers with two plugin configurations, MFP and RAS, and checks the
 * order of the lines the plugins print. Every plugin gets an execute time of 1, and System.out is
 * swapped for a shared buffer before any test and restored after all of them. run clears the
 * buffer, adds both configurations, waits up to 30 seconds for the compute, and returns the
 * printed lines with thread names removed.
 */
package com.ixnebex.examples.ensemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The compute managers of TestMain run every compute through the plugins PluginFactory names, in
 * the order configured: the ensemble manager overlaps computes, the serial one runs them in turn.
 */
public class EnsembleComputeJobTest
{
	/**
	 * The real standard output, put back once all the tests have run.
	 */
	private static final PrintStream OUT = System.out;
	private static ByteArrayOutputStream log = new ByteArrayOutputStream();

	@BeforeClass
	public static void quickPlugins()
	{
		for (String id : PluginFactory.getAllPluginIDs())
		{
			PluginFactory.getPlugin(id).setExecuteTime(1);
		}
		// Auto-flush makes each printed line reach the buffer as soon as it is written.
		System.setOut(new PrintStream(log, true));
	}

	@AfterClass
	public static void restoreOut()
	{
		System.setOut(OUT);
	}

	private static List<String> run(ComputeManager manager) throws Exception
	{
		log.reset();
		manager.addComputeConfig(new EnsemblePluginConfiguration("MFP"));
		manager.addComputeConfig(new EnsemblePluginConfiguration("RAS"));
		manager.startCompute().get(30, TimeUnit.SECONDS);
		List<String> lines = new ArrayList<String>();
		for (String line : log.toString().split("\n"))
		{
			// The thread part is stripped so that lines compare equal whichever thread printed
			// them.
			lines.add(line.trim().replaceAll(" on thread .*", ""));
		}
		return lines;
	}

	@Test
	public void ensembleManagerOverlapsTheComputes() throws Exception
	{
		List<String> lines = run(new EnsembleComputeManager(2, 2));
		// Eight lines: 2 computes × 2 plugins × one executing and one completed line each.
		assertEquals(8, lines.size());
		assertTrue(lines.indexOf("MFP completed compute 1") < lines.indexOf("RAS executing compute 1"));
		assertTrue(lines.indexOf("MFP completed compute 2") < lines.indexOf("RAS executing compute 2"));
		// MFP starts compute 2 before RAS has finished compute 1, which only happens when computes
		// overlap.
		assertTrue(lines.indexOf("MFP executing compute 2") < lines.indexOf("RAS completed compute 1"));
	}

	@Test
	public void serialManagerRunsOneComputeAfterTheOther() throws Exception
	{
		List<String> lines = run(new SerialComputeManager(2));
		assertEquals(8, lines.size());
		// With computes run in turn, compute 1's four lines come first, so RAS finishing compute 1
		// is at index 3 and compute 2 starts at index 4.
		assertEquals("RAS completed compute 1", lines.get(3));
		assertEquals("MFP executing compute 2", lines.get(4));
		assertEquals("RAS completed compute 2", lines.get(7));
	}
}
