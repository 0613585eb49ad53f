/*
 * Shows and edits a map glyph's drawing properties in one tab per map scale, each tab holding one
 * sub-tab per drawing-property object in the glyph's list. buildPanels reads the glyph's property
 * list, takes the scales from its first entry and builds a TabPanel per scale. Each TabPanel fills
 * its sub-panels from that shared list. Apply and OK save every tab back into the data objects and
 * repaint the active map; renaming a tab's scale triggers a full rebuild. While shown, the dialog
 * observes the active map panel so the current-scale label follows zooms.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.factories.DrawPropPanelFactory;
import com.ixnebex.map.AbstractDrawPropData;
import com.ixnebex.map.DrawPropMapGlyph;
import com.ixnebex.ui.DrawPropPanel;

import hec.gui.NameDialog;

import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTabbedPane;
import rma.swing.RmaJTextField;
import rma.swing.event.ReflectMultiListener;
import rma.swing.text.IntegerDocument;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 *
 * A dialog for displaying the drawing properties of a given map glyph.
 * This has the ability to contain a tab panel for each scale that the
 * map glyph can be drawn in.
 *
 */
public class DrawPropDialog
        extends RmaJDialog
        implements Observer, ChangeListener {

    /**
     * Set only by OK; setVisible(false) reads it to decide whether to repaint the map, and showing
     * the dialog resets it to false.
     */
    boolean _isOK = false;
    private DrawPropMapGlyph _glyph = null;
    private RmaJTextField _currentScaleTxt;
    private RmaJTabbedPane _scaleTabbedPanel;
    private JMenuItem _deleteMenuItem;
    private ButtonCmdPanel _buttonPanel;
    private ReflectMultiListener _listener;
    /**
     * Cleared at the start of each apply and set by any TabPanel whose scale number changed while
     * saving, so the tabs are rebuilt once after all saves finish.
     */
    private boolean _needToRebuildPanels = false;
    /**
     * Filled by buildPanels and shared by every TabPanel; each tab reads it when built, so it must
     * be set before any TabPanel is created.
     */
    private List _drawingPropertiesList;

    /**
     */
    public DrawPropDialog(Frame parent, String title, boolean modal,
            DrawPropMapGlyph glyph) {
        this(parent, modal, glyph);
        setTitle(title);
    }

    /**
     *
     */
    public DrawPropDialog(Frame parent, boolean modal, DrawPropMapGlyph glyph) {
        // Runs buildControls once through this constructor; the four-argument constructor
        // delegates here and only sets the title afterwards.
        super(parent, modal);

        // Default title; the four-argument constructor overrides it afterwards.
        setTitle(BrowserI18n.getI18n("DrawingPropDialog.Title").getText());
        _glyph = glyph;
        buildControls();
        setLocationRelativeTo(parent);
        pack();

        // ----------------------------------
        // set size and location
        // ----------------------------------
        Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "DrawPropDialog");
    }

    /**
     */
    protected void buildControls() {
        getContentPane().setLayout(new GridBagLayout());
        setSize(430, 400);

        _currentScaleTxt = new RmaJTextField(
                BrowserI18n.getI18n("DrawingPropDialog.CurrentScaleLabel").getText());
        _currentScaleTxt.setEditable(false);
        _currentScaleTxt.setBorder(null);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(_currentScaleTxt, gbc);

        _scaleTabbedPanel = new RmaJTabbedPane();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(_scaleTabbedPanel, gbc);

        // The rows are the current-scale label, the scale tabs (which alone take the extra
        // vertical space) and the button panel.
        _buttonPanel = new ButtonCmdPanel(14);
        _buttonPanel.setApplyAlwaysOn(true);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(_buttonPanel, gbc);

        // Must run before the tab change listener is added below, because stateChanged uses the
        // delete menu item that buildMenus creates.
        buildMenus();

        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);
        registerEnterKey(true);
        registerEscapeKey(true);

        // Registered before buildPanels, so the selection changes caused by adding the first tabs
        // already update the Delete item's enabled state.
        _scaleTabbedPanel.addChangeListener(this);
        _buttonPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
            public void buttonCmdActionPerformed(ActionEvent event) {
                int id = event.getID();
                // The event ID chooses the handler: 8 goes to OK, 2 to Apply and 4 to Cancel; any
                // other ID is ignored.
                if (id == 8) {
                    okButtonAction(event);
                } else if (id == 2) {
                    applyButtonAction(event);
                } else if (id == 4) {
                    cancelButtonAction(event);
                }
            }
        });

        updateCurrentScale();

        buildPanels();


    }

    /**
     */
    protected void buildMenus() {

        // The listener calls this dialog's public no-argument methods by name, so renaming
        // addTabAction, deleteTabAction or setToDefaultsAction breaks the menu without a compile
        // error.
        _listener = new ReflectMultiListener();

        JMenuBar mbar = new JMenuBar();

        JMenu menu = new JMenu("Scale");
        menu.setMnemonic('S');
        mbar.add(menu);

        JMenuItem newMenuItem = new JMenuItem("New", KeyEvent.VK_N);
        newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK));
        newMenuItem.addActionListener(_listener.add(this, newMenuItem, "addTabAction"));
        menu.add(newMenuItem);

        _deleteMenuItem = new JMenuItem("Delete", KeyEvent.VK_D);
        // Starts disabled; stateChanged enables it whenever a tab other than index 0 is selected.
        _deleteMenuItem.setEnabled(false);
        _deleteMenuItem.addActionListener(_listener.add(this, _deleteMenuItem, "deleteTabAction"));
        menu.add(_deleteMenuItem);

        menu.addSeparator();

        JMenuItem setDefaultMenuItem = new JMenuItem("Set to Defaults", KeyEvent.VK_S);
        setDefaultMenuItem.addActionListener(_listener.add(this, setDefaultMenuItem, "setToDefaultsAction"));
        menu.add(setDefaultMenuItem);

        setJMenuBar(mbar);
    }

    /**
     */
    protected void buildPanels() {

        // -------------------------------------------------------
        // get all the drawing properties of the glyph
        // -------------------------------------------------------
        _drawingPropertiesList = _glyph.getDrawingProperties();

        // On a null or empty list, and below when the first entry is not drawing-property data,
        // the method returns before removeAll, so any tabs already present stay as they are.
        if (_drawingPropertiesList == null
                || _drawingPropertiesList.size() == 0) {
            // ------------------------------------------------------------
            // no drawing properties, nothing to build
            // ------------------------------------------------------------
            return;
        }

        Object obj = _drawingPropertiesList.get(0);
        if (!(obj instanceof AbstractDrawPropData)) {
            return;
        }

        AbstractDrawPropData dpdata = (AbstractDrawPropData) obj;
        // The scale list comes only from the first property object; all tabs assume every other
        // entry supports the same scales.
        int[] scales = dpdata.getScales();

        // Clears old tabs so a rebuild after a delete or a scale rename does not leave duplicates.
        _scaleTabbedPanel.removeAll();

        for (int i = 0; i < scales.length; i++) {
            int scale = scales[i];
            // Scale 0 is the default scale: it gets the translated default name and is inserted at
            // index 0 wherever it sits in the array, while other scales are appended in array
            // order.
            if (scale == 0) {
                String scaleName = BrowserI18n.getI18n("DrawingPropDialog.DefaultScaleName").getText();
                _scaleTabbedPanel.insertTab(scaleName, null, createTabPanel(scale), null, 0);
            } else {
                String scaleName = String.valueOf(scale);
                _scaleTabbedPanel.addTab(scaleName, createTabPanel(scale));
            }
        }
    }

    /**
     * Create a TabPanel for the given map scale.
     */
    public TabPanel createTabPanel(int scale) {
        return new TabPanel(scale);
    }

    /**
     */
    public void setToDefaultsAction() {
        // With no tabs getSelectedComponent returns null and there is nothing to reset.
        TabPanel panel = (TabPanel) _scaleTabbedPanel.getSelectedComponent();
        if (panel == null) {
            return;
        }
        panel.setToDefaults();
    }

    /**
     */
    public void addTabAction() {

        String title = BrowserI18n.getI18n("DrawPropDialog.CreateNewScaleTitle").getText();
        NameDialog dialog = new NameDialog(this, title, true);
        dialog.setNameLabel(BrowserI18n.getI18n("DrawPropDialog.ScaleLabel").getText());
        IntegerDocument document = new IntegerDocument();
        // Entries below 1 are refused by the field, so scale 0, which belongs to the default tab,
        // can't be entered here.
        document.setMin(1);  // only positive values
        dialog.setNameFieldDocument(document);
        dialog.setDescriptionVisible(false);
        dialog.setVisible(true);

        if (dialog.isCanceled()) {
            return;
        }

        int name = RMAIO.parseInt(dialog.getName());

        // An empty or unparsable entry gives the library's undefined value, and nothing is
        // created.
        if (RMAConst.isUndefinedValue(name)) {
            return;
        }

        // ----------------------------------------------------------
        // create a new scale in the map glyph
        // ----------------------------------------------------------
        _glyph.newDrawPropData(name);

        // ----------------------------------------------------------
        // create a new tab panel and fill it with values from
        // the currently selected panel
        // ----------------------------------------------------------
        TabPanel panel = (TabPanel) _scaleTabbedPanel.getSelectedComponent();
        TabPanel newPanel = new TabPanel(name);
        newPanel.fillFormFrom(panel);

        // --------------------------------------------------------------
        // figure out where to place this new panel. Note that each
        // component in the tabbed panel is a tab panel.
        // All scale with 0, or "normal"  goes 1st (always
        // have to have a 0 panel)
        // --------------------------------------------------------------
        for (int i = 1; i < _scaleTabbedPanel.getTabCount(); i++) {
            panel = (TabPanel) _scaleTabbedPanel.getComponentAt(i);
            if (name > panel.getMapScale()) {
                // ----------------------------
                // Place the new panel here
                // ----------------------------
                _scaleTabbedPanel.insertTab(String.valueOf(name), null, newPanel, null, i);
                return;
            }
        }

        // --------------------------------------------------------------
        // if we get here, then the new tab goes at the end.
        // --------------------------------------------------------------
        _scaleTabbedPanel.addTab(String.valueOf(name), newPanel);
    }

    /**
     * Delete the currently selected tab.
     */
    public void deleteTabAction() {
        TabPanel panel = (TabPanel) _scaleTabbedPanel.getSelectedComponent();
        int mapScale = panel.getMapScale();

        // The scale number is formatted into the translated confirmation message; any answer other
        // than Yes, including closing the prompt, leaves everything unchanged.
        String msg = BrowserI18n.getI18n("DrawPropDialog.DeleteScaleMsg").format(String.valueOf(mapScale));
        String msgTitle = BrowserI18n.getI18n("DrawPropDialog.DeleteScaleMsg.Title").getText();

        int opt = JOptionPane.showConfirmDialog(this, msg, msgTitle, JOptionPane.YES_NO_OPTION);
        if (opt != JOptionPane.YES_OPTION) {
            return;
        }

        // --------------------------------------------------------------
        // update the model, repaint the map and rebuild the panels.
        // --------------------------------------------------------------
        _glyph.deleteDrawPropertiesForScale(mapScale);
        getMapSchematic().paintMap();
        // Rebuilding from the glyph drops the deleted scale's tab and re-reads the property list,
        // rather than removing just the selected tab.
        buildPanels();

    }

    /**
     * Get the currently active map.
     */
    protected MapSchematic getMapSchematic() {
        // Each call asks the browser frame again, so the dialog always works with whichever map
        // window is active at that moment.
        return Browser.getBrowserFrame().getActiveMapWindow();
    }

    /**
     @return the Map Glyph with which this dialog uses for its properties
     */
    public DrawPropMapGlyph getMapGlyph() {
        return _glyph;
    }

    /**
     */
    public void setVisible(boolean b) {
        MapSchematic map = getMapSchematic();

        // Showing starts with a cleared OK flag, subscribes to the map panel's zoom notices and
        // refreshes the scale label, since the zoom may have changed while the dialog was hidden.
        if (b) {
            _isOK = false;
            map.getMapPanel().addObserver(this);
            updateCurrentScale();
        } else {
            // The map is repainted on hide only after OK; Apply repaints on its own and Cancel
            // leaves the flag false.
            if (_isOK) {
                map.paintMap();
            }
            // Unsubscribing on every hide, closing included, keeps a hidden dialog from receiving
            // zoom updates.
            map.getMapPanel().deleteObserver(this);
            Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "DrawPropDialog");
        }

        super.setVisible(b);
    }

    /**
     */
    private class SymWindow
            extends WindowAdapter {

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            // Closing the window goes through setVisible(false), so it unsubscribes and saves the
            // window size the same way Cancel does.
            if (object == DrawPropDialog.this) {
                drawPropDialogWindowClosing(event);
            }
        }
    }

    /**
     */
    private void drawPropDialogWindowClosing(WindowEvent event) {
        setVisible(false);
    }

    /**
     */
    protected void okButtonAction(ActionEvent event) {
        // The flag is set before hiding so that setVisible(false) repaints the map.
        _isOK = true;
        applyButtonAction(event);
        setVisible(false);
    }

    /**
     */
    protected void applyButtonAction(ActionEvent event) {

        int size = _scaleTabbedPanel.getTabCount();
        // Reset before saving so only scale changes made by this apply trigger a rebuild.
        _needToRebuildPanels = false;

        for (int i = 0; i < size; i++) {
            TabPanel panel = (TabPanel) _scaleTabbedPanel.getComponentAt(i);
            panel.saveForm();
        }

        getMapSchematic().paintMap();

        // The rebuild comes after the save loop because buildPanels removes every tab, which would
        // break the index-based loop above.
        if (_needToRebuildPanels) {
            buildPanels();
        }


    }

    /**
     */
    void cancelButtonAction(ActionEvent event) {
        setVisible(false);
        // setVisible(false) has already run with the flag as it was; clearing it here keeps isOK
        // false after a cancel.
        _isOK = false;
    }

    /**
     */
    public boolean isOK() {
        return _isOK;
    }

    /**
     */
    public void setGlyph(DrawPropMapGlyph rssGlyph) {
        _glyph = rssGlyph;
    }

    /**
     * Called from observed MapPanel to update the scale
     * text when the zoom,showall happens.
     *
     */
    public void update(Observable o, Object arg) {
        // Other notices from the map panel are ignored; only these three zoom actions refresh the
        // scale label.
        if ("zoomIn".equals(arg)
                || "zoomByFactor".equals(arg)
                || "showAll".equals(arg)) {
            updateCurrentScale();
        }
    }

    private void updateCurrentScale() {
        MapSchematic map = getMapSchematic();
        String txt = BrowserI18n.getI18n("DrawingPropDialog.CurrentScaleLabel").getText();

        if (map == null) {
            _currentScaleTxt.setText(txt);
            return;
        }

        // The scale is cast to int, which truncates: 24999.7 is shown as 24999 after the label
        // text. With no active map only the label text is shown.
        double scale = map.getMapPanel().viewport().computeMapScale();
        _currentScaleTxt.setText(txt + (int) scale);
    }

    /**
     * When the tab is selected (or unselected)
     * we need to make sure the menu item is updated.
     */
    public void stateChanged(ChangeEvent e) {

        int idx = _scaleTabbedPanel.getSelectedIndex();
        // Index 0 holds the default scale tab that buildPanels always puts first, so Delete is
        // disabled while it is selected.
        _deleteMenuItem.setEnabled(idx != 0);//  cannot delete Normal tab panel
    }

    /**
     * Embedded class that represents a tab panel.
     * This should know the current scale and all the tabs
     * for each drawing property.
     *
     */
    protected class TabPanel
            extends JPanel
            implements ChangeListener {

        private int _mapScale;
        private JLabel _useScalelabel;
        private RmaJIntegerField _mapScaleFld;
        protected RmaJTabbedPane _tabbedPanel;

        /**
         *
         */
        protected TabPanel(int mapScale) {
            // Builds its controls from the dialog's shared property list before the scale-0 check,
            // so the scale row exists before it is hidden.
            super(new GridBagLayout());
            _mapScale = mapScale;
            buildControls();

            // The default tab hides the scale label and field, so its scale number can't be
            // edited.
            if (_mapScale == 0) {
                _useScalelabel.setVisible(false);
                _mapScaleFld.setVisible(false);
            }
        }

        /**
         * Save all values in the tab panels into
         * their corresponding drawing properties.
         */
        public void saveForm() {

            int tabCnt = _tabbedPanel.getTabCount();
            for (int i = 0; i < tabCnt; i++) {
                // Each sub-panel writes its edits into a data object, and that object saves
                // itself. Sub-tabs with no factory panel were never added, so the index matches
                // only the added panels.
                DrawPropPanel panel = (DrawPropPanel) _tabbedPanel.getComponent(i);
                AbstractDrawPropData dpData = panel.saveDrawPropData();
                dpData.save();
            }

            // -----------------------------------------------------------
            // need to account for changes in the map scale
            // -----------------------------------------------------------
            updateScaleName();
        }

        /**
         */
        protected void buildControls() {

            _useScalelabel = BrowserI18n.getI18n("DrawPropDialog.UseBelowScaleLabel").createJLabel();

            // ------
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridheight = 1;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            add(_useScalelabel, gbc);

            // The field starts at this tab's scale; updateScaleName later compares its value
            // against _mapScale.
            _mapScaleFld = new RmaJIntegerField(_mapScale, 20);
            _useScalelabel.setLabelFor(_mapScaleFld);
            // ------
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridheight = 1;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            add(_mapScaleFld, gbc);



            // ---------------------------------------------------------------
            // create the tabbed panel for this mapscale
            // ---------------------------------------------------------------
            _tabbedPanel = new RmaJTabbedPane();
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 10;
            gbc.gridheight = 1;
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            add(_tabbedPanel, gbc);




            // With no list, the tab keeps only the scale row and an empty sub-tab pane.
            if (_drawingPropertiesList == null) {
                return;
            }

            // ----------------------------------------------------------------
            // fill the tabbed panels with the drawing properties
            // ----------------------------------------------------------------
            for (int i = 0; i < _drawingPropertiesList.size(); i++) {
                AbstractDrawPropData dpData = (AbstractDrawPropData) _drawingPropertiesList.get(i);

                // Property types with no factory panel are skipped, so a tab may have fewer
                // sub-tabs than the list has entries.
                DrawPropPanel panel = DrawPropPanelFactory.getPanel(dpData);
                if (panel == null) {
                    continue;
                }

                // Each panel shows only the values for this tab's scale.
                panel.fillPanel(dpData.getDataForScale(_mapScale));
                _tabbedPanel.addTab(panel.getTabName(), panel);
            }

            _tabbedPanel.addChangeListener(this);

        }

        /**
         */
        void fillFormFrom(TabPanel fromPanel) {
            System.out.println("fillFormFrom:TODO implement me");
        }

        /**
         */
        public void setToDefaults() {
            // setDefaults is called on every data object in the shared list, then each sub-panel
            // of this tab redraws through resetPanel.
            for (int i = 0; i < _drawingPropertiesList.size(); i++) {
                AbstractDrawPropData data =
                        (AbstractDrawPropData) _drawingPropertiesList.get(i);
                data.setDefaults();
            }

            int cnt = _tabbedPanel.getTabCount();
            for (int i = 0; i < cnt; i++) {
                DrawPropPanel panel = (DrawPropPanel) _tabbedPanel.getComponent(i);
                panel.resetPanel();
            }

        }

        /**
         * called when a tab is selected in the contained tabs.
         */
        public void stateChanged(ChangeEvent event) {
        }

        /**
         *
         * Update the name of the scale iff the map scale has changed.
         * Also update the tab label.
         *
         */
        void updateScaleName() {

            // An undefined value, such as a cleared field, puts the old scale back in the field
            // and leaves the tab unchanged.
            int newScale = _mapScaleFld.getValueUndefined();

            if (RMAConst.isUndefinedValue(newScale)) {
                _mapScaleFld.setValue(_mapScale);
                return;
            }


            if (newScale == _mapScale) {
                // ---------------------------------
                // no change
                // ---------------------------------
                return;
            }


            // The tab is found by component identity, because its index can change as tabs are
            // inserted or deleted.
            int idx = _scaleTabbedPanel.indexOfComponent(this);

            // For example, editing 10000 to 25000 retitles the tab "25000", stores 25000 as this
            // tab's scale, passes 25000 to every data object through setMapScale and flags the
            // dialog to rebuild after the apply.
            _scaleTabbedPanel.setTitleAt(idx, String.valueOf(newScale));
            _mapScale = newScale;

            // -------------------------------------------------------------
            // need to set the map scale in each of the Drawing properties
            // that this tab uses.
            // -------------------------------------------------------------
            for (int i = 0; i < _drawingPropertiesList.size(); i++) {
                AbstractDrawPropData data =
                        (AbstractDrawPropData) _drawingPropertiesList.get(i);
                data.setMapScale(newScale);
            }

            _needToRebuildPanels = true;
        }

        /**
         * Get the map scale that this panel represents.
         *
         * @return the scale for this part of the tab panel
         */
        public int getMapScale() {
            return _mapScale;
        }
    }
}
