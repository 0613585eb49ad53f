/*
 * Edits reservoir drawing settings. buildControls builds a grid of labels in column 0 and color,
 * width, check-box and font controls in column 1. fillPanel keeps a ReservoirDrawPropData in
 * _dpData and copies its fields into the controls. saveDrawPropData writes the controls back into
 * that same object and returns it. fillForm, resetPanel and saveDrawPropData all dereference
 * _dpData, so fillPanel must first receive a reservoir object.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.map.AbstractDrawPropData;
import com.ixnebex.map.ReservoirDrawPropData;
import com.ixnebex.util.I18n;

import java.awt.Color;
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
import rma.swing.RmaJComboBox;
import rma.swing.RmaJFontButton;
import rma.util.RMAIO;

public class ReservoirDrawPropPanel extends DrawPropPanel {

   JButton nameFont;

   private RmaJColorComboBox _fillColorCB;
   private RmaJColorComboBox _conFillColorCB;
   private RmaJColorComboBox _conOutlineColorCB;
   private RmaJColorComboBox _damColorCB;
   private RmaJColorComboBox _outlineColorCB;

   private JCheckBox _drawRNameCHK;
   private JCheckBox _drawRPolygonCHK;

   private JSpinner _damWidth;
   private RmaJComboBox _connectionWidthCB;
   private JSpinner _reachWidth;

   /**
    * The object last accepted by fillPanel. Edits are written into the caller's own object, not a
    * copy.
    */
   private ReservoirDrawPropData _dpData;


   public ReservoirDrawPropPanel()  {
      super( new GridBagLayout() );
      buildControls();
   }

   protected void buildControls() {
      // Connection widths are held as strings: fillForm selects String.valueOf(conWidth) and
      // saveDrawPropData parses the choice back. For example, conWidth 5 selects "5", the fourth
      // entry, and is saved as 5. The list goes from 0 straight to 3.
      String[] widths = { "0", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15" };

      /* initialize vars */
      GridBagLayout gridBagLayout1 = new GridBagLayout();

      // Installs a fresh GridBagLayout, so the constraints below apply to this layout whatever
      // layout the superclass constructor set.
      setLayout(gridBagLayout1);
      setSize(402, 378);
      setForeground(Color.black);

      JLabel fillColorLabel = BrowserI18n.getI18n("DrawPropPanel.FillColorLabel").createJLabel();
      GridBagConstraints gbc = new GridBagConstraints();
      // Rows start at 1. gridx stays RELATIVE here, which still gives column 0 because this is the
      // first component placed in row 1. Labels anchor east so they sit against the column-1
      // controls, which anchor northwest.
      gbc.gridy = 1;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      add(fillColorLabel, gbc);

      _fillColorCB = new RmaJColorComboBox();
      _fillColorCB.setAllowsCustomColor( true );
      fillColorLabel.setLabelFor( _fillColorCB );
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      // ipadx adds 50 pixels of internal padding to the combo's width. The other column-1 controls
      // repeat it, so they share that extra width.
      gbc.ipadx = 50;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      add(_fillColorCB, gbc);

      JLabel outlineColorLabel = BrowserI18n.getI18n("DrawPropPanel.OutlineColorLabel").createJLabel();
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      add(outlineColorLabel, gbc);

      _outlineColorCB = new RmaJColorComboBox();
      _outlineColorCB.setAllowsCustomColor( true );
      outlineColorLabel.setLabelFor( _outlineColorCB );
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.ipadx = 50;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      add(_outlineColorCB, gbc);

      JLabel conFillColorLabel = new JLabel("Connection Fill Color");
      conFillColorLabel.setDisplayedMnemonic('C');
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      _conFillColorCB = new RmaJColorComboBox();
      _conFillColorCB.setAllowsCustomColor( true );
      conFillColorLabel.setLabelFor( _conFillColorCB );
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 3;
      gbc.ipadx = 50;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      JLabel conOutlineColorLabel = new JLabel("Connection Outline Color");
      conOutlineColorLabel.setDisplayedMnemonic('n');
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 5;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      _conOutlineColorCB = new RmaJColorComboBox();
      _conOutlineColorCB.setAllowsCustomColor( true );
      conOutlineColorLabel.setLabelFor( _conOutlineColorCB );
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 5;
      gbc.ipadx = 50;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      JLabel connectionWidthLabel = new JLabel("Connection Width");
      connectionWidthLabel.setDisplayedMnemonic('W');
      connectionWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 7;
      gbc.anchor = GridBagConstraints.NORTHEAST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      _connectionWidthCB = new RmaJComboBox( widths );
      connectionWidthLabel.setLabelFor(_connectionWidthCB);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 7;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      gbc.ipadx = 50;

      /**
       * DamColor
       */
      JLabel damColorLabel = BrowserI18n.getI18n("ReservoirDrawPropPanel.DamColorLabel").createJLabel();
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 8;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      add(damColorLabel, gbc);

      _damColorCB = new RmaJColorComboBox();
      _damColorCB.setAllowsCustomColor( true );
      damColorLabel.setLabelFor(_damColorCB);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 8;
      gbc.ipadx = 50;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      add(_damColorCB, gbc);

      JLabel damWidthLabel = BrowserI18n.getI18n("ReservoirDrawPropPanel.DamWidthLabel").createJLabel();
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 9;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      add(damWidthLabel, gbc);

      // The model is built from int arguments, so its values are Integer objects. That is why
      // fillForm sets Integer values and saveDrawPropData can cast getValue() to Integer.
      _damWidth = new JSpinner(new SpinnerNumberModel(10, 0, 15, 1)); // default, min, max, rate
      damWidthLabel.setLabelFor(_damWidth);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 9;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      gbc.ipadx = 50;
      add(_damWidth, gbc);

      // The label text comes from the reach panel's key rather than a reservoir key.
      JLabel reachWidthLabel = BrowserI18n.getI18n("ReachDrawPropPanel.WidthLabel").createJLabel();
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 10;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      add(reachWidthLabel, gbc);

      _reachWidth = new JSpinner(new SpinnerNumberModel(10, 0, 15, 1)); // default, min, max, rate
      reachWidthLabel.setLabelFor(_reachWidth);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 10;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      gbc.ipadx = 50;
      add(_reachWidth, gbc);

      _drawRPolygonCHK = BrowserI18n.getI18n("ReservoirDrawPropPanel.DrawPolygonLabel").createJCheckBox();
      _drawRPolygonCHK.setHorizontalTextPosition( SwingConstants.RIGHT );
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 11;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      // The check boxes have no top inset, so they sit closer to the row above than the labeled
      // rows do.
      gbc.insets = RmaInsets.insets(0,5,0,5);
      add(_drawRPolygonCHK, gbc);

      _drawRNameCHK = BrowserI18n.getI18n("DrawPropPanel.DrawNameCheckbox").createJCheckBox();
      _drawRNameCHK.setHorizontalTextPosition( SwingConstants.RIGHT );
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 12;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.insets(0,5,0,5);
      add(_drawRNameCHK, gbc);

      // One I18n entry supplies both the button text and its mnemonic.
      I18n i18n = BrowserI18n.getI18n("DrawPropPanel.NameFontButton");
      nameFont = new RmaJFontButton( i18n.getText() );
      nameFont.setMnemonic( i18n.getMnemonic() );
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 13;
      // This is the only added component with nonzero weights, so its row and column take all
      // spare space. Because the other controls anchor northwest, the form stays in the top-left
      // corner as the panel grows. Fill HORIZONTAL stretches the button across column 1.
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.insets(5,5,0,5);
      add(nameFont, gbc);
   }

   /**
    * Only ReservoirDrawPropData is accepted. Any other type, or null, returns without changing the
    * form or the object already held.
    */
   public void fillPanel( AbstractDrawPropData dpData ) {
      if ( ! ( dpData instanceof ReservoirDrawPropData ) ) {
         return;
      }
      _dpData = (ReservoirDrawPropData) dpData;

      fillForm();
   }

   /**
    * Copies each held field into its control. Widths are boxed for the spinners, and the
    * connection width becomes its string entry. A null _dpData throws NullPointerException here.
    */
   protected void fillForm() {
      _fillColorCB.setSelectedColor( _dpData.fillColor );
      _outlineColorCB.setSelectedColor( _dpData.outlineColor );
      _conFillColorCB.setSelectedColor( _dpData.conFillColor );
      _conOutlineColorCB.setSelectedColor( _dpData.conOutlineColor );
      _damColorCB.setSelectedColor( _dpData.damColor );
      _damWidth.setValue(new Integer( _dpData.minDamWidth ) );
      _connectionWidthCB.setSelectedItem(String.valueOf( _dpData.conWidth ) );
      _drawRNameCHK.setSelected( _dpData.drawName );
      _drawRPolygonCHK.setSelected( _dpData.drawRPolygon );
      // The button's own font stores the chosen name font; saveDrawPropData reads it back with
      // getFont().
      nameFont.setFont( _dpData.nameFont );
      _reachWidth.setValue( new Integer( _dpData.reachWidth ) );
      repaint();
   }

   public void resetPanel() {
         // setDefaults runs on the held object itself, so the caller's data changes even if
         // saveDrawPropData is never called. fillForm then shows the result.
         _dpData.setDefaults();
         fillForm();
   }

   public String getTabName() {
      return BrowserI18n.getI18n("ReservoirDrawPropPanel.TabName").getText();
   }

   /**
    * Writes each control back into the object given to fillPanel and returns that same object.
    * Before fillPanel has accepted one, the first dereference of _dpData fails.
    */
   public AbstractDrawPropData saveDrawPropData() {
      Integer width = (Integer) _damWidth.getValue();
      _dpData.minDamWidth = width;
      // The selected entry is a string such as "7", which is turned back into the int 7 here.
      _dpData.conWidth = RMAIO.parseInt( String.valueOf( _connectionWidthCB.getSelectedItem() ) );
      _dpData.nameFont = nameFont.getFont();
      _dpData.fillColor = _fillColorCB.getSelectedColor();
      _dpData.outlineColor = _outlineColorCB.getSelectedColor();
      _dpData.conFillColor = _conFillColorCB.getSelectedColor();
      _dpData.conOutlineColor = _conOutlineColorCB.getSelectedColor();
      _dpData.damColor = _damColorCB.getSelectedColor();
      width = (Integer) _reachWidth.getValue();
      _dpData.reachWidth = width;
      _dpData.drawName = _drawRNameCHK.isSelected();
      _dpData.drawRPolygon = _drawRPolygonCHK.isSelected();
      return _dpData;
   }
}
