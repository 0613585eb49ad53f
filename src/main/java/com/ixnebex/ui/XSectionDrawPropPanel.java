/*
 * Edits the drawing properties of a cross section: its width, fill and outline colors, whether its
 * name is drawn, and the name font. fillPanel binds an XSectionDrawPropData and copies its fields
 * into the controls. saveDrawPropData copies the controls back into that same object and returns
 * it, and resetPanel restores the object's defaults and refills the controls. fillPanel must run
 * first, since fillForm, resetPanel and saveDrawPropData all read _dpData.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.map.AbstractDrawPropData;
import com.ixnebex.map.XSectionDrawPropData;
import com.ixnebex.util.I18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJFontButton;

public class XSectionDrawPropPanel extends DrawPropPanel
{
    private JLabel jLabel2;
    private JLabel jLabel5;
    private RmaJColorComboBox _fillColorCB;
    private RmaJColorComboBox _outlineColorCB;
    private JCheckBox _drawNameCHK;
    private JLabel jLabel3;
    private JButton _nameFont;
    private JLabel jLabel1;
    private JSpinner _widthTxt;
    /**
     * The object being edited; fillPanel sets it and saveDrawPropData writes back into it in
     * place.
     */
    private XSectionDrawPropData _dpData;
    
    public XSectionDrawPropPanel()
    {
        super(new GridBagLayout());
        buildControls();
    }

    
    protected void buildControls()
    {
        // From the top, the rows hold the width (row 0), fill color (1), outline color (2), name
        // checkbox (3) and font button (4). The controls sit in column 1, with their labels
        // anchored EAST.
        GridBagLayout gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        setSize(405, 305);
        jLabel2 = BrowserI18n.getI18n("DrawPropPanel.FillColorLabel").createJLabel();

        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        add(jLabel2, gridBagConstraints);

        jLabel5 = BrowserI18n.getI18n("DrawPropPanel.OutlineColorLabel").createJLabel();

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        add(jLabel5, gridBagConstraints);

        _fillColorCB = new RmaJColorComboBox();
        _fillColorCB.setAllowsCustomColor(true);

        // setLabelFor ties each label to its control, so the label's mnemonic moves focus to that
        // control.
        jLabel2.setLabelFor(_fillColorCB);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // ipadx widens each combo, and later the spinner, by 50 pixels beyond its minimum width.
        gridBagConstraints.ipadx = 50;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        add(_fillColorCB, gridBagConstraints);

        _outlineColorCB = new RmaJColorComboBox();
        _outlineColorCB.setAllowsCustomColor(true);

        jLabel5.setLabelFor(_outlineColorCB);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 50;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        add(_outlineColorCB, gridBagConstraints);

        _drawNameCHK =  BrowserI18n.getI18n("DrawPropPanel.DrawNameCheckbox").createJCheckBox();
        _drawNameCHK.setHorizontalTextPosition(SwingConstants.RIGHT);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = RmaInsets.insets(0, 5, 0, 5);
        add(_drawNameCHK, gridBagConstraints);

        I18n i18n = BrowserI18n.getI18n("DrawPropPanel.NameFontButton");
        _nameFont = new RmaJFontButton(i18n.getText());
        _nameFont.setMnemonic(i18n.getMnemonic());
        _nameFont.setActionCommand("Name Font...");

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        // Only the font button takes spare space, with weight 1 on both axes, which keeps the rows
        // above pinned to the top left.
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        add(_nameFont, gridBagConstraints);


        jLabel1 = BrowserI18n.getI18n("XSectionDrawPropPanel.WidthLabel").createJLabel();

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        add(jLabel1, gridBagConstraints);

        // The spinner starts at 10 and steps by 1 between 0 and 15 until fillForm loads the stored
        // width.
        _widthTxt = new JSpinner(new SpinnerNumberModel(10, 0, 15, 1));
        jLabel1.setLabelFor(_widthTxt);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        gridBagConstraints.ipadx = 50;
        add(_widthTxt, gridBagConstraints);
    }
    
    public void fillPanel(AbstractDrawPropData dpData)
    {
        // Other data types are ignored, which leaves any earlier bound object and the controls
        // unchanged.
        if (dpData instanceof XSectionDrawPropData == false)
        {
            return;
        }

        _dpData = (XSectionDrawPropData)dpData;
        fillForm();
    }

    protected void fillForm()
    {
        // Copies each stored field into its control; the font goes onto the button itself, which
        // is where saveDrawPropData reads it back.
        _widthTxt.setValue(new Integer(_dpData.xsectionWidth));
        _fillColorCB.setSelectedColor(_dpData.fillColor);
        _outlineColorCB.setSelectedColor(_dpData.outlineColor);
        _drawNameCHK.setSelected(_dpData.drawXSectionName);
        repaint();
        _nameFont.setFont(_dpData.nameFont);

    }

    public void resetPanel()
    {
         // Resets the bound object itself, not only the controls, so the defaults are in the data
         // even if saveDrawPropData is never called.
         _dpData.setDefaults();
         fillForm();
    }

    public String getTabName()
    {
        return BrowserI18n.getI18n("XSectionDrawPropPanel.TabName").getText();
    }

    public AbstractDrawPropData saveDrawPropData()
    {
        // The model was built from int values, so the spinner holds an Integer and this cast
        // matches.
        Integer width = (Integer)_widthTxt.getValue();
        _dpData.xsectionWidth = width;
        _dpData.nameFont = _nameFont.getFont();
        _dpData.fillColor = _fillColorCB.getSelectedColor();
        _dpData.outlineColor = _outlineColorCB.getSelectedColor();
        _dpData.drawXSectionName = _drawNameCHK.isSelected();

        // Returns the same object fillPanel received, now updated, not a copy.
        return _dpData;
    }
}
