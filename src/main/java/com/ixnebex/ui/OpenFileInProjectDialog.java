/*
 * Builds the widgets first, then fills the filter combo and the list from the direct children of
 * the project node. Each filter entry is a child node's toString(), and fillForm(String) matches
 * children against the chosen entry by string equality. _showAllFilter is shared state:
 * buildFilterList sets it, and every later call to fillForm(String) or filterList compares against
 * it. Picking an entry in the combo runs filterList, which replaces the list model.
 * getSelectedFile turns the selected manager or map object into its RmaFile.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;

import hec.lang.NamedType;
import hec.map.MapObjectInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreeNode;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;

/**
 * Modal dialog listing the managers and maps of a project, with a combo box that narrows the list
 * to one top-level folder of the project tree. The constructor blocks until the dialog is hidden;
 * callers then read isCanceled and getSelectedFile.
 */
public class OpenFileInProjectDialog extends RmaJDialog {

    /** list of all files in project */
    private RmaJList  _filesList;

    /**
     * combo box - used to show a filter for list. The filter can be name of a
     * folder or "Show All".
     */
    private RmaJComboBox _filterCombo;

    /**
     * command panel - the standard OK and Cancel buttons
     */
    private ButtonCmdPanel _cmdPanel;

    /**
     * project data
     */
    private ProjectTreeNode _projectNode;

    /**
     * set unless the dialog was closed with the OK button
     */
    private boolean _canceled = true;

    /**
     * Localized label of the catch-all combo entry; buildFilterList sets it, and it stays null
     * until then, so fillForm(String) and filterList must not run earlier.
     */
    private String _showAllFilter;

