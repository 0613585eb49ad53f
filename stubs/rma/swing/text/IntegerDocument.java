/*
 * Stand-in for the absent rma.swing.text.IntegerDocument: the document of an integer field; it
 * refuses any edit that would leave text other than an optionally signed whole number, and any
 * that could no longer become a number at or above the minimum.
 */
package rma.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerDocument extends PlainDocument
{
	private int _min = Integer.MIN_VALUE;

	public IntegerDocument()
	{
	}

	/** The smallest value allowed; with a minimum of 0 or more no minus sign can be typed. */
	public void setMin(int min)
	{
		_min = min;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		if (str == null || str.length() == 0)
		{
			return;
		}
		String current = getText(0, getLength());
		String result = current.substring(0, offs) + str + current.substring(offs);
		if (!acceptable(result))
		{
			java.awt.Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offs, str, a);
	}

	/**
	 * True for "", a lone "-" (when negatives are allowed) or a whole number that is at or above
	 * the minimum or could still get there as more digits are typed (a positive number below a
	 * positive minimum).
	 */
	private boolean acceptable(String text)
	{
		if (text.length() == 0)
		{
			return true;
		}
		if (text.equals("-"))
		{
			return _min < 0;
		}
		int start = text.charAt(0) == '-' ? 1 : 0;
		for (int i = start; i < text.length(); i++)
		{
			if (!Character.isDigit(text.charAt(i)))
			{
				return false;
			}
		}
		long value;
		try
		{
			value = Long.parseLong(text);
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		if (value > Integer.MAX_VALUE || value < Integer.MIN_VALUE)
		{
			return false;
		}
		if (value >= _min)
		{
			return true;
		}
		return value > 0;
	}
}
