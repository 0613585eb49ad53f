/*
 * Stand-in for the absent rma.swing.text.PathnameDocument: the document of a path field; it
 * refuses characters that can't be in a path (* ? " < > | and control characters, and : and \
 * unless Windows paths are allowed), except characters explicitly allowed, anywhere or at one
 * position only.
 */
package rma.swing.text;

import java.util.HashMap;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PathnameDocument extends PlainDocument
{
	private static final String NEVER = "*?\"<>|";

	private boolean _allowWindowsPath;
	/** Extra characters allowed: position -1 means anywhere, else only at that index. */
	private final Map<Character, Integer> _allowed = new HashMap<Character, Integer>();

	public PathnameDocument()
	{
	}

	/** Allows drive letters and backslashes (C:\dir\file). */
	public void setAllowWindowsPath(boolean allow)
	{
		_allowWindowsPath = allow;
	}

	/** Allows c at the given position in the text, or anywhere when position is -1. */
	public void addAllowableChar(char c, int position)
	{
		_allowed.put(Character.valueOf(c), Integer.valueOf(position));
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		if (str == null)
		{
			return;
		}
		for (int i = 0; i < str.length(); i++)
		{
			if (!allowed(str.charAt(i), offs + i))
			{
				java.awt.Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		super.insertString(offs, str, a);
	}

	private boolean allowed(char c, int pos)
	{
		Integer at = _allowed.get(Character.valueOf(c));
		if (at != null && (at.intValue() < 0 || at.intValue() == pos))
		{
			return true;
		}
		if (Character.isISOControl(c) || NEVER.indexOf(c) >= 0)
		{
			return false;
		}
		if (c == ':' || c == '\\')
		{
			return _allowWindowsPath;
		}
		return true;
	}
}
