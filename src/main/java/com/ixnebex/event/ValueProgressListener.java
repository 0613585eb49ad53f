/*
 * Progress listener that also receives a current value and its maximum.
 */
package com.ixnebex.event;

public interface ValueProgressListener extends ProgressListener
{
	void valueChanged(int val, int max);
}
