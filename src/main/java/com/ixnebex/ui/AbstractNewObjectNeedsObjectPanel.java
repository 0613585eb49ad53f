/*
 * Adds a labelled combo box of manager proxies to a new-object panel, for objects that depend on
 * an object of a class the subclass names. createControls fills the combo with the current
 * project's proxies for that class and preselects one where it can. getSelectedManager loads the
 * manager behind the chosen proxy, so a selection must exist before it is called.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import hec.map.MapGlyph;
import hec.map.MapObjectInterface;

import java.awt.GridBagConstraints;
import java.util.List;

import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;

public abstract class AbstractNewObjectNeedsObjectPanel extends GenericNewObjectPanel
{
	/** The combo box. */
	private RmaJComboBox _managerCombo;

	/**
	 * Create the controls, adding the manager combo box.
	 */
	protected void createControls()
	{
		// The parent builds _namePanel first. The label goes into grid row 10, column 0, and the
		// combo goes into the same row, column 1, stretching horizontally.
		super.createControls();

		JLabel label = createComboLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 10;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = RmaInsets.INSETS5505;
		_namePanel.add(label, gbc);

		_managerCombo = new RmaJComboBox();
		label.setLabelFor(_managerCombo);

		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.weighty = .001;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5500;
		_namePanel.add(_managerCombo, gbc);

		Class cls = getOtherObjectClass();
		List otherManagers = Project.getCurrentProject().getManagerProxyListForType(cls);
		RmaListModel newModel = new RmaListModel(true, otherManagers);
		_managerCombo.setModel(newModel);

		// With an active map and a glyph of the other class, the proxy named like the glyph's map
		// object is selected and the method returns. If no name matches, nothing is selected. With
		// no map or no glyph, a list of exactly one manager gets index 0 selected.
		MapSchematic map = Browser.getBrowserFrame().getActiveMapWindow();
		if(map != null)
		{
			MapGlyph glyph = map.getMapPanel().findGlyphOfClass(cls.getName());
			if(glyph != null)
			{
				MapObjectInterface moi = glyph.getMap();
				for(int i=0; i < newModel.getSize(); ++i)
				{
					ManagerProxy proxy = (ManagerProxy)newModel.getElementAt(i);
					if(proxy.getName().equals(moi.getName()))
					{
						_managerCombo.setSelectedIndex(i);
						return;
					}
				}
			}
			else if(otherManagers.size() == 1)
			{
				_managerCombo.setSelectedIndex(0);
			}
		}
		else if(otherManagers.size() == 1)
		{
			_managerCombo.setSelectedIndex(0);
		}
	}

	/**
	 * @return the selected manager.
	 */
	public Manager getSelectedManager()
	{
		// With no selection the cast yields null and loadManager throws NullPointerException, so
		// callers must make sure an item is chosen.
		ManagerProxy proxy = (ManagerProxy)_managerCombo.getSelectedItem();
		return proxy.loadManager();
	}

	/**
	 * Create label for the combo.
	 * @return label For combo
	 */
	abstract protected JLabel createComboLabel();

	/**
	 * @return the other object class.
	 */
	abstract protected Class getOtherObjectClass();
	/**
	 * @return Returns the managerCombo.
	 */
	protected RmaJComboBox getManagerCombo()
	{
		return _managerCombo;
	}
}
