/*
 * Stand-in for the absent hec.gui.AbstractFileChooserField: a text field holding a file or folder
 * path, whose file chooser (displayFileChooserDialog, supplied by the subclass) opens on a double
 * click. It keeps the chooser's settings (default path, filters, file or directory, title) and
 * tells FileSelectedListeners when a file was chosen. A path typed or chosen marks the field and
 * the dialog that holds it modified, as the RmaJTextField it extends does.
 */
package hec.gui;

import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Document;

import rma.swing.RmaJTextField;

public abstract class AbstractFileChooserField extends RmaJTextField
{
	private static final long serialVersionUID = 1L;

	/** Open type: choose files. */
	public static final int FILES = 0;
	/** Open type: choose directories. */
	public static final int DIRECTORIES = 1;

	protected Toolkit toolkit;
	/** The field's document, kept by subclasses that make their own (createDefaultModel). */
	protected Document _document;

	private String _defaultPath;
	private List _filters;
	private int _openType = FILES;
	private boolean _opening = true;
	private boolean _mouseListenerSet;
	private final List<FileSelectedListener> _fileListeners = new ArrayList<FileSelectedListener>();

	public AbstractFileChooserField()
	{
		this(null, 0);
	}

	public AbstractFileChooserField(String fullpath)
	{
		this(fullpath, 0);
	}

	public AbstractFileChooserField(String fullpath, int cols)
	{
		super(fullpath, cols);
		configure();
	}

	/** Sets the field up (called once by the constructors). */
	protected abstract void configure();

	/** Shows the file chooser; true when the user approved a choice. */
	public abstract boolean displayFileChooserDialog();

	/** Makes a double click on the field open the file chooser. */
	protected void setMouseListener()
	{
		if (_mouseListenerSet)
		{
			return;
		}
		_mouseListenerSet = true;
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && isEnabled())
				{
					displayFileChooserDialog();
				}
			}
		});
	}

	/** The path in the field, trimmed. */
	public String getPath()
	{
		String text = getText();
		return text == null ? "" : text.trim();
	}

	public String getDefaultPath()
	{
		return _defaultPath;
	}

	/** The folder the chooser starts in when the field is empty. */
	public void setDefaultPath(String path)
	{
		_defaultPath = path;
	}

	/** The chooser's file filters (javax.swing.filechooser.FileFilter), or null for none. */
	public List getFilters()
	{
		return _filters;
	}

	public void setFilters(List filters)
	{
		_filters = filters == null ? null : new ArrayList(filters);
	}

	/** The chooser picks directories. */
	public void setOpenDirectory()
	{
		_openType = DIRECTORIES;
		_opening = true;
	}

	/** FILES or DIRECTORIES. */
	public int getOpenType()
	{
		return _openType;
	}

	/** True for an open chooser, false for a save chooser. */
	public boolean isOpening()
	{
		return _opening;
	}

	public String getChooserTitle()
	{
		return _openType == DIRECTORIES ? "Select Directory" : (_opening ? "Open File" : "Save File");
	}

	public String getChooserApproveButtonText()
	{
		return _openType == DIRECTORIES ? "Select" : null;
	}

	public void addFileSelectedListener(FileSelectedListener l)
	{
		if (l != null && !_fileListeners.contains(l))
		{
			_fileListeners.add(l);
		}
	}

	/** Tells the listeners that the path now in the field was chosen. */
	protected void fireFileChosen()
	{
		FileSelectedEvent event = new FileSelectedEvent(this, new File(getPath()));
		FileSelectedListener[] listeners = _fileListeners.toArray(new FileSelectedListener[0]);
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].fileSelected(event);
		}
	}
}
