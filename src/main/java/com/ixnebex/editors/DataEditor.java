/*
 * Base internal frame for data editors that plug into the map application and the browser's edit
 * commands. Map clicks on glyph data go through objectPopupMenu and objectDoubleClick, which look
 * up a MapMouseHandler registered per data class in _popupMenuMap, falling back through
 * superclasses. Cut, copy and paste act on whichever component holds keyboard focus, and
 * setModified keeps a trailing "*" on the frame title. saveState and loadState write and restore
 * the frame's title, size, position, layer and window states as attributes of a JDOM element.
 * Subclasses supply load, undo and redo.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapMouseHandler;

import hec.appInterface.ToolBarButtonManager;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.appInterface.MapApplicationModule;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;

import rma.lang.Modifiable;
import rma.services.tz.TimeZoneComponent;
import rma.services.units.UnitsComponent;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

public abstract
class  DataEditor extends JInternalFrame implements Modifiable,  MapApplicationModule
{
	static private int         _unitSystem;
	/**
	 * Dirty flag reported by isModified; setModified also mirrors it into the shown title.
	 */
	private         boolean    _modified;   
	/**
	 * Title as last given to setTitle, without the "*" that setModified appends; the shown title
	 * is always rebuilt from this value.
	 */
	private         String     _theTitle;
	/**
	 * Maps a data Class to its MapMouseHandler, one handler per class, so registering the same
	 * class again replaces the earlier handler.
	 */
	private         Map        _popupMenuMap = new HashMap();
	protected       Action     _defaultCutAction;
	protected       Action     _defaultCopyAction;
	protected       Action     _defaultPasteAction;
	/**
	 * Read by shouldSaveLayout; stays true unless a caller turns it off with setShouldSaveLayout.
	 */
	private         boolean    _saveLayout = true;
	private         AbstractAction _whatIsAction;
	private         boolean    _deferredEdit;

/**
 * Constructor for DataEditor.
 */
public DataEditor()
{
	// Resizable, closable and maximizable but not iconifiable. JInternalFrame's constructor builds
	// the root pane through createRootPane, so it already exists when the actions are bound below.
	super( "", true, true, true, false );
	createDefaultActions();
	
	// A non-null tooltip text registers the root pane with Swing's ToolTipManager; without it the
	// overridden getToolTipText would never be asked.
	getRootPane().setToolTipText("");
}
public JRootPane createRootPane()
{
	// The anonymous root pane shows a tooltip only while Shift, Ctrl and Alt are all held,
	// reporting the concrete editor class and the root pane size; otherwise null means no tooltip.
	return new JRootPane()
	{
		  //Override getToolTipText method
		  public String getToolTipText(MouseEvent e)
		  {
		     if( e.isShiftDown() && e.isControlDown() && e.isAltDown() )
		     {
				Dimension d = getSize();
				String cls = DataEditor.this.getClass().getName();
				return ("<html>Class=" + cls + "<br>Size=" + d.getWidth() + "," + d.getHeight());					   
		     }
		     else return null;
		  }
	};

}
private void createDefaultActions()
{
	_defaultCutAction = new EditorAction( BrowserI18n.getI18n("BrowserFrame.CutMenu"),
										  "cut", this );
	_defaultCopyAction = new EditorAction( BrowserI18n.getI18n("BrowserFrame.CopyMenu"),
										  "copy", this );
	_defaultPasteAction = new EditorAction( BrowserI18n.getI18n("BrowserFrame.PasteMenu"),
										  "paste", this );
	_whatIsAction = new AbstractAction()
	{
		public void actionPerformed( ActionEvent e )
		{
			whatIsAction();
		}
	};
	// F12 is bound with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it fires whenever focus is anywhere
	// inside this frame.
	getRootPane().getActionMap().put( "debug", _whatIsAction );
	getRootPane().getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).
																put( KeyStroke.getKeyStroke( "F12" ), "debug");

}
private void whatIsAction()
{
	// getPointerInfo returns null when no mouse is present. The screen pointer is converted into
	// this frame's coordinates so getDeepestComponentAt can find the innermost component under it,
	// whose class name is printed.
	PointerInfo pi = MouseInfo.getPointerInfo();
	if( pi == null ) return;
	Point location = pi.getLocation();
	SwingUtilities.convertPointFromScreen( location, this );
	Component comp = SwingUtilities.getDeepestComponentAt( this, location.x, location.y );
	if( comp == null ) return;
	System.out.println( "findComp:comp is a " + comp.getClass().getName() );

}
public
boolean   hasWriteLock( MapGlyph glyph )
{
	// Every glyph is reported as writable here; subclasses can override this.
	return true;
}
public boolean 			objectPopupMenu(NamedType[] data,     LocalPt pt)
{
	// An empty array has no first element to pick a handler from. Only the class of data[0]
	// chooses the handler, and the whole array is passed to it.
	if ( (data == null) || (pt == null) || (data.length ==0) )
	{
		return false;
	}
	MapMouseHandler popup = null;
	Object popupObj = getMapMouseHandler( data[0].getClass() );
	if( !(popupObj instanceof MapMouseHandler) )
	{
		return false;
	}
	popup = (MapMouseHandler)popupObj;
	return popup.objectPopupMenu( data, pt );
}
public boolean 			objectPopupMenu(NamedType data,     LocalPt pt)
{
	if ( (data == null) || (pt == null) )
	{
		return false;
	}
	// Null when no handler is registered for the class or any superclass, in which case the event
	// is reported as not handled.
	MapMouseHandler popup = getMapMouseHandler( data.getClass() );
	if( popup == null ) return false;
	else return popup.objectPopupMenu( data, pt );
}
public boolean 					objectDoubleClick(NamedType data,     LocalPt pt)
{
	if ( (data == null) || (pt == null) )
	{
		return false;
	}
	MapMouseHandler popup = getMapMouseHandler( data.getClass() );
	if( popup == null ) return false;
	else return popup.objectDoubleClick( data, pt );

}
public void actionPerformed( ActionEvent e )
{
	System.out.println( "actionPerformed: TODO Implement me" );
}
//-------------------------------------------------------------------------------
//------------------------ implements Modifiable interface ----------------------
//-------------------------------------------------------------------------------

