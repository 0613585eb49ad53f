/*
 * Shows a modal or modeless chooser dialog that lists objects in a table and lets the user pick,
 * name, save, delete, rename or remove one, depending on the mode. Constructors set the mode, then
 * buildDefaultComponents builds the table, name panel and titles, and setMode attaches the button
 * panel; the object list is loaded last. Row selection flows through SymItem into
 * idTable_ItemStateChanged, which records _selection, fills the name panel and enables the mode's
 * action button. Button clicks, double clicks and window closing all end in one of the button
 * actions, which set _canceled and hide the dialog. Callers then read isCanceled,
 * getSelectedObject or getName.
 */
package com.ixnebex.client;

import hec.gui.NameDescriptionPanel;
import hec.io.Identifier;
import hec.lang.NamedType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;
import rma.util.RMASort;

public class ObjectChooser extends RmaJDialog implements ButtonCmdPanelListener {

	/**
	 * Mode values, read by the switches in buildDefaultComponents, setMode, getNamePanelBorder,
	 * the button actions and the getters.
	 */
	public static final int LOAD = 0;
	public static final int SAVE = 1;
	public static final int DELETE = 2;
	public static final int NEW = 3;
	public static final int OPEN = 4;
	public static final int SAVEAS = 5;
	public static final int RENAME = 6;
	public static final int REMOVE = 7;
	
    public static final long USES_TABLE = 0x1L;
	public static final long UNIQUE_NAME = 0x4L;

    /**
     * Set true by cancel, window closing or a No answer to a delete or remove prompt; every other
     * path that hides the dialog leaves it false.
     */
    private boolean _canceled = false;

    private String _model;
    private int _mode;
    @SuppressWarnings("unused")
	private String _className;
    private String _typeName;
    private String _extension = "dat";
    private String _objectClass = "";
    /**
     * Row index of the current selection in the table model, or -1 when nothing is selected; in
     * multiple-selection mode it is the first selected row.
     */
    private int _selection = -1;
	/**
	 * Constructors that take no flags argument keep this default.
	 */
	private long _flags = USES_TABLE | UNIQUE_NAME;

	private NameDescriptionPanel _namePanel;
    
	protected ObjectChooserTableModel _idTableModel;
	protected RmaJTable _idTable;
	private List _objectList;
	private JLabel label1;
	private RmaJTextField textFieldSelectManager;
	private JLabel labelWorkspace;
	private JLabel labelType;
	private JScrollPane _existingManagersScrollPane;
	private ButtonCmdPanel panelButtons;
	
	/**
	 * When set, these replace the built-in prompt in confirmMsg for every mode.
	 */
	private String _customConfirmMsg;
    private String _customConfirmTitle;
    private int _customConfirmType;

	/**
	 * _mode is assigned before buildDefaultComponents because that method reads it for the name
	 * panel flags, the title and setMode. The list is set afterwards so that the table model
	 * already exists to receive it.
	 */
	public ObjectChooser(Frame parent, boolean modal, List objects, int mode, long flags) {
		super(parent, modal);
		_mode = mode;
		_flags = flags;
		buildDefaultComponents(ObjectChooserTableModel.NAME_DESC_MODE);
		setObjectList(objects);
		setLocationRelativeTo(getParent());
	}

	public ObjectChooser(Dialog parent, boolean modal, List objects, int mode, long flags) {
		super(parent, modal);
		_mode = mode;
		_flags = flags;
		buildDefaultComponents(ObjectChooserTableModel.NAME_DESC_MODE);
		setObjectList(objects);
		setLocationRelativeTo(getParent());
	}

	public ObjectChooser(Frame parent, boolean modal, List objects, int mode, long flags, int tableFlags) {
		super(parent, modal);
		_mode = mode;
		_flags = flags;
		buildDefaultComponents(tableFlags);
		setObjectList(objects);
		setLocationRelativeTo(getParent());
	}

	public ObjectChooser(Dialog parent, boolean modal, List objects, int mode, long flags, int tableFlags) {
		super(parent, modal);
		_mode = mode;
		_flags = flags;
		buildDefaultComponents(tableFlags);
		setObjectList(objects);
		setLocationRelativeTo(getParent());
	}

	public ObjectChooser(Frame parent, boolean modal, List objects, int mode) {
		super(parent, modal);
		_mode = mode;
		buildDefaultComponents(ObjectChooserTableModel.NAME_DESC_MODE);
		setObjectList(objects);
		setLocationRelativeTo(getParent());
	}

	public ObjectChooser(Window parent, boolean modal, List objects, int mode) {
		super(parent);
		setModal(modal);
		_mode = mode;
		buildDefaultComponents(ObjectChooserTableModel.NAME_DESC_MODE);
		setObjectList(objects);
		setLocationRelativeTo(getParent());
	}

