/*
 * Edits how a map reach is drawn: line width, fill and outline colours, whether the name is drawn,
 * and the name font. fillPanel takes a ReachDrawPropData, keeps it in _dpData and copies its
 * fields into the controls through fillForm. saveDrawPropData copies the controls back into that
 * same object and returns it. resetPanel writes defaults into it and refreshes the controls.
 * Because all three use the held object, fillPanel must first receive a reach data object before
 * resetPanel or saveDrawPropData are called.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.map.AbstractDrawPropData;
import com.ixnebex.map.ReachDrawPropData;
import com.ixnebex.util.I18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJFontButton;

/**
 * ReachDrawPropPanel Class specializes in editing the reaches
 * for the map schematic.
 */

public class ReachDrawPropPanel extends DrawPropPanel {

    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel5;
    private RmaJColorComboBox _fillColorCB;
    private RmaJColorComboBox _outlineColorCB;
    private JCheckBox _drawNameCHK;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JButton _nameFont;
    private javax.swing.JLabel jLabel1;
    private JSpinner _widthTxt;
    
    /**
     * Holds the object last given to fillPanel; saving writes into this object rather than a copy,
     * so the caller's data changes in place.
     */
    private ReachDrawPropData  _dpData;


    /**
     * The GridBagLayout handed to the superclass is replaced by the one buildControls installs.
     */
    public ReachDrawPropPanel() {
        //this will configure the layout of the panel
        super(new GridBagLayout());
        buildControls();
    }

    /**
     * Builds the controls for the panel.
     */
    protected void buildControls() {
        java.awt.GridBagConstraints gridBagConstraints1;
        java.awt.GridBagConstraints gridBagConstraints2;
        java.awt.GridBagConstraints gridBagConstraints3;
        java.awt.GridBagConstraints gridBagConstraints4;
        java.awt.GridBagConstraints gridBagConstraints5;
        java.awt.GridBagConstraints gridBagConstraints6;
        java.awt.GridBagConstraints gridBagConstraints7;

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Installs a fresh GridBagLayout in place of the one passed to the superclass constructor.
        this.setLayout(gridBagLayout);
        this.setSize(405, 305);
        // Labels sit in column 0, right-aligned, beside their controls in column 1 on the same
        // row.
        jLabel2 = BrowserI18n.getI18n("DrawPropPanel.FillColorLabel").createJLabel();
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = RmaInsets.insets(5, 5, 0, 5);
        this.add(jLabel2, gridBagConstraints1);

        jLabel5 = BrowserI18n.getI18n("DrawPropPanel.OutlineColorLabel").createJLabel();
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        gridBagConstraints2.insets = RmaInsets.insets(5, 5, 0, 5);
        this.add(jLabel5, gridBagConstraints2);

        _fillColorCB = new RmaJColorComboBox();
        _fillColorCB.setAllowsCustomColor(true);
        jLabel2.setLabelFor(_fillColorCB);
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.ipadx = 50;
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints3.fill = GridBagConstraints.NONE;
        gridBagConstraints3.insets = RmaInsets.insets(5, 5, 0, 5);
        this.add(_fillColorCB, gridBagConstraints3);

        _outlineColorCB = new RmaJColorComboBox();
        _outlineColorCB.setAllowsCustomColor(true);
        jLabel5.setLabelFor(_outlineColorCB);
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.ipadx = 50;
        gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints4.fill = GridBagConstraints.NONE;
        gridBagConstraints4.insets = RmaInsets.insets(5, 5, 0, 5);
        this.add(_outlineColorCB, gridBagConstraints4);

        _drawNameCHK = BrowserI18n.getI18n("DrawPropPanel.DrawNameCheckbox").createJCheckBox();
        _drawNameCHK.setHorizontalTextPosition(SwingConstants.RIGHT);
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints5.fill = GridBagConstraints.NONE;
        // A zero top inset keeps the checkbox close to the outline colour row above it.
        gridBagConstraints5.insets = RmaInsets.insets(0, 5, 0, 5);
        this.add(_drawNameCHK, gridBagConstraints5);

        I18n i18n = BrowserI18n.getI18n("DrawPropPanel.NameFontButton");
        _nameFont = new RmaJFontButton(i18n.getText());
        _nameFont.setMnemonic(i18n.getMnemonic());
        _nameFont.setActionCommand("Name Font...");
        gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 4;
        // Only this button carries weight, so it takes all spare width and height, which keeps the
        // rows above packed toward the top-left.
        gridBagConstraints6.weightx = 1.0D;
        gridBagConstraints6.weighty = 1.0D;
        gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = RmaInsets.insets(5, 5, 0, 5);
        this.add(_nameFont, gridBagConstraints6);

        // The width label keeps the default relative grid position, while its spinner is pinned to
        // row 0, column 1, so width appears on the first row.
        jLabel1 = BrowserI18n.getI18n("ReachDrawPropPanel.WidthLabel").createJLabel();
        gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.anchor = GridBagConstraints.EAST;
        gridBagConstraints7.fill = GridBagConstraints.NONE;
        gridBagConstraints7.insets = RmaInsets.insets(5, 5, 0, 5);
        this.add(jLabel1, gridBagConstraints7);

        // Width starts at 10 and is limited to 0 through 15 in steps of 1; built from int
        // arguments the model holds Integer values, which saveDrawPropData casts back.
        _widthTxt = new JSpinner(new SpinnerNumberModel(10, 0, 15, 1));
        jLabel1.setLabelFor(_widthTxt);
        // A new constraints object is assigned here; the outline label added earlier keeps the
        // constraints GridBagLayout copied when it was added.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.insets = RmaInsets.insets(5, 5, 0, 5);
        gridBagConstraints2.ipadx = 50;
        this.add(_widthTxt, gridBagConstraints2);
    }


