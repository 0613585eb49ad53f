/*
 * Edits the fill color, outline color, name-drawing flag and name font of an
 * AbstractPolygonDrawPropData. fillPanel accepts only that subtype, keeps it in _dpData and copies
 * its fields into the controls. saveDrawPropData copies the control values back into that same
 * object and returns it, so fillPanel must have received polygon data first. getTabName delegates
 * to the stored data and gives an empty string until then.
 */
package com.ixnebex.ui;

import com.ixnebex.map.AbstractDrawPropData;
import com.ixnebex.map.AbstractPolygonDrawPropData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJFontButton;

public class PolygonDrawPropPanel extends DrawPropPanel
{
    private JLabel jLabel2;
    private JLabel jLabel5;
    private RmaJColorComboBox _fillColorCB;
    private RmaJColorComboBox _outlineColorCB;
    private RmaJCheckBox _drawNameCHK;
    private JLabel jLabel3;
    private JButton _nameFont;
    /**
     * The object being edited; it is set only by fillPanel and is written in place by
     * saveDrawPropData.
     */
    private AbstractPolygonDrawPropData _dpData;

    public PolygonDrawPropPanel()
    {
        super(new GridBagLayout());
        buildControls();
    }

    protected void buildControls()
    {
        // Replaces the layout passed to the super constructor with a fresh GridBagLayout before
        // any component is added.
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        this.setLayout(gridBagLayout1);
        this.setSize(405, 305);

        // Labels sit in column 0, aligned east, and their controls in column 1, rows 1 to 4; the
        // first label leaves gridx RELATIVE, which lands in column 0 because row 1 is still empty.
        jLabel2 = new JLabel("Fill Color");
        jLabel2.setDisplayedMnemonic('F');
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5,5,0,5);
        add(jLabel2, gbc);

        jLabel5 = new JLabel("Outline Color");
        jLabel5.setDisplayedMnemonic('O');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5,5,0,5);
        add(jLabel5, gbc);

        _fillColorCB = new RmaJColorComboBox();
        _fillColorCB.setAllowsCustomColor(true);
        jLabel2.setLabelFor(_fillColorCB);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        // ipadx widens each color combo 50 pixels beyond its preferred width.
        gbc.ipadx = 50;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5,5,0,5);
        add(_fillColorCB, gbc);

        _outlineColorCB = new RmaJColorComboBox();
        _outlineColorCB.setAllowsCustomColor(true);
        jLabel5.setLabelFor(_outlineColorCB);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.ipadx = 50;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5,5,0,5);
        add(_outlineColorCB, gbc);

        _drawNameCHK = new RmaJCheckBox("Draw Name");
        _drawNameCHK.setMnemonic('D');
        _drawNameCHK.setHorizontalTextPosition(SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0,5,0,5);
        add(_drawNameCHK, gbc);

        _nameFont = new RmaJFontButton("Name Font...");
        _nameFont.setMnemonic('t');
        _nameFont.setActionCommand("Name Font...");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        // The last cell takes all extra space, keeping the other controls packed at the top-left.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5,5,0,5);
        add(_nameFont, gbc);
    }

    public void fillPanel(AbstractDrawPropData dpData)
    {
        // Any other data type is ignored, leaving the previous _dpData and the control values
        // unchanged.
        if( !(dpData instanceof AbstractPolygonDrawPropData))
        {
            return;
        }
        _dpData = (AbstractPolygonDrawPropData)dpData;
        fillForm();
    }

    protected void fillForm()
    {
        _fillColorCB.setSelectedColor(_dpData.fillColor);
        _outlineColorCB.setSelectedColor(_dpData.outlineColor);
        _drawNameCHK.setSelected(_dpData.drawPolygonName);
        repaint();
        _nameFont.setFont(_dpData.nameFont);
    }

    public void resetPanel()
    {
        System.out.println("PolygonDrawPropPanel.resetPanel TODO implement me");
    }

    public String getTabName()
    {
        if(_dpData != null)
            return _dpData.getTabName();
        else
            return "";
    }

    public AbstractDrawPropData saveDrawPropData()
    {
        // Writes into the object fillPanel received, not into a copy, and returns that same
        // instance.
        _dpData.nameFont = _nameFont.getFont();
        _dpData.fillColor = _fillColorCB.getSelectedColor();
        _dpData.outlineColor = _outlineColorCB.getSelectedColor();
        _dpData.drawPolygonName = _drawNameCHK.isSelected();
        return _dpData;
    }
}
