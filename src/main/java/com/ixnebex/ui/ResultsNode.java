/*
 * Lets a node supply the actions offered for its results.
 */
package com.ixnebex.ui;

import java.util.List;

import javax.swing.Action;

public interface ResultsNode {
	public List<Action> getResultsActions();
}
