/*
 * Sends compute progress, message, image and completion notifications to registered listeners,
 * walking each list from last to first so the most recently added listener hears first. The five
 * text-message methods also print to standard output when no progress listener is registered or
 * echo is turned on. computeComplete tells progress listeners before completion-only listeners.
 * Both lists are transient, so readResolve rebuilds them empty after deserialization, and only the
 * echo flag survives.
 */
package com.ixnebex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A class for handling compute listener notifications.
 */
public class ComputeProgressHandler implements Serializable
{
    static final long serialVersionUID = -1789482806204874010L;

    /**
     * Listeners are not serialized; a deserialized handler starts with none and callers must
     * register them again.
     */
    private transient List<ComputeProgressListener> _computeProgressListeners;
    private transient List<ComputeCompleteListener> _computeCompleteListeners;
    
    /**
     * Serialized with the handler, unlike the listener lists.
     */
    private boolean _echoToStdout;

	public void setEchoToStdout(boolean echo)
	{
		_echoToStdout = echo;
	}
	public boolean shouldEchoToStdout()
	{
		return _echoToStdout;
	}

	public ComputeProgressHandler()
	{
		_computeProgressListeners = new ArrayList<ComputeProgressListener>();
		_computeCompleteListeners = new ArrayList<ComputeCompleteListener>();
	}
	public void addComputeListener(ComputeProgressListener listener)
	{
		// A null progress listener is silently ignored, so it can never be reached by the notify
		// loops.
		if (listener == null)
		{
			return;
		}
		_computeProgressListeners.add(listener);
	}

	/**
	* Public method for removing a ComputeProgressListener.
	*/
	public void removeComputeProgressListener(
		ComputeProgressListener listener)
	{
		_computeProgressListeners.remove(listener);
	}

	public void addComputeCompleteListener(ComputeCompleteListener listener)
	{
		_computeCompleteListeners.add(listener);
	}

	public void removeComputeCompleteListener(ComputeCompleteListener listener)
	{
		_computeCompleteListeners.remove(listener);
	}

	public void setComputeStatusMessage(String msg)
	{
		int cnt = _computeProgressListeners.size();
		// With zero listeners the message is printed even when echo is off, so text is never lost;
		// with one listener and echo off it goes only to that listener.
		if (cnt == 0 || _echoToStdout)
		{
			System.out.println(msg);
		}
		// The index-based reverse walk lets a listener remove itself during its callback, because
		// removing index i shifts only entries already visited.
		for (int i = _computeProgressListeners.size() - 1; i >= 0; --i)
		{
			ComputeProgressListener listener =
				_computeProgressListeners.get(i);
			listener.setStatusMessage(msg);
		}
	}

	public void addComputeErrorMessage(String msg)
	{
		int cnt = _computeProgressListeners.size();
		if (cnt == 0 || _echoToStdout)
		{
			System.out.println(msg);
		}
		for (int i = _computeProgressListeners.size() - 1; i >= 0; --i)
		{
			ComputeProgressListener listener =
				_computeProgressListeners.get(i);
			listener.addErrorMessage(msg);
		}
	}
	public void addComputeWarningMessage(String msg)
	{
		int cnt = _computeProgressListeners.size();
		if (cnt == 0 || _echoToStdout)
		{
			System.out.println(msg);
		}
		for (int i = _computeProgressListeners.size() - 1; i >= 0; --i)
		{
			ComputeProgressListener listener =
				_computeProgressListeners.get(i);
			listener.addWarningMessage(msg);
		}
	}

	public void addComputeLogMessage(String msg)
	{
		int cnt = _computeProgressListeners.size();
		if (cnt == 0 || _echoToStdout)
		{
			System.out.println(msg);
		}
		for (int i = _computeProgressListeners.size() - 1; i >= 0; --i)
		{
			ComputeProgressListener listener =
				_computeProgressListeners.get(i);
			listener.addLogMessage(msg);
		}
	}
	public void addComputeMessage(String msg)
	{
		int cnt = _computeProgressListeners.size();
		if (cnt == 0 || _echoToStdout)
		{
			System.out.println(msg);
		}
		for (int i = _computeProgressListeners.size() - 1; i >= 0; --i)
		{
			ComputeProgressListener listener =
				_computeProgressListeners.get(i);
			listener.addMessage(msg);
		}
	}

	/**
	 * Images and progress positions are never echoed to standard output, even with no listeners.
	 */
	public void addComputeImage(String imgFile)
	{
		for (int i = _computeProgressListeners.size() - 1; i >= 0; --i)
		{
			ComputeProgressListener listener =
				_computeProgressListeners.get(i);
			listener.addImage(imgFile);
		}
	}
	public void setComputeProgress(int progress)
	{
		for (int i = _computeProgressListeners.size() - 1; i >= 0; --i)
		{
			ComputeProgressListener listener =
				_computeProgressListeners.get(i);
			listener.setComputePosition(progress);
		}
	}
	public void setModelProgress(int progress)
	{
		for (int i = _computeProgressListeners.size() - 1; i >= 0; --i)
		{
			ComputeProgressListener listener =
				_computeProgressListeners.get(i);
			listener.setModelPosition(progress);
		}
	}

	/**
	 * Notifies the compute progress dialogs when compute is complete or if it was 
	 * cancelled by the user.
	 * @param successful
	 */
	public void computeComplete(boolean successful)
	{
		// Progress listeners are notified first; a completion listener registered in both lists
		// receives the call twice.
		for (int i = _computeProgressListeners.size() - 1; i >= 0; --i)
		{
			ComputeProgressListener listener =
				_computeProgressListeners.get(i);
			listener.computeComplete(successful);
		}
		for (int i = _computeCompleteListeners.size() - 1; i >= 0; --i)
		{
			ComputeCompleteListener ccListener =
				_computeCompleteListeners.get(i);
			ccListener.computeComplete(successful);
		}
	}
	public int size()
	{
		return _computeProgressListeners.size();
	}
	public ComputeProgressListener get(int idx)
	{
		return _computeProgressListeners.get(idx);
	}
	
	public List<ComputeProgressListener> getListeners()
	{
		// Returns a copy, so callers can add or remove entries without changing the handler's own
		// list.
		List<ComputeProgressListener> l = new ArrayList<ComputeProgressListener>(_computeProgressListeners.size());
		l.addAll(_computeProgressListeners);
		return l;
	}
	
	public void clear()
	{
		// Only progress listeners are dropped; completion listeners stay registered.
		_computeProgressListeners.clear();
	}
	private Object readResolve()
	{
	  // Deserialization leaves transient fields null, so both lists must be recreated here or
	  // every notify method would throw.
	  _computeProgressListeners = new ArrayList<ComputeProgressListener>();
	  _computeCompleteListeners = new ArrayList<ComputeCompleteListener>();
	  return this;
	}
}
