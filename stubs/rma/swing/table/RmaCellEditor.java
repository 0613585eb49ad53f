/*
 * Stand-in for the absent rma.swing.table.RmaCellEditor: a table cell editor that edits through
 * the given text field (which may be a special field, e.g. one with a file chooser); the cell
 * value is the field's text.
 */
package rma.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class RmaCellEditor extends DefaultCellEditor
{
	public RmaCellEditor(JTextField field)
	{
		super(field);
	}
}
