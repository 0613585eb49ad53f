/*
 * Serializable record of one process run: command, user, pid, arguments, exit code, start and end
 * times, and captured output lines. Standard output and error share one list in arrival order,
 * with error lines prefixed by "Error:". Hashing, equality and toString all rest only on the pid,
 * so two records with the same pid are equal whatever else they hold.
 */
package com.ixnebex.io;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProcessOutput
	implements Serializable
{
	static final long serialVersionUID = 5522648878592452837L;
	private String _cmdName;
	private String _user;
	private String[] _args;
	
	/**
	 * -1 until setExitCode is called, so it also means no exit code has been recorded.
	 */
	private int _exitCode = -1;
	private List _output = new ArrayList();
	/**
	 * The live process handle is transient and is null after deserialization.
	 */
	private transient Process _process;
	private long _startTime;
	private long _endTime;
	private int _pid;

	public ProcessOutput(String cmdName, String user, int pid)
	{
		super();
		_cmdName = cmdName;
		_user = user;
		_pid = pid;
	}
	public void setExitCode(int exitCode)
	{
		_exitCode = exitCode;
	}
	public int getExitCode()
	{
		return _exitCode;
	}
	
	public void setArguments(String[] args)
	{
		_args = args;
	}
	public String[] getArguments()
	{
		return _args;
	}
	
	public void addStdOutLine(String line)
	{
		_output.add(line);
	}
	public void addStdErrLine(String line)
	{		
		_output.add("Error:"+line);
	}

	public List getOutput()
	{
		return _output;
	}
	public String getCommand()
	{
		return _cmdName;
	}
	
	public void setProcess(Process proc)
	{
		_process = proc;
	}
	
	public Process getProcess()
	{
		return _process;
	}

	public void setStartTime(long startTime)
	{
		_startTime = startTime;
	}
	public long getStartTime()
	{
		return _startTime;
	}
	
	public void setEndTime(long endTime)
	{
		_endTime = endTime;
	}
	public long getEndTime()
	{
		return _endTime;
	}

	public String getUser()
	{
		return _user;
	}
	public int getPid()
	{
		return _pid;
	}
	public int hashCode()
	{
		return _pid;
	}
	/**
	 * Anything that is not a ProcessOutput, including null, is unequal; otherwise the typed
	 * overload compares pids.
	 */
	public boolean equals(Object obj)
	{
		if(obj instanceof ProcessOutput)
		{
			return equals((ProcessOutput)obj);			
		}
		return false;
	}
	
	public boolean equals(ProcessOutput that)
	{
		if(that==null)
		{
			return false;
		}
		if(that==this)
		{
			return true;
		}
		return that._pid==this._pid;
	}
	
	public String toString()
	{
		return String.valueOf(_pid);
	}
}
