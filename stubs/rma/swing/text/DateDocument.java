/*
 * Stand-in for the absent rma.swing.text.DateDocument: the document of a date field; it takes
 * only what a typed date can hold (digits, month-name letters, blanks and the separators
 * - / : , .) and refuses anything else.
 */
package rma.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DateDocument extends PlainDocument
{
	public DateDocument()
	{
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
			char c = str.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == ' ' || "-/:,.".indexOf(c) >= 0))
			{
				java.awt.Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		super.insertString(offs, str, a);
	}
}
