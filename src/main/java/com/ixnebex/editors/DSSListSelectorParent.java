package com.ixnebex.editors;

/**
 * Notified when a DSSListSelector is closed.
 */
public interface DSSListSelectorParent {
	/**
	 * ok is true for select, add or replace, and false for cancel.
	 */
	void dssListSelectorClosed(boolean ok, DSSListSelector dlselect);
}
