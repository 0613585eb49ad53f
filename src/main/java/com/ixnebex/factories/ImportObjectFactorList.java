/*
 * Static registry of import factories kept in a LinkedHashMap keyed by each factory's toString, so
 * registration order is kept for listing and a second factory with the same text replaces the
 * first.
 */
package com.ixnebex.factories;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class 
ImportObjectFactorList {
	private static Map _importObjectFactoryMap = new LinkedHashMap();
	
	private ImportObjectFactorList(){
		
	}
	
	public static List getNewObjectFactoryList(){
		Collection factories = _importObjectFactoryMap.values() ;
		List fList = new ArrayList ( factories.size());
		Iterator iter = factories.iterator();
		while ( iter.hasNext() ) {
			NewObjectFactory factory = (NewObjectFactory) iter.next();
			// Only factories reporting themselves available go into the returned list, in
			// insertion order.
			if ( factory.isAvailable() ) {
				fList.add ( factory );
			}
		}
		return fList;
	}
	
	
	public static void addNewObjectFactory ( ImportObjectFactory factory ) {
		if ( factory == null ) {
			return;
		}
		_importObjectFactoryMap.put ( factory.toString(), factory );
	}
	
	public static void removeNewObjectFactory ( ImportObjectFactory factory ) {
		if ( factory == null ) {
			return;
		}
		// Removes by toString text, not by identity.
		_importObjectFactoryMap.remove ( factory.toString());
	}
	
	public static ImportObjectFactory getFactoryFor ( String type ) {
		if ( type == null ) {
			return null;
		}
		return (ImportObjectFactory) _importObjectFactoryMap.get(type);
	}
}
