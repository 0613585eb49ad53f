/*
 * Stand-in for the absent rma.swing library class RmaJCalendarField: a text field for a date in
 * a given format, written the library's way with D for day, M for month and Y for year
 * (e.g. "DDMMMYYYY" shows 08Jun2004). It reads dates typed in that format and in other common
 * forms (8 Jun 2004, 06/08/2004, 2004-06-08...) and, when the user leaves the field, rewrites
 * a readable date in the field's format. Its document is a DateDocument.
 */
package rma.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;

import rma.swing.text.DateDocument;

public class RmaJCalendarField extends RmaJTextField implements RmaValidComponent
{
	private static final String[] OTHER_FORMATS = {"ddMMMyyyy", "dd MMM yyyy", "d MMM yyyy",
		"dd-MMM-yyyy", "ddMMMyy", "dd MMMM yyyy", "MMM d, yyyy", "MM/dd/yyyy", "M/d/yyyy",
		"MM/dd/yy", "yyyy-MM-dd", "yyyyMMdd"};

	private final String _pattern;

	/**
	 * @param format the date format, in the library's letters ("DDMMMYYYY", "MM/DD/YYYY"...)
	 * @param text   the text shown at first
	 */
	public RmaJCalendarField(String format, String text)
	{
		super(new DateDocument(), text, 0);
		_pattern = toPattern(format);
		addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				if (!e.isTemporary())
				{
					reformat();
				}
			}
		});
	}

	/** the library's D/M/Y letters as a SimpleDateFormat pattern */
	private static String toPattern(String format)
	{
		if (format == null || format.trim().length() == 0)
		{
			return "ddMMMyyyy";
		}
		return format.trim().replace('D', 'd').replace('Y', 'y');
	}

	private void reformat()
	{
		Date d = getDate();
		if (d != null)
		{
			String s = format(d);
			if (!s.equals(getText()))
			{
				// a rewrite of the user's own entry: keeps the modified state it caused
				boolean modified = isModified();
				setText(s);
				if (modified)
				{
					setModified(true);
				}
			}
		}
	}

	/** shows the date in the field's format */
	void setDate(Date d)
	{
		setText(format(d));
	}

	private String format(Date d)
	{
		return new SimpleDateFormat(_pattern, Locale.US).format(d);
	}

	/**
	 * The date in the field, or null when the field is empty or holds no readable date.
	 */
	public Date getDate()
	{
		String text = getText() == null ? "" : getText().trim();
		if (text.length() == 0)
		{
			return null;
		}
		Date d = parse(text, _pattern);
		for (int i = 0; d == null && i < OTHER_FORMATS.length; i++)
		{
			d = parse(text, OTHER_FORMATS[i]);
		}
		return d;
	}

	private static Date parse(String text, String pattern)
	{
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date d = f.parse(text, pos);
		if (d == null || pos.getIndex() != text.length())
		{
			return null;
		}
		return d;
	}

	/**
	 * Valid when the field is empty or holds a readable date.
	 */
	public boolean isValid(boolean showError)
	{
		String text = getText() == null ? "" : getText().trim();
		if (text.length() == 0 || getDate() != null)
		{
			return true;
		}
		if (showError)
		{
			JOptionPane.showMessageDialog(this, "\"" + text + "\" is not a valid date.\n"
				+ "Enter a date like " + format(new Date()) + ".", "Invalid Date",
				JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}
}
