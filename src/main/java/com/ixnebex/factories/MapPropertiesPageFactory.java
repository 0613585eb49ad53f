package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class MapPropertiesPageFactory.
 */
public class MapPropertiesPageFactory {

	/**
	 * Registration order is kept, so pages are built in the order their factories were added.
	 */
	private static ArrayList _pages = new ArrayList();

	/**
	 * Instantiates a new map properties page factory.
	 */
	private MapPropertiesPageFactory() {

	}

	/**
	 * Gets the pages.
	 * 
	 * @param cmdManager
	 *            the cmd manager
	 * @return the pages
	 */
	public static List getPages(CommandManager cmdManager) {
		// A new page is built from every factory on each call; factories returning null are left
		// out, so the list may be shorter than the registry.
		List pages = new ArrayList(_pages.size());
		PropertiesPage page;
		for (int i = 0; i < _pages.size(); i++) {
			PropertyPageFactory factory = (PropertyPageFactory) _pages.get(i);
			page = factory.createPropertyPage(cmdManager);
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
		// Duplicates are judged by equals, so a factory equal to one already added is ignored.
		if (_pages.contains(factory))
			return;
		_pages.add(factory);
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
