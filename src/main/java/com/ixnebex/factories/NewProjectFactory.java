/*
 * Runs the new-project and open-project dialogs. createNewObjectPanel or createOpenObjectPanel
 * builds the panel, validPanel checks the user's input by throwing IllegalStateException with a
 * localized message, and createObject or openObject then acts on the panel. A new project gets a
 * file inside the chosen directory, named from the project name plus the browser's project
 * extension; the project is then saved and locked. An optional existing project pre-fills the new
 * panel, and an optional starting directory sets where that panel begins. Subclasses supply a
 * default coordinate reference system through getNewProjectCrs and real opening through
 * openProject.
 */
package com.ixnebex.factories;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.ui.GenericOpenObjectPanel;
import com.ixnebex.ui.NewProjectPanel;

import hec.map.crs.CoordinateReferenceSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * A factory for creating NewProject objects.
 */
public class NewProjectFactory implements NewObjectFactory
{
	/**
	 * Source of the name, description and file pre-filled into the new panel; null when built with
	 * the no-argument constructor. Selecting its own project file is rejected during validation.
	 */
	protected Project _existingProject;
	/**
	 * Directory the new panel starts in, set by setStartingDirectory; null leaves the panel's own
	 * default.
	 */
	protected String _startDir;

	public NewProjectFactory()
	{

	}

	public NewProjectFactory(Project existingProject)
	{
		this();
		_existingProject = existingProject;
	}

	/**
	 * Creates the new object panel.
	 *
	 * @return the j component
	 */
	@Override
	public JComponent createNewObjectPanel() {
		NewProjectPanel panel = new NewProjectPanel();

		if(_existingProject != null)
		{
			panel.setSelectedName(_existingProject.getName());
			panel.setSelectedDescription(_existingProject.getDescription());
			panel.setSelectedFile(_existingProject.getProjectFile());
		}

		if(_startDir != null)
			panel.setDirectory(_startDir);

		// The base hook returns null, so the panel keeps its own reference system unless a
		// subclass supplies one.
		CoordinateReferenceSystem crs = getNewProjectCrs();
		if (crs != null)
			panel.setCoordinateReferenceSystem(crs);

		return panel;
	}

	protected CoordinateReferenceSystem getNewProjectCrs() {
		return null;
	}

	/**
	 * @param dir
	 */
	public void setStartingDirectory(String dir)
	{
		_startDir = dir;

	}

	/**
	 * Creates the open object panel.
	 *
	 * @return the j component
	 */
	@Override
	public JComponent createOpenObjectPanel() {
		GenericOpenObjectPanel panel = new GenericOpenObjectPanel();

		List fileFilters = new ArrayList();
		fileFilters.add(new RMAFilenameFilter(getProjectFileExtension(), getProjectFileExtensionDescription()));

		panel.configurePanel(fileFilters, false);

		return panel;
	}

	/* (non-Javadoc)
	 * @see com.ixnebex.factories.NewObjectFactory#validPanel(javax.swing.JComponent)
	 */
	@Override
	public void validPanel(JComponent objectPanel) throws IllegalStateException
	{
		// Panels of any other type pass without a check.
		if(objectPanel instanceof NewProjectPanel)
		{
			validatePanel((NewProjectPanel) objectPanel);
		}
		else if(objectPanel instanceof GenericOpenObjectPanel)
		{
			validPanel((GenericOpenObjectPanel)objectPanel);
		}

	}

	protected void validatePanel(NewProjectPanel panel)
	{
		// Checks run in order: a name, then a selected directory. A missing directory is created
		// here, before the later checks. An existing one must be a directory and must not already
		// hold this project's file. Then a reference system must be chosen, and the directory must
		// differ from the existing project's file.
		if(panel.getSelectedName().length() == 0)
			throw new IllegalStateException(ProjectI18n.getI18n("NewProject.MissingName").format(Browser.getBrowser().getProjectLabel()));

		if(panel.getSelectedFile() == null)
			throw new IllegalStateException(ProjectI18n.getI18n("NewProject.MissingFile").getText());

		File f = panel.getSelectedFile();

		if(!f.exists())
		{
			if(!f.mkdirs())
				throw new IllegalStateException(ProjectI18n.getI18n("NewProject.CreateDirectoryFailed").format(f.getAbsolutePath()));
		}
		else
		{
			if (f.exists())
			{
				if(!f.isDirectory())
					throw new IllegalStateException(ProjectI18n.getI18n("NewProject.CreateDirectoryFailed").format(f.getAbsolutePath()));
				validateProjectPath(panel);
			}
		}
		validateCrs(panel);

		if(_existingProject != null && _existingProject.getProjectFile().equals(f))
			throw new IllegalStateException(ProjectI18n.getI18n("NewProject.ProjectExists").getText());
	}

	public void validateProjectPath(NewProjectPanel panel) throws IllegalStateException {


		String name = panel.getSelectedName();
		String prjdir = panel.getSelectedPath();
		// The target directory comes from getSelectedPath, not from getSelectedFile as in
		// validatePanel.
		RmaFile dir = FileManagerImpl.getFileManager().getFile(prjdir, false);

		if(dir == null || dir.getAbsolutePath() == null)
			throw new IllegalStateException(ProjectI18n.getI18n("NewProject.MissingFile").getText());

		String projectFileName = getProjectFileName(name);

		// The file checked is the one createProject would write, so an existing file blocks the
		// new project and is never overwritten.
		File f = FileManagerImpl.getFileManager().getFile(dir.getAbsolutePath() + File.separator + projectFileName, false);

		if (f.exists())
			throw new IllegalStateException(ProjectI18n.getI18n("NewProject.ProjectExists").format(name));

	}

