/*
 * Watches files through the platform WatchService on its own thread and tells listeners which
 * watched file was modified. The parent folder of each file is registered for modify events. Files
 * added before start are registered when run begins; later ones are registered at once while the
 * thread is alive and the service is open. run polls the service without blocking, yielding when
 * nothing is queued, until stopAllWatching sets the stop flag and cancels every key. The service
 * is then closed by try-with-resources.
 */
package com.ixnebex.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import rma.util.RMAIO;

public class FileWatcher extends Thread
{
	/**
	 * Atomic so that a stop request from another thread is seen by the polling loop without taking
	 * the lock.
	 */
	private AtomicBoolean _stop = new AtomicBoolean(false);

	private List<FileChangedListener> _listeners = new ArrayList<FileChangedListener>();

	private List<File> _filesToWatch = new ArrayList<File>();

	private WatchService _watcher;
	/**
	 * One key per watched folder, so several files in the same folder share a single registration.
	 */
	private Map<Path, WatchKey> _watchKeys = new HashMap<Path, WatchKey>();
	/**
	 * When true, every modify event in a watched folder is reported, not only events whose name
	 * matches a watched file.
	 */
	private boolean _notifyOfAllChanges;

	public FileWatcher(File... files)
	{
		if(files != null)
		{
			for(int i = 0; i < files.length; i++)
			{
				addFileToWatch(files[i]);
			}
		}
	}

	public FileWatcher(List<File> files)
	{
		if(files != null)
		{
			for(int i = 0; i < files.size(); i++)
			{
				addFileToWatch(files.get(i));
			}
		}
	}

	public void setNotifyOfAllChanges(boolean notifyAll)
	{
		_notifyOfAllChanges = notifyAll;
	}

	public boolean isStopped()
	{
		return _stop.get();
	}

	public synchronized void stopAllWatching()
	{
		_stop.set(true);
		Collection<WatchKey> watchKeys = _watchKeys.values();
		Iterator<WatchKey> iter = watchKeys.iterator();
		while(iter.hasNext())
		{
			WatchKey watchKey = iter.next();
			watchKey.cancel();
		}
	}

	public synchronized void addFileToWatch(File file)
	{
		if(file != null)
		{
			_filesToWatch.add(file);
			// Before run has opened the service, the file is only queued; run registers every
			// queued file once the service exists.
			if(this.isAlive() && _watcher != null)
			{
				addFileToWatchService(file);
			}
		}
	}

	private synchronized void addFileToWatchService(File file)
	{
		if(file == null)
		{
			return;
		}

		Path path;
		if(file.isDirectory())
		{
			// Both branches register the containing folder, and the service then reports names
			// relative to that folder.
			path = file.toPath().getParent();
		}
		else
		{
			path = file.toPath().getParent();
		}
		// A folder already registered is skipped, so a second file in the same folder reuses the
		// first file's key.
		if(_watchKeys.get(path) == null)
		{
			System.out.println("FileWatcher:watching folder " + path.toString());
			try
			{
				WatchKey watchKey = path.register(_watcher, StandardWatchEventKinds.ENTRY_MODIFY);
				_watchKeys.put(path, watchKey);
			}
			catch(IOException e)
			{
				System.out.println("addFileToWatchService:error registering Watcher for "+path+" Error:"+e);
			}
		}
	}

	/**
	 * The folder's key stays registered after removal; events for this file just stop matching
	 * unless notify-all is on.
	 */
	public synchronized void removeFileToWatch(File file)
	{
		_filesToWatch.remove(file);
	}

	public void addFileChangedListener(FileChangedListener listener)
	{
		if(listener != null)
		{
			_listeners.add(listener);
		}
	}

	public void removeFileChangedListener(FileChangedListener listener)
	{
		_listeners.remove(listener);
	}

	protected void fireFireChanged(File file)
	{
		FileChangedEvent fce = new FileChangedEvent(file);
		// Listeners run on the watcher thread, newest registration first.
		for(int i = _listeners.size() - 1; i >= 0; i--)
		{
			_listeners.get(i).fileChanged(fce);
		}
	}

