/*
 * Builds a tab panel that shows one row per time series in a table of location, variable, an
 * optional input choice, DSS file and the A, B, C, E and F pathname parts. Selecting rows enables
 * a button that opens a shared DSS path selector. When that selector closes, the first chosen path
 * is split into its parts and written into every selected row, and the panel is marked modified.
 * Double-clicking a location or variable cell rebuilds the row's pathname and opens it in a
 * separate viewer. Subclasses fill and save the table, using the column getters so positions stay
 * right whether or not the input column is shown.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Project;

import hec.dssgui.DataReference;
import hec.dssgui.ListSelection;
import hec.gui.AbstractEditorPanel;
import hec.heclib.dss.DSSPathname;
import hec.lang.NamedType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;
import rma.util.RMAUtil;

public abstract class AbstractTimeSeriesPanel extends AbstractEditorPanel
    implements ListSelectionListener {

    /**
     * Column positions when the input column is shown; the get...Col methods shift every column
     * after INPUT_COL left by one when it is hidden.
     */
    protected static final int LOCATION_COL = 0;
    protected static final int VARIABLE_COL = 1;
    protected static final int INPUT_COL = 2;
    protected static final int DSS_FILE_COL = 3;
    protected static final int A_PART_COL = 4;
    protected static final int B_PART_COL = 5;
    protected static final int C_PART_COL = 6;
    protected static final int E_PART_COL = 7;
    protected static final int F_PART_COL = 8;

    /**
     * These two choices sit at indexes 0 and 1 of _inputVec; OBS is matched exactly when parsed
     * back, but without regard to case against an F part.
     */
    protected static final String OBS_INPUT = "OBS";
    protected static final String DEFAULT_INPUT = "Default";

    /**
     * Resolved once when the class loads, so every panel shares the same tab text.
     */
    private static String TAB_NAME =
        BrowserI18n.getI18n("AbstractTimeSeriesPanel.Title").getText();

    protected ReflectMultiListener _rml = new ReflectMultiListener();
    /**
     * Choices for the input column's combo box: OBS at index 0, the default at index 1, then any
     * numbered entries from index 2 on.
     */
    protected Vector _inputVec;
    protected Vector _reqTSProxyVec;
    /**
     * Created on first use and reused on later clicks, so it keeps its state between selections.
     */
    protected DSSListSelector _selectFrame;

    protected RmaJTable timeSeriesTable =
        new RmaJTable(this,
            new String[] {
                BrowserI18n.getI18n("AbstractTimeSeriesPanel.Location").getText(),
                BrowserI18n.getI18n("AbstractTimeSeriesPanel.Varaible").getText(),
                BrowserI18n.getI18n("AbstractTimeSeriesPanel.Input").getText(),
                BrowserI18n.getI18n("AbstractTimeSeriesPanel.DssFile").getText(),
                BrowserI18n.getI18n("AbstractTimeSeriesPanel.APart").getText(),
                BrowserI18n.getI18n("AbstractTimeSeriesPanel.BPart").getText(),
                BrowserI18n.getI18n("AbstractTimeSeriesPanel.CPart").getText(),
                BrowserI18n.getI18n("AbstractTimeSeriesPanel.EPart").getText(),
                BrowserI18n.getI18n("AbstractTimeSeriesPanel.FPart").getText() }) {
                // Keeps the table's natural width but fixes its visible height at 150 pixels
                // inside the scroll pane.
                public Dimension getPreferredScrollableViewportSize() {
                    Dimension d = super.getPreferredScrollableViewportSize();
                    d.height = 150;
                    return d;
                }
            };

    /**
     * Captured at construction; relative DSS file names are resolved against this project's
     * workspace even if the browser later switches projects.
     */
    private Project _project;
    private boolean _inputColVisible = true;
    private JButton _dssPathSelectButton = new JButton(
        BrowserI18n.getI18n("AbstractTimeSeriesPanel.SelectDssFile").getText());

    /**
     * Creates an AbstractTimeSeriesPanel.
     * input column is visible.
    */
    public AbstractTimeSeriesPanel(){
        this._project = Browser.getBrowserFrame().getCurrentProject();
        buildControls();
    }

    /**
     * Creates an AbstractTimeSeriesPanel.
     * @param inputVisible indicates whether input column is visible or not.
    */
    public AbstractTimeSeriesPanel(boolean inputVisible){
        this._project = Browser.getBrowserFrame().getCurrentProject();
        _inputColVisible = inputVisible;
        buildControls();
    }

   /**
    * Returns the tab name.
   */
    public String getTabname(){
        return TAB_NAME;
    }

   /**
    * Saves the editor panel data and returns true if there have been no errors encountered.
   */
    abstract public boolean savePanel();

    /**
    * Fills the panel using the given NamedType.
   */
    abstract public void fillPanel(NamedType namedType);

    public void selectDssPath_Action(){
        try{
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Commits any open cell edit first, so the DSS file read below reflects what the user
            // typed.
            timeSeriesTable.commitEdit(true);
            int row = timeSeriesTable.getSelectedRow();
            boolean created = false;
            if (_selectFrame == null){
                _selectFrame =
                    new DSSListSelector(
                        new DssPathSelectionListener(),
                        BrowserI18n.getI18n(  "AbstractTimeSeriesPanel.SelectDssFile.Path").getText(),
                        1,
                        false, false);
                created = true;
            }

            if (row > -1){
                // Relative names are joined to the workspace path, e.g. "run.dss" with workspace W
                // gives "W/run.dss"; an empty cell falls back to the workspace directory.
                String dssFile = (String)timeSeriesTable.getValueAt(row, getDssFileCol());
                if (dssFile != null && dssFile.length() > 0){
                    if (!RMAIO.isFullPath(dssFile))
                        dssFile = _project.getWorkspacePath() + "/" + dssFile;
                    _selectFrame.setDSSFilename(dssFile);
                }
                else{
                    _selectFrame.setDirectory(_project.getWorkspacePath());
                }
            }
            // The workspace directory is set on every call, after the row's file or directory,
            // whether or not a row is selected.
            _selectFrame.setDirectory(_project.getWorkspacePath());

            _selectFrame.setVisible(true);
            // created is true only on the first call, so the always-on-top setting is applied
            // once.
            if (created)
                RMAUtil.setWindowAlwaysOnTop(_selectFrame, true);
        }finally{
        // Restored in finally so a failure while opening the selector does not leave the wait
        // cursor showing.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void windowClosing(){
        // Hides the shared selector without disposing it, so it can be shown again later.
        if (_selectFrame != null && _selectFrame.isVisible())
            _selectFrame.setVisible(false);
    }

    public void valueChanged(ListSelectionEvent event){
        // Intermediate events during a drag are ignored; the button is enabled exactly when at
        // least one row is selected.
        if (event.getValueIsAdjusting()) return;
        _dssPathSelectButton.setEnabled(
            timeSeriesTable.getSelectedRow() != -1);
    }

    protected void setInputPos(int inputPos, int tableRow){
        // Does nothing when the input column is hidden, since getInputCol would then be -1.
        if (!_inputColVisible) return;
        switch (inputPos){
            case -1:
                // it is observed.
                timeSeriesTable.setValueAt(
                    OBS_INPUT, tableRow, getInputCol());
                break;
            case 0:
                // it is default input.
                String s = (String)_inputVec.get(1);
                // Position 0 shows whatever is at index 1 of _inputVec, which buildControls fills
                // with the default choice.
                timeSeriesTable.setValueAt(s, tableRow, getInputCol());
                break;
            default:
                // Looks for an entry from index 2 on whose token from RMAIO.getType with a space
                // separator equals the number, e.g. position 3 matches an entry whose token is
                // "3"; no match, or only the two fixed entries, shows the default.
                String inputStr = "" + inputPos;
                if (_inputVec.size() < 3){
                    timeSeriesTable.setValueAt(
                        DEFAULT_INPUT, tableRow, getInputCol());
                    break;
                }
                int size = _inputVec.size();
                String vecPos;
                for (int i=2; i<size; i++){
                    vecPos = RMAIO.getType((String)_inputVec.get(i), " ");
                    if (inputStr.equals(vecPos)){
                        timeSeriesTable.setValueAt(_inputVec.get(i), tableRow, getInputCol());
                        return;
                    }
                }
                timeSeriesTable.setValueAt(
                    DEFAULT_INPUT, tableRow, getInputCol());
                break;
        }
    }

    /**
     * Reverses setInputPos: null, empty or text starting with the default gives 0, exactly OBS
     * gives -1, otherwise the number from the token, or 0 when it is missing or not parseable.
     */
    protected int getInputPos(String inputStr){
        if (inputStr == null || inputStr.startsWith(DEFAULT_INPUT) ||
            "".equals(inputStr))
            return 0;
        if (OBS_INPUT.equals(inputStr))
            return -1;
        String pos = RMAIO.getType(inputStr, " ");
        if (pos == null || "".equals(pos))
            return 0;
        return RMAIO.parseInt(pos, 0);
    }

    protected int getLocationCol(){
        return LOCATION_COL;
    }

    protected int getVariableCol(){
        return VARIABLE_COL;
    }

    protected int getInputCol(){
        // Returns -1 when the input column is hidden; setInputPos and buildControls check the flag
        // before using it.
        return _inputColVisible ? INPUT_COL : -1;
    }

    protected int getDssFileCol(){
        // With the input column hidden every later column moves left by one, e.g. DSS file 3
        // becomes 2 and F part 8 becomes 7.
        return _inputColVisible ? DSS_FILE_COL : DSS_FILE_COL - 1;
    }

    protected int getAPartCol(){
        return _inputColVisible ? A_PART_COL : A_PART_COL - 1;
    }

    protected int getBPartCol(){
        return _inputColVisible ? B_PART_COL : B_PART_COL - 1;
    }

    protected int getCPartCol(){
        return _inputColVisible ? C_PART_COL : C_PART_COL - 1;
    }

    protected int getEPartCol(){
        return _inputColVisible ? E_PART_COL : E_PART_COL - 1;
    }

    protected int getFPartCol(){
        return _inputColVisible ? F_PART_COL : F_PART_COL - 1;
    }

    protected boolean isInputColVisible(){
        return _inputColVisible;
    }

    protected void setInputColVisible(boolean b){
        // Changes only the flag read by the column getters and setInputPos; the editors and column
        // settings made in buildControls are not redone.
        _inputColVisible = b;
    }

    protected void displayDSSPath(String dssFile, String dssPath){
        System.out.println("displayDSSPath file=" + dssFile +
            " path=" + dssPath);
        // A new viewer window opens on each call; a null file or path leaves that setting unset.
        ListSelection selectFrame =
            new ListSelection(
                "HecDssVue", 2, false, false);
        if (dssFile != null)
            selectFrame.setDSSFilename(dssFile);
        if (dssPath != null)
            selectFrame.setFilter(dssPath);
        selectFrame.setVisible(true);
    }

    private void buildControls(){
        // OBS and the default must stay at indexes 0 and 1, because setInputPos and the selection
        // listener read index 1 as the default.
        _inputVec = new Vector();
        _inputVec.add(OBS_INPUT);
        _inputVec.add(DEFAULT_INPUT);

        setLayout(new GridBagLayout());

        // Location and variable are grayed and locked, so only the input choice and the DSS fields
        // take edits.
        timeSeriesTable.setColumnBackground(
            getLocationCol(), (Color)UIManager.get("TextField.disabledBackground"));
        timeSeriesTable.setColumnBackground(
            getVariableCol(), (Color)UIManager.get("TextField.disabledBackground"));

        // disable location/variable columns.
        timeSeriesTable.setColumnEnabled(false, getLocationCol());
        timeSeriesTable.setColumnEnabled(false, getVariableCol());

        if (_inputColVisible){
            // Both editors go on the input column only when it exists, since getInputCol would
            // otherwise be -1.
            timeSeriesTable.setCheckBoxCellEditor(getInputCol());
            timeSeriesTable.setComboBoxEditor(
                getInputCol(), _inputVec);
        }
        else{
            // The hidden input column leaves the view, so the later columns move left by one.
            timeSeriesTable.removeColumn(timeSeriesTable.getColumnModel().getColumn(INPUT_COL));
        }
        timeSeriesTable.setNumRows(0);
        timeSeriesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        timeSeriesTable.setCellSelectionEnabled(false);
        timeSeriesTable.setColumnSelectionAllowed(false);
        timeSeriesTable.setRowSelectionAllowed(true);
        timeSeriesTable.setColumnWidths(new int[]{85, 75, 95, 75, 75, 75, 75, 75, 75});
        // Several rows may be selected; a chosen path is then written into each of them.
        timeSeriesTable.getSelectionModel().setSelectionMode(
            ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        timeSeriesTable.setAddRemoveEnabled(false);
        JScrollPane scrollPane = timeSeriesTable.getScrollPane();
        add(scrollPane,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, RmaInsets.insets(5, 5, 0, 5), 0, 0));
        add(_dssPathSelectButton,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHEAST,
            GridBagConstraints.NONE, RmaInsets.insets(5, 5, 5, 5), 0, 0));
        // The button is bound to selectDssPath_Action by the method's name as a string, so
        // renaming that method also needs this string changed.
        _dssPathSelectButton.addActionListener(
            _rml.add(this, _dssPathSelectButton, "selectDssPath_Action"));
        timeSeriesTable.getSelectionModel().addListSelectionListener(this);
        // Starts disabled until valueChanged sees a selected row.
        _dssPathSelectButton.setEnabled(false);

        timeSeriesTable.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() != 2) return;

                int col = timeSeriesTable.columnAtPoint(e.getPoint());
                // Uses the fixed constants 0 and 1, which stay the same whether or not the input
                // column is shown.
                if (col != LOCATION_COL && col != VARIABLE_COL) return;

                int row = timeSeriesTable.rowAtPoint(e.getPoint());

                col = getDssFileCol();
                String dssFile = (String)timeSeriesTable.getValueAt(row, col);
                // Rows without a DSS file open nothing.
                if (dssFile == null || dssFile.length() == 0)
                    return;
                if (!RMAIO.isFullPath(dssFile))
                    dssFile = _project.getWorkspacePath() + "/" + dssFile;
                // build the pathname with an empty D part
                String path =
                    "/" +
                    timeSeriesTable.getValueAt(row, getAPartCol()).toString().trim()  +
                    "/" +
                    timeSeriesTable.getValueAt(row, getBPartCol()).toString().trim()  +
                    "/" +
                    timeSeriesTable.getValueAt(row, getCPartCol()).toString().trim()  +
                    "/" +
                    "/" +
                    timeSeriesTable.getValueAt(row, getEPartCol()).toString().trim()  +
                    "/" +
                    timeSeriesTable.getValueAt(row, getFPartCol()).toString().trim()  +
                    "/";
                // Example: A RIVER, B GAGE1, C FLOW, E 1HOUR and F OBS give
                // "/RIVER/GAGE1/FLOW//1HOUR/OBS/", which becomes the viewer's filter.
                displayDSSPath(dssFile, path);
            }
        });
    }

    /**
     * Receives the selector's close callback and copies the chosen path into the selected table
     * rows.
     */
    class DssPathSelectionListener implements DSSListSelectorParent{

        //--- DSSListSelectorParent interface
        public void dssListSelectorClosed(boolean closePressed, DSSListSelector theChildDialog){
            Vector dssPaths = theChildDialog.getSelectionList();
            // if cancel button was used to get out then exit
            if(dssPaths == null || dssPaths.size() < 1)
                return;
            int[] rows = timeSeriesTable.getSelectedRows();
            if (rows == null || rows.length == 0){
                Component parent = AbstractTimeSeriesPanel.this;
                // The error is shown over the selector when it exists, since that window is kept
                // on top.
                if (_selectFrame != null) parent = _selectFrame;
                RMAIO.postError(parent,
                    "Please Select a Time Series Location to paste path to");
                return;
            }
            // Commits any open cell edit before the cells below are overwritten, so a pending
            // editor value does not replace the written path.
            timeSeriesTable.commitEdit(true);
            for (int i = 0; i < rows.length; i++){
                // we only processed single paths only, if multiples exist, just
                // handle the first one
                DataReference dr = (DataReference)dssPaths.elementAt(0);
                // Every selected row receives the same file and parts; the D part is not stored.
                DSSPathname dssPathName = new DSSPathname(dr.pathname());
                timeSeriesTable.setValueAt(dr.getFilename(), rows[i], getDssFileCol());
                timeSeriesTable.setValueAt(dssPathName.aPart(), rows[i], getAPartCol());
                timeSeriesTable.setValueAt(dssPathName.bPart(), rows[i], getBPartCol());
                timeSeriesTable.setValueAt(dssPathName.cPart(), rows[i], getCPartCol());
                timeSeriesTable.setValueAt(dssPathName.ePart(), rows[i], getEPartCol());
                timeSeriesTable.setValueAt(dssPathName.fPart(), rows[i], getFPartCol());
                if (_inputColVisible){
                    // An F part equal to OBS in any letter case marks the row observed; any other
                    // F part resets it to the default at index 1 of _inputVec.
                    boolean b = OBS_INPUT.equalsIgnoreCase(dssPathName.fPart());
                    if (b){
                        timeSeriesTable.setCell(OBS_INPUT, rows[i], getInputCol());
                    }
                    else
                        timeSeriesTable.setCell(_inputVec.get(1), rows[i], getInputCol());
                }
                // Flags unsaved changes for each row written.
                setModified(true);
            }
        }
    }
}
