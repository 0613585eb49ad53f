/*
 * Stand-in for the absent rma.swing library class RmaJRadioButton: a JRadioButton that marks its
 * Modifiable parents modified when the user picks it (not when the program does).
 */
package rma.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

public class RmaJRadioButton extends JRadioButton
{
	public RmaJRadioButton(String text)
	{
		this(text, false);
	}

	public RmaJRadioButton(String text, boolean selected)
	{
		super(text, selected);
		// action events come from the user's clicks (and doClick), not from setSelected
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				RmaJTextField.markParentsModified(RmaJRadioButton.this);
			}
		});
	}
}
