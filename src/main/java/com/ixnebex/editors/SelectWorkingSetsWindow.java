package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.commands.NewProjectWorkingSetManagerCommand;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectWorkingSet;
import com.ixnebex.model.ProjectWorkingSetManager;
import com.ixnebex.model.WorkingSet;
import com.ixnebex.ui.WorkingSetContainerNode;
import com.ixnebex.ui.WorkingSetPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.list.RmaListModel;

/**
 * This window is the top level window used to select the working sets of the
 * project. <br>
 * It offers the following:<br>
 * <ul>
 * <li>A combo box at the top of the panel to select a ProjectWorkingSet
 * instance, or the ad hoc entry. There can be more than one ProjectWorkingSet,
 * so different project working sets may be created and selected here.</li><br>
 * <li>A panel for each working set container of the project, listing its
 * available working sets, so that one working set may be selected for each
 * container.</li><br>
 * <li>A set button that stores the working sets currently selected in the
 * panels in the selected project working set.</li><br>
 * </ul>
 */
public class SelectWorkingSetsWindow extends RmaJDialog
{
    private Project                  _project;
    private ButtonCmdPanel           _cmdPanel;
    private List<WorkingSetPanel>    _panels            = new ArrayList<>();
    private JPanel                   _bottomPanel;
    private JButton                  _clearAllButton;
    private JPanel                   _workingSetPanel;
    private RmaJComboBox             _projectWorkingSetsCombo;
    private JButton                  _newButton;
    private JButton                  _deleteButton;
    private ProjectWorkingSetManager _projectWorkingSetMgr;
    private JButton                  _setButton;

    public SelectWorkingSetsWindow(Frame parent, Project proj)
    {
        super(parent, false);
        _project = proj;
        this.getContentPane().setLayout(new GridBagLayout());
        this.setTitle("Select WorkingSets");
        // The manager must exist before fillForm runs, because fillForm reads its project working
        // sets and its active one.
        _projectWorkingSetMgr = getProjectWorkingSetManager(_project);
        buildControls(proj);
        addListeners();
        // This runs after addListeners so that selecting the initial combo entry reaches the item
        // listener, which sets the enabled state of the delete and set buttons to match the
        // selection.
        fillForm();
        pack();
        setLocationRelativeTo(parent);
        setSizeLocation();
    }

    public void buildControls(Project prj)
    {
        // The content pane is cleared first so that calling this again does not add a second copy
        // of the controls.
        this.getContentPane().removeAll();
        JTabbedPane tabbedPane = new JTabbedPane();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;

        _workingSetPanel = new JPanel(new GridBagLayout());
        buildFolderWorkingSetPanel(prj, _workingSetPanel);
        this.getContentPane().add(_workingSetPanel, gbc);

        // The bottom panel is created only once and reused when the controls are rebuilt, so
        // _cmdPanel and the listener added to it in addListeners stay valid after removeAll.
        if (_bottomPanel == null) _bottomPanel = createBottomPanel();

        gbc.gridy = 10;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.weighty = 0.01;
        gbc.gridx = 0;
        gbc.gridwidth = 2;

        this.getContentPane().add(_bottomPanel, gbc);
    }

