/*
 * Creates BrowserProject instances and installs new or opened projects as the browser frame's
 * current project. Each install is reported to the frame's message area. Opening builds the
 * project from a file, sends its messages to the frame, and closes the current project before
 * setting the new one. Full creation also writes the project file, saves the project, and triggers
 * the frame's save action.
 */
package com.ixnebex.client;

import com.ixnebex.factories.NewProjectFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectI18n;

import hec.map.crs.CoordinateReferenceSystem;

import java.io.IOException;

public class NewBrowserProjectFactory extends NewProjectFactory
{
	public NewBrowserProjectFactory() {}

	public NewBrowserProjectFactory(Project existingProject)
	{
		super(existingProject);
	}

	@Override
	public void openProject(RmaFile f)
	{
		BrowserFrame frame = Browser.getBrowserFrame();
		// This calls the three-argument override below, so the project is always a BrowserProject
		// with its default name and description.
		Project p = createProject(null, null, f);
		p.setMessageTaker(frame);
		// The current project is closed before the new one is set, so the two are never open
		// together in the frame.
		frame.closeProjectAction();
		frame.setProject(p);
		Object[] args = new Object[] { p.getName(), f.getParent(), Browser.getBrowser().getProjectLabel() };
		// The message arguments are project name, parent directory and the browser's project
		// label; a read-only project gets its own message key.
		if (p.isReadOnly())
			frame.addMessage(ProjectI18n.getI18n("Project.OpenedReadOnly").format(args));
		else
			frame.addMessage(ProjectI18n.getI18n("Project.Opened").format(args));
	}

	@Override
	public Project createProject(String name, String desc, int unitSys, CoordinateReferenceSystem crs, RmaFile dir)
	{
		Project p = super.createProject(name, desc, unitSys, crs, dir);
		// A null result from the base factory skips every frame update.
		if (p == null)
			return null;

		String projectFileName = p.getProjectFile().getName();

		BrowserFrame frame = Browser.getBrowserFrame();
		Object[] args = new Object[] { projectFileName, dir.getAbsolutePath(), Browser.getBrowser().getProjectLabel() };
		try {
			// A failure to create the file is ignored, and saveProject runs regardless.
			p.getProjectFile().createNewFile();
		} catch (IOException e) { }

		p.saveProject();
		frame.addMessage(ProjectI18n.getI18n("Project.Created").format(args));
		frame.closeProjectAction();
		frame.setProject(p);
		frame.saveProjectAction();

		return p;
	}

	@Override
	public Project createProject(String name, String description, RmaFile file)
	{
		Project p;
		// Always builds a BrowserProject and never calls the base implementation.
		p = new BrowserProject(file);

		if (name != null)
			p.setName(name);
		if (description != null)
			p.setDescription(description);
		return p;
	}
	
	@Override
	public String toString() {
		// The factory's display text is the browser's project label.
		return Browser.getBrowser().getProjectLabel();
	}
}
