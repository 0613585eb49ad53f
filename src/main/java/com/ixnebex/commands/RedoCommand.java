/*
 * Requests a redo by invoking itself, marked by the Redo interface, on the default command manager
 * or on the one given. Its doCommand and undoCommand throw UnsupportedOperationException, so it
 * does no work of its own.
 */
package com.ixnebex.commands;

public class RedoCommand extends AbstractCommand implements Redo
{

	public RedoCommand()
	{
		super();
		cmdManager.invokeCommand(this);
	}
	
	public RedoCommand(CommandManager cmdMgr)
	{
		super();
		cmdMgr.invokeCommand(this);
	}

	@Override
	public boolean doCommand()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean undoCommand()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String getCommandMessage()
	{
		return null;
	}

}
