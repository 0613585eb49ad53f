package com.ixnebex.swing.text.search;

/**
 * Finds text in the document of a text component, for the Find and Find Again commands.
 */
public interface TextDocumentSearcher
{
	/**
	 * Searches for the text and shows what is found.
	 * @param matchCase true to match upper and lower case exactly
	 * @param searchNext true to search forward from the caret, false to search backward
	 * @param searchText the text to look for
	 * @param wrapAround true to continue from the other end of the document when the search
	 *        reaches an end without a match
	 */
	public void search(boolean matchCase, boolean searchNext, String searchText, boolean wrapAround);
}
