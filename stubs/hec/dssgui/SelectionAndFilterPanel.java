/*
 * Stand-in for the absent hec.dssgui library: the part of a ListSelection window holding the
 * pathname filter and the selection buttons (Add / Replace Pathnames), whose button row can be
 * hidden.
 */
package hec.dssgui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SelectionAndFilterPanel extends JPanel
{
	private final JPanel _buttons;

	SelectionAndFilterPanel(JPanel filter, JPanel buttons)
	{
		super(new BorderLayout());
		_buttons = buttons;
		add(filter, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	public void setSelectionButtonsPanelVisible(boolean visible)
	{
		_buttons.setVisible(visible);
	}
}