    /**
     * ctor
     */
    public OpenFileInProjectDialog(BrowserFrame frame,
                                   ProjectTreeNode projectNode) {
        // The true flag makes the dialog modal, so setVisible(true) below blocks until an OK or
        // Cancel handler hides it.
        super(frame, true);
        _projectNode = projectNode;
        // buildControls must come first because fillForm writes into _filterCombo and _filesList,
        // which it creates.
        buildControls();
        fillForm();
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * build all the widget objects
     */
    protected void buildControls() {
        getContentPane().setLayout(new GridBagLayout());

        setTitle(BrowserI18n.getI18n("OpenResourceDialog.Title").getText());

        JLabel label = BrowserI18n.getI18n("OpenResourceDialog.ResourceListLabel").createJLabel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(label, gbc);

        _filesList = new RmaJList()
        {
            // Gives each row its own tooltip: the NamedType description of the row under the
            // mouse, or none when locationToIndex finds no row (-1, as on an empty list) or the
            // element is not a NamedType.
            public String getToolTipText(MouseEvent evt)
            {
                int row = _filesList.locationToIndex(evt.getPoint());
                if (row == -1)
                    return null;
                Object obj = _filesList.getModel().getElementAt(row);
                if (obj instanceof NamedType)
                    return ((NamedType)obj).getDescription();
                else
                    return null;
            }
        };
        _filesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Setting any tooltip text, even an empty one, registers the list with Swing's
        // ToolTipManager, which is what makes it call getToolTipText(MouseEvent) above.
        _filesList.setToolTipText("");
        gbc.gridy++;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        getContentPane().add(new JScrollPane(_filesList), gbc);

        _filterCombo = new RmaJComboBox();
        gbc.gridy++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weighty = 0.0;
        getContentPane().add(_filterCombo, gbc);

        // 12 = OK (8) and Cancel (4) buttons
        _cmdPanel = new ButtonCmdPanel(12);
        gbc.gridy++;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        getContentPane().add(_cmdPanel, gbc);

        _cmdPanel.addCmdPanelListener(
            new ButtonCmdPanelListener()
            {
                public void buttonCmdActionPerformed(ActionEvent event)
                {
                    // Both buttons hide the dialog, which ends the modal wait in the constructor;
                    // only OK clears _canceled, so the caller can tell the two apart.
                    switch (event.getID())
                    {
                    case 4: // cancel
                        _canceled = true;
                        setVisible(false);
                        break;
                    case 8: // ok
                        _canceled = false;
                        setVisible(false);
                        break;
                    default:
                            // no op
                            break;
                    }
                }
            }
            );

        // Rebuilds the file list whenever the combo fires an action, so a new filter takes effect
        // at once.
        _filterCombo.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    filterList();
                }
            }
            );
    }

    /**
     * fill all the widgets
     */
    private void fillForm()
    {
        // With no project node both widgets stay empty, and getSelectedFile then returns null.
        if (_projectNode == null)
        {
            System.out.println("fillForm:no ProjectTreeNode");
            return;
        }
        // Must precede fillForm(String) because it sets _showAllFilter, which that method compares
        // against.
        buildFilterList();
        fillForm(_showAllFilter);
    }
    private void fillForm(String filter)
    {
        RmaListModel newModel = new RmaListModel(false);
        newModel = new RmaListModel(true);

        boolean showAll = false;
        // A null filter counts as show-all, so the comparison below never meets a null string.
        if (filter == null)
            filter = _showAllFilter;
        if (filter.equals(_showAllFilter))
            showAll = true;

        // Example: with children named "Managers" and "Maps" and filter "Maps", only the "Maps"
        // child is read; with show-all, both are; children whose names are equal all pass the same
        // filter.
        for (int i = 0; i < _projectNode.getChildCount(); i++)
        {
            boolean addChild;
            TreeNode child = _projectNode.getChildAt(i);
            if (!showAll)
                addChild = child.toString().equals(filter);
            else
                addChild = true;

            if (!addChild)
                continue;

            // ManagerContainer children add their managers, a MapContainerNode its maps.
            if (child instanceof ManagerContainer)
            {
                ManagerContainer mgrContainer = (ManagerContainer)child;
                List managers = mgrContainer.getManagers();
                // A container with a null or empty manager list adds no rows.
                if (managers != null && managers.size() > 0)
                    newModel.addAll(managers);
            }
            else if (child instanceof MapContainerNode)
            {
                MapContainerNode node = (MapContainerNode)child;
                newModel.addAll(node.getMaps());
            }
        }
        // Swapping in a new model drops any selection made under the previous filter.
        _filesList.setModel(newModel);
    }

    /**
     * Fills the combo with the show-all label at index 0, then one entry per distinct name of a
     * child that has content: a ManagerContainer with at least one manager, or a MapContainerNode
     * with at least one child node. Empty containers get no entry, and a repeated name is added
     * only once.
     */
    protected void buildFilterList()
    {
        RmaListModel newFilterModel = null;

        newFilterModel = new RmaListModel(false);

        _showAllFilter = BrowserI18n.getI18n("OpenResourceDialog.ShowAllFilter").getText();
        newFilterModel.addElement(_showAllFilter);

        for (int i = 0; i < _projectNode.getChildCount(); i++)
        {
            String filter;
            TreeNode child = _projectNode.getChildAt(i);
            if (child instanceof ManagerContainer)
            {
                ManagerContainer mgrContainer = (ManagerContainer)child;
                List managers = mgrContainer.getManagers();
                if (managers == null || managers.size() == 0)
                    continue;
                filter = mgrContainer.toString();
                if (!newFilterModel.contains(filter))
                    newFilterModel.addElement(filter);
            }
            else if (child instanceof MapContainerNode)
            {
                if (child.getChildCount() > 0)
                {
                    filter = child.toString();
                    if (!newFilterModel.contains(filter))
                        newFilterModel.addElement(filter);
                    MapContainerNode node = (MapContainerNode)child;
                }
            }
        }
        _filterCombo.setModel(newFilterModel);

        // Index 0 is always the show-all entry added above, so the dialog opens unfiltered.
        _filterCombo.setSelectedIndex(0);
    }

    protected void filterList()
    {
        // The combo can report no selection, and that case is treated as show-all.
        String filter = (String)_filterCombo.getSelectedItem();
        if (filter == null)
            filter = _showAllFilter;
        fillForm(filter);
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /**
     * Reads the list selection however the dialog was closed, so callers check isCanceled first. A
     * Manager yields its own file, and a map object yields the file of its map identifier. Nothing
     * selected, or any other element type, gives null.
     */
    public RmaFile getSelectedFile()
    {
        Object obj = _filesList.getSelectedValue();
        if (obj == null)
            return null;
        if (obj instanceof Manager)
            return ((Manager)obj).getFile();
        if (obj instanceof MapObjectInterface)
            return ((RmaFile)((MapObjectInterface)obj).getMapIdentifier().getFile());

        return null;
    }
}
