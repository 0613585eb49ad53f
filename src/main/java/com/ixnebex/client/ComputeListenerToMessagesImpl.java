/*
 * Shows compute progress from the model in a named tab of the browser frame's messages view. The
 * constructor looks up the tab, sets its progress range and reads the three message colours from
 * the "ComputeMessages" preferences node. After that, each callback either adds a message coloured
 * by its severity or moves the tab's progress bar.
 */
package com.ixnebex.client;

import com.ixnebex.message.Message;
import com.ixnebex.message.MessageTab;
import com.ixnebex.model.ComputeProgressListener;

import java.awt.Color;
import java.util.prefs.Preferences;

import rma.swing.RmaColor;

/** class that knows how to translate callbacks from the Model
 * through the Browser's API to the application's GUI.
 */
public class ComputeListenerToMessagesImpl implements ComputeProgressListener {
	private MessageTab _messagesTab;
	private Color _textColor;
	private Color _errorColor;
	private Color _warningColor;

	public ComputeListenerToMessagesImpl(String tabName) {
		MessageTab tab = Browser.getBrowserFrame().getMessagesView()
				.getMessageTab(tabName, true);
		Browser.getBrowserFrame().getMessagesView().revalidate();
		_messagesTab = tab;
		// The maximum is 100, so positions and the final completion value count against 100.
		_messagesTab.setProgressMax(100);

		BrowserPreferences bprefs = Browser.getBrowserFrame().getPreferences();
		Preferences prefs = bprefs.getNode("ComputeMessages");
		// If a preference key is not set, the named default is used: black, red or orange.
		String s = prefs.get("NormalMessage", "black");
		s = prefs.get("NormalMessage", "black");
		_textColor = RmaColor.parseColorString(s);
		s = prefs.get("ErrorMessage", "red");
		_errorColor = RmaColor.parseColorString(s);
		s = prefs.get("WarningMessage", "orange");
		_warningColor = RmaColor.parseColorString(s);
	}

	/**
	 * Sent by the Model when a compute is complete
	 */
	@Override
	public void computeComplete(boolean successful) {
		// When a compute fails, the bar stays at its last reported position.
		if (successful) {
			_messagesTab.setProgress(100);

		}
	}

	@Override
	public void setStatusMessage(String msg) {
		_messagesTab.addMessage(new Message(msg, _textColor));
	}

	@Override
	public void setModelPosition(int currentProgress) {
		// The value is passed on unchanged, with no clamping to the 0–100 range here.
		_messagesTab.setProgress(currentProgress);
	}

	@Override
	public void addMessage(String msg) {
		_messagesTab.addMessage(new Message(msg, _textColor));

	}

	@Override
	public void addWarningMessage(String msg) {
		_messagesTab.addMessage(new Message(msg, _warningColor));

	}

	@Override
	public void addErrorMessage(String msg) {
		_messagesTab.addMessage(new Message(msg, _errorColor));

	}

	@Override
	public void setComputePosition(int computePosition) {

	}

	/**
	 * Sent when we have a log message, not associated with a particular
	 * computing process
	 */
	@Override
	public void addLogMessage(String msg) {
		// Log messages go to standard output and never reach the tab.
		System.out.println(msg);

	}

	@Override
	public void addImage(String imageFile) {
		
	}

}