	public ObjectChooser(Window parent, boolean modal, List objects, int mode, String objectClass) {
		super(parent);
		setModal(modal);
		_objectClass = objectClass;
		_mode = mode;
		buildDefaultComponents(ObjectChooserTableModel.NAME_DESC_MODE);
		setObjectList(objects);
		setLocationRelativeTo(getParent());
	}

	public ObjectChooser(Dialog parent, boolean modal, List objects, int mode) {
		super(parent, modal);
		_mode = mode;
		buildDefaultComponents(ObjectChooserTableModel.NAME_DESC_MODE);
		setObjectList(objects);
		setLocationRelativeTo(getParent());
	}

	/**
	 * No mode argument leaves _mode at 0, so this dialog opens in LOAD mode.
	 */
	public ObjectChooser(Frame parent, boolean modal, List objects) {
		super(parent, modal);
		buildDefaultComponents(ObjectChooserTableModel.NAME_DESC_MODE);
		setObjectList(objects);
	}

	public ObjectChooser(Dialog parent, boolean modal, List objects) {
		super(parent, modal);
		buildDefaultComponents(ObjectChooserTableModel.NAME_DESC_MODE);
		setObjectList(objects);
	}

	/**
	 * alphaSort false keeps the caller's order instead of sorting.
	 */
	public ObjectChooser(Window parent, boolean modal, List objects, int mode, boolean alphaSort) {
		super(parent);
		setModal(modal);
		_mode = mode;
		buildDefaultComponents(ObjectChooserTableModel.NAME_DESC_MODE);
		setObjectList(objects, alphaSort);
		setLocationRelativeTo(getParent());
	}


	/**
	 * A null list clears _objectList but returns before the table model is touched, so the table
	 * keeps its previous rows. A non-null list is passed to RMASort.quickSort before it reaches
	 * the table model.
	 */
	public void setObjectList(List objectList) {
		_objectList = objectList;

		if (_objectList == null)
			return;

		RMASort.quickSort(objectList);

		if (_idTableModel != null)
			_idTableModel.setObjectList(objectList);
	}

	/**
	 * Unlike the one-argument form, a null list returns at once and leaves _objectList unchanged.
	 */
	public void setObjectList(List objectList, boolean sort) {
		if (objectList == null)
			return;

		if (sort)
			setObjectList(objectList);
		else {
			_objectList = objectList;
			if (_idTableModel != null)
				_idTableModel.setObjectList(objectList);
		}
	}

