package com.ixnebex.factories;

import com.ixnebex.client.Browser;
import com.ixnebex.commands.CreateStreamAlignment;
import com.ixnebex.commands.OpenStreamAlignmentCommand;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.ui.GenericNewObjectPanel;
import com.ixnebex.ui.GenericOpenObjectPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * A factory for creating NewStreamAlignment objects.
 */
public class NewStreamAlignmentFactory extends AbstractNewObjectFactory
{
	/**
	 * Shared by all instances; when false, a project holding any stream alignment hides this
	 * factory.
	 */
	private static boolean _allowMoreThanOneStreamAlignment = true;

	/**
	 * Instantiates a new new stream alignment factory.
	 */
	public NewStreamAlignmentFactory()
	{
		super(ProjectI18n.getI18n("StreamAlignment.Information"));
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

		Project p = Project.getCurrentProject();
		
		panel.setExistingNamesList(p.getManagerListForType(StreamAlignmentContainer.class));

		// New stream alignment files default to the project file's directory.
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
			String ext = ProjectI18n.getI18n("StreamAlignment.FileExtension").getText();
			String name = panel.getSelectedName();
			String username = RMAIO.userNameToFileName(name);
			String filename = f.getAbsolutePath() + File.separator + username; 
			
			// A name already ending in ext is used as is; otherwise "." and ext are appended.
			if(!filename.endsWith("." + ext))
				f = FileManagerImpl.getFileManager().getFile(filename + '.' + ext);
			else
				f = FileManagerImpl.getFileManager().getFile(filename);
				
			boolean readExisting = false;
			// An empty existing file is overwritten without asking.
			if(f.exists() && f.length() > 0)//already exists, open existing or 
			{
				// overwrite fileName with new file
				int opt = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(),
										ProjectI18n.getI18n("Manager.OnNewFileExistsMessage").format(f.getPath()),
										ProjectI18n.getI18n("Manager.OnNewFileExistsMessage.Title").getText(),
										JOptionPane.YES_NO_CANCEL_OPTION);
				
				// Yes reads the existing file, No overwrites it, and Cancel or closing the dialog
				// stops here.
				if(opt == JOptionPane.YES_OPTION)
					readExisting = true;
				else if(opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION)
				{
					return null;
				}
			}
		
					
			// Constructing the command does the work; the new alignment is returned so the caller
			// can select its node.
			return new CreateStreamAlignment(name, panel.getSelectedDescription(), f, readExisting).getAlignment();
		}
		
		return null;
	}

	@Override
	public void openObject(JComponent objectPanel)
	{
		if(objectPanel instanceof GenericOpenObjectPanel)
		{
			GenericOpenObjectPanel panel = (GenericOpenObjectPanel) objectPanel;
			
			// Constructing the command opens the chosen file.
			new OpenStreamAlignmentCommand(panel.getSelectedFile());
		}
	}

	/**
	 * Checks if is available.
	 * 
	 * @return true, if is available
	 */
	@Override
	public boolean isAvailable()
	{
		if(!super.isAvailable()) return false;
		
		Project p = Project.getCurrentProject();
		
		if(p == null || p == Project.getNoProject()) return false;
		
		// The limit is checked against alignments already held by the current project.
		if(!_allowMoreThanOneStreamAlignment && p.getManagerListForType(StreamAlignmentContainer.class).size()>0) 
			return false;
		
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
		GenericOpenObjectPanel panel = new GenericOpenObjectPanel();
		
		List fileFilters = new ArrayList();
		fileFilters.add(new RMAFilenameFilter(ProjectI18n.getI18n("StreamAlignment.FileExtension").getText(), 
				ProjectI18n.getI18n("StreamAlignment.FileExtensionDescription").getText()));
		
		panel.configurePanel(fileFilters, false);
		
		return panel;
	}
	
	/**
	 * @param moreThanOne whether more than one stream alignment is allowed
	 */
	public static void setAllowMoreThanOneStreamAlignment(boolean moreThanOne)
	{
		_allowMoreThanOneStreamAlignment = moreThanOne;
	}



}
