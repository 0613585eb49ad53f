/*
 * Handles mouse events for GeoLabel objects on a map. Double clicks and popups over several
 * objects are declined by returning false. A popup on a single label builds a menu to rename, edit
 * or remove it, and returns true. The rename and remove items repaint afterwards: they use the
 * component given at construction when it is a MapPanel, and otherwise the frame's active map
 * window.
 */
package com.ixnebex.examples.sampleApp.client;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.MapMouseHandler;
import com.ixnebex.editors.RenameDlg;
import com.ixnebex.examples.sampleApp.SampleApp;
import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapPanel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import rma.swing.RmaJObjectMenuItem;
import rma.swing.RmaJPopupMenu;

public class GeoLabelMouseHandler implements MapMouseHandler {
  private Component _component;
  private GeoLabelManager _geoLabelManager;

  public GeoLabelMouseHandler(Component comp, GeoLabelManager geoLabelManager) {
    super();
    this._component = comp;
    this._geoLabelManager = geoLabelManager;
  }

  public boolean objectDoubleClick(NamedType data, LocalPt pt) {
    return false;
  }

  
  public boolean objectPopupMenu(NamedType data, LocalPt pt) {
    int x = pt.x;
    int y = pt.y;
    // data must be a GeoLabel; any other NamedType makes this cast throw ClassCastException.
    GeoLabel geoLabel = (GeoLabel) data;
    RmaJPopupMenu pMenu = new RmaJPopupMenu(geoLabel.getLabel());
    String rename = SampleAppI18n.getI18n("SampleApp.RenameGeoLabel").getText();
    String remove = SampleAppI18n.getI18n("SampleApp.RemoveGeoLabel").getText();
    String edit = SampleAppI18n.getI18n("SampleApp.EditGeoLabel").getText();
    
    
    RmaJObjectMenuItem menuItem = new RmaJObjectMenuItem(rename, geoLabel);
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {

        Frame parent = SampleApp.getBrowserFrame();
        NamedType nt = geoLabel;
        String ntType = "GeoLabel";
        List existingNames = null;

        RenameDlg renameDlg = new RenameDlg(parent, nt, ntType, existingNames) {
          protected int okToSave() {
            // add custom code here to avoid saving geoLabel with the same name
            return 0;
          }
        };
        renameDlg.setVisible(true);
        
        // force map to repaint
        if (_component instanceof MapPanel) {
          ((MapPanel) _component).paintMap();
        } else {
          Browser.getBrowserFrame().getActiveMapWindow().paintMap();
        }
      }
    });
    
    pMenu.add(menuItem);

    menuItem = new RmaJObjectMenuItem(edit, geoLabel);
    // This cast requires the browser frame to be a SampleAppFrame. The item runs that frame's
    // shared edit action, which opens the editor on the project tree's active manager, not on the
    // clicked label.
    BrowserAction sampleAction = ((SampleAppFrame) Browser.getBrowserFrame()).getSampleAction();
    menuItem.setAction(sampleAction);
    pMenu.add(menuItem);

    menuItem = new RmaJObjectMenuItem(remove, geoLabel);
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Removal goes through the manager passed to the constructor, not one looked up from the
        // label.
        _geoLabelManager.removeGeoLabel(geoLabel);

        // force map to repaint
        if (_component instanceof MapPanel) {
          ((MapPanel) _component).paintMap();
        } else {
          Browser.getBrowserFrame().getActiveMapWindow().paintMap();
        }

      }
    });
    pMenu.add(menuItem);

    if (_component instanceof MapPanel) {
      // For a MapPanel the menu is anchored to its viewport, so pt is used as viewport
      // coordinates; any other component receives pt directly.
      pMenu.show(((MapPanel) _component).viewport(), x, y);
    } else {
      pMenu.show(_component, x, y);
    }

    return true;
  }

  
  public boolean objectPopupMenu(NamedType[] data, LocalPt pt) {
    return false;
  }
}
