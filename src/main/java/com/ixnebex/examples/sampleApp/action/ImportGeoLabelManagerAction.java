/*
 * Menu action that starts a GeoLabel import through ImportGeoLabelManagerFactory. It is enabled
 * while a project is open and disabled when the project closes.
 */
package com.ixnebex.examples.sampleApp.action;

import com.ixnebex.client.BrowserAction;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.examples.sampleApp.client.SampleAppI18n;
import com.ixnebex.examples.sampleApp.factories.ImportGeoLabelManagerFactory;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class ImportGeoLabelManagerAction extends BrowserAction implements ProjectListener
{

  /**
   * The constructor sets the name of the action to the 
   * menu item title.
   */
  public ImportGeoLabelManagerAction() {
    // The name passed to super is empty. The next line replaces Action.NAME with the localized
    // menu text, so the menu shows the bundle value.
    super("", null, "ImportGeoLabelManagerAction");
      putValue(Action.NAME, SampleAppI18n.getI18n("SampleApp.ImportGeoLabel.MenuItem").getText());
  }

  public void actionPerformed(ActionEvent e)
  {
    // A fresh factory is created for every invocation rather than kept in a field.
    ImportGeoLabelManagerFactory factory = new ImportGeoLabelManagerFactory();
    factory.importObject();
  }
  
  public void projectOpened(ProjectEvent evt)
  {
    setEnabled(true);
  }

  public void projectClosed(ProjectEvent evt)
  {
    setEnabled(false);
  }
  
  public void childProjectClosed(ProjectEvent evt)
  {
  }

  public void childProjectOpened(ProjectEvent evt)
  {
  }

  public void projectLoaded(ProjectEvent evt)
  {
  }

  public void projectSaved(ProjectEvent evt)
  {
  }
}
