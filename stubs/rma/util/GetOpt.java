/*
 * Stand-in for the absent rma.util.GetOpt: POSIX-style command-line option parsing ("-t 5",
 * "-t5", "-?"), driven by an option string in which a letter followed by ':' takes an argument.
 */
package rma.util;

public class GetOpt
{
	private final String[] _args;
	private final String _optString;
	private int _argIndex;
	private int _charIndex = 1;
	private String _optArg;

	public GetOpt(String[] args, String optString)
	{
		_args = args == null ? new String[0] : args;
		_optString = optString == null ? "" : optString;
	}

	/**
	 * Returns the next option letter, '?' for a letter not in the option string or one missing
	 * its argument, and -1 when the options end (at the first non-option word or after "--").
	 */
	public int getopt()
	{
		_optArg = null;
		if (_argIndex >= _args.length)
		{
			return -1;
		}
		String arg = _args[_argIndex];
		if (_charIndex == 1)
		{
			if (arg == null || arg.length() < 2 || arg.charAt(0) != '-')
			{
				return -1;
			}
			if (arg.equals("--"))
			{
				_argIndex++;
				return -1;
			}
		}
		char c = arg.charAt(_charIndex++);
		int pos = _optString.indexOf(c);
		boolean takesArg = pos >= 0 && pos + 1 < _optString.length() && _optString.charAt(pos + 1) == ':';
		if (pos < 0 || c == ':')
		{
			advanceIfWordDone(arg);
			return '?';
		}
		if (takesArg)
		{
			if (_charIndex < arg.length())
			{
				_optArg = arg.substring(_charIndex);
				_argIndex++;
				_charIndex = 1;
			}
			else
			{
				_argIndex++;
				_charIndex = 1;
				if (_argIndex < _args.length)
				{
					_optArg = _args[_argIndex++];
				}
				else
				{
					return '?';
				}
			}
			return c;
		}
		advanceIfWordDone(arg);
		return c;
	}

	private void advanceIfWordDone(String arg)
	{
		if (_charIndex >= arg.length())
		{
			_argIndex++;
			_charIndex = 1;
		}
	}

	/** The argument of the option last returned by getopt, or null if it takes none. */
	public String optArgGet()
	{
		return _optArg;
	}

	/** Parses an option argument as an int, giving defaultValue when it is absent or not a number. */
	public int processArg(String arg, int defaultValue)
	{
		if (arg == null)
		{
			return defaultValue;
		}
		try
		{
			return Integer.parseInt(arg.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}
}