/**
 * Returns the modified.
 * @return boolean
 */
public boolean isModified()
{
	return _modified;
}

/**
 * Sets the _modified.
 * @param modified The _modified to set
 */
public void setModified(boolean modified)
{
	// Example: with a stored title of "Flows", marking modified shows "Flows*" and clearing it
	// shows "Flows" again; the marker never enters _theTitle.
	_modified = modified;
	if( modified)
	{
		super.setTitle( _theTitle + "*");
	}
	else
	{
		super.setTitle( _theTitle );
	}
}
/**
 * Method setTitle.
 * @param title
 */
public void setTitle(String title)
{
	// Keeps the unmarked title so setModified can add or drop the "*"; calling this on a modified
	// editor shows no marker until setModified is called again.
	_theTitle = title;
	super.setTitle( title );
}
public ToolBarButtonManager getToolBarButtonManager()
{
	return null;
}
public void addMapMouseHandler(Class   dataClass, MapMouseHandler     handler)
{
	_popupMenuMap.put( dataClass, handler );
}
/**
 * Looks up the handler for the class, walking up the superclasses until one is found.
 */
public MapMouseHandler getMapMouseHandler(Class dataClass)
{
	Object popupObj = null;
	// Recursion ends when getSuperclass returns null above Object, so an unregistered hierarchy
	// yields null. Example: with a handler only for class A, a lookup for its subclass B misses B
	// and then returns A's handler.
	if( dataClass == null ) return null;
	popupObj = _popupMenuMap.get( dataClass );
	if( !(popupObj instanceof MapMouseHandler) )
	{
		dataClass = dataClass.getSuperclass();
		return (getMapMouseHandler( dataClass ));
	}
	return (MapMouseHandler) popupObj;
}
public boolean addMapMouseHandler(String objClassName, MapMouseHandler handler)
{
	Class  c = null;
	// Returns false and registers nothing when the named class cannot be loaded.
	try { c = Class.forName( objClassName ); }
	catch( ClassNotFoundException cne ) 
	{
		System.out.println( "addMapMouseHandler:failed to find class " + objClassName + " Error:" + cne );
		return false;
	}
	addMapMouseHandler( c, handler );
	return true;
}
public void removeMapMouseHandler(Class dataClass)
{
	_popupMenuMap.remove( dataClass );
}
public boolean removeMapMouseHandler(String objClassname)
{
	Class  c = null;
	// An unloadable name returns false without touching the map.
	try { c = Class.forName( objClassname ); }
	catch( ClassNotFoundException cne ) { return false; }
	removeMapMouseHandler( c );
	return true;
}
public abstract boolean load();
public void pageSetup()
{
}
public void print()
{
}
public void cut()
{
	// Each edit command acts on the component that holds keyboard focus at call time; text
	// components and RmaJTable are handled, and anything else only prints a message.
	Component c = FocusManager.getCurrentManager().getFocusOwner();
	if( c == null ){ System.out.println( "cut:no focus component" );return; }
	// When the root pane itself has focus, the same call is queued on the event thread so it runs
	// again and reads the focus owner afresh.
	if( c instanceof JRootPane && !_deferredEdit )
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				_deferredEdit = true;
				try{ cut(); }
				finally{ _deferredEdit = false; }
			}
		});
	}
	if( c instanceof JTextComponent )
	{
		((JTextComponent)c).cut();
	}
	else if( c instanceof RmaJTable )
	{
		((RmaJTable)c).cut();
	}
	else
	{
		System.out.println( "cut:unknown component type " + c.getClass() );
	}
}
/**
 * Method copy.
 */
