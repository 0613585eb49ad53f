/*
 * Hosts a FilesTab filled from the current project in a frame, with a button panel below it. The
 * window's size and position are restored from the browser preferences under the key "FilesWindow"
 * after packing, and saved under the same key each time the window is hidden.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Project;
import com.ixnebex.ui.FilesTab;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;

public class FilesWindow extends RmaJFrame {

	private FilesTab _filesTab;
	private ButtonCmdPanel _cmdPanel;

	/**
	 * The order matters: addListeners needs _cmdPanel and fillPanel needs _filesTab from
	 * buildControls; pack and centring on screen give a default that setSizeAndLocation can then
	 * override with stored values.
	 */
	public FilesWindow() {
		buildControls();
		addListeners();
		fillPanel();
		pack();
		setLocationRelativeTo(null);
		setSizeAndLocation();
	}

	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());
		setTitle(BrowserI18n.getI18n("FilesWindow.Title").getText());
		_filesTab = new FilesTab();
		GridBagConstraints gbc = new GridBagConstraints();
		// RELATIVE positions with REMAINDER width end a row at each component, so the tab sits
		// above the button panel; only the tab has weighty, so it takes all extra height.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_filesTab, gbc);

		_cmdPanel = new ButtonCmdPanel(256);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);
	}

	protected void addListeners() {
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			@Override
			public void buttonCmdActionPerformed(ActionEvent e) {
				// A button event with ID 256 hides the window, which goes through the setVisible
				// override and saves its size and location; other IDs are ignored.
				switch (e.getID()) {
				case 256:
					setVisible(false);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Fills the files tab from the current project.
	 */
	protected void fillPanel() {
		_filesTab.fillPanel(Project.getCurrentProject());
	}

	protected void setSizeAndLocation() {
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "FilesWindow");
	}

	/**
	 * Saving happens on every hide, whether it comes from the button panel or another caller.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "FilesWindow");
		}
	}

}