    /* (non-Javadoc)
     * @see com.ixnebex.ui.DrawPropPanel#fillPanel(com.ixnebex.map.AbstractDrawPropData)
     */
    public void fillPanel(AbstractDrawPropData dpData) {
        // Any other kind of data is ignored, leaving the held data and the controls as they were.
        if (!(dpData instanceof ReachDrawPropData)) {
            return;
        }
        _dpData = (ReachDrawPropData)dpData;
        fillForm();
    }

    /**
     * Fills out the form based on the reachDrawPropData object
     */
    protected void fillForm() {
        _widthTxt.setValue(new Integer(_dpData.reachWidth));
        _fillColorCB.setSelectedColor(_dpData.fillColor);
        _outlineColorCB.setSelectedColor(_dpData.outlineColor);
        _drawNameCHK.setSelected(_dpData.drawReachName);
        
        //brute force repaint, due to the fact that this panel is
        //supposed to handle chaning information.
        repaint();
        
        // The name font is stored as the button's own font, and saveDrawPropData reads it back
        // from there as the chosen font.
        _nameFont.setFont(_dpData.nameFont);
    }

    /* (non-Javadoc)
     * @see com.ixnebex.ui.DrawPropPanel#resetPanel()
     */
    public void resetPanel() {
        // Defaults are written into the held data object itself and then shown, so a later save
        // returns those defaults unless the user edits the controls again.
        _dpData.setDefaults();
        fillForm();
    }

    /* (non-Javadoc)
     * @see com.ixnebex.ui.DrawPropPanel#getTabName()
     */
    public String getTabName() {
        return BrowserI18n
                .getI18n("ReachDrawPropPanel.TabName")
                .getText();
    }

    /* (non-Javadoc)
     * @see com.ixnebex.ui.DrawPropPanel#saveDrawPropData()
     */
    public AbstractDrawPropData saveDrawPropData() {
        Integer i = (Integer)_widthTxt.getValue();
        _dpData.reachWidth = i.intValue();
        _dpData.nameFont = _nameFont.getFont();
        _dpData.fillColor = _fillColorCB.getSelectedColor();
        _dpData.outlineColor = _outlineColorCB.getSelectedColor();
        _dpData.drawReachName = _drawNameCHK.isSelected();
        return _dpData;
    }


}
