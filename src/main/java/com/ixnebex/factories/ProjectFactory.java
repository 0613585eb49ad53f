package com.ixnebex.factories;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectWrapper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * A factory for creating Project objects.
 */
public class ProjectFactory {
	
	/**
	 * Project classes must declare a public constructor taking (Project parent, RmaFile file) in this
	 * order.
	 */
	private static Class[] ctorClsArgs = new Class[]{ Project.class, RmaFile.class};
	
	/**
	 * Instantiates a new project factory.
	 */
	private ProjectFactory()
	{
		
	}
	
	/**
	 * Creates a new Project object.
	 * 
	 * @param wrapper the wrapper
	 * @param selectedFile the selected file
	 * @param parent the parent
	 * 
	 * @return the project
	 */
	public static Project createProject(ProjectWrapper wrapper, File selectedFile, Project parent)
	{
		Project project = null;
		
		Class c = null;
		try {
			// The class is loaded by name from the wrapper; an unknown name gives null instead of
			// an exception.
			c = Class.forName(wrapper.className);
		} catch (ClassNotFoundException ce) {
			System.out.println("createProject:No Project Class found "+ce);
			return null;
		}
		
		Constructor ctor;
		try {
			ctor = c.getConstructor(ctorClsArgs);
		} catch (SecurityException e1) {
			System.out.println("createProject:SecurityException occurred "+e1);
			e1.printStackTrace(System.out);
			return null;
		} catch (NoSuchMethodException e1) {
			System.out.println("createProject:NoSuchMethodException occurred "+e1);
			e1.printStackTrace(System.out);
			return null;
		}
		Object[] ctorArgs = new Object[]{parent, selectedFile};
		
		try {
			// A class that is not a Project subtype throws ClassCastException, which the general
			// catch turns into null.
			project = (Project)ctor.newInstance(ctorArgs);
			return project;
		} 
		catch (InvocationTargetException ite) {
			System.out.println("createProject::failed to create project "+ite.getCause());
			// The cause's stack trace is printed, as it holds the constructor's own error.
			ite.getCause().printStackTrace(System.out);
		}
		catch (Exception e) {
			System.out.println("createProject:failed to create project "+e);
		} 
	
		return null;
	}
}
