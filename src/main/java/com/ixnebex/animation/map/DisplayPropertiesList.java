package com.ixnebex.animation.map;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.util.XMLUtilities;

import hec.lang.NamedType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * List of display properties
 */
public class DisplayPropertiesList extends NamedType
{
	private static final String ROOT_NODE = "DisplayProperties";
	private static final String PROP_LIST_NODE = "PropertiesList";
	private static final String MGR_CLASS_ATTR = "MgrClass";
	protected String _mgrClass;
	protected List _displayList;
	protected transient String _chooserTitle;
	protected transient String _editorTitle;

	/**
	 * Creates the list of display properties with this name. This name is used to save
	 * the properties
	 * @param name the name of the display property list.
	 */
	public DisplayPropertiesList(String name)
	{
		super(name);
		_displayList = new ArrayList();
		// Loading runs inside the constructor, so subclass overrides of loadDocument or
		// loadElement run before subclass fields are initialized.
		loadProperties();
	}

	/** Will return the manager class of this properties list */
	public String getMgrClass()
	{
		return _mgrClass;
	}

	/**
	 * Gets a copy of all the display properties in this list
	 * @return List of all display properties in this list
	 */
	public List getDisplayList()
	{
		// A fresh copy, so callers can change the returned list without touching this one, though
		// the property objects are shared.
		List l = new ArrayList(_displayList.size());
		l.addAll(_displayList);
		return l;
	}

	protected void addProperty(AbstractDisplayProperties props)
	{
		if (props == null)
		{
			return;
		}
		_displayList.add(props);
	}

	/**
	 * Gets the file that these properties are saved to
	 * @return the file that this is saved to
	 */
	protected RmaFile getFile()
	{
		return FileManagerImpl.getFileManager().getUserPreferencesFile("usbr/laws/" + getName() + ".props");
	}

	/**
	 * Saves the properties to disk
	 * @return true if the properties were properly saved to disk
	 */
	public boolean saveProperties()
	{
		RmaFile file = getFile();
		if (file == null)
		{
			return false;
		}
		File parent = file.getParentFile();
		// Without the parent folders the save would fail on a first run.
		if (parent.exists() == false)
		{
			parent.mkdirs();
		}

		Document doc = new Document();
		Element root = new Element(ROOT_NODE);
		doc.setRootElement(root);

		if (_mgrClass != null)
		{
			root.setAttribute(MGR_CLASS_ATTR, _mgrClass);
		}

		Element propNode = new Element(PROP_LIST_NODE);
		root.addContent(propNode);
		for (int i = 0; i < _displayList.size(); i++)
		{
			AbstractDisplayProperties props = (AbstractDisplayProperties) _displayList.get(i);
			props.saveData(propNode);
		}
		return XMLUtilities.saveDocument(doc, file);
	}

	/**
	 * Loads the properties from disk
	 * @return true if the properties were loaded
	 */
	public boolean loadProperties()
	{
		RmaFile file = getFile();
		if (file == null)
		{
			return false;
		}
		if (file.exists() == false)
		{
			// A missing file is a normal first run, so it counts as a successful load of an empty
			// list.
			return true;
		}
		Document doc = XMLUtilities.loadDocument(file);
		if (doc != null)
		{
			return loadDocument(doc);
		}
		return false;
	}

	/**
	 * Loads the document data
	 * @param doc the XML document to load
	 * @return true if the document was loaded
	 */
	protected boolean loadDocument(Document doc)
	{
		Element root = doc.getRootElement();
		if (ROOT_NODE.equals(root.getName()) == false)
		{
			return false;
		}
		// Null when the attribute is absent, which saveProperties mirrors by writing no attribute
		// for a null manager class.
		_mgrClass = root.getAttributeValue(MGR_CLASS_ATTR);

		Element propNode = root.getChild(PROP_LIST_NODE);
		if (propNode == null)
		{
			return false;
		}

		List childList = propNode.getChildren();
		for (int i = 0; i < childList.size(); i++)
		{
			Element child = (Element) childList.get(i);
			// Unknown child elements and ones whose loadData fails are skipped silently; loading
			// still reports success.
			loadElement(child);
		}
		return true;
	}

	/**
	 * Loads the element data
	 * @param element the element to load
	 */
	protected void loadElement(Element element)
	{
		if (ItemDisplayProperties.ITEM_DISPLAY_PROP_NODE.equals(element.getName()))
		{
			AbstractDisplayProperties props = new ItemDisplayProperties();
			if (props.loadData(element))
			{
				_displayList.add(props);
			}
		}
		else if ( "ValueDisplayProps".equals ( element.getName() ) )
		{
			AbstractDisplayProperties props = new ValueDisplayProperties();
			if (props.loadData(element))
			{
				_displayList.add(props);
			}
		}
	}

	/**
	 * Gets the title for the chooser dialog
	 * @return the title for the chooser dialog
	 */
	public String getChooserTitle()
	{
		if (_chooserTitle == null)
		{
			_chooserTitle = BrowserI18n.getI18n("DisplayPropertiesList.Chooser.Title").getText();
		}
		return _chooserTitle;
	}

	/**
	 * Gets the title for the editor dialog
	 * @return the title for the editor dialog
	 */
	public String getEditorTitle()
	{
		if (_editorTitle == null)
		{
			_editorTitle = BrowserI18n.getI18n("DisplayPropertiesList.Editor.Title").getText();
		}
		return _editorTitle;
	}

	/**
	 * Gets the properties for a certain index
	 *
	 * @param index the property index
	 * @return null if not found, or the properties
	 */
	public AbstractDisplayProperties getProperties(int index)
	{
		// Returns the first match, so with duplicate indexes the later entries are never found.
		for (int i = 0; i < _displayList.size(); i++)
		{
			AbstractDisplayProperties props = (AbstractDisplayProperties) _displayList.get(i);
			if (index == props.getIndex())
			{
				return props;
			}
		}
		return null;
	}
}
