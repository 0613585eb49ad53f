/*
 * Accepts map files dragged onto the browser tree and hands them to the browser frame, which adds
 * them to the project. A drag is taken only when a project is open, the tree has a maps node and
 * at least one file has an extension listed in _mapExtensions. On drop, files without such an
 * extension are discarded, and the rest go to addMaps as a SelectedMapsList.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.map.SelectedMapsList;
import com.ixnebex.model.Project;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rma.util.RMAIO;

/**
 * This class acts as a DropTargetListener
 * for Dragging and dropping maps within
 * the BrowserFrame.
 */
public class DnDMapDropListener implements DropTargetListener
{
	/**
	 * Map extensions that will be accepted for drag/drop
	 */
	public static String[] _mapExtensions = new String[]
	{
		".asc",
		".dem",
		".dlg",
		".dxf",
		".flt",
		".img",
		".net",
		".shp",
		".smrmp",
	};

	private AbstractBrowserTree _tree;
	
	public DnDMapDropListener(AbstractBrowserTree tree)
	{
		_tree = tree;
	}
		
	
	/**
	 * Called when this drop target is entered..
	 */
	public void dragEnter(DropTargetDragEvent dtde)
	{
		if (Project.getCurrentProject().isNoProject())
		{
			dtde.rejectDrag();
			return;
		}
		
		if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			Transferable t = dtde.getTransferable();
			if (this.shouldAcceptDrag(t))
			{
				dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
				return;
			}
		}
		dtde.rejectDrag();
	}
	
	/**
	 * Returns if we should accept this drag operation.
	 */
	protected boolean shouldAcceptDrag(Transferable t)
	{
		// Without a maps node there is nowhere for maps to go, so every drag is refused.
		if (_tree.hasMapsNode())
		{
			Object flav;
			try
			{
				flav = t.getTransferData(DataFlavor.javaFileListFlavor);
			}
			catch (UnsupportedFlavorException e)
			{
				return false;
			}
			catch (IOException e)
			{
				return false;
			}
			
			if (flav instanceof List)
			{
				List files = (List)flav;
				int size = files.size();
				// An empty file list is refused.
				if (size == 0)
					return false;
				
				// The list is treated as a list of files when its first element is a File.
				if (files.get(0) instanceof File)
				{
					for (int i = 0; i < size; i++)
					{
						File f = (File)files.get(i);
						// Arrays.binarySearch needs _mapExtensions kept in ascending order, or an
						// entry may not be found. The extension must equal an entry exactly, case
						// included.
						String fileExt = RMAIO.getFileExtension(f.getName());
						if (fileExt != null && 
							 Arrays.binarySearch(_mapExtensions, fileExt) > -1)
						{
							// One matching file is enough to accept. For example, a drop of a .shp
							// file and a .txt file is accepted here, and drop later discards the
							// .txt file.
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Called when this drop target is exited..
	 */
	public void dragExit(DropTargetEvent dte)
	{
	}
	/**
	 * Called when the cursor hotspot moves over a component.
	 */
	public void dragOver(DropTargetDragEvent dtde)
	{
	}
	/**
	 * Called when this drop target is dropped on.
	 */
	public void drop(DropTargetDropEvent dtde)
	{
		if (Project.getCurrentProject().isNoProject())
		{
			dtde.rejectDrop();
			return;
		}
		
		if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			Transferable t = dtde.getTransferable();
			int dropAction = dtde.getDropAction();
			// Accepting first lets the transfer data be read below; later failures call
			// dropComplete(false).
			dtde.acceptDrop(dropAction);

			if (!this.shouldAcceptDrag(t))
			{
				dtde.dropComplete(false);
				return;
			}
			
			// figure out whether we are making a copy of
			// the map or not
			boolean makeCopy = (dropAction == DnDConstants.ACTION_MOVE);
			
			// Create the list of files
			Object obj;
			try
			{
				obj = t.getTransferData(DataFlavor.javaFileListFlavor);
			}
			catch (UnsupportedFlavorException e)
			{
				dtde.dropComplete(false);
				return;
			}
			catch (IOException e)
			{
				dtde.dropComplete(false);
				return;
			}
			List files = (List)obj;
			int size = files.size();
			List validFiles = new ArrayList();
			// Applies the same extension rule as shouldAcceptDrag, but keeps every match instead
			// of stopping at the first.
			for (int i = 0; i < size; i++)
			{
				File f = (File)files.get(i);
				String fileExt = RMAIO.getFileExtension(f.getName());
				if (fileExt != null && 
				Arrays.binarySearch(_mapExtensions, fileExt) > -1)
					validFiles.add(f);
			}
			
			// An empty result is refused, so addMaps never receives an empty list.
			if (validFiles.size() == 0)
			{
				dtde.dropComplete(false);
				return;
			}
			File[] fArray = new File[validFiles.size()];
			// toArray fills the presized array, which gives SelectedMapsList a typed File[].
			fArray = (File[])validFiles.toArray(fArray);
			SelectedMapsList sml = new SelectedMapsList(fArray, makeCopy);
			Browser.getBrowserFrame().addMaps(sml);
			dtde.dropComplete(true);
		}
		else
		{
			dtde.rejectDrop();
		}
	}
	/**
	 * Called if the user has modified
	 * the current drop gesture.
	 */
	public void dropActionChanged(DropTargetDragEvent dtde)
	{
	}

}
