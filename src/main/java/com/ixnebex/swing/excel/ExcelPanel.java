/*
 * A panel that loads a workbook through loadFile and shows each sheet that has rows as a bottom
 * tab. Each tab holds the scroll pane of an ExcelTable. The selection getters and setters cast the
 * selected tab back to that table, so they return null or do nothing until a tab exists. Selection
 * listeners on each table copy its range string into the read-only status line. Any command button
 * records whether the panel was cancelled, drops the workbook and hides the enclosing window.
 */
package com.ixnebex.swing.excel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJTabbedPane;
import rma.swing.RmaJTextField;

/**
 * Displays data from an Excel workbook in a tabbed table.
 */
public class ExcelPanel extends JPanel
{
	//----------------------------------------------------------------------
	// Data Members
	//----------------------------------------------------------------------	
	private RmaJTabbedPane _tabbedPane;
	/**
	 * A read-only field that shows the current selection of the active sheet, such as "B2..D5".
	 */
	private RmaJTextField _statusLine;	
	private ButtonCmdPanel _cmdPanel;	
	private Workbook _workbook;
	/**
	 * Set by the command buttons and read back through isCanceled after the window is hidden.
	 */
	protected boolean _canceled;

	//----------------------------------------------------------------------
	// Constructors
	//----------------------------------------------------------------------
	public ExcelPanel()
	{
		super(new GridBagLayout());		
		// The layout puts the tabbed pane in grid row 0 and gives it all the extra space. The
		// command panel goes in row 1 and the status line in row 2.
		buildControls();
	}
	
	//----------------------------------------------------------------------
	// User Methods
	//----------------------------------------------------------------------  	      	     
	protected void buildControls()
	{
		_tabbedPane = new RmaJTabbedPane();
		_tabbedPane.setTabPlacement(SwingConstants.BOTTOM);
				
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add(_tabbedPane, gbc);

		 _statusLine = new RmaJTextField();
		 _statusLine.setEditable(false);
		 gbc.gridx = 0;
		 gbc.gridy = 2;
		 gbc.weightx = 1.0;
		 gbc.weighty = 0.0;
 		 gbc.anchor = GridBagConstraints.SOUTHWEST;
		 gbc.fill = GridBagConstraints.HORIZONTAL;
		 gbc.insets = RmaInsets.INSETS5505;
		 add(_statusLine, gbc);

		 _cmdPanel = new ButtonCmdPanel(12);		
		 gbc.gridx = 0;
		 gbc.gridy = 1;
		 gbc.weightx = 1.0;
		 gbc.weighty = 0.0;		 
		 gbc.anchor = GridBagConstraints.SOUTHWEST;		 
		 gbc.fill = GridBagConstraints.HORIZONTAL;
		 gbc.insets = RmaInsets.INSETS5505;		 
		 add(_cmdPanel, gbc);
		 addListeners();		 		
	}
	
	protected void addListeners()
	{
		_cmdPanel.addCmdPanelListener(
			new ButtonCmdPanelListener()
			{
				public void buttonCmdActionPerformed(ActionEvent e)
				{
					// The window is looked up before close so that it can be hidden once the
					// button is handled.
					Window w = SwingUtilities.windowForComponent(ExcelPanel.this);
					// Event ID 8 clears the flag and ID 4 sets it. Any other ID leaves it
					// unchanged but still closes and hides the window.
					switch (e.getID())
					{
						case 8:
							_canceled = false;
							break;
						case 4:
							_canceled = true;
							break;
					}
					close();
					w.setVisible(false);
				}
			}
		);
	}
	
	public boolean loadFile(String fileName)
	{
		File f = new File(fileName);
		// A missing or unreadable file returns false without any attempt to parse it.
		if (!f.exists() || !f.canRead()) return false;
		
		// Now load the workbook.
		try (InputStream inp = new FileInputStream(fileName))
		{
			// WorkbookFactory detects the workbook format from the stream content. Any failure is
			// printed and reported as false.
			_workbook = WorkbookFactory.create(inp);
		}
		catch (Exception e)
		{
			System.out.println("Exception loading MSExcel File " + e);
			e.printStackTrace();
			return false;
		}
		
		// Okay, we've got the workbook open, time to create tabs for each
		// worksheet in the Excel file.
		int sheetCnt = _workbook.getNumberOfSheets();
		// Sheets are added in workbook order. addTab skips empty sheets, so a tab index can differ
		// from its sheet index.
		for (int i = 0; i < sheetCnt; i++)
			addTab(i);
					
		
		return true;
	}
	
