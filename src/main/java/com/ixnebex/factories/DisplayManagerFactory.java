package com.ixnebex.factories;

import com.ixnebex.client.DisplayManager;

/**
 * Creates the Display Manager of the configured class.
 */
public class DisplayManagerFactory {
    private static String _displayManagerClass = DisplayManager.class.getName();
    
	private DisplayManagerFactory(){
	}

    /**
     * Routine where the correct <code>DisplayManager</code> is created.
     * @return DisplayManager 
     */
    public static DisplayManager createDisplayManager(){
        Class<?> cls = null;
        try {
            cls = Class.forName(_displayManagerClass);
        } catch (ClassNotFoundException e1) {
            System.out.println("createDisplayManager: failed to find class " + _displayManagerClass);
            return new DisplayManager();
        }
        try {   
            // Get the object;
            Object obj = cls.newInstance();
            if (obj instanceof DisplayManager){
                return (DisplayManager) obj;
            }
        } catch (IllegalArgumentException e) {
            System.out.println("createDisplayManager: IllegalArgumentException " + e);
        } catch (InstantiationException e) {
            System.out.println("createDisplayManager: InstantiationException " + e);
        } catch (IllegalAccessException e) {
            System.out.println("createDisplayManager:IllegalAccessException " + e);
        } 
        return new DisplayManager();
    }
    
    /**
     * Changes the class used for the DisplayManager. A null can be passed to
     * change the mapping to the default <code>DisplayManager</code>.
     * @param clsName The name of the DisplayManager class to be instance when
     * one is requested.
     */
    public static void setDisplayManagerClass(String clsName){
        // Null restores the default class name.
        if (clsName == null){
            DisplayManagerFactory._displayManagerClass = DisplayManager.class.getName();
            return;
        }
        DisplayManagerFactory._displayManagerClass = clsName;
    }
	
}
