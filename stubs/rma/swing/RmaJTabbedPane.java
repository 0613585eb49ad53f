/*
 * Stand-in for the absent rma.swing library class RmaJTabbedPane: a JTabbedPane whose tabs wrap
 * (tabs on top) instead of scrolling.
 */
package rma.swing;

import javax.swing.JTabbedPane;

public class RmaJTabbedPane extends JTabbedPane
{
	public RmaJTabbedPane()
	{
		super(TOP, WRAP_TAB_LAYOUT);
	}
}
