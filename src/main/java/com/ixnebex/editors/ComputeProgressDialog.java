package com.ixnebex.editors;

import com.ixnebex.client.ComputeProgressPanelParent;
import com.ixnebex.model.Computable;
import com.ixnebex.model.ComputeCompleteListener;
import com.ixnebex.model.ComputeProgress;
import com.ixnebex.ui.ComputeProgressPanel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;

public class ComputeProgressDialog extends rma.swing.RmaJDialog implements ComputeProgress, ComputeProgressPanelParent
{
    protected JButton _closeCancelButton;
    protected com.ixnebex.ui.ComputeProgressPanel _computeProgressPanel;   // ComputeProgresPanel does most of the work for this class.
    
    /**
     * This flag indicates that we should start computing as soon as the
     * dialog window opens.
     */
    protected boolean _computeOnWindowOpening = true;
    
    /**
     * Flag indicating that this dialog has been set invisible (using closeDialog(true))
     * and that we should not permit the dialog to be brought back to visibility again
     * during further calls to setVisible(true).
     */
    private boolean _dialogClosed;
    
	
	public static void setComputeMessagesToComputeWindow(boolean toComputeWindow)
	{
        ComputeProgressPanel.setComputeMessagesToComputeWindow(toComputeWindow);
	}
    
    
    public static void setRunUnattended(boolean runUnattended)
    {
        ComputeProgressPanel.setRunUnattended(runUnattended);
    }
    

    /**
     * Construct this compute progressbox given a single script.
     * @param parent The owner.
     * @param sim The ops script to compute.
     */
	public ComputeProgressDialog(ComputeSelectorDialog parent, com.ixnebex.model.Computable sim)
    {
        // Non-modal, so the owner stays usable while the compute runs. All five constructors
        // build, fill, centre and then show the dialog, in that order.
        super(parent, false);
        
        ArrayList<com.ixnebex.model.Computable> simulations = new ArrayList<com.ixnebex.model.Computable>(1);
        simulations.add(sim);
        
        buildControls(simulations);
        fillForm();

        // Positioning must follow buildControls(), because the size is only set after pack()
        // there.
        setLocationRelativeTo(getParent());
        
        // Showing the window fires windowOpened, which starts the compute when
        // _computeOnWindowOpening is true.
        setVisible(true);
    }

    /**
     * Construct this compute progressbox given a single script.
     * @param parent The owner.
     * @param sim The ops script to compute.
     */
    public ComputeProgressDialog(java.awt.Frame parent, com.ixnebex.model.Computable sim)
    {
        super(parent, false);

        ArrayList<com.ixnebex.model.Computable> simulations = new ArrayList<com.ixnebex.model.Computable>(1);        
        simulations.add(sim);
        
        buildControls(simulations);        
        fillForm();
        
        setLocationRelativeTo(getParent());

        setVisible(true);	
    }
    
    /**
     * Construct this compute progressbox given a single script.
     * @param parent The owner.
     * @param sim The ops script to compute.
     */
    public ComputeProgressDialog(java.awt.Dialog parent, com.ixnebex.model.Computable sim)
    {
        super(parent, false);
 
        ArrayList<com.ixnebex.model.Computable> simulations = new ArrayList<com.ixnebex.model.Computable>(1);        
        simulations.add(sim);
        
        buildControls(simulations);        
        fillForm();
        
        setLocationRelativeTo(getParent());
        
        setVisible(true);
    }

    /**
     * Construct this compute progressbox given a list of multiple ops scripts.
     * @param parent The owner.
     * @param sims A list of ops scripts to compute.
     */
    public ComputeProgressDialog(java.awt.Frame parent, java.util.List<com.ixnebex.model.Computable> sims)
    {
        super(parent, false);
        
        buildControls(sims);
        fillForm();

        setLocationRelativeTo(getParent());

        setVisible(true);
    }
    
    /**
     * Construct this compute progressbox given a list of multiple ops scripts.
     * @param parent The owner.
     * @param sims A list of ops scripts to compute.
     */
    public ComputeProgressDialog(java.awt.Dialog parent, java.util.List<com.ixnebex.model.Computable> sims)
    {
        super(parent, false);
    
        buildControls(sims);
        fillForm();

        setLocationRelativeTo(getParent());

        setVisible(true);
    }


