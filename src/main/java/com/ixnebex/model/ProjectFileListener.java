package com.ixnebex.model;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileListener;

import java.io.File;

/**
 * Listener for changes to project lock files.
 *
 *
 */
public class ProjectFileListener implements FileListener 
{
	/*
	 * Data
	 */
	/**
	 * The project this listener is for
	 */
	private Project _theProject;
	
	/*
	 * Methods
	 */
	
	/**
	 * Constructor taking the new project to associate
	 * this listener with.  
	 * 
	 * @param newProject
	 */
	public ProjectFileListener(Project newProject)
	{
		_theProject = newProject;
	}
	

	/**
	 * Callback method for a watched file changing.  Determines
	 * whether our project can lock its file, and if so, updates
	 * the browser's project locked state.
	 * 
	 * @param file
	 */
	public void fileChanged(File file) 
	{
		if (file == null)
			return;
		
		System.out.println("fileChanged:"+file);
		// The browser state is updated only when the lock is obtained; a failed lock leaves it
		// unchanged.
		if (_theProject.lockFile()){
			Browser.getBrowserFrame().updateProjectLockedState(_theProject);
		}
	}
}
