/*
 * Lays out a tab of general application options and copies them between its controls and the
 * "GeneralOptions" preferences node. The constructor builds the controls once. fillPanel then
 * loads the stored values into them, falling back to per-key defaults. savePanel writes every
 * control back under the same keys and pushes four of the values straight into the running
 * application: the reload count, the auto-save interval, tooltips and window cascading. The public
 * key constants let other code read the same settings.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.client.ProjectAutoSaver;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.ToolTipManager;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;

//--------------------------------------------------------------------------
public class GeneralOptionsPanel extends PropertiesPage
{
   public static final String GENERAL_OPTIONS_NODE_NAME="GeneralOptions"; //NON-NLS 
   public static final String LOAD_LAST_PROJECT_PROP="LoadLastProjectOnStartup"; //NON-NLS 
   public static final String AUTO_SAVE_INTERVAL_PROP="AutoSaveInterval"; //NON-NLS 
   public static final String SHOW_STARTUP_SCREEN_PROP="ShowStartupScreen"; //NON-NLS 
   public static final String ASK_TO_SAVE_PROJECT_PROP="AskToSaveProject"; //NON-NLS 
   public static final String RESTORE_LAYOUT_PROP="RestoreLayout"; //NON-NLS 
   public static final String SYNC_PROJECT_TREE_PROP="SyncProjectTree"; //NON-NLS 
   public static final String SHOW_TOOLTIPS_PROP="ShowToolTips";        //NON-NLS
   public static final String CASCADE_INTERNAL_WINDOWS="CascadeInternalWindows"; //NON-NLS
   public static final String RELOAD_PROJECT_MENUS_CNT="ReloadProjectMenusCnt"; //NON-NLS
   
   /**
    * Used both when no count is stored yet and when the count field has no value at save time.
    */
   public static final int RELOAD_PROJECT_MENUS_CNT_DEFAULT=5;

   private JCheckBox _loadLastProjectCheck;
   private JCheckBox _showStartupScreenCheck;
   private JCheckBox _askToSaveProjectCheck;
   private RmaJIntegerField _autoSaveIntervalFld;
   private JCheckBox _restoreLayoutCheck;
   private JCheckBox _syncProjectTreeCheck;
   private JCheckBox _showToolTipsCheck;
   private JCheckBox _cascadeInternalWindowsCheck;
   private RmaJIntegerField _reloadPrjMenuCntFld;

//--------------------------------------------------------------------------

   public GeneralOptionsPanel(CommandManager cmdManager)
   {
      super(new GridBagLayout());
      setCommandManager(cmdManager);
      buildControls();
   }

