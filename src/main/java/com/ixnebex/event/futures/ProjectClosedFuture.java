/*
 * Holds back the wrapped work until a project closes. run executes nothing itself; it only
 * registers this object as a static project listener. Any projectClosed event removes the listener
 * and then runs the inherited DelegatingRunnableFuture run. cancel also removes the listener, so a
 * cancelled future is not triggered by a later close.
 */
package com.ixnebex.event.futures;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.model.Project;
import com.ixnebex.util.concurrent.DelegatingRunnableFuture;

import java.io.Serializable;
import java.util.concurrent.RunnableFuture;

public class ProjectClosedFuture<T> extends DelegatingRunnableFuture<T>
	implements Serializable, ProjectListener
{
	private static final long serialVersionUID = 7790274930569441648L;

	public ProjectClosedFuture(RunnableFuture<T> runnable)
	{
		super(runnable);
	}
	public ProjectClosedFuture()
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void projectOpened(ProjectEvent evt)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void projectClosed(ProjectEvent evt)
	{
		Project.removeStaticProjectListener(this);
		// This super call reaches DelegatingRunnableFuture's run, not the run override of this
		// class or a subclass, so it neither registers again nor sends another close request.
		super.run();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void projectLoaded(ProjectEvent arg0)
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
}
