/*
 * Browser frame for the sample app. Menus come from an XML resource, and the toolbars are the
 * standard, clipboard and maps sets plus one application group. The help menu gains the about
 * action, and no analysis tab is supplied. The frame builds one EditGeoLabelManagerAction in
 * buildApplicationActions, puts it in the application toolbar group and hands it out through
 * getSampleAction.
 */
package com.ixnebex.examples.sampleApp.client;

import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.ToolBarGroup;
import com.ixnebex.examples.sampleApp.action.EditGeoLabelManagerAction;
import com.ixnebex.message.Message;
import com.ixnebex.ui.AnalysisTab;
import com.ixnebex.ui.ToolbarTypes;
import com.ixnebex.util.I18n;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public final class SampleAppFrame extends BrowserFrame {

  private static final long serialVersionUID = 4241634393457177503L;
  private BrowserAction sampleAction;

  public SampleAppFrame() {
    addListeners();
    // force initialization of Project Tree
    getProjectTab();
  }

  protected String getMenuBarConfigFilename() {
    return "com/ixnebex/examples/sampleApp/menusConfig.xml";
  }

  private void addListeners() {
    // Posts a plain message to the default view, then a message colored pink and blue into a view
    // named "New View".
    addMessage("Adding a message to the default view.");
    Message message = new Message("Sample message showing color and a new view.", Color.pink, Color.blue);
    addMessage("New View", message);
  }

  protected ToolbarTypes[] getToolbarsToAdd() {
    return new ToolbarTypes[]{ToolbarTypes.STANDARD, ToolbarTypes.CLIPBOARD, ToolbarTypes.MAPS};
  }

  protected void buildApplicationToolbar() {
    ToolBarGroup sampleToolBarGroup = new ToolBarGroup(BrowserI18n.getI18n("BrowserFrame.ClipboardToolBar").getText());
    // This reads sampleAction, so it relies on buildApplicationActions having assigned it first.
    sampleToolBarGroup.add(sampleAction);
    String helpFile = ConfigurationManager.getString("clipboardToolgroupHelp");
    // The help string is set only when the clipboardToolgroupHelp setting exists.
    if (helpFile != null) sampleToolBarGroup.setHelpString(helpFile);

    addToolBarGroup(sampleToolBarGroup);
  }

  protected void buildApplicationActions() {
    // get name and icon for the sample action
    I18n i18n = SampleAppI18n.getI18n("Sample.Action");
    String name = i18n.getText();
    Icon icon = i18n.getIcon();

    sampleAction = new EditGeoLabelManagerAction(name, icon);
  }

  protected void buildHelpMenu(JMenuBar menuBar) {
    // The base help menu is built first, so the about action is added after its items.
    super.buildHelpMenu(menuBar);

    // add the about action to the help menu
    BrowserAction aboutAction = BrowserAction.findAction("", "aboutAction");
    JMenu helpMenu = getHelpMenu();
    helpMenu.add(aboutAction);
  }

  protected AnalysisTab createAnalysisTab() {
    return null;
  }

  public BrowserAction getSampleAction() {
    return sampleAction;
  }

}
