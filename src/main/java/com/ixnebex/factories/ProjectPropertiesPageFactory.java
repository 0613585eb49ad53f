package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an ordered registry of page factories; getPages returns pages in registration order.
 */
public class ProjectPropertiesPageFactory
{
private static ArrayList _pages = new ArrayList();
/**
 * Constructor is private
 */
private ProjectPropertiesPageFactory()
{
}

/**
 * Returns a fresh list each call with new page instances; null pages are dropped, so its size can
 * be below the factory count.
 */
public static List getPages(CommandManager cmdManager)
{		
	List pages = new ArrayList(_pages.size());
	for (int i=0; i<_pages.size(); i++)
	{
		PropertyPageFactory factory = (PropertyPageFactory)_pages.get(i);
		PropertiesPage page = factory.createPropertyPage(cmdManager);
		// add page to list - some may return a null page
		if (page != null)
			pages.add(page);
	}
	return pages;
}
/**
 * Registers a property page factory. Null or already registered factories are ignored.
 * @param factory PropertyPageFactory for a new ProjectPropertiesPage
 * @see PropertyPageFactory
 */
public static void addPropertyPageFactory(PropertyPageFactory factory)
{
	if (factory == null)
		return;
	
	// if we already have it, ignore
	if (_pages.contains(factory))
		return;
	_pages.add(factory);
}
public static void removePropertyPageFactory(PropertyPageFactory factory)
{
	_pages.remove(factory);
}
}
