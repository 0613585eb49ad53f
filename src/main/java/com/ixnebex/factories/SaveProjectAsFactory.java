package com.ixnebex.factories;

import com.ixnebex.commands.SaveAsProjectCommand;
import com.ixnebex.model.Project;
import com.ixnebex.model.SaveAsProjectCmd;

/**
 * Creates SaveAsProjectCmd instances.
 * A plugin may register its own SaveAsProjectCmd subclass by calling {@link #setSaveAsProjectCmdClass}.
 * 
 * @see SaveAsProjectCmd
 */
public class SaveProjectAsFactory
{
	/**
	 * Defaults to SaveAsProjectCommand until a plugin sets another class.
	 */
	private static Class _saveAsProjectCmdCls = SaveAsProjectCommand.class;
/**
 * Constructor is private
 */
private SaveProjectAsFactory()
{
}

/**
 * Set the SaveAsProjectCmd class that will be used to create
 * commands.
 * @param cls Class subtype of a {@link com.ixnebex.model.SaveAsProjectCmd SaveAsProjectCmd}
 */
public static void setSaveAsProjectCmdClass(Class cls)
{
	// A null cls throws NullPointerException here; a class that is not a SaveAsProjectCmd throws
	// IllegalArgumentException.
	if (!(SaveAsProjectCmd.class.isAssignableFrom(cls)))
		throw new IllegalArgumentException(cls.getName()+" is not a "+SaveAsProjectCmd.class.getName());
	_saveAsProjectCmdCls = cls;
}
public static SaveAsProjectCmd getCommand(Project project, Project saveAsProject)
{
	try
	{
		// Uses the no-argument constructor; the project arguments are not passed to the new
		// command.
		SaveAsProjectCmd cmd = (SaveAsProjectCmd)_saveAsProjectCmdCls.newInstance();
		return cmd;
	}
	catch (InstantiationException e)
	{
		System.out.println("getCommand:Exception "+e);
		e.printStackTrace();
	}
	catch (IllegalAccessException e)
	{
		System.out.println("getCommand:Exception "+e);
		e.printStackTrace();
	}
	// Reached only when instantiation fails, so callers must handle null.
	return null;
}
}