public void copy()
{
	Component c = FocusManager.getCurrentManager().getFocusOwner();
	if( c == null ){ return; }
	// Same focus handling as cut, but other component types are passed over silently.
	if( c instanceof JRootPane && !_deferredEdit )
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				_deferredEdit = true;
				try{ copy(); }
				finally{ _deferredEdit = false; }
			}
		});
	}
	if( c instanceof JTextComponent )
	{
		((JTextComponent)c).copy();
	}
	else if( c instanceof RmaJTable )
	{
		((RmaJTable)c).copy();
	}
}
public void paste()
{
	Component c = FocusManager.getCurrentManager().getFocusOwner();
	if( c == null ){ return; }
	// Same focus handling as copy.
	if( c instanceof JRootPane && !_deferredEdit )
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				_deferredEdit = true;
				try{ paste(); }
				finally{ _deferredEdit = false; }
			}
		});
	}
	if( c instanceof JTextComponent )
	{
		((JTextComponent)c).paste();
	}
	else if( c instanceof RmaJTable )
	{
		((RmaJTable)c).paste();
	}
	
}
public abstract void undo();
public abstract void redo();
/**
 * Method activate.  This should bring and make selected this frame
 */
public void activate()
{
	// An iconified frame is restored first; vetoes from listeners are ignored, so the frame may
	// stay iconified or unselected.
	if( isIcon() )
	{
		try{ setIcon( false ); }
		catch( PropertyVetoException e ){}
	}
	setVisible( true );
	toFront();
	try{ setSelected( true ); }
	catch( PropertyVetoException e ){}

}
public void setEditable(boolean editable)
{
}
public void saveState( Element node )
{
	// Records the concrete editor class with the layout; loadState here does not read it back.
	node.setAttribute( "class", getClass().getName() );
	String title = getTitle();
	if( title != null )
	{
		// Strips every trailing "*" so the modified marker is not saved: "Flows*" is stored as
		// "Flows".
		while( title.endsWith( "*" ) )
		{
			title = title.substring( 0, title.length() - 1 );
		}
		node.setAttribute( "title", title );
	}
	node.setAttribute( "width", String.valueOf( getWidth() ) );
	node.setAttribute( "height", String.valueOf( getHeight() ) );
	node.setAttribute( "positionX", String.valueOf( getX() ) );
	node.setAttribute( "positionY", String.valueOf( getY() ) );
	// isMaximum is JInternalFrame's protected field holding the maximized state.
	node.setAttribute( "maximized", String.valueOf( isMaximum ) );
	node.setAttribute( "iconized", String.valueOf( isIcon() ) );
	node.setAttribute( "selected", String.valueOf( isSelected() ) );
	node.setAttribute( "layer", String.valueOf( getLayer() ) );
}
public void loadState( Element elem )
{
	// Each attribute is optional and applied on its own; a missing or unparsable one is printed to
	// standard output and the rest still load.
	if( elem == null ) return;
	Attribute atr;
	atr = elem.getAttribute( "title" );
	if( atr != null ) setTitle( atr.getValue() );

	atr = elem.getAttribute( "layer" );
	if( atr!=null )
	{
		try{ setLayer( atr.getIntValue() ); }
		catch( DataConversionException e ){System.out.println( "DataConversionException occurred " + e );}
	}

	atr = elem.getAttribute( "width" );
	Attribute atr2 = elem.getAttribute( "height" );
	// Size is applied only when both width and height are present.
	if(( atr!=null ) && (atr2!=null ) )
	{
		try{ setSize( atr.getIntValue(), atr2.getIntValue() ); }
		catch( DataConversionException e ){System.out.println( "DataConversionException occurred " + e );}
	}
	else System.out.println( "loadState:no width(" + atr + ")/height(" + atr2 + ") found " );

	atr = elem.getAttribute( "positionX" );
	atr2 = elem.getAttribute( "positionY" );
	if(( atr!=null ) && ( atr2!=null) )
	{
		// A saved position is kept only if it lies within the desktop's bounds rectangle,
		// otherwise the frame goes to 0,0. Example: positionX=-40 fails contains, so the frame
		// lands at the origin.
		Rectangle bounds = Browser.getBrowserFrame().getDesktop().getBounds();
  		try
  		{
	  		int x, y;
	  		if( bounds.contains( atr.getIntValue(), atr2.getIntValue() ))
	  		{
				x = atr.getIntValue();
				y = atr2.getIntValue();
	  		}
		 	else x = y = 0;
	  		setLocation( x, y );
  		}
  		catch( DataConversionException e ){System.out.println( "DataConversionException occurred " + e );}
	}
	else System.out.println( "loadState:no X(" + atr + ")/Y(" + atr2 + ") found " );
	atr = elem.getAttribute( "maximized" );
	final Attribute maxAtr = atr;
	if( atr != null )
	{
		// Maximizing is queued on the event thread, so it runs after this method returns and after
		// the iconized state below is set directly; any exception inside the queued task is
		// printed rather than thrown.
		EventQueue.invokeLater( new Runnable()
		{
			public void run()
			{
				try{ setMaximum( maxAtr.getBooleanValue() ); }
				catch( DataConversionException e ){System.out.println( "DataConversionException occurred " + e );}
				catch( PropertyVetoException e ){System.out.println( "PropertyVetoException occurred " + e );}
				catch( Exception e )
				{
					System.out.println( "loadState: Exception setting maximized state " + e );
				}
			}
		});
	}
	atr = elem.getAttribute( "iconized" );
	if( atr != null )
	{
		try{ setIcon( atr.getBooleanValue() ); }
		catch( DataConversionException e ){System.out.println( "DataConversionException occurred " + e );}
		catch( PropertyVetoException e ){System.out.println( "PropertyVetoException occurred " + e );}
	}

 	final Attribute selectedAtr = elem.getAttribute( "selected" );
 	if( selectedAtr != null )
	{
		// Selection is queued the same way and runs after the maximize task, since the event queue
		// keeps order.
		EventQueue.invokeLater( new Runnable()
		{
			public void run()
			{
				try{setSelected( selectedAtr.getBooleanValue() ); }
			 	catch( DataConversionException e ){System.out.println( "DataConversionException occurred " + e );}
 			 	catch( PropertyVetoException e ){System.out.println( "PropertyVetoException occurred " + e );}
			}
		});
	}
}
public void setVisible( boolean visible )
{
	super.setVisible( visible );
	if( visible )
	{
		// Showing the frame also clears its closed state; a veto is ignored.
		try{ setClosed( false ); }
		catch( PropertyVetoException e ){ ; }
	}
}
public boolean shouldSaveLayout()
{
	return _saveLayout;
}
public void setShouldSaveLayout( boolean save )
{
	_saveLayout = save;
}
/**
 * Rescursively update all components to change the UnitsComponents to new system
 */