    protected void buildControls(java.util.List<com.ixnebex.model.Computable> sims)
    {
        // Closing is routed through closeCancelAction(), so the window can't be dismissed while a
        // compute is running unless a cancel succeeds.
        setSystemClosable(false);  // Model dialog disables system close, we do it ourselves.
        
        getContentPane().setLayout(new java.awt.GridBagLayout());
        
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();

        // Subclasses can supply their own panel through createComputeProgressPanel().
        _computeProgressPanel = createComputeProgressPanel(sims);
        _computeProgressPanel.setName("ComputeProgress");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gbc.fill = java.awt.GridBagConstraints.BOTH;
        gbc.insets = rma.swing.RmaInsets.INSETS5505;
        getContentPane().add(_computeProgressPanel, gbc);        

        _closeCancelButton = com.ixnebex.client.BrowserI18n.getI18n("ComputeProgressDialog.CloseButon").createJButton();
        gbc.gridy++;
        gbc.weighty = 0.0;
        gbc.fill = java.awt.GridBagConstraints.NONE;
        gbc.anchor = java.awt.GridBagConstraints.SOUTH;
        gbc.insets = rma.swing.RmaInsets.INSETS5555;
        getContentPane().add(_closeCancelButton, gbc);        
        
        // pack() must run before getSize(), so that the extra width is added to the preferred
        // size.
        pack();
      
        java.awt.Dimension d = getSize();
        d.width += 50;  // Make this a bit more wide so we can see the File progress text.
        setSize(d);
      
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent e) {
                if (_computeOnWindowOpening)
                {
                    // The compute starts only once the window is actually open, so progress
                    // updates have a visible dialog to land in.
                    _computeProgressPanel.compute();
                }
            }

