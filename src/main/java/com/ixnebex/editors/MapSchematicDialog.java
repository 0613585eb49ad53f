/*
 * Dialog for one map schematic window. It lets the user choose which project maps the window
 * draws, turn grids on or off, pick a background color, read the current world extents and zoom,
 * copy another window's view and join view syncing. The constructor builds the widgets, copies the
 * schematic's state into them with fillForm, then registers listeners. Edits stay in the widgets
 * until saveForm writes them back, which happens from the command panel or when the schematic's
 * internal frame closes. Hiding the dialog detaches the frame listener and stores the dialog's
 * size and location under a preference key.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Project;

import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorButton;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.list.RmaListModel;

public class MapSchematicDialog extends RmaJDialog {
    //
    //-----------------------------------------------------------------------
    // Data
    //-----------------------------------------------------------------------
    //
    private MapSchematic _map;
    private JPanel _extentsPanel;
    private JCheckBox _drawGridsChk;
    private RmaJColorButton _colorBtn;
    /**
     * Column 0 holds the drawn/not-drawn flag and column 1 holds a MapWrapper, so a row carries
     * the map object itself and not just its label.
     */
    private RmaJTable _mapsTable;
    /**
     * The four extent fields and the zoom field are read-only displays, refreshed by fillExtents.
     */
    private RmaJDecimalField _extWestTxt;
    private RmaJDecimalField _extNorthTxt;
    private RmaJDecimalField _extEastTxt;
    private RmaJDecimalField _extSouthTxt;
    private RmaJDecimalField _zoomLevel;
    private ButtonCmdPanel _cmdPanel;
    /**
     * Set to false by saveForm; nothing else in this class assigns it.
     */
    private boolean _canceled;
    /**
     * Item 0 is always a blank string, followed by every other open schematic window; choosing a
     * window previews its extents and, on save, copies its view.
     */
    private RmaJComboBox _mapsCombo;
    /**
     * Kept in a field so setVisible can remove exactly this listener from the schematic when the
     * dialog hides.
     */
    private InternalFrameAdapter _frameListener;
    private RmaJCheckBox _syncWithOtherWindowsCheck;

//
//    -----------------------------------------------------------------------
//  Constructors
//-----------------------------------------------------------------------
//

    /**
     * creates a new geographic information dialog window
     *
     * @param parent the parent frame or null
     * @param modal  true for a modal dialog
     * @param map    the schematic this panel will manipulate
     */
    public MapSchematicDialog(Frame parent, boolean modal, MapSchematic map, boolean showUnitMultiplier) {
        // The order matters: buildControls creates every widget that fillForm writes into, and
        // addListeners needs _map and the combo box to exist.
        super(parent, modal);
        _map = map;
        buildControls();
        fillForm();
        addListeners();
    }
