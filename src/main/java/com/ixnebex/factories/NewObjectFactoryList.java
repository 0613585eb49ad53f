package com.ixnebex.factories;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A factory for creating NewObjectFactoryList objects.
 */
public class NewObjectFactoryList
{
	
	/**
	 * Keyed by toString, so factories with the same display name replace one another; insertion
	 * order sets the menu order.
	 */
	private static Map _newObjectFactoryMap = new LinkedHashMap();
	
	/**
	 * Gets the new object factory list.
	 * 
	 * @return the new object factory list
	 */
	public static List getNewObjectFactoryList()
	{
		
		Collection factories = _newObjectFactoryMap.values();
		List fList = new ArrayList(factories.size());
		
		for(Iterator iter = factories.iterator(); iter.hasNext();)
		{
			NewObjectFactory factory = (NewObjectFactory) iter.next();
			// Only factories available right now are listed, so the result can differ between
			// calls.
			if(factory.isAvailable())
				fList.add(factory);
		}
		
		return fList;
	}
	
	/**
	 * Adds the new object factory.
	 * 
	 * @param factory
	 *            the factory
	 */
	public static void addNewObjectFactory(NewObjectFactory factory)
	{
		if(factory == null) return;
		
		// Reusing a display name replaces the earlier factory and keeps its original position.
		_newObjectFactoryMap.put(factory.toString(), factory);
	}
	
	/**
	 * Removes the new object factory.
	 * 
	 * @param factory
	 *            the factory
	 */
	public static void removeNewObjectFactory(NewObjectFactory factory)
	{
		if(factory == null) return;
		
		// Removal is by display name, so it also removes a different factory that shares the name.
		_newObjectFactoryMap.remove(factory.toString());
	}
	
	public static NewObjectFactory getFactoryFor(String type)
	{
		if(type == null) return null;
		// The type must match a factory's toString text exactly.
		return (NewObjectFactory)_newObjectFactoryMap.get(type);
	}
}