	/**
	 * The mode argument here is the table model's display mode, not the chooser mode held in
	 * _mode. Components go into a GridBagLayout with the labels in row 0, the table in row 2, the
	 * name panel in row 3 and the buttons, added by setMode, in row 5.
	 */
	protected void buildDefaultComponents(int mode) {
		// Fixed 360 by 318 content area plus the window insets; the dialog is made non-resizable
		// at the end.
		setSize(getInsets().left + getInsets().right + 360, getInsets().top + getInsets().bottom + 318);
		setDefaultSize(getInsets().left + getInsets().right + 360, getInsets().top + getInsets().bottom + 318);

		// Closing is handled by the window listener below, so the close box goes through
		// buttonCancelAction and sets _canceled.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new GridBagLayout());

		// The model starts with no objects; setObjectList fills it after this method returns.
		_idTableModel = new ObjectChooserTableModel(null, mode);
		_idTable = new RmaJTable() {
            @Override
			public String getToolTipText(MouseEvent e) {
                // Table-specific tips take priority; the default tooltip is used only when
                // getTableToolTipText returns null.
                String tooltip = getTableToolTipText(e.getPoint());
                if (tooltip == null)
                	tooltip = super.getToolTipText(e);
                return tooltip;
            }
            // always report the cell rectangle including its spacing
            @Override
			public Rectangle getCellRect(int row, int column, boolean flag) { 
                final Rectangle rect = super.getCellRect(row, column, true); 
                return rect;
            }
        };
		
		_idTable.setModel(_idTableModel);
		_idTable.setRowSelectionAllowed(true);
		_idTable.setColumnSelectionAllowed(false);
		_idTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_idTable.setPopupMenuEnabled(false);
		_idTable.setShowGrid(false);
		_idTable.setRowHeight(20);
		
		_idTable.adjustAllColumnsWidthToFitData(2);
		// Column 0 gets the IconRenderer, which draws getIconFor(value) beside the value text.
		setIconCellEditor(_idTable, 0);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0D;
		gbc.weighty = 1.0D;
		gbc.fill = java.awt.GridBagConstraints.BOTH;
		gbc.insets = new java.awt.Insets(5, 5, 0, 5);
		
		_existingManagersScrollPane = _idTable.getScrollPane();
		_existingManagersScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		String title = BrowserI18n.getI18n("ObjectChooser.ExistingTitle").getText();
		_existingManagersScrollPane.setBorder(BorderFactory.createTitledBorder(title));
		getContentPane().add(_existingManagersScrollPane, gbc);

		// Stays hidden until setTitleLabel supplies text.
		label1 = new javax.swing.JLabel(Browser.getBrowser().getProjectLabel());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = java.awt.GridBagConstraints.WEST;
		gbc.fill = java.awt.GridBagConstraints.NONE;
		gbc.insets = new java.awt.Insets(5, 5, 0, 0);
		getContentPane().add(label1, gbc);
		label1.setVisible(false);

		textFieldSelectManager = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0D;
		gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc.insets = new java.awt.Insets(5, 5, 0, 5);

		labelWorkspace = new JLabel(Browser.getBrowser().getProjectLabel()+" Name");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0D;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new java.awt.Insets(5, 5, 0, 5);
		getContentPane().add(labelWorkspace, gbc);
		labelWorkspace.setVisible(false);

		labelType = new JLabel("manager type");
		labelType.setBounds(getInsets().left + 91, getInsets().top + 38, 259, 23);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0D;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new java.awt.Insets(5, 5, 0, 5);
		
		// The NEW mode adds the 4L flag to the name panel flags.
		long namepanelflags = 1L;
		if (_mode == NEW)
			namepanelflags |= 4L;
		
		_namePanel = new NameDescriptionPanel(namepanelflags);
		_namePanel.setBorder(getNamePanelBorder(null));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0D;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new java.awt.Insets(5, 5, 0, 5);

		getContentPane().add(_namePanel, gbc);
		
		switch (_mode) {
		case LOAD:
			title = BrowserI18n.getI18n("ObjectChooser.LoadTitle").getText();
			break;
		case SAVE:
			title = BrowserI18n.getI18n("ObjectChooser.SaveTitle").getText();
			break;
		case DELETE:
			title = BrowserI18n.getI18n("ObjectChooser.DeleteTitle").getText();
			break;
		case NEW:
			title = BrowserI18n.getI18n("ObjectChooser.NewTitle").getText();
			break;
		case OPEN:
			title = BrowserI18n.getI18n("ObjectChooser.OpenTitle").getText();
			break;
		case SAVEAS:
			title = BrowserI18n.getI18n("ObjectChooser.SaveAsTitle").getText();
			break;
		case RENAME:
			title = BrowserI18n.getI18n("ObjectChooser.RenameTitle").getText();
			break;
		case REMOVE:
			title = BrowserI18n.getI18n("ObjectChooser.RemoveTitle").getText();
			break;
		default:
			title = BrowserI18n.getI18n("ObjectChooser.Title").getText();
			break;
		}
		setTitle(title);

		// Only the selection model is listened to, so keyboard and mouse selection changes both
		// reach idTable_ItemStateChanged.
		SymItem lSymItem = new SymItem();
		ListSelectionModel rowSM = _idTable.getSelectionModel();
	    rowSM.addListSelectionListener(lSymItem);

		// double click triggers the mode's action button
		_idTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				// The ids passed to doButtonClick are the same ids buttonCmdActionPerformed
				// dispatches on, so for example a double click in LOAD mode fires 32 and ends in
				// buttonOpenAction.
				int row = _idTable.getSelectedRow();
				// OPEN mode never enables its button in idTable_ItemStateChanged, but double click
				// still fires it.
				if (event.getClickCount() == 2 && row > -1) {
					switch (_mode) {
					case ObjectChooser.LOAD:
					case ObjectChooser.OPEN:
						panelButtons.doButtonClick(32);
						break;
					case ObjectChooser.SAVE:
					case ObjectChooser.SAVEAS:
						panelButtons.doButtonClick(16);
						break;
					case ObjectChooser.DELETE:
						panelButtons.doButtonClick(64);
						break;
					case ObjectChooser.NEW:
						panelButtons.doButtonClick(512);
						break;
					case ObjectChooser.RENAME:
						panelButtons.doButtonClick(1024);
						break;
					case ObjectChooser.REMOVE:
						panelButtons.doButtonClick(2048);
						break;
					}
				} else if (row == -1)
					_idTable.clearSelection();
			} // end mouseClicked
		});

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				buttonCancelAction(null);
			} // end windowClosing
		});

		registerEnterKey(true);
		registerEscapeKey(true);

		// setMode needs _namePanel to exist, so it must come after the name panel is built.
		setMode(_mode);
		setResizable(false);
	}


	/**
	 * Returns the name for column 0 and the description for column 1 of a NamedType row, null for
	 * its other columns, and toString for every column of any other object. Null is returned when
	 * the point is outside any row or column, letting the table fall back to its default tooltip.
	 */
	protected String getTableToolTipText(Point point) {

		int row = _idTable.rowAtPoint(point);
		if (row == -1)
			return null;

		int column = _idTable.columnAtPoint(point);
		if (column == -1) {
			return null;
		}
		
		Object obj = _idTableModel.getObjectAt(row);
		if (obj == null) {
			return null;
		}
		
		if (obj instanceof NamedType) {
			if (column == 0)
				return ((NamedType)obj).getName();
			else if (column == 1)
				return ((NamedType)obj).getDescription();
			else
				return null;
		}
		else {
			return obj.toString();
		}
	}

	/**
	 * Installs the icon renderer on column col; the lookup is skipped when col exceeds the column
	 * count.
	 */
	private void setIconCellEditor(RmaJTable idTable, int col) {
		TableColumnModel tcm = idTable.getColumnModel();
		if (col > tcm.getColumnCount())
			return;
		TableColumn tc = idTable.getColumnModel().getColumn(col);
		if (tc == null)
			return;

		JLabel label = new JLabel();
		label.setHorizontalAlignment(JLabel.CENTER);
		TableCellRenderer dcr = createIconRenderer();
		tc.setCellRenderer(dcr);
		
	}

	/**
	 * buttonToChange is a button id as used by the button panel, such as 32 or 1024; an id the
	 * current panel does not have is ignored.
	 */
	public void setBtnText(String text, int buttonToChange) {
		JButton b = panelButtons.getButton(buttonToChange);
		if (b != null)
			b.setText(text);
	}


	private TableCellRenderer createIconRenderer() {
		return new IconRenderer();
	}


	/**
	 * The title follows _mode; an unknown mode leaves it empty. A non-empty typename replaces the
	 * localized object word where it appears, through replaceAll, so that word is read as a
	 * regular expression; otherwise the typename is appended after a space.
	 */
	public Border getNamePanelBorder(String typename) {
		String title = "";
		switch (_mode) {
		case LOAD:
			title = BrowserI18n.getI18n("ObjectChooser.LoadTitle").getText();
			break;
		case SAVE:
			title = BrowserI18n.getI18n("ObjectChooser.SaveTitle").getText();
			break;
		case DELETE:
			title = BrowserI18n.getI18n("ObjectChooser.DeleteTitle").getText();
			break;
		case NEW:
			title = BrowserI18n.getI18n("ObjectChooser.NewTitle").getText();
			break;
		case OPEN:
			title = BrowserI18n.getI18n("ObjectChooser.OpenTitle").getText();
			break;
		case SAVEAS:
			title = BrowserI18n.getI18n("ObjectChooser.SaveAsTitle").getText();
			break;
		case RENAME:
			title = BrowserI18n.getI18n("ObjectChooser.RenameTitle").getText();
			break;
		case REMOVE:
			title = BrowserI18n.getI18n("ObjectChooser.RemoveTitle").getText();
			break;
		}
		if (typename != null && typename.length() > 0) {
			String text = BrowserI18n.getI18n("ObjectChooser.Object").getText();
			if (title.contains(text))
				title = title.replaceAll(text, typename);
			else
				title = title.concat(" ").concat(typename);
		}
		return BorderFactory.createTitledBorder(title);
	}

	/**
	 * Event ids match the button ids used by the double-click handler and setMode: 4 cancels, 512
	 * runs the new-name check, and the other action ids share buttonOpenAction, which branches on
	 * _mode. Any other id is ignored.
	 */
	public void buttonCmdActionPerformed(ActionEvent event) {
		switch (event.getID()) {
		case 4:
			buttonCancelAction(event);
			break;
		case 16:
		case 32:
		case 64:
		case 1024:
		case 2048:
			buttonOpenAction(event);
			break;
		case 512:
			buttonNewAction(event);
			break;
		}
	}

	void buttonOpenAction(ActionEvent event) {
		_canceled = false;
		// With no selection _selection is -1, and this lookup decides whether the no-selection
		// warning appears.
		Object id = _idTableModel.getObjectAt(_selection);

		// SAVEAS may proceed with no row selected, because the new name comes from the name panel;
		// RENAME needs the row it renames.
		if (id == null && _mode != SAVEAS) { // allow _selection -1 if doing a SAVEAS
			String msg = BrowserI18n.getI18n("ObjectChooser.NoItemSelected.Msg").getText();
			String title = BrowserI18n.getI18n("ObjectChooser.NoItemSelected.Title").getText();
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
			return;
		}
		else if (_mode == DELETE) {
			if (_selection < 0)
				return;

			// In multiple-selection mode the name panel holds names joined with ", ", so more than
			// one token means several rows are being deleted. For "A, B" the tokens become
			// "<br>A<br> B<br>", keeping the space that followed each comma.
			StringTokenizer tokenizer = new StringTokenizer(_namePanel.getName(), ",");
			String name;
			if (tokenizer.countTokens() > 1) {
				StringBuffer buf = new StringBuffer();
				buf.append("<br>");
				while (tokenizer.hasMoreTokens()) {
					buf.append(tokenizer.nextToken());
					buf.append("<br>");
				}
				name = buf.toString();
			}
			else
				name = _namePanel.getName();
			// An empty name panel falls back to the selected object itself as the message
			// argument.
			Object[] selections = new Object[] {name.isEmpty() ? id : name};
			int retValue = confirmMsg(_mode, selections);

			// Cancel or closing the prompt keeps the dialog open for another choice; No still
			// hides it but marks it canceled.
			if (retValue == JOptionPane.CANCEL_OPTION || retValue == JOptionPane.CLOSED_OPTION)
				return;
			else if (retValue == JOptionPane.NO_OPTION) {
				_canceled = true;
			} else {
				_canceled = false;
			}
		}
		else if (_mode == REMOVE) {

			if (_selection < 0)
				return;

			int retValue = confirmMsg(_mode, null);
			if (retValue == JOptionPane.CANCEL_OPTION || retValue == JOptionPane.CLOSED_OPTION)
				return;
			else if (retValue == JOptionPane.NO_OPTION) {
				_canceled = true;
			} else {
				_canceled = false;
			}
		}
		else if (_mode == SAVEAS || _mode == RENAME) {
			// The typed name is checked against every listed object with a case-sensitive equals,
			// including the selected row itself, so keeping an unchanged name is refused as a
			// duplicate. A non-named object anywhere in the list stops the action before any name
			// is compared.
			List idList = _objectList;
			String name = _namePanel.getName();
			for (int i = 0; i < idList.size(); i++) {
				Object obj = idList.get(i);
				if (!(obj instanceof NamedType)) {
					String msg = BrowserI18n.getI18n("ObjectChooser.CantRename.Msg").getText();
					String title = BrowserI18n.getI18n("ObjectChooser.CantRename.Msg.Title").getText();
					JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
					return;					
				}
				if (((NamedType)obj).getName().equals(name)) {
					String msg = BrowserI18n.getI18n("ObjectChooser.ObjAlreadyExists.Msg").format(name);
					String title = BrowserI18n.getI18n("ObjectChooser.ObjAlreadyExists.Msg.Title").getText();
					JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
			// The original name is the column 0 cell of the selected row and stays null when
			// nothing is selected, which SAVEAS allows; args fill the rename message as origName
			// then name.
			Object tableObj = _selection < 0 ? null : _idTable.getValueAt(_selection, 0);
			String origName = null;
			if (tableObj != null)
				origName = tableObj.toString();
			Object[] args = new Object[] {origName, name};
			int opt = confirmMsg(_mode, args);
			// Only an explicit Yes goes on to hide the dialog; any other answer, including closing
			// the prompt, keeps it open.
			if (opt != JOptionPane.YES_OPTION)
				return;
		}
		
		// LOAD, OPEN and SAVE reach here directly with _canceled false, as do confirmed delete,
		// remove and rename actions.
		setVisible(false);
	}

	/**
	 * Returns a JOptionPane answer code. A custom message, when set, is used for every mode and
	 * formatted with args through MessageFormat; for REMOVE args is null. Without one, DELETE and
	 * REMOVE ask yes, no or cancel, while SAVEAS and RENAME ask only yes or no.
	 */
	private int confirmMsg(int mode, Object[] args) {
		String msg;
		String title;
		if (_customConfirmMsg != null) {
			msg = new MessageFormat(_customConfirmMsg).format(args);
			title = _customConfirmTitle;
			int type = _customConfirmType;
			return JOptionPane.showConfirmDialog(this, msg, title, type);
		}
		switch (mode) {
		case DELETE:
			msg = BrowserI18n.getI18n("ObjectChooser.ConfirmDelete.Msg").format(args);
			return RMAIO.postYesNoCancelWarning(this, msg);
		case SAVEAS:
		case RENAME:
			msg = BrowserI18n.getI18n("ObjectChooser.ConfirmRename.Msg").format(args);
			title = BrowserI18n.getI18n("ObjectChooser.ConfirmRename.Title").getText();
			return JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);
        case REMOVE:
            // The remove message takes the name panel text instead of args.
            msg = BrowserI18n.getI18n("ObjectChooser.ConfirmRemove.Msg").format(_namePanel.getName());
            return RMAIO.postYesNoCancelWarning(this, msg);
		default:
			// Callers treat an unknown mode as a closed prompt.
			return JOptionPane.CLOSED_OPTION;
		}
	}

	/**
	 * Only a non-empty name that no table row already uses, ignoring case, hides the dialog;
	 * either failure shows a warning and leaves the dialog open.
	 */
	void buttonNewAction(ActionEvent event) {
		String msg;
		String title;
		_canceled = false;
		String name = _namePanel.getName();
        if ( (name == null) ||(name.length()==0)) {
            msg = BrowserI18n.getI18n("ObjectChooser.EnterName.Msg").getText();
            title = BrowserI18n.getI18n("ObjectChooser.EnterName.Msg.Title").getText();
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
            return;
        }

        msg = BrowserI18n.getI18n("ObjectChooser.EnterUniqueName.Msg").getText();
        title= BrowserI18n.getI18n("ObjectChooser.EnterUniqueName.Msg.Title").getText();
        if (!nameIsUnique(name)) {
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
			return;
        }
        setVisible(false);
	}

	/**
	 * Compares against the column 0 value of each row, using the NamedType name or toString. Case
	 * is ignored, so "alpha" clashes with an existing "ALPHA". A null cell never matches, and a
	 * missing model counts every name as unique.
	 */
	boolean nameIsUnique(String name) {
		if (_idTableModel == null)
			return true;

		int rowcount = _idTableModel.getRowCount();

		for (int i = 0; i < rowcount; i++) {
			Object obj = _idTableModel.getValueAt(i, 0);
			String str;
			if ( (obj instanceof NamedType))
				str = ((NamedType)obj).getName();
			else if (obj != null)
				str = obj.toString();
			else
				str = null;
			if (name.equalsIgnoreCase(str))
				return false;
		}
		return true;
	}


	/**
	 * Shared by the cancel button, the window close box and, through the button panel, whatever
	 * key the dialog binds to cancel.
	 */
	void buttonCancelAction(ActionEvent event) {
		_canceled = true;
		setVisible(false);
	}


	/**
	 * Forwards text events from textFieldSelectManager to its handler and ignores other sources.
	 */
	class SymText implements TextListener {
		public void textValueChanged(TextEvent event) {
			Object object = event.getSource();
			if (object == textFieldSelectManager)
				textFieldSelectManager_TextValueChanged(event);
		}
	}

	void textFieldSelectManager_TextValueChanged(TextEvent event) {
	}

	//class TableListener Implementation
	class SymItem implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			// Skipping intermediate events means the name panel is refreshed once per finished
			// selection change, not on every drag step.
			if (event.getValueIsAdjusting()) {
				return;
			}
			Object object = event.getSource();
			if (_idTable != null && object == _idTable.getSelectionModel())
				idTable_ItemStateChanged();
		}
	}

	/**
	 * Single-selection mode copies the selected row's name and description into the name panel; a
	 * description equal to "description" in any case is shown as empty. Deselecting in this mode
	 * sets _selection to -1 but leaves the panel text as it was.
	 */
	void idTable_ItemStateChanged() {
		Object obj;
		NamedType id = null;
		if (_idTable.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
			_selection = _idTable.getSelectedRow();
			if (_selection >= 0) {
				obj = _idTableModel.getObjectAt(_selection);

				if (obj instanceof NamedType)
					id = (NamedType)obj;
				if (id != null) {
					_namePanel.setName(id.getName());
					if (id.getDescription().equalsIgnoreCase("description"))
						_namePanel.setDescription("");
					else
						_namePanel.setDescription(id.getDescription());
				}
				else
				{
					_namePanel.setName(obj.toString());
					_namePanel.setDescription("");
				}
			}
		}
		else {
			// Multiple-selection mode joins the names of NamedType rows with ", ", so rows named A
			// and B give "A, B", and shows the description of the last NamedType row. An empty
			// selection resets _selection and clears the name.
			int[] rows = _idTable.getSelectedRows();
			if (rows != null && rows.length != 0) {
				_selection = rows[0];
				String names = "";
				id = null;
				for (int i = 0; i < rows.length; i++) {
					obj = _idTableModel.getObjectAt(rows[i]);
					if (obj instanceof NamedType)
						id = (NamedType)obj;
					if (obj instanceof NamedType) {
						names = names.concat(id.getName());
						if (i < rows.length-1)
							names = names.concat(", ");
					}
				}
				_namePanel.setName(names);
				if (id != null)
					_namePanel.setDescription(id.getDescription());
			}
			else {
				_selection = -1;
				_namePanel.setName("");
			}

		}

		// The mode's action button is enabled only while a row is selected; NEW, OPEN and SAVEAS
		// leave their buttons as they are.
		int button = -1;
		boolean enableButtons = (_selection == -1) ? false : true;
		switch (_mode) {
		case LOAD:
			button = 32;
			break;
		case DELETE:
			button = 64;
			break;
		case SAVE:
			button = 16;
			break;
		case NEW:
			break;
		case OPEN:
		case SAVEAS:
			break;
		case RENAME:
			button = 1024;
			break;
		case REMOVE:
			button = 2048;
			break;
		}

		if (button != -1 )
			panelButtons.setButtonEnable(button, enableButtons);

	}

	public boolean isCanceled() {
		return _canceled;
	}

	/**
	 * The old panel and its listener are removed first so that a repeated call leaves a single
	 * panel and a single listener. Each panel argument is the mode's action id plus 4, the id
	 * buttonCmdActionPerformed treats as cancel; for example RENAME uses 1024 + 4 = 1028. An
	 * unknown mode builds no new panel.
	 */
	public void setMode(int mode) {
		_mode = mode;
		if (panelButtons != null) {
			getContentPane().remove(panelButtons);
			panelButtons.removeCmdPanelListener(this);
		}
		switch (_mode) {
		case LOAD:
		case OPEN:
			panelButtons = new ButtonCmdPanel(36);
			setOKButtonSearchString(BrowserI18n.getI18n("ObjectChooser.OpenTitle").getText());
			_namePanel.setPanelEditable(false);
			break;
		case DELETE:
			panelButtons = new ButtonCmdPanel(68);
			setOKButtonSearchString(BrowserI18n.getI18n("ObjectChooser.DeleteTitle").getText());
			_namePanel.setPanelEditable(false);
			break;
		case SAVE:
		case SAVEAS:
			if (_mode == SAVEAS)
				_idTable.setIsEditable(false);
			panelButtons = new ButtonCmdPanel(20);
			setOKButtonSearchString(BrowserI18n.getI18n("ObjectChooser.SaveTitle").getText());
			_namePanel.setPanelEditable(true);
			break;
		case NEW:
			panelButtons = new ButtonCmdPanel(516);
			setOKButtonSearchString(BrowserI18n.getI18n("ObjectChooser.NewTitle").getText());
			_namePanel.setPanelEditable(true);
			break;
		case RENAME:
			panelButtons = new ButtonCmdPanel(1028);
			setOKButtonSearchString(BrowserI18n.getI18n("ObjectChooser.RenameTitle").getText());
			_namePanel.setPanelEditable(true);
			break;
		case REMOVE:
		    // REMOVE leaves the name panel's editability unchanged.
		    panelButtons = new ButtonCmdPanel(2052);
		    setOKButtonSearchString(BrowserI18n.getI18n("ObjectChooser.RemoveTitle").getText());
		    break;
		default:
			break;
		}

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Row 5 keeps the buttons below the table and the name panel.
		gbc.gridy = 5;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0D;
		gbc.weighty = 0.0D;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new java.awt.Insets(5, 5, 5, 5);

		getContentPane().add(panelButtons, gbc);
		panelButtons.addCmdPanelListener(this);
	}

	public void setMultipleSelectionsAllowed(boolean multiplesAllowed) {
		if (multiplesAllowed)
			_idTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			_idTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * The table border is cast to TitledBorder, which buildDefaultComponents installs. A plural is
	 * formed by adding "s", so "Model" gives "Existing Models"; a null or empty typename leaves
	 * "Existing ".
	 */
	public void setTypeName(String typename) {
		if (_existingManagersScrollPane != null) {
			String title =  "Existing ";
			if (typename != null && typename.length() > 0)
				title += typename +"s";
			((TitledBorder)_existingManagersScrollPane.getBorder()).setTitle(title);
		}
			
		if (_namePanel != null)
			_namePanel.setBorder(getNamePanelBorder(typename));
	}

	/**
	 * label1 becomes visible only after a non-null label is supplied.
	 */
	public void setTitleLabel(String labelstr) {
		if (label1 != null && labelstr != null) {
			label1.setText(labelstr);
			label1.setVisible(true);
		}
	}

	/**
	 * Replaces the component name inherited from Component with the text in the name panel.
	 */
	public String getName() {
		if (_namePanel != null)
			return _namePanel.getName();
		else 
			return "";
	}

	public String getDescription() {
		if (_namePanel != null)
			return _namePanel.getDescription();
		else 
			return "";
	}

    /**
     * NEW returns a fresh Identifier built from the name panel rather than a table object. SAVE,
     * SAVEAS and unknown modes return null, so those callers read getName and getDescription
     * instead.
     */
    public Object getSelectedObject() {
        switch (_mode) {
		case LOAD:
		case DELETE:
		case REMOVE:
            if (_selection >= 0)
                return (_idTableModel.getObjectAt(_selection));
            else
                return null;

		case NEW:
			Identifier newid = new Identifier();
			newid.setName(_namePanel.getName());
			newid.setDescription(_namePanel.getDescription());
			return newid;
		case OPEN:
			if (_selection >= 0)
				return (_idTableModel.getObjectAt(_selection));
			else
				return null;
		case RENAME:
			if (_selection >= 0)
				return (_idTableModel.getObjectAt(_selection));
			else
				return null;

		default:
            return null;
		}
    }

    /**
     * Matching uses identity against the column 0 value, so an equal but different object is not
     * found and the selection stays cleared. The selection is applied later on the event queue
     * rather than during this call.
     */
    public void setSelectedObject(Object obj) {
    	_idTable.clearSelection();
    	
    	if (obj == null)
    		return;

    	int rows = _idTable.getRowCount();

    	for (int r = 0; r < rows; r++) {
    		if (_idTable.getValueAt(r, 0) == obj) {
    			final int fR = r;
    			EventQueue.invokeLater(
    					new Runnable() {
    						@Override
							public void run() {
    							_idTable.updateSelection(fR, 0, true, false);
    						}
    					});
    			return;
    		}
    	}
    }

	/**
	 * The array always has one slot per selected row, but only LOAD, DELETE, REMOVE, OPEN and
	 * RENAME fill it; in other modes every slot stays null.
	 */
	public Object[] getSelectedObjects() {
    	int[] rows = _idTable.getSelectedRows();
    	Object[] selectedObjects = new Object[rows.length];

    	switch (_mode) {
		case LOAD:
		case DELETE:
		case REMOVE:
        case OPEN:
        case RENAME:
    		for (int i = 0; i < rows.length; i++) {
    			selectedObjects[i] = _idTableModel.getObjectAt(rows[i]);
    		}
    		break;
		}
		return selectedObjects;
	}


	public void setSelectedName(String name) {
		_namePanel.setName(name);
	}

	public void setSelectedDescription(String desc) {
		_namePanel.setDescription(desc);
	}

	/**
	 * Each showing recenters on the parent; LOAD and OPEN also preselect the first row when the
	 * table has any, which in turn fills the name panel through the selection listener.
	 */
	public void setVisible(boolean b) {
		if (b) {
			setLocationRelativeTo(getParent());
			if ((_mode == LOAD || _mode == OPEN) && _idTable.getRowCount() > 0)
				_idTable.updateSelection(0, 0, false, false);
		}
		super.setVisible(b);
	}


	/**
	 * Hook for subclasses; returning null shows text only in column 0.
	 */
	protected Icon getIconFor(@SuppressWarnings("unused") Object obj) {
		return null;
	}


	/**
	 * Table cell renderer showing an icon next to the value text.
	 */
	protected class IconRenderer extends JLabel implements TableCellRenderer {

		private boolean _useSelectionBackground = false;


		/**
		 * Ctor, sets the icon label to opaque.
		 */
		public IconRenderer() {
			super();
			setOpaque(true);
		}


		/**
		 * Called by the table to get this renderer.
		 */
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Selected cells use the table's selection colors; unselected cells use the RmaJTable
			// cell background when editable and its disabled background otherwise, so the table
			// passed in must be an RmaJTable.
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			}
			else {
				if (table.isCellEditable(row, column)) {
					Color c = ((RmaJTable)table).getCellBackground(row, column);
					setBackground(c);
				}
				else {
					setBackground(((RmaJTable)table).getDisabledBackground(row, column));
				}
				setForeground(table.getForeground());
			}
			setIcon(getIconFor(value));
			setText(value != null ? value.toString() : "");

			return this;
		}
	}

	/**
	 * Ignored when msg or title is null. msg is a MessageFormat pattern; for a rename the
	 * arguments are the original and new names, so "{0} to {1}" gives, say, "Old to New".
	 */
	public void setCustomConfirmMsg(String msg, String title, int type) {
		if (msg == null || title == null)
			return;
		_customConfirmMsg = msg;  
		_customConfirmTitle = title;
		_customConfirmType = type;
	}
}
