package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModel;

/**
 * Provides a quick and dirty way to preview delimited data files.
 */
public class
DelimitedFileViewer
	extends JFrame
{
	String _fileName, _delim;
	boolean _useRowHeaders = true;
	int		_skipRows = 0;
	int		_headerRows = 0;
	int		_minColWidth = 0;
	int		_numLockedColumns = 1;	// number of locked columns
	boolean _lockRowHeaders = false;	// indicates if the rowheaders should be locked.
	Vector	_lineVec;
	int		_numCol;

	/**
	 * Construct the viewer with a single locked column.
	 */
	public DelimitedFileViewer(String fileName, String delim, int skipRows, int headRows, boolean useRowHeaders, boolean lockRowHeaders, int minColWidth)
	{
		this(fileName, delim, skipRows, headRows, useRowHeaders, lockRowHeaders, 1, minColWidth);
	}
	
	
	/**
	 * Construct the viewer
	 * @param fileName - the file name
	 * @param delim - the delimiter
	 * @param skipRows - the number of rows to skip in the file
	 * @param headRows - the number of rows to use for headers
	 * @param useRowHeaders - boolean - use row headers
	 * @param lockRowHeaders - boolean - lock row headers
	 * @param numLockedColumns - integer - number of locked columns
	 * @param minColWidth - the minnimum column width
	 */
	public DelimitedFileViewer(String fileName, String delim, int skipRows, int headRows, boolean useRowHeaders, boolean lockRowHeaders, int numLockedColumns, int minColWidth)
	{
		super();
		_fileName= fileName;
		_delim = delim;
		_skipRows = skipRows;
		_headerRows = headRows;
		_useRowHeaders = useRowHeaders;
		_minColWidth = minColWidth;
		_lockRowHeaders = lockRowHeaders;
		_numLockedColumns = numLockedColumns;
		if (loadFile())
			buildControls();
	}


	public boolean load()
	{
		return true;
	}

	public void undo()
	{
	}

	public void redo()
	{
	}


	/**
	 * Load the file data into a single vector.
	 */
	private boolean loadFile()
	{
		RmaFile file = FileManagerImpl.getFileManager().getFile(_fileName);
		// A missing file returns false and the frame is left with no controls.
		if (!file.exists()) return false;
		BufferedReader buffer = file.getBufferedReader();
		try
		{
			// read lines into vector
			String line;
			_lineVec = new Vector();
			int lineCnt = 0;
			while((line = buffer.readLine()) != null)
			{
				// Skipped lines are counted but not stored, so the header rows are taken from the
				// lines that come after them.
				if (lineCnt < _skipRows)
				{
					lineCnt++;
					continue;
				}
				
				lineCnt++;
				// StringTokenizer treats each character of _delim as a separator and merges runs
				// of separators, so empty fields are dropped and later values shift left.
				StringTokenizer tok = new StringTokenizer(line, _delim);
				Vector row = new Vector(tok.countTokens());
				
				// read tokens to vector
				while(tok.hasMoreTokens())
					row.add(tok.nextToken());

				_lineVec.add(row);
				// The table width is the widest row; shorter rows leave their trailing cells
				// empty.
				_numCol = Math.max(_numCol, row.size());
			}
		}
		catch(IOException e)
		{
			Browser.getBrowserFrame().addMessage(
				BrowserI18n.getI18n("DelimFileViewer.LoadErr").format(new Object[] {_fileName, e})
				);
			return false;
		}
		finally
		{
			try{buffer.close();}
			catch(IOException e){}
		}
		
		
		return true;
	}


	/**
	 * Build Controls.
	 */
	private void buildControls()
	{
		// An empty file, or one whose lines are all skipped, gives _numCol of 0 and no table.
		if (_lineVec == null || _numCol < 1) return;
		
		getContentPane().setLayout(new GridBagLayout());
		
		// create headers
		Vector headers = new Vector(_numCol);
		// setSize fills the header vector with nulls so the header loop can set any index below
		// _numCol.
		headers.setSize(_numCol);
		
		// if we have any header lines, use 'em
		if (_headerRows > 0)
		{
			for (int j=0; j<_headerRows && _lineVec.size() >= 1; j++)
			{
				// Header rows are removed from the data, so they never show as table rows.
				Vector rowvec = (Vector)_lineVec.remove(0);
				for (int i=0; i<rowvec.size(); i++)
				{
					String hstr = null;
					if (headers.size() > i)
						hstr = (String)headers.get(i);
					
					// When there are several header rows, the cells are joined with newlines for
					// the multi-line header renderer. For example, "Flow" over "cfs" becomes
					// "Flow\ncfs".
					if (hstr == null)
						hstr = (String)rowvec.get(i);
					else 
						hstr += ("\n" + (String)rowvec.get(i));
					
					headers.set(i, hstr);
				}
			}
		}
		
		// if no headers in the file, add blank ones.
		else
		{
			for (int i=0; i<_numCol; i++)
				headers.set(i, " ");
		}
		
		Vector lockedColumnHeaders = new Vector();
		Vector lockedColumnData = new Vector();
		if (_useRowHeaders && _lockRowHeaders)
		{
			// move the number of columns required for the row header into
			// the row header lockedColumnHeaders and lockedColumnData structures
			// These are managed separately from the main table data structures.
			for (int z = 0; z < _numLockedColumns; z++)
			{
				// Locked headers are taken from the front, so the main header vector's indexes
				// stay aligned with the rows that are trimmed below.
				if (headers.size() > 0)
					lockedColumnHeaders.add(headers.remove(0));
				else
					lockedColumnHeaders.add(" ");
			}

			for (int i = 0; i < _lineVec.size(); i++)
			{
				List row = (List) _lineVec.get(i);
				Vector vrow = new Vector();
				for (int z = 0; z < _numLockedColumns; z++)
				{
					// The first _numLockedColumns cells are removed from each data row, and short
					// rows are padded with " ".
					if (row != null && row.size() > 0)
						vrow.add(row.remove(0));
					else
						vrow.add(" ");
				}
				lockedColumnData.add(vrow);
			}

		}

		RmaJTable table = new RmaJTable(this, _lineVec, headers);
		table.setMlHeaderRenderer();

		if (_useRowHeaders && _lockRowHeaders)
		{
			// create row header columns type vector
			Vector editable = new Vector();
			for (int zz = 0; zz < _numLockedColumns; zz++)
				editable.add(new Boolean(false));

			RmaTableModel tableModel = new RmaTableModel(lockedColumnHeaders, lockedColumnData, editable);
			// setViewportRowHeader() creates a RmaJTable for the row header.
			table.setViewportRowHeader(tableModel, null, (int[][]) null, 20);

			// Determine the total width for the locked columns.
			RmaJTable rowHeaderTable = (RmaJTable) table.getViewportRowHeader();
			rowHeaderTable.setRowHeaderEnabled(true);
			int width = 0;
			for (int zz = 0; zz < _numLockedColumns; zz++)
			{
				width += rowHeaderTable.getColumnWidthFromData(zz);
			}
			// Some padding is needed to make it look right.
			width = Math.max(width + (10 * _numLockedColumns), _minColWidth * _numLockedColumns);
			JViewport viewport = table.getScrollPane().getRowHeader();

			// Set the preferred size without setting the preferred width of the rowheader table columns.
			// We are relying on the  user to set the width of the columns.
			viewport.setPreferredSize(new Dimension(width, table.getPreferredSize().height));

			// set the row header renderer for each column
			for (int z = 0; z < _numLockedColumns; z++)
			{
				rowHeaderTable.setRowHeaderRenderer(z);
			}
		} else if (_useRowHeaders)
			table.setRowHeaderEnabled(_useRowHeaders);
		
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// Each column is its data width plus 10, and never less than _minColWidth.
		for (int i=0; i<table.getColumnCount(); i++)
			table.setColumnWidth(i, (int)Math.max(table.getColumnWidthFromData(i)+10, _minColWidth));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		
		getContentPane().add(table.getScrollPane(), gbc);
		
		pack();
	}
}
