/*
 * Keeps a base path alongside the usual proxy entries, saves it between ManagerRefBegin and
 * ManagerRefEnd tags through the write hook, restores it through the read hook, and passes it to
 * each AbstractManager that loadManager creates.
 */
package com.ixnebex.model;

import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

public class ManagerProxyReference extends ManagerProxy {
	private String _basePath;

	public ManagerProxyReference() {
		super();
	}
	public ManagerProxyReference(ManagerProxy mp) {
		setName(mp.getName());
		setDescription(mp.getDescription());
		// The source proxy must already have a project, or this throws.
		setBasePath(mp.getProject().getProjectDirectory());
		setClassName(mp.getClassName());
		setFile(mp.getFile());
	}
	public void setBasePath(String path) {
		_basePath = path;
	}
	public String getBasePath() {
		return _basePath;
	}

	protected void handleAdditionalEntry(String type, String param) {
		if ("basepath".equalsIgnoreCase(type)) {
			setBasePath(param);
		}
	}

	protected void writeAdditionalEntries(BufferedWriter out) throws IOException {
		RMAIO.fout(out, "basepath=" + _basePath);		
	}
	public String getManagerProxyBegin() {
		return "ManagerRefBegin";
	}
	public String getManagerProxyEnd() {
		return "ManagerRefEnd";
	}
	/**
	 * loadManager calls this before the parent is set and data is read, so every manager loaded
	 * here is read-only.
	 */
	protected void managerCreated(Manager manager) {
		if (manager instanceof AbstractManager) {
			((AbstractManager)manager).setBasepath(getBasePath());
		}
		manager.setReadOnly(true);
	}
}
