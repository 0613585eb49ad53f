package com.ixnebex.swing.text;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Listens to a name field and keeps a file field in step with it. The file field holds a folder
 * followed by a file name made from the name: everything up to the last path separator is kept
 * as the folder, and what follows it is replaced by the name typed. For example, with
 * "/data/projects/" in the file field, typing "Big River" gives "/data/projects/Big River", or
 * "/data/projects/Big_River" when spaces are not allowed; a folder therefore needs its trailing
 * separator.
 */
public class NameDocumentListener implements DocumentListener
{
	/** Characters that can't be in a file name on the platforms the program runs on. */
	private static final String ILLEGAL_CHARS = "\\/:*?\"<>|";

	private JTextComponent _nameField;
	private JTextComponent _fileField;
	private boolean _allowSpaces;

	/**
	 * @param nameField the field the name is typed in
	 * @param fileOrDirField the field holding the folder and the file name made from the name
	 * @param allowSpaces false to replace spaces in the name with underscores
	 */
	public NameDocumentListener(JTextComponent nameField, JTextComponent fileOrDirField,
			boolean allowSpaces)
	{
		_nameField = nameField;
		_fileField = fileOrDirField;
		_allowSpaces = allowSpaces;
	}

	public void insertUpdate(DocumentEvent e)
	{
		updateFile();
	}

	public void removeUpdate(DocumentEvent e)
	{
		updateFile();
	}

	public void changedUpdate(DocumentEvent e)
	{
		// attribute changes don't change the name
	}

	/**
	 * Rebuilds the file field from its folder part and the current name, as after the folder
	 * was changed by other means.
	 */
	public void updateFile()
	{
		String current = _fileField.getText();
		if (current == null)
		{
			current = "";
		}
		int sep = Math.max(current.lastIndexOf('/'), current.lastIndexOf('\\'));
		String path = current.substring(0, sep + 1) + toFileName(_nameField.getText());
		if (!path.equals(current))
		{
			_fileField.setText(path);
		}
	}

	/**
	 * Makes a name usable as a file name: trimmed, without characters a file name can't hold,
	 * and with underscores for spaces when spaces are not allowed.
	 */
	private String toFileName(String name)
	{
		if (name == null)
		{
			return "";
		}
		StringBuilder buf = new StringBuilder();
		String trimmed = name.trim();
		for (int i = 0; i < trimmed.length(); i++)
		{
			char c = trimmed.charAt(i);
			if (ILLEGAL_CHARS.indexOf(c) >= 0 || Character.isISOControl(c))
			{
				continue;
			}
			if (!_allowSpaces && Character.isWhitespace(c))
			{
				c = '_';
			}
			buf.append(c);
		}
		return buf.toString();
	}
}
