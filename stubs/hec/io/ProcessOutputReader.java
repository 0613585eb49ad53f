/*
 * Stand-in for hec.io.ProcessOutputReader, which can't be had: a thread that reads a process's
 * output line by line into a list (echoing each line to standard output when asked), so the
 * process never blocks on a full pipe. close() waits for the end of the stream.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

public class ProcessOutputReader extends Thread
{
	private final BufferedReader _reader;
	private final List<ProcessOutputLine> _lines;
	private final String _name;
	private final boolean _echo;
	private final boolean _isError;

	public ProcessOutputReader(BufferedReader reader, List<ProcessOutputLine> lines, String name,
			boolean echo, boolean isErrorStream)
	{
		super(name);
		_reader = reader;
		_lines = lines;
		_name = name;
		_echo = echo;
		_isError = isErrorStream;
		setDaemon(true);
		start();
	}

	@Override
	public void run()
	{
		try
		{
			String line;
			while ((line = _reader.readLine()) != null)
			{
				synchronized (_lines)
				{
					_lines.add(new ProcessOutputLine(line, _name, _isError));
				}
				if (_echo)
				{
					System.out.println(line);
				}
			}
		}
		catch (IOException e)
		{
			// the stream closed under us; what was read is kept
		}
	}

	/** Waits for the stream to end, then closes it. */
	public void close()
	{
		try
		{
			join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		try
		{
			_reader.close();
		}
		catch (IOException e)
		{
			// already closed
		}
	}
}
