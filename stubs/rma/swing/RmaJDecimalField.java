/*
 * Stand-in for the absent rma.swing library class RmaJDecimalField: a text field for a decimal
 * number. Only characters that can make a number can be typed; the value is parsed from the text
 * and formatted back with the set precision (number of decimals; unset: as many as needed). When
 * the user leaves the field the entry goes through setValue, which keeps it
 * within the optional minimum and maximum; an entry that is not a number is put back to the last
 * value. An empty field has no value: getValueUndefined() then returns Double.NEGATIVE_INFINITY.
 * A value given as a ParamDouble is shown with its precision, converted to the display unit
 * system once one is set (setDisplayUnitsSystem); getValue() gives the number shown.
 */
package rma.swing;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;


import hec.data.ParamDouble;

public class RmaJDecimalField extends RmaJTextField
{
	/** what getValueUndefined() returns for an empty or unreadable field */
	static final double UNDEFINED = Double.NEGATIVE_INFINITY;
	private static final Pattern PARTIAL =
		Pattern.compile("[-+]?[0-9,]*\\.?[0-9]*([eE][-+]?[0-9]*)?");

	private int _precision = -1;
	private double _min = Double.NEGATIVE_INFINITY;
	private double _max = Double.POSITIVE_INFINITY;
	private int _displayUnitsSystem;
	/** the ParamDouble shown, until another value replaces it */
	private ParamDouble _paramValue;
	private String _committedText = "";

	public RmaJDecimalField()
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
	 * Takes what the user typed: a number goes through setValue, an empty field stays empty,
	 * anything else is put back to the last value.
	 */
	private void commit()
	{
		String text = getText().trim();
		if (text.equals(_committedText))
		{
			return;
		}
		if (text.length() == 0)
		{
			_committedText = "";
			return;
		}
		double v = parse(text);
		if (Double.isNaN(v))
		{
			getToolkit().beep();
			setText(_committedText);
			return;
		}
		setValue(v);
	}

	static double parse(String text)
	{
		if (text == null)
		{
			return Double.NaN;
		}
		String t = text.trim().replace(",", "");
		if (t.length() == 0)
		{
			return Double.NaN;
		}
		try
		{
			return Double.parseDouble(t);
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
	}

	private String format(double v)
	{
		DecimalFormatSymbols sym = DecimalFormatSymbols.getInstance(Locale.US);
		DecimalFormat f;
		if (_precision >= 0)
		{
			StringBuilder p = new StringBuilder("0");
			if (_precision > 0)
			{
				p.append('.');
				for (int i = 0; i < _precision; i++)
				{
					p.append('0');
				}
			}
			f = new DecimalFormat(p.toString(), sym);
		}
		else
		{
			f = new DecimalFormat("0.##########", sym);
		}
		String s = f.format(v);
		if (s.equals("-0") || s.matches("-0\\.0*"))
		{
			s = s.substring(1);
		}
		return s;
	}

	/**
	 * Sets the text as is; it becomes the field's committed entry.
	 */
	@Override
	public void setText(String text)
	{
		_paramValue = null;
		super.setText(text);
		_committedText = getText().trim();
	}

	/**
	 * Shows the value (kept within the minimum and maximum) with the field's precision.
	 */
	public void setValue(double value)
	{
		_paramValue = null;
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			_committedText = "";
			setText("");
			return;
		}
		double v = Math.max(_min, Math.min(_max, value));
		_committedText = format(v);
		setText(_committedText);
	}

	/**
	 * Shows the value of a ParamDouble with its precision, in the display unit system when one
	 * is set.
	 */
	public void setValue(ParamDouble value)
	{
		if (value == null)
		{
			setValue(Double.NaN);
			return;
		}
		_paramValue = value;
		_precision = value.getPrecision();
		showParamValue();
	}

	private void showParamValue()
	{
		double v = _displayUnitsSystem > 0 ? _paramValue.getValue(_displayUnitsSystem)
			: _paramValue.getValue();
		if (Double.isNaN(v) || Double.isInfinite(v))
		{
			_committedText = "";
		}
		else
		{
			_committedText = format(Math.max(_min, Math.min(_max, v)));
		}
		ParamDouble held = _paramValue;
		setText(_committedText);
		_paramValue = held;
	}

	/**
	 * The number in the field (kept within the minimum and maximum), 0 when it is empty or not
	 * a number.
	 */
	public double getValue()
	{
		double v = parse(getText());
		return Double.isNaN(v) ? 0.0 : Math.max(_min, Math.min(_max, v));
	}

	/**
	 * The number in the field, or Double.NEGATIVE_INFINITY (undefined) when it is empty or not a
	 * number.
	 */
	public double getValueUndefined()
	{
		double v = parse(getText());
		return Double.isNaN(v) ? UNDEFINED : Math.max(_min, Math.min(_max, v));
	}

	/**
	 * The number of decimals shown (negative: as many as needed). The shown value is reformatted.
	 */
	public void setPrecision(int precision)
	{
		_precision = precision;
		double v = parse(getText());
		if (!Double.isNaN(v))
		{
			_committedText = format(v);
			setText(_committedText);
		}
	}

	public void setMinValue(double min)
	{
		_min = min;
	}

	public void setMaxValue(double max)
	{
		_max = max;
	}

	/**
	 * The unit system values are displayed in; a ParamDouble being shown is converted to it.
	 */
	public void setDisplayUnitsSystem(int unitSystem)
	{
		_displayUnitsSystem = unitSystem;
		if (_paramValue != null)
		{
			showParamValue();
		}
	}

	@Override
	public void clearPerformed()
	{
		_committedText = "";
		_paramValue = null;
		super.clearPerformed();
	}
}
