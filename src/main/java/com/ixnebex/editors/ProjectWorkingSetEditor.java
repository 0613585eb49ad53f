/*
 * Runs a dialog for naming a project working set and choosing one working set for each working-set
 * container of the browser's current project, then creates or updates that set through the
 * manager. The constructor builds a name and description panel, one WorkingSetPanel per
 * WorkingSetContainerNode in the project's container list (kept in _panels), and a button panel.
 * fillForm can then preload an existing set, which puts the dialog in edit mode through _pws.
 * Command ID 8 hides the dialog only when saveForm succeeds, and ID 4 marks it canceled. Callers
 * read isCanceled and getProjectWorkingSet after the dialog hides.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectWorkingSet;
import com.ixnebex.model.ProjectWorkingSetManager;
import com.ixnebex.model.WorkingSet;
import com.ixnebex.ui.WorkingSetContainerNode;
import com.ixnebex.ui.WorkingSetPanel;

import hec.client.NameDescriptionPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

public class ProjectWorkingSetEditor extends RmaJDialog 
{
	private NameDescriptionPanel _nameDescPanel;
	private JPanel _workingSetPanel;
	private ButtonCmdPanel _cmdPanel;
	/**
	 * Holds one panel per working-set container, in container-list order; saveForm reads the
	 * selections from it and fillForm writes them.
	 */
	private List<WorkingSetPanel> _panels = new ArrayList<WorkingSetPanel>();
	private boolean _canceled;
	/**
	 * Null means the dialog creates a new set on save; fillForm(ProjectWorkingSet) or the first
	 * successful saveForm sets it.
	 */
	private ProjectWorkingSet _pws;
	private ProjectWorkingSetManager _pwsMgr;
	
	public ProjectWorkingSetEditor(Frame frame, boolean modal, ProjectWorkingSetManager pwsMgr)
	{
		super(frame,modal);
		_pwsMgr = pwsMgr;
		// Controls must exist before addListeners, which attaches to _cmdPanel, and before pack
		// sizes the dialog.
		buildControls();
		addListeners();
		pack();
		setLocationRelativeTo(getParent());
	}
	
	private void buildControls()
	{
		setTitle("New Project WorkingSet Editor"); 
		getContentPane().setLayout(new GridBagLayout());	
			
		_nameDescPanel = new NameDescriptionPanel();			
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;	
		gbc.fill = GridBagConstraints.HORIZONTAL;   
	    gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_nameDescPanel,gbc);
		
		_workingSetPanel = new JPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;	
		gbc.fill = GridBagConstraints.BOTH;   
	    gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_workingSetPanel,gbc);
		
		buildWorkingSetPanel();
		
		_cmdPanel = new ButtonCmdPanel(12);
		gbc.gridx = 0;
		// Row 10 places the buttons below rows 0 and 1; GridBagLayout gives the empty rows between
		// them no height.
		gbc.gridy = 10;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;	
		gbc.fill = GridBagConstraints.HORIZONTAL;   
	    gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_cmdPanel,gbc);	
	}

	protected void buildWorkingSetPanel()
	{
		// Requires a current project; the set of panels is fixed when the dialog is constructed.
		Project prj = Browser.getBrowserFrame().getCurrentProject();
		List<ManagerContainer> containers = prj.getContainerList();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;	
		gbc.fill = GridBagConstraints.HORIZONTAL;   
	    gbc.insets = RmaInsets.INSETS5505;
		
		for (int i=0; i<containers.size(); i++)
		{
			ManagerContainer mc = containers.get(i);
			if (mc instanceof WorkingSetContainerNode)
			{
				WorkingSetContainerNode node = (WorkingSetContainerNode)mc;
				JLabel label = new JLabel(node.toStringNoWorkingSet() +" Working Set:");
				gbc.gridx = 0;
				// The row is the index in the full container list, so containers that are skipped
				// leave empty rows, which take no space.
				gbc.gridy = i;
				gbc.weightx = 0.0;
				gbc.gridwidth = 1;
				gbc.fill = GridBagConstraints.NONE;
				gbc.insets = RmaInsets.insets(15,5,0,5);
				_workingSetPanel.add(label,gbc);
			
				WorkingSetPanel panel = new WorkingSetPanel(node,true);
				_panels.add(panel);
				gbc.gridx = 1;
				gbc.gridy = i;
				gbc.weightx = 1.0;
				gbc.insets = RmaInsets.insets(10,0,0,0);
				gbc.fill = GridBagConstraints.HORIZONTAL;
				_workingSetPanel.add(panel,gbc);
			}
		}		
	}
	
	private void addListeners()
	{
		_cmdPanel.addCmdPanelListener( new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed( ActionEvent e )
			{
				switch ( e.getID() )
				{
				case 8:
					// A failed save leaves _canceled unchanged and keeps the dialog open for
					// correction.
					if (!saveForm())
						break;
					_canceled = false;
					setVisible(false);
					break;
				case 4:
					_canceled = true;
					setVisible(false);
					break;
				default:
					break;
				}
			}
		});	
	}


	/**
	 * Returns false and keeps the dialog open when the name is empty (with no message) or when the
	 * name clashes. Example: a new dialog (_pws null) with the name of an existing set is
	 * rejected. Editing set X and keeping the name "X" finds X itself, so _pws == pws and the save
	 * goes on. Renaming X to the name of another set Y finds Y, which is not _pws, so the save is
	 * rejected.
	 */
	protected boolean saveForm()
	{
		if (_nameDescPanel.getName().length() == 0)
			return false;
		
		String name = _nameDescPanel.getName();
		String desc = _nameDescPanel.getDescription();
		
		ProjectWorkingSet pws = _pwsMgr.getProjectWorkingSet(name);
		if (pws != null)
		{
			if (_pws != pws || _pws == null)
			{
				JOptionPane.showMessageDialog(this,"Please enter a unique name");
				return false;
			}
		}
		boolean newPws = false;
		if (_pws == null)
		{
			// A new set is registered with the manager only at the end, after its working sets are
			// added.
			_pws = _pwsMgr.createProjectWorkingSet(name,desc);
			newPws = true;
		}
		else
		{
			_pws.setName(name);
			_pws.setDescription(desc);
		}
		
		for (int panelIndex=0; panelIndex<_panels.size();panelIndex++)
		{
			WorkingSetPanel panel = _panels.get(panelIndex);
			WorkingSet ws = panel.getSelectedWorkingSet();
			// Each panel adds its current selection to the set.
			_pws.addWorkingSet(ws);
		}
		if (newPws)
			_pwsMgr.addProjectWorkingSet(_pws);

		return true;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}
	
	public ProjectWorkingSet getProjectWorkingSet()
	{
		return _pws;
	}
	
	/**
	 * Assigning _pws switches the dialog to edit mode, so saveForm renames this set instead of
	 * creating one. The panels must already exist, which the constructor ensures.
	 */
	public void fillForm(ProjectWorkingSet pws)
	{
		_pws = pws;
		setTitle("Project WorkingSet Editor");
		_nameDescPanel.setName(pws.getName());
		_nameDescPanel.setDescription(pws.getDescription());
		List<WorkingSet> workingSets = pws.getWorkingSets();
		fillForm(workingSets);
	}
	
	/**
	 * Matches each working set to a panel by its parent's name. Sets with no matching panel are
	 * ignored, and a later set for the same node overrides an earlier one.
	 */
	public void fillForm(List<WorkingSet> workingSets)
	{
		for (int i=0; i<workingSets.size(); i++)
		{
			WorkingSet ws = workingSets.get(i);
			String nodeName = ws.getParent().getName();
			for (int panelIndex=0; panelIndex<_panels.size();panelIndex++)
			{
				WorkingSetPanel panel = _panels.get(panelIndex);
				if (nodeName.equals(panel.getNodeName()))
				{
					panel.setSelectedWorkingSet(ws);
				}
			}	
		}
	}
}
