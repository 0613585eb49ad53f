package com.ixnebex.examples.ensemble;

import java.util.concurrent.CompletableFuture;

/**
 * Drives a series of numbered Computes, each built from the same plugin configuration list.
 */
public interface ComputeManager
{
  /*
   * Starts the compute of each Compute in this ComputeManager.
   * This method is responsible for initializing the first Compute.
   */
  CompletableFuture<Void> startCompute();

  /*
   * Adds a Plugin configuration to be computed in each Compute
   */
  void addComputeConfig(EnsemblePluginConfiguration config);

  /*
   * This should only be called from a running Compute,
   * so that the next Compute may be started.
   */
  void queueNextCompute(int computeNumber);
}
