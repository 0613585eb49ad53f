/*
 * Callback handed the ProcessOutput of a finished process.
 */
package com.ixnebex.io;

public interface ProcessCompleteListener
{
	public void processComplete(ProcessOutput output);
}
