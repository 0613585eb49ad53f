package com.ixnebex.factories;

import com.ixnebex.commands.RenameManagerCmd;
import com.ixnebex.model.Manager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Factory used to rename managers.
 * Additional rename command must extend RenameManagerCmd and have a public constructor
 * with parameters (Manager mgr, String newName, String newDescription, String newFile)
 *
 */
public class RenameManagerFactory
{
    /**
     * Maps a manager class or interface to the name of its rename command class; names are checked
     * at registration.
     */
    private static Map<Class, String> _renameCmds = new HashMap();
/** 
 * Constructor is private
 */
private RenameManagerFactory() {}
/** 
 * Rename the manager. The rename command is looked up using the manager type
 * @param mgr Manager to be renamed
 * @param newName String name to be renamed to
 * @param newDescription String description for the manager
 * @param newFile String pathname to rename the manager to
 * @return true if successful, false if not
 */
public static boolean renameManager(Manager mgr, String newName, String newDescription, String newFile)
{
	// A null manager fails before any lookup; other arguments go to the command constructor as
	// they are.
	if (mgr == null)
		return false;

	// find a rename command for this manager
	String cmdClsname = findCmdClassName(mgr);
	// With no mapping in the class or interface hierarchy, the base RenameManagerCmd is used.
	if (cmdClsname == null)
        cmdClsname = RenameManagerCmd.class.getName();

	// get the constructor that matches the parameters
    Constructor ctor = getConstructor(cmdClsname);
	if (ctor == null)
		return false;

	// put the parameters in an array
	Object[] initargs = { mgr, newName, newDescription, newFile};
	try
	{
		// Building the command does the rename; its result is not kept and no command manager is
		// invoked here.
		ctor.newInstance(initargs);
	}
	catch(IllegalArgumentException e)
	{
		System.out.println("renameManager: IllegalArgumentException "+e);
		return false;
	}
	catch(InstantiationException e)
	{
		System.out.println("renameManager: InstantiationException "+e);
		return false;
	}
	catch(IllegalAccessException e)
	{
		System.out.println("renameManager:IllegalAccessException "+e);
		return false;
	}
	catch(InvocationTargetException e)
	{
		// Reports the exception thrown inside the command's constructor rather than the reflection
		// wrapper.
		System.out.println("renameManager:InvocationTargetException "+e.getTargetException());
		e.getTargetException().printStackTrace();
		return false;
	}
	return true;
}
/** 
 * Find a manager rename command that can be used for this manager
 * @param mgr Manager to be renamed
 * @return String classname of command to use or null of not found
 */
private static String findCmdClassName(Manager mgr)
{
	// Searches the class and each superclass first, so a class mapping wins over any interface
	// mapping.
	Class mgrClass = mgr.getClass();
	
	do
	{
		String cmdClsname;
		if (mgrClass != null)
		{
			cmdClsname = _renameCmds.get(mgrClass);
			if (cmdClsname != null)
				return cmdClsname;
		}
		mgrClass = mgrClass.getSuperclass();
	} while (mgrClass != null);
	
	// if no class in the hierarchy is mapped, check the interfaces
	mgrClass = mgr.getClass();
	// Only interfaces declared directly on the concrete class are checked, not those of
	// superclasses.
	Class[] interfaces = mgrClass.getInterfaces();
	if (interfaces != null)
	{
		Class ifaceCls;
		for (int i=0; i<interfaces.length; i++)
		{
			// for each interface, scan the super classes looking for the class of interest
			ifaceCls = interfaces[i];
			do
			{
				String cmdClsname;
				if (ifaceCls != null)
				{
					cmdClsname = _renameCmds.get(ifaceCls);
					if (cmdClsname != null)
						return cmdClsname;
				}
				// For an interface, getSuperclass returns null, so this inner loop runs only once
				// per interface.
				ifaceCls = ifaceCls.getSuperclass();
			} while (ifaceCls != null);
		}
	}
	return null;
}
/** 
 * Add a mapping from a Manager class to a RenameManagerCmd class.
 * the RenameManagerCmd classname should have a public constructor that matches the signature:
 * (Manager mgr, String newName, String newDescription, String newFile)
 * @param mgrClass Class of Manager that is typically returned by a ManagerProxy.getObject()
 * @param renameCommandClassName Classname for the Command that will rename the manager.  The classname will be used to load a
 * class and then instantiate it.  It should have a public constructor with the parameters
 * (Manager mgr, String newName, String newDescription, String newFile)
 * @throws IllegalArgumentException if the renameCommandClassName couldn't be loaded
 * or doesn't have that constructor
 *
 * @see RenameManagerCmd
 */
public static void addMapping(Class mgrClass, String renameCommandClassName)
{
	if (mgrClass == null || renameCommandClassName == null)
		return;
	
	// The class and constructor are checked now, so a bad name fails at registration instead of at
	// rename time.
	Constructor ctor = getConstructor(renameCommandClassName);
	if (ctor == null)	// couldn't find constructor
		throw new IllegalArgumentException("Unable to find the class or the constructor that takes a Manager "+
			"in class "+renameCommandClassName);

	// add the mapping and override any current one
	_renameCmds.put(mgrClass, renameCommandClassName);
}
/** 
 * Deletes the mapping for this Manager if there is one.
 * @param mgrClass Class of Manager whose mapping is removed
 */
public static void removeMapping(Class mgrClass)
{
	if (mgrClass == null)
		return;
	_renameCmds.remove(mgrClass);
}
/** 
 * Get a constructor with the signature (Manager mgr, String newName, String newDescription, String newFile)
 * for the specified classname.
 * @param cmdClsname Command classname to use.
 * @return Constructor or null if not found.
 */
private static Constructor getConstructor(String cmdClsname)
{
	// must have a manager, a string new name, a string description and a string file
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
	
	// The constructor must be public with exactly these parameter types, in this order.
	Class[] parameterTypes = {Manager.class, String.class, String.class, String.class};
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
