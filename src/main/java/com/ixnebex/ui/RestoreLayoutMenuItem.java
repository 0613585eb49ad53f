/*
 * Menu item for a saved layout: shows the file name without extension and keeps the full name as
 * the component name.
 */
package com.ixnebex.ui;

import javax.swing.JMenuItem;

import rma.util.RMAIO;

public class RestoreLayoutMenuItem extends JMenuItem {
   public RestoreLayoutMenuItem(String layoutName) {
      setText( RMAIO.getFileNameNoExtension(layoutName) );
      setName( layoutName );
   }

   public String getLayoutFilename() { return getName(); }
   public void setLayoutFilename( String newPath ) { setName( newPath ); }
}
