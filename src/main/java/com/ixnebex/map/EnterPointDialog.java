/*
 * Asks for an easting and a northing, prefilled from a previous point when one is given. The OK
 * and Cancel handler records the choice in _canceled and hides the dialog. The caller then reads
 * isCanceled and getPoint, which builds a WorldPt from whatever the fields currently hold.
 */
package com.ixnebex.map;

import com.ixnebex.client.BrowserI18n;

import hec.map.WorldPt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;

public class EnterPointDialog extends RmaJDialog 
{
	
	private RmaJDecimalField	_eastingFld;
	private RmaJDecimalField	_northingFld;

	private ButtonCmdPanel		_cmdPanel;

	// Stays true when the dialog is closed by its window's close button.
	protected boolean           _canceled = true;
	
	public EnterPointDialog(JFrame parent, WorldPt lastWpt)
	{
		super(parent, true);
		init(lastWpt);
	}

	public EnterPointDialog(JDialog parent, WorldPt lastWpt)
	{
		super(parent, true);

		init(lastWpt);
	}

	/**
	 * Order matters. The controls must exist before the listener attaches to _cmdPanel and before
	 * fillForm writes the fields, and pack must size the window before it is centered on the
	 * parent.
	 */
	private void init(WorldPt lastWpt)
	{
		buildControls();
		addListeners();
		fillForm(lastWpt);
		pack();
		setLocationRelativeTo(getParent());
	}

	private void buildControls()
	{
		String title = BrowserI18n.getI18n("PointDlg.Title").getText();
		setTitle(title);

		getContentPane().setLayout(new GridBagLayout());

		JLabel label = BrowserI18n.getI18n("PointDlg.Label.Easting").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor  = GridBagConstraints.NORTHWEST;
		gbc.fill	= GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;

		getContentPane().add(label, gbc);

		_eastingFld = new RmaJDecimalField();
		gbc.gridx = 1;
		gbc.gridy = 0;
		// Weight 1 on the field column gives it all extra width when the dialog grows, while the
		// labels keep their preferred size.
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor  = GridBagConstraints.NORTHWEST;
		gbc.fill	= GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;

		getContentPane().add(_eastingFld, gbc);


		label = BrowserI18n.getI18n("PointDlg.Label.Northing").createJLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor  = GridBagConstraints.NORTHWEST;
		gbc.fill	= GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;

		getContentPane().add(label, gbc);

		_northingFld = new RmaJDecimalField();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor  = GridBagConstraints.NORTHWEST;
		gbc.fill	= GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;

		getContentPane().add(_northingFld, gbc);

		// OK and Cancel buttons
		_cmdPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Row 10 only places the button panel below rows 0 and 1; GridBagLayout gives the empty
		// rows between them no height, and gridwidth 2 spans both columns.
		gbc.gridy = 10;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill	= GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;

		getContentPane().add(_cmdPanel, gbc);
	}

	private void addListeners()
	{
		_cmdPanel.addCmdPanelListener(
                new ButtonCmdPanelListener()
                {
					public void buttonCmdActionPerformed(ActionEvent e)
					{
						// Any other event id leaves _canceled and the visibility as they were.
						switch (e.getID())
						{
							case 4:	// cancel
                                _canceled = true;
								setVisible(false);
								break;
							case 8:	// ok
                                _canceled = false;
								setVisible(false);
								break;
						}
					}
				}
);
	}

	private void fillForm(WorldPt lastWpt)
	{
		// With no previous point, the fields are left as constructed.
		if (lastWpt == null)
		{
			return;
		}

		_eastingFld.setValue(lastWpt.e);
		_northingFld.setValue(lastWpt.n);
	}
    
    
    public boolean isCanceled()
    {
        return _canceled;
    }
    
    /**
     * Builds a new point from the fields on each call, whatever isCanceled returns.
     */
    public WorldPt  getPoint()
    {
        double e = _eastingFld.getValueUndefined();
        double n = _northingFld.getValueUndefined();
        return new WorldPt(e,n);
    }
	
}
