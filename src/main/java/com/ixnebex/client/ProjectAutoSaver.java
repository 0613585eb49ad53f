/*
 * A single daemon thread that saves the current project at a fixed interval. setSaveInterval
 * stores the interval in minutes, starts the thread on first use, and wakes it. Each pass skips
 * saving when there is no project or nothing is modified, and never saves in safe mode. An
 * interval of zero or less parks the thread until the next setSaveInterval call.
 */
package com.ixnebex.client;

import com.ixnebex.model.Project;

public class ProjectAutoSaver extends Thread
{
	private int _saveIntervalMinutes;
	private long _timeCheck;

	//singleton
	private static ProjectAutoSaver _projectAutoSaver = new ProjectAutoSaver();

	public static ProjectAutoSaver getInstance()
	{
		return _projectAutoSaver;
	}
	private ProjectAutoSaver()
	{
		super("ProjectAutoSaver");
		this.setPriority(3);
		this.setDaemon(true);
	}

	/**
	 * Must be synchronized to call notify. Waking the thread ends its current wait, so a modified
	 * project may be saved right after the interval changes.
	 */
	public synchronized void setSaveInterval(int intervalMinutes)
	{
		_saveIntervalMinutes = intervalMinutes;
		_timeCheck = System.currentTimeMillis();
		if(!isAlive())
		{
			start();
		}
		this.notify();
	}

	public void run()
	{
		while(true)
		{
			if (_saveIntervalMinutes > 0)
			{
				synchronized (this)
				{
					try
					{
						// Minutes are converted to milliseconds, so 5 gives 300000.
						wait(_saveIntervalMinutes * 60 * 1000);
					}
					catch (InterruptedException e)
					{
					}
				}
				Project proj = Browser.getBrowserFrame().getCurrentProject();
				// && binds tighter than ||, so a pass is skipped when there is no project, or when
				// the project is unmodified and has no modified managers.
				if (proj == Project.getNoProject() || !proj.isModified() && proj.getModifiedManagers().size() == 0)
				{
					continue;
				}

				if (!Browser.getBrowser().isSafeMode())
				{
					Browser.getBrowserFrame().saveProjectAction();
				}
				_timeCheck = System.currentTimeMillis();
			}
			else
			{
				synchronized (this)
				{
					try
					{
						if (_saveIntervalMinutes <= 0)
						{
							wait();
						}
					}
					catch (InterruptedException e)
					{
					}

				}

			}
		}
	}
}
