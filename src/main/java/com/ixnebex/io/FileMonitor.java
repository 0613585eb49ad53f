/*
 * Polls a set of files on a daemon timer and calls each file's registered listeners when its
 * last-modified time differs from the one recorded. Registrations live in one shared table keyed
 * by file. Each entry holds weak references to its listeners plus the last time seen, with -1
 * standing for a missing file. Every mutation and each polling pass locks that table. A listener
 * that nothing else keeps reachable is removed during the next change pass instead of being
 * notified, and stop cancels the timer to end polling.
 */
package com.ixnebex.io;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class FileMonitor
{ 
	private Timer _timer;
	/**
	 * Map from watched file to its listeners and last seen modification time; the map itself is
	 * the lock for every read and write of entries.
	 */
	private Map<File, FileListenerInfo> _listeners = new Hashtable<File, FileListenerInfo>();

	public FileMonitor(long pollingInterval)
	{
		// The timer thread is a daemon, so it does not keep the JVM alive; the first poll runs at
		// once and then every pollingInterval milliseconds.
		_timer = new Timer(true);
		_timer.schedule(new FileMonitorNotifier(), 0, pollingInterval);
	}

	public void stop()
	{
		_timer.cancel();
	}

	public void addFile(File file, FileListener listener)
	{
		synchronized (_listeners)
		{
			FileListenerInfo fli = _listeners.get(file);
	
			if (fli == null)
			{
				// Recording the current time here means only changes after registration are
				// reported; a missing file is stored as -1, so its later creation counts as a
				// change.
				long modifiedTime = file.exists()?file.lastModified():-1;
				_listeners.put(file, new FileListenerInfo(listener, modifiedTime));
			}
			else
			{
				// A further listener for a file already watched keeps the earlier recorded time;
				// the same listener added twice is stored twice and notified twice.
				fli.listeners.add(new WeakReference<FileListener>(listener));
			}
		}
	}

	public void removeFile(File file)
	{
		synchronized (_listeners)
		{
			_listeners.remove(file);
		}
	}
	/**
	 * Removes only the first reference to this exact listener instance, compared by identity, and
	 * drops the file's entry once no references remain.
	 */
	public void removeListener(File file, FileListener fileListener)
	{
		synchronized (_listeners)
		{
			FileListenerInfo fli = _listeners.get(file);
			if(fli==null)
			{
				return;
			}			
			for(Iterator<WeakReference<FileListener>> i = fli.listeners.iterator(); i.hasNext();)
			{
				WeakReference<FileListener> fls = i.next();
				FileListener fl = fls.get();
				if(fl == fileListener)
				{
					i.remove();
					break;
				}
			}
			if(fli.listeners.size()==0)
			{
				_listeners.remove(file);
			}
		}
	}


	/**
	 * Lets a caller record a time it produced itself so the next poll does not report it as a
	 * change; files not being watched are ignored.
	 */
	public void updateLastModified(File file, long time)
	{
		synchronized (_listeners)
		{
			FileListenerInfo info = _listeners.get(file);
			if (info != null)
			{
				info.modTime = time;
			}
		}
	}

	private class FileMonitorNotifier extends TimerTask
	{
		public FileMonitorNotifier()
		{
		}

		public void run()
		{
			// The keys are copied so the loop can walk them while entries are added or removed;
			// each file is looked up again under the lock and skipped if it was removed meanwhile.
			Map<File,FileListenerInfo> files = new HashMap<File, FileListenerInfo>(_listeners);
			Set<File> keyset = files.keySet();

			
			synchronized (_listeners)
			{
				for (Iterator<File> i = keyset.iterator(); i.hasNext();)
				{
					File file = i.next();
					FileListenerInfo fli = _listeners.get(file);
					if (fli == null)
					{
						continue;
					}
					long lastModifiedTime = fli.modTime;
					// Any difference counts as a change, including an older time or the file
					// vanishing, which yields -1.
					long newModifiedTime = file.exists()?file.lastModified():-1;
					if (newModifiedTime != lastModifiedTime)
					{
						fli.modTime = newModifiedTime;
						// Walking from the end lets cleared references be removed by index without
						// skipping the next one; listeners are called newest first while the table
						// lock is held.
						for(int l = fli.listeners.size()-1; l>=0;l--)
						{
							WeakReference<FileListener> listener = fli.listeners.get(l);							
							FileListener fl = listener.get();
							if(fl == null)
							{
								fli.listeners.remove(l);
							}
							else
							{
								fl.fileChanged(file);
							}
						}


					}
				}
			}
		}
	}

	public static void main(String[] args)
	{
		FileMonitor monitor = new FileMonitor(1000);
		monitor.addFile(new File("/dev/apps/bob"), monitor.new TestListener());
		monitor.addFile(new File("/dev/apps/foo"), monitor.new TestListener());
		monitor.addFile(new File("/dev/apps/"), monitor.new TestListener());

		while(true)
		{

		}
	}
	
	private class TestListener implements FileListener
	{
		public void fileChanged(File file)
		{
			System.out.println("File changed: "+file);
		}
	}

	/**
	 * Per-file record of weakly held listeners and the modification time last seen, where -1 means
	 * the file did not exist.
	 */
	private class FileListenerInfo
	{
		File file;
		List<WeakReference<FileListener>> listeners = new ArrayList<WeakReference<FileListener>>();
		long modTime;
		public FileListenerInfo(FileListener listener, long modifiedTime)
		{
			modTime = modifiedTime;
			listeners.add(new WeakReference<FileListener>(listener));
		}
	}
}
