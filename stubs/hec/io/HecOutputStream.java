/*
 * Stand-in for hec.io.HecOutputStream, which can't be had: an output stream that writes to a log
 * file and also hands each completed line to a user interface (a console window) while one is set.
 */
package hec.io;

import hec.model.UserInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HecOutputStream extends OutputStream
{
	private final OutputStream _file;
	private final ByteArrayOutputStream _line = new ByteArrayOutputStream();
	private UserInterface _ui;

	public HecOutputStream(File logFile) throws IOException
	{
		_file = new FileOutputStream(logFile, true);
	}

	/** Lines written from now on are also shown in ui; null stops that. */
	public synchronized void setUserInterface(UserInterface ui)
	{
		_ui = ui;
	}

	@Override
	public synchronized void write(int b) throws IOException
	{
		_file.write(b);
		if (b == '\n')
		{
			endLine();
		}
		else if (b != '\r')
		{
			_line.write(b);
		}
	}

	@Override
	public synchronized void write(byte[] b, int off, int len) throws IOException
	{
		_file.write(b, off, len);
		for (int i = off; i < off + len; i++)
		{
			if (b[i] == '\n')
			{
				endLine();
			}
			else if (b[i] != '\r')
			{
				_line.write(b[i]);
			}
		}
	}

	@Override
	public synchronized void flush() throws IOException
	{
		_file.flush();
	}

	@Override
	public synchronized void close() throws IOException
	{
		_file.close();
	}

	private void endLine()
	{
		String text = _line.toString();
		_line.reset();
		if (_ui != null)
		{
			_ui.printMessage(text);
		}
	}
}
