/*
 * Serializable description of a process to run: command, arguments, working directory, user and
 * completion callback. The callback is transient, so a deserialized copy has a null callback until
 * setCallback is called. The args array is stored and returned as given.
 */
package com.ixnebex.io;

import java.io.Serializable;

public class ProcessInfo
	implements Serializable
{
	static final long serialVersionUID = -4907462091303640386L;
	private String _cmd;
	private String[] _args;
	private String _workingDir;
	private transient ProcessCompleteListener _callback;
	private String _user;
	
	public ProcessInfo(String cmd, String[] args, String workingDir, 
			String user, 
			ProcessCompleteListener callback) 
	{
		super();
		_cmd = cmd;
		_args = args;
		_workingDir = workingDir;
		_user = user;
		_callback = callback;
	}
	
	public ProcessCompleteListener getCallback()
	{
		return _callback;
	}

	public String[] getArgs()
	{
		return _args;
	}
	
	public void setArgs(String[] args)
	{
		_args = args;
	}
	
	public String getCmd()
	{
		return _cmd;
	}
	
	public void setCmd(String cmd)
	{
		_cmd = cmd;
	}
	
	public String getWorkingDir()
	{
		return _workingDir;
	}
	
	public void setWorkingDir(String workingDir)
	{
		_workingDir = workingDir;
	}
	
	public void setCallback(ProcessCompleteListener callback)
	{
		_callback = callback;
	}

	public String getUser()
	{
		return _user;
	}

	
}
