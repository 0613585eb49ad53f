/*
 * Reads an XML configuration tree and pushes each section into static registries: system
 * properties, ConfigurationManager settings, and the mapping tables of the map, layer-selection,
 * delete, rename, project-node and new-object factories. load is the single entry point. It looks
 * up each named child of the root in a fixed order and hands it to its own method, and each of
 * those methods does nothing when its section is missing. The MenuConfiguration element is not
 * read here. It is only kept, so a menu loader can fetch it later through
 * getMenuConfigurationElement.
 */
package com.ixnebex.client;

import com.ixnebex.factories.DeleteManagerFactory;
import com.ixnebex.factories.NewObjectFactory;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.factories.ProjectNodeFactory;
import com.ixnebex.factories.RenameManagerFactory;

import hec.map.LayerSelectionFactory;
import hec.map.MapGlyphFactory;
import hec.map.MapObjectFactory;
import hec.map.ModelDrawingAttributeSetFactory;

import java.util.List;

import org.jdom.Element;

import rma.util.RMAIO;

/**
 * Loads and configures the application, such as system properties and other mapping
 * information.
 */
public class DefaultAppConfigLoader implements AppConfigLoader
{
	/**
	 * Holds the MenuConfiguration child of the last root that had one; stays null until load sees
	 * such a child.
	 */
	private Element _menuConfigElement;

	public DefaultAppConfigLoader()
	{
	}
	
	/* (non-Javadoc)
	 * @see com.ixnebex.client.AppConfigLoader#load(org.jdom.Element)
	 */
	public void load(Element root)
	{
		Element elem;
		Element elem2;

		// getChild returns only the first child with a given name, so a repeated section is
		// ignored, and a missing one yields null, which each loader treats as nothing to do.
		elem = root.getChild("ConfigurationManagerSettings");
		loadConfigMgrSettings(elem);

		elem = root.getChild("SystemProperties");
		loadSystemProperties(elem);

		elem = root.getChild("LayerSelectionMappings");
		loadLayerSelectionMappings(elem);

		// new object menu configuration elements
		elem = root.getChild("NewObjectFactories");
		loadNewObjectFactories(elem);

		// Rename manager map
		elem = root.getChild("RenameManagerMappings");
		loadRenameManagerMappings(elem);

		// Project node uses the mapping between application objects
		// and their associated GUI tree nodes 
		elem = root.getChild("ProjectNodeMappings");
		loadProjectNodeMappings(elem);

		// delete manager mappings
		elem = root.getChild("DeleteManagerMappings");
		loadDeleteManagerMappings(elem);
		
		// DrawingAttributes mappings
		elem = root.getChild("DrawingAttributeMapping");
		loadDrawingAttributesMappings(elem);
		
		// MapGlyphMapping
		elem = root.getChild("MapGlyphMappings");
		loadMapGlyphMappings(elem);
		
		// MapObjectMapping
		elem = root.getChild("MapObjectMappings");
		loadMapObjectMappings(elem);
		
		// A root without MenuConfiguration leaves any element kept by an earlier load in place
		// rather than clearing it.
		elem2 = root.getChild("MenuConfiguration");

		if (elem2 != null)
		{
			_menuConfigElement = elem2;
		}
	}

	/**
	 * Each child's element name becomes a system property key and its value attribute the value,
	 * so a child named foo.bar with value="x" sets foo.bar to x.
	 */
	private void loadSystemProperties(Element systemProperties)
	{
		if (systemProperties != null) {

			List kids = systemProperties.getChildren();

			for (int i = 0; i < kids.size(); i++) {
				Element kid = (Element) kids.get(i);

				String name = kid.getName();
				String value = kid.getAttributeValue("value");
				
				// A child without a value attribute passes null here, which Properties, being a
				// Hashtable, rejects with a NullPointerException that leaves load and skips every
				// later section.
				System.getProperties().put(name, value);
			}
		}

	}
	
	/**
	 * Registers each child's element name with its text as a MapObjectFactory mapping; the text is
	 * passed as read, with no trimming.
	 */
	private void loadMapObjectMappings(Element mapObjectMappings) {

		if (mapObjectMappings != null) {

			List kids = mapObjectMappings.getChildren();

			for (int i = 0; i < kids.size(); i++) {
				Element kid = (Element) kids.get(i);

				String name = kid.getName();
				String text = kid.getText();

				// The catch is per entry, so a failing mapping is printed and the loop goes on
				// with the next child.
				try {
					MapObjectFactory.addMapping(name, text);
				}
				catch (Exception e) {
					System.out
							.println("loadMapObjectMappings:MapGlyph Mapping exception " + e);
				}
			}
		}
	}
		
	/**
	 * Same pattern for MapGlyphFactory: element name and text form one mapping, and a failing
	 * entry is printed and skipped.
	 */
	protected void loadMapGlyphMappings(Element mapGlyphMappings) {
		
		if (mapGlyphMappings != null) {

			List kids = mapGlyphMappings.getChildren();

			for (int i = 0; i < kids.size(); i++) {
				Element kid = (Element) kids.get(i);

				String name = kid.getName();
				String text = kid.getText();

				try {
					MapGlyphFactory.addMapping(name, text);
				}
				catch (Exception e) {
					System.out
							.println("loadMapGlyphMappings:MapGlyph Mapping exception " + e);
				}
			}
		}
	}

