package com.ixnebex.swing.text;

import com.ixnebex.commands.CommandManager;

/**
 * A text field whose edits go through a CommandManager, so they can be undone and redone. Its
 * UndoDocument asks it for the manager on every edit; with no manager, edits are made directly.
 */
public interface UndoableTextField
{
	/**
	 * @return the manager that records this field's edits, or null to record none
	 */
	public CommandManager getCommandManager();
}
