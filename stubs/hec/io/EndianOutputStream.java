/*
 * Stand-in for hec.io.EndianOutputStream, which can't be had: a data output stream over the given
 * stream (big-endian writes, as DataOutputStream).
 */
package hec.io;

import java.io.DataOutputStream;
import java.io.OutputStream;

public class EndianOutputStream extends DataOutputStream
{
	public EndianOutputStream(OutputStream out)
	{
		super(out);
	}
}
