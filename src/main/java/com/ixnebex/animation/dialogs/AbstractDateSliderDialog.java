/*
 * Extends the date selector with a VCR button panel, a delays menu and a background player thread
 * that advances the slider. Date progress listeners live in an EventListenerList; each DatesHolder
 * among them widens the slider's start and end, and removing one rebuilds the range from those
 * that remain. Every slider change passes through stateChanged, which keeps the forward button's
 * state and restarts playback after a drag. NotifyRunner then sends the selected date and slider
 * value to every listener on the event thread. The _stopping flag, set while play waits for an old
 * thread to finish, suppresses those notifications.
 */
package com.ixnebex.animation.dialogs;

import com.ixnebex.animation.DateSliderThread;
import com.ixnebex.animation.FrameAdvanceVetoObject;
import com.ixnebex.animation.client.AnimationMessages;
import com.ixnebex.animation.event.DateProgressListener;
import com.ixnebex.animation.model.DatesHolder;
import com.ixnebex.animation.ui.VCRButtonPanel;
import com.ixnebex.client.BrowserI18n;

import hec.heclib.util.HecTime;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.EventListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import rma.swing.RmaInsets;
import rma.util.RMAIO;

/**
 * Date slider dialog with VCR-style play controls. The slider range covers
 * the dates of all DatesHolder listeners, and every DateProgressListener is
 * notified when the selected date changes.
 */
