/*
 * Shows maps in a scrolling list so the user can choose which to remove: fillForm loads the
 * entries, and isValidForm and the getters read the selection.
 */
package com.ixnebex.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;

public class RemoveMapItemPanel extends JPanel {

   private RmaJList _existingMapList;

   public RemoveMapItemPanel() {
      super( new GridBagLayout() );
      buildControls();
   }

   protected void buildControls() {
      // The viewport asks for 200 by 200 pixels whatever the list holds, so the scroll pane keeps
      // a fixed starting size.
      _existingMapList = new RmaJList() {
         public Dimension getPreferredScrollableViewportSize() {
            Dimension d = super.getPreferredScrollableViewportSize();
            d.height = 200;
            d.width  = 200;
            return d;
         }
      };
      GridBagConstraints gbc = new GridBagConstraints();
      // gridy starts as RELATIVE, which is -1, so the increment puts the list in row 0.
      gbc.gridy++;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      add( new JScrollPane( _existingMapList ), gbc );
      _existingMapList.setEnabled(true);
   }

   public boolean isValidForm() {
      // getSelectedValue returns null when nothing is selected, so the form is valid once any
      // entry is picked.
      return getSelectedMap() != null;
   }

   public int getMapCount() {
      return _existingMapList.getModel().getSize();
   }

   public Object getSelectedMap() {
      return _existingMapList.getSelectedValue();
   }

   public Object[] getSelectedMaps() {
      return _existingMapList.getSelectedValues();
   }

   /**
    * Each call installs a new model, so earlier entries and selections are dropped.
    */
   public void fillForm(List mapSchematics) {
      RmaListModel newModel = new RmaListModel( true, mapSchematics );
      _existingMapList.setModel(newModel);
      // preselect the only entry when there is just one
      if ( newModel.size() == 1 )
         _existingMapList.setSelectedIndex( 0 );
   }
}