//--------------------------------------------------------------------------

   protected void buildControls()
   {
      // The project label is passed as a message argument so several option texts can name the
      // project; later rows reuse this array until it is replaced.
      Object[] args={Browser.getBrowser().getProjectLabel()};
      _loadLastProjectCheck=
	 BrowserI18n.getI18n("GeneralOptionsPage.LoadLastProject").createJCheckBox(args);  //NON-NLS
      // One constraints object is reused for every row. Each block resets the fields it relies on
      // because values carry over from the row above.
      GridBagConstraints gbc=new GridBagConstraints();
      gbc.gridx=0;
      gbc.gridy=0;
      gbc.weightx=0;
      gbc.weighty=0;
      // Width 2 lets a check box span both the label column and the field column used by the
      // integer rows below.
      gbc.gridwidth=2;
      gbc.anchor=GridBagConstraints.NORTHWEST;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      gbc.insets=RmaInsets.INSETS5505;
      add(_loadLastProjectCheck,gbc);

      _showStartupScreenCheck=
	 BrowserI18n.getI18n("GeneralOptionsPage.ShowStartupScreenLabel").createJCheckBox(); //NON-NLS
      gbc.gridx=0;
      gbc.gridy++;
      gbc.weightx=0;
      gbc.weighty=0;
      gbc.gridwidth=2;
      gbc.anchor=GridBagConstraints.NORTHWEST;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      gbc.insets=RmaInsets.INSETS5505;
      add(_showStartupScreenCheck,gbc);

      _askToSaveProjectCheck=
	 BrowserI18n.getI18n("GeneralOptionsPage.AskToSaveProject").createJCheckBox(args);  //NON-NLS
      gbc.gridx=0;
      gbc.gridy++;
      gbc.weightx=0;
      gbc.weighty=0;
      gbc.gridwidth=2;
      gbc.anchor=GridBagConstraints.NORTHWEST;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      gbc.insets=RmaInsets.INSETS5505;
      add(_askToSaveProjectCheck,gbc);

      _restoreLayoutCheck=
	 BrowserI18n.getI18n("GeneralOptionsPage.RestoreLayout").createJCheckBox();  //NON-NLS
      gbc.gridx=0;
      gbc.gridy++;
      gbc.weightx=0;
      gbc.weighty=0;
      gbc.gridwidth=2;
      gbc.anchor=GridBagConstraints.NORTHWEST;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      gbc.insets=RmaInsets.INSETS5505;
      add(_restoreLayoutCheck,gbc);
      
      _syncProjectTreeCheck=
      BrowserI18n.getI18n("GeneralOptionsPage.SyncProjecTree").createJCheckBox(args);
      gbc.gridx = 0;
      gbc.gridy++;
      gbc.weightx=0;
      gbc.weighty=0;
      gbc.gridwidth=2;
      gbc.anchor=GridBagConstraints.NORTHWEST;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      gbc.insets=RmaInsets.INSETS5505;
      add(_syncProjectTreeCheck,gbc);

      
      // The grid position carries over from the check box above (gridx 0, gridy 4), so the label
      // lands in column 0 of the next row. Only width and fill are reset, and the anchor and
      // insets are inherited.
      JLabel label=
	 BrowserI18n.getI18n("GeneralOptionsPage.AutoSaveLabel").createJLabel(args); //NON-NLS
      gbc.gridy++;
      gbc.gridwidth=1;
      gbc.fill=GridBagConstraints.NONE;
      add(label,gbc);
      _autoSaveIntervalFld=new RmaJIntegerField(0,5);
      label.setLabelFor(_autoSaveIntervalFld);
      gbc.gridx++;
      gbc.weighty=0;
      // The field takes all spare horizontal width, so the labels in column 0 keep their natural
      // size.
      gbc.weightx=1;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      add(_autoSaveIntervalFld,gbc);

	  _showToolTipsCheck=BrowserI18n.getI18n("GeneralOptionsPage.ShowToolTips").createJCheckBox();
	  // gridx must return to 0 after the auto-save field moved it to column 1.
	  gbc.gridx = 0;
	  gbc.gridy++;
      gbc.weightx=0;
      gbc.weighty=0;
      gbc.gridwidth=2;
      gbc.anchor=GridBagConstraints.NORTHWEST;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      gbc.insets=RmaInsets.INSETS5505;
	  add(_showToolTipsCheck, gbc);
	  
	  _cascadeInternalWindowsCheck=BrowserI18n.getI18n("GeneralOptionsPage.CascadeInternalWindows").createJCheckBox();
	  gbc.gridx = 0;
	  gbc.gridy++;
      gbc.weightx=0;
      gbc.gridwidth=2;
      gbc.anchor=GridBagConstraints.NORTHWEST;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      gbc.insets=RmaInsets.INSETS5505;
	  add(_cascadeInternalWindowsCheck, gbc);


      // This row names projects in the plural, so a new argument array replaces the one holding
      // the singular label.
      args=new Object[]{Browser.getBrowser().getProjectsLabel()};
      label=BrowserI18n.getI18n("GeneralOptionsPage.ReloadPrjMenuCnt").createJLabel(args);
      gbc.gridy++;
      gbc.gridwidth=1;
      gbc.fill=GridBagConstraints.NONE;
      add(label,gbc);
      _reloadPrjMenuCntFld=new RmaJIntegerField(0,5);
      // A minimum of 1 and no empty value mean a valid entry is always a positive count.
      _reloadPrjMenuCntFld.setMinValue(1);
      _reloadPrjMenuCntFld.setEmptyOk(false);
      label.setLabelFor(_reloadPrjMenuCntFld);
      // The label sits at column 0 of row 8 and the field goes to column 1 of the same row.
      gbc.gridx++;
      gbc.weighty=0;
      // This is the only non-zero vertical weight in the panel, so spare height goes to this last
      // row and the northwest anchors keep every row packed at the top.
      gbc.weighty=0.0001;
      gbc.gridwidth=1;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      add(_reloadPrjMenuCntFld,gbc);
   }

