/*
 * Unchecked exception that only carries a message, passed to RuntimeException.
 */
package com.ixnebex.event;

public class ProjectOpenVetoException extends RuntimeException
{

  public ProjectOpenVetoException(String msg)
  {
    super(msg);
  }
  
}
