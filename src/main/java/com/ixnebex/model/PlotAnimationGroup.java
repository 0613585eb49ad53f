package com.ixnebex.model;

import com.ixnebex.animation.AnimationThread;
import com.ixnebex.animation.FrameAdvanceVetoObject;
import com.ixnebex.animation.model.AbstractAnimationGroup;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;

public class PlotAnimationGroup extends AbstractAnimationGroup
                                implements FrameAdvanceVetoObject
{

// Variables
    AnimationThread _animationThread=null;

//Methods -- implementations
    /**
     * Update the animation frame data group.  This must be implemented by
     * the Animation data group.  This information, used in conjunction with
     * the Animatible objects, causes a redraw of the animation data.
     *
     */
    public void update()
    {
        // Repaint the graphics
        if (_updateObject instanceof G2dPanel){
        	G2dPanel gp = (G2dPanel)_updateObject;
        	// Only G2dPanel and G2dDialog targets are repainted; any other update object is
        	// ignored.
        	gp.paintGfx();
        }
        else if (_updateObject instanceof G2dDialog){
        	((G2dDialog)_updateObject).getPlotpanel().paintGfx();
        }
        return;
    }

	 public void setAnimationThread(AnimationThread thread){
	 	_animationThread = thread;
	 }
	 
	 public void paintComplete(){
	 	// Reports the finished frame so the animation thread may advance; without a thread nothing
	 	// waits on it.
	 	if (_animationThread != null)
	 		_animationThread.frameComplete(this);
	 }
	 
	 public void setUpdateObject(Object obj){
		 
		 super.setUpdateObject(obj);	
	 }
}
