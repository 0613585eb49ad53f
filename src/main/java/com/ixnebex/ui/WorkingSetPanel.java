/*
 * Edits the working sets of one container node's manager through a combo box with New, Edit and
 * Delete buttons. New and deleted sets are only staged in two lists. They reach the manager when
 * savePanel runs, which also applies the combo selection to the node and saves the manager if it
 * is modified. Edit, by contrast, writes into the chosen set and saves its manager at once. The
 * constructor builds the controls, attaches the listeners and then fills the combo.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.editors.WorkingSetSelector;
import com.ixnebex.model.WorkingSet;
import com.ixnebex.model.WorkingSetManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;

public class WorkingSetPanel extends EnabledJPanel
{
    private WorkingSetContainerNode _node;

    private RmaJComboBox _workingSetCombo;
    private JButton _newButton;
    private JButton _editButton;
    private JButton _deleteButton;
    
    /**
     * Sets created by New, held here until savePanel adds them to the manager.
     */
    private List<WorkingSet> _newWorkingSets = new ArrayList<WorkingSet>();
    /**
     * Sets removed from the combo, held here until savePanel deletes them from the manager.
     */
    private List<WorkingSet> _deletedWorkingSets = new ArrayList<WorkingSet>();
    /**
     * When true, the combo's first entry is the No Working Set string, which stands for no
     * selection.
     */
    private boolean _addLabel;
    
    public WorkingSetPanel(WorkingSetContainerNode node, boolean addLabel)
    {
        super(new GridBagLayout());
        _node = node;
        _addLabel = addLabel;
        buildControls(addLabel);
        addListeners();
        fillForm();
    }
    
    protected void buildControls(boolean addLabel)
    {
        // The result is discarded; the call makes the node resolve or create its manager before
        // fillForm needs it.
        _node.getWorkingSetManager();

        GridBagConstraints gbc = new GridBagConstraints();

        // The combo stretches across row 0, and the row of buttons goes in row 1 of the same
        // column.
        _workingSetCombo = new RmaJComboBox();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_workingSetCombo, gbc);
        
        
        // Add the buttons:
        JPanel panel = new JPanel(new GridBagLayout());
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        add(panel, gbc);
        
        // The three buttons sit left to right in columns 0 to 2 of their own inner panel, and none
        // of them stretches.
        _newButton = BrowserI18n.getI18n("NewObject.Menu").createJButton();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_newButton, gbc);

        _editButton = BrowserI18n.getI18n("SelectWorkingSetDialog.Button.Edit").createJButton();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_editButton, gbc);
        
        _deleteButton = BrowserI18n.getI18n("SelectWorkingSetDialog.Button.Delete").createJButton();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_deleteButton, gbc);
    }
    
    protected void addListeners()
    {
        _workingSetCombo.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // A selection change fires DESELECTED for the old item and SELECTED for the new
                // one; ignoring the first runs the button update once per change.
                if (e.getStateChange() == ItemEvent.DESELECTED)
                {
                    return;
                }

                workingSetComboChangedAction();
            }
        });

        _newButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                newWorkingSetAction();
            }
        });
        
        _editButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                editWorkingSetAction();
            }
        });
        
        _deleteButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                deleteWorkingSetAction();
            }
        });      
    }
    
    /**
     * Edit and Delete are enabled only when the selected item is a WorkingSet, so the No Working
     * Set string or an empty selection disables both.
     */
    public void workingSetComboChangedAction()
    {
        Object obj = _workingSetCombo.getSelectedItem();
        if (obj instanceof WorkingSet)
        {
            _editButton.setEnabled(true);
            _deleteButton.setEnabled(true);
        }
        else
        {
            _editButton.setEnabled(false);
            _deleteButton.setEnabled(false);
        }
    }

    
    protected void fillForm()
    {
        WorkingSetManager wsm = _node.getWorkingSetManager();
        // The model lists the manager's sets; with _addLabel, the No Working Set string is
        // inserted at index 0, ahead of them.
        RmaListModel newModel = new RmaListModel(true, wsm.getWorkingSets());
        if (_addLabel)
        {
            newModel.add(0, "No Working Set");
        }
        _workingSetCombo.setModel(newModel);
        
        // Preselects the node's current set. If there is none, index 0 is chosen only when the
        // label exists; otherwise the combo keeps whatever selection setModel left.
        WorkingSet selectedWs = _node.getSelectedWorkingSet();
        if (selectedWs != null)
        {
            _workingSetCombo.setSelectedItem(selectedWs);
        }
        else
        {
            if (newModel.size() > 0 && _addLabel) {
                _workingSetCombo.setSelectedIndex(0);
            }

        }
        // Syncs the buttons directly rather than relying on an item event from the selection
        // above.
        workingSetComboChangedAction();
    }
    
    protected void deleteWorkingSetAction()
    {
        // With the buttons in sync, the item here is a WorkingSet or null; null just re-syncs the
        // buttons.
        WorkingSet ws = (WorkingSet)_workingSetCombo.getSelectedItem();
        if (ws == null)
        {
            workingSetComboChangedAction();
            return;
        }
        
        String msg = BrowserI18n.getI18n("WorkingSet.Msg.DeleteConfirm").format(ws.getName());
        String title = BrowserI18n.getI18n("WorkingSet.Msg.DeleteConfirm.Title").getText();
        // Only an explicit Yes goes on; No or closing the dialog keeps the set.
        int opt = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);
        if (opt != JOptionPane.YES_OPTION)
        {
            return;
        }
        
        // Removal is staged: the manager still holds the set until savePanel deletes it.
        _deletedWorkingSets.add(ws);
        _workingSetCombo.removeItem(ws);
    }
    

    protected void editWorkingSetAction()
    {
        WorkingSet ws = (WorkingSet)_workingSetCombo.getSelectedItem();
        if (ws == null)
        {
            workingSetComboChangedAction();
            return;
        }
        
        // The panel's window is cast to JFrame, or else to JDialog, to parent the selector, so the
        // panel must sit in one of these.
        Window w = SwingUtilities.windowForComponent(this);
        WorkingSetSelector selector;
        if (w instanceof JFrame)
        {
            selector = new WorkingSetSelector((JFrame)w, true, "Edit Working Set");
        }
        else 
        {
            selector = new WorkingSetSelector((JDialog)w, true, "Edit Working Set");
        }
        // The selector starts from all recorded nodes, with the set's current matches preselected,
        // plus its pattern, name and description. setModified(false) marks this starting state as
        // unchanged.
        selector.setData(_node.getAllNodes(), _node.getNodesFor(ws));
        selector.setIsRegEx(ws.isRegularExpression());
        selector.setRegEx(ws.getRegEx());
        selector.setName(ws.getName());
        selector.setDescription(ws.getDescription());
        
        selector.setLocationRelativeTo(this);
        selector.setModified(false);
        selector.setVisible(true);

        if (selector.isCanceled())
        {
            return;
        }
        
        // Selected nodes are stored by their toString text, the same text getNodesFor compares
        // against the set's names.
        List selections = selector.getSelectedObjectsVector();
        List<String> names = new ArrayList<String>(selections.size());
        for (int i=0; i<selections.size(); i++)
        {
            names.add(selections.get(i).toString());
        }
        // Unlike New and Delete, an edit changes the set in place and saves its manager here, so
        // it persists whether or not savePanel runs later.
        ws.setName(selector.getName());
        ws.setDescription(selector.getDescription());
        ws.setNames(names);
        ws.setIsRegularExpression(selector.isRegEx());
        ws.setRegEx(selector.getRegEx());
        ws.setModified(true);
        
        WorkingSetManager mgr = ws.getParent();
        if (mgr != null)
        {
            mgr.saveData();
        }
        // The combo holds the same object, so a repaint is needed to show a changed name.
        _workingSetCombo.repaint();
    }
    
    protected void newWorkingSetAction()
    {
        Window w = SwingUtilities.windowForComponent(this);
        WorkingSetSelector selector;
        if (w instanceof JFrame)
        {
            selector = new WorkingSetSelector((JFrame)w, true, "New Working Set");
        }
        else
        {
            selector = new WorkingSetSelector((JDialog)w, true, "New Working Set");
        }
        selector.setData(_node.getAllNodes(), new ArrayList<>(0));
        
        selector.setLocationRelativeTo(this);
        selector.setVisible(true);

        if (selector.isCanceled())
        {
            return;
        }
        
        List selections = selector.getSelectedObjectsVector();
        List<String> names = new ArrayList<String>(selections.size());
        for (int i=0; i<selections.size(); i++)
        {
            names.add(selections.get(i).toString());
        }
        // The set is built against the node's manager but joins it only in savePanel.
        WorkingSet ws = new WorkingSet(_node.getWorkingSetManager());
        ws.setName(selector.getName());
        ws.setDescription(selector.getDescription());
        ws.setNames(names);
        ws.setIsRegularExpression(selector.isRegEx());
        ws.setRegEx(selector.getRegEx());

        _newWorkingSets.add(ws);
        // Selecting the new set fires the item listener, which enables Edit and Delete for it.
        _workingSetCombo.addItem(ws);
        _workingSetCombo.setSelectedItem(ws);
    }

    public void savePanel()
    {
        WorkingSetManager mgr = _node.getWorkingSetManager();
        // Deletions are applied before additions; a set created and deleted in the same session
        // is not added.
        for (int i=0; i<_deletedWorkingSets.size(); i++)
        {
            mgr.deleteWorkingSet(_deletedWorkingSets.get(i));
        }
        
        for (int i=0; i<_newWorkingSets.size(); i++)
        {
            if (!_deletedWorkingSets.contains(_newWorkingSets.get(i)))
            {
                mgr.addWorkingSet(_newWorkingSets.get(i));
            }
        }
        
        // A null from the label or from an empty combo clears the node's filter, and the node
        // rebuilds its children either way.
        _node.setSelectedWorkingSet(getSelectedWorkingSet());
        
        if (mgr.isModified())
        {
            mgr.saveData();
        }
    }
    
    public WorkingSet getSelectedWorkingSet()
    {
        // The No Working Set string and an empty selection both give null.
        Object obj = _workingSetCombo.getSelectedItem();
        if (obj instanceof WorkingSet)
        {
            return (WorkingSet)obj;
        }
        else
        {
            return null;
        }
    }

    public void setSelectedWorkingSet(WorkingSet set)
    {
        // null picks the label at index 0 when it exists; otherwise index -1 clears the selection.
        if (set == null)
        {
            if (_addLabel) {
                _workingSetCombo.setSelectedIndex(0);
            }
            else {
                _workingSetCombo.setSelectedIndex(-1);
            }
        }
        else
        {
            _workingSetCombo.setSelectedItem(set);
        }
    }
    
    public String getNodeName()
    {
        // Returns the manager's name, not the node's display text.
        return _node.getWorkingSetManager().getName();
    }
}
