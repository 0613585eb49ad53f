/*
 * Editor tab that shows a manager's labels in a two-column table of name and description.
 * fillPanel loads the manager's labels into the table model as clones, and edits change only the
 * clones. savePanel copies each clone's label text and description back onto the original label,
 * and marks the manager modified if the panel was edited. Only text and description are copied
 * back.
 */
package com.ixnebex.examples.sampleApp.ui;

import com.ixnebex.examples.sampleApp.client.SampleAppI18n;
import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;

import hec.gui.AbstractEditorPanel;
import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;

public class GeoLabelPanel extends AbstractEditorPanel
{
    private static final long serialVersionUID = 3645983099674799830L;

    private static final int NAME_COLUMN = 0;
    private static final int DESCRIPTION_COLUMN = 1;

    private RmaJTable _labelTable;
    
    private GeoLabelTableModel _model;
    private String[] _headers;
    private String _tabName;
    /**
     * Set by fillPanel and used by savePanel to mark the manager modified.
     */
    private GeoLabelManager _labelMgr;

    public GeoLabelPanel()
    {
        super(new GridBagLayout());
        buildControls();
    }

    private void buildControls()
    {
        _tabName =
                SampleAppI18n.getI18n("GeoLabelPanel.TabName").getText();
        
        _headers = new String[2];
        _headers[NAME_COLUMN] =
                SampleAppI18n.getI18n("GeoLabelPanel.Column.Name")
                        .getText();
        _headers[DESCRIPTION_COLUMN] =
                SampleAppI18n.getI18n(
                        "GeoLabelPanel.Column.Description").getText();
        _labelTable = new RmaJTable(this, _headers);
        // The model must be created after _headers is filled, because its constructor reads the
        // array for column names.
        _model = new GeoLabelTableModel();
        _labelTable.setModel(_model);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_labelTable.getScrollPane(), gbc);
    }

    @Override
    public void fillPanel(NamedType dobj)
    {
        // Modified events are ignored while the table is cleared and refilled, and the finally
        // block turns them back on even on the early return.
        setIgnoreModifiedEvents(true);
        try
        {
            // clear out Table;
            _labelTable.deleteCells();

            if (!(dobj instanceof GeoLabelManager))
            {
                // Anything but a GeoLabelManager leaves the table empty and keeps the previous
                // manager in _labelMgr.
                return;
            }

            _labelMgr = (GeoLabelManager) dobj;
            List<GeoLabel> labels = _labelMgr.getGeoLabelList();
            _model.setLabels(labels);
            setModified(false);
        }
        finally
        {
            setIgnoreModifiedEvents(false);
        }
    }

    @Override
    public String getTabname()
    {
        return _tabName;
    }

    @Override
    public boolean savePanel(NamedType dobj)
    {
        // Copies edits back before checking isModified, and clears the panel's own flag whatever
        // the outcome; saveLabels always returns true.
        boolean rv = _model.saveLabels();
        if (isModified())
        {
            _labelMgr.setModified(true);
        }
        setModified(false);
        return rv;
    }

    public class GeoLabelTableModel extends AbstractRmaTableModel
    {
        /**
         * _labels holds the clones shown and edited in the table; _origLabels holds the manager's
         * own labels at the same indices.
         */
        private List<GeoLabel> _labels = new ArrayList<GeoLabel>();
        private List<GeoLabel> _origLabels = new ArrayList<GeoLabel>();

        public GeoLabelTableModel()
        {
            m_columnNames = _headers;
        }

        public void setLabels(List<GeoLabel> labels)
        {
            _labels.clear();
            _origLabels.clear();
            if (labels != null)
            {
                // The originals are copied into a separate list, so later changes to the manager's
                // list do not shift the index pairing used by saveLabels.
                _origLabels.addAll(labels);
                for (int i = 0; i < _origLabels.size(); i++)
                {
                    // we'll clone the labels in case the user
                    // decides to cancel the edit which would have
                    // made changes to this <code>TableModel</code>
                    // but not the linked <code>GeoLabelManager</code>.
                    _labels.add(_origLabels.get(i).clone());
                }
            }
            fireTableDataChanged();
        }

        public boolean saveLabels()
        {
            // since we've taken the precaution of cloning all the labels
            // in <code>setLabels</code> we'll be free to throw any changes
            // made to label properties into the original labels
            for (int i = 0; i < _origLabels.size(); i++)
            {
                // Rows pair by index: clone i goes back to original i. With labels A and B and row
                // 0 renamed to C, A's label becomes C and B is rewritten unchanged.
                GeoLabel origLabel = _origLabels.get(i);
                GeoLabel cloneLabel = _labels.get(i);
                origLabel.setLabel(cloneLabel.getLabel());
                origLabel.setDescription(cloneLabel.getDescription());
            }
            return true;
        }

        @Override
        public int getRowCount()
        {
            return _labels.size();
        }

        @Override
        public Object getValueAt(int row, int col)
        {
            if (row < -1 || col < -1)
            {
                return null;
            }
            GeoLabel label = _labels.get(row);
            switch (col)
            {
                case NAME_COLUMN:
                    // The name column returns the label object itself, whose toString gives its
                    // label text.
                    return label;
                case DESCRIPTION_COLUMN:
                    return label.getDescription();
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int row, int col)
        {
            return true;
        }

        @Override
        public void setValueAt(Object obj, int row, int col)
        {
            if (row < -1 || col < -1)
            {
                return;
            }
            if (obj == null)
            {
                // A cleared cell becomes an empty string rather than a null label or description.
                obj = "";
            }
            GeoLabel label = _labels.get(row);
            switch (col)
            {
                case NAME_COLUMN:
                    label.setLabel(obj.toString());
                    break;
                case DESCRIPTION_COLUMN:
                    label.setDescription(obj.toString());
                    break;
            }
        }
    }
}
