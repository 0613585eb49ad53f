/*
 * Inserts text into a Swing document as an undoable command, run at once through the command
 * manager passed to its constructor. Undo removes as many characters at the same offset as were
 * inserted. That matches the insertion only while the document has not changed around it.
 */
package com.ixnebex.commands;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class InsertTextCommand extends AbstractCommand 
{
	private CommandManager _cmdManager;
	private Document _document;
	private int _offset;
	private String _string;
	private AttributeSet _attr;
	
	/**
	 * Leaves every field unset and does not invoke the command.
	 */
	public InsertTextCommand()
	{
		super();	
	}
	
	
	public InsertTextCommand(CommandManager commandManager, Document document, int offset, String str, AttributeSet a)
	{
		super();
		_cmdManager = commandManager;
		_document = document;
		_offset = offset;
		_string = str;
		_attr = a;
		_cmdManager.invokeCommand(this);
	}

	@Override
	public boolean doCommand()
	{
		try
		{
			_document.insertString(_offset, _string, _attr);
		}
		catch (BadLocationException e)
		{
			// A bad offset reports failure instead of throwing.
			return false;
		}
		return true;
	}

	@Override
	public boolean undoCommand()
	{
		try
		{
			_document.remove(_offset, _string.length());
		}
		catch (BadLocationException e)
		{
			return false;
		}
		return true;
	}

	@Override
	public String getCommandMessage()
	{
		return null;
	}
}
