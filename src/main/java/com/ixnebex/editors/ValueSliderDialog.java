/*
 * Shows a non-modal dialog with an integer slider, VCR play buttons and a Configure menu, and
 * passes every slider move to the registered ValueProgressListeners. The slider range is the union
 * of the ranges of the listeners that are also ValuesHolders. Adding a listener widens that range
 * through updateValues. Removing one resets both bounds to Integer.MIN_VALUE and rebuilds the
 * range from the listeners that remain. Playback runs on a DateSliderThread that play creates and
 * stopPlay stops; stopPlay also runs when the dialog is hidden or its window closes or is closing.
 */
package com.ixnebex.editors;

import com.ixnebex.animation.DateSliderThread;
import com.ixnebex.animation.dialogs.SliderDialog;
import com.ixnebex.animation.ui.VCRButtonPanel;
import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.event.ValueProgressListener;
import com.ixnebex.model.ValuesHolder;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import rma.swing.RmaInsets;
import rma.util.RMAConst;

/**
 * <p>Display a dialog with a slider that's part of a ValueSliderSelector.
 *
 */
public class ValueSliderDialog extends ValueSliderSelector implements ChangeListener, SliderDialog
{
    /**
     * Holds only ValueProgressListener entries, and addValueProgressListener keeps each listener
     * in it at most once.
     */
    private EventListenerList _listenerList = new EventListenerList();
    /**
     * Created in buildControls; play, stopPlay and every delay and step getter or setter go
     * through it, so they all need buildControls to have run first.
     */
    private VCRButtonPanel _buttonPanel;
    /**
     * The current playback thread, or null when nothing plays; play replaces it and stopPlay
     * clears it.
     */
    private DateSliderThread _playerThread;

    /**
     * <p>Constructor using the supplied dialog.</p>
     * @see ValueSliderSelector#ValueSliderSelector(Dialog)
     */
    public ValueSliderDialog(Dialog owner, List listeners, String title)
    {
        super(owner);
        // The list must not be null, and each entry must be a ValueProgressListener or the cast in
        // init fails; null entries are skipped by addValueProgressListener.
        init(listeners, title);
    }

    /**
     * <p>Constructor using the supplied frame.</p>
     * @see ValueSliderSelector#ValueSliderSelector(Frame)
     */
    public ValueSliderDialog(Frame owner, List listeners, String title)
    {
        super(owner);
        init(listeners, title);
    }

    protected void init(List listeners, String title)
    {
        this.setModal(false);
        this.setTitle(title);
        // The range starts unset, as after removing a listener, so it is the union of the
        // holders' ranges and not of the slider's default 0..100.
        setStartValue(Integer.MIN_VALUE);
        setEndValue(Integer.MIN_VALUE);
        for (int i = 0; i < listeners.size(); i++)
        {
            // Each listener that is also a ValuesHolder widens the slider range as it is added, so
            // the final range covers them all.
            addValueProgressListener((ValueProgressListener) listeners.get(i));
        }
    }
    