//--------------------------------------------------------------------------

   @Override
   public void fillPanel(Project project)
   {
      // Each key is read with its own default, so a missing node or key still fills every control.
      // Load last project, startup screen and sync tree default to off; ask to save, restore
      // layout, tooltips and cascading default to on. The interval defaults to 0 and the reload
      // count to 5.
      BrowserPreferences bPrefs=Browser.getBrowserFrame().getPreferences();
      Preferences prefs=bPrefs.getNode(GENERAL_OPTIONS_NODE_NAME);
      boolean b=prefs.getBoolean(LOAD_LAST_PROJECT_PROP,false);
      _loadLastProjectCheck.setSelected(b);
      b=prefs.getBoolean(SHOW_STARTUP_SCREEN_PROP,false);
      _showStartupScreenCheck.setSelected(b);
      b=prefs.getBoolean(ASK_TO_SAVE_PROJECT_PROP,true);
      _askToSaveProjectCheck.setSelected(b);
      b=prefs.getBoolean(RESTORE_LAYOUT_PROP,true);
      _restoreLayoutCheck.setSelected(b);
      int saveInterval=prefs.getInt(AUTO_SAVE_INTERVAL_PROP,0);
      _autoSaveIntervalFld.setValue(saveInterval);
      b = prefs.getBoolean(SYNC_PROJECT_TREE_PROP,false);
      _syncProjectTreeCheck.setSelected(b);
	  b = prefs.getBoolean(SHOW_TOOLTIPS_PROP,true);
	  _showToolTipsCheck.setSelected(b);   
	  b = prefs.getBoolean(CASCADE_INTERNAL_WINDOWS, true);
	  _cascadeInternalWindowsCheck.setSelected(b);
	  int reloadCnt=prefs.getInt(RELOAD_PROJECT_MENUS_CNT,RELOAD_PROJECT_MENUS_CNT_DEFAULT);
	  _reloadPrjMenuCntFld.setValue(reloadCnt);
   }

//--------------------------------------------------------------------------

   @Override
   public boolean savePanel(Project project)
   {
      // The same node and keys as fillPanel are used, so a save followed by a fill shows what was
      // entered.
      BrowserPreferences bPrefs=Browser.getBrowserFrame().getPreferences();
      Preferences prefs=bPrefs.getNode(GENERAL_OPTIONS_NODE_NAME);
      prefs.putBoolean(LOAD_LAST_PROJECT_PROP,_loadLastProjectCheck.isSelected());
      prefs.putBoolean(SHOW_STARTUP_SCREEN_PROP,_showStartupScreenCheck.isSelected());
      prefs.putBoolean(ASK_TO_SAVE_PROJECT_PROP,_askToSaveProjectCheck.isSelected());
      prefs.putBoolean(RESTORE_LAYOUT_PROP,_restoreLayoutCheck.isSelected());
      prefs.putBoolean(SYNC_PROJECT_TREE_PROP,_syncProjectTreeCheck.isSelected());

	  prefs.putBoolean(SHOW_TOOLTIPS_PROP, _showToolTipsCheck.isSelected());
	  prefs.putBoolean(CASCADE_INTERNAL_WINDOWS, _cascadeInternalWindowsCheck.isSelected());
      // 0 is the same default that fillPanel uses when no interval is stored.
      int saveInterval=_autoSaveIntervalFld.getValueUndefined(0);
      prefs.putInt(AUTO_SAVE_INTERVAL_PROP,saveInterval);
	  // Falls back to the default if the field somehow has no value.
	  int reloadCnt=_reloadPrjMenuCntFld.getValueUndefined(RELOAD_PROJECT_MENUS_CNT_DEFAULT);
	  prefs.putInt(RELOAD_PROJECT_MENUS_CNT,reloadCnt);
	  
	  // Apply the new values to the running application
	  Browser.getBrowserFrame().setMaxRepopenProjectCnt(reloadCnt);
	  ProjectAutoSaver.getInstance().setSaveInterval(saveInterval);
	  ToolTipManager.sharedInstance().setEnabled(this._showToolTipsCheck.isSelected());
	  Browser.getBrowserFrame().getDesktop().setCascadeFrameOnAdd(this._cascadeInternalWindowsCheck.isSelected());
      // Always returns true; nothing in this method rejects input.
      return true;
   }

//--------------------------------------------------------------------------

   @Override
   public String getTabName()
   {
      // The tab title comes from the message bundle and is not one of the preference keys.
      return BrowserI18n.getI18n("GeneralOptionsPage.Pagename").getText(); //NON-NLS
   }

//--------------------------------------------------------------------------

}
