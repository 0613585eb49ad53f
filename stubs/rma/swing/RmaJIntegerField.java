/*
 * Stand-in for the absent rma.swing library class RmaJIntegerField: a text field for a whole
 * number. Only digits (and a leading sign) can be typed. When the user leaves the field the
 * entry goes through setValue, which keeps it at or above the optional minimum;
 * an entry that is not a number is put back to the last value, and so is an empty entry when
 * empty is not allowed. An empty field has no value: getValueUndefined() then returns
 * Integer.MIN_VALUE (the library's undefined int).
 */
package rma.swing;

import java.util.regex.Pattern;


public class RmaJIntegerField extends RmaJTextField
{
	/** what getValueUndefined() returns for an empty or unreadable field */
	static final int UNDEFINED = Integer.MIN_VALUE;
	private static final Pattern PARTIAL = Pattern.compile("[-+]?[0-9]*");

	private long _min = Long.MIN_VALUE;
	private boolean _emptyOk = true;
	private String _committedText = "";

	public RmaJIntegerField()
	{
		super();
		acceptOnly(PARTIAL, new Runnable()
		{
			@Override
			public void run()
			{
				commit();
			}
		});
	}

	/**
	 * @param value   the value shown at first
	 * @param columns the width of the field in characters
	 */
	public RmaJIntegerField(int value, int columns)
	{
		this();
		setColumns(columns);
		setValue(value);
	}

	private void commit()
	{
		String text = getText().trim();
		if (text.equals(_committedText))
		{
			return;
		}
		if (text.length() == 0)
		{
			if (_emptyOk)
			{
				_committedText = "";
			}
			else
			{
				getToolkit().beep();
				setText(_committedText);
			}
			return;
		}
		Long v = parse(text);
		if (v == null)
		{
			getToolkit().beep();
			setText(_committedText);
			return;
		}
		setValue(v.longValue());
	}

	private static Long parse(String text)
	{
		String t = text == null ? "" : text.trim();
		if (t.startsWith("+"))
		{
			t = t.substring(1);
		}
		if (t.length() == 0)
		{
			return null;
		}
		try
		{
			return Long.valueOf(t);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * Sets the text as is; it becomes the field's committed entry.
	 */
	@Override
	public void setText(String text)
	{
		super.setText(text);
		_committedText = getText().trim();
	}

	public void setValue(int value)
	{
		setValue((long) value);
	}

	/**
	 * Shows the value, raised to the minimum when below it.
	 */
	public void setValue(long value)
	{
		setText(String.valueOf(Math.max(_min, value)));
	}

	/**
	 * The number in the field (cut to the int range), 0 when it is empty or not a number.
	 */
	public int getValue()
	{
		return getValueUndefined(0);
	}

	/**
	 * The number in the field, or Integer.MIN_VALUE (undefined) when it is empty or not a number.
	 */
	public int getValueUndefined()
	{
		return getValueUndefined(UNDEFINED);
	}

	/**
	 * The number in the field, or the given default when it is empty or not a number.
	 */
	public int getValueUndefined(int undefinedValue)
	{
		Long v = parse(getText());
		if (v == null)
		{
			return undefinedValue;
		}
		long l = Math.max(_min, v.longValue());
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, l));
	}

	public void setMinValue(int min)
	{
		_min = min;
	}

	/**
	 * With false, an entry left empty is put back to the last value.
	 */
	public void setEmptyOk(boolean emptyOk)
	{
		_emptyOk = emptyOk;
	}
}
