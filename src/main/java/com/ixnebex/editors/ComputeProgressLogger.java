package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Computable;
import com.ixnebex.model.ComputeProgressListener2;

import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * This class is a reusable compute progress listener that writes the messages it
 * receives to the log file named by the computable object.
 */
public abstract class ComputeProgressLogger implements ComputeProgressListener2
{
	private BufferedWriter _logWriter;
    private RmaFile _logFile;  // We keep this if we get a valid BufferedWriter.  For cleanup and logging.
    
    abstract public Computable getComputable();

    public void newLogFile()
    {
        setupLogFile();
    }

	/**
     * This method sets up the log file if it was specified by the computable.  It's to log
	 * simulation information and indicate progress and warnings which may require
	 * user attention.  A relative log file name is resolved against the current project directory.
     */
    public void setupLogFile()
    {
        String logFile = getComputable().getLogFile();
        
        // Any previous writer is closed first, so that reopening never leaks a handle. A null log
        // file name therefore leaves logging off.
        closeLogFile();  // clean up any previous log file.
        
        if(logFile != null)
        {
            // A relative name is resolved against the current project's directory, so an open
            // project is needed at this point.
            if(!RMAIO.isFullPath(logFile))
            {
                logFile = Browser.getBrowserFrame().getCurrentProject().getProjectDirectory() + RmaFile.separator+  logFile;
            }
                
            RmaFile f = FileManagerImpl.getFileManager().getFile(logFile);
            if (f == null) return;  // No log file.
            
            // The writer and its file are assigned together under the lock, so closeLogFile()
            // always sees a matching pair.
            synchronized(this) {            	
            	_logWriter = f.getBufferedWriter();
            	_logFile = f;
            } 
            
            // A null writer leaves logging off, and addLogMessage() then writes nothing.
            if (_logWriter == null)
            {
                System.out.println("failed to get writer for logfile "+logFile);
            }
        }
    }
    
    
    public void closeLogFile()
    {
        if(_logWriter != null) 
        {
            BufferedWriter tempWriter;
            RmaFile tempFile;
        	// The fields are taken and cleared under the lock, so only one caller closes a given
        	// writer. Closing itself happens outside the lock.
        	synchronized(this) {        		
        		tempWriter = _logWriter;
        		tempFile = _logFile;
        		_logWriter = null;
        		_logFile = null;
        	}
        	if (tempWriter == null) return;  // Another caller already closed it.
        	
            try 
            {
            	tempWriter.close();
            }
            catch(IOException ioe) 
            {
                System.out.println("Failed to close writer for logfile "+tempFile+" "+ioe);
            }
            
            if (tempFile != null) 
            {
                try
                {
                    tempFile.close();
                }
                catch (IOException e)
                {
                    System.out.println("Failed to close log file "+tempFile.getAbsolutePath()+" "+e);
                }
            }
        }
    }

	public void addMessage(String msg)
	{
		addLogMessage(msg);
	}
	
	public void addWarningMessage(String msg)
	{
		addLogMessage(BrowserI18n.getI18n("ComputeProgress.WarningMsg").format(msg));
	}
	

	public void addErrorMessage(String msg)
	{
		addLogMessage(BrowserI18n.getI18n("ComputeProgress.ErrorMsg").format(msg));
	}
	
	
	public void setComputePosition(int computePosition)
	{
		;  // This listener has no progress bar.
	}
	
	
	public void addLogMessage(String msg)
	{
		synchronized(this) {
        if(_logWriter != null)
        {
            try
            {
                // A null message still produces an empty line.
                if(msg != null)
                {
                    _logWriter.write(msg);
                }
				_logWriter.newLine();
            }
            catch(IOException ioe)
            {
                System.out.println("addLogMessage:IOError writing to logFile "+ioe);
            }
        }
		}
	}
    
    public void setStatusMessage(String msg)
    {
    	;  // This listener has no label to write status to.
    }
    
	public void setModelPosition(int currentLocation)
	{
		;  // This listener has no progress bar.
	}

	
	public void addImage(String imageFile)
	{
    	;  // This listener has no image to display.
	}

	
	public void computeComplete(boolean successful) 
	{
		// The log is closed when the compute finishes. Messages that arrive after that are dropped
		// until setupLogFile() runs again.
		closeLogFile();
	}
	
	public void clearMessageText()
	{
		;  // This listener has no message text to clear.
	}
	
    
    /**
     * Default do-nothing implementation.
     */
    public void setRealizationPosition(int pos)
    {
    }

    
}
