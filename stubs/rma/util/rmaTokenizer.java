/*
 * Stand-in for the absent rma.util.rmaTokenizer: splits text at delimiter characters like
 * java.util.StringTokenizer, except that an empty field between two delimiters (or at either
 * end) is returned as an empty token instead of being skipped, so the fields of a
 * comma-separated line keep their positions.
 */
package rma.util;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class rmaTokenizer
{
	private final List<String> _tokens = new ArrayList<String>();
	private int _next;

	/**
	 * @param text the text to split
	 * @param delims the delimiter characters
	 * @param returnDelims when true each delimiter is also returned as a token of its own
	 */
	public rmaTokenizer(String text, String delims, boolean returnDelims)
	{
		if (text == null)
		{
			return;
		}
		if (delims == null)
		{
			delims = "";
		}
		StringBuilder field = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (delims.indexOf(c) >= 0)
			{
				_tokens.add(field.toString());
				field.setLength(0);
				if (returnDelims)
				{
					_tokens.add(String.valueOf(c));
				}
			}
			else
			{
				field.append(c);
			}
		}
		_tokens.add(field.toString());
	}

	public String nextToken()
	{
		if (_next >= _tokens.size())
		{
			throw new NoSuchElementException();
		}
		return _tokens.get(_next++);
	}

	/** The number of tokens not yet returned. */
	public int countTokens()
	{
		return _tokens.size() - _next;
	}
}
