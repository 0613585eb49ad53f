package com.ixnebex.commands;

/**
 * A simple base class that is implemented by all the command/undo/redo objects.
 * Commands should be invoked through the CommandManager so that the changes
 * are tracked. To get the most benefit from the CommandManager, allow the
 * commands to be undone and then redone.  This is not always possible,
 * however, for stuff like show/hide.
 */
public abstract class AbstractCommand {
    
    /**
     * The commandmanager is shared between all the abstractCommand objects
     */
    public final static CommandManager cmdManager = CommandManager.getInstance();
    
    /**
     * This method does the command operation and returns true if it can be undone.
     */
    public abstract boolean doCommand();
    
    
    /**
     * This method is the opposite of the doCommand.
     * @return True if the undoCommand was successful
     */
    public abstract boolean undoCommand();
    
    
    /**
     * Returns a message to show to the user
     */
    public abstract String getCommandMessage();
}
