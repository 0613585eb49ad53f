/*
 * Shows the current display unit system, the scale factor of each parameter and the display
 * timezone, all read-only. The constructor builds the controls, then registers listeners, then
 * fills the form, packs the dialog and places it relative to its parent. This order matters: the
 * units callback appends rows to the table, so the table must exist before the component is
 * registered. The timezone and unit-system text come from ServiceLookup services when the form is
 * filled, and the only button hides the dialog.
 */
package com.ixnebex.util;

import hec.data.Parameter;
import hec.data.Units;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JLabel;

import rma.services.ServiceLookup;
import rma.services.units.UnitsComponent;
import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;

/**
 * <p>Dialog that shows the display Units, parameter Scale Factors and Timezone info
 * <p>
 */
public class UnitsTzInfoDialog extends RmaJDialog
{
	private RmaJTextField _unitsFld;
	private RmaJTextField _tzFld;
	private RmaJTable _paramTable;
	private ButtonCmdPanel _cmdPanel;

	/**
	 * Constructor
	 * @param parent the <code>Frame</code> this dialog is spawned from
	 */
	public UnitsTzInfoDialog(Frame parent)
	{
		super(parent, false);
		buildControls();
		addListeners();
		fillForm();
		pack();
		setLocationRelativeTo(getParent());
	}

    /**
     * Creates dialog's controls
     */
	private void buildControls()
    {
	    // A single GridBagConstraints is reused for every control, so each field it sets has to be
	    // reassigned before each add.
	    setTitle("Units & Timezone");
	    getContentPane().setLayout(new GridBagLayout());
	    JLabel label = new JLabel("Display Unit System:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
	    getContentPane().add(label, gbc);
	    _unitsFld = new RmaJTextField();
	    _unitsFld.setEditable(false);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
	    getContentPane().add(_unitsFld, gbc);

	    String [] headers = {"Parameter","Scale Factor"};
	    _paramTable = new RmaJTable(this, headers)
	    {
	        @Override
            public boolean isCellEditable(int row, int col)
	        {
	            return false;
	        }

            /*
             * Limits the visible height of the table to five rows.
             */
            @Override
            public Dimension getPreferredScrollableViewportSize()
            {
                Dimension d = super.getPreferredScrollableViewportSize();
                // Only the height is capped, to five rows, for example 5 × 16 = 80 pixels; the
                // width stays as the superclass computes it.
                d.height = getRowHeight()*5;
                return d;
            }
	    };
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		// Only the table has a nonzero weighty, so it takes all the extra height when the dialog
		// grows.
		gbc.weighty = 1.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
	    getContentPane().add(_paramTable.getScrollPane(), gbc);

	    label = new JLabel("Display Timezone:");
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		// gridwidth is reset to 1 here because the table set it to 2, and otherwise the label
		// would span both columns.
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
	    getContentPane().add(label, gbc);
	    _tzFld = new RmaJTextField();
	    _tzFld.setEditable(false);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
	    getContentPane().add(_tzFld, gbc);

		_cmdPanel = new ButtonCmdPanel(256);
		gbc.gridx = 0;
		// GridBagLayout gives empty rows 3 to 9 no size, so the panel sits directly below the
		// timezone row.
		gbc.gridy = 10;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.insets = RmaInsets.INSETS5555;
	    getContentPane().add(_cmdPanel, gbc);

	    // The table is emptied before the units listener is registered, so the only rows are those
	    // the callback adds.
	    _paramTable.deleteCells();
    }

    /**
     * Adds listeners to dialog's controls
     */
    private void addListeners()
    {
		// Each setDisplayScaleFactor call appends one row with the parameter name and the factor.
		// The other two callbacks contribute nothing: the unit-string lookup returns null and the
		// unit-system change is ignored.
		ServiceLookup.getUnitsDisplayService().addUnitsComponent(new UnitsComponent()
		{
            
            public String getDisplayUnitsString(int unitSystem)
            {
                return null;
            }
            
            @Override
            public void setDisplayUnitsSystem(int unitSystem)
            {
            }
            
            public void setDisplayScaleFactor(int paramId, double scaleFactor)
            {
                Vector<Object> row = new Vector<Object>();
                String paramStr = Parameter.getParamString(paramId);
                row.add(paramStr);
                row.add(Double.valueOf(scaleFactor));
                _paramTable.appendRow(row);
            }
        });

		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				switch (e.getID())
				{
					// This matches the same id 256 that was passed to the ButtonCmdPanel
					// constructor; any other id is ignored.
					case 256:
						setVisible(false);
						break;
				}
			}
		});
    }

    /**
     * Controllers - Fill dialog's controls
     */
    private void fillForm()
    {
    	TimeZone tz = ServiceLookup.getTimeZoneDisplayService().getTimeZone();
    	// A null timezone leaves the field empty.
    	if (tz != null) _tzFld.setText(tz.getID());
    	int unitSys = ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();
    	String units = Units.getUnitsStringForUnitsId(unitSys);
    	_unitsFld.setText(units);
    }
}
