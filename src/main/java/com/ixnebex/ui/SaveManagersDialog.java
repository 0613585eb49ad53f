/*
 * Lets the user choose which of a project's modified, non-transitory managers to save, using a
 * two-column table of a checkbox and the manager. The constructor fills the table, then shows the
 * modal dialog only if rows exist and the project is not read-only, so by the time it returns the
 * user has answered and isCanceled can be read. OK calls saveData on each checked manager and
 * hides the dialog; Cancel only hides it. Rows start checked, and the two select buttons set every
 * row at once.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Presents the modified, non-transitory managers of a project in a table
 * and lets the user select which of them to save.
 * 
 * For a read-only project the dialog is not shown and all managers are
 * deselected.
 */
public class SaveManagersDialog
extends RmaJDialog
{

	// start form widgets
	private RmaJTable _modifiedManagersTable;
	private JButton _deselectAllButton;
	private JButton _selectAllButton;
	private ButtonCmdPanel _cmdPanel;

	/**
	 * Stays false when the dialog is never shown (no rows, or a read-only project), so callers
	 * then see it as not canceled.
	 */
	protected boolean _canceled;

	public SaveManagersDialog(Frame parent, Project project)
	{
		super(parent, true); // modal
		buildControls();

		fillForm(project);
		// With no qualifying managers, nothing is packed or shown.
		if(_modifiedManagersTable.getRowCount()>0) 
		{
			pack();
			setLocationRelativeTo(getParent());
			if (project.isReadOnly()) {
			    // For a read-only project the rows are unchecked and the dialog stays hidden, so
			    // nothing is saved.
			    deselectAllAction();
			} else {
			    // Set before showing and cleared only on OK, so closing through the window counts
			    // as canceled.
			    _canceled = true;
			    // Modal, so this blocks until a button hides the dialog.
			    setVisible(true);
			}
		}
	}

	protected void buildControls()
	{
		GridBagConstraints gbc;

		getContentPane().setLayout(new GridBagLayout());

		setTitle(BrowserI18n.getI18n("SaveManagersDialog.Title").getText());

		// table label
		JLabel label = BrowserI18n.getI18n("SaveManagersDialog.TableLabel").createJLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill =GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(label,gbc);

		// table
		String tableHeaders[] = {
				BrowserI18n.getI18n("SaveManagersDialog.TableHeader1").getText(),
				BrowserI18n.getI18n("SaveManagersDialog.TableHeader2").getText(),
		};
		_modifiedManagersTable = new RmaJTable(this,tableHeaders)
		{
			public Dimension getPreferredScrollableViewportSize()
            {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = 200;
                return d;
            }   
		};
		_modifiedManagersTable.setAddRemoveEnabled(false);
		// Column 1, which holds the manager, is not editable; column 0 gets a checkbox editor.
		_modifiedManagersTable.setColumnEnabled(false, 1);
		_modifiedManagersTable.setCheckBoxCellEditor(0);

		_modifiedManagersTable.setRowHeight(_modifiedManagersTable.getRowHeight()+5);

		// gbc is reused from the label, so each later widget changes only gridy and the fields
		// that differ.
		gbc.gridy++;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		getContentPane().add(_modifiedManagersTable.getScrollPane(), gbc);

		//
		// panel for selecting all or deselect all
		//
		JPanel selectPanel = new JPanel(new GridBagLayout());
		gbc.gridy++;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.insets(5,5,10,5);
		getContentPane().add(selectPanel,gbc);

		// select all button
		_selectAllButton = BrowserI18n.getI18n("SaveManagersDialog.SelectAllButton").createJButton();
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		// The buttons reuse gbc inside selectPanel's own grid; gridx 0, then 1, puts them side by
		// side.
		selectPanel.add(_selectAllButton, gbc);

		// de-select all button
		_deselectAllButton = BrowserI18n.getI18n("SaveManagersDialog.DeSelectAllButton").createJButton();
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 1;
		selectPanel.add(_deselectAllButton, gbc);

		// ok/cancel controls
		_cmdPanel = new ButtonCmdPanel(12);
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		getContentPane().add(_cmdPanel, gbc);

		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent event)
			{
				switch(event.getID())
				{
				case 8: // ok
					// The dialog stays open if saving reports false.
					if (saveSelectedManagers()) {
						_canceled = false;
						setVisible(false);
					}
					break;
				case 4: // cancel
					_canceled = true;
					setVisible(false);
					break;
				}
			}
		});

		_selectAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				selectAllAction();
			}
		});

		_deselectAllButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){ deselectAllAction(); }
		});
	}

	public void selectAllAction(){ selectAction(true); }
	public void deselectAllAction(){ selectAction(false); }

	protected void selectAction(boolean state)
	{
		for(int i = 0; i< _modifiedManagersTable.getRowCount();i++)
		{
			_modifiedManagersTable.setValueAt(state ? Boolean.TRUE : Boolean.FALSE,i,0);
		}
	}

	protected boolean saveSelectedManagers()
	{
		int rowCnt = _modifiedManagersTable.getRowCount();
		for(int i = 0; i < rowCnt; i++){
			Object obj = _modifiedManagersTable.getValueAt(i,0);
			// A cell may hold the string "true" from fillForm or a Boolean from the checkbox
			// editor or selectAction. Comparing toString() without case matches both; for example,
			// Boolean.TRUE gives "true".
			if("true".equalsIgnoreCase(obj.toString())){
				Manager manager = (Manager)_modifiedManagersTable.getValueAt(i,1);
				manager.saveData();
			}
		}
		return true;
	}

	protected void fillForm(Project project)
	{
		// Clears old rows first so a refill does not add duplicates.
		_modifiedManagersTable.deleteCells();
		
		// List the project's modified managers, each selected for saving by default.
		List managerProxys = project.getManagerProxyList();
		for (int i = 0; i < managerProxys.size(); i++) {
			ManagerProxy managerProxy = (ManagerProxy)managerProxys.get(i);
			// Null entries are skipped, as are unmodified and transitory proxies.
			if (managerProxy != null && managerProxy.isModified()
			        && !managerProxy.isTransitory()) // don't do transitorys
			{
				Vector row = new Vector(2);
				row.add("true");
				row.add(managerProxy.getManager());
				_modifiedManagersTable.appendRow(row);
			}
		}
	}

	public boolean isCanceled(){ return _canceled; }

}
