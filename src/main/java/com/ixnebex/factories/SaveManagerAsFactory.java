package com.ixnebex.factories;

import com.ixnebex.commands.SaveManagerAsCmd;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Factory used to save managers as a different name.
 * Additional save as commands to apply to  a Manager must extend SaveManagerAsCmd and have a public constructor
 * with parameters (Manager mgr, String newName, String newDescription, RmaFile newFile).  Register the SaveAs command
 * with SaveManagerAsFactory.addMapping(Class managerClass, String saveCmdClassname).
 *
 */
public class SaveManagerAsFactory
{
    /**
     * Maps an exact manager class to the name of its save-as command class.
     */
    private static Map<Class, String> _saveAsCmds = new HashMap();
/** 
 * Constructor is private
 */
private SaveManagerAsFactory() {}
/** 
 * Save the manager as a new one. The save as command is looked up using the manager type
 * @param mgr Manager to be saved
 * @param newName String new name
 * @param newDescription String description for the manager
 * @param newFile RmaFile file to save the manager as
 * @return true if successful, false if not
 */
public static boolean saveManagerAs(Manager mgr, String newName, String newDescription, RmaFile newFile)
{
	if (mgr == null)
		return false;

	// find a save as command for this manager
	String cmdClsname = _saveAsCmds.get(mgr.getClass());
	if (cmdClsname == null)
        cmdClsname = SaveManagerAsCmd.class.getName();

	// get the constructor that matches the parameters
    Constructor ctor = getConstructor(cmdClsname);
	if (ctor == null)
		return false;

	// put the parameters in an array
	Object[] initargs = { mgr, newName, newDescription, newFile};
	try
	{
		// create the command
		Object obj = ctor.newInstance(initargs);
		
		// invoke it on the command manager
		if (obj instanceof SaveManagerAsCmd)
			SaveManagerAsCmd.cmdManager.invokeCommand((SaveManagerAsCmd)obj);
	}
	catch(IllegalArgumentException e)
	{
		System.out.println("saveManagerAs: IllegalArgumentException "+e);
		return false;
	}
	catch(InstantiationException e)
	{
		System.out.println("saveManagerAs: InstantiationException "+e);
		return false;
	}
	catch(IllegalAccessException e)
	{
		System.out.println("saveManagerAs:IllegalAccessException "+e);
		return false;
	}
	catch(InvocationTargetException e)
	{
		// Reports the exception thrown inside the command's constructor rather than the reflection
		// wrapper.
		System.out.println("saveManagerAs:InvocationTargetException "+e.getTargetException());
		e.getTargetException().printStackTrace();
		return false;
	}
	return true;
}
/** 
 * Add a mapping from a Manager class to a SaveManagerAsCmd class.
 * the SaveManagerAsCmd classname should have a public constructor that matches the signature:
 * (Manager mgr, String newName, String newDescription, RmaFile file)
 * @param mgrClass Class of Manager that is typically returned by a ManagerProxy.getObject()
 * @param saveasCommandClassName Classname for the Command that will save the manager.  The classname will be used to load a
 * class and then instantiate it.  It should have a public constructor with the parameters
 * (Manager mgr, String renamedName, String renamedDesciption, RmaFile file)
 * @throws IllegalArgumentException if the saveasCommandClassName couldn't be loaded
 * or doesn't have that constructor
 *
 * @see SaveManagerAsCmd
 */
public static void addMapping(Class mgrClass, String saveasCommandClassName)
{
	if (mgrClass == null || saveasCommandClassName == null)
		return;
	
	// The class and constructor are checked at registration, so a bad name throws here instead of
	// failing during a save.
	Constructor ctor = getConstructor(saveasCommandClassName);
	if (ctor == null)	// couldn't find constructor
		throw new IllegalArgumentException("Unable to find the class or the constructor that takes a Manager "+
			"in class "+saveasCommandClassName);
	
	// add the mapping and override any current one
	_saveAsCmds.put(mgrClass, saveasCommandClassName);
}
/** 
 * Deletes the mapping for this Manager if there is one.
 * @param mgrClass Class of Manager whose mapping is removed
 */
public static void removeMapping(Class mgrClass)
{
	if (mgrClass == null)
		return;
	_saveAsCmds.remove(mgrClass);
}
/** 
 * Get a constructor with the signature (Manager mgr, String newName, String newDescription, RmaFile newFile)
 * for the specified classname.
 * @param cmdClsname Command classname to use.
 * @return Constructor or null if not found.
 */
private static Constructor getConstructor(String cmdClsname)
{
	// must have a manager, a string new name, a string description and RmaFile
	Class cmdCls;
	try
	{
		cmdCls = Class.forName(cmdClsname);
	}
	catch (ClassNotFoundException e)
	{
		System.out.println("getConstructor: ClassNotFoundException "+e);
		return null;
	}
	
	// The last parameter is an RmaFile, unlike the String file parameter used for rename commands.
	Class[] parameterTypes = {Manager.class, String.class, String.class, RmaFile.class};
	Constructor ctor;
	try
	{
		ctor = cmdCls.getConstructor(parameterTypes);
	}
	catch (SecurityException e)
	{
		System.out.println("getConstructor:SecurityException "+e);
		return null;
	}
	catch (NoSuchMethodException e)
	{
		System.out.println("getConstructor: NoSuchMethodException "+e);
		return null;
	}
	
	return ctor;
}
}
