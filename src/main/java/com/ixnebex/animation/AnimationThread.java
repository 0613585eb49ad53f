package com.ixnebex.animation;

/**
 * The threading interface for updating the date dialog
 * 
 */
public interface AnimationThread
{

    /**
     * Called by each registered object when it has finished drawing the current frame.
     */
    public void frameComplete(FrameAdvanceVetoObject obj);
}