    /**
     * <p>Uses the Preferences object to set the size and location.</p>
     */
    protected void setSizeLocation()
    {
        // Size and location are looked up by the dialog title, the same argument that
        // saveSizeLocation stores them under.
        Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, getTitle());
    }

    /**
     * @see AbstractSliderSelector#buildControls
     */
    protected void buildControls()
    {
        super.buildControls();
        // The button panel receives this dialog and sits in grid row 2, spanning three columns,
        // centered and not stretched.
        _buttonPanel = new VCRButtonPanel(this);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty = 0;

        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_buttonPanel, gbc);
        buildMenus();
    }

    protected void buildMenus()
    {
        JMenuBar mbar = new JMenuBar();
        JMenu menu = BrowserI18n.getI18n("DateSliderDialog.ConfigureMenu").createMenu();
        mbar.add(menu);
        JMenuItem mitem = BrowserI18n.getI18n("DateSliderDialog.DelaysMenu").createMenuItem();
        menu.add(mitem);
        mitem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                displayDelaysDialogAction();
            }
        });
        setJMenuBar(mbar);
    }

    protected void displayDelaysDialogAction()
    {
        // isCanceled is read right after the DelayDialog is built; on cancel both delays stay as
        // they were, otherwise the play and fast-forward delays are both copied into the button
        // panel.
        DelayDialog dialog = new DelayDialog(this);
        if (dialog.isCanceled())
        {
            return;
        }
        _buttonPanel.setPlayDelay(dialog.getPlayDelay());
        _buttonPanel.setFfDelay(dialog.getFastForwardDelay());
    }

    protected void setSizeAndLocation()
    {
        pack();
        setLocationRelativeTo(this.getParent());
    }

     /**
     * @see AbstractSliderSelector#addListeners
     */
    public void addListeners()
    {
        super.addListeners();
        // The dialog listens to its own slider, so every value change, whether made by the user or
        // by setCurrentPosition, reaches stateChanged and then notifyListeners.
        getSlider().addChangeListener(this);
        this.addWindowListener(
            new WindowAdapter()
            {
                // When the window is closed, listeners are told that the selector went away, and
                // only then does playback stop.
                public void windowClosed(WindowEvent e)
                {
                    notifyListenersDialogClosed();
                    stopPlay();
                }
                // Closing only stops playback; listeners hear nothing until windowClosed.
                public void windowClosing(WindowEvent e)
                {
                    super.windowClosing(e);
                    stopPlay();
                }
            });
    }

    /**
     * Stops playback and disengages the player thread.
     */
    public void stopPlay()
    {
        // The button panel is reset first. The thread is then told to stop and the reference is
        // dropped, so setPaused does nothing afterwards and play builds a fresh thread. Calling
        // this when nothing plays still resets the panel.
        _buttonPanel.stopPlay();
        if (_playerThread != null)
        {
            _playerThread.stopPlay();
        }
        _playerThread = null;
    }

    /**
     * Adds a listener to the list that is notified each time a change to the slider occurs.
     */
    public void addValueProgressListener(ValueProgressListener listener)
    {
        if (listener != null)
        {
            // Removing first means a listener added twice appears once, moved to the end of the
            // list, and so it is notified first by the backward loops below.
            _listenerList.remove(ValueProgressListener.class, listener);
            _listenerList.add(ValueProgressListener.class, listener);
            // Only ValuesHolder listeners change the range; for example, a slider at 10..50 plus a
            // holder at 5..40 gives 5..50.
            if (listener instanceof ValuesHolder)
            {
                ValuesHolder dh = (ValuesHolder) listener;
                updateValues(dh);
            }
        }
    }

    /**
     * Removes a listener from the list that is notified each time a change to the slider occurs.
     */
    public void removeValueProgressListener(ValueProgressListener listener)
    {
        _listenerList.remove(ValueProgressListener.class, listener);
        // Both bounds go back to Integer.MIN_VALUE so that the range can shrink, because
        // updateValues only ever widens it.
        setStartValue(Integer.MIN_VALUE);
        setEndValue(Integer.MIN_VALUE);
        EventListener[] listeners = _listenerList.getListeners(ValueProgressListener.class);
        for (int i = 0; i < listeners.length; i++)
        {
            if (listeners[i] instanceof ValuesHolder)
            {
                ValuesHolder dh = (ValuesHolder) listeners[i];
                updateValues(dh);

            }
        }
        // This runs even when no ValuesHolder remains, so the labels show the reset bounds.
        fillForm();
    }

    /**
     * Widens the slider range to cover the holder's range. A holder bound that fails
     * RMAConst.isValidValue is ignored, and a slider bound that fails it is replaced outright.
     * Trace: slider 10..50 and holder 5..40 give start 5, since 5 < 10, and end 50, since 40 is
     * not above 50.
     */
    protected void updateValues(ValuesHolder dh)
    {
        if (dh == null)
        {
            return;
        }
        int listenerStart = dh.getStartValue();
        int listenerEnd = dh.getEndValue();
        int start = getStartValue();
        int end = getEndValue();
        if (RMAConst.isValidValue(listenerStart))
        {
            int newStart;
            // An invalid slider start is overwritten rather than compared.
            if (!RMAConst.isValidValue(start))
            {
                newStart = listenerStart;
            }
            else if (listenerStart < start)
            {
                newStart = listenerStart;
            }
            else
            {
                newStart = start;
            }
            setStartValue(newStart);
        }
        if (RMAConst.isValidValue(listenerEnd))
        {
            int newEnd;
            // The end follows the same rule mirrored: the larger end wins.
            if (!RMAConst.isValidValue(end))
            {
                newEnd = listenerEnd;
            }
            else if (listenerEnd > end)
            {
                newEnd = listenerEnd;
            }
            else
            {
                newEnd = end;
            }
            setEndValue(newEnd);
        }
        // The start and end labels are refreshed even when neither bound changed.
        fillForm();
    }

    /**
     * <p>Implements ChangeListener.stateChanged().  Invokes the passed objects in the listener list by calling
     * notifyListeners().</p>
     */
    public void stateChanged(ChangeEvent e)
    {
        notifyListeners();
    }

    /**
     * Notify all the listeners that the slider value has changed..
     */
    protected void notifyListeners()
    {
        // Each listener gets both getSelectedValue, which is Integer.MIN_VALUE once the dialog is
        // canceled, and the raw slider value; the loop goes from the newest listener to the
        // oldest.
        EventListener[] listeners = _listenerList.getListeners(ValueProgressListener.class);
        int value = getSlider().getValue();
        for (int i = listeners.length - 1; i >= 0; i--)
        {
            ValueProgressListener listener = (ValueProgressListener) listeners[i];
            listener.valueChanged(getSelectedValue(), value);
        }
    }

    protected void notifyListenersDialogClosed()
    {
        // Uses the same newest-first order as notifyListeners.
        EventListener[] listeners = _listenerList.getListeners(ValueProgressListener.class);
        for (int i = listeners.length - 1; i >= 0; i--)
        {
            ValueProgressListener listener = (ValueProgressListener) listeners[i];
            listener.selectorWindowClosed();
        }
    }

    /**
     * Position and range map straight onto the slider, while delays and step sizes below map onto
     * the button panel.
     */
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
         getSlider().setValue(pos);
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

    public void setPlayDelay(int playDelay)
    {
        _buttonPanel.setPlayDelay(playDelay);
    }
      public void setFastForwardDelay(int ffDelay)
    {
        _buttonPanel.setFfDelay(ffDelay);
    }

     public int getFastForwardStepSize()
     {
         return _buttonPanel.getFfStepSize();
     }

     public int getStepSize()
     {
         return _buttonPanel.getStepSize();
     }

     public void setPaused(boolean paused)
     {
         // A pause only reaches a thread that is alive. Before play or after stopPlay the call
         // does nothing here, and play copies the panel's paused state into each new thread
         // instead.
         if (_playerThread != null && _playerThread.isAlive())
         {
             _playerThread.setPaused(paused);
         }
     }

     public void play(int startPos)
     {
        // Any earlier thread is stopped, and the loop spins until it no longer reports processing,
        // so the new thread starts only after that.
        if(_playerThread != null)
        {
            _playerThread.stopPlay();
            while(_playerThread.isProcessing())
            {
                // busy-wait until the previous thread has finished processing
            }
        }
        // A new thread is made for each play call, and it starts paused when the button panel is
        // paused.
        _playerThread = new DateSliderThread(this);
        if(_buttonPanel.isPaused())
        {
            _playerThread.setPaused(true);
        }
        // This gives priority 2, one above Thread.MIN_PRIORITY and below Thread.NORM_PRIORITY of
        // 5.
        _playerThread.setPriority(Thread.MIN_PRIORITY + 1);
        // At or past the maximum, the slider first goes to max - 1, so the setCurrentPosition that
        // follows is a real change and notifies listeners even if the slider already sat at max.
        // JSlider clamps a startPos above the maximum down to it.
        if(startPos >= getMaxValue())
        {
            setCurrentPosition(getMaxValue() - 1);
        }
        setCurrentPosition(startPos);
        _playerThread.start();
     }

    /**
     * Overrides the super class to save the size and location to the Preferences and stop playback
     * when the dialog is hidden.
     */
    public void setVisible(boolean visible)
    {
        // Hiding saves the window geometry and stops playback; showing does neither.
        super.setVisible(visible);
        if (!visible)
        {
            saveSizeLocation();
            stopPlay();
        }
    }

    protected void saveSizeLocation()
    {
        // Stores the geometry under the dialog title, the key that setSizeLocation reads back.
        Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, getTitle());
    }
}
