/*
 * Callback told when a compute ends, and whether it completed successfully.
 */
package com.ixnebex.model;

public interface ComputeCompleteListener
{
  public void computeComplete(boolean completedSuccessfully);
}
