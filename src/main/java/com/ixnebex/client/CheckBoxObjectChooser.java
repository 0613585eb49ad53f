/*
 * Shows a dialog that lists objects in a table with a checkbox column and a name/description
 * panel, and runs one action picked by an integer mode: load, save, delete, new, open, save-as,
 * rename or remove. Each constructor stores the mode, builds the components and then hands the
 * object list to the table model. Selecting a row fills the name panel and turns the mode's action
 * button on or off. A click on that button goes to the open, new or cancel handler, which may ask
 * for confirmation, sets the canceled flag and hides the dialog. The caller then reads isCanceled,
 * getSelectedObject(s) or getName, so these results depend on _mode, _selection and _canceled,
 * which all the handlers share.
 */
package com.ixnebex.client;

import hec.gui.NameDescriptionPanel;
import hec.io.Identifier;
import hec.lang.NamedType;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.util.RMAIO;
import rma.util.RMASort;

public class CheckBoxObjectChooser<E> extends RmaJDialog implements ButtonCmdPanelListener {
  /**
   * Mode values passed to the constructors and to setMode; every switch on _mode in this class is
   * keyed on these numbers, so the values must stay distinct.
   */
  public static final int LOAD = 0;
  public static final int SAVE = 1;
  public static final int DELETE = 2;
  public static final int NEW = 3;
  public static final int OPEN = 4;
  public static final int SAVEAS = 5;
  public static final int RENAME = 6;
  public static final int REMOVE = 7;


  /**
   * Bit flags that can be combined with |, as in the default of flags below.
   */
  public static final long USES_TABLE = 1;
  public static final long UNIQUE_NAME = 4;

  /**
   * Set to true by cancel, by closing the window and by a No answer to a delete or remove
   * confirmation; set to false again each time the new or open handler starts.
   */
  private boolean _canceled = false;
  private String _model;
  private int _mode;
  private String _className;
  private String _typeName;
  private String _extension = "dat";
  private String _objectClass = "";
  /**
   * Index of the selected table row, or -1 when no row is selected; in multi-selection mode it
   * holds the first selected row.
   */
  private int _selection = -1;
  private long flags = USES_TABLE | UNIQUE_NAME;
  private NameDescriptionPanel _namePanel;
  protected CheckBoxObjectChooserTableModel<E> _idTableModel;
  protected RmaJTable _idTable;
  private List<E> _objectList;
  private javax.swing.JLabel label1;
  private rma.swing.RmaJTextField textFieldSelectManager;
  private javax.swing.JLabel labelWorkspace;
  private javax.swing.JLabel labelType;
  private JScrollPane _existingManagersScrollPane;
  private ButtonCmdPanel panelButtons;

  /**
   * Set together by setCustomConfirmMsg; while the message is non-null, confirmMsg uses these
   * instead of the built-in prompts for every mode.
   */
  private String _customConfirmMsg, _customConfirmTitle;
  private int _customConfirmType;

  /**
   * Constructor for the CheckBoxObjectChooser.
   */
  public CheckBoxObjectChooser(Frame parent, boolean modal, List<E> objects, int mode, long lflags) {
    // _mode is set before buildDefaultComponents because that method picks the window title,
    // name-panel flags and button panel from it; the constructors that take no mode leave it at 0,
    // which is LOAD.
    super(parent, modal);
    _mode = mode;
    flags = lflags;
    buildDefaultComponents(CheckBoxObjectChooserTableModel.NAME_DESC_MODE);
    setObjectList(objects);
    setLocationRelativeTo(getParent());
  }

  public CheckBoxObjectChooser(Dialog parent, boolean modal, List<E> objects, int mode, long lflags) {
    super(parent, modal);
    _mode = mode;
    flags = lflags;
    buildDefaultComponents(CheckBoxObjectChooserTableModel.NAME_DESC_MODE);
    setObjectList(objects);
    setLocationRelativeTo(getParent());
  }

  public CheckBoxObjectChooser(Frame parent, boolean modal, List<E> objects, int mode, long lflags, int editflags) {
    super(parent, modal);
    _mode = mode;
    flags = lflags;
    buildDefaultComponents(editflags);
    setObjectList(objects);
    setLocationRelativeTo(getParent());
  }

  public CheckBoxObjectChooser(Dialog parent, boolean modal, List<E> objects, int mode, long lflags, int editflags) {
    super(parent, modal);
    _mode = mode;
    flags = lflags;
    buildDefaultComponents(editflags);
    setObjectList(objects);
    setLocationRelativeTo(getParent());
  }

  public CheckBoxObjectChooser(Frame parent, boolean modal, List<E> objects, int mode) {
    super(parent, modal);
    _mode = mode;
    buildDefaultComponents(CheckBoxObjectChooserTableModel.NAME_DESC_MODE);
    setObjectList(objects);
    setLocationRelativeTo(getParent());
  }

