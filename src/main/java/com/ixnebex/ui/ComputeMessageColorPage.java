/*
 * Properties page where the user picks the colors for normal, warning and error compute messages.
 * buildControls lays out three rows of label and color combo. fillPanel loads each color name from
 * the ComputeMessages preference node into its combo, and savePanel writes the selections back as
 * color strings under the same keys. The public node and key names let other code read the same
 * stored colors.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.prefs.Preferences;

import javax.swing.JLabel;

import rma.swing.RmaColor;
import rma.swing.RmaInsets;
import rma.swing.RmaJColorComboBox;

public class ComputeMessageColorPage extends PropertiesPage {

	/**
	 * Node and key names shared by fillPanel and savePanel; renaming one leaves values saved under
	 * the old name unread.
	 */
	public static final String COMPUTE_MESSAGE_COLOR_NODE_NAME = "ComputeMessages";
	public static final String NORMAL_MSG_PREF_NAME = "NormalMessage";
	public static final String WARNING_MSG_PREF_NAME = "WarningMessage";
	public static final String ERROR_MSG_PREF_NAME = "ErrorMessage";
	
	private RmaJColorComboBox _normalColorCombo;
	private RmaJColorComboBox _warningColorCombo;
	private RmaJColorComboBox _errorColorCombo;

	private String _tabName;

	
	/** 
	 * Creates a new ComputeMessageColorPage.
	 */
	public ComputeMessageColorPage(CommandManager cmdManager) {
		super(new GridBagLayout());
		setCommandManager(cmdManager);
		// The combos are created here, so they exist before fillPanel or savePanel uses them.
		buildControls();
	}
	
	protected void buildControls() {

	    // The tab name.
		_tabName = BrowserI18n.getI18n("ComputeMsgColorPage.TabName").getText();

		// Normal message label.
		JLabel label = BrowserI18n.getI18n("ComputeMsgColorPage.Label.Normal").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		// Normal - color combo list
		_normalColorCombo = new RmaJColorComboBox();
		// Links the label to its combo, so the label's mnemonic and accessible name refer to the
		// combo.
		label.setLabelFor(_normalColorCombo);
		gbc.gridx = 1;
		gbc.gridy = 0;
		// Only the combo column takes spare width, so the combos stretch while the labels keep
		// their preferred size.
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505; 
		add(_normalColorCombo, gbc);
		
		// Warning message label
		label = BrowserI18n.getI18n("ComputeMsgColorPage.Label.Warning").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		// Warning - color combo list
		_warningColorCombo = new RmaJColorComboBox();
		label.setLabelFor(_warningColorCombo);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505; 
		add(_warningColorCombo, gbc);
		
		// Error message label
		label = BrowserI18n.getI18n("ComputeMsgColorPage.Label.Error").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		// Error color combo list
		_errorColorCombo = new RmaJColorComboBox();
		label.setLabelFor(_errorColorCombo);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1;
		// This is the only nonzero vertical weight, so all spare height falls below the last row
		// and the three rows stay at the top.
		gbc.weighty = 0.00001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505; 
		add(_errorColorCombo, gbc);
	}

	/**
	 * @see com.ixnebex.client.PropertiesPage#fillPanel(com.ixnebex.model.Project)
	 */
	public void fillPanel(Project project) {
		   
	    BrowserPreferences bprefs = Browser.getBrowserFrame().getPreferences();
        
        Preferences prefs = bprefs.getNode(COMPUTE_MESSAGE_COLOR_NODE_NAME);
        // Defaults apply when a key is absent; for example, on first use the combos show black,
        // orange and red.
        setComboBox(prefs, NORMAL_MSG_PREF_NAME, "black", _normalColorCombo);
        setComboBox(prefs, WARNING_MSG_PREF_NAME, "orange", _warningColorCombo);
        setComboBox(prefs, ERROR_MSG_PREF_NAME, "red", _errorColorCombo);
	    
	}

    /** Sets color of the combo box */
    private void setComboBox(Preferences prefs, String prefName, String defaultColor, RmaJColorComboBox combo) {
           String colorName = prefs.get(prefName, defaultColor);
           // Parsing here and formatting in saveComboBox are both done by RmaColor, so a saved
           // color string reloads as the same color.
           Color c = RmaColor.parseColorString(colorName);
           combo.setSelectedColor( c );
    }

	/**
	 * @see com.ixnebex.client.PropertiesPage#getTabName()
	 */
	public String getTabName() {
		return _tabName;
	}

	/**
	 * @see com.ixnebex.client.PropertiesPage#savePanel(com.ixnebex.model.Project)
	 */
	public boolean savePanel(Project project) {
	    BrowserPreferences bprefs = Browser.getBrowserFrame().getPreferences();
	    Preferences prefs = bprefs.getNode(COMPUTE_MESSAGE_COLOR_NODE_NAME);
	    saveComboBox(prefs, NORMAL_MSG_PREF_NAME, _normalColorCombo);
        saveComboBox(prefs, WARNING_MSG_PREF_NAME, _warningColorCombo);
        saveComboBox(prefs, ERROR_MSG_PREF_NAME, _errorColorCombo);
	    // Always reports success once all three keys are written.
	    return true;
	}

    private void saveComboBox(Preferences prefs, String prefName, RmaJColorComboBox combo) {
        Color c = combo.getSelectedColor();
        prefs.put(prefName, RmaColor.color2String(c));
    }

}
