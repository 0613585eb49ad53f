package com.ixnebex.swing;

import com.ixnebex.commands.CommandManager;
import com.ixnebex.swing.text.UndoDocument;
import com.ixnebex.swing.text.UndoableTextField;

import rma.swing.RmaJDescriptionField;

/** Makes sure that all data entered into the field ends up in the commandmanager.
 */

public class RmaUndoDescriptionField
		extends RmaJDescriptionField
		implements UndoableTextField
{
	private CommandManager _cmdManager;

	public RmaUndoDescriptionField()
	{
		super();
		registerListeners();
	}

	public RmaUndoDescriptionField(String text)
	{
		super(text);
		registerListeners();
	}

	public RmaUndoDescriptionField(String text, int cols)
	{
		super(text, cols);
		registerListeners();
	}

	/** This replaces the normal document with the UndoDocument */

	protected void registerListeners()
	{
		UndoDocument undoDoc = new UndoDocument(this);
		setDocument(undoDoc);
	}

	public void setCommandManager(CommandManager cmdManager)
	{
		_cmdManager = cmdManager;
	}

	public CommandManager getCommandManager()
	{
		return _cmdManager;
	}

}
