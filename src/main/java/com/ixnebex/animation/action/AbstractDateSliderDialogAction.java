/*
 * Builds a date slider dialog on demand and keeps its listeners in step with the action's own
 * lists. Date progress and window listeners registered on the action are stored and, when a dialog
 * exists, also forwarded to it. Each new dialog gets a copy of the stored date listeners plus a
 * frame-to-JPEG recorder over the viewports of the subclass's maps. It then gets the stored window
 * listeners and a closing handler that hides, disposes and forgets it. Subclasses supply the maps
 * and the dialog, and may override how the dialog's placement is set and saved.
 */
package com.ixnebex.animation.action;

import com.ixnebex.animation.AnimationFrameToJpeg;
import com.ixnebex.animation.dialogs.AbstractDateSliderDialog;
import com.ixnebex.animation.event.DateProgressListener;
import com.ixnebex.animation.model.DatesHolder;
import com.ixnebex.client.MapSchematic;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Action that opens a date slider dialog and passes the registered date
 * progress and window listeners on to it.
 */
public abstract class AbstractDateSliderDialogAction extends AbstractAction
{
	/**
	 * Date progress listeners handed to each new dialog; the first entry also supplies the time
	 * increment when it is a DatesHolder.
	 */
	private List _listeners;
	/**
	 * Current dialog, or null before the first action and after it is closed; setVisible and
	 * setDialogSizeAndLocation need it to be set.
	 */
	protected com.ixnebex.animation.dialogs.AbstractDateSliderDialog _chooser;

	private List<WindowListener> _windowListeners = new ArrayList<WindowListener>();

	public AbstractDateSliderDialogAction()
	{

		_listeners = new ArrayList();
	}
	
	public AbstractDateSliderDialogAction(DateProgressListener listener)

	{

		_listeners = new ArrayList();
		_listeners.add(listener);
	}

	public void addDateProgressListener(DateProgressListener listener)
	{
		if (listener != null)
			_listeners.add(listener);
		// Forwarding to an open dialog makes a listener added while it is showing take effect at
		// once; the stored copy serves later dialogs.
		if (_chooser != null)
			_chooser.addDateProgressListener(listener);
	}

	public void removeDateProgressListener(DateProgressListener listener)
	{
		if (listener != null)
			_listeners.remove(listener);
		if (_chooser != null)
			_chooser.removeDateProgressListener(listener);
	}

	// opens the date slider dialog, or brings an open one to the front
	public void actionPerformed(ActionEvent e)
	{
		if (_chooser != null && _chooser.isVisible())
		{
			_chooser.toFront();
			return;
		}
		// A copy, so the recorder added below goes only to this dialog and does not build up in
		// the stored list across openings.
		List listenerList = new ArrayList();

		listenerList.addAll(_listeners);

		List<MapSchematic> mapsList = getMapSchematicList();
		List<Component> componentList = new ArrayList<Component>();

		// The recorder captures one viewport per map schematic, in list order.
		for (int i = 0; i < mapsList.size(); i++)
		{
			MapSchematic mapSchematic = mapsList.get(i);
			componentList.add((mapSchematic.getMapPanel())
					.viewport());
		}
		AnimationFrameToJpeg ctoj = createAnimateFrameToJpeg(componentList);
		listenerList.add(ctoj);

		_chooser = createDateSliderDialog(listenerList,
				(String) getValue(SHORT_DESCRIPTION));

		for (int i = 0; i < _windowListeners.size(); i++)
		{
			_chooser.addWindowListener(_windowListeners.get(i));
		}
		// Closing goes through the action's setVisible so placement is saved before hiding. The
		// stored window listeners are detached from the disposed dialog, and the field is cleared
		// so the next action builds a new dialog.
		_chooser.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
				for (int i = 0; i < _windowListeners.size(); i++)
					_chooser.removeWindowListener(_windowListeners.get(i));
				_chooser.dispose();
				_chooser = null;
			}
		});

		// The dialog must not close itself; the handler above does the hiding and disposal.
		_chooser.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
		if (_listeners.size() == 0)
			return;

		
		// Only the first stored listener is consulted for the time increment and its multiplier.
		if (_listeners.get(0) instanceof DatesHolder)
		{
			DatesHolder dh = (DatesHolder) _listeners.get(0);
			_chooser.setTimeIncrement(dh.getTimeIncrement(),
					dh.getIncrementMultiplier());
		}
		// Showing first and placing afterwards lets setDialogSizeAndLocation override the 400 by
		// 200 size set in setVisible; the default centers the dialog on the screen.
		setVisible(true);
		setDialogSizeAndLocation();

	}

	protected AnimationFrameToJpeg createAnimateFrameToJpeg(
			List<Component> componentList)
	{
		return new AnimationFrameToJpeg(componentList);
	}

	/**
	 * Subclasses should override if you want to set the size or location of
	 * your dialog.
	 */
	protected void setDialogSizeAndLocation()
	{
		_chooser.setLocationRelativeTo(null);
	}

	protected abstract List<MapSchematic> getMapSchematicList();

	protected abstract AbstractDateSliderDialog createDateSliderDialog(
			List listeners, String title);

	/**
	 * Hiding saves placement before the dialog goes away; the size is reset to 400 by 200 on every
	 * call, whether showing or hiding.
	 */
	public void setVisible(boolean visible)
	{
		if (!visible)
			saveDialogSizeAndLocation();
		_chooser.setSize(400, 200);
		_chooser.setVisible(visible);
	}

	/**
	 * Subclasses should override if you want to save the size or location of
	 * your dialog.
	 */
	protected void saveDialogSizeAndLocation()
	{
		return;
	}

	/**
	 * Hides the dialog if it is showing, disposes it and forgets it, so the next action builds a fresh one.
	 */
	public void closeDialog()
	{
		if (_chooser != null && _chooser.isVisible())
			_chooser.setVisible(false);
		if (_chooser != null)
			_chooser.dispose();
		_chooser = null;
	}

	public void addWindowListener(WindowListener listener)
	{
		if (listener != null)
			_windowListeners.add(listener);
		if (_chooser != null)
			_chooser.addWindowListener(listener);
	}

	public void removeWindowListener(WindowListener listener)
	{
		_windowListeners.remove(listener);
		if (_chooser != null)
			_chooser.removeWindowListener(listener);
	}
}
