/*
 * Holds a named working set: a list of unique member names plus a regular-expression string and a
 * flag saying whether that expression applies. Names come in through add, setNames or loadData,
 * and saveData writes them back as a WorkingSet element with a Names child of Value elements. Any
 * change flagged as modified is passed up to the owning WorkingSetManager so the manager knows it
 * needs saving.
 */
package com.ixnebex.model;

import com.ixnebex.util.XMLUtilities;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class WorkingSet extends NamedType
{
    private List<String> _names = new ArrayList<String>();
    private WorkingSetManager _parent;
    private String _regEx;
    private boolean _isRegEx;

    public WorkingSet(WorkingSetManager workingSetManager)
    {
        _parent = workingSetManager;
    }

    @Override
    public String toString()
    {
        return getName();
    }

    /**
     * Null proxies are ignored, and a name already in the list is not added again, so the list
     * keeps the order of first insertion.
     */
    public void add(ManagerProxy obj)
    {
        if (obj == null)
            return;
        String name = obj.getName();
        if (!_names.contains(name))
            _names.add(name);
    }

    public List<String> getNames()
    {
       // Returns the backing list itself, so a caller that changes it changes this set without
       // setModified being called.
       return _names;
    }

    public void setNames(List<String> names)
    {
        // Clearing first means a null argument leaves the set empty, and the given list is copied
        // in without the duplicate check that add and loadData use.
        _names.clear();
        if (names == null)
            return;
        _names.addAll(names);
    }

    public boolean saveData(org.jdom.Element parent)
    {
        Element elem = new Element("WorkingSet");
        XMLUtilities.saveNamedType(elem, this);
        parent.addContent(elem);
        elem.setAttribute("isRegEx", String.valueOf(_isRegEx));
        if (_regEx != null)
            elem.setAttribute("regEx", _regEx);
        Element namesElem = new Element("Names");
        elem.addContent(namesElem);
        for (int i = 0; i < _names.size(); i++)
        {
            Element nameElem = new Element("Value");
            nameElem.setAttribute("Name", _names.get(i));
            namesElem.addContent(nameElem);
        }
        // Saving always succeeds here and marks the set as unmodified.
        setModified(false);
        return true;
    }

    public boolean loadData(org.jdom.Element elem)
    {
        // A foreign element is rejected before any state is cleared.
        if (!"WorkingSet".equalsIgnoreCase(elem.getName()))
            return false;
        _names.clear();
        XMLUtilities.loadNamedType(elem, this);
        // The current flag is passed as the fallback value for when the attribute cannot be used.
        _isRegEx  = XMLUtilities.getAttributeValueAsBoolean(elem, "isRegEx", _isRegEx);
        _regEx = elem.getAttributeValue("regEx");
        Element namesElem = elem.getChild("Names");
        if (namesElem == null)
            return true;
        List children = namesElem.getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            Element childElem = (Element)children.get(i);
            if ("Value".equalsIgnoreCase(childElem.getName()))
            {
                String name = childElem.getAttributeValue("Name");
                // Missing, empty and repeated names are skipped.
                if (name != null && name.length() > 0 && !_names.contains(name))
                    _names.add(name);
            }
        }
        setModified(false);
        return true;
    }
    
    
    @Override
    public void setModified(boolean modified)
    {
        super.setModified(modified);
        // Only a true value is passed up, so clearing this set's flag never clears the manager's.
        if (modified && _parent != null)
            _parent.setModified(true);
    }


    public WorkingSetManager getParent()
    {
        return _parent;
    }


    public boolean isRegularExpression()
    {
        return _isRegEx;
    }

    public void setIsRegularExpression(boolean isRegEx)
    {
        _isRegEx = isRegEx;
    }


    public String getRegEx()
    {
        return _regEx;
    }

    public void setRegEx(String regEx)
    {
        _regEx = regEx;
    }
    
}
