package com.ixnebex.animation;

import com.ixnebex.animation.dialogs.SliderDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * This class handles a separate thread for continual dateChanged events due to
 * the user pressing the play button.
 * 
 * 
 */
public class DateSliderThread extends Thread implements AnimationThread
{
    // Indicates whether the thread received a stop command.
    boolean _stopped = false;
    boolean _paused = false;

    private SliderDialog _controls = null;
    boolean _processing = false;
    
    List _updateObjectList = new ArrayList();
    List _synchroniseUpdateList = new ArrayList();
    Object _waitObject = new Object();

    protected boolean _debug;

    /**
     * Creates a new date slider thread.
     * 
     * @param controls - The slider dialog, used for data.
     */
    public DateSliderThread(SliderDialog controls)
    {
        super( "Date Slider Thread" );
        _controls = controls;
        _debug = Boolean.getBoolean( "SliderDialog.debug" );
    }

    public void addFrameAdvanceVetoObject(
            FrameAdvanceVetoObject object )
    {
        if ( object == null )
        {
            return;
        }
        // Registering also hands the object this thread, so it can call frameComplete on it.
        object.setAnimationThread(this);
        _updateObjectList.add( object );
    }

    public void removeAllFrameAdvanceVetoObjects()
    {
        while ( _updateObjectList.size()>0 )
        {
            FrameAdvanceVetoObject obj = 
                (FrameAdvanceVetoObject) _updateObjectList.remove( 0 );
            obj.setAnimationThread(null);
        }
    }
        
    public void removeFrameAdvanceVetoObject(
            FrameAdvanceVetoObject object )
    {
        if ( object == null )
        {
            return;
        }
        synchronized ( _waitObject )
        {
            _updateObjectList.remove( object );
            _synchroniseUpdateList.remove( object );
            _waitObject.notify();
        }
        object.setAnimationThread(null);
    }

    /**
     * Animates the date.
     */
    public void run()
    {
        play();
    }

    /**
     * Steps the slider forward until the end or until stopped.
     */
    public void play()
    {
        if ( _debug )
        {
            System.out.println( "play:playing. position="
                + _controls.getCurrentPosition() );
        }

        // Step forward in time to script. Any number of curves and slider
        // can be attached that will be updated in unison.
        int size = _controls.getMaxValue();

        // There is nothing to step through with fewer than two positions.
        if ( size < 2 )
        {
            return;
        }

        _processing = true;
        try
        {
            int ipos;
            int stepSize = _controls.getStepSize();

            // if stepSize is less than 1, set it to 1
            if ( stepSize < 1 )
            {
                stepSize = 1;
            }

            // Looping up to size + stepSize lets the last partial step still land on size, for
            // example size 10, step 4: 4, 8, then 12 clamped to 10.
            for ( int i = _controls.getCurrentPosition() + stepSize; i < ( size + stepSize )
                    && !_stopped; i += stepSize )
            {
                {
                    // Do pausing if required.
                    // Waits on this thread's own monitor; setPaused calls notifyAll to wake
                    // it.
                    synchronized ( this )
                    {
                        while ( _paused )
                        {
                            try
                            {
                                wait();
                            } catch ( InterruptedException ie )
                            {
                            }

                        }
                    }
                    if ( _stopped )
                    {
                        return;
                    }
                    long frameStartTime = System.nanoTime();

                    synchronized ( _waitObject )
                    {
                        // A snapshot of the current listeners; each one's frameComplete removes
                        // it, and the wait ends when the snapshot is empty.
                        _synchroniseUpdateList.clear();
                        _synchroniseUpdateList.addAll( _updateObjectList );
                    }

                    // Make sure we don't go off the end of the slider.
                    ipos = i;
                    if ( ipos > size )
                    {
                        ipos = size;
                    }
                    
                    long setCurrentPositionStart = System.nanoTime();
                    // Actually set the time on the slide bar
                    _controls.setCurrentPosition( ipos );
                    if ( _debug )
                    {
                        System.out
                            .println("DateSliderThread.Play() - SetCurrentPosition Time ("
                                + ( System.nanoTime() - setCurrentPositionStart )
                                / 1000000L + ")");
                    }
                    synchronized ( _waitObject )
                    {
                        while ( _synchroniseUpdateList.size() > 0 )
                        {
                            try
                            {
                                // Check to see if we need to stop playing.
                                if ( _stopped )
                                {
                                    break;
                                }
                                // Wait for the rest of the dialogs to finish
                                // updating.
                                _waitObject.wait(500);
                            } catch ( InterruptedException e )
                            {
                            }
                        }
                    }
                    if ( _stopped )
                    {
                        return;
                    }
                    long MILI_TO_NANO = 1000000l;       //   miliseconds to nanoseconds
                    long frameEndTime = System.nanoTime();
                    if ( _debug )
                    {
                        System.out
                            .println("DateSliderThread.Play() - Wait Done! ("
                                + ( frameEndTime - frameStartTime )
                                / MILI_TO_NANO + ")");
                    }
                    // This is the delay that the user has selected in nanoseconds.
                    long delayInNS = _controls.getDelay()*MILI_TO_NANO;
                    // This is the delta T for the remaining time in this frame.
                    long deltaT = delayInNS - ( frameEndTime - frameStartTime );
                    while ( deltaT > 0 )
                    {
                        try
                        {
                            if ( _debug )
                            {
                                System.out
                                    .println("DateSliderThread.Play() - Sleeping until end of frame! ("
                                        + deltaT/MILI_TO_NANO + ")");
                            }
                            // Adds 1 ms because the integer division rounds down, and the loop
                            // re-checks in case the sleep ends early.
                            Thread.sleep( deltaT/MILI_TO_NANO+1 );
                        }
                        catch ( InterruptedException e )
                        {
                        }
                        deltaT = delayInNS - ( System.nanoTime() - frameStartTime );
                    }
                }
            } 
        } finally
        {
            // Cleared on every exit path, including stop returns, so isProcessing never stays
            // true.
            _processing = false;
        }
    }

    public void frameComplete( FrameAdvanceVetoObject obj )
    {
        synchronized ( _waitObject )
        {
            _synchroniseUpdateList.remove( obj );
            if ( _debug )
            {
                System.out.println( "FrameComplete: Update List Size = "
                        + _synchroniseUpdateList.size() );
            }
            // Wakes the play loop so it can check whether the snapshot is now empty.
            _waitObject.notify();
        }
    }

    /**
     * Stops this thread.
     */
    public void stopPlay()
    {
        // Set the stopped variable to true. The main for loop will detect
        // this and exit. Wake the thread if it is waiting for frame updates.
        _stopped = true;
        // Wakes a thread waiting for frame completion so it sees _stopped at once, and a paused
        // thread as well.
        synchronized ( _waitObject )
        {
            _waitObject.notify();
        }
        setPaused( false );
    }

    public void setPaused( boolean paused )
    {
        // Notify the thread to wake up.
        synchronized ( this )
        {
            _paused = paused;
            notifyAll();
        }
    }

    public boolean isProcessing()
    {
        return _processing;
    }

}
