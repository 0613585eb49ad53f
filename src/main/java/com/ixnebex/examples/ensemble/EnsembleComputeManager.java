package com.ixnebex.examples.ensemble;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs computes in a pipeline on a fixed pool, each new one starting after the previous one's
 * first plugin finishes.
 */
public class EnsembleComputeManager implements ComputeManager
{
  private List<EnsemblePluginConfiguration> _computeConfigs;
  private int _numThreads = 5;
  private int _computes;
  private ExecutorService _execService;

  public EnsembleComputeManager(int computes, int threads)
  {
    _computeConfigs = new ArrayList<>();
    _computes = computes;
    _numThreads = threads;
  }

  @Override
  public CompletableFuture<Void> startCompute()
  {
    Compute first = new Compute(this, _computeConfigs, 1);
    // The pool must exist before first.execute and before queueNextCompute submits work to it.
    _execService = Executors.newFixedThreadPool(_numThreads);

    /*
     * The onCompleted thenRun is something that you would want that happens
     * after *all* computes have terminated either successfully or with an exception.
     * For instance, this could be used to create a plot by the program-user of all
     * the plugins.
     * Useful to prevent code from needing to keep track of how many computes were
     * executed to know when all ensemble computes have finished.
     */
    CompletableFuture<Void> onCompleted = CompletableFuture.runAsync(() ->
    {
        try
        {
          // awaitTermination returns only after shutdown, which the last queueNextCompute call
          // triggers, and after the queued tasks drain.
          _execService.awaitTermination(5000, TimeUnit.DAYS);   // 5,000 days should be long enough
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
    });

    first.execute(_execService);
    return onCompleted;
  }

  @Override
  public void addComputeConfig(EnsemblePluginConfiguration config)
  {
    _computeConfigs.add(config);
  }

  @Override
  public void queueNextCompute(int computeNumber)
  {
    // Compute numbers start at 1; after compute N, with N equal to _computes, the pool is shut
    // down.
    computeNumber++;
    if (computeNumber <= _computes)
    {
      Compute next = new Compute(this, _computeConfigs, computeNumber);
      next.execute(_execService);
    }
    else
    {
      // Stages still chained on earlier computes run to the end, because shutdown only blocks new
      // submissions.
      _execService.shutdown();
    }
  }
}
