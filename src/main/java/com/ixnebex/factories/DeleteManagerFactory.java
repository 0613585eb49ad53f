package com.ixnebex.factories;

import com.ixnebex.commands.DeleteManagerCmd;
import com.ixnebex.model.Manager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates a deletion command object. 
 */
public class DeleteManagerFactory {
   
	/**
	 * Keys are exact manager classes; subclasses do not inherit a mapping.
	 */
	private static Map<Class, String> _deleteCmds = new HashMap<Class, String>(); 
    
	private DeleteManagerFactory(){	
	}
	
	/**
	 * Routine which creates the <code>DeleteManagerCmd</code>. 
	 * The created command is not returned, but executed. 
     * @param mgr -The manager to be deleted.
     * @return boolean which is true if a <code>DeleteManagerCmd</code> was passed into 
     * the <code>CommandManager</code>.
     **/
    public static boolean deleteManager(Manager mgr){
        
        if (mgr == null){
            return false;
        }
        String cmdClsname = _deleteCmds.get(mgr.getClass());
        // No mapping, delete it using the standard command.
        if (cmdClsname == null){
            cmdClsname = DeleteManagerCmd.class.getName();
        }
        Constructor ctor = DeleteManagerFactory.getConstructor(cmdClsname);
        if (ctor == null) {
            return false;
        } 
        // We have the constructor, construct the args that we'll need.
        Object[] initargs = new Object[1];
        initargs[0] = mgr;
        
        try {
            ctor.newInstance(initargs);
            return true;
        } catch (IllegalArgumentException e) {
            System.out.println("deleteManager: IllegalArgumentException " + e);
        } catch (InstantiationException e) {
            System.out.println("deleteManager: InstantiationException " + e);
        } catch (IllegalAccessException e) {
            System.out.println("deleteManager:IllegalAccessException " + e);
        } catch (InvocationTargetException e){
            System.out.println("deleteManager:InvocationTargetException " + e.getTargetException());
            e.getTargetException().printStackTrace();
        }
        return false;
    }    
    
	/**
	 * Add an entry to the mapping.  The key is the type of Manager type,
	 * the String represents the Class object to create the <code>Command</code>
	 * object that will delete the Manager.
     * @param mgrClass -The key that represents the mapping.
     * @param deleteCommandClassName -The name of the class to do the deleteing.
     */
    public static void addMapping(Class mgrClass,String deleteCommandClassName){
		if (mgrClass == null || deleteCommandClassName == null){
			return; 
		}
        
        // Validate that the specified deleteCommandClassName can be used to create
        // a deletion command. This will make it so that error can be thrown when 
        // the mapping is added rather than when it's  needed by sometime else.
        Constructor ctor = getConstructor(deleteCommandClassName);
        
        if (ctor == null){
            throw new IllegalArgumentException(
                "Unable to find the class or the constructor that takes a Manager in class " +  
                        deleteCommandClassName);
        }
        
		_deleteCmds.put(mgrClass,deleteCommandClassName);
	}

	/**
	 * Remove the mapping by the given manager class.
     * @param mgrClass which is the manager class to remove.
     */
    public static void removeMapping(Class mgrClass){
		if (mgrClass == null){
			return; // nothing to do;
		}
		_deleteCmds.remove(mgrClass);
	}
    
    /**
     * Actually constructs the <code>Constructor</code> used in 
     * <code>deleteManager(Manager)</code>. This method is used to 
     * ensure a Constructor can be found when adding the mapping is
     * is done. 

     * @param cmdClsname is the class name of the class of the constructing 
     * object.
     * @return constructor which is the created constructor. If null is
     * returned, then an error has occurred.
     */
    private static Constructor getConstructor(String cmdClsname) {
        Class cmdCls;
        try{
            cmdCls = Class.forName(cmdClsname);
        } catch (ClassNotFoundException e){
            System.out.println("getConstructor: ClassNotFoundException " + e);   
            return null;
        }
        
        // We know the constructor takes one argument which is the manager.
        Class[] parameterTypes = new Class[1];
        parameterTypes[0] = Manager.class;
        try {
            Constructor ctor = cmdCls.getConstructor(parameterTypes);
            return ctor;
        } catch (SecurityException e) {
            System.out.println("getConstructor:SecurityException " + e);
        } catch (NoSuchMethodException e) {
            System.out.println("getConstructor: NoSuchMethodException " + e);
        }
        return null;
    }
}
