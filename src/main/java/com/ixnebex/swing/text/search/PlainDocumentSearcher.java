package com.ixnebex.swing.text.search;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Searches the plain text of a text component. A forward search starts after the current
 * selection (or at the caret), a backward one before it; the match found is selected and scrolled
 * into view. The search text is matched literally. When nothing is found the component beeps and
 * the selection stays as it was.
 */
public class PlainDocumentSearcher implements TextDocumentSearcher
{
	private JTextComponent _textComp;

	public PlainDocumentSearcher(JTextComponent textComp)
	{
		_textComp = textComp;
	}

	protected JTextComponent getTextComponent()
	{
		return _textComp;
	}

	public void search(boolean matchCase, boolean searchNext, String searchText, boolean wrapAround)
	{
		if (searchText == null || searchText.length() == 0)
		{
			return;
		}
		Document doc = _textComp.getDocument();
		String text;
		try
		{
			text = doc.getText(0, doc.getLength());
		}
		catch (BadLocationException e)
		{
			return;
		}
		String target = searchText;
		if (!matchCase)
		{
			text = text.toLowerCase();
			target = target.toLowerCase();
		}

		int selStart = Math.min(_textComp.getSelectionStart(), _textComp.getSelectionEnd());
		int selEnd = Math.max(_textComp.getSelectionStart(), _textComp.getSelectionEnd());
		int found;
		if (searchNext)
		{
			found = text.indexOf(target, selEnd);
			if (found < 0 && wrapAround)
			{
				found = text.indexOf(target);
			}
		}
		else
		{
			found = (selStart > 0) ? text.lastIndexOf(target, selStart - 1) : -1;
			if (found < 0 && wrapAround)
			{
				found = text.lastIndexOf(target);
			}
		}

		if (found < 0)
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		showMatch(found, found + target.length());
	}

	/**
	 * Selects the match and scrolls it into view.
	 */
	protected void showMatch(int start, int end)
	{
		_textComp.requestFocusInWindow();
		_textComp.setCaretPosition(start);
		_textComp.moveCaretPosition(end);
		// The selection is painted only when the caret says so, which it may not while the
		// component lacks focus.
		_textComp.getCaret().setSelectionVisible(true);
		try
		{
			Rectangle2D r = _textComp.modelToView2D(start);
			if (r != null)
			{
				_textComp.scrollRectToVisible(r.getBounds());
			}
		}
		catch (BadLocationException e)
		{
			// the match was just found in the document, so its position is valid
		}
	}
}