	protected void addTab(int sheetNumber)
	{
		Sheet sheet = _workbook.getSheetAt(sheetNumber);
		// A sheet with no physical rows gets no tab.
		if (sheet == null || sheet.getPhysicalNumberOfRows() <= 0) return;
		
		ExcelTable table = new ExcelTable(this, sheet);
		// Listeners go on both the row and the column selection models. A change of columns alone
		// fires only column-model events, and the status line still needs to update.
		table.getSelectionModel().addListSelectionListener(
			new ExcelListSelectionListener(table));
		table.getColumnModel().getSelectionModel().addListSelectionListener(
			new ExcelListSelectionListener(table));
		_tabbedPane.addTab(sheet.getSheetName(),
			table.getScrollPane());		
	}
	
	private class ExcelListSelectionListener implements ListSelectionListener
	{
		//---------------------------------------------------------------------------
		// Member Variables
		//---------------------------------------------------------------------------
		private ExcelTable _table;
		
		//---------------------------------------------------------------------------
		// Constructor
		//---------------------------------------------------------------------------
		ExcelListSelectionListener(ExcelTable table)
		{
			_table = table;
		}
		
		//---------------------------------------------------------------------------
		// Callback Methods
		//---------------------------------------------------------------------------
		public void  valueChanged(ListSelectionEvent e)
		{
			// The range string is computed from the table's current selection on every event.
			_statusLine.setText(_table.getSelectedRangeString());
		}		
	}
	
	public JMenuBar getJMenuBar()
	{
		// A new, empty menu bar is returned on each call.
		return new JMenuBar();
	}
		
	public void close()
	{
		if (_workbook != null)
		{
			// Only the reference is dropped. The tables keep their own sheets and models.
			_workbook = null;
		}
	}
	
	public boolean isCanceled()
	{
		return _canceled;
	}
	
	public String getSelectedWorkbook()
	{
		// The tab title is the sheet name, so this returns the selected sheet's name, or null when
		// no tab is selected.
		int idx = _tabbedPane.getSelectedIndex();
		if (idx < 0) return null;
		return _tabbedPane.getTitleAt(idx);
	}
	
	protected ExcelTable getSelectedTable()
	{
		// This cast relies on every tab being the scroll pane added by addTab, with an ExcelTable
		// as its view.
		JScrollPane pane = (JScrollPane)_tabbedPane.getSelectedComponent();
		if (pane == null) return null;
		ExcelTable table = (ExcelTable)pane.getViewport().getView();
		return table;
	}
	
	public boolean setSelectedWorkbook(String workbookName)
	{
		if (workbookName == null) return false;
		int count = _tabbedPane.getTabCount();
		for (int i = 0; i < count; i++)
		{
			String title = _tabbedPane.getTitleAt(i);
			// Matching ignores case, and the first matching tab wins.
			if (workbookName.equalsIgnoreCase(title))
			{
				_tabbedPane.setSelectedIndex(i);
				return true;
			}
		}
		return false;
	}
	
	public String getSelectedRange()
	{
		JScrollPane pane = (JScrollPane)_tabbedPane.getSelectedComponent();
		if (pane == null) return null;
		ExcelTable table = (ExcelTable)pane.getViewport().getView();
		// Returns an empty string when nothing, or only the row-number column, is selected.
		return table.getSelectedRangeString();
	}
	
	public void setSelectedRange(String range)
	{
		JScrollPane pane = (JScrollPane)_tabbedPane.getSelectedComponent();
		if (pane != null) {
			ExcelTable table = (ExcelTable)pane.getViewport().getView();
			// The range is applied only to the currently selected sheet.
			table.setSelectedRangeString(range);
		}
	}

	public List getSelectedData()
	{
		ExcelTable table = getSelectedTable();
		// An empty list, not null, is returned when no tab is selected.
		if (table == null) return new ArrayList(0);
		List l = table.getSelectedData();
		return l;
	}	
}
