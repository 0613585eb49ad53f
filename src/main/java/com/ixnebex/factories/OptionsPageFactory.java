package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A factory for creating OptionsPage objects.
 */
public class OptionsPageFactory {

	/**
	 * Shared registry; list order is the order the options pages appear in.
	 */
	private static ArrayList _pages = new ArrayList();

	/**
	 * Instantiates a new options page factory.
	 */
	private OptionsPageFactory() {

	}

	/**
	 * Gets the pages.
	 * 
	 * @param cmdManager
	 *            the cmd manager
	 * @return the pages
	 */
	public static List getPages(CommandManager cmdManager) {
		List pages = new ArrayList(_pages.size());
		PropertiesPage page = null;
		for (int i = 0; i < _pages.size(); i++) {
			PropertyPageFactory factory = (PropertyPageFactory) _pages.get(i);
			
			// One failing factory is logged and skipped so the other pages still load.
			try{
				page = factory.createPropertyPage(cmdManager);
			}
			catch(Throwable e)
			{
				System.out.println("getPages:Exception creating options page for "+factory.getClass().getName());
				e.printStackTrace();
				// This skips the null check, so a stale page from an earlier factory is never
				// added.
				continue;
			}
			
			if (page != null) {
				pages.add(page);
			}
		}
		return pages;
	}

	/**
	 * Adds the property page factory.
	 * 
	 * @param factory
	 *            the factory
	 */
	public static void addPropertyPageFactory(PropertyPageFactory factory) {
		if (factory == null)
			return;
		if (_pages.contains(factory))
			return;
		_pages.add(factory);
	}
	
	/**
	 * Put this way so it could be used to add a page in a specific place.
	 * 
	 * @param factory the factory
	 * @param i the index
	 * 
	 */
	public static void addPropertyPageFactory(PropertyPageFactory factory, int i) {
		if (factory == null)
			return;
		if (_pages.contains(factory))
			return;
		// The index must lie from 0 to the current size, or add throws IndexOutOfBoundsException;
		// a duplicate is ignored before the index is checked.
		_pages.add(i, factory);
	}

	/**
	 * Removes the property page factory.
	 * 
	 * @param factory
	 *            the factory
	 */
	public static void removePropertyPageFactory(PropertyPageFactory factory) {
		_pages.remove(factory);
	}
}
