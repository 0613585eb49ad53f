/*
 * Holds every ProjectWorkingSet of a project, tracks which one is active, and reads and writes
 * them all as one XML document. loadDocument builds each entry through ProjectWorkingSet.loadData
 * and only afterwards looks up the active entry by name, and saveData mirrors that layout before
 * writing the file. Adding, deleting or changing the active entry marks the manager modified.
 */
package com.ixnebex.model;

import com.ixnebex.util.XMLUtilities;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;

public class ProjectWorkingSetManager extends AbstractXMLManager {


	private List<ProjectWorkingSet> _workingSets = new ArrayList<ProjectWorkingSet>();
	private ProjectWorkingSet _activePws;

	public ProjectWorkingSetManager() {
	}

	/**
	 * Returns a copy, so callers cannot add or remove entries without going through this manager.
	 */
	public List<ProjectWorkingSet> getProjectWorkingSets() {
		List<ProjectWorkingSet> l = new ArrayList<ProjectWorkingSet>();
		l.addAll(_workingSets);
		return l;
	}

	public boolean deleteProjectWorkingSet(String pwsName) {
		ProjectWorkingSet pws = getProjectWorkingSet(pwsName);
		if (pws == null) {
			System.out.println("deleteProjectWorkingSet:failed to find ProjectWorkingSet " + pwsName);
			return false;
		}
		return deleteProjectWorkingSet(pws);
	}
	/**
	 * Get the ProjectWorkingSet object that this name refers to or null
	 * if find fails.
	 * @param pwsName
	 * @return
	 */
	public ProjectWorkingSet getProjectWorkingSet(String pwsName) {
		// Lookup is a linear scan by exact, case-sensitive name; the first match wins if names
		// repeat.
		if (pwsName == null) {
			return null;
		}
		for (int i = 0; i < _workingSets.size(); i++) {
			ProjectWorkingSet pws = _workingSets.get(i);
			if (pwsName.equals(pws.getName())) {
				return pws;
			}
		}
		return null;
	}

	public boolean deleteProjectWorkingSet(ProjectWorkingSet pws) {
		if (pws == null) {
			return false;
		}
		if (_workingSets.remove(pws)) {
			if (_activePws == pws) {
				_activePws = null;
			}
			setModified(true);
			return true;
		}
		return false;
	}

	@Override
	protected boolean loadDocument(Document doc) {
		if (doc == null) {
			return false;
		}
		// Modified events are suppressed while loading and restored in the finally block even if
		// parsing throws.
		setIgnoreModifiedEvents(true);
		org.jdom.Element root = doc.getRootElement();
		try {
			XMLUtilities.loadNamedType(root, this);
			// load parts of list
			org.jdom.Element pwsListElem = root.getChild("ProjectWorkingSets");
			if (pwsListElem != null) {
				java.util.List kids = pwsListElem.getChildren();
				for (int i = 0; i < kids.size(); i++) {
					org.jdom.Element kidElem = (org.jdom.Element) kids.get(i);
					// Each entry is given this manager as parent so it can later resolve its
					// working sets through the project.
					ProjectWorkingSet pws = new ProjectWorkingSet(this);
					if (pws.loadData(kidElem)) {
						_workingSets.add(pws);
					}
				}
			}
			// The active entry is looked up only after the list is filled; a name with no match
			// leaves it null.
			String activeName = root.getAttributeValue("Active");
			if (activeName != null) {
				_activePws = getProjectWorkingSet(activeName);
			}
			setModified(false);
		} finally {
			setIgnoreModifiedEvents(false);
		}
		return true;
	}

	@Override
	public boolean saveData() {
		org.jdom.Element rootElem = new org.jdom.Element("ProjectWorkingSetManager");
		Document doc = new Document(rootElem);
		XMLUtilities.saveNamedType(rootElem, this);
		// The active entry is stored by name only and is written only when one is set.
		if (_activePws != null) {
			rootElem.setAttribute("Active", _activePws.getName());
		}
		org.jdom.Element pwsListElem = new org.jdom.Element("ProjectWorkingSets");
		rootElem.addContent(pwsListElem);
		for (int i = 0; i < _workingSets.size(); i++) {
			org.jdom.Element pwsElem = new org.jdom.Element("ProjectWorkingSet");
			ProjectWorkingSet pws = _workingSets.get(i);
			if (pws.saveData(pwsElem)) {
				pwsListElem.addContent(pwsElem);
			}
		}
		// The modified flag stays set when the file write fails, so the unsaved state is kept.
		if (writeXMLFile(doc, getFile())) {
			managerSavedMessage(true);
			setModified(false);
			return true;
		}
		return false;
	}

	/**
	 * The new entry is not added to the list; the caller must pass it to addProjectWorkingSet.
	 */
	public ProjectWorkingSet createProjectWorkingSet(String name, String desc) {
		ProjectWorkingSet pws = new ProjectWorkingSet(this);
		pws.setName(name);
		pws.setDescription(desc);
		return pws;
	}

	public void addProjectWorkingSet(ProjectWorkingSet pws) {
		if (pws == null) {
			return; // nothing to do
		}
		_workingSets.add(pws);
		setModified(true);
	}

	/**
	 * @return the active project working set
	 */
	public ProjectWorkingSet getActiveProjectWorkingSet() {
		return _activePws;
	}

	public void setActiveProjectWorkingSet(ProjectWorkingSet pws) {
		_activePws = pws;
		setModified(true);
	}
}
