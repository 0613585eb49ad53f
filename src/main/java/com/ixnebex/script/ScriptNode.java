/*
 * Wraps a JythonScript as the user object of a Swing tree node and forwards tooltip, text and
 * modified-state calls to it, so the tree and Modifiable-aware code read and change the script
 * through the node. Every accessor except getScript casts the user object to JythonScript, so the
 * node must be built around one.
 */
package com.ixnebex.script;

import hec.script.Script;

import javax.swing.tree.DefaultMutableTreeNode;

import rma.lang.Modifiable;

public class ScriptNode extends DefaultMutableTreeNode implements Modifiable {

	
	private String _fileName;
	private String _script;
	
	public ScriptNode( JythonScript script) {
		super(script);
	}
	/**
	 * The tooltip is the script's file name; ScriptTreePanel also compares this value with a given
	 * path when it selects a script by file.
	 */
	public String getToolTipText() {
		JythonScript script = (JythonScript)getUserObject();
		return script.getFileName();
	}
	
	public String getScriptText() {
		JythonScript script = (JythonScript)getUserObject();
		return script.getScript();
	}
	
	public void setScriptText(String scriptText) {
		JythonScript script = (JythonScript)getUserObject();
		script.setScript(scriptText);
	}
	
	public boolean isModified() {
		JythonScript script = (JythonScript)getUserObject();
		return script.isModified();
	}
	
	@Override
	public void setModified( boolean modified) {
		JythonScript script = (JythonScript)getUserObject();
		script.setModified(modified);
	}
	

	public  Script getScript() {
		return (Script)getUserObject();
	}
}
