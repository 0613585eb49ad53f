package com.ixnebex.factories;

import com.ixnebex.client.BrowserAction;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Icon;

/**
 * This class returns the correct <code>BrowserAction</code> object when
 * queried with the correct parameters.
 */
public class BrowserActionFactory {
	
	// Default value for the Browser Action
	private static Class<? extends BrowserAction> _actionCls = BrowserAction.class;
	/**
	 * The action class must have a public constructor taking exactly these four types in this
	 * order.
	 */
	private static Class[] params = new Class [] { String.class,  Icon.class, Object.class, String.class};
	
	private BrowserActionFactory (){
		// hide it from the public default constructor.
	}

    /** 
     * Creates a <code>BrowserAction</code> object
     * @param label The text used for the <code>BrowserAction</code>  object generated. 
     * @param icon The for the action.
     * @param methodContainer The Object that contains the method associate with the
     * action.
     * @param methodName The name of the method to convert in the method container.
     * @return The action object that is created. Null if we can't construct an object.
     */
	public static BrowserAction createBrowserAction(
				String label,Icon icon , Object methodContainer,
				String methodName){
		
        Constructor<? extends BrowserAction> ctor;
        try {
            ctor  = _actionCls.getConstructor(params);
        } catch (SecurityException e) {
            System.out.println("createBrowserAction:security exception getting constructor " + e);
            return null;
        } catch (NoSuchMethodException e) {
            System.out.println("createBrowserAction:failed to find Constructor in class " + 
                        _actionCls + " with parameters of " + params + " Error:" + e);
           
            return null;
        }   
		
		try {
            BrowserAction action =  ctor.newInstance (label, icon, 
                        methodContainer, methodName );
            return action;
        } catch (InvocationTargetException e){
            // Wrapper around an exception thrown by the called method or constructor
            Throwable t = e.getTargetException();
            System.out.println("createBrowserAction:error creating action for " + label + " Error:" + t);
            t.printStackTrace();
		} catch (Exception e){
            System.out.println("createBrowserAction:error creating action for " + label + " Error:" + e);
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * Sets the default class to be used by the 
     * <code>createBrowserAction(String ,Icon ,Object , String)</code> method.
     * @param cls which is the class to be used.
     */
    public static void setBrowserActionClass(Class<? extends BrowserAction> cls){
        // Null restores the default BrowserAction class.
        if (cls == null){
            _actionCls = BrowserAction.class;
            return;
        }
        _actionCls = cls;
    }
}
