package com.ixnebex.model;

import com.ixnebex.util.XMLUtilities;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Simple Value Reference for an object
 *
 */
public class NameValueReference implements Serializable
{

    /*
     * Data Elements
     */
    private static final String NAME_VALUE_REF_NODE = "NameValueReference";
    private static final String NAME_ATTR = "Name";
    private static final String VALUE_ATTR = "Value";

    /**
     * The reference name.
     */
    private String _name;

    /**
     * the double value
     */
    private double _value;

    /**
     * An optional object that can be associated with this Reference
     */
    private transient Object _object;

    /**
     * Default Constructor
     */
    public NameValueReference()
    {
    	super();
    }

    /**
     * Constructor with parameters
     * @param name
     * @param value
     */
    public NameValueReference(String name, double value)
    {
    	super();
    	_name = name;
    	_value = value;
    }
    
    /**
     * Retrieve the current reference name.
     * @return The reference name as a String object.
     */
    public String getName(){
        return _name;
    }

    /**
     * Set the current reference name.
     * @param name The reference name to set.
     */
    public void setName(String name){
    	_name = name;
    }

    /**
     * Retrieve the current double value.
     * @return The double value as a double data type.
     */
    public double getValue(){
        return _value;
    }

    /**
     * Set the current double value.
     * @param value The double value to set.
     */
    public void setValue(double value){
    	_value = value;
    }

    /**
     * Set an optional object to be associated with this reference
     * @param obj The objcte to set
     */
    public void setObject(Object obj){
        _object = obj;
    }

    /**
     * Retrieve the optional object assoiated with this reference.
     * @return The object assoiated with this reference, null if not set.
     */
    public Object getObject(){
        return _object;
    }

    /**
     * Get the name of this referene field.
     * @return The name of the field as a String object.
     */
    public String toString(){
        return getName();
    }

    /**
     * Sve the data of the NameValueReference class to the provided
     * XML element.
     *
     * @param parent
     * @return
     */
    public boolean saveData(Element parent)
    {
        if (parent == null)
            return false;

        // The new element is appended to parent, so calling saveData twice writes two
        // NameValueReference children.
        Element elem = new Element(NAME_VALUE_REF_NODE);
        parent.addContent(elem);

        // A null name goes straight to setAttribute, so the name should be set before saving.
        elem.setAttribute(NAME_ATTR, getName());
        elem.setAttribute(VALUE_ATTR, String.valueOf(getValue()));

        return true;
    }

    /**
     * Read the data from the provided xml element and apply it to this
     * object.
     * @param element
     * @return
     */
    public boolean loadData(Element element)
    {
        if (element == null)
            return false;

        // Accepts either the NameValueReference element itself or a parent holding one; only the
        // first matching child is read.
        if (!NAME_VALUE_REF_NODE.equals(element.getName()))
        {
            element = element.getChild(NAME_VALUE_REF_NODE);
            if (element == null)
                return false;
        }

        setName(element.getAttributeValue(NAME_ATTR));
        // A missing or unreadable value attribute loads as 0.0 while a missing name loads as null.
        setValue(XMLUtilities.getAttributeValueAsDouble(element, VALUE_ATTR, 0.0));

        return true;
    }
}
