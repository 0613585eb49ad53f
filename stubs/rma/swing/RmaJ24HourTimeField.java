/*
 * Stand-in for the absent rma.swing library class RmaJ24HourTimeField: a text field for a time
 * of day on the 24 hour clock, written HHMM (0000 to 2400). It reads "1345", "13:45", "945" and
 * "9" and, when the user leaves the field, rewrites a readable time as HHMM.
 */
package rma.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JOptionPane;

public class RmaJ24HourTimeField extends RmaJTextField implements RmaValidComponent
{
	public RmaJ24HourTimeField()
	{
		super();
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

	private void reformat()
	{
		int minutes = minutesOfDay(getText());
		if (minutes >= 0)
		{
			String s = format(minutes);
			if (!s.equals(getText()))
			{
				boolean modified = isModified();
				setText(s);
				if (modified)
				{
					setModified(true);
				}
			}
		}
	}

	static String format(int minutes)
	{
		int h = minutes / 60;
		int m = minutes % 60;
		return (h < 10 ? "0" : "") + h + (m < 10 ? "0" : "") + m;
	}

	/**
	 * The minutes since midnight (0 to 1440) of a time, or -1 when the text is not a time.
	 */
	static int minutesOfDay(String text)
	{
		if (text == null)
		{
			return -1;
		}
		String t = text.trim();
		int h;
		int m;
		try
		{
			int colon = t.indexOf(':');
			if (colon >= 0)
			{
				h = Integer.parseInt(t.substring(0, colon).trim());
				String rest = t.substring(colon + 1).trim();
				if (rest.length() != 2)
				{
					return -1;
				}
				m = Integer.parseInt(rest);
			}
			else
			{
				if (t.length() == 0 || t.length() > 4 || !t.matches("[0-9]+"))
				{
					return -1;
				}
				if (t.length() <= 2)
				{
					h = Integer.parseInt(t);
					m = 0;
				}
				else
				{
					h = Integer.parseInt(t.substring(0, t.length() - 2));
					m = Integer.parseInt(t.substring(t.length() - 2));
				}
			}
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
		if (h < 0 || m < 0 || m > 59 || h > 24 || (h == 24 && m != 0))
		{
			return -1;
		}
		return h * 60 + m;
	}

	/**
	 * Valid when the field is empty or holds a time from 0000 to 2400.
	 */
	public boolean isValid(boolean showError)
	{
		String text = getText() == null ? "" : getText().trim();
		if (text.length() == 0 || minutesOfDay(text) >= 0)
		{
			return true;
		}
		if (showError)
		{
			JOptionPane.showMessageDialog(this, "\"" + text + "\" is not a valid time.\n"
				+ "Enter a 24 hour time from 0000 to 2400, e.g. 1345.", "Invalid Time",
				JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}
}
