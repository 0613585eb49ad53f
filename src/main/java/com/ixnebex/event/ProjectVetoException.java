/*
 * Checked exception with a message, declared by checkProjectEvent to refuse a project event.
 */
package com.ixnebex.event;

public class ProjectVetoException extends Exception
{
	public ProjectVetoException(String msg)
	{
		super(msg);
	}
}
