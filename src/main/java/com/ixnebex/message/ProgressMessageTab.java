/*
 * Adds a horizontal progress bar to the message tab, with setters for its maximum, value,
 * indeterminate mode and increments. Each setter acts at once on the event dispatch thread and
 * otherwise queues the change there, so a getter called off that thread just after a setter may
 * still return the old value.
 */
package com.ixnebex.message;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.event.MouseEvent;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;

public class ProgressMessageTab extends SimpleMessagesTab {
	private JProgressBar _progressBar;

	/**
	 * Method buildControls.
	 * Adds a JProgressBar to the ProgressMessageTabs
	 */
	protected void buildControls() {
		super.buildControls();
		_progressBar = new JProgressBar() {
			// Built from the live model on each hover; for example, value 3 and maximum 10 give "3
			// of 10".
			public String getToolTipText(MouseEvent e) {
				return getValue() + " of " + getMaximum();
			}
		};
		// A non-null tooltip registers the bar with the tooltip manager, which then asks the
		// override above for its text.
		_progressBar.setToolTipText(" ");// to make tooltips work
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Grid row 2, spanning all remaining columns, stretched horizontally only.
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_progressBar, gbc);
	}
	
		/**
	 * sets the progressBar to be indeterminate
	 */
	public void setIndeterminate(final boolean indeterminate) {
		if (SwingUtilities.isEventDispatchThread()) {
			_progressBar.setIndeterminate(indeterminate);
		} else {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					_progressBar.setIndeterminate(indeterminate);
				}
			});
		}
	}

	/**
	 * sets the max progress
	 */
	public void setProgressMax(final int max) {
		if (SwingUtilities.isEventDispatchThread()) {
			_progressBar.setMaximum(max);
		} else {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					_progressBar.setMaximum(max);
				}
			});
		}
	}
	
	/**
	 * sets the current progress value
	 */
	public void setProgress(final int value) {
		if (SwingUtilities.isEventDispatchThread()) {
			_progressBar.setValue(value);
		} else {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					_progressBar.setValue(value);
				}
			});
		}
	}
	
	public int getProgressMaximum() {
		return _progressBar.getMaximum();
	}

	public int getProgress() {
		return _progressBar.getValue();
	}

	/**
	 * increments current progress value by 1
	 */
	public void incrementProgress() {
		incrementProgress(1);
	}
	/**
	 * increments current progress value by amount
	 */
	public void incrementProgress(final int increment) {
		if (SwingUtilities.isEventDispatchThread()) {
			// The value is read when the change runs, so queued increments add up: two increments
			// of 1 from 5 end at 7. The bar's model clamps at the maximum, so 9 plus 5 with
			// maximum 10 gives 10.
			int val = _progressBar.getValue();
			_progressBar.setValue(val + increment);
		} else {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					int val = _progressBar.getValue();
					_progressBar.setValue(val + increment);
				}
			});
		}
	}
}
