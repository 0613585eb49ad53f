/*
 * Swing action that takes its name and optional icon from the DssVueMenu i18n entry. When
 * triggered, it asks the browser frame to launch the DSS viewer with the stored file name.
 */
package com.ixnebex.ui.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.util.I18n;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * <p>Action used for launching the dssvue client</p>
 */
public class DssVueAction 
	extends AbstractAction
{
	/**
	 * Stays null with the no-argument constructor, so dssvueAction then receives null.
	 */
	String _fileName = null;
	
	public DssVueAction() {
        I18n i18n = BrowserI18n.getI18n("BrowserFrame.DssVueMenu");
        putValue(NAME, i18n.getName());
        Icon icon = i18n.getIcon();
        if (icon != null)
            putValue(SMALL_ICON, icon);
	}
	
	public DssVueAction(String fileName) {
		this();
		_fileName = fileName;
	}

	public void actionPerformed(ActionEvent e) {
		Browser.getBrowserFrame().dssvueAction( _fileName);
	}

}
