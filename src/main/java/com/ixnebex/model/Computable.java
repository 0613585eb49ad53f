/*
 * Runnable unit of computation with progress listeners, cancellation, a log file and checks for
 * whether a compute is possible or needed.
 */
package com.ixnebex.model;

public interface Computable extends Runnable
{
  boolean isComputable();
  void addComputeListener(ComputeProgressListener listener);
  void removeComputeProgressListener(ComputeProgressListener listener);
  boolean compute();
  int getModelCount();
  boolean cancelCompute();
  String getLogFile();
  String getName();
  boolean needToCompute();
}
