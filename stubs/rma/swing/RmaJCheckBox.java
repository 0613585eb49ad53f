/*
 * Stand-in for the absent rma.swing library class RmaJCheckBox: a JCheckBox that marks its
 * Modifiable parents modified when the user ticks or clears it (not when the program does).
 */
package rma.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class RmaJCheckBox extends JCheckBox
{
	public RmaJCheckBox(String text)
	{
		this(text, false);
	}

	public RmaJCheckBox(String text, boolean selected)
	{
		super(text, selected);
		// action events come from the user's clicks (and doClick), not from setSelected
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				RmaJTextField.markParentsModified(RmaJCheckBox.this);
			}
		});
	}
}