            public void windowClosing(java.awt.event.WindowEvent e) {
            	
            	// "close" mode already hides the window inside closeDialog(). In "cancel" mode the
            	// window is hidden only if the cancel succeeded.
            	if(closeCancelAction())
            	setVisible(false);
            }
       });
  
        _closeCancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The return value is ignored here. Any hiding is done by closeDialog() when in
                // "close" mode.
                closeCancelAction();
            }
        });
    }
    
    
    /**
     * This provides a way for subclasses to override the normal ComputeProgressPanel behavior.
     * 
     * @param sims The objects for which compute will be done.
     * @return The ComputeProgressPanel used by this ComputeProgressDialog.
     */
	protected ComputeProgressPanel createComputeProgressPanel(java.util.List<Computable> sims)
    {
        return new ComputeProgressPanel(this, sims);
    }
    
	public void setComputable(com.ixnebex.model.Computable simulation)
	{
		_computeProgressPanel.setComputable(simulation);
		// fillForm() clears the permanently-closed flag, so a dialog reused for a new computable
		// can be shown again.
		fillForm();
        
        _computeProgressPanel.compute();
	}
	protected void fillForm()
	{
        _dialogClosed = false;  // Make sure we un-set the flag indicating that the dialog is permanently closed.
        
        _computeProgressPanel.fillForm();  // Delegate responsibility to ComputeProgressPanel.
	}
    

    protected void setupLogFile()
    {
        _computeProgressPanel.setupLogFile();  // Delegate responsibility to ComputeProgressPanel.
    }

    
    /**
     * This handles close/cancel button actions depending on the button's action command.
     * 
     * @return <code>true</code> if close should be honored.  <code>false</code> if dialog should not be closed.
     */
	public boolean closeCancelAction()
	{
        String cmd = _closeCancelButton.getActionCommand();
        
		// The button's action command selects the behaviour. Any command other than "close" or
		// "cancel" refuses to close.
		if("close".equals(cmd)) // we are in "Close" mode 
		{
			closeDialog(true);
        	return true;
		}

		if("cancel".equals(cmd)) // we are in "Cancel" mode 
		{
            _closeCancelButton.setEnabled(false);  // No more cancel requests while this one is running.
            System.out.println("closeCancelAction:setbutton disabled");

            boolean rv = false;
            
            try
            {
                // This runs on the calling thread, so the button stays disabled until
                // cancelCompute() returns. The finally block re-enables it even if the cancel
                // throws.
                rv = _computeProgressPanel.cancelCompute();  // Delegate responsibility to ComputeProgressPanel. Returns true if canceled.
            }
            finally
            {
                _closeCancelButton.setEnabled(true);  // We should allow more cancel requests.
                System.out.println("closeCancelAction:setbutton enabled");
            }
            
            if (!rv) return false;
            return true;
		}
       	return false;
	}
    
    
	/**
	 * Closes the dialog box.  You can choose to continue running the script and log display
	 * in background by calling this method with hideDialog set to false.
	 *
	 * @param hideDialog <code>true</code> indicates that the dialog window should be hidden.  <code>false</code>
	 * would mean that only the parent would be notified.
	 */
	public void closeDialog(boolean hideDialog)  // close Dialog box
	{
        if (hideDialog)
        {
        	// The flag must be set before hiding, so that setVisible(true) is refused until
        	// fillForm() runs again.
        	_dialogClosed = true;  // indicate that the dialog box is to be permanently closed.
            setVisible(false);
        }
        
        // The parent is notified even when hideDialog is false, so the compute can go on in the
        // background while the owner learns of completion.
        notifyParent();
        
        if (hideDialog)
        {
            // The computable is released only after notifyParent(), because notifyParent() asks
            // the panel whether the compute succeeded.
            _computeProgressPanel.setComputable(null);  // Remove script reference to free memory.
        }
	}

    
    public void setVisible(boolean b)
    {
        if (b && _dialogClosed)
        {
            return;  
        }
        
        super.setVisible(b);
    }

    
	protected void notifyParent()
	{
		java.awt.Container parent = getParent();
		
		// Owners that are not a ComputeProgressParent are not notified at all.
		if(parent instanceof com.ixnebex.client.ComputeProgressParent)
		{
           com.ixnebex.client.ComputeProgressParent csd = (com.ixnebex.client.ComputeProgressParent)parent;

           boolean isComputeSuccessful = _computeProgressPanel.wasComputeSuccessful();
           
           csd.computeComplete(isComputeSuccessful);
        }
	}
	
    public com.ixnebex.model.Computable getComputable() {  return _computeProgressPanel.getComputable(); }
    protected void setModelCount(int cnt) {  _computeProgressPanel.setModelCount(cnt); }
    
    public int getModelCount() {  return _computeProgressPanel.getModelCount(); }
    
    public void setRealizationCount(int count) {  _computeProgressPanel.setRealizationCount(count); }
    protected void setInitialRealization(int initial) {  _computeProgressPanel.setInitialRealization(initial); }
    
    public void setModelPosition(int currentLocation) 
    {
        _computeProgressPanel.setModelPosition(currentLocation);
    }
    
    public void setStatusMessage(String msg)
    {
        _computeProgressPanel.setStatusMessage(msg);
    }
    
    public void setComputePosition(int computePosition) 
    {
    	_computeProgressPanel.setComputePosition(computePosition);
    }

    public void addMessage(String msg) 
    {
    	_computeProgressPanel.addMessage(msg);
    }
    

    public void addLogMessage(String msg)
    {
    	_computeProgressPanel.addLogMessage(msg);
    }
    
	
	public void addWarningMessage(String msg)
	{
    	_computeProgressPanel.addWarningMessage(msg);
	}
    

    public void addErrorMessage(String msg)
    {
    	_computeProgressPanel.addErrorMessage(msg); 
    }
    
    
    public void clearMessageText()
    {
    	_computeProgressPanel.clearMessageText();
    }

	public void addImage(String imageFile)
	{
    	_computeProgressPanel.addImage(imageFile);
	}

    
	public void computeComplete(boolean successful)
	{
    	_computeProgressPanel.computeComplete(successful);
	}

    
    public void stopSubsequentComputes(boolean stopThem)
    {
        _computeProgressPanel.stopSubsequentComputes(stopThem);
    }

    
	public void setStopOnError(boolean stopOnError)
	{
		_computeProgressPanel.setStopOnError(stopOnError);
	}
	
	
	public boolean shouldStopOnError()
	{
		return _computeProgressPanel.shouldStopOnError();  // Delegate responisibility for this method to ComputeProgressPanel.
	}

    
    public void compute()
    {
        _computeProgressPanel.compute();
    }
    
    
    public void addComputeCompleteListener(ComputeCompleteListener ccl)
    {
        _computeProgressPanel.addComputeCompleteListener(ccl);
    }

    
    public void removeComputeCompleteListener(ComputeCompleteListener ccl)
    {
        _computeProgressPanel.removeComputeCompleteListener(ccl);
    }


    /**
     * Set or notify listeners of the new realization progress position. 
     * @param pos The realization position.
     */
    public void setRealizationPosition(int pos)
    {
        _computeProgressPanel.setRealizationPosition(pos);
    }


    /**
     * This sets up a new log file context; the work is delegated to the
     * <code>ComputeProgressPanel</code>.
     */
    public void newLogFile()
    {
        _computeProgressPanel.newLogFile();
    }
    

    public JButton getCloseCancelButton() {
       return _closeCancelButton ;
    }



}