  public CheckBoxObjectChooser(java.awt.Window parent, boolean modal, List<E> objects, int mode) {
    // Window has no (parent, modal) super constructor here, so modality is set with a separate
    // call.
    super(parent);
    setModal(modal);
    _mode = mode;
    buildDefaultComponents(CheckBoxObjectChooserTableModel.NAME_DESC_MODE);
    setObjectList(objects);
    setLocationRelativeTo(getParent());
  }

  public CheckBoxObjectChooser(java.awt.Window parent, boolean modal, List<E> objects, int mode, String objectClass) {
    super(parent);
    setModal(modal);
    _objectClass = objectClass;
    _mode = mode;
    buildDefaultComponents(CheckBoxObjectChooserTableModel.NAME_DESC_MODE);
    setObjectList(objects);
    setLocationRelativeTo(getParent());
  }

  public CheckBoxObjectChooser(Dialog parent, boolean modal, List<E> objects, int mode) {
    super(parent, modal);
    _mode = mode;
    buildDefaultComponents(CheckBoxObjectChooserTableModel.NAME_DESC_MODE);
    setObjectList(objects);
    setLocationRelativeTo(getParent());
  }

  /**
   * No setLocationRelativeTo here; setVisible(true) centers on the parent anyway.
   */
  public CheckBoxObjectChooser(Frame parent, boolean modal, List<E> objects) {
    super(parent, modal);
    buildDefaultComponents(CheckBoxObjectChooserTableModel.NAME_DESC_MODE);
    setObjectList(objects);
  }

  public CheckBoxObjectChooser(Dialog parent, boolean modal, List<E> objects) {
    super(parent, modal);
    buildDefaultComponents(CheckBoxObjectChooserTableModel.NAME_DESC_MODE);
    setObjectList(objects);
  }

  public CheckBoxObjectChooser(Window parent, boolean modal, List<E> objects, int loadType, boolean sort) {
    super(parent);
    setModal(modal);
    _mode = loadType;
    buildDefaultComponents(CheckBoxObjectChooserTableModel.NAME_DESC_MODE);
    setObjectList(objects, sort);
    setLocationRelativeTo(getParent());
  }

  /**
   * This call is the same as calling setObjectList(list, true)
   *
   * @param list
   * @see #setObjectList(List, boolean)
   */
  public void setObjectList(List<E> list) {
    // Unlike the two-argument version, a null list is still stored in _objectList before
    // returning.
    _objectList = list;
    if (list == null) {
      return;
    }

    // The sorted list is the same reference the table model receives, so the rows appear in sorted
    // order. The model check matters only if this runs before buildDefaultComponents has created
    // the model.
    RMASort.quickSort(list);
    if (_idTableModel != null) {
      _idTableModel.setObjectList(list);
    }
  }

  /**
   * Sets the object list, sorting it first if sort is true.
   *
   * @param list
   * @param sort
   */
  public void setObjectList(List<E> list, boolean sort) {
    // A null list is ignored and the previous list stays in place.
    if (list == null) {
      return;
    }
    if (sort) {
      setObjectList(list);
    } else {
      _objectList = list;
      if (_idTableModel != null) {
        _idTableModel.setObjectList(list);
      }
    }
  }

  /**
   * Builds the components
   */
  protected void buildDefaultComponents(int editflags) {
    // The base size is 360 x 318 plus the window insets on each axis, used both as the current
    // size and as the default size.
    setSize(getInsets().left + getInsets().right + 360, getInsets().top + getInsets().bottom + 318);
    setDefaultSize(getInsets().left + getInsets().right + 360, getInsets().top + getInsets().bottom + 318);
    // The native close does nothing by itself; the window listener registered below sends it to
    // buttonCancelAction so that closing counts as cancel.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    getContentPane().setLayout(new java.awt.GridBagLayout());

    _idTableModel = new CheckBoxObjectChooserTableModel<E>(null, editflags);
    // Tooltips come first from getTableToolTipText; only when it returns null does the standard
    // table tooltip apply.
    _idTable = new RmaJTable() {
      @Override
      public String getToolTipText(MouseEvent e) {
        String tooltip = getTableToolTipText(e.getPoint());
        if (tooltip == null) {
          tooltip = super.getToolTipText(e);
        }
        return tooltip;
      }

      // always include the cell spacing
      @Override
      public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        // Ignores includeSpacing and always passes true, so callers always get the cell rectangle
        // including spacing.
        Rectangle r = super.getCellRect(row, column, true);
        return r;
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
    setIconCellEditor(_idTable, 1);

    // set up for checkboxes
    _idTable.setCheckBoxCellEditor(0);

    // Grid rows used: 0 for the hidden project labels, 2 for the table, 3 for the name panel and 5
    // for the buttons added by setMode.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5, 5, 0, 5);

    _existingManagersScrollPane = _idTable.getScrollPane();
    _existingManagersScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

    // setTypeName later casts this border to TitledBorder, so it has to stay a titled border.
    String title = BrowserI18n.getI18n("ObjectChooser.ExistingTitle").getText();
    _existingManagersScrollPane.setBorder(BorderFactory.createTitledBorder(title));
    getContentPane().add(_existingManagersScrollPane, gbc);

    String txt = "Project";
    // Falls back to the literal label "Project" when no Browser instance exists.
    if (Browser.getBrowser() != null) {
      txt = Browser.getBrowser().getProjectLabel();
    }
    label1 = new JLabel(txt);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(5, 5, 0, 0);
    getContentPane().add(label1, gbc);
    label1.setVisible(false);

    textFieldSelectManager = new rma.swing.RmaJTextField();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 0, 5);
    txt = "Project";
    if (Browser.getBrowser() != null) {
      txt = Browser.getBrowser().getProjectLabel();
    }
    txt = txt.concat(" Name");
    labelWorkspace = new javax.swing.JLabel(txt);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 0, 5);
    getContentPane().add(labelWorkspace, gbc);
    labelWorkspace.setVisible(false);