	/**
	 * Same pattern for ModelDrawingAttributeSetFactory, one mapping per child element.
	 */
	protected void loadDrawingAttributesMappings(Element drawingAttributeMappings) {
		
		if (drawingAttributeMappings != null) {

			List kids = drawingAttributeMappings.getChildren();

			for (int i = 0; i < kids.size(); i++) {
				Element kid = (Element) kids.get(i);

				String name = kid.getName();
				String text = kid.getText();

				try {
					ModelDrawingAttributeSetFactory.addMapping(name, text);
				}
				catch (Exception e) {
					System.out
							.println("loadDrawingAttributesMappings:ModelDrawingAttributeSet Mapping exception " + e);
				}
			}
		}
	}
	
	/**
	 * The element name must be a fully qualified class name, because it is resolved with
	 * Class.forName; an unknown name throws, is printed and skipped, while the text is passed
	 * through unchanged.
	 */
	protected void loadDeleteManagerMappings(Element deleteMgrMappings)
	{
		if (deleteMgrMappings != null) {

			List kids = deleteMgrMappings.getChildren();

			for (int i = 0; i < kids.size(); i++) {
				Element kid = (Element) kids.get(i);

				String name = kid.getName();
				String text = kid.getText();

				try {
					DeleteManagerFactory.addMapping(Class.forName(name), text);
				}
				catch (Exception e) {
					System.out.println("load:DeleteMgr Mapping exception " + e);
				}
			}
		}
	}
	
	/**
	 * Both the element name and its text are resolved as classes, mapping an object class to its
	 * tree node class; if either is unknown, that entry is skipped, and the message names both.
	 */
	protected void loadProjectNodeMappings(Element projectNodeMappings)
	{
		if (projectNodeMappings != null) {

			List kids = projectNodeMappings.getChildren();

			for (int i = 0; i < kids.size(); i++) {
				Element kid = (Element) kids.get(i);

				String name = kid.getName();
				String text = kid.getText();

				try {
					ProjectNodeFactory.addObjectToNodeMapping(Class.forName(name), Class.forName(text));
				}
				catch (Exception e) {
					System.out.println("load:ProjectNode Mapping exception for "+name+" node="+text+" Exception:"+e);
				}
			}
		}
	}

	/**
	 * The element name is resolved to a class with Class.forName, as in the delete mappings, and
	 * the text is registered against it.
	 */
	protected void loadRenameManagerMappings(Element renameMgrMappings)
	{
		if (renameMgrMappings != null) {

			List kids = renameMgrMappings.getChildren();

			for (int i = 0; i < kids.size(); i++) {
				Element kid = (Element) kids.get(i);

				String name = kid.getName();
				String text = kid.getText();

				try {
					RenameManagerFactory.addMapping(Class.forName(name), text);
				}
				catch (Exception e) {
					System.out.println("load:RenameManager Mapping exception " + e);
				}
			}
		}
	}

	/**
	 * Each child's element name is a class to instantiate through its no-argument constructor;
	 * text and attributes are ignored, and instances are registered in document order.
	 */
	protected void loadNewObjectFactories(Element newObjectMappings)
	{
		if (newObjectMappings != null) {
			List kids = newObjectMappings.getChildren();

			for (int i = 0; i < kids.size(); i++) {
				Element kid = (Element) kids.get(i);

				String name = kid.getName();
				Class c = null;
				Object obj = null;
				NewObjectFactory creatorObj = null;

				try {
					c = Class.forName(name);
					obj = c.newInstance();
				}
				catch (Exception e) {
					// className not found...try next one...
					System.out.println("load:NewObjectFactory Mapping exception " + e);
					// A class that cannot be found or instantiated only skips this child.
					continue;
				}

				// An instance that does not implement NewObjectFactory is created and then dropped
				// without a message.
				if (obj instanceof NewObjectFactory) {
					creatorObj = (NewObjectFactory) obj;

					NewObjectFactoryList.addNewObjectFactory(creatorObj);
				}
			}
		}
	}

	/**
	 * Unlike the other mapping loaders this one has no per-entry catch, so an exception from
	 * addMapping leaves load and skips every section read after it.
	 */
	protected void loadLayerSelectionMappings(Element layerSelectionMappings)
	{
		if (layerSelectionMappings != null) {

			List kids = layerSelectionMappings.getChildren();

			for (int i = 0; i < kids.size(); i++) {
				Element kid = (Element) kids.get(i);

				String name = kid.getName();
				String text = kid.getText();
				LayerSelectionFactory.addMapping(name, text);
			}
		}
	}

	/**
	 * Each child's element name is the setting key, and its type attribute, compared ignoring
	 * case, picks the store: "int" and "boolean" get typed puts, and any other or missing type
	 * stores value as a string.
	 */
	protected void loadConfigMgrSettings(Element configMgrSettings)
	{
		if (configMgrSettings != null) {

			List kids = configMgrSettings.getChildren();

			for (int i = 0; i < kids.size(); i++) {
				Element kid = (Element) kids.get(i);

				String name = kid.getName();
				String value = kid.getAttributeValue("value");
				String type = kid.getAttributeValue("type");

				if ("int".equalsIgnoreCase(type)) {
					ConfigurationManager.putInt(name, RMAIO.parseInt(value));
				}
				else if ("boolean".equalsIgnoreCase(type))
				{
					// Boolean.parseBoolean gives true only for "true" in any case, so a missing or
					// misspelled value stores false.
					ConfigurationManager.putBoolean(name, Boolean.parseBoolean(value));
				}
				else {
					ConfigurationManager.putString(name, value);
				}
			}
		}
	}

	/**
	 * Returns what load stored, or null if no loaded root had a MenuConfiguration child.
	 */
	public Element getMenuConfigurationElement()
	{
		return _menuConfigElement;
	}
}
