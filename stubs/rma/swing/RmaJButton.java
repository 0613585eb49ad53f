/*
 * Stand-in for the absent rma.swing library class RmaJButton: a JButton with the given text.
 */
package rma.swing;

import javax.swing.JButton;

public class RmaJButton extends JButton
{
	public RmaJButton(String text)
	{
		super(text);
	}
}
