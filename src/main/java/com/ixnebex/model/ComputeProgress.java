/*
 * Progress listener that is bound to a Computable and accepts ComputeCompleteListeners.
 */
package com.ixnebex.model;

public interface ComputeProgress extends ComputeProgressListener2
{
  void addComputeCompleteListener(ComputeCompleteListener listener);
  void setComputable(Computable computable);
}
