package com.ixnebex.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

/**
 * Class that uses a file lock to determine that only one instance of a particular application
 * is running at any given time. The application class uses this object as follows to determine
 * that only one instance of the application is running at a time:
 * <br> import com.ixnebex.util.SingleInstanceAppChecker;
 * <br>
 * <br> public class MyApp {
 * <br>     public static void main(String [] args) {
 * <br>         SingleInstanceAppChecker appChecker = new SingleInstanceAppChecker("MyApp");
 * <br>         if (!appChecker.checkApp() ) {
 * <br>             System.err.println("Only one instance of MyApp allowed");
 * <br>             return;
 * <br>         }
 * <br>         MyApp myApp = new MyApp();
 * <br>         ...
 * <br>     }
 * <br> }
 *
 */
public class SingleInstanceAppChecker
{
    private String _appType;
    private FileLock _lock;
    private File _file;
    private UnlockThread _unlockThread;

    /**
     * Constructor
     * @param appType The application name
     */
    public SingleInstanceAppChecker(String appType)
    {
        _appType = appType;
    }

    /**
     * Method that determines if an application has already been started.
     * Call this must be called if the application is trying to open
     * a window or to implement any mutitasking or time consuming
     * functionality.
     * @return  <code>true</code> if this is the only instance of the
     *          application; <code>false</code> if one already exists.
     */
    public synchronized boolean checkApp()
    {
        // A second call after a successful lock returns true at once, so repeated checks never add
        // another shutdown hook.
        if ((_lock != null) && _lock.isValid())
        {
            return true;
        }
        File tmp = null ;
        try
        {
            // The temp file is created only to learn the platform temp directory; it is deleted
            // right after.
            tmp = File.createTempFile("tmp",null);
        }
        catch (IOException e)
        {
            Logger.getLogger(SingleInstanceAppChecker.class.getName()).log(
                    Level.WARNING, "checkApp:failed to create temp file. ",
                    e);
            // If the temp directory cannot be found, the check fails open and the application is
            // allowed to run.
            return true;
        }
        File dir = tmp.getParentFile();
        tmp.delete();

        // Every instance of the same appType uses the same lock file, so the name alone decides
        // which applications exclude each other.
        _file = new File(dir,_appType+".lck");
        // Opening the stream below truncates the file even when another process holds the lock;
        // only the lock, not the file contents, carries meaning.
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(_file);
        }
        catch (FileNotFoundException e)
        {
            Logger.getLogger(SingleInstanceAppChecker.class.getName()).log(
                    Level.WARNING,
                    "checkApp:Failed to create outputstream ", e);
            // Failure to open the lock file also fails open and returns true.
            return true;
        }
        FileChannel channel = fos.getChannel();
        try
        {
            // tryLock returns null without blocking when another process holds the lock, which
            // falls through to return false below.
            _lock = channel.tryLock();
        }
        catch (OverlappingFileLockException e)
        {
            Logger.getLogger(SingleInstanceAppChecker.class.getName()).log(
                    Level.FINEST,
                    "Caught OverlappingFileLockException trying to lock file {0}. This is expected if the app is already running.",
                    _file.getName());
            // This exception means the lock is already held inside this same JVM, so it is treated
            // as another instance.
            IOUtils.closeQuietly(fos);
            return false;
        }
        catch (ClosedChannelException e)
        {
            Logger.getLogger(SingleInstanceAppChecker.class.getName()).log(
                    Level.WARNING,
                    "checkApp: ClosedChannelException caught trying to lock file " + _file.getName(), e);
            IOUtils.closeQuietly(fos);
            return false;
        }
        catch (IOException e)
        {
            Logger.getLogger(SingleInstanceAppChecker.class.getName()).log(
                    Level.WARNING,
                    "checkApp: IOException caught trying to lock file " + _file.getName(), e);
            IOUtils.closeQuietly(fos);
            return false;
        }
        if ( (_lock != null) && _lock.isValid())
        {
            // The hook releases the lock at JVM exit; it is registered only when the lock was
            // actually acquired.
            _unlockThread = new UnlockThread();
            Runtime.getRuntime().addShutdownHook(_unlockThread);
            _file.deleteOnExit();
            return true;
        }
        // Clearing the field lets a later call try again instead of returning on a stale lock.
        _lock = null;
        IOUtils.closeQuietly(fos);
        return false;
    }

    /**
     * Method that unlocks the lock file
     */
    public void unlock()
    {
        // Callable before or without a successful checkApp; with no lock held, run does nothing.
        if (_unlockThread == null)
        {
            _unlockThread = new UnlockThread();
        }
        // Runs on the caller's thread, not as a started thread, so the lock is released before
        // this returns.
        _unlockThread.run();

    }

    /**
     * Private class to unlock the lock file after the application exits.
     *  
     *
     */
    private class UnlockThread extends Thread
    {
        /**
         * Constructor
         */
        public UnlockThread()
        {
            super("Unlock Thread");
        }
        @Override
		public synchronized void run()
        {
            // A null lock means it was never taken or is already released, so running twice is
            // harmless.
            if (_lock != null)
            {
                try
                {
                    _lock.release();
                    _lock = null;
                }
                catch (IOException e)
                {
                    Logger.getLogger(SingleInstanceAppChecker.class.getName()).log(
                            Level.WARNING,
                            "run:failed to unlock file " +
                            _file.getAbsolutePath());
                }
                try
                {
                    // Removing the hook fails with an exception while the JVM is already shutting
                    // down, which is why it is ignored.
                    Runtime.getRuntime().removeShutdownHook(_unlockThread);
                }
                catch (Exception e)
                {
                    // Do nothing, is being run from shutdownHook
                }
            }
        }
    }

    /**
     * Test method for the <code>SingleInstanceAppChecker</code> class
     *  
     * @param args
     */
    public static void main(String[] args)
    {
        SingleInstanceAppChecker checker = new SingleInstanceAppChecker("tester");
        if ( checker.checkApp() )
        {
            Logger.getLogger(SingleInstanceAppChecker.class.getName()).log(
                    Level.INFO,"main:Application locked. sleeping");
            // Holds the lock forever so a second run of main can observe the "already running"
            // path.
            while (true)
            {
                try
                {
                    Thread.sleep(10000);
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                }
            }
        }
        Logger.getLogger(SingleInstanceAppChecker.class.getName()).log(Level.INFO,
                "main:Application already running");
    }


} // SingleInstanceAppChecker
