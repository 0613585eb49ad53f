/*
 * Re-exposes the rma row filter dialog here; its two constructors accept a dialog or frame owner
 * and pass all arguments unchanged.
 */
package com.ixnebex.swing.table;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class TableRowFilterDialog extends rma.swing.table.TableRowFilterDialog
{

   public TableRowFilterDialog(JDialog theApp, JTable table, String title)
   {
      super(theApp, table, title);
   }

   public TableRowFilterDialog(JFrame theApp, JTable table, String title)
   {
      super(theApp, table, title);
   }
   
}
