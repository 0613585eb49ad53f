/*
 * Runs a concurrency stress test of DSS file access: a fixed pool of worker threads each reads
 * time series records from input files and writes them to one shared output file. main reads the
 * thread count (-t) and the number of read/write rounds per worker (-c), which default to 10 and
 * 1000, then calls run. run starts one DssReadWrite task per pool thread and waits for all of them
 * to finish. It then prints the data manager status before and after closing all DSS files, and
 * exits. Every worker uses the outer instance's readTS and writeTS and the shared static file and
 * path arrays.
 */
package com.ixnebex.examples;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSFileDataManager;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rma.util.GetOpt;

public class DssThreadTest
{
  public static String[] INFILES = { "J:/hecjavadev/dev/apps/forecast.dss",
      "J:/hecjavadev/dev/apps/forecast1.dss",
      "J:/hecjavadev/dev/apps/forecast2.dss"
  };

  public static String OUTFILE = "J:/hecjavadev/dev/apps/forecastout.dss";

  public static String[] PATHS = { "//AXEMA/STAGE/01OCT2001/1HOUR/COMPUTEDAGAIN/",
      "//BALD EAGLE TOTAL/FLOW-CUMLOC/01OCT2001/1HOUR/N0C0T0/",
      "//BEECH CREEK HW/FLOW/01OCT2001/1HOUR/S0C0/"
  };

  /**
   * Size of the thread pool and also the number of worker tasks, so each thread runs exactly one
   * task.
   */
  private int _threadCnt;

  /**
   * Number of read/write rounds each worker performs.
   */
  private int _rwCnt;

  public DssThreadTest(int threadCnt, int rwCnt)
  {
    _threadCnt = threadCnt;
    _rwCnt = rwCnt;
  }

  public void run()
  {
    try
    {
      Thread.sleep(2000);
    }
    catch (InterruptedException e1)
    {
    }

    // The workers are submitted after a two-second start-up pause.
    ExecutorService exec = Executors.newFixedThreadPool(_threadCnt);

    for (int i = 0; i < _threadCnt; i++ )
    {
      DssReadWrite drw = new DssReadWrite(i);
      exec.execute(drw);
    }
    // shutdown accepts no new tasks, and awaitTermination with Long.MAX_VALUE days waits in
    // practice until every worker has finished.
    exec.shutdown();
    try
    {
      exec.awaitTermination(java.lang.Long.MAX_VALUE, TimeUnit.DAYS);
    }
    catch (InterruptedException e)
    {
    }
    System.out.println("run:cleaning up...");
    // Printing status on both sides of closeAllFiles shows which files were still open when the
    // workers ended.
    HecDSSFileDataManager.status();
    HecDSSFileAccess.closeAllFiles();
    System.out.println("run:closed all files...");
    HecDSSFileDataManager.status();
    try
    {
      Thread.sleep(20000);
    }
    catch (InterruptedException e)
    {
    }
    System.exit(0);
  }

  /**
   * Reads the whole record, because setRetrieveAllTimes is true. done() is called whatever the
   * read status is, and a nonzero status returns null, which makes the worker skip its write.
   */
  public TimeSeriesContainer readTS(String file, String path)
  {
    HecDataManager dataManager = getDataManager(file);
    HecTimeSeries timeSeries = getTimeSeries(dataManager, path);
    if (timeSeries == null)
    {
      System.exit(1);
      return null;
    }
    timeSeries.setRetrieveAllTimes(true);
    TimeSeriesContainer tsc = new TimeSeriesContainer();
    int status = timeSeries.read(tsc, true);
    timeSeries.done();
    if (status != 0)
    {
      return null;
    }
    return tsc;
  }

  protected HecDataManager getDataManager(String fileName)
  {
    HecDataManager dataManager = new HecDataManager(fileName);
    return dataManager;
  }

