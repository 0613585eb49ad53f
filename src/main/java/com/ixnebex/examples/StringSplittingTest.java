/*
 * Reads the first line of a named file and times 100 repeated parses of it into WorldLine points
 * in three ways: StringTokenizer, String.split and WorldLine.parseString. test opens the file,
 * reads one line, runs each timer in turn and closes the reader in a finally block. The reader
 * field is set by openFile and then used by readFile and closeFile, so openFile must succeed
 * before reading.
 */
package com.ixnebex.examples;

import hec.map.WorldLine;
import hec.map.WorldPt;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/*
**	Utility class to test various methods of splitting strings.
**
**	Times 100 parsings of a comma separated line of coordinates
**	using StringTokenizer, String.split and WorldLine.parseString.
*/
public class StringSplittingTest
{
	public StringSplittingTest(String filename)
	{
		_filename = filename;
	}
	
	public void test()
	{
		try
		{
			if (! openFile())
				return;
			String string = readFile();
			// readLine returns null for an empty file, so the splitters then time parsing of an
			// empty string instead of failing.
			if (string == null)
				string = "";
			String jVer = System.getProperty("java.version");
			System.out.println("Java Version is " + jVer);
			
			// Measure each and compare
			tokenizeSplitter(string);
			splitSplitter(string);
			worldLineSplitter(string);
		}
		finally
		{
			// Runs even if a splitter throws; closeFile returns early when openFile failed and
			// left the reader unset.
			closeFile();
		}
	}
	
	private void tokenizeSplitter(String string)
	{
		System.out.println("tokenizeSplitter:starting tokenizing parse...");
		// Elapsed wall-clock milliseconds cover all 100 iterations, including point allocation and
		// number parsing.
		long t1 = System.currentTimeMillis();
		for (int i=0; i<100; i++)
		{
			StringTokenizer tokenizer = 
				new StringTokenizer(string,",");
			WorldLine line = new WorldLine();
			while (tokenizer.hasMoreTokens())
			{
				WorldPt wpt = new WorldPt();
				String eStr = tokenizer.nextToken();
				// An easting with no northing after it ends the loop unpaired, so "1,2,3" yields
				// the single point (1,2).
				if (!tokenizer.hasMoreTokens())
					break;
				String nStr = tokenizer.nextToken();
				wpt.init(RMAIO.parseDouble(eStr),
						RMAIO.parseDouble(nStr));
				line.pts.add(wpt);
			}
		}
		long t2 = System.currentTimeMillis();
		System.out.println("tokenizeSplitter:tokenizer splitter took " + (t2-t1));
	}
	
	private void worldLineSplitter(String string)
	{
		System.out.println("worldLineSplitter:starting worldLine parse...");
		long t1 = System.currentTimeMillis();
		for (int i=0; i<100; i++)
		{
			WorldLine line = new WorldLine();
			line.parseString(string);
		}
		long t2 = System.currentTimeMillis();
		System.out.println("tokenizeSplitter:worldline parseString took " + (t2-t1));
	}

	private void splitSplitter(String string)
	{
		System.out.println("splitSplitter:starting string.split parse...");
		long t1 = System.currentTimeMillis();
		for (int i=0; i<100; i++)
		{
			// Unlike StringTokenizer, split keeps empty fields between adjacent commas but drops
			// trailing empty ones, so "1,,2," gives the tokens "1", "" and "2".
			String[] tokenizer = string.split(",");
			int cnt = tokenizer.length;
					
			WorldLine line = new WorldLine();
			// Skip a trailing value without a partner
			for (int c=0; c+1<cnt; c+=2)
			{
				WorldPt wpt = new WorldPt();
				String eStr = tokenizer[c];
				String nStr = tokenizer[c+1];
				wpt.init(RMAIO.parseDouble(eStr),
						RMAIO.parseDouble(nStr));
				line.pts.add(wpt);
			}			
		}
		long t2 = System.currentTimeMillis();
		System.out.println("tokenizeSplitter:String.split took " + (t2-t1));
	}
	
	private boolean openFile()
	{
		try
		{
			_reader = new BufferedReader(new FileReader(_filename));
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private String readFile()
	{
		try
		{
			String string = _reader.readLine();
			return string;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Reached only when readLine throws.
		return "";
	}
	
	private void closeFile()
	{
		// The reader is not set if the file could not be opened
		if (_reader == null)
			return;
		try
		{
			_reader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args)
	{
		// Only args[0] is used; the process exits with status 1 when it is missing.
		if (args == null || args.length == 0)
		{
			System.out.println("main:USAGE " + StringSplittingTest.class.getName() + " string-file");
			System.exit(1);
		}
		
		StringSplittingTest sst = new StringSplittingTest(args[0]);
		sst.test();
	}
	
	
	private String _filename;
	private BufferedReader _reader;
	
	
}
