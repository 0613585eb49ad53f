/*
 * Holds back the wrapped work until one particular project has opened. run only registers this
 * object as a static project listener. Each projectOpened event is checked by comparing the opened
 * project's canonical file path with the stored path. On a match the listener is removed and the
 * inherited run is queued on the Swing event thread. On a mismatch the event is only logged and
 * the listener stays registered for the next open. cancel also removes the listener.
 */
package com.ixnebex.event.futures;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.util.concurrent.DelegatingRunnableFuture;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.RunnableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class ProjectOpenedFuture<T> extends DelegatingRunnableFuture<T>
	implements Serializable, ProjectListener
{
	private static final long serialVersionUID = 7790274930569441648L;
	/**
	 * Must be in canonical form, because it is compared with getCanonicalPath output by exact
	 * string equality.
	 */
	protected String _projectPath;

	public ProjectOpenedFuture()
	{
	}

	public ProjectOpenedFuture(String projectPath, RunnableFuture<T> runnable)
	{
		super(runnable);
		_projectPath = projectPath;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void projectOpened(ProjectEvent evt)
	{
		Project project = evt.getProject();
		if (isCorrectProject(project))
		{

			// Removed before the work is queued, so a later open of the same project cannot queue
			// the work a second time.
			Project.removeStaticProjectListener(this);
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					// The qualified super call reaches DelegatingRunnableFuture's run and skips
					// the run overrides, which would register the listener or send the open
					// message again.
					ProjectOpenedFuture.super.run();

				}
			});
		}
		else
		{
			Logger.getLogger(ProjectOpenedFuture.class.getName())
				.log(Level.FINE,
					"Received projectOpened message but it was for " + project +
						", waiting for " + _projectPath);
		}
	}

	/**
	 * @param project the project that was opened
	 * @return true if the project's file has the canonical path being waited for
	 */
	private boolean isCorrectProject(Project project)
	{
		boolean retval = false;
		RmaFile projectFile = project.getProjectFile();
		try
		{
			String canonicalPath = projectFile.getCanonicalPath();
			Logger.getLogger(ProjectOpenedFuture.class.getName()).log(
				Level.FINE, "received projectOpened for: {0} \n",
				canonicalPath);
			if (_projectPath.equals(canonicalPath))
			{
				retval = true;
			}
		}
		catch (IOException e)
		{
			// A path that cannot be resolved counts as a mismatch, so the listener keeps waiting.
			Logger.getLogger(ProjectOpenedFuture.class.getName()).log(
				Level.WARNING, "IOException caught getting canonical path for " +
					projectFile, e);
		}

		return retval;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void projectLoaded(ProjectEvent evt)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void projectClosed(ProjectEvent evt)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void projectSaved(ProjectEvent evt)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void childProjectOpened(ProjectEvent evt)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void childProjectClosed(ProjectEvent evt)
	{
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning)
	{
		Project.removeStaticProjectListener(this);
		return super.cancel(mayInterruptIfRunning);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void run()
	{
		Project.addStaticProjectListener(this);
	}

	/**
	 * @return The _projectPath associated with the open project that
	 *         afterRunnable expects to run.
	 */
	public String getProjectPath()
	{
		return _projectPath;
	}

	/**
	 * @param projectPath the _projectPath to set
	 */
	public void setProjectPath(String projectPath)
	{
		_projectPath = projectPath;
	}
}