  /**
   * Anything that createObject returns other than a HecTimeSeries, null included, throws
   * IllegalArgumentException naming the actual class, so a successful return is never null.
   */
  protected HecTimeSeries getTimeSeries(HecDataManager dataManager, String dssPath)
  {
    HecTimeSeries timeSeries = null;
    Object dssDataSet = dataManager.createObject(dssPath);

    //validate the dss dataset
    if (! (dssDataSet instanceof HecTimeSeries))
    {
      throw new IllegalArgumentException(dssPath + " Data Set is not a HecTimeSeries. Its "
                                         + (dssDataSet != null ? dssDataSet.getClass()
                                            .getName() : "null"));
    }
    timeSeries = (HecTimeSeries) dssDataSet;
    return timeSeries;
  }

  /**
   * A nonzero write status throws with the record's name, file and code, so a normal return always
   * yields 0.
   */
  public int writeTS(TimeSeriesContainer tsc)
  {
    HecTimeSeries dssTS = new HecTimeSeries();
    int status = dssTS.write(tsc);
    dssTS.done();
    if (status != 0)
    {
      throw new RuntimeException("Failed to write " + tsc.fullName + " to " + tsc.fileName
                                 + " rv = " + status);
    }
    return status;
  }

  public static void main(String[] args)
  {
    int threadCnt = 10;
    int rwCnt = 1000;
    if (args.length > 0)
    {
      int opt = -1;
      // In "t:c:?", the colon marks -t and -c as taking a value, and -? prints the usage with the
      // current values and exits with code 1.
      GetOpt go = new GetOpt(args, "t:c:?");
      while ( (opt = go.getopt()) != -1)
      {
        char ch = (char) opt;
        if (ch == 't')
        {
          threadCnt = go.processArg(go.optArgGet(), threadCnt);
        }
        else if (ch == 'c')
        {
          rwCnt = go.processArg(go.optArgGet(), rwCnt);
        }
        else if (ch == '?')
        {
          System.out.println("USAGE: " + DssThreadTest.class.getName()
                             +
                             " [-t number of threads] [-c number of times to read/write dss records][-?]");
          System.out.println("\t default number of threads is " + threadCnt);
          System.out.println("\t default number of read/writes is " + rwCnt);
          System.exit(1);
        }
      }
    } // if args.length > 0
    new DssThreadTest(threadCnt, rwCnt).run();
  }

  /**
   * One worker task. _cnt is its index and is used only in the progress log line.
   */
  class DssReadWrite
      implements Runnable
  {
    Random _pathRandom;
    Random _fileRandom;

    private int _cnt;

    public DssReadWrite(int cnt)
    {
      _cnt = cnt;
      _pathRandom = new Random(System.currentTimeMillis());
      _fileRandom = new Random(System.currentTimeMillis());
    }

    public void run()
    {
      for (int i = 0; i < _rwCnt; i++ )
      {
        // nextInt(2) yields 0 or 1, so picks come from the first two entries of INFILES and PATHS.
        int pathIdx = _pathRandom.nextInt(2);
        int fileIdx = _fileRandom.nextInt(2);
        System.out.println("read:" + _cnt + "-" + i);
        TimeSeriesContainer tsc = readTS(INFILES[fileIdx], PATHS[pathIdx]);
        if (tsc != null)
        {
          try
          {
            // A random pause of 0 to 999 ms between the read and the write varies how the threads
            // interleave.
            Thread.sleep(_pathRandom.nextInt(1000));
          }
          catch (Exception ex)
          {
          }
          // Retargeting the container makes every worker write into the same OUTFILE.
          tsc.fileName = OUTFILE;
          try
          {
            if (writeTS(tsc) != 0)
            {
              System.exit(2);
            }
          }
          catch (Exception ex1)
          {
            // Any exception from writeTS, including its throw on a nonzero status, stops the whole
            // JVM with code 3.
            System.exit(3);
          }
        }
      }
    }
  }

}
