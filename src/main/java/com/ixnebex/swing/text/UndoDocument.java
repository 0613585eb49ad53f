package com.ixnebex.swing.text;

import com.ixnebex.commands.CommandManager;
import com.ixnebex.commands.InsertTextCommand;
import com.ixnebex.commands.RemoveTextCommand;

import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.JTextComponent;

/**
 * Document of an UndoableTextField. Each insert and remove that reaches it is turned into an
 * InsertTextCommand or RemoveTextCommand on the field's CommandManager, so the edit shows up in
 * the undo history; when the field has no manager the edit is made directly. The commands are
 * given a raw view of this document, which edits it without making new commands, so doing, undoing
 * and redoing a command never records another one.
 */
public class UndoDocument extends PlainDocument
{
	private UndoableTextField _field;
	private final Document _raw = new RawDocument();

	/**
	 * Any text the field already shows is copied in, so replacing the field's document keeps it.
	 */
	public UndoDocument(UndoableTextField field)
	{
		_field = field;
		if (field instanceof JTextComponent)
		{
			String text = ((JTextComponent)field).getText();
			if (text != null && text.length() > 0)
			{
				try
				{
					super.insertString(0, text, null);
				}
				catch (BadLocationException e)
				{
					// offset 0 is always valid
				}
			}
		}
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		CommandManager cmdManager = _field.getCommandManager();
		if (cmdManager == null || str == null || str.length() == 0)
		{
			super.insertString(offs, str, a);
			return;
		}
		// The offset is checked here because the command swallows the exception.
		if (offs < 0 || offs > getLength())
		{
			throw new BadLocationException("Invalid insert", offs);
		}
		new InsertTextCommand(cmdManager, _raw, offs, str, a);
	}

	@Override
	public void remove(int offs, int len) throws BadLocationException
	{
		CommandManager cmdManager = _field.getCommandManager();
		if (cmdManager == null || len == 0)
		{
			super.remove(offs, len);
			return;
		}
		if (offs < 0 || len < 0 || offs + len > getLength())
		{
			throw new BadLocationException("Invalid remove", offs);
		}
		new RemoveTextCommand(cmdManager, _raw, offs, len);
	}

	/**
	 * This document as seen by the commands: reads pass through, and inserts and removes change
	 * the text without going back to the command manager.
	 */
	private class RawDocument implements Document
	{
		public int getLength()
		{
			return UndoDocument.this.getLength();
		}

		public void addDocumentListener(DocumentListener listener)
		{
			UndoDocument.this.addDocumentListener(listener);
		}

		public void removeDocumentListener(DocumentListener listener)
		{
			UndoDocument.this.removeDocumentListener(listener);
		}

		public void addUndoableEditListener(UndoableEditListener listener)
		{
			UndoDocument.this.addUndoableEditListener(listener);
		}

		public void removeUndoableEditListener(UndoableEditListener listener)
		{
			UndoDocument.this.removeUndoableEditListener(listener);
		}

		public Object getProperty(Object key)
		{
			return UndoDocument.this.getProperty(key);
		}

		public void putProperty(Object key, Object value)
		{
			UndoDocument.this.putProperty(key, value);
		}

		public void remove(int offs, int len) throws BadLocationException
		{
			UndoDocument.super.remove(offs, len);
		}

		public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
		{
			UndoDocument.super.insertString(offset, str, a);
		}

		public String getText(int offset, int length) throws BadLocationException
		{
			return UndoDocument.this.getText(offset, length);
		}

		public void getText(int offset, int length, Segment txt) throws BadLocationException
		{
			UndoDocument.this.getText(offset, length, txt);
		}

		public Position getStartPosition()
		{
			return UndoDocument.this.getStartPosition();
		}

		public Position getEndPosition()
		{
			return UndoDocument.this.getEndPosition();
		}

		public Position createPosition(int offs) throws BadLocationException
		{
			return UndoDocument.this.createPosition(offs);
		}

		public Element[] getRootElements()
		{
			return UndoDocument.this.getRootElements();
		}

		public Element getDefaultRootElement()
		{
			return UndoDocument.this.getDefaultRootElement();
		}

		public void render(Runnable r)
		{
			UndoDocument.this.render(r);
		}
	}
}
