/*
 * Redirects System.out and System.err into a log file and offers a Swing window that shows that
 * file, reached through a lazily built singleton. setLogFile does the setup: it keeps the previous
 * log as a ".bak" copy, opens the output stream, builds the window and swaps both standard
 * streams. Lines printed to stderr that look like errors are also forwarded to an optional message
 * taker on the Swing event thread, and saveLogFile copies the current log beside itself.
 */
package com.ixnebex.client;

import com.ixnebex.message.Message;
import com.ixnebex.message.MessageTaker;

import hec.io.HecOutputStream;
import hec.lang.annotation.Scriptable;

import java.awt.Color;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.JOptionPane;

public class Console
{
	protected static Console _console;
	protected ConsoleWindow _consoleWindow = null;
	protected String _logFilename;
	protected HecOutputStream _output;
	private MessageTaker _messageTaker;

	@Scriptable
	public boolean hasConsoleWindow()
	{
		return _consoleWindow != null;
	}

	@Scriptable
	public void showConsole()
	{
		if (_consoleWindow != null)
		{
			// An iconified window is only restored; setVisible is not called, so the log file is
			// not re-read in that case.
			if(_consoleWindow.getState() == java.awt.Frame.ICONIFIED)
			{
				_consoleWindow.setState(java.awt.Frame.NORMAL);
			}
			else
			{
				_consoleWindow.setVisible(true);
			}
		}
		else
		{
			System.out.println("showConsole: no console created");
		}
	}

	@Scriptable
	public static Console getConsole()
	{
		if (_console != null)
		{
			return _console;
		}

		// The singleton is created only when the LOGFILE system property is set; otherwise each
		// call returns null and nothing is redirected.
		String logFile = System.getProperty("LOGFILE");
		if (logFile != null)
		{
			Console console = new Console();
			console.setLogFile(logFile);
			_console = console;
			return console;
		}
		return null;
	}

	@Scriptable
	public String getLogFile()
	{
		return _logFilename;
	}

	/**
	 * Set the log file to use. An existing file is kept as a ".bak" copy and
	 * System.out and System.err are redirected to the new file.
	 * 
	 * @param logFileName
	 *            path of the log file
	 */
	public void setLogFile(String logFileName)
	{
		File logFile = new File(logFileName);
		_logFilename = logFile.getAbsolutePath();
		System.out.println("setLogFile: set to " + logFileName);
		if (logFile.exists())
		{
			File logFileBak = new File(logFileName + ".bak");
			// An older .bak is deleted first, so only one previous log is kept.
			if (logFileBak.exists())
				logFileBak.delete();
			logFile.renameTo(logFileBak);
		}

		File parent = logFile.getParentFile();
		if (parent != null)
		{
			if (!parent.exists())
			{
				if (!parent.mkdirs())
				{
					System.out.println("setLogFile:failed to mkdir "
							+ parent.getAbsolutePath());
				}
			}
		}
		try
		{
			_output = new HecOutputStream(logFile);
			_consoleWindow = new ConsoleWindow()
			{
				public void setVisible(boolean b)
				{
					// Showing reads the file and attaches the window to the stream so new output
					// reaches it; hiding detaches it.
					if (b)
					{
						this.readFile();
						_output.setUserInterface(_consoleWindow);
					}
					else
					{
						_output.setUserInterface(null);
					}
					super.setVisible(b);
				}
			};
			_consoleWindow.setToolTipText("LogFile="+logFile.getAbsolutePath());
			final PrintStream stdout = new PrintStream(_output, true);
			// stderr also reports error lines to the message taker
			final PrintStream stderr = new PrintStream(_output, true)
			{
				public void println(final String line)
				{
					// A line such as "java.io.IOException: disk full" contains "Exception: " and
					// is reported; the message is built later on the event thread, where the
					// current taker is read, while the line itself is written right away.
					if (line != null
							&& (line.contains("Error: ") || line
									.contains("Exception: ")))
					{
						EventQueue.invokeLater(new Runnable()
						{
							public void run()
							{
								if (_messageTaker != null)
								{
									Message msg = new Message(
											"Error found in console output "
													+ line, Color.RED);
									_messageTaker.addMessage(msg);
								}
							}
						});
					}
					super.println(line);
				}
			};
			// Both streams share the one HecOutputStream, so standard output and error interleave
			// in a single file, each flushed on println.
			System.setOut(stdout);
			System.setErr(stderr);
			System.out.println("setLogFile:start up time is " + new Date());
		}
		catch (Exception e)
		{
			System.out.println("setLogFile:Error setting output streams " + e);
			e.printStackTrace(System.out);
			if (!Boolean.getBoolean("java.awt.headless"))
			{
				JOptionPane.showMessageDialog(null,
						"Failed to set output streams " + e);
			}
		}
	}

	public void setMessageTaker(MessageTaker taker)
	{
		_messageTaker = taker;
	}
	
	public boolean saveLogFile(String newExtension)
	{
		if(_logFilename == null)return false;
		if (newExtension == null || newExtension.isEmpty())
			return false;
		// The extension is appended to the full name, so "run.log" with ".keep" copies to
		// "run.log.keep"; the stream is flushed first so pending output is written before copying.
		String newDestFile = _logFilename.concat(newExtension);
		try
		{
			if(_output != null)
			{
				_output.flush();
			}
		}
		catch (IOException e1)
		{
		}
		File srcFile = new File(_logFilename);
		File destFile = new File(newDestFile);
		try
		{
			// Without copy options this fails when the destination already exists, which ends in
			// false.
			Files.copy(srcFile.toPath(), destFile.toPath());
		}
		catch (IOException e)
		{
			System.out.println("saveLogFile:error copying "+srcFile.getAbsolutePath()+" to "+destFile.getAbsolutePath()+" Error:"+e);
			return false;
		}
		return true;
	}	
}
