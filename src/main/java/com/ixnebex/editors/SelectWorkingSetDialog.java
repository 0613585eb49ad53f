/*
 * Modal dialog that lets the user give a working-set container either no working set or one picked
 * in an embedded WorkingSetPanel. Two grouped radio buttons choose between these. Each change
 * enables or disables the panel and tells it to refresh for its current combo choice. OK first
 * saves the panel, then clears _canceled and hides the dialog. Any other way of closing leaves
 * _canceled true. The window size and location are read from and written to the browser frame's
 * preferences under the key "SelectWorkingSetEditor".
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.WorkingSet;
import com.ixnebex.model.WorkingSetManager;
import com.ixnebex.ui.WorkingSetContainerNode;
import com.ixnebex.ui.WorkingSetPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.tree.MutableTreeNode;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 *    Allows user to select a working set for a working set container.
 */
public class SelectWorkingSetDialog extends RmaJDialog
{
	/** Use no working set.  */
	private JRadioButton _noWorkingSetRadio;
	
	/** Use the working set selected in the working set panel.  */
	private JRadioButton _selectWorkingSetRadio;
	
    /**Command buttons for dialog.*/
    private ButtonCmdPanel _cmdPanel;
    
    /**Flag set unless the OK command is executed.*/
    protected boolean _canceled = true;
    
    /** Nodes contained by the container.  */
    private List<MutableTreeNode> _availableNodes;
    
    /** Working set mgr of the container.  */
    private WorkingSetManager _workingSetMgr;
    
    /** Container for tree nodes.  */
    private WorkingSetContainerNode _container;
    
    /** Panel containing working sets used by container.  */
    private WorkingSetPanel _workingSetPanel;
    
    /**
     *    Creates the dialog to select a working set.
     */
    public SelectWorkingSetDialog(Frame parent, 
                                    WorkingSetContainerNode container)
    {
        // Modal, so the caller's setVisible(true) returns only after the dialog is hidden, and
        // then isCanceled and getSelectedWorkingSet can be read.
        super(parent, true);
        _container = container;
        _workingSetMgr = container.getWorkingSetManager();
        _availableNodes = container.getAllNodes();
        buildControls();
        addListeners();
        pack();
        // Packs and centres first; setSizeLocation can then replace this with a stored size and
        // location.
        setLocationRelativeTo(getParent());
        setSizeLocation();
    }
    
    /**
     *    Builds the UI objects.
     */
    protected void buildControls()
    {
        this.getContentPane().setLayout(new GridBagLayout());
        String title = 
        	BrowserI18n.getI18n("SelectWorkingSetDialog.Title").getText();
        setTitle(title);
        
        _noWorkingSetRadio = BrowserI18n.getI18n("SelectWorkingSetDialog.Radio.NoWorkingSet").createJRadioButton();
        // "No working set" is the default choice, so the panel starts disabled once
        // radioButtonSelectedAction runs at the end of buildControls.
        _noWorkingSetRadio.setSelected(true);
	    GridBagConstraints gbc;
	    gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.weightx = 0;
	    gbc.weighty = 0.0;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.insets = RmaInsets.INSETS5505;
	    getContentPane().add(_noWorkingSetRadio, gbc);
	    
        _selectWorkingSetRadio = BrowserI18n.getI18n("SelectWorkingSetDialog.Radio.SelectWorkingSet").createJRadioButton();
	    gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 1;
	    gbc.weightx = 0;
	    gbc.weighty = 0.00;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.insets = RmaInsets.INSETS5505;
	    getContentPane().add(_selectWorkingSetRadio, gbc);
	    
	    _workingSetPanel = new WorkingSetPanel(_container, false);
	    gbc = new GridBagConstraints();
	    gbc.gridx = 1;
	    gbc.gridy = 1;
	    gbc.weightx = 1;
	    // A small non-zero weighty lets this row take a little spare vertical space while the
	    // command row, at weight 0, stays at the bottom.
	    gbc.weighty = 0.01;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.insets = RmaInsets.INSETS5505;
	    this.getContentPane().add(_workingSetPanel, gbc);

        //  12: OK and Cancel buttons
        _cmdPanel = new ButtonCmdPanel(12);   
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 10;
        gbc.weightx = 1; gbc.weighty = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        this.getContentPane().add(_cmdPanel, gbc);
        
        // The group makes the two radios mutually exclusive, so exactly one stays selected,
        // because one is preselected.
        ButtonGroup bg = new ButtonGroup();
        bg.add(_noWorkingSetRadio);
        bg.add(_selectWorkingSetRadio);
        
        // Must come after the panel is created and the radios are grouped, because it reads radio
        // state and calls into the panel to set its initial enabled state.
        radioButtonSelectedAction();
    }
    
    /**
     *    Adds listeners, etc.
     */
    protected void addListeners()
    {
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
        {
            public void buttonCmdActionPerformed(ActionEvent e)
            {
                switch(e.getID())
                {
                case 4: // Cancel
                    _canceled = true;
                    setVisible(false); 
                    break;
                case 8: // OK
                	// Saves the panel before clearing _canceled and hiding, so the panel state is
                	// saved when control returns to the caller. It runs whichever radio is
                	// selected.
                	saveForm();
                    _canceled = false;
                    setVisible(false); 
                    break;
                default:
                    break;
                }                
            }
        });
        
        ActionListener al = new ActionListener()
        {
			public void actionPerformed(ActionEvent e)
			{
				radioButtonSelectedAction();
			}        	
        };
        
        _noWorkingSetRadio.addActionListener(al);
        _selectWorkingSetRadio.addActionListener(al);
    }
    
    /**
     * Executed when one of the radio buttons is selected.
     */
    protected void radioButtonSelectedAction()
    {
    	if(_noWorkingSetRadio.isSelected())
    	{
    		_workingSetPanel.setEnabled(false);
    	}
    	else
    	{
            _workingSetPanel.setEnabled(true);
    	}
    	// Called after every enable change so the panel can update its contents for the combo's
    	// current selection.
    	_workingSetPanel.workingSetComboChangedAction();
    }
    
    protected void saveForm()
    {
    	_workingSetPanel.savePanel();
    }
    
    private void setSizeLocation()
    {
        (Browser.getBrowserFrame()).getPreferences().setWindowSizeLocation(this, "SelectWorkingSetEditor");
    }
    
    public void setVisible(boolean visible)
    {
        // Hides or shows the dialog first; when hiding, the final size and location are then
        // saved.
        super.setVisible(visible);
        if(!visible)
        {
            (Browser.getBrowserFrame()).getPreferences().saveWindowSizeLocation(this, "SelectWorkingSetEditor");
        }
    }
    
    /**
     * Gets the selected working set.
     * @return NULL if no working set is selected.
     */
    public WorkingSet getSelectedWorkingSet()
    {
    	// The panel's choice counts only when the "select working set" radio is on; otherwise null
    	// means no working set.
    	if(_selectWorkingSetRadio.isSelected())
    	{
    		return _workingSetPanel.getSelectedWorkingSet();
    	}
    	return null;
    }
    
    /**
     * Indicates if the dialog was canceled.
     * @return true if the dialog was canceled.
     */
    public boolean isCanceled()
    {
    	// Starts true and only the OK branch sets it false, so Cancel or any other close reads as
    	// canceled.
    	return _canceled;
    }
}
