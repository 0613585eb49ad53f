/*
 * Stand-in for hec.heclib.util.stringContainer, which can't be had: a holder through which a
 * library call hands a string back to its caller.
 */
package hec.heclib.util;

public class stringContainer
{
	public String string;

	public stringContainer()
	{
	}

	@Override
	public String toString()
	{
		return string;
	}
}
