/*
 * Represents one map as a browser tree node, labelled with the file part of the map name and with
 * the map identifier's path as its tooltip. A right-click builds a popup menu around the frame's
 * remove action. The menu adds move items when the node is moveable and, for MapObject maps only,
 * a copy action that copies the map's data files into a chosen directory. The tree that shows the
 * popup is kept so the move items act on it later. A double click opens the map in a new schematic
 * view.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.util.RMAIO;

/**
 * This is the base representation of a map in the browser tree.
 */

public class MapNode extends DefaultMutableTreeNode implements PopupMenuTreeNode, ClickableNode
{
	/**
	 * The same object handed to the superclass as the node's user object.
	 */
	MapObjectInterface _map;
	/**
	 * Created on the first popup for a MapObject map, then reused by every later popup of this
	 * node.
	 */
	private Action _copyToAction;
	
	/**
	 * The constructor sets this to true; when false, the popup leaves out the separator and all
	 * four move items.
	 */
	private boolean _moveable;

	/**
	 * Set only when displayPopupMenu gets a BrowserTree; until then moveAction passes the field's
	 * default null to TreeUtilities.
	 */
	private BrowserTree _tree;
	
	public MapNode( MapObjectInterface map )
	{
		super( map );
		_map = map;
		setMoveable( true );
	}
	
	public String toString() 
	{ 
		return RMAIO.getFileFromPath( _map.getName() ); 
	}

	public MapObjectInterface getMap()
	{
		return _map;
	}
	
	public void displayPopupMenu( JTree tree, MouseEvent e )
	{
		JPopupMenu popup = new JPopupMenu();
		// The whole menu hinges on the frame's remove action: if it is missing, no menu is shown
		// and only a console line is printed.
		Action removeAction = Browser.getBrowserFrame().getAction("removeMapAction" );
		if ( removeAction != null )
		{
			popup.add( removeAction );
			
			if ( _copyToAction == null && getMap() instanceof MapObject )
			{
				_copyToAction = new AbstractAction() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						copyMapToAction();
					}
				};
				BrowserI18n.getI18n( "MapNode.CopyToAction" ).configureAction( _copyToAction );
			}
			
			if ( tree instanceof BrowserTree )
				_tree = (BrowserTree)tree;
			
