/*
 * Re-exposes the rma header filter panel, passing the table and text unchanged.
 */
package com.ixnebex.swing.table;

import javax.swing.JTable;

public class TableHeaderFilterPanel extends rma.swing.table.TableHeaderFilterPanel
{

   public TableHeaderFilterPanel(JTable table, String text)
   {
      super(table, text);
   }

}
