package com.ixnebex.model;

/**
 * Import data from another manager.
 *
 */
public interface ManagerImporter {

  /**
   * this method is called by the manager to set the ImportManagerInfo before
   * importing.
   * @param info the import settings.
   */
  public boolean init(ImportManagerInfo info);

  /**
   * this method is called by the project object to get the data.
   *
   * @param proj is the project that calls importManager().
   */
  public boolean importManager(Project proj);

}
