package com.ixnebex.model;

/**
 * Command to save a project to a new project object.
 */
public interface SaveAsProjectCmd
{

  /**
   * Creates a 'copy' of sourceProject in targetProject
   * 
   * @param sourceProject - to be copied into targetProject
   * @param targetProject
   * @return true if successful
   */
  public boolean saveProjectAs(Project sourceProject, Project targetProject);
}