	public void validateCrs(NewProjectPanel panel)
	{
		CoordinateReferenceSystem crs = panel.getCoordinateReferenceSystem();
		if (crs == null)
		{
			String type = Browser.getBrowser().getProjectLabel();
			throw new IllegalStateException(ProjectI18n.getI18n("NewProject.NoCrsSelected").format(type));
		}
	}

	protected void validPanel(GenericOpenObjectPanel panel) throws IllegalStateException
	{
		// A file must be chosen and exist on disk; its contents are not read here.
		if(panel.getSelectedFile() == null)
			throw new IllegalStateException(ProjectI18n.getI18n("OpenProject.MissingFile").getText());

		File f = panel.getSelectedFile();

		if(!f.exists())
		{
			throw new IllegalStateException(ProjectI18n.getI18n("OpenProject.MissingFile").getText());
		}

	}

	/**
	 * Creates the object.
	 *
	 * @param objectPanel
	 *            the object panel
	 *
	 * @return the object
	 */
	@Override
	public Object createObject(JComponent objectPanel)
	{
		// Only a NewProjectPanel yields a project; any other panel returns null.
		if(objectPanel instanceof NewProjectPanel)
		{
			return createNewProject((NewProjectPanel) objectPanel);
		}

		return null;
	}

	@Override
	public void openObject(JComponent objectPanel)
	{
		// Validation is separate, so this passes on whatever file the panel holds.
		if(objectPanel instanceof GenericOpenObjectPanel)
		{
			GenericOpenObjectPanel panel = (GenericOpenObjectPanel) objectPanel;

			openProject(panel.getSelectedFile());
		}

	}

	/**
	 * Opens the project file. Meant to be overridden by subclasses.
	 */
	public void openProject(RmaFile f)
	{
		// The base version only logs, so opening a project needs a subclass override.
		System.out.println( "********ERROR!*********   openProject(RmaFile f) method not implemented." );
	}

	protected Object createNewProject(NewProjectPanel panel)
	{
		RmaFile f = panel.getSelectedFile();

		if(!f.exists())
		{
			if(!f.mkdirs())
			{
			}

		}

		// The selected file is the directory; createProject places the project file inside it. The
		// project is saved first and locked after.
		Project p = createProject(panel.getSelectedName(), panel.getSelectedDescription(), panel.getSelectedUnitSystem(),
								panel.getCoordinateReferenceSystem(), f);
		p.saveProject();
		p.lockFile();

		return p;
	}

	/**
	 * @param name
	 * @param desc
	 * @param unitSys
	 * @param crs
	 * @param dir
	 */
	public Project createProject(String name, String desc, int unitSys, CoordinateReferenceSystem crs, RmaFile dir)
	{
		String projectFileName = getProjectFileName(name);


		// For example, a directory "/work/p" and a project file name "a.prj" give "/work/p" +
		// separator + "a.prj".
		RmaFile f = FileManagerImpl.getFileManager().getFile(dir.getAbsolutePath() + File.separator + projectFileName);
		Project p = createProject(name, desc, f);

		// The creation date is the current time, and the creator is the browser's current user.
		p.setCreationDate(new Date());
		p.setCreator(Browser.getBrowser().getUser());
		p.setUnitSystem(unitSys);
		p.setCoordinateReferenceSystem(crs);
		return p;
	}

	protected String getProjectFileName(String userProjectName) {
		String projectName = RMAIO.userNameToFileName(userProjectName);


		String extension = getProjectFileExtension();
		// A name already ending in the extension is not given it twice, e.g. "a.prj" stays "a.prj"
		// with extension "prj". The check requires the dot before the extension.
		if(projectName.endsWith(".".concat(extension)))
			return projectName;
		return projectName.concat(".").concat(extension);
	}

	protected Project createProject(String name, String description, RmaFile file) {
		// The project has no parent. A null name or description leaves the Project's own values in
		// place.
		Project p = new Project(null, file);
		if(name != null)
			p.setName(name);
		if(description != null)
			p.setDescription(description);
		return p;
	}

	/**
	 * To string.
	 *
	 * @return the string
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// NewObjectFactoryList keys factories by this localized label, so a second factory with
		// the same label replaces this one there.
		return ProjectI18n.getI18n("Project.DefaultLabel").getText();
	}

	/**
	 * Checks if is available.
	 *
	 * @return true, if is available
	 *
	 * @see com.ixnebex.factories.NewObjectFactory#isAvailable()
	 */
	@Override
	public boolean isAvailable() {
		return true;
	}

	/**
	 * Equals.
	 *
	 * @param obj
	 *            the obj
	 * @return true, if successful
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Any NewProjectFactory, including a subclass, counts as equal, whatever its existing
		// project or starting directory.
		return obj instanceof NewProjectFactory;
	}

	/**
	 * Gets the project file extension.
	 *
	 * @return the project file extension
	 */
	public String getProjectFileExtension() {
		// Both the extension and its description come from the current browser. They feed the open
		// panel's file filter and the new project's file name.
		return Browser.getBrowser().getProjectFileExtension();
	}

	public String getProjectFileExtensionDescription()
	{
		return Browser.getBrowser().getProjectFileExtensionDescription();
	}

	/* (non-Javadoc)
	 * @see com.ixnebex.factories.NewObjectFactory#isProjectFactory()
	 */
	@Override
	public boolean isProjectFactory()
	{
		return true;
	}
}
