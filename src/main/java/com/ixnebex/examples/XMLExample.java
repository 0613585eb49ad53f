package com.ixnebex.examples;

import com.ixnebex.util.XMLUtilities;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/*
** Example code for serializing XML documents.
** This class is an example of how to use the XMLUtilities to store
** and parse XML Element and Document objects.
*/
public class XMLExample extends NamedType
{
    private static final String ROOT_NODE_NAME = "XMLExample";

    private static final String NAME_ATTRIBUTE = "XMLExampleName";
    private static final String DESC_ATTRIBUTE  = "Desc";
    private static final String INDEX_ATTRIBUTE = "Idx";

    private static final String LIST_NODE_NAME = "ChildList";

    private static final String CHILD_ROOT_NODE_NAME = "XMLChild";
    private static final String CHILD_NAME_ATTRIBUTE = "XMLChildName";

    private List _children = new ArrayList();

    // /. default constructor
    //
    public XMLExample(){}

    // /. Given an XML Document, load the appropriate info
    //
    public boolean loadDocument(Document doc)
    {
        if(doc == null) return false;

        Element root = doc.getRootElement();
        // A root with any other name is rejected without changing this object.
        if(!ROOT_NODE_NAME.equals(root.getName())) return false;

        // Optional Request name
        String name;
        name = root.getAttributeValue(NAME_ATTRIBUTE);
        if(name != null) this.setName(name);

        // Optional Description
        XMLUtilities.setDescription(root, this);

        // Index, defaults to 0
        int idx = 0;
        // A missing Idx attribute leaves the index at 0.
        idx = XMLUtilities.getAttributeValueAsInt(root,
                INDEX_ATTRIBUTE, 0);
        this.setIndex(idx);

        // Read in any extra data the user saved
        Element childList = root.getChild(LIST_NODE_NAME);
        // Having no child list is still a successful load.
        if(childList == null)
            return true;

        List children = childList.getChildren();
        int size = children.size();
        for(int i=0; i<size; i++)
        {
            Element elem = (Element)children.get(i);
            if(elem == null) continue;

            XMLChild child = new XMLChild(this);
            // Only elements named XMLChild load; others are skipped without failing the whole
            // load.
            if(child.loadData(elem))
                _children.add(child);
        }

        return true;
    }

    // /. Given the current state, create an Document object
    //
    public Document saveDocument()
    {
        Element elem = new Element(ROOT_NODE_NAME);
        Document doc = new Document(elem);

        // Optional Request name
        elem.setAttribute(NAME_ATTRIBUTE, this.getName());

        // Optional Description
        XMLUtilities.saveDescription(elem, this);

        // Index
        elem.setAttribute(INDEX_ATTRIBUTE, String.valueOf(this.getIndex()));

        // Save Children
        Element childList = new Element(LIST_NODE_NAME);
        // The child list is always written, even with no children.
        elem.addContent(childList);

        XMLChild kid;
        int size = _children.size();
        for(int i=0; i<size; i++)
        {
            kid = (XMLChild)_children.get(i);
            Element child = new Element(CHILD_ROOT_NODE_NAME);
            // storeData fails only on a null element, so every child is currently written.
            if(kid.storeData(child))
                childList.addContent(child);
        }

        return doc;
    }


    //----------------------------------------------------------------------
    // Inner class children
    //----------------------------------------------------------------------

    // /. Example child of the root node.
    //
    private class XMLChild
    {
        private XMLExample _xmlParent;
        private String _name = "";
        private String _description;

        // /. Constructor - keeps a reference to the XMLExample
        //  that created it
        //
        public XMLChild(XMLExample parent)
        {
            _xmlParent = parent;
        }

        // /. Store the data in the child into the Element provided
        //  We don't create the element here so that we can control the
        //  the root node name - to allow embedding the data into
        //  another xml document without a problem
        //
        public boolean storeData(Element elem)
        {
            if(elem == null)
                return false;

            // Written from the child's own name, which starts empty until set by loadData.
            elem.setAttribute(CHILD_NAME_ATTRIBUTE, this.getName());
            String desc = this.getDescription();
            if(desc != null)
                elem.setAttribute(DESC_ATTRIBUTE, desc);

            return true;
        }

        // /. Get the name of the child
        //
        public String getName()
        {
            return _name;
        }

        // /. Get the description of the child
        //
        public String getDescription()
        {
            return _description;
        }

        // /. Load the child data from the given Element
        //
        public boolean loadData(Element elem)
        {
            if(elem == null)
                return false;
            if(!CHILD_ROOT_NODE_NAME.equals(elem.getName()))
                return false;

            String name = elem.getAttributeValue(CHILD_NAME_ATTRIBUTE);
            // The loaded name and description are set on this child; missing attributes
            // leave the child's defaults in place.
            if(name != null)
                _name = name;

            String desc = elem.getAttributeValue(DESC_ATTRIBUTE);
            if(desc != null)
                _description = desc;

            return true;
        }
    }
}
