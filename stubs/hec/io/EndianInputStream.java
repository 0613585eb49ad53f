/*
 * Stand-in for hec.io.EndianInputStream, which can't be had: a data input stream over the given
 * stream (big-endian reads, as DataInputStream).
 */
package hec.io;

import java.io.DataInputStream;
import java.io.InputStream;

public class EndianInputStream extends DataInputStream
{
	public EndianInputStream(InputStream in)
	{
		super(in);
	}
}
