/*
 * Stand-in for the absent rma.swing library class RmaJLabel: a JLabel with the given text.
 */
package rma.swing;

import javax.swing.JLabel;

public class RmaJLabel extends JLabel
{
	public RmaJLabel(String text)
	{
		super(text);
	}
}
