/*
 * Repaints a map as one animation frame and reports when painting finishes. update paints either a
 * MapPanel or a MapSchematic's panel. setUpdateObject moves the paint-complete registration from
 * the old object to the new one. paintComplete then tells the AnimationThread set through
 * setAnimationThread that this group's frame is done.
 */
package com.ixnebex.map;

import com.ixnebex.animation.AnimationThread;
import com.ixnebex.animation.FrameAdvanceVetoObject;
import com.ixnebex.animation.model.AbstractAnimationGroup;
import com.ixnebex.client.MapSchematic;

import hec.map.MapPanel;
import hec.map.event.PaintCompleteEvent;
import hec.map.event.PaintCompleteListener;

public class MapPanelAnimationGroup extends AbstractAnimationGroup implements
			PaintCompleteListener, FrameAdvanceVetoObject
{
	/**
	 * paintComplete does nothing until a thread has been set.
	 */
	AnimationThread _animationThread=null;
	
	public void update()
	{
		// Update objects of any other type are ignored.
		if( _updateObject instanceof MapPanel )
		{
			((MapPanel)_updateObject).paintMap();
		}
		else if( _updateObject instanceof MapSchematic )
		{
			((MapSchematic)_updateObject).getMapPanel().paintMap();
		}
	}
	
	public void  setAnimationThread( AnimationThread thread )
	{
	    _animationThread = thread;
	}

	public void paintComplete(PaintCompleteEvent event)
	{
		if( _animationThread != null )
		{
			_animationThread.frameComplete(this);
		}
	}

	public void  setUpdateObject( Object obj )
	{
		// Unregistering from the old object first stops a replaced panel from calling
		// paintComplete again.
		if( _updateObject instanceof MapPanel )
		{
			((MapPanel)_updateObject).removePaintCompleteListener(this);
		}
		else if( _updateObject instanceof MapSchematic )
		{
			((MapSchematic)_updateObject).getMapPanel().removePaintCompleteListener(this);
		}
		super.setUpdateObject(obj);
		// Registers for paint-complete events on the new object. Any object set earlier is
		// unregistered first.
		if( _updateObject instanceof MapPanel )
		{
			((MapPanel)_updateObject).addPaintCompleteListener(this);
		}
		else if( _updateObject instanceof MapSchematic )
		{
			((MapSchematic)_updateObject).getMapPanel().addPaintCompleteListener(this);
		}
	}
	
}
