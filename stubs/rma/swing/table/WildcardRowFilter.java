/*
 * Stand-in for the absent rma.swing.table.WildcardRowFilter: a table row filter that keeps rows
 * whose text in one column (or in any column, for a column below 0) matches a pattern, ignoring
 * case. A pattern with '*' or '?' must match the whole cell ('*' any run of characters, '?' one
 * character); a plain pattern need only occur somewhere in the cell.
 */
package rma.swing.table;

import javax.swing.RowFilter;

import rma.util.WildCardFileFilter;

public class WildcardRowFilter extends RowFilter<Object, Object>
{
	private final String _pattern;
	private final int _column;

	public WildcardRowFilter(String pattern, int column)
	{
		_pattern = pattern == null ? "" : pattern;
		_column = column;
	}

	@Override
	public boolean include(Entry<? extends Object, ? extends Object> entry)
	{
		if (_pattern.length() == 0)
		{
			return true;
		}
		if (_column >= 0)
		{
			return _column < entry.getValueCount() && matches(entry.getStringValue(_column));
		}
		for (int c = 0; c < entry.getValueCount(); c++)
		{
			if (matches(entry.getStringValue(c)))
			{
				return true;
			}
		}
		return false;
	}

	private boolean matches(String text)
	{
		if (text == null)
		{
			return false;
		}
		if (_pattern.indexOf('*') >= 0 || _pattern.indexOf('?') >= 0)
		{
			return WildCardFileFilter.match(_pattern, text);
		}
		return text.toLowerCase().contains(_pattern.toLowerCase());
	}
}
