/*
 * Toolbar toggle that flips the stored preference for saving animation frames as JPEG images. It
 * swaps the action's icon to match the new state. The setting lives in the Animation preferences
 * node under SaveFrameAsJPEG, and is flushed after each change.
 */
package com.ixnebex.ui.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.util.I18n;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * <p>Action for turning on storing animation frames as JPEG images.</p>
 */

public class EnableAnimationStoringAction extends BrowserAction {

	/**
	 * Both icons are loaded once in the constructor, so a toggle only swaps between them.
	 */
	Icon mRecordingIcon = null;
    Icon mNotRecordingIcon = null;

	public EnableAnimationStoringAction() {
        super("", null, "EnableAnimationStoringAction");
		putValue(NAME, "");
        I18n i18n = BrowserI18n.getI18n("Animation.SaveFramesAction");
		mNotRecordingIcon = i18n.getIcon();
        putValue(SMALL_ICON, mNotRecordingIcon);
        putValue(SHORT_DESCRIPTION, i18n.getToolTipText());
        i18n = BrowserI18n.getI18n("Animation.SaveFramesActionSelected");
        mRecordingIcon = i18n.getIcon();
	}

	/**
	 * toggle the animation recording preference
	 * and update the action icon.
	 * @param e - ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
		Preferences animationNode = prefs.getNode("Animation");
		// Example: a missing or false value is stored as true and the recording icon is shown. A
		// second trigger stores false and restores the not-recording icon.
		boolean recording = animationNode.getBoolean("SaveFrameAsJPEG", false);
		animationNode.putBoolean("SaveFrameAsJPEG", !recording);
        if (!recording) {
            putValue(SMALL_ICON, mRecordingIcon);
        } else {
            putValue(SMALL_ICON, mNotRecordingIcon);
        }
		// The new value and icon are already in place before the flush. If flushing fails, the
		// error is only shown in a dialog and nothing is reverted.
		try {
			animationNode.flush();
		} catch(Exception exception) {
			JOptionPane.showMessageDialog(Browser.getBrowserFrame(),
		   		exception.getMessage(), "Message",
		   		JOptionPane.ERROR_MESSAGE);
		}
	}
}