public abstract class AbstractDateSliderDialog extends DateSliderSelector implements ChangeListener,
SliderDialog
{
    // need list of listeners
    private EventListenerList _listenerList = new EventListenerList();

    /**
     * Holds the delays, step sizes and pause state used for playback; it is created in
     * buildControls, so methods that use it need the controls built first.
     */
    protected VCRButtonPanel _buttonPanel;

    /**
     * Running player, or null when stopped; play replaces it rather than restarting it.
     */
    private DateSliderThread _playerThread;

    /**
     * Reused for every notification; it is null until the constructor finishes, and
     * notifyListeners does nothing while it is null.
     */
    NotifyRunner _runner;

    protected boolean _debug;

    public AbstractDateSliderDialog(Frame parent, List listeners, String title) {

        super(parent);
        setModal(false);
        setTitle(title);

        // Each listener goes through addDateProgressListener, so DatesHolder entries widen the
        // range one by one; the cast fails for any entry that is not a DateProgressListener.
        for (int i = 0; i < listeners.size(); i++)
            addDateProgressListener((DateProgressListener) listeners.get(i));
        _runner = new NotifyRunner();
        // True only when the system property SliderDialog.debug is set to true; it enables the
        // console traces.
        _debug = Boolean.getBoolean("SliderDialog.debug");
    }
    @Override
    protected void buildControls()
    {
        super.buildControls();
        // Passing this dialog lets the buttons drive play, pause and positioning.
        _buttonPanel = new VCRButtonPanel(this);
        GridBagConstraints gbc = new GridBagConstraints();

        // Third row, spanning three columns, centered at its preferred size.
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty= 0;
        gbc.gridwidth=3;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;

        gbc.insets = RmaInsets.INSETS5505;

        getContentPane().add(_buttonPanel, gbc);

        int playD = getStoredPlayDelay();
        _buttonPanel.setPlayDelay(playD);
        // The fast-forward delay equals the play delay unless getStoredFFDelay is overridden.
        int ffDelay = getStoredFFDelay();
        _buttonPanel.setFfDelay(ffDelay);

        // The inherited command panel is dropped; the button panel takes its place.
        getContentPane().getLayout().removeLayoutComponent(_cmdPanel);
        getContentPane().remove(_cmdPanel);

        buildMenus();

        // Called after all components exist; the guard in addListeners prevents a second
        // registration.
        addListeners(); // We added a lot components

    }

    public int getStoredFFDelay()
    {
        return getStoredPlayDelay();
    }

    public abstract int getStoredPlayDelay();

    protected void buildMenus()
    {

        JMenuBar mbar = new JMenuBar();
        JMenu menu = BrowserI18n
        .getI18n(AnimationMessages.DATE_SLIDER_DIALOG_CONFIGURE_MENU)
        .createMenu();
        mbar.add(menu);
        JMenuItem mitem = BrowserI18n.getI18n(
            AnimationMessages.DATE_SLIDER_DIALOG_DELAYS_MENU)
            .createMenuItem();
        menu.add(mitem);

        mitem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                displayDelaysDialogAction();
            }
        });

        this.setJMenuBar(mbar);
    }

    protected void displayDelaysDialogAction()
    {
        // Values are read only after setVisible returns in createDelayStepSizeDialog; a cancel
        // leaves the button panel unchanged.
        com.ixnebex.editors.DelayStepSizeDialog dialog = createDelayStepSizeDialog();

        if (dialog.isCanceled())
            return;
        _buttonPanel.setPlayDelay(dialog.getPlayDelay());
        _buttonPanel.setFfDelay(dialog.getFastForwardDelay());
        _buttonPanel.setFfStepSize(dialog.getFastForwardStepSize());
    }

    protected com.ixnebex.editors.DelayStepSizeDialog createDelayStepSizeDialog()
    {
        com.ixnebex.editors.DelayStepSizeDialog dialog = new com.ixnebex.editors.DelayStepSizeDialog(this);

        dialog.setVisible(true);
        return dialog;
    }
    @Override
    protected void setSizeAndLocation()
    {
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * Guards addListeners so the slider listener and the window adapter are registered once,
     * however often it is called.
     */
    private boolean _listenersAdded = false;

    /**
     * True while play waits for an old player thread; notifications fired or queued meanwhile are
     * dropped.
     */
    private boolean _stopping;
    public void addListeners()
    {
        if(_listenersAdded)
            return;
        getSlider().addChangeListener(this);
        // Closing stops playback and disposes the dialog; the resulting close event tells each
        // listener the selector is gone and stops playback again.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosed(WindowEvent e)
            {
                notifyListenersDialogClosed();
                stopPlay();
            }
            @Override
            public void windowClosing(WindowEvent e)
            {
                super.windowClosing(e);
                stopPlay();
                dispose();
            }
        });
        super.addListeners();
        _listenersAdded = true;
    }

    /**
     * Resets the buttons, stops the thread and detaches its veto objects; with no thread, only the
     * buttons and the field are touched, so repeated calls do no harm.
     */
    public void stopPlay()
    {
        _buttonPanel.stopPlay();
        if(_playerThread != null)
        {
            _playerThread.stopPlay();
            _playerThread.removeAllFrameAdvanceVetoObjects();
        }
        _playerThread = null;
    }



    protected void removeChangeListeners()
    {
        super.removeChangeListeners();
        _slider.removeChangeListener(this);
    }
    public void addChangeListeners()
    {
        super.addChangeListeners();
        _slider.addChangeListener(this);
    }

    public DateProgressListener[] getDateProgressListeners()
    {
        DateProgressListener[] listeners = _listenerList.getListeners(DateProgressListener.class);
        return listeners;
    }

    public void addDateProgressListener(DateProgressListener listener)
    {
        if (listener != null)
        {
            // EventListenerList keeps duplicates, so removing first leaves each listener
            // registered once, moved to the end.
            _listenerList.remove(DateProgressListener.class, listener);
            _listenerList.add(DateProgressListener.class, listener);
            if(listener instanceof DatesHolder)
            {
                DatesHolder dh = (DatesHolder) listener;
                updateTimes(dh);
            }
        }
    }

    public void removeDateProgressListener(DateProgressListener listener)
    {
        _listenerList.remove(DateProgressListener.class, listener);
        // Removing a DatesHolder whose start or end matches the slider's clears that bound to
        // undefined, so the range can be rebuilt from the remaining holders below.
        if(listener instanceof DatesHolder)
        {
            DatesHolder dh = (DatesHolder) listener;
            HecTime time = dh.getStartDate();
            if(time != null && time.isDefined() && time.equalTo(getStartTime()))
                setStartDate(new HecTime());
            time = dh.getEndDate();
            if(time != null && time.isDefined() && time.equalTo(getEndTime()))
                setEndDate(new HecTime());
        }
        // no listeners left, set to undefined
        EventListener[] listeners = _listenerList.getListeners(DateProgressListener.class);
        if(listeners.length == 0)
        {
            setStartDate(new HecTime());
            setEndDate(new HecTime());
        }
        else
        {
            boolean haveDatesHolder = false;
            // updateTimes only widens the range, so bounds cleared above are refilled from the
            // remaining holders. Example: with holders A (1 to 10 Jan) and B (5 to 20 Jan),
            // removing B clears the end, and A alone sets it back to 10 Jan.
            for(int i=0; i<listeners.length; i++)
            {
                if(listeners[i] instanceof DatesHolder)
                {
                    DatesHolder dh = (DatesHolder) listeners[i];
                    updateTimes(dh);
                    haveDatesHolder = true;
                }
            }
            // Listeners remain but none of them carries dates, so the range and the current date
            // are cleared.
            if(!haveDatesHolder)
            {
                setStartDate(new HecTime());
                setEndDate(new HecTime());
                setCurrentDate(new HecTime());
            }
        }
        // The form and label are refreshed whichever branch ran.
        fillForm();
        updateCurrentLabelAction();
    }

    protected void updateTimes(DatesHolder dh)
    {
        if(dh== null)
            return;
        HecTime listenerStart = dh.getStartDate();
        HecTime listenerEnd = dh.getEndDate();

        updateTimes(listenerStart, listenerEnd);
    }


    /**
     * Widens the slider range to cover the given times: the start becomes the earlier and the end
     * the later, and an undefined slider bound simply takes the given one. A null or undefined
     * argument leaves that bound alone. Example: a slider at 1 to 10 Jan given 5 to 20 Jan becomes
     * 1 to 20 Jan.
     */
    public void updateTimes(HecTime listenerStart, HecTime listenerEnd)
    {

        HecTime start = getStartTime();
        HecTime end = getEndTime();


        HecTime newStart = null;
        HecTime newEnd = null;
        boolean updateOccurred= false;
        if(listenerStart != null && listenerStart.isDefined())
        {
            if(!start.isDefined())
                newStart = listenerStart;
            else
                if(listenerStart.lessThan(start))
                    newStart = listenerStart;
                else
                    newStart = start;
            setStartDate(newStart);
            updateOccurred = true;
        }
        if(listenerEnd != null && listenerEnd.isDefined())
        {
            if(!end.isDefined())
                newEnd = listenerEnd;
            else
                if(listenerEnd.greaterThan(end))
                    newEnd = listenerEnd;
                else
                    newEnd = end;
            setEndDate(newEnd);
            updateOccurred = true;
        }
        // The current date is clamped into the new range only when both given times were defined,
        // or set to the start if it was undefined; a current date of 25 Jan with a range of 1 to
        // 20 Jan moves to 20 Jan.
        if(newStart != null && newStart.isDefined() &&
            newEnd != null && newEnd.isDefined())
        {
            HecTime current = getCurrentDate();
            if(current.isDefined())
            {
                if(current.lessThan(newStart))
                    setCurrentDate(newStart);
                else
                    if(current.greaterThan(newEnd))
                        setCurrentDate(newEnd);
            }
            else setCurrentDate(newStart);
        }
        // The form is refilled only if a bound was set.
        if(updateOccurred)
            fillForm();
    }

    public void stateChanged(ChangeEvent e)
    {
        stateChanged(e, false);
    }
    /**
     * Keeps the forward button in step with the slider and, when restartThread is true, starts
     * playback from the slider's position; listeners are notified after the lock is released.
     */
    private void stateChanged(final ChangeEvent e, final boolean restartThread)
    {
        /**
         * While the user drags the slider during playback, the player thread is
         * stopped immediately and restarted later from the new position.
         */
        if(_debug)
            System.out.println("DateSliderDialog.stateChanged()");
        synchronized(this)
        {
            // On a drag during playback, play stops now and the event is handled again later with
            // restartThread set. By then _playerThread is null, so the retry skips this branch
            // even if the drag continues.
            if(getSlider().getValueIsAdjusting() && _playerThread != null)
            {
                stopPlay();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        stateChanged(e, true);
                    }
                });
                return;
            }

            int pos = getSlider().getValue();

            // Below the maximum, forward stays enabled; at the maximum, playback stops and forward
            // is disabled, so with a maximum of 100 a value of 100 ends play.
            if (pos <= getMaxValue())
            {
                if (pos < getMaxValue())
                {
                    _buttonPanel.setCanGoForward(true);
                    if(restartThread)
                    {
                        play(getCurrentPosition());
                    }
                }
                else
                {
                    stopPlay();
                    _buttonPanel.setCanGoForward(false);
                }
            }
            else
            {
                stopPlay();
                _buttonPanel.setCanGoForward(false);
            }
        }
        notifyListeners();
    }


    /**
     * This then updates the label and fires events to all listeners.
     */
    protected void notifyListeners()
    {

        // Skipped while play is replacing a thread, and during construction before the runner
        // exists.
        if(_stopping)
            return;
        if(_runner == null)
            return;


        try
        {
            // Listeners are always called on the event thread: directly when already on it,
            // otherwise queued.
            if(EventQueue.isDispatchThread())
                _runner.run();
            else
                EventQueue.invokeLater(_runner);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            String error = e.getMessage()+"\n"+Arrays.toString(e.getStackTrace());
            RMAIO.postError(this, error);
        }
    }

    /**
     * Notify listeners that the selector window is being closed
     */
    protected void notifyListenersDialogClosed() {
        EventListener[] listeners = _listenerList.getListeners(DateProgressListener.class);
        // Newest listener first, the same order dateChanged uses.
        for (int i = listeners.length - 1; i >= 0; i--)
        {

            DateProgressListener listener = (DateProgressListener) listeners[i];
            listener.selectorWindowClosed() ;
        }
    }

    public int getCurrentPosition()
    {
        return getSlider().getValue();
    }


    public int getMaxValue()
    {
        return getSlider().getMaximum();
    }
    public int getMinValue()
    {
        return getSlider().getMinimum();
    }
    public void setCurrentPosition(int pos)
    {
        /**
         * The slider is set only if pos does not exceed its maximum.
         */
        if(_debug)
            System.out.println("DateSliderDialog.setCurrentPosition() - Current Pos = "+getCurrentPosition()+ " New Position = "+pos);
        // Positions past the maximum leave the slider as it is, and reaching the maximum disables
        // forward. With a maximum of 100, the value 100 is set with forward off, while 101 changes
        // nothing but turns forward off.
        if (pos <= getMaxValue())
        {
            if (pos < getMaxValue())
            {
                _buttonPanel.setCanGoForward(true);
            }
            else
                _buttonPanel.setCanGoForward(false);

            getSlider().setValue(pos);
        }
        else
            _buttonPanel.setCanGoForward(false);
    }
    public int getDelay()
    {
        return _buttonPanel.getDelay();
    }
    public int getPlayDelay()
    {
        return _buttonPanel.getPlayDelay();
    }

    public int getFastForwardDelay()
    {
        return _buttonPanel.getFfDelay();
    }
    public int getFastForwardStepSize()
    {
        return _buttonPanel.getFfStepSize();
    }
    public int getStepSize()
    {
        return _buttonPanel.getStepSize();
    }
    /**
     * Hiding always stops playback, so a hidden dialog leaves no thread advancing the slider.
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if(! visible)
            stopPlay();
    }
    public void play(int startPos)
    {
        // A running thread is kept when the slider already sits at startPos; otherwise it is
        // stopped and awaited before a new one starts. The wait blocks the calling thread for half
        // a second, then polls every 100 ms until the old thread is no longer processing.
        if(_playerThread != null && startPos != getCurrentPosition()) // we are out of sync
        {
            _stopping = true; // If we let go of mouse and clear the queue we will trigger state changes and cause thread to restart with wrong value
            _playerThread.stopPlay();
            _playerThread.removeAllFrameAdvanceVetoObjects();
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
            }
            while(_playerThread.isProcessing())
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException ex)
                {
                }
            }
            _playerThread = null;

        }
        // Cleared on every call, including when no thread was replaced.
        _stopping = false;
        if(_playerThread == null)
        {
            _playerThread = new DateSliderThread(this);
            // The raw list alternates class and listener entries; the instanceof test keeps only
            // the listeners that can veto frame advances.
            Object[] listeners = _listenerList.getListenerList();
            for (int i = 0; listeners != null && i < listeners.length; i++)
            {
                if(listeners[i] instanceof FrameAdvanceVetoObject)
                    _playerThread.addFrameAdvanceVetoObject((FrameAdvanceVetoObject) listeners[i]);
            }
            // A pause set on the buttons before play carries into the new thread.
            if(_buttonPanel.isPaused())
                _playerThread.setPaused(true);
            _playerThread.setPriority(Thread.MIN_PRIORITY+1);

            // With a maximum of 100, a startPos of 100 goes first to 99 and then to 100, so the
            // slider changes even if it already sat at 100; a startPos of 120 leaves it at 99.
            if(startPos >= getMaxValue())
                setCurrentPosition(getMaxValue()-1);
            setCurrentPosition(startPos);
            System.out.println("play: starting new thread...");
            _playerThread.start();
        }
    }

    /**
     * Starts play only when there is no live thread; a running player is left as it is.
     */
    public void fastForward(int pos)
    {
        if(_playerThread == null || ! _playerThread.isAlive())
            play(pos);
    }

    /**
     * Affects only a live thread; otherwise the button panel's pause state is applied at the next
     * play.
     */
    public void setPaused(boolean paused)
    {
        if(_playerThread != null && _playerThread.isAlive())
            _playerThread.setPaused(paused);

    }
    private class NotifyRunner implements Runnable
    {
        public NotifyRunner()
        {
        }

        public void run()
        {
            // Checked again because a queued run can arrive after play has set _stopping.
            if(_stopping)
                return;
            if(_debug)
                System.out.println("NotifyRunner.run()");
            updateCurrentLabelAction();
            EventListener[] listeners = _listenerList.getListeners(DateProgressListener.class);
            // The slider value is read once, so every listener gets the same position.
            int value = getSlider().getValue();
            if(_debug)
                System.out.println("notifyListeners:"+getSelectedDate()+" "+value);

            for (int i = listeners.length - 1; i >= 0; i--)
            {
                DateProgressListener listener = (DateProgressListener) listeners[i];
                    listener.dateChanged(getSelectedDate(), value) ;
            }        }

    }


}
