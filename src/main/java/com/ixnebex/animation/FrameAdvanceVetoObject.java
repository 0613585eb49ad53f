package com.ixnebex.animation;

/**
 * Used to tell the system that the animation thread or updating and it should
 * wait till its done before advancing to the next time step. If an object needs
 * to be updated as the date changes in an animated fashion then it can
 * implement this interface and when it is done updating, it should call
 * frameComplete on the thread that has been set. This allows the system to
 * advance in animation mode like a movie in real istime. If this is not
 * implemented in widgets then they can be out of sync which looks weird.
 * 
 */
public interface FrameAdvanceVetoObject
{

    
    /**
     * Called with null when the object is unregistered, after which it must stop reporting frames.
     */
    public void setAnimationThread(AnimationThread thread);
}
