package com.ixnebex.editors;

import hec.gui.AbstractEditorPanel;
import hec.gui.SelectorPanel;
import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.FormManagementListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJTabbedPane;

/**
 * Editor that picks the object to edit from a selector panel. Changing the selection may prompt to
 * save the previous object and then fills the panels with the new one.
 */
public abstract class InternalSelectorPanelEditor extends DataEditor
{
    protected SelectorPanel _selectorPanel;
    protected JPanel _panelContainer;
    protected ButtonCmdPanel cmdPanel;
    private RmaJTabbedPane tabPane;
    protected Vector _panelList = new Vector();
    protected JPanel _bottomPanel;
    private NamedType _selectedItem;
    protected boolean _canceled = false;
    private ItemListener _selectorListener;

    public InternalSelectorPanelEditor()
    {
        super();
        buildControls();

    }

    private void buildControls()
    {
        getContentPane().setLayout(new GridBagLayout());
        setSize(200, 400);
        _selectorPanel = new SelectorPanel(2);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        gbc.weightx = 2;
        // The tiny weighty gives the selector a little vertical growth while the panel container,
        // with weight 2, takes nearly all the extra height.
        gbc.weighty = .001;
        getContentPane().add(_selectorPanel, gbc);

        _panelContainer = new JPanel(new BorderLayout());
        _panelContainer.setName("InternalSelectorPanelEditor.PanelContainer");
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        gbc.weightx = 2;
        gbc.weighty = 2;
        getContentPane().add(_panelContainer, gbc);

        _bottomPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 10;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(0, 0, 0, 0);
        gbc.weightx = 1;
        gbc.weighty = 0;
        getContentPane().add(_bottomPanel, gbc);

        cmdPanel = createButtonCmdPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        // Column 1 inside the bottom panel keeps the buttons right of any column-0 content a
        // subclass adds.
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
                // The event ID carries the button flag: 2 apply, 4 cancel, 8 ok. Any other ID is
                // ignored.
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
                default:
                }
            }
        });
        addInternalFrameListener(new InternalFrameAdapter()
        {
            public void internalFrameClosing(InternalFrameEvent e)
            {
                windowClosing();
            }
        });

        _selectorListener = new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // On deselection the user is offered a save for the object being left. The
                // selection event that follows then fills the form.
                if (e.getStateChange() == e.DESELECTED)
                {
                    windowClosing();
                    return;
                }

                Object obj = _selectorPanel.getSelectedItem();
                if (obj instanceof NamedType) fillForm((NamedType)obj);
            }
        };

        _selectorPanel.addItemListener(_selectorListener);

    }

    /**
     * override this method to use your own buttons.
     * 
     * @return new ButtonCmdPanel(14), with ok, cancel and apply buttons.
     */
    protected ButtonCmdPanel createButtonCmdPanel()
    {
        return new ButtonCmdPanel(14);
    }

    /**
     * Generally when editing a single panel, an OK buttons is used. When the user presses this button we need to
     * apply the results and close the window.
     */
    public void okButtonAction()
    {
        if (!applyButtonAction()) return;
        setVisible(false);
    }

    /**
     * Generally when the user hits apply. This is called. This method simply executes the saveForm() statement.
     * Override it to do additional stuff before calling saveForm();
     * <p>
     * Under the standard ok and cancel buttons, the user MUST press this button in order for the save to be performed.
     * 
     * @return whether or not the save was successfull.
     */
    public boolean applyButtonAction()
    {
        return saveForm();
    }

    /**
     * Generally this simply hides the frame. Window closing should do the work of checking to see if the user has
     * unsaved data. Override this to do specific cancel actions.
     */
    public void cancelButtonAction()
    {
        // windowClosing offers only Yes or No here, so the frame always hides.
        windowClosing();
        setVisible(false);
    }

    /**
     * Returns true if the editor was closed without saving.
     * 
     * @return
     */
    public boolean isCanceled()
    {
        return _canceled;
    }

    /**
     * Adds a panel to the center of Panel editor.
     * <p>
     * If the panel is the first added it is simply put in the panel container. It it is the second added then a tabbed
     * pane is symanticly added.
     * 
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
                tabPane = new RmaJTabbedPane();
                // The name is derived from the container name, giving
                // InternalSelectorPanelEditor.PanelContainer.TabPane.
                tabPane.setName(_panelContainer.getName() + ".TabPane");
                _panelContainer.add(tabPane, BorderLayout.CENTER);
                for (int i = 0; i < _panelList.size(); ++i)
                {
                    AbstractEditorPanel tPanel = (AbstractEditorPanel)_panelList.elementAt(i);
                    tabPane.add(tPanel, tPanel.getTabname());
                }
            }
            tabPane.add(panel, panel.getTabname());
        }
        _panelList.add(panel);
    }

    /**
     * This method fills in all the panels by iterating through each panel and calling the fillPanel method on each
     * EditorPanel. It is the responsibiliy of the implementing panels to actuall do the work of filling out its forms.
     * <p>
     * This method typically wont need to be overridden.
     * 
     * @param dobj
     * @see AbstractEditorPanel#fillPanel
     */
    public void fillForm(NamedType dobj)
    {
        // the object is already shown, so don't refill the panels
        if(_selectedItem == dobj) return;
        clearForm();

        final int count = _panelList.size();
        _selectedItem = dobj;
        // Setting the selection may fire the item listener, which re-enters fillForm with the same
        // object; the identity check above stops that from recursing.
        _selectorPanel.setSelectedItem(dobj);
        if(dobj != null) _selectorPanel.setDescription(dobj.getDescription());
        for (int i = 0; i < count; ++i)
        {
            final Object obj = _panelList.elementAt(i);
            // Unlike InternalPanelEditor, an exception from a panel here stops the fill for the
            // remaining panels.
            if (obj instanceof AbstractEditorPanel) ((AbstractEditorPanel)obj).fillPanel(dobj);
        }
        setModified(false);
    }

    /**
     * This is a convenience method for fillForm(NamedType obj). If the object is found then that one passed to the
     * fillForm method. If the name is not found the value is ignored.
     * 
     * @param name The name of the object to check.
     */
    public void fillForm(String name)
    {
        List dataItems = getSelectorPanel().getSelectorItems();
        int size = dataItems.size();
        NamedType nt = null;
        for (int i = 0; i < size; ++i)
        {
            nt = (NamedType)dataItems.get(i);
            if (nt.getName() != null && nt.getName().equals(name))
            {
                fillForm(nt);
                break;
            }
        }
    }

    /**
     * Calls saveForm(NamedType dobj) with null.
     * 
     * @return The sucess of saving.
     * @see AbstractEditorPanel#savePanel
     */
    public boolean saveForm()
    {
        return saveForm(null);
    }

    /**
     * saves the form.
     * <p>
     * This method is where the bulk of the work should be done for this panel. This class calls the savePanel method
     * for every panel added to this editor. Each panel is responsible for saving out its correct information.
     * <p>
     * The user of this call needs to fill out his panels in the method savePanel in his individual Panel Classes.
     * 
     * @param dobj the object to save the form to.
     * @return the success of saving.
     * @see AbstractEditorPanel#savePanel
     */
    public boolean saveForm(NamedType dobj)
    {
        if(dobj != null)
        {
        	// The description is written back only if its field was edited.
        	if(_selectorPanel.getDescriptionField().isModified())
			{
				dobj.setDescription(_selectorPanel.getDescription());
			}
        }

        int count = _panelList.size();
        // Even if some panels save, if one doesn't then the editor remains modified.

        boolean saveOk = true;
        for (int i = 0; i < count; ++i)
        {
            final Object obj = _panelList.elementAt(i);
            // Every panel is saved even after one fails.
            if (obj instanceof AbstractEditorPanel) if (!((AbstractEditorPanel)obj).savePanel(dobj)) saveOk = false;
        }
        //clear the form after successfully commiting.
        if (saveOk)
        {
            setModified(false);
        }

        return saveOk;
    }

    public RmaJTabbedPane getTabbedPane()
    {
        return tabPane;
    }

    public SelectorPanel getSelectorPanel()
    {
        return _selectorPanel;
    }

    public AbstractEditorPanel getCurrentPanel()
    {
        if (_panelList.size() < 1) return null;
        if (_panelList.size() == 1) { return (AbstractEditorPanel)_panelList.get(0); }
        if (tabPane != null) { return (AbstractEditorPanel)tabPane.getSelectedComponent(); }

        return null;
    }

    /**
     * This method is called immediately before a window is closed.
     * <p>
     * This method will ask the user if the values of the dialog boxs should be saved. If saved is required then the
     * saveForm method is called.
     * <p>
     * Subclasses should override saveForm
     * 
     * @see #saveForm()
     */
    protected void windowClosing()
    {
        if (isModified() && isVisible())
        {
            // Only Yes and No are offered, so a close cannot be aborted; any other result,
            // including dismissing the dialog, counts as canceled.
            int opt = JOptionPane.showInternalConfirmDialog(this, "Data has changed. Save Changes?",
                "Confirm Changes", JOptionPane.YES_NO_OPTION);

            // User pressed yes
            if (JOptionPane.YES_OPTION == opt)
                saveForm();
            // User pressed no
            else
                _canceled = true;
        }
        else
        {
            _canceled = true;
        }
    }

    /**
     * Closes this window.
     * <p>
     * Will ask the user if they would like to save the data to the system.
     */
    public boolean closeDialog()
    {
        windowClosing();
        setVisible(false);
        return true;
    }

    public void clearForm()
    {
        clearForm(this);
    }

    /**
     * Walks all the components of the container recursively and calls clearPerformed on each one that implements
     * FormManagementListener.
     * 
     * @param container
     */
    public void clearForm(Container container)
    {
        if (container == null) return;
        Component[] comps = container.getComponents();
        for (int i = 0; i < comps.length; ++i)
        {
            if (comps[i] instanceof Container)
            {
                clearForm((Container)comps[i]);
            }
            if (comps[i] instanceof FormManagementListener)
            {
                (((FormManagementListener)comps[i])).clearPerformed();
            }
        }
    }

    /**
     * Shows or hides the navigation panel of the selector panel.
     * 
     * @param visible
     */
    public void setNavPanelVisible(boolean visible)
    {
        _selectorPanel.setNavPanelVisible(visible);
    }

    public boolean isNavPanelVisible()
    {
        return _selectorPanel.isNavPanelVisible();
    }

    /**
     * Removes the item listener; sets the items in the list; ands adds the listener back again. We do this because
     * changing the List selection changes the text field selected.
     */
    public void setSelectionList(Collection list)
    {
        _selectorPanel.removeItemListener(_selectorListener);
        _selectorPanel.setSelectionList(list);
        _selectorPanel.addItemListener(_selectorListener);
        _selectorPanel.setSelectedIndex(-1);
    }

    /**
     * Removes the item listener; sets the items in the list; ands adds the listener back again. We do this because
     * changing the List selection changes the text field selected.
     */
    public void setSelectionList(Object[] list)
    {
        _selectorPanel.removeItemListener(_selectorListener);
        _selectorPanel.setSelectionList(list);
        _selectorPanel.addItemListener(_selectorListener);
        _selectorPanel.setSelectedIndex(-1);
    }

    /**
     * This is for finding the NamedType based upon the name. This might be useful when the caller does not want to pass
     * the whole object for some reason.
     * 
     * @param name The name that is being tested.
     * @return The NamedType from the Selection list that has the name passed in or null if not found.
     */
    public NamedType findObject(final String name)
    {
        // A null name matches nothing; items with a null name never match either.
        if (name == null) return null;
        List items = getSelectorPanel().getSelectorItems();
        int size = items.size();
        NamedType obj;
        for (int i = 0; i < size; ++i)
        {
            obj = (NamedType)items.get(i);
            if (name.equals(obj.getName())) return obj;
        }
        return null;
    }

}
