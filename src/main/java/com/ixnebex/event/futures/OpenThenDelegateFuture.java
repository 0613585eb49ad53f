/*
 * Asks the browser frame to open a project and continues with the wrapped future once that project
 * has opened. run registers for project-opened events through the inherited run. sendOpenMessage
 * then queues projectOpen for the stored path on the Swing event thread. ProjectOpener supplies
 * that path in canonical form, so the inherited exact-string comparison can match it.
 */
package com.ixnebex.event.futures;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;

import java.util.concurrent.RunnableFuture;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class OpenThenDelegateFuture<T> extends ProjectOpenedFuture<T>
{
	public static final Logger logger = Logger
		.getLogger(OpenThenDelegateFuture.class.getName());

	private static final long serialVersionUID = -7490980794485939319L;

	public OpenThenDelegateFuture(String projectPath, RunnableFuture<T> runnable)
	{
		super(projectPath, runnable);
	}

	@Override
	public void run()
	{
		super.run();
		sendOpenMessage();
	}

	protected void sendOpenMessage()
	{
		logger.fine("invokeLater projectOpen for " + _projectPath);

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				BrowserFrame browserFrame = Browser.getBrowserFrame();
				logger.fine(
					"Now sending projectOpen message for " + _projectPath);
				browserFrame.projectOpen(_projectPath);
			}
		});
	}
}