public boolean updateUnitSystem(Container  c)
{
	// Walks the component tree depth first, giving every UnitsComponent the unit system from
	// RmaJDialog; a UnitsComponent's own children are not visited. false comes back only for a
	// null root, since the recursive calls always get a non-null container.
	if(c == null )return false;
	Component[] comps = null;
	comps = c.getComponents();
	for( int i = 0; i < comps.length; ++i )
	{
		if( comps[i] instanceof UnitsComponent )
		{
			((UnitsComponent)comps[i]).setDisplayUnitsSystem( RmaJDialog.getUnitSystem() );
		}
		else if( comps[i] instanceof Container )
		{
			if( !updateUnitSystem( (Container)comps[i] )) return false;
		}
		//else do nothing
	}
	return true;
}
public boolean updateTimeZone(Container  c)
{
	// Same walk as updateUnitSystem, pushing RmaJDialog's time zone into each TimeZoneComponent.
	if(c == null )return false;
	Component[] comps = null;
	comps = c.getComponents();
	for( int i = 0; i < comps.length; ++i )
	{
		if( comps[i] instanceof TimeZoneComponent )
		{
			((TimeZoneComponent)comps[i]).setTimeZone( RmaJDialog.getTimeZone() );
		}
		else if( comps[i] instanceof Container )
		{
			if( !updateTimeZone( (Container)comps[i] )) return false;
		}
		//else do nothing
	}
	return true;
}

}
