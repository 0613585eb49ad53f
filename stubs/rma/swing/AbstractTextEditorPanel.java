/*
 * Stand-in for the absent rma.swing library class AbstractTextEditorPanel: the base of a plain
 * text editor panel. It holds a JTextArea (_txtArea) in a scroll pane and does the editing work
 * its owners ask for: text and font, editable state, cut/copy/paste/select all, undo, a find
 * dialog with find again, and printing.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.print.PrinterException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.BadLocationException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public abstract class AbstractTextEditorPanel extends JPanel
{
	protected JTextArea _txtArea;
	private final UndoManager _undo = new UndoManager();
	private FindDialog _findDialog;

	public AbstractTextEditorPanel()
	{
		super(new BorderLayout());
		_txtArea = new JTextArea();
		_txtArea.getDocument().addUndoableEditListener((UndoableEditEvent e) -> {
			if (_txtArea.isEditable())
			{
				_undo.addEdit(e.getEdit());
			}
		});
		add(new JScrollPane(_txtArea), BorderLayout.CENTER);
	}

	public JTextArea getTextArea()
	{
		return _txtArea;
	}

	/**
	 * Replaces the text and puts the caret at the start; the undo history is cleared.
	 */
	public void setText(String text)
	{
		_txtArea.setText(text);
		_txtArea.setCaretPosition(0);
		_undo.discardAllEdits();
	}

	public String getSelectedText()
	{
		return _txtArea.getSelectedText();
	}

	public void setEditable(boolean editable)
	{
		_txtArea.setEditable(editable);
	}

	public boolean isEditable()
	{
		return _txtArea.isEditable();
	}

	public Font getTextFont()
	{
		return _txtArea.getFont();
	}

	public void setTextFont(Font font)
	{
		_txtArea.setFont(font);
	}

	public void cutAction()
	{
		if (_txtArea.isEditable())
		{
			_txtArea.cut();
		}
	}

	public void copyAction()
	{
		_txtArea.copy();
	}

	public void pasteAction()
	{
		if (_txtArea.isEditable())
		{
			_txtArea.paste();
		}
	}

	public void selectAllAction()
	{
		_txtArea.requestFocusInWindow();
		_txtArea.selectAll();
	}

	/** Undoes the last edit, if there is one. */
	public void undoAction()
	{
		try
		{
			if (_undo.canUndo())
			{
				_undo.undo();
			}
		}
		catch (CannotUndoException e)
		{
			getToolkit().beep();
		}
	}

	/**
	 * Shows the find dialog; its searches run through the text from the caret.
	 */
	public void displaySearchDialog()
	{
		if (_findDialog == null)
		{
			Window w = SwingUtilities.getWindowAncestor(this);
			_findDialog = new FindDialog(w instanceof Frame ? (Frame) w : null, false,
				new FindListener()
				{
					public boolean selectFirstRecord(String match, boolean wrap,
						boolean wholeWord, boolean caseSensitive)
					{
						return find(match, true, wrap, wholeWord, caseSensitive);
					}

					public boolean selectLastRecord(String match, boolean wholeWord,
						boolean caseSensitive)
					{
						return find(match, false, true, wholeWord, caseSensitive);
					}
				});
			_findDialog.pack();
			_findDialog.setLocationRelativeTo(this);
		}
		_findDialog.setVisible(true);
	}

	/** Repeats the last search of the find dialog (nothing before the first one). */
	public void findAgain()
	{
		if (_findDialog != null)
		{
			_findDialog.findNext();
		}
	}

	/**
	 * Selects the next (or previous) occurrence of the text from the caret.
	 */
	private boolean find(String match, boolean forward, boolean wrap, boolean wholeWord,
		boolean caseSensitive)
	{
		String text;
		try
		{
			text = _txtArea.getDocument().getText(0, _txtArea.getDocument().getLength());
		}
		catch (BadLocationException e)
		{
			return false;
		}
		String hay = caseSensitive ? text : text.toLowerCase();
		String needle = caseSensitive ? match : match.toLowerCase();
		int from = forward ? _txtArea.getSelectionEnd() : _txtArea.getSelectionStart() - 1;
		int found = search(hay, needle, from, forward, wholeWord);
		if (found < 0 && wrap)
		{
			found = search(hay, needle, forward ? 0 : hay.length(), forward, wholeWord);
		}
		if (found < 0)
		{
			return false;
		}
		_txtArea.requestFocusInWindow();
		_txtArea.select(found, found + match.length());
		return true;
	}

	private static int search(String hay, String needle, int from, boolean forward,
		boolean wholeWord)
	{
		int i = forward ? hay.indexOf(needle, from) : hay.lastIndexOf(needle, from);
		while (i >= 0 && wholeWord && !isWholeWord(hay, i, needle.length()))
		{
			i = forward ? hay.indexOf(needle, i + 1) : hay.lastIndexOf(needle, i - 1);
		}
		return i;
	}

	private static boolean isWholeWord(String s, int start, int len)
	{
		boolean before = start == 0 || !Character.isLetterOrDigit(s.charAt(start - 1));
		int end = start + len;
		boolean after = end >= s.length() || !Character.isLetterOrDigit(s.charAt(end));
		return before && after;
	}

	/** Prints the text, after the print dialog. */
	public void printAction()
	{
		try
		{
			_txtArea.print();
		}
		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(this, "Printing failed: " + e.getMessage(), "Print",
				JOptionPane.ERROR_MESSAGE);
		}
	}
}