//
//
//-----------------------------------------------------------------------
//  protected methods
//-----------------------------------------------------------------------
//

    /**
     * populates the content pane with the various user controls used to
     * manipulate properties
     */
    protected void buildControls() {
        //
        //construct some soon to be famous sub panels
        //
        Insets extentsLblInsets = new Insets(4, 5, 0, 5);
        Insets extentsInsets = new Insets(4, 0, 0, 2);
        // Content-pane rows are ordered by grid index: the extents panel at row 1, the maps table
        // panel at row 3 and the command buttons at row 10. GridBagLayout ignores unused rows, so
        // they stack with no gaps.
        getContentPane().setLayout(new GridBagLayout());
        setTitle(BrowserI18n.getI18n("GeoDialog.Title").format(_map.getTitle()));
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridheight = 1;

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(bottomPanel, gbc);
        //
        //MapSelection table
        //
        String[] headers = {
                BrowserI18n.getI18n("GeoDialogMapTableHeader1").getText(),
                BrowserI18n.getI18n("GeoDialogMapTableHeader2").getText()
        };
        // The anonymous subclass pins the table's preferred viewport height to 100 pixels and
        // keeps the default width, so pack() gives the table a fixed starting height whatever the
        // number of maps.
        _mapsTable = new RmaJTable(this, headers) {
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = 100;
                return d;
            }
        };
        // Column 0 becomes a check box editor and column 1 is made non-editable, so the user can
        // only toggle whether each map is drawn.
        _mapsTable.setCheckBoxCellEditor(0);
        _mapsTable.setColumnEnabled(false, 1);
        _mapsTable.setColumnWidths(new int[]{100, 350});
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        bottomPanel.add(_mapsTable.getScrollPane(), gbc);
        JLabel label;
        //
        // draw grids check box
        //
        _drawGridsChk = BrowserI18n.getI18n("GeoDialogDrawGridCheck").createJCheckBox();
        gbc.gridx = 0;
        // The same constraints object is reused, so each gridy++ puts the next component one row
        // lower in bottomPanel: the table at 0, the grid check box at 1 and the color panel at 2.
        gbc.gridy++;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        bottomPanel.add(_drawGridsChk, gbc);
        JPanel panel = new JPanel(new GridBagLayout());
        gbc.gridy++;
        gbc.weightx = 0.0;
        bottomPanel.add(panel, gbc);

        //
        //color button
        //
        label = BrowserI18n.getI18n("GeoDialogBackgroundLabel").createJLabel();
        // Inside the color panel the inherited constraints (fill NONE, NORTHWEST anchor, insets)
        // still apply; the label goes at column 0 and gridx++ puts the button at column 1 of the
        // same row.
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        panel.add(label, gbc);
        _colorBtn = new RmaJColorButton(Color.WHITE);
        String title = BrowserI18n.getI18n("GeoDialogBackgroundChooserTitle").getText();
        _colorBtn.setChooserTitle(title);
        label.setLabelFor(_colorBtn);
        gbc.gridx++;
        panel.add(_colorBtn, gbc);
        //
        //extents panel
        //
        _extentsPanel = new JPanel(new GridBagLayout());
        TitledBorder tb = BorderFactory.createTitledBorder("Current View Extents:");
        tb.setTitleFont(new Font("Dialog", Font.PLAIN, 12));
        _extentsPanel.setBorder(tb);
        // A fresh constraints object is used here so that no values left over from the bottom
        // panel carry into the extents layout.
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(_extentsPanel, gbc);
        //
        //easting panel
        //
        JPanel panel3 = new JPanel(new GridBagLayout());
        TitledBorder tb1 = BorderFactory.createTitledBorder("Easting:");
        tb1.setTitleFont(new Font("Dialog", Font.PLAIN, 12));
        panel3.setBorder(tb1);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 5, 5, 5);
        // The easting box sits at column 0 and the northing box at column 1 of the extents panel's
        // first row; the zoom panel below spans both columns.
        _extentsPanel.add(panel3, gbc);
        label = new JLabel("Minimum:");
        label.setDisplayedMnemonic('s');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = extentsLblInsets;
        panel3.add(label, gbc);
        // West is the easting minimum and east the easting maximum; fillExtents fills these fields
        // from the world rectangle.
        _extWestTxt = new RmaJDecimalField();
        _extWestTxt.setEditable(false);
        label.setLabelFor(_extWestTxt);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = extentsInsets;
        panel3.add(_extWestTxt, gbc);
        label = new JLabel("Maximum:");
        label.setDisplayedMnemonic('M');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = extentsLblInsets;
        panel3.add(label, gbc);
        _extEastTxt = new RmaJDecimalField();
        _extEastTxt.setEditable(false);
        label.setLabelFor(_extEastTxt);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = extentsInsets;
        panel3.add(_extEastTxt, gbc);
        //
        //northing panel
        //
        JPanel panel4 = new JPanel(new GridBagLayout());
        TitledBorder tb2 = BorderFactory.createTitledBorder("Northing:");
        tb2.setTitleFont(new Font("Dialog", Font.PLAIN, 12));
        panel4.setBorder(tb2);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 5, 5, 5);
        _extentsPanel.add(panel4, gbc);
        label = new JLabel("Minimum:");
        label.setDisplayedMnemonic('N');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = extentsLblInsets;
        panel4.add(label, gbc);
        // South is the northing minimum and north the northing maximum, matching the
        // Minimum/Maximum labels.
        _extSouthTxt = new RmaJDecimalField();
        _extSouthTxt.setEditable(false);
        label.setLabelFor(_extSouthTxt);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = extentsInsets;
        panel4.add(_extSouthTxt, gbc);
        label = new JLabel("Maximum:");
        label.setDisplayedMnemonic('x');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = extentsLblInsets;
        panel4.add(label, gbc);
        _extNorthTxt = new RmaJDecimalField();
        _extNorthTxt.setEditable(false);
        label.setLabelFor(_extNorthTxt);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = extentsInsets;
        panel4.add(_extNorthTxt, gbc);

        JPanel zoomPanel = new JPanel(new GridBagLayout());
        // gbc still carries gridwidth REMAINDER from the northing field, so gridwidth is reset to
        // 2 here to span both extent boxes.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.gridwidth = 2;

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;

        _extentsPanel.add(zoomPanel, gbc);
        label = new JLabel("Current Zoom:");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        zoomPanel.add(label, gbc);

        _zoomLevel = new RmaJDecimalField();
        _zoomLevel.setEditable(false);
        // Shows the zoom factor to three decimal places.
        _zoomLevel.setPrecision(3);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        zoomPanel.add(_zoomLevel, gbc);

        label = new JLabel("Set View to:");
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        zoomPanel.add(label, gbc);

        // Created with an empty model; fillForm replaces the whole model each time it runs.
        _mapsCombo = new RmaJComboBox(new RmaListModel(true));
        label.setLabelFor(_mapsCombo);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        zoomPanel.add(_mapsCombo, gbc);

        _syncWithOtherWindowsCheck = new RmaJCheckBox("Sync with other Map Windows");

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.gridwidth = 2;

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        zoomPanel.add(_syncWithOtherWindowsCheck, gbc);

        //
        // button panel
        //
        _cmdPanel = new ButtonCmdPanel(12);

        gbc.gridx = 0;
        gbc.gridy = 10;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_cmdPanel, gbc);

        // Command IDs 4 and 8 are the only ones handled: 4 hides the dialog without writing
        // anything back, and 8 runs windowClosing, which saves the form first. Any other ID is
        // ignored.
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
            public void buttonCmdActionPerformed(ActionEvent e) {
                switch (e.getID()) {
                    case 4:
                        setVisible(false);
                        break;
                    case 8:
                        windowClosing();
                        break;
                    default:
                        break;
                }
            }
        });

        // pack() first so the preferred size reflects the built layout. That size becomes the
        // default, and the preferences lookup may then replace it with a size and location saved
        // earlier under "mapWindowProperties".
        pack();
        Dimension dim = getPreferredSize();
        setDefaultSize(dim.width, dim.height);
        setLocationRelativeTo(getParent());
        Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "mapWindowProperties");
    }

    /**
     * Saves the form and hides the dialog. It is called by command 8 and when the schematic's
     * internal frame closes.
     */
    protected void windowClosing() {
        saveForm();
        setVisible(false);
    }


    public void fillForm() {
        // With no schematic the widgets keep whatever they held before.
        if (_map == null)
            return;
        //
        // general settings
        //
        _drawGridsChk.setSelected(_map.getMapPanel().viewport().getDrawGrids());
        _colorBtn.setColor(_map.getMapPanel().viewport().getBackgroundColor());
        //
        //map selection table
        //
        _mapsTable.deleteCells();
        Project project = Browser.getBrowserFrame().getCurrentProject();
        List maps = project.getMaps();
        for (int i = 0; i < maps.size(); i++) {
            Vector row2 = new Vector(2);
            MapObjectInterface map = (MapObjectInterface) maps.get(i);
            // The unchecked value is the string "false" and the checked value is Boolean.TRUE;
            // saveForm compares toString() with "true", so both forms are read correctly.
            row2.add("false");
            row2.add(new MapWrapper(map));
            _mapsTable.appendRow(row2);
        }
        List glyphs = _map.getMapPanel().cloneCombinedGlyphList();
        for (int i = 0; i < glyphs.size(); i++) {
            MapGlyph glyph = (MapGlyph) glyphs.get(i);
            MapObjectInterface map = glyph.getMap();
            for (int r = 0; r < _mapsTable.getRowCount(); r++) {
                // The cell holds a MapWrapper, whose equals accepts a bare MapObjectInterface, so
                // this compares the wrapped map with the glyph's map. Several glyphs from one map
                // just set the same cell again.
                if (_mapsTable.getValueAt(r, 1).equals(map))
                    _mapsTable.setValueAt(Boolean.TRUE, r, 0);
            }
        }
        //
        //maps combo
        //
        List<MapSchematic> mapWindowList = Browser.getBrowserFrame().getMapSchematicList();
        RmaListModel newModel = new RmaListModel(true);
        for (int i = 0; i < mapWindowList.size(); i++) {
            MapSchematic window = mapWindowList.get(i);
            // The window being edited is left out, so the user can only copy the view of a
            // different window.
            if (window != _map)
                newModel.addElement(window);
        }
        //set the checkbox
        boolean sync = Browser.getBrowserFrame().getCurrentProject().shouldSyncMapWindows();
        // The project-wide setting controls the check box. If the project does not sync windows,
        // the box is cleared and disabled. If it does, the box is enabled and checked only when
        // this window also syncs.
        if (sync && !_map.shouldSyncMapWindows()) //check box enabled, window not syncing
        {
            _syncWithOtherWindowsCheck.setSelected(false);
            _syncWithOtherWindowsCheck.setEnabled(true);
        } else if (!sync) {
            _syncWithOtherWindowsCheck.setSelected(false);
            _syncWithOtherWindowsCheck.setEnabled(false);
        } else {
            _syncWithOtherWindowsCheck.setSelected(true);
            _syncWithOtherWindowsCheck.setEnabled(true);
        }
        // The blank first entry is the default selection and means "keep this window's own view";
        // saveForm and updateViewExtents both ignore it because it is not a MapSchematic.
        newModel.insertElementAt("", 0);
        _mapsCombo.setModel(newModel);
        // Size counts the blank entry. With two open windows the model holds blank plus one window
        // (size 2), so the combo is enabled; with only this window the size is 1 and it is
        // disabled.
        boolean enabled = newModel.getSize() > 1;
        _mapsCombo.setEnabled(enabled);
        //
        // view extents
        //
        fillExtents(_map);
        // Clears the modified flag after the programmatic fill, so saveForm only rewrites map
        // membership when the user has actually toggled a row.
        _mapsTable.setModified(false);
    }

    /**
     * Shows the world rectangle and zoom of the given schematic, which is either this one or the
     * window picked in the combo box. The origin tooltip is always read from this dialog's
     * schematic and is set only when the origin is non-null; otherwise the previous tooltip stays.
     */
    protected void fillExtents(MapSchematic map) {
        WorldRect wr = map.getMapPanel().scale().getWorldRect();
        _extEastTxt.setValue(wr.e);
        _extWestTxt.setValue(wr.w);
        _extNorthTxt.setValue(wr.n);
        _extSouthTxt.setValue(wr.s);
        _zoomLevel.setValue(map.getMapPanel().scale().getZoom());
        WorldPt wpt = _map.getMapPanel().scale().getOrigin();
        if (wpt != null) {
            _extentsPanel.setToolTipText("Origin:" + wpt.toString());
        }
    }

    /**
     * Writes every widget back to the schematic: viewport settings first, then map membership, an
     * optional view copy and the sync flag. It then refreshes the browser's active nodes, hides
     * the dialog and repaints.
     */
    protected void saveForm() {
        // update preferences
        _map.getMapPanel().viewport().setDrawGrids(_drawGridsChk.isSelected());
        _map.getMapPanel().viewport().setBackgroundColor(_colorBtn.getColor());
        _canceled = false;
        //
        //add or remove the maps from the schematic
        //
        if (_mapsTable.isModified()) {
            // Each row is applied in turn: checked rows are added to the schematic and unchecked
            // rows removed, whether or not that row itself changed.
            for (int row = 0; row < _mapsTable.getRowCount(); row++) {
                MapObjectInterface map = ((MapWrapper) _mapsTable.getValueAt(row, 1))._map;
                if ("true".equals(_mapsTable.getValueAt(row, 0).toString()))
                    _map.addMap(map);
                else
                    _map.removeMap(map);
            }
        }
        //
        //the extents
        //
        if (_mapsCombo.getSelectedItem() instanceof MapSchematic) {
            MapSchematic otherMap = (MapSchematic) _mapsCombo.getSelectedItem();
            // Local rectangles are in each window's own screen coordinates. The other window's
            // view rectangle is first converted to world coordinates with its own scale, then back
            // to local coordinates with this window's scale, and this window then zooms to that
            // rectangle.
            LocalRect lr = otherMap.getMapPanel().scale().getViewRect();
            WorldRect wr = otherMap.getMapPanel().scale().lr2wr(lr);
            lr = _map.getMapPanel().scale().wr2lr(wr);
            _map.getMapPanel().scale().zoomIn(lr);
            _map.paintMap();
        }
        boolean sync = _syncWithOtherWindowsCheck.isSelected();
        // The flag is stored before synchronizeMapWindows runs, so the sync step sees the new
        // choice.
        _map.setSyncMapWindows(sync);
        _map.synchronizeMapWindows();

        Browser.getBrowserFrame().updateActiveNodes(_map);
        // setVisible(false) also detaches the frame listener, so a later close of the map window
        // does not save the form again.
        setVisible(false);
        _map.paintMap();
    }//end save form


    protected void addListeners() {
        // Each notification from the map panel shows this schematic's extents again, whatever the
        // combo box currently shows, keeping the fields current while the user pans or zooms.
        _map.getMapPanel().addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                fillExtents(_map);
            }
        });
        //save the settings when the map window is closed
        this._frameListener = new InternalFrameAdapter() {
            // Closing the schematic's internal frame saves the dialog's current widget values into
            // the schematic and hides the dialog.
            public void internalFrameClosed(InternalFrameEvent e) {
                windowClosing();
            }

        };
        _map.addInternalFrameListener(_frameListener);
        _mapsCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A selection change fires a DESELECTED event for the old item and a SELECTED
                // event for the new one; returning early refreshes the extents once per change.
                if (e.getStateChange() == ItemEvent.DESELECTED)
                    return;
                updateViewExtents();
            }
        });
    }

    /**
     * Only previews extents in the read-only fields. The actual zoom is applied in saveForm, and a
     * non-window entry falls back to this schematic's extents.
     */
    protected void updateViewExtents() {
        Object obj = _mapsCombo.getSelectedItem();
        if (obj instanceof MapSchematic)
            fillExtents((MapSchematic) obj);
        else
            fillExtents(_map);
    }

    public void setVisible(boolean visible) {
        // Hiding removes the frame listener and stores the dialog's size and location under the
        // same key that buildControls reads.
        if (!visible) {
            _map.removeInternalFrameListener(_frameListener);
            Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "mapWindowProperties");
        }
        super.setVisible(visible);
    }

    //wraps a map so the table can hold the map itself and show the map's identifier as its text.
    private class MapWrapper {
        MapObjectInterface _map;

        MapWrapper(MapObjectInterface map) {
            _map = map;
        }

        /**
         * The table's column 1 shows this text, the map's identifier.
         */
        public String toString() {
            return _map.getMapIdentifier().toString();
        }

        /**
         * Accepts either another wrapper or a bare map and compares the wrapped maps with the
         * map's own equals; any other type is unequal. This lets fillForm match a glyph's map
         * directly against table cells.
         */
        public boolean equals(Object obj) {
            if (obj instanceof MapWrapper) {
                MapWrapper wrapper = (MapWrapper) obj;
                return equals(wrapper._map);
            } else if (obj instanceof MapObjectInterface)
                return equals((MapObjectInterface) obj);
            return false;
        }

        /**
         * Overload used by both branches above; it delegates entirely to the wrapped map's equals.
         */
        public boolean equals(MapObjectInterface moi) {
            return _map.equals(moi);
        }
    }
}
