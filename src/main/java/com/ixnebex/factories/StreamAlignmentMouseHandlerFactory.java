package com.ixnebex.factories;

import com.ixnebex.client.MapMouseHandler;
import com.ixnebex.client.StreamAlignmentMouseHandler;

import hec.map.MapPanel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * This factory allows plugins to create their own stream alignment mouse handlers.
 * If nothing is registered, this factory will return a basic StreamAlignmentMouseHandler.
 *
 */
public class StreamAlignmentMouseHandlerFactory
{
/**
 * When null, the basic StreamAlignmentMouseHandler is used.
 */
private static String _mouseHandlerClassname;
/** Constructor is private */
private StreamAlignmentMouseHandlerFactory() {}
/** 
 * Return the MapMouseHandler for stream alignment
 * @param mapPanel MapPanel to use for the map mouse handler
 * @return MapMouseHandler, or null if the registered class couldn't be created
 */
public static MapMouseHandler getMouseHandler(MapPanel mapPanel)
{
	if (_mouseHandlerClassname == null)
		return new StreamAlignmentMouseHandler(mapPanel);
	
	// make sure the class and constructor exist
	Class cls;
	try
	{
		// The class is resolved on every call; nothing is cached, so a later setMouseHandler takes
		// effect at once.
		cls = Class.forName(_mouseHandlerClassname);
	}
	catch(ClassNotFoundException e)
	{
		System.out.println("getMouseHandler:failed to find Class "+_mouseHandlerClassname+" for the StreamAlignment mousehandler"+e);
		return null;
	}
	
	Constructor ctor;
	try
	{
		// Requires a public constructor taking exactly one MapPanel.
		ctor = cls.getConstructor(MapPanel.class);
	}
	catch(Exception e)
	{
		System.out.println("getMouseHandler:failed to find correct constructor for StreamAlignment MouseHandler"+e);
		return null;
	}
	
	try
	{
		// A class that is not a MapMouseHandler fails the cast and falls to the generic catch,
		// giving null.
		MapMouseHandler handler = (MapMouseHandler)ctor.newInstance(mapPanel);
		return handler;
	}
	catch(InvocationTargetException e)
	{
		System.out.println("getMouseHandler:failed to create mousehandler for StreamAlignment "+e.getTargetException());
		return null;		
	}
	catch(Exception e)
	{
		System.out.println("getMouseHandler:failed to create mousehandler for StreamAlignment "+e);
		return null;
	}
}
/** 
 * Sets the classname of the mouse handler to create. The class needs a public
 * constructor that takes a MapPanel.
 * @param clsName String classname to use for the mousehandler
 */
public static void setMouseHandler(String clsName)
{
	// Not checked here; a bad name shows up only when getMouseHandler returns null. Null restores
	// the default handler.
	_mouseHandlerClassname = clsName;
}
}
