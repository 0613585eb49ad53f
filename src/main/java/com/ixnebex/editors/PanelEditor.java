package com.ixnebex.editors;

import com.ixnebex.client.Browser;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class PanelEditor extends hec.gui.PanelEditor {

	public PanelEditor(Frame owner, boolean modal) {
		super(owner, modal);
	}

	public PanelEditor(Dialog owner, boolean modal) {
		super(owner, modal);
	}

	public PanelEditor(Window owner, boolean modal) {
		super(owner, modal);
	}

	public PanelEditor() {
	}

	/**
	 * Set the size and location of the dialog from the values stored in the
	 * preferences, keyed by the title.
	 */
	private void setSizeAndLocation() {
		// With no title set there is no preference key, so the stored size and location are
		// neither read nor saved.
		if (_title != null) {
			Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(
					this, _title);
		}
	}

	/**
	 * Show or hide the dialog. When hidden, its size and location are saved
	 * in the preferences, keyed by the title.
	 * 
	 * @param visible
	 *            true to reveal and activate the dialog.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			setSizeAndLocation();
		}
		super.setVisible(visible);

		if (!visible) {
			if (_title != null) {
				Browser.getBrowserFrame().getPreferences()
						.saveWindowSizeLocation(this, _title);
			}
		}
	}

	/**
	 * Set the title for the dialog. An asterisk is appended if the dialog is
	 * modified.
	 * 
	 * @see #setModified
	 */
	public void setTitle(String title) {
		_title = title;
		// The title is stored without the asterisk, so setModified can add or remove it without
		// stacking asterisks.
		if (isModified()) {
			super.setTitle(_title + "*");
		} else {
			super.setTitle(title);
		}
	}

	/**
	 * Set the state of the "modified" property. When the state of a dialog is
	 * "modified", an asterisk (*) is added to the end of the title.
	 */
	public void setModified(boolean modified) {
		super.setModified(modified);
		if (modified) {
			// If no title has been set, _title is null and the shown title becomes "*" or
			// null.
			super.setTitle((_title == null ? "" : _title) + "*");
		} else {
			super.setTitle(_title);
		}
	}

	private String _title;
}
