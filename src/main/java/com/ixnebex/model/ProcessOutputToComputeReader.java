package com.ixnebex.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Convenience class for reading the input and error streams from a
 * Model computation that is launched as an external process.
 *
 */
public class ProcessOutputToComputeReader  
{
    /*
     * Data
     */

    /**
     * The process executed
     */
    private Process _process;

    /**
     * Reader for the standard error stream of the process
     */
    private BufferedReader _stderrReader;

    /**
     * Reader for the standard output stream of the process
     */
    private BufferedReader _stdoutReader;

    /**
     * Should read messages be echoed to system out and .err
     */
    private boolean _echoOutput;

    /**
     * Thread reading the standard output of the process
     */
    private Thread _stdoutThread;

    /**
     * Thread reading the standard error of the process
     */
    private Thread _stderrThread;

    /**
     * The listener that we are reporting out to
     */
    private ComputeProgressListener _computeListener;
    
    /*
     * Methods
     */

    /**
     * Constructor specifying the process to read and a ProgressListener
     * to report the messages to.  Sets up and starts threads that read
     * the stdout and stderr of the process.  This method returns before
     * those threads have quit.
     *
     */
    public ProcessOutputToComputeReader(Process proc, ComputeProgressListener listener, boolean echoOutput)
    {
        _computeListener = listener;
        _process = proc;
        _echoOutput = echoOutput;

        // Both streams must be drained concurrently, otherwise the child process can block once an
        // unread pipe buffer fills.
        _stdoutReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
        _stderrReader = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

        _stdoutThread = new ProcessReaderThread(_stdoutReader, false);
        _stderrThread = new ProcessReaderThread(_stderrReader, true);

        // Raised priority lets the readers keep up with fast process output.
        _stdoutThread.setPriority(Thread.NORM_PRIORITY + 2); // 7
        _stderrThread.setPriority(Thread.NORM_PRIORITY + 2); // 7

        _stdoutThread.start();
        _stderrThread.start();
    }

    /*
     * Inner Classes
     */

    private class ProcessReaderThread extends Thread 
    {
        private BufferedReader _reader;
        private boolean _isError;

        ProcessReaderThread(BufferedReader reader, boolean isError)
        {
            _reader = reader;
            _isError = isError;
        }

        public void run()
        {
            String line;

            try{
                // Runs until the process closes the stream; each line goes to the listener whether
                // or not echoing is on.
                while ( (line = _reader.readLine()) != null)
                {
                    if (_isError){
                    	_computeListener.addErrorMessage(line);
                        if (_echoOutput)
                            System.err.println(line);
                    }
                    else{
                    	_computeListener.addMessage(line);
                        if (_echoOutput)
                            System.out.println(line);
                    }
                }
            }
            catch (IOException ioe){
                System.out.println("run:Exception reading output from Process " + _process + " Error:" + ioe);
            }
            finally
            {
            	// The reader is closed on both normal end and failure, so the pipe is released
            	// exactly once.
            	if (_reader != null)
                {
                    try {
                        _reader.close();
                        _reader = null;
                    }
                    catch (IOException e) {
                        System.out.println("close: IOException " + e);
                    }
                }	
            }

        }
    }
}
