package com.ixnebex.ui;

/**
 * When implemented will create a container node.
 */
public interface ContainerNodeFactoryService {

  /**
   * Create an AbstractContainerNode.
   *
   * @return the container node.
   */
  public AbstractContainerNode createContainerNode();

}
