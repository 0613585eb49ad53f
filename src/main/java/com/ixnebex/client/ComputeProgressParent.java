package com.ixnebex.client;

/**
 * An interface that defines methods to utilize a compute progress panel,
 * including a method that notifies the parent when the compute is complete.
 */
public interface ComputeProgressParent {

  /**
   * The flag says whether the compute succeeded.
   */
  public void computeComplete(boolean succesful);

}
