/*
 * Stand-in for the absent rma.swing.action.ActionButton: a flat tool-bar button built from an
 * Action (text, icon, tool tip, enabled state and what it does all come from the Action), whose
 * text can be hidden so that only the icon shows.
 */
package rma.swing.action;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

public class ActionButton extends JButton
{
	public ActionButton(Action action)
	{
		super(action);
		setFocusable(false);
		setMargin(new Insets(2, 2, 2, 2));
		setRolloverEnabled(true);
	}

	/** Shows or hides the Action's text; the tool tip still tells what the button does. */
	public void setShowText(boolean show)
	{
		setHideActionText(!show);
		Action a = getAction();
		if (!show && a != null && getToolTipText() == null)
		{
			Object name = a.getValue(Action.NAME);
			if (name != null)
			{
				setToolTipText(name.toString());
			}
		}
	}
}
