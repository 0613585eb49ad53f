package com.ixnebex.client;

import javax.swing.JButton;

/**
 *
 * This acts an interface for objects that use the ComputeProgressPanel and
 * builds in a level of abstraction from the Browser. Scripting uses a different
 * dialog than the GUI in the Browser. The classes that use this panel need to
 * be aware of something that can implement this interface and provide that to
 * the panel in its constructor
 *
 */
public interface ComputeProgressPanelParent {

  public void setTitle(String nameString);

  public JButton getCloseCancelButton();

  /**
   * The boolean's meaning is left to implementations.
   */
  public void closeDialog(boolean b);

  public boolean isVisible();

  public void setVisible(boolean bln);

}
