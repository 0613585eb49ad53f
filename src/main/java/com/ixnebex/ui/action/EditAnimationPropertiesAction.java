package com.ixnebex.ui.action;

import com.ixnebex.client.BrowserAction;

import java.awt.event.ActionEvent;

/**
 * <p>Action for editing animation properties; currently does nothing.</p> 
 */

public class EditAnimationPropertiesAction extends BrowserAction {

	/**
	 * Empty label; the action is a placeholder with no effect.
	 */
	public EditAnimationPropertiesAction() {
        super("", null, "EditAnimationPropertiesAction");
	}

	public void actionPerformed(ActionEvent e) {
	}

}
