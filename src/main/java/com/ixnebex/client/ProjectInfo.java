/*
 * A serializable record of one open project and its user, sent over RMI by an instance answering a
 * discovery request.
 */
package com.ixnebex.client;

import java.io.Serializable;

public class ProjectInfo implements Serializable
{
	private static final long serialVersionUID = 8973670959501750110L;
	private String _projectName;
	private String _user;
	
	public ProjectInfo(String projectName, String userName)
	{
		_projectName = projectName;
		_user = userName;
	}
	
	public String getProjectName()
	{ return _projectName; }
	
	public String getUserName()
	{ return _user; }
	
	public String toString()
	{
		// Reads, for example, plan in use by jo.
		return _projectName + " in use by " + _user;
	}
}
