/*
 * Wraps another RmaTableModelInterface and forwards every call to it unchanged, except setValueAt.
 * While undo recording is on, which is the default, a cell edit becomes an UndoTableCommand. That
 * command is built from the command manager, the wrapped model, the cell's current value, the new
 * value and the cell position, and the edit is not written to the wrapped model here.
 * setIgnoreUndoEvents(true) switches to plain writes, and getModel exposes the wrapped model to
 * callers that need it directly.
 */
package com.ixnebex.swing.table;

import com.ixnebex.commands.CommandManager;
import com.ixnebex.commands.UndoTableCommand;

import java.util.Vector;

import javax.swing.event.TableModelListener;

import rma.swing.table.RmaTableModelInterface;

/**
 * A wrapper class around an RmaTableModelInterface that adds in support for undo'ing
 * changes made to the model.
 *
 */
public class RmaUndoTableModel implements RmaTableModelInterface
{
   /**
    * Target of all delegated calls; set once in the constructor and never replaced.
    */
   private RmaTableModelInterface _model;

   /**
    * Handed to each UndoTableCommand; this class makes no other use of it.
    */
   private CommandManager _cmdMgr;

   /**
    * False by default, so edits are recorded until setIgnoreUndoEvents(true) is called.
    */
   private boolean _ignoreUndoEvents;


   public RmaUndoTableModel(RmaTableModelInterface model, CommandManager cmdMgr)
   {
      super();
      _model = model;
      _cmdMgr = cmdMgr;
   }

   public void setColEnabled(boolean enabled, int col)
   {
      _model.setColEnabled(enabled, col);
   }

   public void setRowEnabled(boolean enabled, int row)
   {
      _model.setRowEnabled(enabled, row);
   }

   public void resetRowEnabled()
   {
      _model.resetRowEnabled();
   }

   public void addColumn(String colName)
   {
      _model.addColumn(colName);
   }

   public void addColumn(String columnName, Vector columnData)
   {
      _model.addColumn(columnName, columnData);
      
   }

   public Vector getDataVector()
   {
      return _model.getDataVector();
   }

   public void addRow(Vector newRow)
   {
      _model.addRow(newRow);
      
   }

   public void insertRow(int row, Vector rowData)
   {
      _model.insertRow(row, rowData);
      
   }

   public void insertRows(int row, int start, Vector rowData)
   {
      _model.insertRows(row, start, rowData);
   }

   public void setColumnClass(int col, Class cls)
   {
      _model.setColumnClass(col, cls);
   }

   public void clearAll()
   {
      _model.clearAll();
      
   }

   public void deleteRow(int index)
   {
      _model.deleteRow(index);
      
   }

   public Vector getRow(int rowNum)
   {
      return _model.getRow(rowNum);
   }

   public void setColumnNames(String[] colNames)
   {
      _model.setColumnNames(colNames);      
   }

   public void setColumnNames(Vector colNamesVector)
   {
      _model.setColumnNames(colNamesVector);      
   }

   public int getColumnParameter(int col)
   {
      return _model.getColumnParameter(col);
   }

   public void setColumnParameters(int[] params)
   {
      _model.setColumnParameters(params);
   }

   public int getUnitSystem()
   {
      return _model.getUnitSystem();
   }

   public int getGmtOffset()
   {
      return _model.getGmtOffset();
   }

   public void setDisplayUnitsSystem(int unitSystem)
   {
      _model.setDisplayUnitsSystem(unitSystem);
   }

   public int getColumnCount()
   {
      return _model.getColumnCount();
   }

   public int getRowCount()
   {
      return _model.getRowCount();
   }

   public boolean isCellEditable(int row, int col)
   {
      return _model.isCellEditable(row, col);
   }

   public Class getColumnClass(int col)
   {
      return _model.getColumnClass(col);
   }

   public Object getValueAt(int row, int col)
   {
      return _model.getValueAt(row, col);
   }

   /**
    * The current value is read before anything changes so the command holds both the old and the
    * new value. For example, editing cell (2, 1) from 5 to 7 builds a command with 5, 7, 2 and 1.
    * In that branch nothing is written to the wrapped model from this method.
    */
   public void setValueAt(Object obj, int row, int col)
   {
      if (!_ignoreUndoEvents)
         new UndoTableCommand(_cmdMgr, _model, getValueAt(row, col), obj, row, col);
      else
         _model.setValueAt(obj, row, col);
   }

   public String getColumnName(int col)
   {
      return _model.getColumnName(col);
   }

   public void addTableModelListener(TableModelListener listener)
   {
      _model.addTableModelListener(listener);      
   }

   public void removeTableModelListener(TableModelListener listener)
   {
      _model.removeTableModelListener(listener);      
   }

   /**
    * Writes made through the returned model skip undo recording because they bypass this class's
    * setValueAt.
    */
   public RmaTableModelInterface getModel()
   {
      return _model;
   }

   public void setIgnoreUndoEvents(boolean ignoreEvents)
   {
      _ignoreUndoEvents = ignoreEvents;
   }

}
