/*
 * Runs ensemble computes one at a time on a single worker thread. startCompute queues compute 1
 * and starts a loop that drains the queue. Before its first plugin, each Compute calls
 * queueNextCompute, which appends the next numbered Compute until the count is reached.
 */
package com.ixnebex.examples.ensemble;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialComputeManager implements ComputeManager
{
  private List<EnsemblePluginConfiguration> _computeConfigs = new ArrayList<EnsemblePluginConfiguration>();
  private int _computes;
  private Queue<Compute> _computesToRun = new ArrayDeque<Compute>();

  public SerialComputeManager(int computes)
  {
    _computes = computes;
  }

  @Override
  public CompletableFuture<Void> startCompute()
  {
    // With no configurations or a zero count, nothing is queued, so the loop ends at once.
    if (!_computeConfigs.isEmpty() && _computes > 0)
    {
      _computesToRun.add(new Compute(this, _computeConfigs, 1));
    }

    // start the thread (serially, calls compute for each plugin)
    ExecutorService execService = Executors.newSingleThreadExecutor();
    CompletableFuture<Void> running = CompletableFuture.runAsync(() ->
    {
        try
        {
          while (!_computesToRun.isEmpty())
          {
            Compute toRun = _computesToRun.poll();
            if (toRun != null)
            {
              toRun.execute();
            }
          }
        }
        catch (Throwable t)
        {
          t.printStackTrace();
        }
    }, execService);

    /*
     * Shutdown our custom exec service; the task already submitted
     * still runs through everything on the queue before it terminates.
     */
    execService.shutdown();

    return running;
  }

  @Override
  public void addComputeConfig(EnsemblePluginConfiguration config)
  {
    _computeConfigs.add(config);
  }

  @Override
  public void queueNextCompute(int computeNumber)
  {
    // With a count of 3, calls with 1 and 2 queue computes 2 and 3. The call with 3 queues
    // nothing, so the loop drains and stops.
    computeNumber++;
    if (computeNumber <= _computes)
    {
      _computesToRun.add(new Compute(this, _computeConfigs, computeNumber));
    }
  }
}
