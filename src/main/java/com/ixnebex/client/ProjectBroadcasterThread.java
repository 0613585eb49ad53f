package com.ixnebex.client;

import com.ixnebex.audio.AudioPlayer;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectLockListener;
import com.ixnebex.model.Project;
import com.ixnebex.server.RmiRegistryUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.URI;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rma.util.RMAIO;

public class ProjectBroadcasterThread extends Thread implements ProjectLockListener, ProjectListener
{
/**
 * Identifies this instance in every notice; the callback constructor replaces the value passed to
 * the thread constructor with an RMI URL, or with null when no usable host address is found.
 */
private String _url;
private boolean _running;
private ProjectCallbackImpl _callback;
/**
 * Remote instances fill this through ProjectCallbackImpl.addProject while findOpenProjects waits,
 * so it is synchronized, and callers only get copies.
 */
private List<ProjectInfo> _projectInfos = Collections.synchronizedList(new ArrayList<ProjectInfo>());
private Object _waitObj = new Object();
private long _lastTime;
/**
 * Group address used for sending; the receive loop writes the same address out directly.
 */
private String _network;
	
public ProjectBroadcasterThread(String url)
{
	super();
	// daemon is true so that it stops by itself
	this.setDaemon(true);
	_url = url;
	_running = true;
	try
	{
		// Creating the callback exports it, binds it in an RMI registry and sets _url. If that
		// fails the error is only printed and _callback stays null, and findOpenProjects then
		// returns an empty list without sending.
		_callback = new ProjectCallbackImpl();
	}
	catch (RemoteException e)
	{
		e.printStackTrace();
	}
	_network = "231.0.0.1";
	// keep other things going first
	this.setPriority(Thread.MIN_PRIORITY);
}

/**
 * Receives multicast notices until the process ends. The socket on port 7001 is created once and
 * kept across rejoin attempts, and an error while creating it ends the thread.
 */
public void run() 
{
	InetAddress group = null;
	int port = 7001;
	try
	{
		group = InetAddress.getByName("231.0.0.1");
	}
	catch (Exception ex)
	{
		 System.out.println("main:Exception " + ex);
	     System.err.println("Usage: java MulticastSniffer multicast_address port");
	     System.exit(1);
	}
	MulticastSocket ms = null;
	// this is the message I will respond with
 	String s = _url;
 	byte data[] = (s == null) ? new byte[0] : s.getBytes();
 	DatagramPacket sdp = new DatagramPacket(data, data.length, group, port);
	DatagramPacket rdp = null;

	// this is what I get when surveying the tubes
	byte buffer[] = new byte[8192];
	while (_running)
	{
		if (ms == null)
	 	{
		 	try
		 	{
				ms = new MulticastSocket(port);
				// A timeout of zero makes receive block with no limit, so the inner loop waits for
				// packets indefinitely.
				ms.setSoTimeout(0);
		 	}
		 	catch (IOException e1)
		 	{
		 		System.out.println("run:IOException creating Multicast Socket " + e1);
		 		e1.printStackTrace();
		 		return;
		 	}
	 	}
		try
		{
			ms.joinGroup(group);
			while(true)
			{
				// TODO if _running is false then this may exit
				rdp = null;
			    try
			    {
			    	rdp = new DatagramPacket(buffer, buffer.length);
			    	// The 8192-byte buffer is reused for each packet, so a longer datagram is cut
			    	// to that size.
			    	ms.receive(rdp);
			    }
			    catch (IOException ioe)
			    { 
			    	// A failed receive is logged and retried after 100 ms, without leaving the
			    	// group.
			    	System.err.println("run:Exception on recieve:" + ioe);
			    	try
			    	{
			    		Thread.sleep(100);
			    	}
			    	catch (InterruptedException e)
			    	{
			    	}
			    	continue;
			    }
			    // data holds this instance's own URL bytes, which parseMessage sends back to a
			    // requester over TCP.
			    parseMessage(rdp, data);
			}
		}
		catch (IOException ex) 
		{
			 // Only joinGroup can throw here, because receive errors are handled inside the loop;
			 // the outer while then tries again.
			 System.out.println("run:Connect Exception " + ex);
			 ex.printStackTrace();
		     // reconnect...
			 System.out.println("run:time out, reconnecting...");
		     try
		     {
		    	 ms.leaveGroup(group);
		     }
		     catch (IOException e)
		     {
					System.out.println("IOException " + e);
					e.printStackTrace();
		    	 close(ms, group);
		    	 ms = null;
		     }
		}
		finally
		{
			 close(ms, group);
		}
	}
	
} // end of run method
	
/**
 * Dispatches one datagram on its text prefix: iam asks for this instance's open project, while
 * updated, locked and unlocked report on a project file. Each branch returns quietly when no real
 * project is open here.
 */
protected void parseMessage(DatagramPacket rdp, byte data[])
{
	String s2 = new String(rdp.getData(), rdp.getOffset(), rdp.getLength());
	System.out.println("parseMessage:msg=" + s2);
	// todo fix this logic, don't respond to yourself.
	// open project up and send message to requesting url
	if (s2.startsWith("iam"))
	{
		String info[] = s2.split("-");
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		if(proj == null || proj.isNoProject())
			return;
	
		// iam-<remote ip>-<remote port>
		if (info.length == 3)
		{
			InetAddress sender = rdp.getAddress();
			int sendport = RMAIO.parseInt(info[2], 7002);
			try
			{
				// The reply is this instance's URL bytes, written once over a short-lived TCP
				// connection; the finally block closes the socket even if the write fails.
				Socket sock = new Socket(info[1], sendport);
				try
				{
					OutputStream out = sock.getOutputStream();
					out.write(data);
					out.flush();
					out.close();
				}
				finally
				{
					sock.close();
				}
			}
			catch (IOException ioe)
			{
				System.out.println("parseMessage:IOException opening socket to client " + info[1] + ":" + sendport + " Error:" + ioe);
				ioe.printStackTrace();
			}
		}
		else if (info.length == 2)
		{
			String url = info[1]; // address of client
			Remote remote;
			try
			{
				// Only a registry on the host that sent the message is looked up.
				if (!InetAddress.getByName(new URI(url).getHost()).equals(rdp.getAddress()))
					return;
				// The requester's callback is then given this project's name and the local user
				// name.
				remote = Naming.lookup(url);
			}
			catch(NotBoundException e)
			{
				System.out.println("parseMessage:NotBoundException looking up server at " + url + " Error:" + e);
				return;
			}
			catch (RemoteException re)
			{
				System.out.println("parseMessage:ERROR contacting server at " + url + " Error:" + re);
				return;
			}
			catch (Exception e)
			{
				System.out.println("parseMessage:error on Naming.lookup at " + url + " Error:" + e);
				return;
			}
	
			// A bound object that is not a ProjectCallback is ignored.
			if (remote instanceof ProjectCallback) 
			{
				ProjectCallback client = (ProjectCallback)remote;
				try
				{
					ProjectInfo pinfo = new ProjectInfo(proj.getName(), System.getProperty("user.name"));
					client.addProject(pinfo);
				}
				catch (RemoteException re)
				{
					System.out.println("parseMessage:RemoteException sending my info to " + url + " Error:" + re);
				}
			}
		} //  end else if
	} // end if iam
	else if (s2.startsWith("updated"))
	{
		// updated-<project file path>-<registry path>-<username>
		// should be locked and should equal current project
		String info[] = splitNotice(s2);
		if (info == null)
		{
			return;
		}
		
		// see if current project
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		if(proj == null || proj.isNoProject() || proj.getProjectFile() == null)
			return;
		
		// Only notices about the file open here matter, and RMAIO.pathsEqual compares the paths
		// instead of plain string equality.
		if (!RMAIO.pathsEqual(info[1],(proj.getProjectFile().getAbsolutePath())))
			return;
		
		// A sender also receives its own multicast, so notices carrying this instance's URL are
		// skipped.
		if (info[2].equals(_url))
			return;
		
		Browser.getBrowserFrame().addMessage("Project updated by " + info[3]);
		// reload it
		System.out.println("parseMessage:Project updated by " + info[3]);
		File f = new File(info[1]);
		try
		{
			// The reload uses the path from the notice, which matched the open project file above.
			// A failure is only logged, and the sound still plays.
			proj.fileChanged(f);
		}
		catch (Exception e)
		{
			System.out.println("parseMessage:project reload generated an error " + e);
			e.printStackTrace();
		}
		AudioPlayer.dingSound();
	}
	else if (s2.startsWith("locked"))
	{
		// locked-<project file path>-<registry path>-<username>
		String info[] = splitNotice(s2);
		if (info == null)
		{
			return;
		}
		
		// see if current project
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		if(proj == null || proj.isNoProject() || proj.getProjectFile() == null)
			return;
		
		if (!RMAIO.pathsEqual(info[1],(proj.getProjectFile().getAbsolutePath())))
			return;
		
		if (info[2].equals(_url))
			return;
		
		// info[0] is the notice type, so the message reads, for example, Project locked by jo.
		Browser.getBrowserFrame().addMessage("Project " + info[0] + " by " + info[3]);
	}
	else if (s2.startsWith("unlocked"))
	{
		// unlocked-<project file path>-<registry path>-<username>
		String info[] = splitNotice(s2);
		if (info == null)
		{
			return;
		}
		
		// see if current project
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		if(proj == null || proj.isNoProject() || proj.getProjectFile() == null)
			return;
		
		if (!RMAIO.pathsEqual(info[1],(proj.getProjectFile().getAbsolutePath())))
			return;
		
		if (info[2].equals(_url))
			return;

		Browser.getBrowserFrame().addMessage("Project " + info[0] + " by " + info[3]);
	}
	
}


private static String[] splitNotice(String s2)
{
	// <type>-<project file path>-<registry path>-<username>, the registry path starts with // or is null
	int first = s2.indexOf('-');
	int reg = s2.lastIndexOf("-//");
	if (reg <= first)
		reg = s2.lastIndexOf("-null-");
	if (first < 0 || reg <= first)
		return null;
	// The user is everything after the first hyphen that follows the registry path, so a user name
	// may itself contain hyphens.
	int user = s2.indexOf('-', reg + 1);
	if (user < 0)
		return null;
	return new String[] { s2.substring(0, first), s2.substring(first + 1, reg), s2.substring(reg + 1, user), s2.substring(user + 1) };
}

/**
 * If leaveGroup fails, close is skipped; errors from either call are swallowed, and a null socket
 * is ignored.
 */
protected void close(MulticastSocket ms, InetAddress group)
{
    // close up connection
    if (ms != null)
    {
		try
		{
			ms.leaveGroup(group);
		    ms.close();
		}
	    catch (IOException ex)
	    {}
    }
}

public void sendProjectLocked(boolean locked)
{
	Project prj = Browser.getBrowserFrame().getCurrentProject();
	if(prj == null || prj.isNoProject() || prj.getProjectFile() == null)
		return;
	String msg = null;
	// Sends locked-<path>-<url>-<user> or unlocked-<path>-<url>-<user>, the layout that
	// splitNotice parses on the receiving side.
	msg = (locked ? "locked-" : "unlocked-") + prj.getProjectFile().getAbsolutePath() + "-" + _url + "-" + System.getProperty("user.name");
	sendMessage(msg);
}

public void sendProjectUpdated()
{
	Project prj = Browser.getBrowserFrame().getCurrentProject();
	if(prj == null || prj.isNoProject() || prj.getProjectFile() == null)
		return;
	String msg = null;
	msg = "updated-" + prj.getProjectFile().getAbsolutePath() + "-" + _url + "-" + System.getProperty("user.name");
	sendMessage(msg);
}

/**
 * Each call opens its own multicast socket, sends one datagram to the group on port 7001 where run
 * listens, and closes it. It returns false if resolving the group, joining or sending fails.
 */
protected boolean sendMessage(String msg)
{
	  InetAddress ia = null;
	  int port = 7001;
	  int serverPort = 7002;
	  // A TTL of 2 lets the datagram cross at most one router.
	  byte ttl = 2;
	  _lastTime = System.currentTimeMillis() - 2500;

	  try
	  {
		  ia = InetAddress.getByName(_network);
	  }
	  catch (Exception ex)
	  {
		  System.err.println("sendMessage:" + ex);
		  return false;
	  }

	  byte data[] = msg.getBytes(); 
	  DatagramPacket dp = new DatagramPacket(data, data.length, ia, port);

	  MulticastSocket sendMs = null;
	  try
	  {
		  sendMs = new MulticastSocket();
		  sendMs.joinGroup(ia);
	  }
	  catch (IOException ex)
	  {System.err.println("sendMessage: Error Joining group " + ex); if (sendMs != null) sendMs.close(); return false;}

	  try
	  {
		  sendMs.send(dp, ttl);
		  sendMs.leaveGroup(ia);
		  sendMs.close();
	  }
	  catch (IOException ioe)
	  { 
		System.out.println("sendMessage:IOException sending info " + ioe);
		sendMs.close();
		return false;
	  }
  
	  System.out.println("sendMessage:sent message.");
	  return true;
}

/**
 * Multicasts iam-<url> and waits for other instances to call addProject over RMI. Replies that
 * arrive after the wait stay in the list until the next call clears it, but are not returned.
 */
public List<ProjectInfo> findOpenProjects()
{
	// clear out the project info array
	_projectInfos.clear();
	  InetAddress ia = null;
	  int port = 7001;
	  int serverPort = 7002;
	  byte ttl = 2;
	  _lastTime = System.currentTimeMillis() - 2500;

	  String address = "iam-" + _url;
	  if (_callback == null || sendMessage(address) == false)
		  return new ArrayList<ProjectInfo>(_projectInfos);
	 
	 // now need to wait for answers
	 // check every 10th of a second while the callbacks come in
	 long sysTime;
	 try
	 {
		 sysTime = System.currentTimeMillis();
		 int cnt = 0;
		 // The loop makes eleven waits of 100 ms, because cnt only passes 10 on the eleventh, so
		 // replies are collected for about 1.1 seconds; an interrupt ends the wait early.
		 do
		 {
			 synchronized(_waitObj)
			 {
				 _waitObj.wait(100);
				 cnt++;
			 }
			 if (cnt > 10)
				 break; // wait for about a second
			 sysTime = System.currentTimeMillis();
		 } while(true);
	 }
	 catch (InterruptedException e)
	 {
		 System.out.println("InterruptedException " + e);
	 }
	 
	 System.out.println("findOpenProjects:got " + _projectInfos.size() + " projects responding");
	 // Returning a copy keeps later callbacks from changing the caller's list.
	 return new ArrayList<ProjectInfo>(_projectInfos);
}

/**
 * An inner class, so it can set the outer _url and append to _projectInfos; extending
 * UnicastRemoteObject exports it for RMI when constructed.
 */
public class ProjectCallbackImpl extends UnicastRemoteObject implements ProjectCallback
{
	  public ProjectCallbackImpl() throws RemoteException
	  {
		  int port = getRegistryPort();
		  // _url is set before binding, so it holds the callback URL even when the bind then
		  // fails.
		  _url = getUrl(port);
		  if (!RmiRegistryUtils.bindObjectInRegistry(this, _url, port))
		  {
			  throw new RemoteException("unable to bind project callback in registry on port " + port);
		  }
	  }

