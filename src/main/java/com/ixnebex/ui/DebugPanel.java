/*
 * Shows and edits the HEC-DSS debug message level stored under the "Debug" node of the browser
 * preferences, and reports the version of the linked Heclib. The constructor lays out a labelled
 * integer field above an info label. fillPanel loads the stored level, or 3 when none is stored,
 * and builds the version text. savePanel writes a valid level back to the preferences and passes
 * it to the library through zset "MLEVEL". The static setDssDebug applies the stored level to the
 * library without needing a panel.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;

import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;
import rma.util.RMAConst;

public class DebugPanel extends PropertiesPage
{
	/**
	 * Holds the level being edited; fillPanel fills it and savePanel reads it.
	 */
	private RmaJIntegerField _dssDebugFld;
	private String           _tabName;
	private JLabel           _dssInfoLabel;
	private static final Logger LOGGER = Logger.getLogger(DebugPanel.class.getName());
		
	public DebugPanel(CommandManager cmdManager)
	{
		super(new GridBagLayout());
		setCommandManager(cmdManager);
		buildControls();
		addListeners();
	}
	
	protected void buildControls()
	{
		// Kept in a field because getTabName returns it; it is set only here.
		_tabName = BrowserI18n.getI18n("DebugPanel.Title").getText();
		
		JLabel label = BrowserI18n.getI18n("DebugPanel.Label.Dss").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx   = 0;
		gbc.gridy   = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		_dssDebugFld = new RmaJIntegerField();
		label.setLabelFor(_dssDebugFld);
		gbc.gridx   = 1;
		gbc.gridy   = 0;
		gbc.weightx = 1.0;
		// Row 0 is the only row with vertical weight, so it takes all the extra height and the
		// info label stays just below it.
		gbc.weighty = 0.01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_dssDebugFld, gbc);
		
		_dssInfoLabel = new JLabel();
		gbc.gridx   = 0;
		gbc.gridy   = 2;
		// REMAINDER makes the info label span every column. Row 1 is left empty.
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.01;
		gbc.weighty = 0.00;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_dssInfoLabel, gbc);
	}
	
	private void addListeners()
	{
		LOGGER.log(Level.FINE, "addListeners TODO implement me");
	}
	
	public void fillPanel(Project project)
	{
		BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();  
		Preferences dbugNode = prefs.getNode("Debug");
		// 3 is the level used when no DssDebug value has been saved yet.
		int dssDbug = dbugNode.getInt("DssDebug",3);
	
		_dssDebugFld.setValue(dssDbug);
	
		int version = Heclib.getLibraryVersion();
		int minor   = Heclib.getLibraryMinorVersion();
		int sub     = Heclib.getLibrarySubVersion();
		
		stringContainer alpha = new stringContainer();
		int[] numb  = new int[1];
		// numb is a one-element output array. After the call, alpha.string holds the text returned
		// for VERS, and numb[0] decides whether the date query runs.
		Heclib.zquery("VERS", alpha, numb);
	
		String txt = "<html><b>HecLib Version:</b> " + version + "." + minor + "." + sub + ",  " +
			alpha.string;
		// The library date is requested only when the version query leaves 7 in numb[0]. It is
		// appended only when its trimmed text is longer than 5 characters, so a blank or short
		// reply leaves the label showing just the version.
		if (numb[0] == 7)
		{
			Heclib.zquery("date", alpha, numb);
			if (alpha.string.trim().length() > 5)
				txt = txt.concat("<b>  Library Date:</b> " + alpha.string.trim()); 
		}
		
		_dssInfoLabel.setText(txt);
	}
	
	public boolean savePanel(Project project)
	{
		BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();  
		Preferences dbugNode = prefs.getNode("Debug");
		// getValueUndefined lets an empty field be told apart from a number. Only a value that
		// RMAConst.isValidValue accepts is saved and applied; otherwise both the preference and
		// the library level stay as they were.
		int dssDbug = _dssDebugFld.getValueUndefined();
	
		if (RMAConst.isValidValue(dssDbug))  
		{
			dbugNode.putInt("DssDebug", dssDbug);
		 
			// Applied at once, so later library calls use the new level without waiting for
			// setDssDebug.
			Heclib.zset("MLEVEL", "", dssDbug);
		}

		return true;
	}
	
	/**
	 * Sets the debug level for hec dss logging
	 * from the stored preferences.
	 */
	public static void setDssDebug()
	{
		BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();  
		Preferences dbugNode = prefs.getNode("Debug");
		// Uses the same key and default of 3 as fillPanel, so a level that was never saved is
		// shown as 3 and applied as 3.
		int dssDbug = dbugNode.getInt("DssDebug",3);
	
		Heclib.zset("MLEVEL", "", dssDbug);
	}
	
	/**
	* Returns the name of this tab.
	*
	* @return the name of this tab
	*/
	public String getTabName()
	{
		return _tabName;
	}
}
