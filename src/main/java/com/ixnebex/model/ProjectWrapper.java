/*
 * Plain holder of a project's name, class name and file extension.
 */
package com.ixnebex.model;

public class ProjectWrapper {

	/** Creates a new instance of ProjectWrapper */
	public ProjectWrapper() {
	}
	public String name;
	public String className;
    public String projectFileExtension;
}
