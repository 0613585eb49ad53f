/*
 * Keeps a named, persistable list of working sets by storing only manager-name and set-name pairs,
 * and resolves them into live WorkingSet objects on demand. Edits through addWorkingSet,
 * removeWorkingSet and setWorkingSets change the pairs and mark the object modified, which makes
 * the next getWorkingSets rebuild its cached list. loadData fills the pairs from XML, and saveData
 * writes back the sets that currently resolve. Resolving needs the owning
 * ProjectWorkingSetManager, so the manager-taking constructor is the one to use before
 * getWorkingSets is called.
 */
package com.ixnebex.model;

import com.ixnebex.util.XMLUtilities;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

public class ProjectWorkingSet extends NamedType {

	/**
	 * The persisted form of the list; order of insertion is the order in which sets are resolved
	 * and saved.
	 */
	private List<WorkingSetRef> _workingSetRefs = new ArrayList<WorkingSetRef>();
	/**
	 * Resolved sets cached from _workingSetRefs; null until first built, and reset to null by
	 * loadData.
	 */
	private List<WorkingSet> _wsList;
	private ProjectWorkingSetManager _parentMgr;

	/** Creates a new instance of ProjectWorkingSet */
	public ProjectWorkingSet() {
	}

	/**
	 * Gives access to the project whose managers resolve each reference.
	 */
	public ProjectWorkingSet(ProjectWorkingSetManager mgr) {
		this();
		_parentMgr = mgr;
	}

	/**
	 * @return the _wsList
	 */
	public List<WorkingSet> getWorkingSets() {
		// The cache is reused only while nothing has changed since the last save or load, because
		// every edit calls setModified(true).
		if (_wsList != null && !isModified()) {
			return _wsList;
		}
		_wsList = new ArrayList<WorkingSet>();
		Project proj = _parentMgr.getProject();
		for (int i = 0; i < _workingSetRefs.size(); i++) {
			WorkingSetRef ref = _workingSetRefs.get(i);
			WorkingSetManager wsm = (WorkingSetManager) proj.getManager(ref.workingSetMgrName, WorkingSetManager.class);
			// An unknown manager or set is reported and skipped, so the result can be shorter than
			// _workingSetRefs.
			if (wsm == null) {
				System.out.println("getWorkingSets:failed to find WorkingSet " + _workingSetRefs.get(i));
			} else {
				WorkingSet ws = wsm.getWorkingSet(ref.workingSetName);
				if (ws != null) {
					_wsList.add(ws);
				} else {
					System.out.println("getWorkingSets:failed to find WorkingSet " + ref.workingSetName + " in " + ref.workingSetMgrName);
				}
			}
		}
		return _wsList;
	}

	public void addWorkingSet(WorkingSet ws) {
		if (ws == null) {
			return; // nothing to add
		}
		WorkingSetRef ref = new WorkingSetRef(ws.getParent().getName(), ws.getName());
		_workingSetRefs.add(ref);
		setModified(true);
	}

	public boolean removeWorkingSet(WorkingSet ws) {
		if (ws == null) {
			return false;
		}
		// A fresh pair is enough to find the stored one because list removal uses
		// WorkingSetRef.equals, which compares both names.
		WorkingSetRef ref = new WorkingSetRef(ws.getParent().getName(), ws.getName());
		if (_workingSetRefs.remove(ref)) {
			setModified(true);
			return true;
		}
		return false;
	}

	public boolean saveData(org.jdom.Element myElem) {
		XMLUtilities.saveNamedType(myElem, this);
		// Only sets that resolve now are written, so a reference whose manager or set is missing
		// is dropped on save.
		List<WorkingSet> wsList = getWorkingSets();
		org.jdom.Element wsListElem = new org.jdom.Element("WorkingSets");
		myElem.addContent(wsListElem);
		org.jdom.Element wsElem = new org.jdom.Element("WorkingSets");
		for (int i = 0; i < wsList.size(); i++) {
			WorkingSet ws = wsList.get(i);
			wsElem = new org.jdom.Element("WorkingSet");
			wsElem.setAttribute("WorkingSetMgrName", ws.getParent().getName());
			wsElem.setAttribute("WorkingSetName", ws.getName());
			wsListElem.addContent(wsElem);
		}
		// Clearing the flag after writing lets later getWorkingSets calls reuse the cache.
		setModified(false);
		return true;
	}

	public boolean loadData(org.jdom.Element myElem) {
		XMLUtilities.loadNamedType(myElem, this);

		// clear any working set refs
		_workingSetRefs.clear();
		// Dropping the cache forces the next getWorkingSets to resolve the freshly read
		// references.
		_wsList = null;
		org.jdom.Element wsListElem = myElem.getChild("WorkingSets");
		if (wsListElem != null) {
			java.util.List kids = wsListElem.getChildren();
			for (int i = 0; i < kids.size(); i++) {
				org.jdom.Element kidElem = (org.jdom.Element) kids.get(i);
				String wsmName = kidElem.getAttributeValue("WorkingSetMgrName");
				String wsName = kidElem.getAttributeValue("WorkingSetName");
				// Entries lacking either attribute are ignored rather than stored half-filled.
				if (wsmName != null && wsName != null) {
					WorkingSetRef ref = new WorkingSetRef(wsmName, wsName);
					_workingSetRefs.add(ref);
				}
			}
		}
		setModified(false);
		return true;
	}

	/**
	 * Name pair identifying one working set inside a named WorkingSetManager; equality is by both
	 * names.
	 */
	private class WorkingSetRef {

		public WorkingSetRef(String wsmName, String wsName) {
			workingSetMgrName = wsmName;
			workingSetName = wsName;
		}
		public String workingSetMgrName;
		public String workingSetName;

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj instanceof WorkingSetRef) {
				// The cast selects the typed overload below, so both overloads agree.
				return this.equals((WorkingSetRef)obj);
			}
			return false;
		}
		public boolean equals(WorkingSetRef that) {
			if (this == that) {
				return true;
			}
			if (that == null) {
				return false;
			}
			return this.workingSetMgrName.equals(that.workingSetMgrName) && this.workingSetName.equals(that.workingSetName);
		}
	}

	/**
	 * @param wsList the _wsList to set
	 */
	public void setWorkingSets(List<WorkingSet> wsList) {
		_workingSetRefs.clear();
		if (wsList == null) {
			setModified(true);
			return;
		}
		for (int i = 0; i < wsList.size(); i++) {
			WorkingSet ws = wsList.get(i);
			WorkingSetRef ref = new WorkingSetRef(ws.getParent().getName(), ws.getName());
			_workingSetRefs.add(ref);
		}
		_wsList = null;
		// The caller's list is copied so later changes to it do not reach this cache.
		_wsList = new ArrayList<WorkingSet>();
		_wsList.addAll(wsList);
		setModified(true);
	}
}
