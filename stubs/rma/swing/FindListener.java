/*
 * Stand-in for the absent rma.swing library interface FindListener: does the searching for a
 * FindDialog.
 */
package rma.swing;

public interface FindListener
{
	/**
	 * Finds and selects the next match after the last one (from the start the first time).
	 *
	 * @return true when a match was found
	 */
	boolean selectFirstRecord(String match, boolean wrap, boolean wholeWord, boolean caseSensitive);

	/**
	 * Finds and selects the previous match, searching backwards.
	 *
	 * @return true when a match was found
	 */
	boolean selectLastRecord(String match, boolean wholeWord, boolean caseSensitive);
}
