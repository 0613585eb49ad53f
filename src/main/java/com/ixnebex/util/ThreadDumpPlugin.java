/*
 * Binds Ctrl+F10 on the application's visible Swing frames to a diagnostic dump printed to
 * standard output. The constructor queues the binding on the event thread, and the binding step
 * queues itself again while no visible JFrame exists yet. The dump prints all thread stacks, JVM
 * arguments and uptime, and then OS, memory and CPU figures, but only when the platform bean is
 * the com.sun extension. It then prints the network interfaces and, on Windows, the output of
 * netstat -rn. CPU samples keep their previous reading in two instance fields, so successive dumps
 * share one baseline.
 */
package com.ixnebex.util;

import hec.io.ProcessOutputLine;
import hec.io.ProcessOutputReader;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Plugin class to add thread dump functionality to a Model Swing GUI
 * <p>
 */
public class ThreadDumpPlugin
{
    /**
     * Printed in the header line of every dump.
     */
    public static final String VERSION = "1.1";

	/**
	 * Constructor
	 */
	public ThreadDumpPlugin()
	{
		// Deferring to the event thread lets frames that are created after the constructor returns
		// still be found, and keeps all Swing map changes on that thread.
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				addActionToMainWindow(0);
			}
		});
	}

	/**
	 * cnt counts the retries: the first call passes 0, and a retry is queued only while cnt is
	 * below 5, so there are at most six attempts in all.
	 */
	private void addActionToMainWindow(int cnt)
	{
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_F10, KeyEvent.CTRL_DOWN_MASK);
		if (key != null)
		{
			Action threadDumpAction = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					threadDump();
				}
			};
			boolean added = false;
			// Every visible JFrame gets the binding, not only the first one; the key goes into the
			// root pane's WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, so it fires wherever focus sits
			// inside that frame.
			Frame [] frames = Frame.getFrames();
			for (int i = 0; i < frames.length; i++)
			{
				if ((frames[i] instanceof JFrame) & frames[i].isVisible())
				{
					((JFrame) frames[i]).getRootPane().getActionMap().put("threadDump", threadDumpAction);
					((JFrame) frames[i]).getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, "threadDump");
					System.out.println("addActionToMainWindow:added thread dump listener control-F10");
					added = true;
				}
			}
			// Each retry goes to the back of the event queue, which gives pending window creation
			// a chance to run first.
			if (!added && (cnt < 5))
			{
				EventQueue.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						addActionToMainWindow(cnt+1);
					}
				});
			}
		}
	}

	/**
	 * Method called when key action --control-F10 is detected
	 */
	protected void threadDump()
	{
		System.out.println("");
		System.out.println("JVM Debug Info "+VERSION);

		System.out.println("Thread Info");
		ThreadMXBean tbean = ManagementFactory.getThreadMXBean();
		// Passing true twice asks for locked monitors and synchronizers in each ThreadInfo.
		ThreadInfo [] threadInfo = tbean.dumpAllThreads(true, true);
		for (int i = 0; i < threadInfo.length; i++)
		{
			System.out.println(threadInfo[i].toString());

		}
		
		RuntimeMXBean rbean = ManagementFactory.getRuntimeMXBean();
		System.out.println("Runtime Info");
		List<String> args = rbean.getInputArguments();
		if (args != null)
		{
			System.out.println("Command Line arguments");
			for (int i = 0; i < args.size(); i++)
			{
				System.out.println("\t"+args.get(i));
			}
		}
		long sTime = rbean.getStartTime();
		System.out.println("Start Time: "+new Date(sTime));
		// Uptime comes in milliseconds, and the integer division truncates it, so 5,999 ms prints
		// as 5 seconds.
		System.out.println("Uptime    : "+rbean.getUptime()/1000+" seconds");

	    System.out.println("");
		OperatingSystemMXBean bean = ManagementFactory.getOperatingSystemMXBean();
		// All of the OS, memory and CPU output depends on this extended bean; if the JVM does not
		// provide it, the dump goes straight to the network section.
		if (bean instanceof com.sun.management.OperatingSystemMXBean)
		{
			com.sun.management.OperatingSystemMXBean osBean = (com.sun.management.OperatingSystemMXBean) bean;
			int numProcs = osBean.getAvailableProcessors();
			String osVer = osBean.getVersion();
			System.out.println("Operating System Info");
			System.out.println("OS Name     : "+System.getProperty("os.name"));
			System.out.println("OS Arch     : "+System.getProperty("os.arch"));
			System.out.println("OS version  : "+osVer);
			System.out.println("Java Version: "+System.getProperty("java.runtime.version"));
			System.out.println("RMI Hostname: "+System.getProperty("java.rmi.server.hostname"));

		    System.out.println("");
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(true);
			long memSize = osBean.getCommittedVirtualMemorySize();
			// The byte counts are divided by 1024 with integer division, so 1,500 bytes shows as 1
			// KB.
			memSize/= 1024;
			System.out.println("Memory Info");
			System.out.println("Committed virtual memory size: "+nf.format(memSize)+" KB");
			memSize = osBean.getFreePhysicalMemorySize();
			memSize/= 1024;
			System.out.println("Free physical memory size    : "+nf.format(memSize)+" KB" );
			memSize = osBean.getTotalPhysicalMemorySize();
			memSize/= 1024;
			System.out.println("Total physical memory size   : "+nf.format(memSize)+" KB");
			memSize = osBean.getTotalSwapSpaceSize();
			memSize/= 1024;
			System.out.println("Total swap space size        : "+nf.format(memSize)+" KB");

			double cpuLoad = osBean.getSystemCpuLoad();

			System.out.println("");
			System.out.println("CPU Load");
			System.out.println("Number of processors: "+numProcs);
			System.out.println("System CPU load    : "+cpuLoad);
			cpuLoad = osBean.getSystemLoadAverage();
			System.out.println("System load average: "+cpuLoad);

			// Takes ten samples about 100 ms apart. On the first dump the first sample only sets
			// the baseline and prints 0; on later dumps it measures from the last sample of the
			// previous dump.
			for (int i = 0; i < 10; i++)
			{

				double cpuUsage = getCpuUsage(osBean);
				System.out.println("Process CPU Usage: "+nf.format(cpuUsage));
				try
				{
					Thread.sleep(100L);
				}
				catch (InterruptedException e)
				{
					
				}
			}
			
			System.out.println("");
		}

		try
		{
			System.out.println("Network Interface Info");
			Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
			while (nets.hasMoreElements())
			{
				displayInterfaceInfo(nets.nextElement());
			}
		}
		catch (SocketException e)
		{
			e.printStackTrace();
		}

		// netstat runs only when os.name contains "windows", ignoring case.
		if (System.getProperty("os.name").toLowerCase().contains("windows"))
		{
			runNetstat();
		}
	}

	private static void runNetstat()
	{
		String [] cmd = {"netstat","-rn"};
		ProcessBuilder pb = new ProcessBuilder(cmd);
		// With stderr merged into stdout, one reader sees all of the command's output; a failed
		// start makes the method return with nothing printed.
		pb.redirectErrorStream(true);
		Process proc;
		try
		{
			proc = pb.start();
		}
		catch (IOException e)
		{
			return;
		}
		

		InputStream is = proc.getInputStream();
		BufferedReader bos = new BufferedReader( new InputStreamReader( is ) );
		
		List<ProcessOutputLine> output =  new ArrayList<ProcessOutputLine>();
		// The output list is handed to the reader; after waitFor and close, whatever lines it
		// holds are printed, and nothing is printed when it is empty.
		ProcessOutputReader reader = new ProcessOutputReader(bos, output, "netstat output", false, false);

		try
		{
			proc.waitFor();
		}
		catch (InterruptedException e)
		{

		}
		reader.close();
		if (output.size() > 0)
		{
		    System.out.println("");
		    System.out.println("Netstat Output");
		    for (int i = 0; i < output.size(); i++)
		    {
		        System.out.println(output.get(i));
		    }
		}
	}
	 /**
	  * Interfaces that are down are skipped. A SocketException thrown here reaches the caller's
	  * catch and stops the listing of any interfaces that remain.
	  */
	 static void displayInterfaceInfo(NetworkInterface netint) throws SocketException
	 {
        if (!netint.isUp())
        {
            return;
        }
	    System.out.printf("Index       : %d\n",netint.getIndex());
	    System.out.printf("Display name: %s\n",netint.getDisplayName());
	    System.out.printf("Name        : %s\n",netint.getName());
	    System.out.printf("Is Virtual  : %s\n",netint.isVirtual());
	    System.out.printf("Is Loopback : %s\n",netint.isLoopback());
	    Enumeration<InetAddress> inetAddresses = netint.getInetAddresses();
	    for (InetAddress inetAddress : Collections.list(inetAddresses))
	    {
	        System.out.printf("InetAddress: %s\n",inetAddress);
	    }
	    System.out.printf("\n");
	}

	/**
	 * Wall-clock nanoseconds and process CPU nanoseconds from the previous sample; 0 means no
	 * baseline has been taken yet.
	 */
	private long lastSystemTime = 0;
	private long lastProcessCpuTime = 0;

	/**
	 * Returns the share of total CPU capacity that the process used since the previous call, from
	 * 0 upward, and is synchronized because it reads and updates the shared baseline.
	 */
	public synchronized double getCpuUsage(com.sun.management.OperatingSystemMXBean osBean)
	{
		if ( lastSystemTime == 0 )
		{
			baselineCounters(osBean);
			return 0;
		}

		long systemTime = System.nanoTime();
		long processCpuTime = 0;

		processCpuTime = osBean.getProcessCpuTime();

		// Example: 200,000,000 ns of CPU time over 100,000,000 ns of wall time gives 2.0, meaning
		// two cores were busy.
		double cpuUsage = ((double) (processCpuTime - lastProcessCpuTime)) / (systemTime - lastSystemTime);

		lastSystemTime = systemTime;
		lastProcessCpuTime = processCpuTime;

		// The result is divided by the processor count, so 2.0 on 4 processors gives 0.5.
		return cpuUsage / osBean.getAvailableProcessors();
	}

	private void baselineCounters(com.sun.management.OperatingSystemMXBean osBean)
	{
		lastSystemTime = System.nanoTime();

		lastProcessCpuTime = osBean.getProcessCpuTime();
	}

    /**
     * Prints a thread followed by its stack frames, each indented with a tab, and then a blank
     * line.
     */
    private void dumpStack(Map.Entry<Thread, StackTraceElement[]> next)
    {
        System.out.println(next.getKey().toString());
        StackTraceElement [] trace = next.getValue();
        for (int i = 0; i < trace.length; i++)
        {
            System.out.println("\t"+trace[i]);
        }
        System.out.println("");
    }

	/**
	 * Main method for testing
	 *  
	 * @param args
	 */
	public static void main(String[] args)
	{
		// The constructor only queues the binding; with no visible frame, all six attempts add
		// nothing.
		new ThreadDumpPlugin();
	}
}
