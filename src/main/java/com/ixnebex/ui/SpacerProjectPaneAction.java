/*
 * Supplies a project pane action built with two nulls and "spacer".
 */
package com.ixnebex.ui;

public class SpacerProjectPaneAction extends ProjectPaneAction
{

	/**
	 * Constructor for the SpacerProjectPaneAction.
	 */
	public SpacerProjectPaneAction()
	{
		super(null, null, "spacer");
	}

}
