package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.commands.RenameManagerCmd;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;

import hec.gui.AbstractEditorPanel;
import hec.gui.NameDescriptionPanel;
import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.FormManagementListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJTabbedPane;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * A Dialog box that contains edit panels in a tabs or a single panel.
 * Name and Description fields appear at the top of the panel.
 * 
 * <p>
 * <strong>Example: </strong>
 * <pre>
 * 	public class MyEditor extends InternalPanelEditor
 * 	{
 *      public MyEditor()
 *      {
 *      	setTitle("My Editor");
 *      	addPanel(new Panel1()); //edit panel
 *      	addPanel(new Panel2());
 *      	addPanel(new Panel3());
 *      	addPanel(new ButtonPanel());
 *      	
 *      	pack();
 *      }
 *      
 *      public boolean applyButtonAction()
 *      {
 *      	if(!super.applyButtonAction())
 *      	{
 *      		return false;
 *      	}
 *      	
 *      	//now do the work necessary to apply the changing and return.
 *      	
 *      	return true;
 *      }
 *      
 * 	}
 * </pre>
 */
public abstract class  InternalPanelEditor
    extends DataEditor implements Observer
{
    
    protected NameDescriptionPanel _nameDescPanel;
    protected JPanel _panelContainer;
    protected ButtonCmdPanel cmdPanel;
    protected RmaJTabbedPane tabPane;
    protected boolean _canceled = false;
    protected Vector _panelList = new Vector();
    private JPanel _bottomPanel;
    private NamedType _selectedObj;
    private boolean _ignoreModifiedEvents;
    
    public InternalPanelEditor()
    {
        super();
        // apply, cancel and ok buttons
        buildControls(14);
    }
    
    public InternalPanelEditor(int cmdPanelButtons)
    {
        super();
        buildControls(cmdPanelButtons);
    }

	/**
	 * Builds the grid layout: header at row 0, panel container at row 1, bottom panel at row 10.
	 * Only the panel container has a nonzero weighty, so it takes all the extra height.
	 */
	private void buildControls(int cmdPanelButtons) 
	{
	    getContentPane().setLayout(new GridBagLayout());
		setSize(200, 400);
         // getNameDescriptionFlags is overridable and runs during construction, so an override
         // must not depend on subclass fields, which are not yet initialized.
         _nameDescPanel = new NameDescriptionPanel( getNameDescriptionFlags());
       
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_nameDescPanel, gbc);
	    
        _panelContainer = new JPanel(new BorderLayout());
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5,5,0,5);
        gbc.weightx = 2;
        gbc.weighty = 2;
        getContentPane().add(_panelContainer, gbc);
        
        _bottomPanel = new JPanel(new  GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 10;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(0, 0, 0, 0);
        gbc.weightx = 1;
        gbc.weighty = 0;
        getContentPane().add(_bottomPanel, gbc);
	    
	    // createButtonCmdPanel is overridable and also runs from the constructor, before subclass
	    // field initializers.
	    cmdPanel = createButtonCmdPanel(cmdPanelButtons);
		gbc = new GridBagConstraints();
        // Column 1 inside the bottom panel, so the buttons sit to the right of anything a subclass
        // adds at column 0 through getBottomPanel.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 5, 5, 5);
        gbc.weightx = 1;
        gbc.weighty = 0;
        _bottomPanel.add(cmdPanel, gbc);	    
	    

	    
        cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
        {
            public void buttonCmdActionPerformed(ActionEvent e)
            {
                // The event ID carries the button flag, not a standard AWT event id. Any other ID
                // is ignored.
                switch (e.getID())
                {
                case 2:
                    applyButtonAction();
                    break;
                case 4:
                    cancelButtonAction();
                    break;
                case 8:
                    okButtonAction();
                    break;
                case 256:
                	// Button 256 hides the frame directly, with no unsaved-data check and without
                	// setting _canceled.
                	setVisible(false);
                    break;
                default:
                }
            }
        });
        addInternalFrameListener(new InternalFrameAdapter()
        {
            public void internalFrameClosing(InternalFrameEvent e)
            {
                // The return value is ignored here, so declining in the confirm dialog does not by
                // itself keep the frame open; that depends on the frame's default close operation.
                windowClosing();
            }
        });
	}
	
	protected long getNameDescriptionFlags()
	{
		return 1L;
	}
	
	/**
	 * override this method to use your own buttons.
	 * @return new ButtonCmdPanel(cmdPanelButtons). override method to get different set of panels.
	 */
	protected ButtonCmdPanel createButtonCmdPanel(int cmdPanelButtons)
	{
		return new ButtonCmdPanel(cmdPanelButtons);
	}
	
    /**
     * Generally when editing a single panel, an OK buttons is used. When the user presses this button
     * we need to apply the results and close the window.
     */
    public void okButtonAction()
    {
       // The frame stays open if the save fails, so the user can correct the input.
       if(!applyButtonAction())
       {
           return;
       }
        setVisible(false);
    }
    
    /**Generally when the user hits apply.  This is called. This method simply
     * executes the saveForm() statement.  Override it to do additional stuff
     * before calling saveForm();
     * <p>Under the standard ok and cancel buttons, the user MUST press this button
     * in order for the save to be performed.
     * @return whether or not the save was successfull.
     */
    public boolean applyButtonAction()
    {
        return saveForm();
    }
    
    
    /**
     * Generally this simply hides the frame.  Window closing should do the work of
     * checking to see if the user has unsaved data.  Override this to do specific
     * cancel actions.
     */
    public void cancelButtonAction()
    {
        // The frame stays open if the user chose Cancel in the confirm dialog.
        if(!windowClosing())
        {
            return;
        }
        setVisible(false);
    }
    
    /**Returns true if the editor was closed without saving.
     * @return
     */
    public boolean isCanceled()
    {
        return _canceled;
    }
    
    /**Adds a panel to the center of Panel editor.
     * <p>If the panel is the first added it is simply put in the panel container.
     * It it is the second added then a tabbed pane is symanticly added.
     * @param panel
     */
    public void addPanel(final AbstractEditorPanel panel)
    {
        if (panel == null) return;
        
        if (_panelContainer.getComponentCount() == 0)
        {
            _panelContainer.add(panel, BorderLayout.CENTER);
        }
        else
        {
            if (tabPane == null)
            {
                tabPane = createTabbedPane();
                // The tabbed pane is added at CENTER, so it replaces the first panel, and the loop
                // below re-parents that panel into a tab.
                addTabbedPane(tabPane);
                for (int i=0; i<_panelList.size(); ++i)
                {
                    AbstractEditorPanel tPanel = (AbstractEditorPanel)_panelList.elementAt(i);
                    tabPane.add(tPanel,tPanel.getTabname());
                }
            }
            tabPane.add(panel,panel.getTabname());
        }
        // The list keeps insertion order, and fillForm and saveForm visit panels in that order.
        _panelList.add(panel);
    }
    
    protected void addTabbedPane(RmaJTabbedPane tabPane2)
    {
    	_panelContainer.add(tabPane2, BorderLayout.CENTER);         
	}

	/**override this method to create your own tabbed pane.
     * @return a new RmaJTabbedPane.
     */
    protected RmaJTabbedPane createTabbedPane()
    {
        tabPane = new RmaJTabbedPane();
        return tabPane;
    }
    
    /**This method fills in all the  panels by iterating through each panel and
     * calling the fillPanel method on each EditorPanel.  It is the responsibiliy
     * of the implementing panels to actuall do the work of filling out its forms.
     * <p>This method typically wont need to be overridden.
     * @param dobj
     * @see AbstractEditorPanel#fillPanel
     */
    public void fillForm( NamedType dobj)
    {
        clearForm();
        
        final int count = _panelList.size();
        if(_selectedObj != null)
        {
            _selectedObj.deleteObserver(this);
        }
        _selectedObj = dobj;
        if(dobj != null)
        {
		_nameDescPanel.setName(dobj.getName());
		_nameDescPanel.setDescription(dobj.getDescription());
		if(dobj instanceof NamedType)
		{
			// Registers for NAME_CHANGED and DESCRIPTION_CHANGED so the header tracks outside
			// edits. A previously shown object is unregistered above.
			dobj.addObserver(this);
		}
        }
	

        for (int i=0; i<count; ++i)
        {
            Object obj = _panelList.elementAt(i);
            if (obj instanceof AbstractEditorPanel) 
            {
                // A panel that throws is logged and skipped, so the remaining panels are still
                // filled.
                try { ((AbstractEditorPanel)obj).fillPanel(dobj); }
                catch(final Exception e)
                {
                    System.out.println("fillForm:Exception filling panel " +
                    ((AbstractEditorPanel)obj).getTabname() + " Error:" + e);
                    e.printStackTrace();
                }
            }
        }
        // Filling the form fires change events, so the modified flag is reset afterwards.
        setModified( false);
    }
    
    /**Calls saveForm(NamedType dobj) with the selectedItem.
     * @return the result of saveForm(NamedType dobj)
     */
    public boolean saveForm()
    {
        return saveForm(_selectedObj);
    }
    
    /**saves the form.
     * <p>This method is where the bulk of the work should be done for this panel. This
     * class calls the savePanel method for every panel added to this editor. Each panel is
     * responsible for saving out its correct information.
     * <p>The user of this call needs to fill out his panels in the method savePanel
     * in his individual Panel Classes.
     * @param dobj the object to save the form to.
     * <p>Calls the savePanel method for each panel added to this editor.
     * @return the success of saving.
     * @see AbstractEditorPanel#savePanel
     */
    public boolean saveForm(NamedType dobj)
    {
        int count = _panelList.size();
        
        String newName = _nameDescPanel.getName();
        
        //an existing object gets renamed (managers only) and its description updated;
        //a new object needs a name.
        if(_selectedObj != null)
        {
        	if(!_selectedObj.getName().equals(newName) && _selectedObj instanceof Manager)
        	{
        		//do rename
        		Manager mgr = (Manager)_selectedObj;
        		RmaFile file = mgr.getFile();
        		if(file != null)
        		{
        			String parent = file.getParent();
        			String ext = RMAIO.getFileExtension(file.getAbsolutePath());
        			String fileName = RMAIO.userNameToFileName(newName);
        			// For a file in dir with extension ext and new name N, the path is dir +
        			// separator + the file-name form of N + ext.
        			String newFile = parent + RmaFile.separator + fileName + ext;
        			new RenameManagerCmd((Manager)_selectedObj, newName, _nameDescPanel.getDescription(), newFile);
        		}
        	}
        	if(!_nameDescPanel.getDescription().equals(_selectedObj.getDescription()))
			{
				_selectedObj.setDescription(_nameDescPanel.getDescription());
			}
        }
        else if(newName.length() == 0)
		{
			//No name was given.
			String msg = BrowserI18n.getI18n("MissingName.Message").getText();
			String title = BrowserI18n.getI18n("MissingName.Message.Title").getText();
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
			return false;
		}
        
        //Even if some panels save, if one doesn't then the editor remains modified.
        
        boolean saveSuccessful = true;
        // Every panel is saved even after one fails, and the editor stays modified if any panel
        // fails.
        for (int i=0; i<count; ++i)
        {
            Object obj = _panelList.elementAt(i);
            if (obj instanceof AbstractEditorPanel) 
            {
                if(!((AbstractEditorPanel)obj).savePanel(dobj))
                {
                    saveSuccessful = false;
                }
            }
        }
        //clear the form after successfully commiting.
        if(saveSuccessful)
        {
            setModified(false);
            return true;
        }
        return false;
    }
    
    public RmaJTabbedPane getTabbedPane()
    {
        return tabPane;
    }

    public AbstractEditorPanel getCurrentPanel()
    {
        // With several panels but no tab pane, this returns null.
        if (_panelList.size() < 1) return null;
        if (_panelList.size() == 1)
        {
            return (AbstractEditorPanel)_panelList.get(0);
        }
        if (tabPane != null)
        {
            return (AbstractEditorPanel)tabPane.getSelectedComponent();
        }
        
        return null;
    }
    
    /** This method is called immediately before a window is closed.  the user
     * may elect to cancel the close operation.
     * <p>This method will ask the user if the values of the dialog boxs should be saved.
     * If saved is required then the saveForm method is called.
     * <p>Subclasses should override saveForm
     * @see #saveForm()
     * @return false if window should be not be closed else true.
     */
    protected boolean windowClosing()
    {
    	// Before asking, the desktop is scrolled so a 20x20 square at the frame's center is
    	// visible, keeping the dialog on screen. The result of saveForm is not checked, so a
    	// failed save still allows closing.
    	if(isModified() && isVisible())
        {
            JScrollPane sp = Browser.getBrowserFrame().getDesktopScrollPane();
            Rectangle bounds = getBounds();
            int centerX = (int)bounds.getCenterX();
            int centerY = (int)bounds.getCenterY();
            Rectangle rect = new Rectangle (centerX - 10, centerY - 10, 20, 20);
            sp.getViewport().scrollRectToVisible(rect);
            
            int opt = JOptionPane.showInternalConfirmDialog(this,
            "Data has changed. Save Changes?", "Confirm Changes", JOptionPane.YES_NO_CANCEL_OPTION);
            
            // User pressed yes
            if (JOptionPane.YES_OPTION == opt)
            {
                saveForm();
            }
            // User pressed no
            else if (JOptionPane.NO_OPTION == opt)
            {
                _canceled = true;
            }
            // User pressed cancel, abort this method
            else
            {
                return false;
            }
        }
        else
        {
            _canceled = true;
        }
        return true;
    }
    
    /**Closes this window after asking the user, if the data was modified,
     * whether it should be saved.
     * @return false if the user aborted the close.
     */
    public boolean closeDialog()
    {
      if(!windowClosing())
      {
          return false;
      }
      setVisible(false);
      return true;
    }
    
    public void clearForm()
    {
        clearForm(this);
    }
    
    /**Walks all the components of the container recursively and calls
     * clearPerformed on each one that implements FormManagementListener.
     * @param container
     */
    public void clearForm(Container container)
    {
        // Recurses before notifying, so a nested component is cleared before the container that
        // holds it.
        if(container == null) return;
        Component[] comps = container.getComponents();
        for (int i=0; i<comps.length; i++)
        {
            if(comps[i] instanceof Container)
            {
                clearForm((Container)comps[i]);
            }
            if( comps[i] instanceof FormManagementListener)
            {
                (((FormManagementListener)comps[i])).clearPerformed();
            }
        }
    }
    
    protected NameDescriptionPanel getNameDescriptionPanel()
    {
        return _nameDescPanel;
    }
    
    protected JPanel getBottomPanel()
    {
        return _bottomPanel;
    }
    
    
    /** Returns the name that is being edited in the name field;
     */
    public String getSelectedName()
    {
        return getNameDescriptionPanel().getName();
    }
    /** Returns the description that is being edited in the description field;
     */
    public String getSelectedDescription()
    {
        return getNameDescriptionPanel().getDescription();
    }
    
    public Component getSelectedTab()
    {
        // Throws NullPointerException while fewer than two panels have been added, because tabPane
        // is still null.
        return  tabPane.getSelectedComponent();
    }
    
    public void setModified(boolean modified)
    {
    	// While ignoring is on, both the modified flag and the Apply button state are left
    	// untouched.
    	if(_ignoreModifiedEvents)
    	{
    		return;
    	}
    	super.setModified(modified);
    	if(!modified)
    	{
    		// Clearing must also reset the modified flags of all child components, or they would
    		// mark the form modified again.
    		RMAUtil.setChildrenUnmodified(getContentPane());
    	}
        if (cmdPanel != null && canApplyBeEnabled() )
        {
            cmdPanel.setApplyEnabled(modified);
        }
    }

	/**
	 * @param b
	 */
	public void setIgnoreModifiedEvents(boolean b)
	{
		_ignoreModifiedEvents = b;
		
	}
	
	public boolean isIgnoreModifiedEvents()
	{
		return _ignoreModifiedEvents;
	}
	
	protected boolean canApplyBeEnabled()
	{
		return true;
	}
	
	
	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg)
	{
		// Only notifications from the currently shown object are used; other Observables are
		// ignored.
		if( o == _selectedObj)
		{
			if("NAME_CHANGED".equals(arg) )
			{
				_nameDescPanel.setName(_selectedObj.getName());
			}
			else if( "DESCRIPTION_CHANGED".equals(arg))
			{
				_nameDescPanel.setDescription(_selectedObj.getDescription());
			}
		}
	}
}
