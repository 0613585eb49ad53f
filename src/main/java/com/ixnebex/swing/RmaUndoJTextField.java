/*
 * A text field whose document is replaced by an UndoDocument built around the field itself. It
 * also holds a CommandManager that callers reach through the UndoableTextField getter and setter.
 */
package com.ixnebex.swing;

import com.ixnebex.commands.CommandManager;
import com.ixnebex.swing.text.UndoDocument;
import com.ixnebex.swing.text.UndoableTextField;

import javax.swing.text.Document;

import rma.swing.RmaJTextField;

/** Makes sure that all data entered into the field ends up in the commandmanager.
 */

public class RmaUndoJTextField
	extends RmaJTextField
	implements UndoableTextField
{
	/**
	 * Stays null until setCommandManager is called.
	 */
	private CommandManager _cmdManager;

	public RmaUndoJTextField(String text, int columns)
	{
		super(text, columns);
		registerListeners();
	}

	/**
	 * Like every constructor, this ends in registerListeners, so the doc passed here is replaced
	 * by an UndoDocument right after super runs.
	 */
	public RmaUndoJTextField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
		registerListeners();
	}

	public RmaUndoJTextField(int columns)
	{
		super(columns);
		registerListeners();
	}

	public RmaUndoJTextField()
	{
		super();
		registerListeners();
	}

	public RmaUndoJTextField(String text)
	{
		super(text);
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
