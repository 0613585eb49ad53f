/*
 * Opens a GeoLabel editor as an internal frame on the browser desktop, and needs an open project.
 * The editor's selection list holds the current project's managers of the GeoLabelManager type,
 * and its form is filled from whichever GeoLabelManager is active in the project tree. Project
 * open and close events switch the action on and off, and the other project events are ignored.
 */
package com.ixnebex.examples.sampleApp.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.examples.sampleApp.ui.GeoLabelEditor;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.ui.ProjectTree;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public class EditGeoLabelManagerAction extends BrowserAction implements ProjectListener {

  private static final long serialVersionUID = 8981426649808295453L;

  public EditGeoLabelManagerAction(String name, Icon icon) {
    super(name, null, "editGeoLabelAction");
    putValue(Action.SMALL_ICON,  icon); 
    setNeedsProject(true);
  }

  public void actionPerformed(ActionEvent event) {
    editGeoLabelAction();
  }

  public void editGeoLabelAction() {
    BrowserFrame browserFrame = Browser.getBrowserFrame();
    ProjectTree projectTree = browserFrame.getProjectTree();
    List activeManagers = projectTree.getActiveManagers();
    GeoLabelManager activeGeoLabelManager=null;
    
    // With several active GeoLabelManagers, the loop keeps the last one it finds. With none,
    // activeGeoLabelManager stays null and null is passed to fillForm.
    for (int i=0; i<activeManagers.size(); i++) {
      Object object = activeManagers.get(i);
      if (object instanceof GeoLabelManager) {
        activeGeoLabelManager = (GeoLabelManager)object;
      }
    }
    GeoLabelEditor geoLabelEditor = new GeoLabelEditor();
    Project currentProject = Project.getCurrentProject();
    String mgrClass = GeoLabelManager.class.getName();
    List<Manager> geoLabelManagerList = currentProject.getManagerListForType(mgrClass);
    geoLabelEditor.setSelectionList(geoLabelManagerList);
    geoLabelEditor.fillForm(activeGeoLabelManager);
    
    // The editor goes onto the frame's desktop before pack and setVisible, so it is sized and
    // shown inside the frame rather than as a separate window.
    browserFrame.getDesktop().add(geoLabelEditor, 2);
    geoLabelEditor.pack();
    geoLabelEditor.setVisible(true);
    
    // If the selection is vetoed, only the stack trace is printed; the editor stays open but is
    // not selected.
    try {
      geoLabelEditor.setSelected(true);
    } catch (PropertyVetoException e) {
      e.printStackTrace();
    }
  }

  public void projectOpened(ProjectEvent evt) {
    setEnabled(true);
  }

  public void projectClosed(ProjectEvent evt) {
    setEnabled(false);
  }

  public void childProjectClosed(ProjectEvent evt) {
  }

  public void childProjectOpened(ProjectEvent evt) {
  }

  public void projectLoaded(ProjectEvent evt) {
  }

  public void projectSaved(ProjectEvent evt) {
  }
}
