/*
 * Adds a project path to a shared library file, one path per line, while holding the library's
 * lock file so concurrent writers do not interleave. The constructor does all the work through
 * saveProject. It locks via LockFile, reads every line, and appends the path only if no existing
 * line names the same path. It then rewrites the whole file and unlocks in a finally block. A
 * drive-letter path is first turned into a share path on this host.
 */
package com.ixnebex.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rma.util.RMAIO;

public class ProjectLibraryFile
{
	/**
	 * Resolved once when the class loads; it stays null if resolution fails, and then appears as
	 * "null" in rewritten paths.
	 */
	private static String _hostName;
	private RmaFile _file;
	private String _projFile;
	private LockFile _lockFile;

	static
	{
		try
		{
			_hostName = InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException e1)
		{
			System.out.println("UnknownHostException " + e1);
			e1.printStackTrace();
		} //local machine name
	}
	
	public ProjectLibraryFile(String file, String projFile)
	{
		super();
		_file = FileManagerImpl.getFileManager().getFile(file);
		_lockFile = new LockFile(_file);
		_projFile = projFile;
		saveProject();
	}
	
	private void saveProject()
	{
		String projFile;
		if(isLocalPath(_projFile))
		{
				
			
			// For example, on host H the path C:\proj\a.prj becomes \\H\C$\proj\a.prj.
			projFile = "\\\\"+_hostName+"\\"+ _projFile.replace(':','$');
		}
		else
		{
			projFile = _projFile;
		}
		
		int cnt = 0;
		// Retries every 250 ms. cnt reaches 9 after the ninth refusal, and the method then returns
		// without saving and without telling the caller.
		while(!_lockFile.writeLockFile())
		{
			try
			{
				Thread.sleep(250);
			}
			catch (InterruptedException e)
			{
			}
			if(++cnt >8)
			{
				return;
			}
		}
		try
		{
			BufferedReader reader = _file.getBufferedReader();
			List<String> lines = new ArrayList<String>();
			try
			{
				if(reader != null)
				{
					String line;
					while((line=reader.readLine())!=null)
					{
						lines.add(line);
					}
				}
				int size = lines.size();
				boolean found = false;
				for(int i = 0; i < size; i++)
				{
					// Duplicates are found with RMAIO.pathsEqual, so a path already listed is not
					// added again.
					if(RMAIO.pathsEqual(projFile,lines.get(i)))
					{
						found = true;
						break;
					}
				}
				if(!found)
				{
					lines.add(projFile);
				}
			}
			catch(IOException ioe)
			{
				System.out.println("saveProject:");
				// A file read only in part is not rewritten, so the unread entries are kept.
				return;
			}
			finally
			{
				if(reader != null)
				{
					try
					{
						reader.close();
					}
					catch (IOException e)
					{
					}
				}
			}

			// The whole file is rewritten from the lines just read.
			BufferedWriter writer = _file.getBufferedWriter();
			try
			{
				int size = lines.size();
				for(int i = 0; i < size; i++)
				{
					writer.write(lines.get(i));
					writer.newLine();
				}
			}
			catch(IOException ioe)
			{
				System.out.println("saveProject:");
			}			
			finally
			{
				try
				{
					writer.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		finally
		{
			_lockFile.unlockFile();
		}
	}

	/**
	 * True only when the second character is a colon, as in C:\x; share paths, relative paths and
	 * strings shorter than two characters give false.
	 */
	protected boolean isLocalPath(String path)
	{
		if(path.length()>=2)
		{
			return path.charAt(1) == ':';
		}
		return false;
	}

	/**
	 * Starts ten threads that each wait a random delay under 250 ms and then add their own thread
	 * name to the same library file, exercising the lock.
	 */
	public static void main(String[] args)
	{
		if(args.length > 0)
			TestThread._lib = args[0];
		Thread[] t = new Thread[10];
		for(int i = 0; i < 10; i++)
		{
			t[i] = new TestThread(i);
		}
		for(int i = 0; i<t.length; i++)
		{
			t[i].start();
		}
	}
	
	static class TestThread extends Thread
	{
		private static String _lib = "/temp/Test.lib";
		private int _cnt;
		public TestThread(int cnt)
		{
			super("TestThread" + cnt);
			_cnt = cnt;
		}
		public void run()
		{
			Random r = new Random(System.currentTimeMillis());
			int i = r.nextInt(250);
			try
			{
				sleep(i);
			}
			catch (InterruptedException e)
			{
			}
			new ProjectLibraryFile(_lib, getName());
		}
	}
}
