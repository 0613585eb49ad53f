/*
 * A dialog that lists the saved recent projects in a table with one checkbox per row, and lets the
 * user delete the checked entries. The entries are read from the "lastProjects" preferences node.
 * Deleting removes each checked row from the table and also removes the item at the same index
 * from the browser frame's reopen menu, then saves that menu back to preferences. The constructor
 * builds the controls, attaches the listeners and fills the table, in that order, before it packs
 * the dialog. The delete button stays enabled only while at least one row is checked.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JMenu;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

/**
 * Dialog to delete reopen projects from the list
 */
public class EditReloadProjectMenuDlg extends RmaJDialog
{
	private RmaJTable _projectTable;

	/** Delete selected button */
	private JButton _deleteBtn;
	private ButtonCmdPanel _cmdPanel;

	/////////////////////////////////////////////////////////////////////////////

	public EditReloadProjectMenuDlg(Window parent)
	{
		super(parent, true);

		buildControls();
		addListener();
		fillForm();

		pack();
		setLocationRelativeTo(parent);
	}

	/////////////////////////////////////////////////////////////////////////////

	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Reload " + Browser.getBrowser().getProjectLabel() + " Cleanup");

		String [] headers = { 
			BrowserI18n.getI18n("EditReloadProjectMenuDlg.Header.Delete").getText(),
			Browser.getBrowser().getProjectLabel(),
			BrowserI18n.getI18n("EditReloadProjectMenuDlg.Header.Folder").getText() };
		// Column 0 holds the checkbox and starts as Boolean.FALSE for each row; getSelectedRows
		// reads this column to find the checked rows.
		_projectTable = new RmaJTable(this, headers);
		_projectTable.setCheckBoxCellEditor(0);
		_projectTable.setRowHeight(_projectTable.getRowHeight()+5);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;  
		gbc.gridy = GridBagConstraints.RELATIVE;  
		gbc.gridwidth = GridBagConstraints.REMAINDER;   
		gbc.weightx = 1.0; 
		gbc.weighty = 1.0; 
		gbc.anchor = GridBagConstraints.NORTHWEST; 
		gbc.fill = GridBagConstraints.BOTH; 
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_projectTable.getScrollPane(), gbc);

		_deleteBtn = BrowserI18n.getI18n(
			"EditReloadProjectMenuDlg.Button.Delete").createJButton();
		gbc.gridx = GridBagConstraints.RELATIVE;  
		gbc.gridy = GridBagConstraints.RELATIVE;  
		gbc.gridwidth = GridBagConstraints.REMAINDER;   
		gbc.weightx = 0.0; 
		gbc.weighty = 0.0; 
		gbc.anchor = GridBagConstraints.CENTER; 
		gbc.fill = GridBagConstraints.NONE; 
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_deleteBtn, gbc);

		// The value 256 given here is the same event ID that addListener's switch treats as the
		// close command.
		_cmdPanel = new ButtonCmdPanel(256);
		gbc.gridx = GridBagConstraints.RELATIVE;  
		gbc.gridy = GridBagConstraints.RELATIVE;  
		gbc.gridwidth = GridBagConstraints.REMAINDER;   
		gbc.weightx = 1.0; 
		gbc.weighty = 0.0; 
		gbc.anchor = GridBagConstraints.SOUTHWEST; 
		gbc.fill = GridBagConstraints.HORIZONTAL; 
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gbc);

		// The table is still empty at this point, so this call disables the delete button until a
		// row is checked.
		this.tableRowSelected();
	}

	/////////////////////////////////////////////////////////////////////////////

	protected void addListener()
	{
		////// Options listener
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				switch(e.getID())
				{
				// Close dialog
				case 256:
					// Closing only hides the dialog; it does not dispose of it.
					EditReloadProjectMenuDlg.this.setVisible(false);
					break;
				}
			}
		});

		////// Delete selected rows
		_deleteBtn.addActionListener(e-> deleteSelectedRows());
	}

	/////////////////////////////////////////////////////////////////////////////

	/**
	 * The table changed, enable/disable the delete button based on the checked
	 * rows
	 */
	private void tableRowSelected()
	{
		int[] rows = getSelectedRows();
		_deleteBtn.setEnabled(rows.length > 0);
	}

	/////////////////////////////////////////////////////////////////////////////
	
	private void deleteSelectedRows()
	{
		// The indices come back in ascending order. The loop removes them from last to first so
		// that each removal does not shift rows that are still to be removed. For example, with
		// rows {1,3} checked, row 3 goes first and then row 1. Removing them in forward order
		// would move row 3 to index 2 before it was reached.
		int[] rows = getSelectedRows();
		JMenu reopenMenu = Browser.getBrowserFrame().getReopenMenu();
		for(int i=rows.length-1; i>=0; i--)
		{
			int idx = rows[i];
			reopenMenu.remove(idx);
			_projectTable.deleteRow(idx);
		}

		// The menu is saved only when the frame has a preferences object.
		BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
		if(prefs != null)
		{
			prefs.saveLastProjectsMenu();
		}
	}

	/**
	 * Returns the indices of the checked rows in ascending order. A value that does not parse as a
	 * boolean counts as unchecked. The checked indices first go into a buffer the size of the
	 * table, which is then trimmed. For example, with 4 rows where rows 0 and 2 are checked, the
	 * buffer holds [0,2,0,0], cnt is 2, and the result is [0,2].
	 */
	private int[] getSelectedRows()
	{
		int rowCnt = _projectTable.getRowCount();
		int[] tmpRows = new int[rowCnt];
		int cnt = 0;
		for(int r=0; r<rowCnt; r++)
		{
			Object obj = _projectTable.getValueAt(r, 0);
			if(RMAIO.parseBoolean(obj.toString(), false))
			{
				tmpRows[cnt++] = r;
			}
		}
		int[] selRows = new int[cnt];
		System.arraycopy(tmpRows, 0, selRows, 0, cnt);
		return selRows;
	}

	/////////////////////////////////////////////////////////////////////////////

	/**
	 * fillForm
	 * 
	 * Fill all of the controls with values. Called immediately after the
	 * controls are built.
	 */
	protected void fillForm()
	{
		_projectTable.deleteCells(); // Clear the table first
		Browser.getBrowserFrame().getMaxRepopenProjectCnt();
		Preferences projectsNode = Browser.getBrowserFrame().getPreferences().getNode("lastProjects");
		// When no count has been stored, the count defaults to 0 and the table stays empty.
		int lastProjectsSaved = projectsNode.getInt("lastProjectCnt", 0);

		// loop through last projects
		for (int i = 0; i < lastProjectsSaved; i++)
		{

			String lastProjectName = projectsNode.get("lastProjectName" + i, null);
			String lastProjectPath = projectsNode.get("lastProjectPath" + i, null);

			// An entry is skipped when either its name or its path is missing.
			if (lastProjectName != null && lastProjectPath != null)
			{
				Vector<Object> row = new Vector<>(3);
				row.add(Boolean.FALSE);
				row.add(lastProjectName);
				row.add(lastProjectPath);
				_projectTable.appendRow(row);
			}
		}
		
		// This listener is added only after the rows are appended, so filling the table does not
		// trigger it. Later checkbox edits and row deletions re-check the delete button's enabled
		// state.
		_projectTable.getModel().addTableModelListener(e->tableRowSelected());
	}
}
