package com.ixnebex.ui;

import com.ixnebex.model.AnalysisGroup;

import javax.swing.JPanel;

/**
 * A panel that holds an analysis tree. By default no group is selected.
 */
public abstract class AnalysisTab extends JPanel
{
	/**
	 * Return the currently selected AnalysisGroup.
	 * @return the selected analysis group.
	 */
	public AnalysisGroup getSelectedAnalysisGroup()
	{
		return null;
	}

	/**
	 * Get the analysisTree for this tab.
	 */
	abstract public AnalysisTree getAnalysisTree();

}