			// Item enabling follows the node's index among its siblings: at index 0 of 3, top and
			// up are off while down and bottom are on; at index 2 of 3, only top and up are on.
			if ( isMoveable() )
			{
				TreeNode parent = getParent();
				int idx = parent.getIndex( this );
				int kidCnt = parent.getChildCount();
				popup.addSeparator();
				// One listener serves all four items and forwards the item's action command to
				// moveAction.
				ActionListener al = new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						JMenuItem menu = (JMenuItem)e.getSource();
						moveAction( menu.getActionCommand() );
					}
				};
				
				JMenuItem menu = BrowserI18n.getI18n( "Tree.Menu.MoveToTop" ).createMenuItem();
				menu.addActionListener( al );
				menu.setActionCommand( "moveToTop" );
				menu.setEnabled( idx > 0 );
				popup.add( menu );

				menu = BrowserI18n.getI18n( "Tree.Menu.MoveUp" ).createMenuItem();
				menu.addActionListener( al );
				menu.setActionCommand( "moveUp" );
				menu.setEnabled( idx > 0 );
				popup.add( menu );

				menu = BrowserI18n.getI18n( "Tree.Menu.MoveDown" ).createMenuItem();
				menu.addActionListener( al );
				menu.setActionCommand( "moveDown" );
				menu.setEnabled( idx < kidCnt - 1 );
				popup.add( menu );

				menu = BrowserI18n.getI18n( "Tree.Menu.MoveToBottom" ).createMenuItem();
				menu.addActionListener( al );
				menu.setActionCommand( "moveToBottom" );
				menu.setEnabled( idx < kidCnt - 1 );
				popup.add( menu );
			}
					
			// Only MapObject maps have the copy action.
			if ( _copyToAction != null )
				popup.add( _copyToAction );		
		
			popup.show( tree, e.getX(), e.getY() );
		}
		else
		{
			System.out.println("displayPopupMenu:failed to find removeMapAction");
		}
	}
	
	/**
	 * The strings must match the action commands set on the popup's menu items; any other command
	 * does nothing.
	 */
	protected void moveAction( String cmd )
	{
		if ( "moveToTop".equals( cmd ) )
			TreeUtilities.moveToTop( this, _tree );
		else if ( "moveUp".equals( cmd ) )
			TreeUtilities.moveNodeUp( this, _tree );
		else if ( "moveDown".equals( cmd ) )
			TreeUtilities.moveNodeDown( this, _tree );
		else if ( "moveToBottom".equals( cmd ) )
			TreeUtilities.moveToBottom( this, _tree );
	}

	public boolean isMoveable() 
	{
		return _moveable;
	}

	public void setMoveable( boolean moveable ) 
	{
		_moveable = moveable;
	}	
	
	/**
	 * Copy this map's data files to another directory.
	 */
	public void copyMapToAction()
	{
		MapObjectInterface moi = getMap();
		if ( ! ( moi instanceof MapObject ) )
			return;

		MapObject mo = (MapObject)moi;
		
		JFileChooser chooser = Browser.getBrowserFrame().getFileChooser( null );
		chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
		
		int opt = chooser.showSaveDialog( Browser.getBrowserFrame() );
		if ( opt != JFileChooser.APPROVE_OPTION )
			return;
		
		File f = chooser.getSelectedFile();
		if ( f == null )
			return;
			
		// If the chosen path is not a directory, for example a typed file name, its parent
		// directory receives the copies.
		if ( ! f.isDirectory() )
			f = f.getParentFile();
		
		List fileNames = mo.getFilenames();
		String dirName = f.getAbsolutePath();
		Browser.getBrowserFrame().setWaitCursor();
		int copyCnt = 0;
		// Holds the target names already used in this copy, so a duplicate name is detected by add
		// returning false.
		Set<String> usedNames = new HashSet<String>();
		try
		{
			for ( int i = 0; i < fileNames.size(); ++i )
			{
				String srcFilename = (String)fileNames.get( i );
				// Each file keeps its own name in the target directory; a later source whose name
				// is already taken is skipped rather than overwriting the earlier copy.
				String destName = RMAIO.getFileFromPath( srcFilename );
				if ( !usedNames.add( destName ) )
					continue;
				// The target path is the chosen directory plus the separator plus the source's
				// file name.
				RmaFile destFile = FileManagerImpl.getFileManager().getFile( dirName + RmaFile.separator + destName );
				RmaFile srcFile = FileManagerImpl.getFileManager().getFile( srcFilename );
				// Only copies that the file manager reports as successful are counted.
				if ( FileManagerImpl.getFileManager().copyFile( srcFile, destFile ) )
					copyCnt++;
			}
		}
		finally
		{
			// Runs even if a copy throws, so the cursor is always restored and a message posted.
			// Its arguments are the successful count, the total number of file names and the
			// target directory: three files, two sharing a name, all copied, report 2 of 3.
			Browser.getBrowserFrame().setDefaultCursor();
			Object args[] = { copyCnt, fileNames.size(), f.getAbsolutePath() };
			String msg = BrowserI18n.getI18n( "MapNode.Msg.FilesCopied" ).format( args );
			Browser.getBrowserFrame().addMessage( msg );
		}
	}

	/**
	 * Returns the path of the map's identifier, or null if it has none.
	 */
	public String getToolTipText()
	{
		// Maps without an identifier get no tooltip.
		MapIdentifier mapId = _map.getMapIdentifier();
		if ( mapId != null )
			return mapId.getPath();
		return null;
	}


	/**
	 * Double clicked on this node... opens it in a map schematic view.
	 */
	public void doubleClicked()
	{
		String name = getMap().getName();
		// The map's full name becomes the schematic's name, and the map is then added to that new
		// schematic.
		MapSchematic map = Browser.getBrowserFrame().createMapSchematic( name, false );
		map.addMap( getMap() );
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ixnebex.ui.ClickableNode#singleClicked()
	 */
	public void singleClicked()
	{
		System.out.println( "singleClicked TODO implement me" );
	}

}