	  /**
	   * Called remotely by an instance that answers an iam request; null entries are dropped.
	   */
	  public void addProject(ProjectInfo info) 
	  {
			  if (info != null) 
			  {

			      // remember the responding project
			      _projectInfos.add(info);

			  }
	  }
}

public static String getUrl(int port) 
{
	String addr;
	try 
	{
		addr = InetAddress.getLocalHost().getHostAddress();
	}
	catch (UnknownHostException e) 
	{
		System.out.println("getUrl:UnknownHostException " + e);
		return null;
	}

	// a loopback address can't be reached by other hosts
    if ("127.0.0.1".equals(addr))
    {
    	System.out.println("ERROR: getUrl:getting 127.0.0.1 back for host address");
		return null;
	}
    
    String appName = System.getProperty("ProjectCallback.AppName", "RmaSim");
	String url = "//" + addr + ":" + port + "/" + appName;
	System.out.println("getUrl:my url is " + url);
	return url;
}

/**
 * Starts at ProjectCallback.RmiPort, 7600 by default, and skips each port that already has a
 * registry; with registries on 7600 and 7601 it returns 7602.
 */
private static int getRegistryPort()
{
	// first port from the configured start that has no registry running
	int port = Integer.getInteger("ProjectCallback.RmiPort", 7600);
	while (RmiRegistryUtils.hasRmiRegistry("localhost", port))
	{
		port++;
	}
	return port;
}

/**
 * Lock changes and saves become multicast notices; the other project events send nothing.
 */
public void projectLocked(Project project) 
{
	sendProjectLocked(true);
}

public void projectUnlocked(Project project) 
{
	sendProjectLocked(false);
}

public void projectClosed(ProjectEvent evt) 
{
}

public void projectSaved(ProjectEvent evt) 
{
	sendProjectUpdated();
}

public void projectOpened(ProjectEvent evt) 
{
}

public void projectLoaded(ProjectEvent evt) 
{
}

public void childProjectOpened(ProjectEvent evt) 
{
}

public void childProjectClosed(ProjectEvent evt) 
{
}

}