    /**
     * Builds the panel with the project working set combo box, its buttons and a
     * working set panel for each working set container of the project.
     */
    protected void buildFolderWorkingSetPanel(Project prj, JPanel wspanel)
    {
        JPanel topPanel = new JPanel(new GridBagLayout());
        JLabel label = null;
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        // topPanel spans both columns of wspanel, above the label and panel columns.
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        wspanel.add(topPanel, gbc);

        label = new JLabel("Working Set:");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        topPanel.add(label, gbc);

        // place an empty combo box
        _projectWorkingSetsCombo = new RmaJComboBox(new RmaListModel(true))
        {
            // Override so we can have a dynamic tool tip that shows the description
            @Override
            public String getToolTipText(MouseEvent e)
            {
                // The tip shows the description of the selected entry, not the item under the
                // mouse. The ad hoc entry has no tip.
                Object item = _projectWorkingSetsCombo.getSelectedItem();
                if (item instanceof ProjectWorkingSet)
                {
                    ProjectWorkingSet pws = (ProjectWorkingSet) item;
                    return pws.getDescription();
                }
                return null;
            }
        };
        // Setting any tool tip text registers the combo with the tool tip manager. Without it the
        // overridden getToolTipText would never be asked for the description.
        _projectWorkingSetsCombo.setToolTipText("");
        label.setLabelFor(_projectWorkingSetsCombo);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        topPanel.add(_projectWorkingSetsCombo, gbc);

        JPanel btnPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        topPanel.add(btnPanel, gbc);

        // adding the button to create a new project working set
        _newButton = BrowserI18n.getI18n("NewObject.Menu").createJButton(); // $NON-NLS-$
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        btnPanel.add(_newButton, gbc);

        // adding the button to delete a project working set
        _deleteButton = BrowserI18n.getI18n("SelectWorkingSetDialog.Button.Delete").createJButton(); // $NON-NLS-$
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        btnPanel.add(_deleteButton, gbc);

        _setButton = new JButton("Set");
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        btnPanel.add(_setButton, gbc);

        // adding a separator
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        topPanel.add(new JSeparator(), gbc);

        List<ManagerContainer> containers = prj.getContainerList();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        int cnt = 1;
        int i;
        // Only WorkingSetContainerNode containers get a label and a WorkingSetPanel. Each panel is
        // also kept in _panels for the form methods.
        for (i = 0; i < containers.size(); i++)
        {
            ManagerContainer mc = containers.get(i);
            if (mc instanceof WorkingSetContainerNode)
            {
                WorkingSetContainerNode node = (WorkingSetContainerNode) mc;
                label = new JLabel(node.toStringNoWorkingSet() + " Working Set:"); // $NON-NLS-$
                gbc.gridx = 0;
                // Row 0 of wspanel holds topPanel, so container rows start at 1. The row follows
                // the container's index in the list, so entries that are not
                // WorkingSetContainerNode leave empty rows, which GridBagLayout collapses. For
                // example, containers at indices 0 and 2 land on rows 1 and 3.
                gbc.gridy = i + cnt;
                gbc.weightx = 0.0;
                gbc.gridwidth = 1;
                gbc.fill = GridBagConstraints.NONE;
                gbc.insets = RmaInsets.insets(15, 5, 0, 5);
                wspanel.add(label, gbc);

                WorkingSetPanel panel = new WorkingSetPanel(node, true);
                _panels.add(panel);
                gbc.gridx = 1;
                gbc.gridy = i + cnt;
                gbc.weightx = 1.0;
                gbc.insets = RmaInsets.insets(10, 0, 0, 0);
                gbc.fill = GridBagConstraints.HORIZONTAL;
                wspanel.add(panel, gbc);

            }
        }

        // button to clear the selected working sets of all panels
        _clearAllButton = BrowserI18n.getI18n("SelectWorkingSetDialog.Button.ClearAll").createJButton(); // $NON-NLS-$
        gbc.gridx = 0;
        // After the loop i equals containers.size(), so ++i + cnt puts the clear button below
        // every container row. With 3 containers, the last panel can be on row 3 at most, and the
        // button goes on row 5.
        gbc.gridy = ++i + cnt;
        gbc.weightx = 0.001;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        wspanel.add(_clearAllButton, gbc);

    }

    private JPanel createBottomPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        _cmdPanel = new ButtonCmdPanel(12);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(_cmdPanel, gbc);

