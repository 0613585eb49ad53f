/*
 * Closes the current project and then continues with the wrapped future. run first registers for
 * the project-closed event through the inherited run, so the listener is in place before the close
 * request is queued. It then queues closeProjectAction on the Swing event thread, and when the
 * close arrives the inherited handler hands control on to the wrapped future.
 */
package com.ixnebex.event.futures;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;

import java.util.concurrent.RunnableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class CloseThenDelegateFuture<T> extends ProjectClosedFuture<T>
{
	public static final Logger logger = Logger
		.getLogger(CloseThenDelegateFuture.class.getName());

	private static final long serialVersionUID = 6245571158935189306L;

	public CloseThenDelegateFuture(RunnableFuture<T> runnable)
	{
		super(runnable);
	}

	@Override
	public void run()
	{
		super.run();
		logger.log(Level.FINE, "invokeLater closeProjectAction");
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				BrowserFrame browserFrame = Browser.getBrowserFrame();
				logger.log(Level.FINE, "Sending closeProject message");
				browserFrame.closeProjectAction();
			}
		});

	}
}
