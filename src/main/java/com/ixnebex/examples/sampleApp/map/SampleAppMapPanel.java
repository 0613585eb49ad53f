/*
 * Extends the default map tool panel with one more toggle button and builds its images and
 * settings from ShapeQueryMouseAdapter's default button strings.
 */
package com.ixnebex.examples.sampleApp.map;

import com.ixnebex.ui.RmaMapPanel;

import hec.map.ButtonGifStrings;
import hec.map.MapToolPanel;
import hec.map.aishape.ShapeQueryMouseAdapter;

import java.awt.GridBagConstraints;

import javax.swing.JToggleButton;

/**
 *  
 *  The application's specific implementation of an {@link RmaMapPanel} panel.
 *
 */
public class SampleAppMapPanel extends RmaMapPanel {

	private static final long serialVersionUID = 8504554926791685163L;

	@Override
	public MapToolPanel createDefaultMapTools() {
		// The default tools from RmaMapPanel are kept, and the new button is added after them.
		MapToolPanel toolPanel = super.createDefaultMapTools();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		JToggleButton button = new JToggleButton();
		// The button's appearance and mouse adapter are set by the ButtonGifStrings, not by the
		// JToggleButton itself.
		ButtonGifStrings bgstr = ShapeQueryMouseAdapter.buildDefaultButtonGifStrings();
		toolPanel.addToolButton(button, bgstr);
		return toolPanel;
	}
}