    labelType = new javax.swing.JLabel("manager type");
    labelType.setBounds(getInsets().left + 91, getInsets().top + 38, 259, 23);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 0, 5);

    // name panel flags: name field, plus unique-name requirement for new objects
    long namepanelflags = 1L;
    // Only NEW asks the name panel for the extra unique-name flag.
    if (_mode == NEW) {
      namepanelflags |= 4L;
    }
    _namePanel = new NameDescriptionPanel(namepanelflags);
    _namePanel.setBorder(getNamePanelBorder(null));
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 0, 5);
    getContentPane().add(_namePanel, gbc);

    // Unknown modes get the generic ObjectChooser.Title, while getNamePanelBorder leaves the
    // border title empty for them.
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

    //register listeners
    SymItem lSymItem = new SymItem();
    _idTable.getSelectionModel().addListSelectionListener(lSymItem);
    _idTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent event) {
        int row = _idTable.getSelectedRow();
        // A double-click on a selected row acts like clicking the mode's action button, using the
        // same ids that buttonCmdActionPerformed dispatches. For example, in OPEN a double-click
        // fires 32 and reaches buttonOpenAction.
        if (event.getClickCount() == 2 && row > -1) {
          // values are ButtonCmdPanel button ids
          switch (_mode) {
            case NEW:
              panelButtons.doButtonClick(512);
              break;
            case OPEN:
            case LOAD:
              panelButtons.doButtonClick(32);
              break;
            case SAVEAS:
            case SAVE:
              panelButtons.doButtonClick(16);
              break;
            case DELETE:
              panelButtons.doButtonClick(64);
              break;
            case RENAME:
              panelButtons.doButtonClick(1024);
              break;
            case REMOVE:
              panelButtons.doButtonClick(2048);
              break;
          }
        } else if (row == -1) {
          // A click that leaves no selected row clears the selection, which resets the name panel
          // only through the selection listener.
          _idTable.clearSelection();
        }
      }
    });

    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent e) {
        buttonCancelAction(null);
      }
    });

    registerEnterKey(true);
    registerEscapeKey(true);
    // setMode has to run after _namePanel exists because it changes the panel's editability; it
    // also adds the button panel at grid row 5.
    setMode(_mode);
    setResizable(false);
  }

  /**
   * For NamedType rows, column 0 shows the name, column 1 the description and any other column no
   * tooltip. Other objects show toString in any column. A point outside the rows or columns, or a
   * null row object, gives null, so the table's own tooltip is used.
   */
  protected String getTableToolTipText(Point point) {
    int row = _idTable.rowAtPoint(point);
    if (row == -1) {
      return null;
    } else {
      int column = _idTable.columnAtPoint(point);
      if (column == -1) {
        return null;
      } else {
        Object obj = _idTableModel.getObjectAt(row);
        if (obj == null) {
          return null;
        }
        if (obj instanceof NamedType) {
          if (column == 0) {
            return ((NamedType) obj).getName();
          } else if (column == 1) {
            return ((NamedType) obj).getDescription();
          } else {
            return null;
          }
        } else {
          return obj.toString();
        }
      }
    }
  }
  /**
   * Installs an icon renderer on the given column.
   *
   * @param idTable the table to create the renderer in
   */
  private void setIconCellEditor(RmaJTable idTable, int col) {
    // Returns early when col is past the column count or the column is null; otherwise the
    // column's renderer becomes an IconRenderer.
    TableColumnModel tcm = idTable.getColumnModel();
    if (col > tcm.getColumnCount()) {
      return;
    }
    TableColumn tc = idTable.getColumnModel().getColumn(col);
    if (tc == null) {
      return;
    }
    JLabel label = new JLabel();
    label.setHorizontalAlignment(JLabel.CENTER);
    TableCellRenderer dcr = createIconRenderer();
    tc.setCellRenderer(dcr);
  }

  /**
   * Ids with no button in the current panel are ignored. Because setMode replaces the panel, text
   * changed here is lost after a later setMode call.
   */
  public void setBtnText(String text, int buttonToChange) {
    JButton button = panelButtons.getButton(buttonToChange);
    if (button != null) {
      button.setText(text);
    }
  }

  private TableCellRenderer createIconRenderer() {
    return new IconRenderer();
  }

  /**
   * Ensures that the namepanel border is using the correct title
   *
   * @return a title border based on the chooser mode
   */
  public javax.swing.border.Border getNamePanelBorder(String typename) {
    // The title starts from the mode's i18n text and stays empty for unknown modes.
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
      default:
        break;
    }

    // If the mode title contains the localized ObjectChooser.Object word, every occurrence is
    // replaced by typename through replaceAll, which reads that word as a regular expression.
    // Otherwise typename is appended after a space, so a title T becomes "T Plan" for typename
    // "Plan".
    if (typename != null && typename.length() > 0) {
      String text = BrowserI18n.getI18n("ObjectChooser.Object").getText();
      if (title.contains(text)) {
        title = title.replaceAll(text, typename);
      } else {
        title = title.concat(" ").concat(typename);
      }
    }

    return BorderFactory.createTitledBorder(title);
  }

  public void buttonCmdActionPerformed(ActionEvent event) {

    // The event id is the ButtonCmdPanel button id. Delete (64), Open (32), Save (16), Rename
    // (1024) and Remove (2048) all go to the same handler, which branches on _mode; any other id
    // is ignored.
    switch (event.getID()) {

      // --- Delete Button ---
      // --- Open Button   ---
      // --- Save Button   ---
      // --- ReName Button  ---
      // --- Remove Button ---

      case 64:
      case 32:
      case 16:
      case 1024:
      case 2048:
        buttonOpenAction(event);
        break;

      // --- New Button ---

      case 512:
        buttonNewAction(event);
        break;

      // --- Cancel Button ---

      case 4:
        buttonCancelAction(event);
        break;

      default:
    }
  }

  //------------------------------------------------------------------------

  // --- Open Button ---

  void buttonOpenAction(ActionEvent event) {

    // getObjectAt is called even when _selection is -1. A null result stops every mode except
    // SAVEAS and RENAME, where a typed name can stand in for a selection.
    _canceled = false;

    Object id = _idTableModel.getObjectAt(_selection);
    if (id == null && !(_mode == SAVEAS || _mode == RENAME)) {
      String msg = BrowserI18n.getI18n("ObjectChooser.NoItemSelected.Msg").getText();
      String title = BrowserI18n.getI18n("ObjectChooser.NoItemSelected.Title").getText();
      JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
      return;
    }

    if (_mode == DELETE) {
      if (_selection < 0) {
        return;
      }

      // In multi-selection mode the name panel holds names joined by ", ". With more than one
      // token, each name is placed on its own line after "<br>"; for "a, b" this gives "<br>a<br>
      // b<br>", and the space kept from the separator stays in the second token.
      StringTokenizer tokenizer = new StringTokenizer(_namePanel.getName(), ",");
      String name = null;

      if (tokenizer.countTokens() > 1) {
        StringBuffer buf = new StringBuffer();
        buf.append("<br>");
        while (tokenizer.hasMoreTokens()) {
          buf.append(tokenizer.nextToken());
          buf.append("<br>");
        }
        name = buf.toString();
      } else {
        name = _namePanel.getName();
      }
      // The message argument is the typed or joined name, or the selected object itself when the
      // panel name is empty.
      Object[] selections = {name.isEmpty() ? id : name};
      int retValue = confirmMsg(this._mode, selections);
      // Cancel or a closed prompt keeps the dialog open. No hides it with _canceled set to true,
      // and Yes hides it with _canceled false, so the caller must check isCanceled.
      if (retValue == JOptionPane.CANCEL_OPTION || retValue == JOptionPane.CLOSED_OPTION) {
        return;
      } else if (retValue == JOptionPane.NO_OPTION) {
        _canceled = true;
      } else {
        _canceled = false;
      }
    } else if (_mode == REMOVE) {
      if (_selection < 0) {
        return;
      }
      int retValue = confirmMsg(this._mode, null);
      if (retValue == JOptionPane.CANCEL_OPTION || retValue == JOptionPane.CLOSED_OPTION) {
        return;
      } else if (retValue == JOptionPane.NO_OPTION) {
        _canceled = true;
      } else {
        _canceled = false;
      }
    } else if ((_mode == SAVEAS || _mode == RENAME) && _namePanel.isVisible()) {
      // The new name is checked only while the name panel is visible. Every existing object must
      // be a NamedType and none may have exactly this name; this check is case-sensitive, unlike
      // nameIsUnique.
      List<E> idList = _objectList;
      String name = _namePanel.getName();
      for (int i = 0; i < idList.size(); i++) {
        Object obj = idList.get(i);

        if (!(obj instanceof NamedType)) {
          String msg = BrowserI18n.getI18n("ObjectChooser.CantRename.Msg").getText();
          String title = BrowserI18n.getI18n("ObjectChooser.CantRename.Msg.Title").getText();
          JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
          return;
        }

        if (((NamedType) obj).getName().equals(name)) {
          String msg = BrowserI18n.getI18n("ObjectChooser.ObjAlreadyExists.Msg").format(name);
          String title = BrowserI18n.getI18n("ObjectChooser.ObjAlreadyExists.Msg.Title").getText();
          JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
          return;
        }
      }

      // With a row selected, the rename is confirmed using the selected row's column-0 text as the
      // old name. With no row selected, the dialog hides without a prompt.
      if (_selection != -1) {
        Object tableObj = _idTable.getValueAt(_selection, 0);
        String origName = null;
        if (tableObj != null) {
          origName = tableObj.toString();
        }

        Object[] args = {origName, name};

        // Only an explicit Yes hides the chooser. Any other answer, including a closed
        // confirmation, keeps it open.
        int opt = confirmMsg(_mode, args);
        if (opt != JOptionPane.YES_OPTION) {
          return;
        }
      }
    }
    // LOAD, OPEN, SAVE and any mode that passes the checks above end here, so the dialog hides
    // with _canceled still false.
    setVisible(false);

  }

  private int confirmMsg(int mode, Object[] args) {

    // A custom message replaces the built-in prompt for every mode, including modes that otherwise
    // ask nothing; args are inserted through MessageFormat placeholders such as {0}.
    if (_customConfirmMsg != null) {
      String msg = (new MessageFormat(_customConfirmMsg)).format(args);
      return JOptionPane.showConfirmDialog(this, msg, _customConfirmTitle, _customConfirmType);
    }

    switch (mode) {
      case DELETE: {
        // DELETE and REMOVE offer Yes/No/Cancel; their results are compared against the
        // JOptionPane constants by buttonOpenAction.
        String msg = BrowserI18n.getI18n("ObjectChooser.ConfirmDelete.Msg").format(args);
        return RMAIO.postYesNoCancelWarning(this, msg);
      }
      case SAVEAS:
      case RENAME: {
        String msg = BrowserI18n.getI18n("ObjectChooser.ConfirmRename.Msg").format(args);
        String title = BrowserI18n.getI18n("ObjectChooser.ConfirmRename.Title").getText();
        // SAVEAS and RENAME offer only Yes/No, with args holding the old name and then the new
        // name.
        return JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);
      }
    case REMOVE: {
      String msg = BrowserI18n.getI18n("ObjectChooser.ConfirmRemove.Msg").format(_namePanel.getName());
      return RMAIO.postYesNoCancelWarning(this, msg);
    }
    default:
      // Modes with no confirmation return CLOSED_OPTION, which callers do not treat as No or Cancel.
      return JOptionPane.CLOSED_OPTION;
    }
  }

  // --- New Button ---

  void buttonNewAction(ActionEvent event) {

    // The dialog hides only when the name is non-empty and differs from every row's name ignoring
    // case; otherwise a warning is shown and it stays open.
    _canceled = false;

    String name = _namePanel.getName();
    if (name == null || name.length() == 0) {
      String msg = BrowserI18n.getI18n("ObjectChooser.EnterName.Msg").getText();
      String title = BrowserI18n.getI18n("ObjectChooser.EnterName.Msg.Title").getText();
      JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
    } else {
      String msg = BrowserI18n.getI18n("ObjectChooser.EnterUniqueName.Msg").getText();
      String title = BrowserI18n.getI18n("ObjectChooser.EnterUniqueName.Msg.Title").getText();
      if (!nameIsUnique(name)) {
        JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
      } else {
        setVisible(false);
      }
    }

  }

  /**
   * @param name to check the uniqueness of
   * @return true if the name is unique
   */
  boolean nameIsUnique(String name) {
    // With no model there is nothing to clash with, so every name counts as unique.
    if (_idTableModel == null) {
      return true;
    }

    int rowcount = _idTableModel.getRowCount();
    for (int i = 0; i < rowcount; i++) {
      // Row objects are compared by NamedType name, or toString for other objects; null rows
      // never match.
      Object obj = _idTableModel.getObjectAt(i);
      String str;
      if (obj instanceof NamedType) {
        str = ((NamedType) obj).getName();
      } else if (obj != null) {
        str = obj.toString();
      } else {
        str = null;
      }
      // equalsIgnoreCase returns false for a null str, so null rows never block a name. For
      // example, "Base" clashes with an existing "base".
      if (name.equalsIgnoreCase(str)) {
        return false;
      }
    }

    return true;
  }

  // --- Cancel Button ---

  void buttonCancelAction(ActionEvent event) {
    // Called with a null event from the window-closing listener; it sets only the canceled flag
    // and hides the dialog.
    _canceled = true;
    setVisible(false);
  }

  //------------------------------------------------------------------------
  // SymText

  class SymText implements java.awt.event.TextListener {
    /**
     * Passes only events from textFieldSelectManager on to its handler.
     */
    public void textValueChanged(java.awt.event.TextEvent event) {
      Object object = event.getSource();
      if (object == textFieldSelectManager) {
        textFieldSelectManager_TextValueChanged(event);
      }
    }
  }

  void textFieldSelectManager_TextValueChanged(java.awt.event.TextEvent event) {
  }

  //------------------------------------------------------------------------
  // SymItem

  class SymItem implements javax.swing.event.ListSelectionListener {
    public void valueChanged(javax.swing.event.ListSelectionEvent event) {
      // Events that are still adjusting are skipped, so the handler runs once per finished
      // selection change.
      if (event.getValueIsAdjusting()) {
        return;
      }

      Object object = event.getSource();
      if (_idTable != null && object == _idTable.getSelectionModel()) {
        idTable_ItemStateChanged();
      }
    }
  }

  // --- Name selection list ---

  void idTable_ItemStateChanged() {
    // In single-selection mode the selected row's name and description are copied into the name
    // panel; a description equal to "description" (any case) is shown as blank.
    if (_idTable.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
      _selection = _idTable.getSelectedRow();
      if (_selection >= 0) {
        Object obj = _idTableModel.getObjectAt(_selection);
        NamedType id = null;
        if (obj instanceof NamedType) {
          id = (NamedType) obj;
        }
        if (id != null) {
          _namePanel.setName(id.getName());
          if (id.getDescription().equalsIgnoreCase("description")) {
            _namePanel.setDescription("");
          } else {
            _namePanel.setDescription(id.getDescription());
          }
        } else {
          _namePanel.setName(obj.toString());
          _namePanel.setDescription("");
        }
      }
    } else {
      // In multi-selection mode _selection becomes the first selected row. The names of the
      // NamedType rows are joined with ", ", so rows named A and B give "A, B", and the
      // description is taken from the last NamedType row.
      int[] rows = _idTable.getSelectedRows();
      if (rows == null || rows.length == 0) {
        _selection = -1;
        _namePanel.setName("");
      } else {
        _selection = rows[0];

        String names = "";
        NamedType id = null;
        for (int i = 0; i < rows.length; i++) {
          Object obj = _idTableModel.getObjectAt(rows[i]);
          if (obj instanceof NamedType) {
            id = (NamedType) obj;
          }
          if (obj instanceof NamedType) {
            names = names.concat(id.getName());
            if (i < rows.length - 1) {
              names = names.concat(", ");
            }
          }
        }
        _namePanel.setName(names);
        if (id != null) {
          _namePanel.setDescription(id.getDescription());
        }
      }
    }

    // Only LOAD, SAVE, DELETE, RENAME and REMOVE turn their action button on or off here; the NEW,
    // OPEN and SAVEAS buttons keep their state.
    int button = -1;
    boolean enableButtons = (_selection != -1);
    switch (_mode) {
      case LOAD:
        button = 32;
        break;
      case SAVE:
        button = 16;
        break;
      case DELETE:
        button = 64;
        break;
      case RENAME:
        button = 1024;
        break;
      case REMOVE:
        button = 2048;
        break;
    }
    if (button != -1) {
      panelButtons.setButtonEnable(button, enableButtons);
    }
  }

  public boolean isCanceled() {
    return _canceled;
  }

  public void setMode(int mode) {
    // The old panel and its listener are removed before the new panel is built, so repeated calls
    // leave one panel and one registration.
    _mode = mode;

    if (panelButtons != null) {
      getContentPane().remove(panelButtons);
      panelButtons.removeCmdPanelListener(this);
    }
    // each button panel has the mode's action button plus the cancel button (4)
    switch (_mode) {
      case LOAD:
      case OPEN:
        panelButtons = new ButtonCmdPanel(32 | 4);
        setOKButtonSearchString(BrowserI18n.getI18n("ObjectChooser.OpenTitle").getText());
        _namePanel.setPanelEditable(false);
        break;

      case SAVE:
      case SAVEAS:
        panelButtons = new ButtonCmdPanel(16 | 4);
        setOKButtonSearchString(BrowserI18n.getI18n("ObjectChooser.SaveTitle").getText());
        _namePanel.setPanelEditable(true);
        break;

      case DELETE:
        panelButtons = new ButtonCmdPanel(64 | 4);
        setOKButtonSearchString(BrowserI18n.getI18n("ObjectChooser.DeleteTitle").getText());
        _namePanel.setPanelEditable(false);
        break;

      case NEW:
        panelButtons = new ButtonCmdPanel(512 | 4);
        setOKButtonSearchString(BrowserI18n.getI18n("ObjectChooser.NewTitle").getText());
        _namePanel.setPanelEditable(true);
        break;
      case RENAME:
        panelButtons = new ButtonCmdPanel(1024 | 4);
        setOKButtonSearchString(BrowserI18n.getI18n("ObjectChooser.RenameTitle").getText());
        _namePanel.setPanelEditable(true);
        break;
      case REMOVE:
        panelButtons = new ButtonCmdPanel(2048 | 4);
        setOKButtonSearchString(BrowserI18n.getI18n("ObjectChooser.RemoveTitle").getText());
        break;
    }
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 5;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(panelButtons, gbc);

    panelButtons.addCmdPanelListener(this);
  }

  public void setMultipleSelectionsAllowed(boolean multiplesAllowed) {
    if (multiplesAllowed) {
      // The selection mode decides which branch idTable_ItemStateChanged takes and whether the
      // name panel can hold a comma-joined list.
      _idTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    } else {
      _idTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
  }

  public void setTypeName(String typename) {
    // The scroll-pane title becomes "Existing " plus typename plus "s", so "Plan" gives "Existing
    // Plans"; with no typename it stays "Existing ".
    if (_existingManagersScrollPane != null) {
      String title = "Existing ";
      if (typename != null && typename.length() > 0) {
        title = title + typename + "s";
      }
      ((TitledBorder) _existingManagersScrollPane.getBorder()).setTitle(title);
    }

    if (_namePanel != null) {
      _namePanel.setBorder(getNamePanelBorder(typename));
    }
  }

  public void setTitleLabel(String labelstr) {
    // label1 starts hidden; a non-null label string sets its text and shows it.
    if (label1 != null && labelstr != null) {
      label1.setText(labelstr);
      label1.setVisible(true);
    }
  }

  /**
   * Overrides Component.getName to return the text in the name panel rather than the component
   * name.
   */
  public String getName() {
    if (_namePanel != null) {
      return _namePanel.getName();
    } else {
      return "";
    }
  }

  public String getDescription() {
    if (_namePanel != null) {
      return _namePanel.getDescription();
    } else {
      return "";
    }
  }

  public Object getSelectedObject() {
    // LOAD, DELETE, REMOVE, OPEN and RENAME return the selected row's object or null. NEW returns
    // a fresh Identifier built from the name panel. SAVE, SAVEAS and unknown modes return null, so
    // their callers read getName instead.
    switch (_mode) {
      case LOAD:
      case DELETE:
      case REMOVE:
        if (_selection >= 0) {
          return _idTableModel.getObjectAt(_selection);
        }
        break;
      case NEW: {
        Identifier newid = new Identifier();
        newid.setName(_namePanel.getName());
        newid.setDescription(_namePanel.getDescription());
        return newid;
      }
      case OPEN: {
        if (_selection >= 0) {
          return _idTableModel.getObjectAt(_selection);
        } else {
          return null;
        }
      }
      case RENAME: {
        if (_selection >= 0) {
          return _idTableModel.getObjectAt(_selection);
        } else {
          return null;
        }
      }
    }
    return null;
  }

  /**
   * Sets the selected object in the table if it is in the Chooser's list of objects
   *
   * @param obj object to be selected
   */
  public void setSelectedObject(Object obj) {


    // The selection is cleared first, so an object that is not in the table leaves nothing
    // selected.
    _idTable.clearSelection();
    if (obj == null) {
      return;
    }

    int rows = _idTable.getRowCount();
    for (int r = 0; r < rows; r++) {
      // Matches by reference on column 0 and stops at the first match. The selection is applied
      // later on the event queue, after events already waiting there.
      if (_idTable.getValueAt(r, 0) == obj) {
        final int fR = r;
        java.awt.EventQueue.invokeLater(new Runnable() {
          public void run() {
            _idTable.updateSelection(fR, 0, true, false);
          }
        });
        break;
      }
    }
  }

  public List<E> getSelectedObjects() {
    // Collects rows by their checked checkbox, not by table selection; in NEW or an unknown mode
    // the list stays empty even when rows are checked.
    int[] rows = getSelectedRows();
    List<E> selectedObjects = new ArrayList<E>(rows.length);
    switch (_mode) {
      case LOAD:
      case SAVE:
      case DELETE:
      case OPEN:
      case SAVEAS:
      case RENAME:
      case REMOVE:
        for (int i = 0; i < rows.length; i++) {
          selectedObjects.add(_idTableModel.getObjectAt(rows[i]));
        }
        break;
    }
    return selectedObjects;
  }

  private int[] getSelectedRows() {
    int rowCnt = _idTable.getRowCount();
    int[] tmpRows = new int[rowCnt];
    int cnt = 0;
    for (int r = 0; r < rowCnt; r++) {
      Object obj = _idTable.getValueAt(r, 0);
      // A row counts as checked when its column-0 value parses as true, with false as the default.
      // With five rows where rows 1 and 4 are checked, tmpRows starts with 1 and 4, cnt is 2, and
      // the copy gives [1, 4].
      if (RMAIO.parseBoolean(obj.toString(), false)) {
        tmpRows[cnt++] = r;
      }
    }

    int[] selRows = new int[cnt];
    System.arraycopy(tmpRows, 0, selRows, 0, cnt);
    return selRows;
  }

  public void setSelectedName(String name) {
    _namePanel.setName(name);
  }

  public void setSelectedDescription(String desc) {
    _namePanel.setDescription(desc);
  }

  public void setVisible(boolean b) {
    if (b) {
      // Re-centers on the parent on every show. In LOAD and OPEN with at least one row, the
      // table's selection is updated at row 0, which runs the selection listener that fills the
      // name panel and enables the button.
      setLocationRelativeTo(getParent());

      if ((_mode == LOAD || _mode == OPEN) && _idTable.getRowCount() > 0) {
        _idTable.updateSelection(0, 0, false, false);
      }
    }

    super.setVisible(b);
  }

  /**
   * Subclasses can get the icon for an object and place it in the ChooserObject's column for that object
   *
   * @param obj any object in the Object List
   * @return an icon to be used for rendering, or null for no icon
   */
  protected javax.swing.Icon getIconFor(Object obj) {
    // Returning null here means the renderer shows no icon.
    return null;
  }

  /**
   * Renders a cell as a label with the object's icon, colored by selection and editability.
   */
  protected class IconRenderer extends javax.swing.JLabel
          implements javax.swing.table.TableCellRenderer {
    private boolean _useSelectionBackground;

    public IconRenderer() {
      super();
      setOpaque(true);
    }

    public java.awt.Component getTableCellRendererComponent(
            javax.swing.JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

      // set the foreground and background
      if (isSelected) {
        setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      } else {
        if (table.isCellEditable(row, column)) {
          java.awt.Color c = ((RmaJTable) table).getCellBackground(row, column);
          setBackground(c);
        } else {
          setBackground(((RmaJTable) table).getDisabledBackground(row, column));
        }
        setForeground(table.getForeground());
      }

      // The icon comes from getIconFor and the text from toString, with an empty string for null
      // values.
      setIcon(getIconFor(value));
      setText((value != null) ? value.toString() : "");
      return this;
    }
  }

  /**
   * Sets a custom confirmation message for the object chooser to use.  The message can be formatted to handle multiple arguments
   *
   * @param msg    should be formatted as an instance of java.text.MessageFormat
   * @param title  the title of the dialog window
   * @param type   the option type (see JOptionPane)
   */
  public void setCustomConfirmMsg(String msg, String title, int type) {
    // If msg or title is null, the call is ignored and any custom message set before stays in
    // effect.
    if (msg != null && title != null) {
      _customConfirmMsg = msg;
      _customConfirmTitle = title;
      _customConfirmType = type;
    }
  }

  /**
   * sets the tablecellrenderer for the table
   *
   * @param tableCellRenderer the cell renderer to be used
   */
  public void setTableCellRenderer(TableCellRenderer tableCellRenderer) {
    // Every column, including the icon column set up in buildDefaultComponents, gets this
    // renderer.
    for (int c = 0; c < _idTable.getColumnCount(); c++) {
      _idTable.getColumnModel().getColumn(c).setCellRenderer(tableCellRenderer);
      _idTable.getColumnModel().getColumn(c).setCellRenderer(tableCellRenderer);
    }
  }

  public void setNameDescPanelVisible(boolean visible) {
    // Hiding the panel also skips the SAVEAS/RENAME name check and its confirmation, because
    // buttonOpenAction runs that branch only while the panel is visible.
    _namePanel.setVisible(visible);
  }
}
