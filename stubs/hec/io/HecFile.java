/*
 * Stand-in for hec.io.HecFile, which can't be had: a file that hands out its own buffered reader
 * and writer (so an implementation can lock around them).
 */
package hec.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public interface HecFile
{
	BufferedReader getBufferedReader();

	BufferedWriter getBufferedWriter();

	String getPath();

	long lastModified();
}
