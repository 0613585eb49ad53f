/*
 * Shows the current project's managers of one class in a name-and-description table and returns
 * the rows the user selects. The constructor builds the table and then fills it.
 * getSelectedManagers maps each selected row back to its object through the same model that
 * fillPanel installed.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ObjectChooserTableModel;
import com.ixnebex.model.Project;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;

public class OpenManagerPanel
    extends JPanel
{
    /**
     * table to show managers.
     */
    private RmaJTable _table;

    /**
     * Created in fillPanel; getSelectedManagers reads rows through it, so its row order must match
     * the table's.
     */
    private ObjectChooserTableModel _tableModel;

    private Class _mgrClass;

    /**
     * When false, the table allows only one selected row.
     */
    private boolean _allowMultipleOpens;
    /**
     * ctor
     */
    public OpenManagerPanel(Class mgrClass, boolean allowMultipleOpens)
    {
        super(new GridBagLayout());
        _mgrClass = mgrClass;
        _allowMultipleOpens = allowMultipleOpens;

        buildControls();

        fillPanel();
    }

    /**
     * build all the widget components
     */
    protected void buildControls()
    {
        String[] headers = new String[]
        {
            BrowserI18n.getI18n("ObjectChooser.NameColumn").getText(),
                BrowserI18n.getI18n("ObjectChooser.DescriptionColumn").getText()
                };

        // Fixes the viewport height at 100 pixels and keeps the default width, so the scroll pane
        // asks for a short table however many managers there are.
        _table = new RmaJTable(this, headers)
        {
            public Dimension getPreferredScrollableViewportSize()
            {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = 100;
                return d;
            }
        };
        // Otherwise the table keeps its default selection mode, which allows multiple rows.
        if (!_allowMultipleOpens)
            _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_table.getScrollPane(), gbc);
    }

    protected void fillPanel()
    {
        // Needs an open project in the browser frame; with none, the next line fails with a
        // NullPointerException.
        Project project = Browser.getBrowserFrame().getCurrentProject();

        List mgrs = project.getManagerListForType(_mgrClass);
        _tableModel = new ObjectChooserTableModel(mgrs);

        _table.setModel(_tableModel);
    }

    public List getSelectedManagers()
    {
        // With nothing selected this array is empty, and the method returns an empty list rather
        // than null.
        int[] rows = _table.getSelectedRows();
        List managers = new ArrayList(rows.length);
        for (int i = 0; i < rows.length; i++)
        {
            Object obj = _tableModel.getObjectAt(rows[i]);
            managers.add(obj);
        }

        return managers;
    }

}