        return panel;
    }

    public void fillForm()
    {
        // The combo model is replaced with a fresh one built from the manager's current list of
        // project working sets.
        List<ProjectWorkingSet> wsList = _projectWorkingSetMgr.getProjectWorkingSets();
        RmaListModel model = new RmaListModel(true, wsList);
        // The ad hoc string always sits at index 0, ahead of the project working sets.
        // setSelectedIndex(0) elsewhere relies on this to mean "no project working set".
        model.add(0, "<Ad Hoc>"); // $NON-NLS-$
        _projectWorkingSetsCombo.setModel(model);
        ProjectWorkingSet pws = _projectWorkingSetMgr.getActiveProjectWorkingSet();
        // With no active project working set, the ad hoc entry is shown.
        if (pws == null) _projectWorkingSetsCombo.setSelectedIndex(0);
        else
        {
            // The active set has to be one of the entries in wsList for this selection to take
            // effect.
            _projectWorkingSetsCombo.setSelectedItem(pws);
        }
    }

    /***
     * This method will add the listeners for all the different buttons , combo
     * boxes and everything else
     */
    private void addListeners()
    {
        _clearAllButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                resetAllPanelsAction();
            }
        });

        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
        {
            @Override
            public void buttonCmdActionPerformed(ActionEvent e)
            {
                switch (e.getID())
                {
                // An id of 8 saves the form and then falls through to hide the dialog, an id of 4
                // only hides it, and every other id is ignored. Keep the missing break after
                // saveForm, or saving will no longer close the window.
                case 8:
                    saveForm();
                    // falls through to close the dialog
                case 4:
                    setVisible(false);
                default:
                }
            }
        });

        // add a listener to create a new project working set
        _newButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                newProjectWorkingSetAction();
            }
        });

        // add a listener to delete current project working set
        _deleteButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                deleteProjectWorkingSet();
            }
        });

        // add a listener to save the settings in the working sets to project
        // working set
        _setButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                setWorkingSetsInProjectWorkingSetAction();
            }
        });

        // add a listener to the project working set combo to fill the form with
        // the correct ProjectWorkingSets
        _projectWorkingSetsCombo.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // A change of selection fires a DESELECTED event for the old item as well as a
                // SELECTED event for the new one. Only the SELECTED event is handled, so the form
                // is filled once per change.
                if (e.getStateChange() == ItemEvent.DESELECTED) return;
                Object item = _projectWorkingSetsCombo.getSelectedItem();
                if (item instanceof ProjectWorkingSet)
                {
                    ProjectWorkingSet pws = (ProjectWorkingSet) item;
                    fillForm(pws);
                }
                else
                {
                    // The ad hoc entry is not a ProjectWorkingSet, so choosing it disables the
                    // delete and set buttons.
                    fillForm(null);
                }
            }
        });

    }

    /**
     * Set the WorkingSets found in the panels into the current project working set.
     * If no project working set is selected, the delete and set buttons are
     * disabled.
     */
    protected void setWorkingSetsInProjectWorkingSetAction()
    {
        Object obj = _projectWorkingSetsCombo.getSelectedItem();
        if (obj instanceof ProjectWorkingSet)
        {
            ProjectWorkingSet pws = (ProjectWorkingSet) obj;
            List<WorkingSet> wsList = getSelectedWorkingSets();
            pws.setWorkingSets(wsList);
        }
        else
        {
            // The ad hoc entry has no project working set to store into, so the buttons that act
            // on one are disabled instead.
            _deleteButton.setEnabled(false);
            _setButton.setEnabled(false);
        }
    }

    /**
     * Selects the working sets of the given project working set in the panels and
     * enables the delete and set buttons; with null the buttons are disabled.
     */
    protected void fillForm(ProjectWorkingSet pws)
    {
        if (pws != null)
        {
            _deleteButton.setEnabled(true);
            _setButton.setEnabled(true);
            // Panels whose container has no working set in this list keep whatever selection they
            // already had.
            List<WorkingSet> wsList = pws.getWorkingSets();

            for (int i = 0; i < wsList.size(); i++)
            {
                WorkingSet ws = wsList.get(i);
                String nodeName = ws.getParent().getName();
                for (int j = 0; j < _panels.size(); j++)
                {
                    WorkingSetPanel panel = _panels.get(j);
                    // A working set is matched to a panel by the name of its parent node. Only the
                    // first panel with that name receives it, and a working set whose parent
                    // matches no panel is ignored.
                    if (nodeName.equals(panel.getNodeName()))
                    {
                        panel.setSelectedWorkingSet(ws);
                        break;
                    }
                }
            }
        }
        else
        {
            _deleteButton.setEnabled(false);
            _setButton.setEnabled(false);
        }

    }

    /**
     * this method will return the ProjectWorkingSetManager for the project passed
     * in, creating one if the project doesn't have it.
     */
    protected ProjectWorkingSetManager getProjectWorkingSetManager(Project project)
    {
        ProjectWorkingSetManager mgr = (ProjectWorkingSetManager) project.getManager("ProjectWorkingSet",
                ProjectWorkingSetManager.class);
        if (mgr == null)
        {
            mgr = createProjectWorkingSetManager();
        }
        return mgr;
    }

    /**
     * This method will create a new ProjectWorkingSetManager for the current
     * project, kept in the project's workingSets directory.
     */
    private ProjectWorkingSetManager createProjectWorkingSetManager()
    {
        // The project is taken from the browser frame, not from the _project given to the
        // constructor.
        Project project = Browser.getBrowserFrame().getCurrentProject();
        // The manager's files live in a workingSets directory under the project directory.
        String dir = project.getProjectDirectory() + RmaFile.separator + "workingSets" + RmaFile.separator; // $NON-NLS-$
        RmaFile directory = FileManagerImpl.getFileManager().getFile(dir);
        NewProjectWorkingSetManagerCommand cmd = new NewProjectWorkingSetManagerCommand(project, "ProjectWorkingSet", "ProjectWorkingSet", directory); // $NON-NLS-$ //$NON-NLS-$
        cmd.doCommand();
        ProjectWorkingSetManager mgr = (ProjectWorkingSetManager) cmd.getManager();
        return mgr;
    }

    /**
     * This method will add a new project working to the list of working sets
     */
    protected void newProjectWorkingSetAction()
    {
        ProjectWorkingSetEditor editor = new ProjectWorkingSetEditor(Browser.getBrowserFrame(), true, _projectWorkingSetMgr);
        // The new project working set starts with the working sets currently selected in the
        // panels.
        List<WorkingSet> workingSets = getSelectedWorkingSets();
        editor.fillForm(workingSets);
        editor.setVisible(true);
        // The editor's result is read only after setVisible returns. A cancel or a null result
        // leaves the combo unchanged.
        if (editor.isCanceled()) return;

        ProjectWorkingSet pwset = editor.getProjectWorkingSet();
        if (pwset == null) return;

        _projectWorkingSetsCombo.addItem(pwset);
    }

    /**
     * Get all the selected working sets from the panels.
     */
    private List<WorkingSet> getSelectedWorkingSets()
    {
        List<WorkingSet> wsList = new ArrayList<>();
        for (int i = 0; i < _panels.size(); i++)
        {
            WorkingSet ws = _panels.get(i).getSelectedWorkingSet();
            // Panels with nothing selected are skipped, so the list can be shorter than _panels,
            // and it is empty when no panel has a selection.
            if (ws != null) wsList.add(ws);
        }

        return wsList;
    }

    /**
     * Asks the user to confirm deleting the selected project working set, then removes it from
     * the manager and the combo box.
     */
    protected void deleteProjectWorkingSet()
    {
        ProjectWorkingSet pwset = (ProjectWorkingSet) _projectWorkingSetsCombo.getSelectedItem();
        if (pwset == null) return;
        int opt = JOptionPane.showConfirmDialog(this, "Delete Project WorkingSet " + pwset.getName() + "?", "Confirm Delete", JOptionPane.YES_NO_OPTION); // $NON-NLS-$
        // Only a YES answer continues past this point.
        if (opt != JOptionPane.YES_OPTION) return;
        _projectWorkingSetMgr.deleteProjectWorkingSet(pwset);
        _projectWorkingSetsCombo.removeItem(pwset);
    }

    /**
     * Opens the project working set editor and adds the resulting project working
     * set to the combo box, selecting it.
     */
    protected void editProjectWorkingSetAction()
    {
        ProjectWorkingSetEditor editor = new ProjectWorkingSetEditor(Browser.getBrowserFrame(), true, _projectWorkingSetMgr);
        editor.setVisible(true);
        if (editor.isCanceled()) return;

        ProjectWorkingSet pwset = editor.getProjectWorkingSet();
        if (pwset == null) return;
        RmaListModel model = (RmaListModel) _projectWorkingSetsCombo.getModel();
        model.addElement(pwset);
        // The new set is both appended and selected, and the selection fires the item listener
        // that fills the panels from it.
        _projectWorkingSetsCombo.setSelectedItem(pwset);
    }

    /**
     * Clears the selected working set of every panel and selects the ad hoc entry.
     */
    protected void resetAllPanelsAction()
    {
        for (int i = 0; i < _panels.size(); i++)
        {
            WorkingSetPanel panel = _panels.get(i);
            // Null clears the selection of the panel.
            panel.setSelectedWorkingSet(null);
        }

        // Selecting index 0, the ad hoc entry, fires the item listener, which calls fillForm(null)
        // and disables the delete and set buttons.
        _projectWorkingSetsCombo.setSelectedIndex(0);
    }

    /**
     * Saves every panel and makes the selected project working set the active one
     * (none for the ad hoc entry).
     */
    protected void saveForm()
    {
        for (int i = 0; i < _panels.size(); i++)
        {
            WorkingSetPanel panel = _panels.get(i);
            // Every panel is saved, whatever entry is selected in the combo.
            panel.savePanel();
        }
        Object obj = _projectWorkingSetsCombo.getSelectedItem();
        if (obj instanceof ProjectWorkingSet)
        {
            _projectWorkingSetMgr.setActiveProjectWorkingSet((ProjectWorkingSet) obj);
        }
        else
        {
            // With the ad hoc entry chosen, no project working set is left active.
            _projectWorkingSetMgr.setActiveProjectWorkingSet(null);
        }
    }

    private void setSizeLocation()
    {
    }
}
