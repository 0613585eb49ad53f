/*
 * Edits how a junction is drawn: width, fill and outline colours, whether the name is drawn, and
 * the name font. fillPanel binds a JunctionDrawPropData and copies its fields into the controls.
 * saveDrawPropData copies the controls back into that same object and returns it, and resetPanel
 * restores the object's defaults before refilling. fillPanel must bind a junction data object
 * before reset or save is called, since both use the bound object directly.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.map.AbstractDrawPropData;
import com.ixnebex.map.JunctionDrawPropData;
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

public class JunctionDrawPropPanel extends DrawPropPanel {

    // Controls
    private RmaJColorComboBox _fillColorCB;
    private RmaJColorComboBox _outlineColorCB;
    private JCheckBox _drawNameCHK;
    private JButton _nameFont;
    private JSpinner _widthTxt;

    /**
     * The bound object; saving writes into it in place rather than building a new one.
     */
    private JunctionDrawPropData _dpData;


    public JunctionDrawPropPanel() {
        super(new GridBagLayout());
        buildControls();
    }

    protected void buildControls() {
        // Replaces the layout given in the constructor with a fresh grid bag before any control is
        // added.
        GridBagLayout gridBagLayout = new GridBagLayout();
        this.setLayout(gridBagLayout);
        this.setSize(405, 305);
        JLabel widthLabel = BrowserI18n.getI18n("JunctionDrawPropPanel.WidthLabel").createJLabel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        add(widthLabel, gbc);
        // Starts at 10 with a range of 0 to 15 in steps of 1; the model holds Integers, which is
        // why saveDrawPropData can cast the value to Integer.
        _widthTxt = new JSpinner(new SpinnerNumberModel(10, 0, 15, 1));
        widthLabel.setLabelFor(_widthTxt);
        gbc =  new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        // Adds 50 pixels to the spinner's preferred width; the two colour combos get the same
        // padding.
        gbc.ipadx=50;
        add(_widthTxt, gbc);
        JLabel fillColorLabel = BrowserI18n.getI18n("DrawPropPanel.FillColorLabel").createJLabel();
        gbc =  new GridBagConstraints();
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        add(fillColorLabel, gbc);
        JLabel outlineColorLabel = BrowserI18n.getI18n("DrawPropPanel.OutlineColorLabel").createJLabel();
        gbc =  new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        add(outlineColorLabel, gbc);
        _fillColorCB = new RmaJColorComboBox();
        _fillColorCB.setAllowsCustomColor(true);
        fillColorLabel.setLabelFor(_fillColorCB);
        gbc =  new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.ipadx=50;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        add(_fillColorCB, gbc);
        _outlineColorCB = new RmaJColorComboBox();
        _outlineColorCB.setAllowsCustomColor(true);
        outlineColorLabel.setLabelFor(_outlineColorCB);
        gbc =  new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.ipadx=50;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        add(_outlineColorCB, gbc);
        _drawNameCHK = BrowserI18n.getI18n("DrawPropPanel.DrawNameCheckbox").createJCheckBox();
        _drawNameCHK.setHorizontalTextPosition(SwingConstants.RIGHT);
        gbc =  new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        // No top inset and a 15 pixel left inset indent the checkbox under the combos, with 10
        // pixels of space below it.
        gbc.insets = RmaInsets.insets(0, 15, 10, 5);
        add(_drawNameCHK, gbc);
        I18n i18n = BrowserI18n.getI18n("DrawPropPanel.NameFontButton");
        _nameFont = new RmaJFontButton(i18n.getText());
        _nameFont.setMnemonic(i18n.getMnemonic());
        // The action command is a fixed literal, independent of the localized button text.
        _nameFont.setActionCommand("Name Font...");
        gbc =  new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        // Weights of 1 on the last row absorb all extra space, so the rows above stay packed
        // toward the top left.
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 5, 5, 5);
        add(_nameFont, gbc);
    }

    public void fillPanel(AbstractDrawPropData dpData) {
        // Any other data type is ignored, leaving the previous binding and control values
        // unchanged.
        if (! (dpData instanceof JunctionDrawPropData)){
            return;
        }
        _dpData = (JunctionDrawPropData) dpData;
        fillForm();
    }

    /**
     * Copies each bound field into its control; shared by fillPanel and resetPanel.
     */
    void fillForm() {
        _widthTxt.setValue(new Integer(_dpData.junctionWidth));
        _fillColorCB.setSelectedColor(_dpData.fillColor);
        _outlineColorCB.setSelectedColor(_dpData.outlineColor);
        _drawNameCHK.setSelected(_dpData.drawName);
        // The chosen font is kept as the button's own font, and saveDrawPropData reads it back
        // from there.
        _nameFont.setFont(_dpData.nameFont);
    }

    public void resetPanel() {
        // Defaults are written into the bound object itself, so the caller's data is changed even
        // before a save.
        _dpData.setDefaults();
        fillForm();
    }

    public AbstractDrawPropData saveDrawPropData() {

        // Values are copied in place and the same object is returned, so the caller gets back the
        // instance it passed to fillPanel.
        Integer i = (Integer) _widthTxt.getValue();
        _dpData.junctionWidth = i.intValue();
        _dpData.nameFont = _nameFont.getFont();
        _dpData.fillColor = _fillColorCB.getSelectedColor();
        _dpData.outlineColor = _outlineColorCB.getSelectedColor();
        _dpData.drawName = _drawNameCHK.isSelected();
        return _dpData;
    }

    public String getTabName() {
        // The tab title is looked up from the localized text on each call.
        return BrowserI18n.getI18n("JunctionDrawPropPanel.TabName").getText();
    }

}
