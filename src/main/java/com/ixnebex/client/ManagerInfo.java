package com.ixnebex.client;

import com.ixnebex.model.Manager;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Wraps a manager in a Transferable object, so a manager dragged from a browser tree can be
 * dropped on a map window, the desktop or a container node of the project tree.
 */
public class ManagerInfo implements Transferable
{
	public static final DataFlavor INFO_FLAVOR =
			new DataFlavor(ManagerInfo.class, "Manager Information");

	private Manager _manager;

	public ManagerInfo(Manager manager)
	{
		_manager = manager;
	}

	public Manager getManager()
	{
		return _manager;
	}

	// ----------------------------------------------------------------------
	// Transferable interface methods
	// ----------------------------------------------------------------------

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		// A new array each time, so a caller that changes it changes only its own copy.
		return new DataFlavor[] { INFO_FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor df)
	{
		return INFO_FLAVOR.equals(df);
	}

	@Override
	public Object getTransferData(DataFlavor df)
			throws UnsupportedFlavorException, IOException
	{
		// The ManagerInfo itself is the transfer data; drop targets ask it for the manager.
		if (INFO_FLAVOR.equals(df))
		{
			return this;
		}
		throw new UnsupportedFlavorException(df);
	}
}