	public void run()
	{
		try(WatchService watcher = FileSystems.getDefault().newWatchService())
		{
			// Registration happens under the same lock as addFileToWatch, so a file added during
			// startup is either in the list walked here or registered directly once _watcher is
			// set.
			synchronized(this)
			{
				_watcher = watcher;
				for(int i = 0; i < _filesToWatch.size(); i++)
				{
					File file = _filesToWatch.get(i);
					addFileToWatchService(file);
				}

				System.out.println("FileWatcher: watching " + _filesToWatch.size() + " files");
			}

			while(!isStopped())
			{
				WatchKey key;
				try
				{
					// poll returns null at once when nothing is queued, so the loop spins with
					// yield instead of blocking; an exception from the service ends the thread
					// without printing the done message.
					key = _watcher.poll();
				}
				catch(Exception e)
				{
					System.out.println("FileWatcher:file Watch Service poll failed. Error:"+e);
					System.out.println("FileWatcher:shutting down FileWatch Service");
					return;
				}
				if(key == null)
				{
					yield();
					continue;
				}

				for(WatchEvent<?> event : key.pollEvents())
				{
					WatchEvent.Kind<?> kind = event.kind();
					@SuppressWarnings("unchecked")
					WatchEvent<Path> ev = (WatchEvent<Path>) event;
					Path filename = ev.context();

					// This continue skips the reset below, so the key is reset here for an overflow.
					if(kind == StandardWatchEventKinds.OVERFLOW)
					{
						// overflow events reset the key here
						yield();
						if(!key.reset())
						{
							break;
						}
						continue;
					}
					else if(kind == StandardWatchEventKinds.ENTRY_MODIFY)
					{
						File file = didWatchedFileChange(filename.toString());
						if(file != null)
						{
							fireFireChanged(file);
						}
					}

					// The key is reset after each event rather than once per batch; when the reset
					// reports the key invalid, the remaining events of this batch are skipped.
					boolean valid = key.reset();
					if(!valid)
					{
						break;
					}
				}
				yield();
			}
			System.out.println("FileWatcher: done watching");
		}
		catch(Throwable e)
		{
			System.out.println("FileWatcher:Exception " + e);
		}

	}

	/**
	 * In notify-all mode with exactly one watched folder, the name is resolved against that
	 * folder; with several folders there is no folder to resolve against, so a bare relative file
	 * is returned. Otherwise the first watched file with the same simple name wins, e.g. an event
	 * named test.txt matches a watched test.txt in any watched folder.
	 */
	private synchronized File didWatchedFileChange(String fileName)
	{
		if(fileName == null)
		{
			return null;
		}
		if(_notifyOfAllChanges)
		{
			if(_watchKeys.size() == 1)
			{
				Set<Path> paths = _watchKeys.keySet();
				Iterator<Path> iter = paths.iterator();
				Path path = iter.next();
				return new File(RMAIO.concatPath(path.toString(), fileName));
			}
			else
			{
				return new File(fileName);
			}
		}
		else
		{
			for(int i = 0; i < _filesToWatch.size(); i++)
			{
				if(fileName.toString().equals(_filesToWatch.get(i).getName()))
				{
					return _filesToWatch.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Demo that watches two files named on the command line, or fixed fallback paths, and prints
	 * each change reported.
	 */
	public static void main(String[] args)
	{

		FileWatcher watcher = new FileWatcher(new File(args.length > 0 ? args[0] : "D:/temp/test.txt"), new File(args.length > 1 ? args[1] : "D:/temp/output.txt"));
		watcher.setNotifyOfAllChanges(true);
		watcher.addFileChangedListener(new FileChangedListener()
		{

			@Override
			public void fileChanged(FileChangedEvent fce)
			{
				System.out.println("fileChanged:file changed " + fce.getFile());

			}

		});
		watcher.start();

	}

}
