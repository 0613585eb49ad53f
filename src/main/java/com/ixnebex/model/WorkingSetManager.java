/*
 * Keeps every working set along with a most-recently-selected list that holds at most
 * _maxWorkingSets entries, the newest first. Sets are saved to and loaded from one XML document.
 * The recent list is stored only as names, and on load those names are matched against the working
 * sets loaded just before them. For that reason the WorkingSets section has to be read before
 * LastWorkingSets. Adding, deleting or selecting a set calls the inherited saveData() straight
 * away.
 */
package com.ixnebex.model;

import com.ixnebex.io.RmaFile;
import com.ixnebex.util.XMLUtilities;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class WorkingSetManager extends AbstractXMLManager
{
    private List<WorkingSet> _workingSets = new ArrayList<WorkingSet>();
    /**
     * Holds references to entries of _workingSets, not copies, ordered newest selection first.
     */
    private List<WorkingSet> _lastWorkingSets = new ArrayList<WorkingSet>();
    /**
     * The cap is applied only when a new entry goes to the front in addSelectedWorkingSet, so a
     * longer list read from a file stays as it is.
     */
    private int _maxWorkingSets = 5;

    public WorkingSetManager()
    {
        super();
    }


    @Override
    public boolean saveData(RmaFile file)
    {
        Element root = new Element("WorkingSetManager");
        Document doc = new Document(root);

        XMLUtilities.saveNamedType(root, this);
        root.setAttribute("MaxSavedWorkingSets", String.valueOf(_maxWorkingSets));
        
        Element workingSetsElem = new Element("WorkingSets");
        root.addContent(workingSetsElem);
        for (int i = 0; i < _workingSets.size(); i++)
        {
            WorkingSet ws = _workingSets.get(i);
            ws.saveData(workingSetsElem);
        }

        Element lastWorkingSetsElem = new Element("LastWorkingSets");
        root.addContent(lastWorkingSetsElem);
        for (int i = 0; i < _lastWorkingSets.size(); i++)
        {
            WorkingSet ws = _lastWorkingSets.get(i);
            // Only the name is written, and loadDocument looks it up again.
            Element elem = new Element("LastWorkingSet");
            elem.setAttribute("Name", ws.getName());
            lastWorkingSetsElem.addContent(elem);
        }
        return writeXMLFile(doc, file);
    }

    @Override
    protected boolean loadDocument(Document doc)
    {
        if (doc == null)
            return false;
        Element root = doc.getRootElement();
        if (root == null)
        {
            System.out.println("loadDocument:no root Element in Document");
            return false;
        }
        if (!"WorkingSetManager".equalsIgnoreCase(root.getName()))
        {
            System.out.println("loadDocument: XML document provided not for a WorkingSet Manager");
            return false;
        }
         
        XMLUtilities.loadNamedType(root, this);
        // The current cap is passed as the fallback value for when the attribute cannot be used.
        _maxWorkingSets = XMLUtilities.getAttributeValueAsInt(root, "MaxSavedWorkingSets",
                                                              _maxWorkingSets);
        Element workingSetsElem = root.getChild("WorkingSets");
        if (workingSetsElem == null)
            return true;
        List workingSets = workingSetsElem.getChildren();
        for (int i = 0; i < workingSets.size(); i++)
        {
            Element elem = (Element)workingSets.get(i);
            WorkingSet ws = new WorkingSet(this);
            // Each child is handed to WorkingSet.loadData, which turns down any element not named
            // WorkingSet, so such children are dropped.
            if (ws.loadData(elem))
                _workingSets.add(ws);
        }
        
        Element lastWorkSetsElem = root.getChild("LastWorkingSets");
        if (lastWorkSetsElem == null)
            return true;
        List lastWorkingSets = lastWorkSetsElem.getChildren();
        for (int i = 0; i < lastWorkingSets.size(); i++)
        {
            Element elem = (Element)lastWorkingSets.get(i);
            if ("LastWorkingSet".equalsIgnoreCase(elem.getName()))
            {
                String name = elem.getAttributeValue("Name");
                WorkingSet ws = getWorkingSet(name);
                // A name that matches no loaded working set is silently left out of the recent
                // list.
                if (ws != null)
                    _lastWorkingSets.add(ws);
            }
        }
        setModified(false);
        return true;
    }
    
    public WorkingSet getWorkingSet(String name)
    {
        if (name == null)
            return null;
        // Returns the first set whose name matches exactly, case included; null comes back for a
        // null or unknown name.
        for (int i = 0; i < _workingSets.size(); i++)
        {
            WorkingSet ws = _workingSets.get(i);
            if (name.equals(ws.getName()))
                return ws;
        }
        return null;
    }

    public List<WorkingSet> getLastWorkingSets()
    {
        return _lastWorkingSets;
    }
    
    public void deleteWorkingSet(WorkingSet workingSet)
    {
        if (workingSet == null)
            return;
        _workingSets.remove(workingSet);
        // Removing the set from both lists keeps the recent list from pointing at a deleted set.
        _lastWorkingSets.remove(workingSet);
        setModified(true);
        saveData();
    }

    public void addWorkingSet(WorkingSet workingSet)
    {
        if (workingSet != null)
        {
            // No duplicate check is made, so the same set or name can be added twice.
            _workingSets.add(workingSet);
            setModified(true);
            saveData();
        }
    }
    

    public void addSelectedWorkingSet(WorkingSet workingSet)
    {
        if (workingSet == null)
            return;
        int idx = _lastWorkingSets.indexOf(workingSet);
        // A set already in the list moves to the front without any trimming; for [A,B,C,D,E],
        // selecting C gives [C,A,B,D,E].
        if (idx > -1)
        {
            _lastWorkingSets.remove(idx);
            _lastWorkingSets.add(0, workingSet);
            saveData();
            return;
        }

        _lastWorkingSets.add(0, workingSet);
        // A new set goes in at index 0 and the oldest entries fall off the end; with a cap of 5,
        // selecting F on [A,B,C,D,E] gives [F,A,B,C,D].
        while (_lastWorkingSets.size() > _maxWorkingSets)
            _lastWorkingSets.remove(_lastWorkingSets.size() - 1);
        saveData();
    }


    public List getWorkingSets()
    {

        // Returns the backing list itself as a raw List, so changes made by callers are neither
        // flagged as modified nor saved.
        return _workingSets;
    }
    

}
