package com.ixnebex.model;

/**
 * An empty implementaion of the <code>ComputeProgressListener</code> interface. Purpose of this 
 * is to reduce the code and make it easy to just implement what you need.
 */
public class ComputeProgressAdapter implements ComputeProgressListener {
  /**
   * Every method is an empty body, so a subclass overrides only the notifications it needs and
   * silently ignores the rest.
   */
  public void addErrorMessage(String msg){};
  public void addLogMessage(String msg){};
  public void addMessage(String msg){};
  public void addWarningMessage(String msg){};
  public void setComputePosition( int computePosition){};
  public void setModelPosition( int currentLocation){};
  public void setStatusMessage(String msg){};
  public void computeComplete(boolean sucessful){};
  public void addImage(String img){} ;
}
