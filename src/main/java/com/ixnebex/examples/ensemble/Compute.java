package com.ixnebex.examples.ensemble;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/*
 * A Compute is a collection of Plugins that will be executed
 * in the order they are added to the Compute instance.
 * However, each Plugin is treated independently for locking purposes.
 * This means that there can be multiple Computes executing at the same time,
 * but each Compute must wait for its turn to be able to access the
 * plugin it is trying to execute.
 */
public class Compute
{
  private ComputeManager _manager;

  /*
   * Initialize with each Plugin configuration that will be executed
   * during this Compute.
   */
  private List<EnsemblePluginConfiguration> _configurations=  new ArrayList<EnsemblePluginConfiguration>();

  /*
   * This is a unique number that identifies a compute.
   * It is passed to each plugin and used in the log messages
   * to keep up with what compute is currently being executed.
   */
  private int _computeNum;

  /*
   * In order to allow multiple Computes to be executed simultaneously (i.e. RAS for
   * compute 1 can execute at the same time as HEC-HMS for compute 2), each Plugin
   * will need to have its own lock to prevent multiple Computes from executing the
   * same Plugin at the same time (i.e. don't allow two RAS for two different computes
   * at the same time).
   */
  private static final Map<Plugin, Lock> LOCKS = new ConcurrentHashMap<>();
  /**
   * Locks are built once when the class loads, keyed by the shared Plugin instances from
   * PluginFactory.
   */
  static
  {
    buildLocks();
  }

  public Compute(ComputeManager manager, List<EnsemblePluginConfiguration> configs, int computeNum)
  {
    // Each Compute keeps its own copies, so configs added to the manager later do not change a
    // running Compute.
    configs.stream().map(config -> config.clone()).forEach(_configurations::add);
    _computeNum = computeNum;
    _manager = manager;
  }

  /*
   * Serial execute - each plugin executes after the previous has finished
   */
  public void execute()
  {
    for (int configIndex = 0; configIndex < _configurations.size(); configIndex++)
    {
      // In serial mode the next Compute is queued before any plugin runs, but it only starts after
      // this one returns.
      if (configIndex == 0)
      {
        // queue the next compute before the first plugin runs
        _manager.queueNextCompute(_computeNum);
      }
      executePlugin(_configurations.get(configIndex));
    }
  }

  /*
   * Chain Plugins to be executed sequentially (in the order they were added).
   */
  public void execute(ExecutorService execService)
  {
    // The next Compute is queued only after plugin 0 finishes, so computes are staggered by one
    // plugin and overlap in later stages.
    CompletableFuture<Void> compFuture = CompletableFuture.runAsync(() ->
    {
      // first plugin
      if (!_configurations.isEmpty())
      {
        executePlugin(_configurations.get(0));
      }

      // once the first plugin finishes, kick off the next compute
      _manager.queueNextCompute(_computeNum);
     }, execService);

     // all other plugins
     for (int configIndex = 1; configIndex < _configurations.size(); configIndex++)
     {
       int configIndexForPlugin = configIndex;
       // Each plugin runs only after the previous stage completes; executePlugin catches every
       // Throwable, so the chain keeps going.
       compFuture = compFuture.thenRun(() ->
       {
         executePlugin(_configurations.get(configIndexForPlugin));
       });
     }
  }

  /*
   * Executes the given plugin while holding that plugin's lock.
   */
  private void executePlugin(EnsemblePluginConfiguration config)
  {
    EnsemblePluginConfiguration pluginConfig = config;
    Plugin plugin = PluginFactory.getPlugin(pluginConfig.getID());

    if (plugin != null)
    {
      // Plugins missing from the map run without any locking.
      Lock lockForPlugin = LOCKS.get(plugin);
      if (lockForPlugin == null)
      {
        System.out.println("Error: No lock for plugin: " + config.getID());
      }
      else
      {
        // The fair lock lets waiting computes take a plugin in arrival order.
        lockForPlugin.lock();
      }

      try
      {
        System.out.println(getNumSpaces(_computeNum) + plugin.getID() + " executing compute " + _computeNum + " on thread " + Thread.currentThread().getName());
        plugin.execute(_computeNum);
      }
      catch (Throwable t)
      {
        t.printStackTrace();
        System.out.println(getNumSpaces(_computeNum) + "Error executing plugin: " + pluginConfig.getID() + " " + t.getMessage());
      }
      finally
      {
        System.out.println(getNumSpaces(_computeNum) + plugin.getID() + " completed compute " + _computeNum + " on thread " + Thread.currentThread().getName());
        if (lockForPlugin != null)
        {
          // Unlocks only when a lock was taken, so a missing lock does not cause an
          // IllegalMonitorStateException.
          lockForPlugin.unlock();
        }
      }
    }
    else
    {
      System.out.println("Error getting plugin " + pluginConfig.getID());
    }
  }

  /**
   * Plugin IDs come from the factory list, so each ID maps to exactly one shared instance.
   */
  private static void buildLocks()
  {
      List<String> allPluginIDs = PluginFactory.getAllPluginIDs();
      for (String pluginID : allPluginIDs)
      {
          Plugin plugin = PluginFactory.getPlugin(pluginID);
          if (plugin != null)
          {
            /*
             * Make a lock that uses FIFO so we can prevent locking starvation.
             */
            Lock lockForPlugin = new ReentrantLock(true);

            LOCKS.put(plugin, lockForPlugin);
          }
          else
          {
              System.out.println("Error creating lock for plugin: " + pluginID);
          }
      }
  }

  // this is for demo purposes only - indent log messages based on compute number
  public static String getNumSpaces(int numSpaces)
  {
    // For example, compute 3 gives three spaces.
    StringBuilder spaces = new StringBuilder();
    for (int i = 0; i < numSpaces; i++)
    {
      spaces.append(' ');
    }

    return spaces.toString();
  }

}
