/*
 * Lets the user pick another project file, list its managers in a table, tick the ones to import
 * and choose a destination folder for each. Choosing a file runs readProject, which loads that
 * project and refills the table through fillTable; managers the current project already has are
 * added as disabled rows. The table overrides tie the folder column to the checkbox: the folder is
 * editable only when the row is ticked, and a ticked row with no folder turns red and gets a
 * tooltip. After the dialog closes, callers read isCanceled and getImportManagerInfo.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.NewBrowserProjectFactory;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.factories.NewProjectFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.ImportManagerInfo;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.swing.RmaFileChooserField;
import com.ixnebex.swing.table.TableHeaderFilterPanel;

import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.RmaCellEditor;
import rma.swing.table.RmaTableModel;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class ImportManagerDlg extends RmaJDialog {

	private RmaFileChooserField _prjFileFld;
	private RmaJTable _mgrTable;
	private ButtonCmdPanel _cmdPanel;

	/**
	 * Set true by the button with ID 4 or by closing the window, and false by the button with ID
	 * 8; it starts false.
	 */
	protected boolean _canceled;

	/**
	 * Constructs the ImportManagerDlg class.
	 * 
	 * @param parent
	 */
	public ImportManagerDlg(Frame parent) {
		// The constructor builds the controls before adding listeners, because addListeners
		// attaches to _prjFileFld and _cmdPanel.
		super(parent, true);
		buildControls();
		addListeners();
		pack();
		setLocationRelativeTo(getParent());
		setSizeAndLocation();
	}

	private void buildControls() {
		setTitle("Import Manager");
		getContentPane().setLayout(new GridBagLayout());
		JLabel label = new JLabel("Import From:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(label, gbc);

		_prjFileFld = new RmaFileChooserField();
		RmaFile file = Project.getCurrentProject().getProjectFile();
		String ext = RMAIO.getFileExtension(file.getName());
		// The chooser offers only files with the current project file's extension, e.g. "demo.prj"
		// gives ".prj", and dropping the first character leaves "prj" for the filter.
		ext = ext.substring(1); // remove '.'
		RMAFilenameFilter filter = new RMAFilenameFilter(ext, Browser.getBrowser().getProjectLabel() + " Files");
		Vector<RMAFilenameFilter> filters = new Vector<RMAFilenameFilter>(1);
		filters.add(filter);
		_prjFileFld.setFilters(filters);
		label.setLabelFor(_prjFileFld);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_prjFileFld, gbc);

		String[] headers = { "Import", "Manager", "Description", "Type", "File" };
		_mgrTable = new RmaJTable(this, headers) {
			// Columns are 0 import flag, 1 manager, 2 description, 3 type, 4 destination folder.
			// The model's own editability is checked first, so disabled rows stay locked; column 0
			// is then editable, and column 4 only when the row's flag parses as true, e.g.
			// Boolean.FALSE gives "false", so the folder stays locked.
			@Override
			/**
			 * Only allow certain cells for editing.
			 */
			public boolean isCellEditable(int row, int col) {
				RmaTableModel model = (RmaTableModel) getModel();
				int modelRow = convertRowIndexToModel(row);
				int modelCol = convertColumnIndexToModel(col);
				if (!model.isCellEditable(modelRow, modelCol)) {
					return false;
				}
				if (modelCol == 0) {
					return true;
				} else if (modelCol == 4) {
					Object obj = model.getValueAt(modelRow, 0);
					if (obj == null) {
						return false;
					}
					return Boolean.parseBoolean(obj.toString());
				}
				return false;
			}

			/**
			 * Refreshes the row when the import flag or the target folder
			 * changes.
			 */
			@Override
			public void setValueAt(Object obj, int row, int col) {
				// Firing a row update after a flag or folder change repaints the whole row, so the
				// red foreground and folder editability follow the new values.
				super.setValueAt(obj, row, col);
				RmaTableModel model;
				int modelRow;
				if (col == 0) {
					model = (RmaTableModel) getModel();
					modelRow = convertRowIndexToModel(row);
					model.fireTableRowsUpdated(modelRow, modelRow);
				} else if (col == 4) {
					model = (RmaTableModel) getModel();
					modelRow = convertRowIndexToModel(row);
					model.fireTableRowsUpdated(modelRow, modelRow);
				}
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * rma.swing.RmaJTable#getCellForeground(int, int)
			 */
			@Override
			public Color getCellForeground(int row, int col) {
				// Columns 1 to 3 turn red when the row is ticked but its folder is null or empty;
				// columns 0 and 4 always keep the default colour.
				if (col == 0 || col == 4) {
					return super.getCellForeground(row, col);
				} else {
					Object obj = getValueAt(row, 0);
					if (obj == null) {
						return super.getCellForeground(row, col);
					} else {
						if (Boolean.parseBoolean(obj.toString())) {
							obj = getValueAt(row, 4);
							if (obj == null || obj.toString().length() == 0) {
								return Color.RED;
							}
						}
					}
					return super.getCellForeground(row, col);
				}
			}

			// Implement table cell tool tips.
			@Override
			public String getToolTipText(MouseEvent e) {
				// rowAtPoint gives -1 outside any row, so the default tooltip is used; otherwise
				// an uneditable flag cell explains the duplicate, and a ticked row without a
				// folder asks for one.
				int row = rowAtPoint(e.getPoint());
				if (row == -1) {
					return super.getToolTipText(e);
				}
				int col = columnAtPoint(e.getPoint());
				RmaTableModel model = (RmaTableModel) getModel();
				int modelRow = convertRowIndexToModel(row);
				int modelCol = convertColumnIndexToModel(col);
				if (col == 0 && !model.isCellEditable(modelRow, modelCol)) {
					return "Current Project already contains this manager";
				} else {
					Object obj = getValueAt(row, 0);
					if (obj == null) {
						return super.getToolTipText(e);
					}
					if (Boolean.parseBoolean(obj.toString())) {
						obj = getValueAt(row, 4);
						if (obj == null || obj.toString().length() == 0) {
							return "Please select a Folder to copy Manager file into";
						}
					}
				}
				return super.getToolTipText(e);
			}

		};

		TableHeaderFilterPanel filterPanel = new TableHeaderFilterPanel(_mgrTable, "Search");
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(filterPanel, gbc);

		// Column 0 gets a checkbox editor and column 4 a directory chooser; the row sorter lets
		// rows be sorted, which is why the overrides convert view indices to model indices.
		_mgrTable.setCheckBoxCellEditor(0);
		setFileChooserEditor(_mgrTable, 4);

		_mgrTable.setRowSorter(new TableRowSorter<TableModel>(_mgrTable.getModel()));

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.;
		gbc.weighty = 1.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_mgrTable.getScrollPane(), gbc);

		_cmdPanel = new ButtonCmdPanel(12);
		gbc.gridx = 0;
		// Any gridy above 2 puts the buttons below the table; rows 3 to 9 hold nothing and take no
		// space.
		gbc.gridy = 10;
		gbc.weightx = 1.;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);
	}

	private void addListeners() {
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			@Override
			public void buttonCmdActionPerformed(ActionEvent e) {
				// ID 4 cancels and ID 8 runs saveForm before clearing the flag; both hide the
				// dialog and other IDs are ignored.
				switch (e.getID()) {
				case 4:
					_canceled = true;
					setVisible(false);
					break;
				case 8:
					saveForm();
					_canceled = false;
					setVisible(false);
					break;
				default:
					break;
				}
			}
		});

		_prjFileFld.addFileSelectedListener(new FileSelectedListener() {
			@Override
			public void fileSelected(FileSelectedEvent event) {
				readProject(_prjFileFld.getPath());
			}
		});

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window counts as a cancel.
				_canceled = true;
			}
		});
	}

	
	/**
	 * The registered factory is looked up by a NewBrowserProjectFactory's toString(); if the
	 * result is not that type, nothing happens. The table is refilled only when loadProjectFile
	 * returns true, so after a failed load the previous rows stay.
	 */
	protected void readProject(String path) {
		NewProjectFactory factory = (NewProjectFactory) NewObjectFactoryList.getFactoryFor(new NewBrowserProjectFactory().toString());
		if (factory instanceof NewBrowserProjectFactory) {
			NewBrowserProjectFactory bpFactory = (NewBrowserProjectFactory) factory;
			RmaFile file = FileManagerImpl.getFileManager().getFile(path);
			Project proj = bpFactory.createProject(null, null, file);
			if (proj.loadProjectFile()) {
				fillTable(proj);
			}
		}
		
	}

	private void fillTable(Project proj) {
		// Clearing first keeps rows from an earlier file out of the new list.
		_mgrTable.deleteCells();
		List<ManagerProxy> proxies = proj.getManagerProxyList();
		Project currProj = Project.getCurrentProject();
		for (int p = 0; p < proxies.size(); p++) {
			ManagerProxy proxy = proxies.get(p);
			Vector row = new Vector(5);
			row.add(Boolean.FALSE);
			row.add(proxy);
			row.add(proxy.getDescription());
			row.add(proxy.getClassName());
			_mgrTable.appendRow(row);
			// A manager counts as already present when the current project has a proxy with the
			// same name and class name; the row just appended, at getRowCount() - 1, is disabled.
			if (currProj.getManagerProxy(proxy.getName(), proxy.getClassName()) != null) {
				_mgrTable.setRowEnabled(false, _mgrTable.getRowCount() - 1);
			}
		}
	}

	protected void saveForm() {
		System.out.println("saveForm TODO implement me");
	}

	private void setSizeAndLocation() {
		System.out.println("setSizeAndLocation TODO implement me");
	}

	public boolean isCanceled() {
		return _canceled;
	}

	/**
	 * Returns null when col is outside the column model. Otherwise installs a directory-opening
	 * FileChooserField as the column's editor, starting on the table's click count, forwards the
	 * field's mouse events to the table, left-aligns the column and returns the field.
	 */
	public FileChooserField setFileChooserEditor(RmaJTable table, int col) {
		TableColumnModel tcm = table.getColumnModel();
		if (col >= tcm.getColumnCount() || col < 0) {
			return null;
		}
		TableColumn tc = table.getColumnModel().getColumn(col);
		if (tc == null) {
			return null;
		}
		FileChooserField df = new FileChooserField();
		df.setOpenDirectory();
		df.addMouseListener(table);
		RmaCellEditor dcf = new RmaCellEditor(df);
		dcf.setClickCountToStart(table.getClickCountToStart());
		tc.setCellEditor(dcf);
		table.setHorizontalAlignment(JTextField.LEFT, col);
		return df;
	}

	protected class FileChooserField extends RmaFileChooserField {

		/**
		 * The chooser starts in the current project's directory instead of the chooser's own
		 * default.
		 */
		@Override
		public String getDefaultPath() {
			return Project.getCurrentProject().getProjectDirectory();
		}

	}

	/**
	 * @return the checked managers that have a target folder set
	 */
	public List<ImportManagerInfo> getImportManagerInfo() {
		// commitEdit(true) runs before any cell is read. Only rows whose flag parses as true and
		// whose folder is non-empty are returned; r counts view rows, so with the sorter the list
		// follows the displayed order.
		_mgrTable.commitEdit(true);
		int rowCnt = _mgrTable.getRowCount();
		List<ImportManagerInfo> toImport = new ArrayList<ImportManagerInfo>();
		for (int r = 0; r < rowCnt; r++) {
			Object obj = _mgrTable.getValueAt(r, 0);
			if (obj != null && Boolean.parseBoolean(obj.toString())) {
				String newFileLoc = (String) _mgrTable.getValueAt(r, 4);
				if (newFileLoc != null && newFileLoc.length() != 0) {
					ManagerProxy proxy = (ManagerProxy) _mgrTable.getValueAt(r, 1);
					// The target is the chosen folder plus the source file's name, e.g. folder
					// "C:/data" and file "mgr.xml" give "C:/data" + RmaFile.separator + "mgr.xml".
					String fileName = newFileLoc + RmaFile.separator + proxy.getFile().getName();
					RmaFile newFile = FileManagerImpl.getFileManager().getFile(fileName);
					ImportManagerInfo imi = new ImportManagerInfo(proxy.getFile(), newFile, proxy.getName(), proxy.getDescription(), proxy.getClassName());
					toImport.add(imi);
				}
			}
		}
		return toImport;
	}

}
