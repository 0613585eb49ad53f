package com.ixnebex.factories;

import com.ixnebex.client.Browser;
import com.ixnebex.commands.CreateAnalysisGroup;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.ui.GenericNewObjectPanel;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import rma.util.RMAIO;

/**
 * A factory for creating NewAnalysisGroup objects.
 */
public class NewAnalysisGroupFactory extends AbstractNewObjectFactory
{
	/**
	 * Instantiates a new new analysis group factory.
	 */
	public NewAnalysisGroupFactory()
	{
		// This label is passed to the base class, which presumably supplies the name shown to the
		// user.
		super(ProjectI18n.getI18n("AnalysisTab.AnalysisGroupInformation"));
	}
	
	/**
	 * Creates the new object panel.
	 * 
	 * @return the j component
	 */
	@Override
	public JComponent createNewObjectPanel()
	{
		GenericNewObjectPanel panel = new GenericNewObjectPanel();
		
		// Assumes a current project exists; isAvailable keeps this factory hidden otherwise.
		Project p = Project.getCurrentProject();
		
		panel.setExistingNamesList(p.getManagerListForType(Browser.getBrowserFrame().getAnalysisGroupClass()));
		// New analysis group files default to the project file's directory.
		panel.setDirectory(p.getProjectFile().getParent());
		
		return panel;
		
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
		if(objectPanel instanceof GenericNewObjectPanel)
		{
			GenericNewObjectPanel panel = (GenericNewObjectPanel) objectPanel;
			
			RmaFile f = panel.getSelectedFile();
			String ext = ProjectI18n.getI18n("AnalysisGroup.FileExtension").getText();
			String name = panel.getSelectedName();
			String username = RMAIO.userNameToFileName(name);
			// The user name is converted to a file-safe name before the extension is added, e.g. a
			// directory plus a converted name plus "." and ext.
			String filename = f.getAbsolutePath() + File.separator + username;
			
			if(!filename.endsWith("." + ext))
				f = FileManagerImpl.getFileManager().getFile(filename + '.' + ext);
			else
				f = FileManagerImpl.getFileManager().getFile(filename);
				
			boolean readExisting = false;
			// An empty existing file is treated as absent and silently overwritten.
			if(f.exists() && f.length() > 0)//already exists, open existing or 
			{
				// overwrite fileName with new file
				int opt = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(),
										ProjectI18n.getI18n("Manager.OnNewFileExistsMessage").format(f.getPath()),
										ProjectI18n.getI18n("Manager.OnNewFileExistsMessage.Title").getText(),
										JOptionPane.YES_NO_CANCEL_OPTION);
				
				// Yes reads the existing file, No overwrites it with a new group, and Cancel or
				// closing the dialog aborts.
				if(opt == JOptionPane.YES_OPTION)
					readExisting = true;
				else if(opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION)
				{
					// Null means nothing was created and the caller should stop.
					return null;
				}
			}
			
			CreateAnalysisGroup cmd = new CreateAnalysisGroup(name, panel.getSelectedDescription(), f, readExisting);
			
			return cmd.getAnalysisGroup();
		}
		// Any panel other than a GenericNewObjectPanel produces no object.
		return null;
	}
	
	/**
	 * Opening an existing analysis group is not offered by this factory.
	 */
	@Override
	public void openObject(JComponent objectPanel)
	{
		
	}
	
	/**
	 * Checks if is available.
	 * 
	 * @return true, if is available
	 * 
	 * @see com.ixnebex.factories.AbstractNewObjectFactory#isAvailable()
	 */
	@Override
	public boolean isAvailable()
	{
		
		if(!super.isAvailable()) return false;
		
		Project p = Project.getCurrentProject();
		
		// The no-project placeholder counts as no project.
		if(p == null || p == Project.getNoProject()) return false;
		
		return true;
	}
	
	/**
	 * Creates the open object panel.
	 * 
	 * @return the j component
	 */
	@Override
	public JComponent createOpenObjectPanel()
	{
		// Null here means no open panel is offered.
		return null;
	}
	
}
