package com.ixnebex.client;

import java.rmi.Remote;
import java.rmi.RemoteException;

  // Remote callback through which other instances report their open project.
public interface ProjectCallback extends Remote 
{
  public void addProject(ProjectInfo info) throws RemoteException;
}
