package com.ixnebex.editors;

import hec.io.Identifier;

/**
 * What a text editor window offers, whether it shows one file or several in tabs: fill it from a
 * file identifier or from plain text, reload it, name its file and save it under a new name.
 */
public interface TextEditorIfc
{
	/** Asks for a new file name and saves the text there. */
	public void saveFileAsAction();

	/** @return the name of the file being edited */
	public String getFilename();

	/** Reads the file again. @return true if it was read */
	public boolean reloadForm();

	/** Shows the file the identifier names. @return true if it was read */
	public boolean fillForm(Identifier id);

	/** Shows the text. */
	public void fillForm(String text);
}
