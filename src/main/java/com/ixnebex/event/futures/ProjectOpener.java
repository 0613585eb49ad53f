/*
 * Makes sure a given project file is the open project, then runs follow-up work and returns its
 * result. call resolves the path to canonical form and takes one of three routes. If that project
 * is already current, the work starts at once on a new thread. If another project is open, it
 * starts a close future that wraps an open future that wraps the work. If no project is open, it
 * starts only the open future. call then blocks on get of the chosen future; a missing file
 * returns null and the work never runs.
 */
package com.ixnebex.event.futures;

import com.ixnebex.client.Browser;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class ProjectOpener<T> implements Callable<T>, Serializable
{
	private static final long serialVersionUID = 5084315189663236709L;
	public static final Logger _logger = Logger
		.getLogger(ProjectOpener.class.getName());

	final String projectPath;
	protected RunnableFuture<T> afterRunnable;

	public ProjectOpener(String projPath, RunnableFuture<T> loadThenRun)
	{
		projectPath = projPath;
		afterRunnable = loadThenRun;
	}

	public ProjectOpener(String projPath, Callable<T> callable)
	{
		// Wraps the callable in a FutureTask so it can both be run on a thread and be waited on.
		this(projPath, new FutureTask<T>(callable));
	}

	@Override
	public T call() throws Exception
	{
		_logger.log(Level.FINE,
			"ProjectOpenner called for:" + projectPath + " isEDT:" +
				SwingUtilities.isEventDispatchThread());

		T retval = null;

		File projectFile = new File(projectPath);
		if (projectFile.exists())
		{
			// Canonical form lets inputs such as proj/../proj/a.prj and proj/a.prj both match the
			// open project's canonical path.
			String path = projectFile.getCanonicalPath();

			_logger.log(Level.FINE, "Openning " + path + " isEDT:" +
				SwingUtilities.isEventDispatchThread());
			Browser.getBrowserFrame();
			_logger.log(Level.FINE, "Examining the current project.");

			RunnableFuture<T> toWaitFor = afterRunnable;

			if (projectHasCorrectProjectOpen(path))
			{
				_logger.log(Level.FINE, "Correct project file was already open.");
				new Thread(afterRunnable).start();
				toWaitFor = afterRunnable;
			}
			else
			{
				if (Project.hasOpenProject())
				{
					_logger.log(Level.FINE,
						"A different project file was open.  Closing.");
					toWaitFor =
						new CloseThenDelegateFuture<T>(
							new OpenThenDelegateFuture<T>(path, afterRunnable));
				}
				else
				{
					_logger.log(Level.FINE, "Nothing was open. ");
					toWaitFor =
						new OpenThenDelegateFuture<T>(path, afterRunnable);
				}
				new Thread(toWaitFor).start();
			}

			_logger.log(Level.FINE, "waiting for result of runnable...isEDT:" +
				SwingUtilities.isEventDispatchThread());
			// Blocks until the chosen future yields a result. The close and open steps are queued
			// on the Swing event thread, so this wait would stall them if call ran on that thread.
			retval = toWaitFor.get();
			_logger.log(Level.FINE, "got " + retval + " as return from afterRunnable.");
		}
		else
		{
			_logger.log(Level.INFO, "Project file for:" + projectPath +
				" didn't exist.");
		}
		return retval;
	}

	/**
	 * @return true if the project's file has the given canonical path.
	 */
	private boolean isCorrectProject(Project project, String projectPath)
	{
		boolean retval = false;
		RmaFile projectFile = project.getProjectFile();
		try
		{
			String canonicalPath = projectFile.getCanonicalPath();
			_logger.log(Level.FINE, "received projectOpened for: {0} \n",
				canonicalPath);
			if (projectPath.equals(canonicalPath))
			{
				retval = true;
			}
		}
		catch (IOException e)
		{
			// An unresolvable path counts as a mismatch, so an open project is then closed and
			// opened again.
			e.printStackTrace();
		}

		return retval;
	}

	/**
	 * @return true if the current project is the same project file that we
	 *         have been asked to open.
	 */
	private boolean projectHasCorrectProjectOpen(String path)
	{
		boolean retval = false;
		if (Project.hasOpenProject())
		{
			Project currentProject = Project.getCurrentProject();
			if (isCorrectProject(currentProject, path))
			{
				retval = true;
			}
		}
		return retval;
	}
}
