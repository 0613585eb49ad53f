package com.ixnebex.swing;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec.appInterface.AppDaddy;
import hec.gui.AbstractFileChooserField;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;

import rma.swing.text.PathnameDocument;
import rma.util.RMAIO;

public class RmaFileChooserField
	extends AbstractFileChooserField
{
	private JFileChooser _fileChooserDialog;
	private JComponent _chooserAccessory;
	private FileFilter _selectedFilter;
	private boolean _allowAllFilter;

	public RmaFileChooserField()
	{
		super();
	}
	public RmaFileChooserField(String fullpath)
	{
		super(fullpath);
	}

	public RmaFileChooserField(String fullpath, int cols)
	{
		super(fullpath, cols);
	}

	/**
	 * Create the configuration for the field.
	 * Sets the mouse listener and uses the current project's
	 * directory as the default path when there is one.
	 */
	protected void configure()
	{
		this.toolkit = Toolkit.getDefaultToolkit();
		setMouseListener();
		if(Browser.getBrowser() == null)
		{
			setDefaultPath(null);
			return;
		}
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		if (proj != null && proj != Project.getNoProject())
		{
			setDefaultPath(proj.getProjectDirectory());
		}
		else
		{
			setDefaultPath(null);
		}
	}
	protected Document createDefaultModel()
	{
		// The document accepts Windows paths and the RmaFile separator character.
		_document = new PathnameDocument();
		((PathnameDocument) _document).setAllowWindowsPath(true);
		((PathnameDocument) _document).addAllowableChar(RmaFile.separatorChar, -1);
		return _document;
	}
	public void setFileChooserAccessory(JComponent accessory)
	{
		_chooserAccessory = accessory;
	}

	// display the file chooser dialog
	public boolean displayFileChooserDialog()
	{
		// Only display if the field is editable or let
		// the FileChooserButton just perform the action
		if (!isEditable())
		{
			return false;
		}
		// only set display if this component is enabled
		if (!isEnabled())
		{
			return false;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			String path = getPath();
			String filename = null;
			// An unset default path falls back to the workspace path, then to the user.dir system
			// property.
			if (getDefaultPath() == null)
			{
				if ( AppDaddy.getWorkspace() != null )
				{
					setDefaultPath(AppDaddy.getWorkspace().getWorkspacePath());
				}
				else
				{
					setDefaultPath(System.getProperty("user.dir"));
				}
			}
			if(path ==null || path.trim().length()<1)
				path = getDefaultPath();
			else
			{
				filename = RMAIO.getFileFromPath(path);
				String newPath = RMAIO.getDirectoryFromPath(path);
				// Reference comparison: when the helper hands back the same string, the path is
				// taken to have no directory part and the default path is used.
				if(path == newPath)
					path = getDefaultPath();
				else
					path = newPath;
			}
			// One chooser is reused across calls, so filters and property listeners added below
			// pile up on each opening.
			if (_fileChooserDialog == null)
			{
				// build the file chooser dialog the first time it is needed
				_fileChooserDialog = new JFileChooser();
			}
			_fileChooserDialog.setCurrentDirectory(new File(path));
			if ( _chooserAccessory != null )
			{
				_fileChooserDialog.setAccessory(_chooserAccessory);
				if ( _chooserAccessory instanceof PropertyChangeListener )
				{
					_fileChooserDialog.addPropertyChangeListener((PropertyChangeListener)_chooserAccessory);
				}
			}
			if ( getChooserTitle() != null )
			{
				_fileChooserDialog.setDialogTitle(getChooserTitle());
			}
			if ( getChooserApproveButtonText() != null )
			{
				_fileChooserDialog.setApproveButtonText(getChooserApproveButtonText());
			}
			if ( filename != null )
			{
				RmaFile f = FileManagerImpl.getFileManager().getFile(
					path + RmaFile.separator + filename);
				_fileChooserDialog.setSelectedFile(f);
			}

			if ( getFilters() != null )
			{
				List filters = getFilters();
				for( int i = 0; i < filters.size(); i++ )
				{
					FileFilter filter = (FileFilter)filters.get(i);
					_fileChooserDialog.addChoosableFileFilter(filter);
				}

				// The accept-all filter follows the setAcceptAllFileFilterUsed setting only when
				// filters exist; otherwise it is always offered.
				_fileChooserDialog.setAcceptAllFileFilterUsed(_allowAllFilter);
			}
			else
			{
				_fileChooserDialog.setAcceptAllFileFilterUsed(true);
			}
			if ( _selectedFilter != null )
			{
				_fileChooserDialog.setFileFilter(_selectedFilter);
			}

			int canceled;
			if ( isOpening() )
			{
				// open type 0 selects files, anything else selects directories
				if ( getOpenType() == 0 )
				{
					_fileChooserDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
				}
				else
				{
					_fileChooserDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				}
				canceled = _fileChooserDialog.showOpenDialog(SwingUtilities.windowForComponent(this)) ;
			}
			else
			{
				_fileChooserDialog.setDialogType(JFileChooser.SAVE_DIALOG);
				canceled = _fileChooserDialog.showSaveDialog(SwingUtilities.windowForComponent(this)) ;
			}
			// Cancel or error returns false; true means a choice was approved.
			if ( canceled != JFileChooser.APPROVE_OPTION )
			{
				return false;
			}
			File f = _fileChooserDialog.getSelectedFile();
			if ( f != null )
			{
				// display the name of the file chosen
				setText(f.getPath());
				setModified(true);
				fireFileChosen();
			}
			else
			{
				// An approved dialog with no selected file clears the field without marking it
				// modified or firing a file-chosen event.
				setText("");
			}
		}
		finally
		{
			// The wait cursor is reset on every path, including exceptions.
			setCursor(Cursor.getDefaultCursor());
		}
		return true;
	}
	public void setText(String text)
	{
			super.setText(text);
			setToolTipText(text);
			if(text !=null && text.length() >0)
			{
				int len = text.length();
				try
				{
					// The caret goes just before the last character; a failure here is ignored so
					// setting the text still succeeds.
					setCaretPosition(len-1);
				}
				catch (Exception ex)
				{
				}
			}
	}

	public void setSelectedFilter(FileFilter filter)
	{
		_selectedFilter = filter;
	}
	public void setAcceptAllFileFilterUsed(boolean allowAll)
	{
		_allowAllFilter = allowAll;
	}
}
