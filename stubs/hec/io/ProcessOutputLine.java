/*
 * Stand-in for hec.io.ProcessOutputLine, which can't be had: one line read from a process's
 * output, with the name of the stream it came from and whether that was an error stream.
 */
package hec.io;

public class ProcessOutputLine
{
	private final String _line;
	private final String _source;
	private final boolean _error;

	public ProcessOutputLine(String line, String source, boolean error)
	{
		_line = line;
		_source = source;
		_error = error;
	}

	@Override
	public String toString()
	{
		return _line;
	}
}
