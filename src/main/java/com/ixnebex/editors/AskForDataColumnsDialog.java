/*
 * Asks the user which columns of a data file hold the date, the time and the value, offering the
 * same column names in three combo boxes. The constructor builds the controls and wires the
 * command panel. Callers show the dialog, then check isCanceled() and read the three index
 * getters. The done command hides the dialog and clears the canceled flag only when saveForm
 * accepts the selections. The cancel command hides it with the flag set.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserI18n;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;

/**
 * Presents controls for choosing which columns in a data file
 * are the date, time, and respective value.
 */
public class AskForDataColumnsDialog extends RmaJDialog
{
    private RmaJComboBox _dateColCombo;
    private RmaJComboBox _timeColCombo;
    private RmaJComboBox _valueColCombo;
    private ButtonCmdPanel _cmdPanel;
    
    /**
     * Starts true, so the dialog reports canceled unless it was closed through the done command.
     */
    protected boolean _canceled = true;
    
    /**
     * Constructs the dialog for a specific parent frame
     * with the data file's columns.
     * 
     * @param parent the parent frame.
     * @param columns the column designations.
     */
    public AskForDataColumnsDialog(Frame parent, String[] columns)
    {
        super(parent, true);
        this.buildControls(columns);
    }

    /**
     * Lays out the dialog.
     * 
     * @param columns the file's column designations.
     */
    protected void buildControls (String[] columns)
    {
        Container parent = this.getContentPane();
        
        parent.setLayout(new GridBagLayout());

        String title = BrowserI18n.getI18n("AskDataColumnsDialog.Title").getText();
        this.setTitle(title);
        
        JLabel label = BrowserI18n.getI18n("AskDataColumnsDialog.DateColLabel").createJLabel();
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(label, gbc);
        
        // All three combos are built from the same array, so a selected index in any of them is
        // that column's position in columns.
        _dateColCombo = new RmaJComboBox(columns);
        label.setLabelFor(_dateColCombo);
        
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(_dateColCombo, gbc);
        
        
        // time column
        label = BrowserI18n.getI18n("AskDataColumnsDialog.TimeColLabel").createJLabel();
        
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(label, gbc);
        
        _timeColCombo = new RmaJComboBox(columns);
        label.setLabelFor(_timeColCombo);
        
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(_timeColCombo, gbc);
        
        
        // value column
        label = BrowserI18n.getI18n("AskDataColumnsDialog.ValueColLabel").createJLabel();
        
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(label, gbc);
        
        _valueColCombo = new RmaJComboBox(columns);
        label.setLabelFor(_valueColCombo);
        
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(_valueColCombo, gbc);
        
        
        // command panel: cancel, done
        _cmdPanel = new ButtonCmdPanel(12);
        
        gbc.gridx = 0;
        // The empty rows between are given no height, so row 10 only puts the panel below the
        // three column rows.
        gbc.gridy = 10;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(_cmdPanel, gbc);
        
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener ()
        {
            public void buttonCmdActionPerformed (ActionEvent e)
            {
                switch (e.getID())
                {
                    case 4: // cancel
                        AskForDataColumnsDialog.this.setVisible(false);
                        _canceled = true;
                        break;
                        
                    case 8: // done
                        // On invalid selections saveForm has already shown its message, and the
                        // dialog stays open for the user to correct the choice.
                        if (saveForm())
                        {
                            AskForDataColumnsDialog.this.setVisible(false);
                            _canceled = false;
                        }
                        break;
                }
            }
        });
        
        
        // No column is preselected, so saveForm requires an explicit choice in each box.
        _dateColCombo.setSelectedIndex(-1);
        _timeColCombo.setSelectedIndex(-1);
        _valueColCombo.setSelectedIndex(-1);
    }
    
    /**
     * @return true if no required fields are missing
     */
    protected boolean saveForm()
    {
        // An index of -1 means nothing is selected in that box.
        int dateIndex = _dateColCombo.getSelectedIndex();
        int timeIndex = _timeColCombo.getSelectedIndex();
        int valueIndex = _valueColCombo.getSelectedIndex();
        
        // Checks run in order: date, value, date against value, then time, and the first failure
        // shows its message. Only the date and value are compared. For example, date 0 with value
        // 0 is rejected, but date 0 with time 0 passes.
        if (dateIndex == -1)
        {
            String msg = BrowserI18n.getI18n("AskDataColumnsDialog.MissingDateSelectionMsg").getText();
            JOptionPane.showMessageDialog(this, msg);
            return false;
        }
        
        if (valueIndex == -1)
        {
            String msg = BrowserI18n.getI18n("AskDataColumnsDialog.MissingValueSelectionMsg").getText();
            
            JOptionPane.showMessageDialog(this, msg);
            return false;
        }
        
        if (dateIndex == valueIndex)
        {
            String msg = BrowserI18n.getI18n("AskDataColumnsDialog.DateSameAsValueMsg").getText();
            
            JOptionPane.showMessageDialog(this, msg);
            return false;
        }
        
        if (timeIndex == -1)
        {
            String msg = BrowserI18n.getI18n("AskDataColumnsDialog.MissingTimeSelectionMsg").getText();
            
            JOptionPane.showMessageDialog(this, msg);
            return false;
        }
        
        return true;
    }
    
    /** @return the index of the chosen date column. */
    public int getDateColumn()
    {
        // Returns -1 if no column is chosen. After an accepted done command, all three getters
        // return indices of at least 0.
        return _dateColCombo.getSelectedIndex();
    }

    /** @return the index of the chosen time column. */
    public int getTimeColumn()
    {
        return _timeColCombo.getSelectedIndex();
    }

    /** @return the index of the chosen value column. */
    public int getValueColumn()
    {
        return _valueColCombo.getSelectedIndex();
    }

    /**
     * @return true if the user canceled the dialog.
     */
    public boolean isCanceled()
    {
        return _canceled;
    }
}
