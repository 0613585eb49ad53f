/*
 * Builds a Swing form that edits a working copy of a ValueDisplayProperties and previews the
 * result in a ColorContourJPanel. fillPanel clones the given properties into _props and pushes
 * each value into the widgets. Widget listeners then write edits back into that clone and repaint
 * the preview scale. savePanel copies the clone into the caller's object and reloads from a fresh
 * clone. SliderFieldListener keeps each slider in step with its decimal field at a scale of 100
 * slider steps per field unit. fillPanel must run before any edit, because every handler
 * dereferences _props, which is null until then.
 */
package com.ixnebex.editors;

import com.ixnebex.animation.map.ValueDisplayProperties;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.LookAndFeel;

import hec.appInterface.AppDaddy;
import hec.data.ParamDouble;
import hec.map.ColorContourJPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.DefaultJPanel;
import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJColorButton;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJCompTitledPanel;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.event.ReflectMultiListener;
import rma.util.Clipping;
import rma.util.ColorContour;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * An editor panel for the color contour properties of a
 * ValueDisplayProperties.
 */
public class ValuePropEditorPanel extends DefaultJPanel implements Observer {
    private RmaJComboBox _colorContourCombo;
    private RmaJDecimalField _ticIntervalFld;
    /**
     * Enabled only while the system-specified check is clear; see
     * systemSpecifiedMinMaxCheckAction.
     */
    private JPanel contourLimitsPanel;
    private JCheckBox _sysSpecifiedMinMaxCheck;
    private RmaJDecimalField _maxLimitFld;
    private RmaJDecimalField _minLimitFld;
    private JSlider _brightnessSlider;
    private RmaJDecimalField _brightnessFld;
    private JSlider _saturationSlider;
    private RmaJDecimalField _saturationFld;
    private JSlider _transparencySlider;
    private RmaJDecimalField _transparencyFld;
    private JCheckBox _maxClippingCheck;
    private RmaJCompTitledPanel _maxClippingPanel;
    private JSlider _maxClippingSlider;
    private RmaJDecimalField _maxClippingFld;
    private RmaJColorButton _maxClippingColorButton;
    private RmaJCompTitledPanel _minClippingPanel;
    private JCheckBox _minClippingCheck;
    private JSlider _minClippingSlider;
    private RmaJDecimalField _minClippingFld;
    private RmaJColorButton _minClippingColorButton;
    private JPanel _advancedPanel;
    private ColorContourJPanel _colorContourPanel;
    /**
     * Single dispatcher for the checkbox, combo, color button and clipping slider events, each
     * mapped to a named method on this panel. setColorContour and setSliderQuietly find it among a
     * component's listeners by comparing against this field.
     */
    private ReflectMultiListener _listener;
    /**
     * Holds the contour most recently built by colorComboAction; nothing else assigns it.
     */
    private ColorContour _colorContour;
    /**
     * Empty holder that the selected ColorContour fills with its own controls through addExtras.
     */
    private JPanel _panelExtras;
    /**
     * Working clone that every handler edits; the caller's object changes only in savePanel.
     */
    private ValueDisplayProperties _props;

    /**
     * Only builds and wires the widgets; they hold no property values until fillPanel is called.
     */
    public ValuePropEditorPanel() {
        super(new GridBagLayout());
        buildControls();
    }

    /**
     * Stacks rows in this panel's grid: contour picker (row 0), tic interval (row 1), contour
     * limits (row 2) and the advanced panel (row 3, from buildAdvancedPanel), with the preview in
     * column 4 beside them. Listeners are attached last, once every component they touch exists.
     */
    protected void buildControls() {
        // Created first because addListeners registers every handler through it.
        _listener = new ReflectMultiListener();

        JPanel colorContourPanel = new JPanel(new GridBagLayout());
        // One constraints object is reused for every add. GridBagLayout keeps its own copy on each
        // add, but any field not reset below carries over to the next component.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        this.add(colorContourPanel, gbc);

        JLabel label = BrowserI18n.getI18n("ValuePropPanel.ColorContourLabel")
                .createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        // Reset from the 2 used for the outer row, so the label takes a single cell.
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        colorContourPanel.add(label, gbc);

        // The items are the types from ColorContour.getTypes(); colorComboAction turns the
        // selected one back into a contour.
        _colorContourCombo = new RmaJComboBox(ColorContour.getTypes());
        _colorContourCombo.setModifiable(true);
        label.setLabelFor(_colorContourCombo);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        colorContourPanel.add(_colorContourCombo, gbc);

        _panelExtras = new JPanel(new BorderLayout());
        // Column 2 of the picker row, to the right of the combo, where the chosen contour's extra
        // controls appear.
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        colorContourPanel.add(_panelExtras, gbc);

        // The tic interval row is added with the gridwidth of 1 left over from the label above.
        JPanel ticIntervalPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        this.add(ticIntervalPanel, gbc);

        label = BrowserI18n.getI18n("ValuePropPanel.TicIntervalLabel")
                .createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        ticIntervalPanel.add(label, gbc);
        _ticIntervalFld = new RmaJDecimalField();
        // Ten columns sets the field's preferred width; the value itself comes from
        // setTicInterval.
        _ticIntervalFld.setColumns(10);
        label.setLabelFor(_ticIntervalFld);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.5;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        ticIntervalPanel.add(_ticIntervalFld, gbc);

        contourLimitsPanel = new EnabledJPanel(new GridBagLayout());
        // Titled border around the limits row; systemSpecifiedMinMaxCheckAction toggles this whole
        // panel's enabled state.
        contourLimitsPanel.setBorder(BorderFactory
                .createTitledBorder(BrowserI18n.getI18n(
                        "ValuePropPanel.ContourLimits").getText()));
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        this.add(contourLimitsPanel, gbc);

        // Spans three columns across the top of the limits panel, above the max and min fields.
        _sysSpecifiedMinMaxCheck = BrowserI18n.getI18n(
                "ValuePropPanel.SystemSpecifiedCheck").createJCheckBox();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        contourLimitsPanel.add(_sysSpecifiedMinMaxCheck, gbc);

        label = BrowserI18n.getI18n("ValuePropPanel.MaxLimitLabel")
                .createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        // Back to one cell for the label after the checkbox's span of 3.
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        contourLimitsPanel.add(label, gbc);

        _maxLimitFld = new RmaJDecimalField();
        label.setLabelFor(_maxLimitFld);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        contourLimitsPanel.add(_maxLimitFld, gbc);

        label = BrowserI18n.getI18n("ValuePropPanel.MinLimitLabel")
                .createJLabel();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        contourLimitsPanel.add(label, gbc);

        _minLimitFld = new RmaJDecimalField();
        label.setLabelFor(_minLimitFld);
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        contourLimitsPanel.add(_minLimitFld, gbc);

        // Adds _advancedPanel at row 3 using that method's own constraints object, so this gbc is
        // untouched.
        buildAdvancedPanel();

        // build color contour panel
        _colorContourPanel = new ColorContourJPanel();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.weightx = 0.3;
        gbc.weighty = 1.0;
        // Spanning six rows keeps the preview beside every row on the left; weighty 1.0 lets it
        // take the panel's spare height.
        gbc.gridheight = 6;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.insets = RmaInsets.INSETS5505;
        this.add(_colorContourPanel, gbc);

        // The fields are still empty here, so no listener fires until fillPanel sets values.
        addListeners();
    }

    /**
     * Builds the brightness, saturation and transparency rows, each a label, a 0..100 slider and a
     * 0..1 field, followed by titled max and min clipping panels. Each clipping panel has a value
     * slider and field plus a color button. The field overrides are where slider moves reach
     * _props.
     */
    protected void buildAdvancedPanel() {
        _advancedPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Row 3 of the outer panel, below the limits; weighty 0.5 and BOTH fill let it absorb
        // spare height.
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        this.add(_advancedPanel, gbc);

        // BRIGHTNESS PANEL
        JPanel sliderPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        _advancedPanel.add(sliderPanel, gbc);

        JLabel label = BrowserI18n.getI18n("ValuePropPanel.BrightnessLabel")
                .createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        sliderPanel.add(label, gbc);

        // The range ends as 0..100: one slider step is a hundredth of the 0..1 value in the field
        // beside it.
        _brightnessSlider = new JSlider(0, 1);
        label.setLabelFor(_brightnessSlider);
        _brightnessSlider.setMaximum(100);
        _brightnessSlider.setMinimum(0); // initial value set in
                                         // fillPanel()->setBrightness()

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        sliderPanel.add(_brightnessSlider, gbc);

        // Runs when SliderFieldListener.stateChanged pushes a slider move into the field. It
        // stores the value read back from the field, not the raw argument, into _props, then
        // repaints the preview.
        _brightnessFld = new RmaJDecimalField() {
            @Override
            public void setValue(double value) {
                super.setValue(value);
                _props.setBrightness(getValue());
                _colorContourPanel.paintScale();
            }
        };
        _brightnessFld.setColumns(15);
        // Field limits 0..1 match the slider's 0..100 at SliderFieldListener's factor of 100.
        _brightnessFld.setMaxValue(1);
        _brightnessFld.setMinValue(0);

        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0.3;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        sliderPanel.add(_brightnessFld, gbc);

        // SATURATION PANEL
        label = BrowserI18n.getI18n("ValuePropPanel.SaturationLabel")
                .createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        sliderPanel.add(label, gbc);

        _saturationSlider = new JSlider(0, 1);
        label.setLabelFor(_saturationSlider);
        _saturationSlider.setMaximum(100);
        _saturationSlider.setMinimum(0);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        sliderPanel.add(_saturationSlider, gbc);

        // Same route as brightness: a slider move reaches here through SliderFieldListener and
        // lands in _props as saturation.
        _saturationFld = new RmaJDecimalField() {
            @Override
            public void setValue(double value) {
                super.setValue(value);
                _props.setSaturation(getValue());
                _colorContourPanel.paintScale();
            }
        };
        _saturationFld.setColumns(10);
        _saturationFld.setMaxValue(1);
        _saturationFld.setMinValue(0);

        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 0.3;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        sliderPanel.add(_saturationFld, gbc);

        // TRANSPARENCY PANEL
        label = BrowserI18n.getI18n("ValuePropPanel.TransparencyLabel")
                .createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        sliderPanel.add(label, gbc);

        _transparencySlider = new JSlider(0, 1);
        label.setLabelFor(_transparencySlider);
        _transparencySlider.setMaximum(100);
        _transparencySlider.setMinimum(0);

        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        sliderPanel.add(_transparencySlider, gbc);

        // This field shows transparency, so alpha is stored as its complement: a field value of
        // 0.25 gives alpha 0.75.
        _transparencyFld = new RmaJDecimalField() {
            @Override
            public void setValue(double value) {
                super.setValue(value);
                // 100 is equivalent to 1 in slider units
                _props.setAlpha(1f - (float) getValue());
                _colorContourPanel.paintScale();
            }
        };
        _transparencyFld.setColumns(10);
        _transparencyFld.setMaxValue(1);
        _transparencyFld.setMinValue(0);

        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.weightx = 0.3;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        sliderPanel.add(_transparencyFld, gbc);

        // The checkbox is handed to RmaJCompTitledPanel as the panel's title component.
        _maxClippingCheck = BrowserI18n.getI18n(
                "ValuePropPanel.MaxClippingLabel").createJCheckBox();
        _maxClippingPanel = new RmaJCompTitledPanel(_maxClippingCheck);
        _maxClippingPanel.getContentPane().setLayout(new GridBagLayout());
        gbc.gridx = 0;
        // Row 4, below the three slider rows; gridwidth 3 spans the advanced panel's columns and
        // is reset to 1 for the panel's own children.
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 0.01;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _advancedPanel.add(_maxClippingPanel, gbc);

        label = BrowserI18n.getI18n("ValuePropPanel.ValueLabel").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _maxClippingPanel.getContentPane().add(label, gbc);

        // The no-argument JSlider runs 0..100 starting at 50; setMaxClipping later places it at
        // the whole-number part of the clipping value.
        _maxClippingSlider = new JSlider();
        label.setLabelFor(_maxClippingSlider);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _maxClippingPanel.getContentPane().add(_maxClippingSlider, gbc);

        // Any double value set here marks the panel modified. It then reruns
        // maxClippingCheckAction, which copies the checkbox state, color and this field's value
        // into the contour's max clipping.
        _maxClippingFld = new RmaJDecimalField() {
            @Override
            public void setValue(double value) {
                super.setValue(value);
                setModified(true);
                maxClippingCheckAction();

            }
        };
        _maxClippingFld.setColumns(10);

        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0.3;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _maxClippingPanel.getContentPane().add(_maxClippingFld, gbc);

        label = BrowserI18n.getI18n("ValuePropPanel.ColorLabel").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _maxClippingPanel.getContentPane().add(label, gbc);

        // Its change events go to maxClippingColorButtonAction, which writes only the color.
        _maxClippingColorButton = new RmaJColorButton();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _maxClippingPanel.getContentPane().add(_maxClippingColorButton, gbc);

        _minClippingCheck = BrowserI18n.getI18n(
                "ValuePropPanel.MinClippingLabel").createJCheckBox();
        // Built like the max panel, one row lower at gridy 5.
        _minClippingPanel = new RmaJCompTitledPanel(_minClippingCheck);
        _minClippingPanel.getContentPane().setLayout(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weightx = 1.0;
        gbc.weighty = 0.01;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _advancedPanel.add(_minClippingPanel, gbc);

        label = BrowserI18n.getI18n("ValuePropPanel.ValueLabel").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _minClippingPanel.getContentPane().add(label, gbc);

        _minClippingSlider = new JSlider();
        label.setLabelFor(_minClippingSlider);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _minClippingPanel.getContentPane().add(_minClippingSlider, gbc);

        // Mirrors the max field: sets the modified flag and reapplies the whole min clipping
        // through minClippingCheckAction.
        _minClippingFld = new RmaJDecimalField() {
            @Override
            public void setValue(double value) {
                super.setValue(value);
                setModified(true);
                minClippingCheckAction();
            }
        };
        _minClippingFld.setColumns(10);

        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0.3;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _minClippingPanel.getContentPane().add(_minClippingFld, gbc);

        label = BrowserI18n.getI18n("ValuePropPanel.ColorLabel").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _minClippingPanel.getContentPane().add(label, gbc);

        _minClippingColorButton = new RmaJColorButton();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _minClippingPanel.getContentPane().add(_minClippingColorButton, gbc);

    }

    /**
     * Each SliderFieldListener registers itself on its slider and field in its constructor, so the
     * instance needs no field. The other handlers are named by string, so renaming one of those
     * methods means changing its string here too.
     */
    public void addListeners() {
        new SliderFieldListener(_brightnessFld, _brightnessSlider);
        new SliderFieldListener(_saturationFld, _saturationSlider);
        new SliderFieldListener(_transparencyFld, _transparencySlider);
        new SliderFieldListener(_maxClippingFld, _maxClippingSlider);
        new SliderFieldListener(_minClippingFld, _minClippingSlider);

        // The checkbox's action events go to systemSpecifiedMinMaxCheckAction.
        _sysSpecifiedMinMaxCheck
                .addActionListener(_listener.add(this, _sysSpecifiedMinMaxCheck,
                        "systemSpecifiedMinMaxCheckAction"));

        _colorContourCombo.addActionListener(_listener.add(this,
                _colorContourCombo, "colorComboAction"));

        _maxClippingCheck.addActionListener(_listener.add(this,
                _maxClippingCheck, "maxClippingCheckAction"));

        _minClippingCheck.addActionListener(_listener.add(this,
                _minClippingCheck, "minClippingCheckAction"));

        _minClippingColorButton.addChangeListener(_listener.add(this,
                _minClippingColorButton, "minClippingColorButtonAction"));

        _maxClippingColorButton.addChangeListener(_listener.add(this,
                _maxClippingColorButton, "maxClippingColorButtonAction"));

        // A clipping slider move reaches maxClippingCheckAction both here and through its
        // SliderFieldListener. That listener sets the field, which runs the field's setValue
        // override.
        _maxClippingSlider.addChangeListener(_listener.add(this,
                _maxClippingSlider, "maxClippingCheckAction"));
        _minClippingSlider.addChangeListener(_listener.add(this,
                _minClippingSlider, "minClippingCheckAction"));
        // Fires on every key release in the field, so each keystroke, arrows included, re-reads
        // the interval.
        _ticIntervalFld.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                ticIntervalAction();
            }
        });
    }

    /**
     * Writes only the color into the contour's max clipping and leaves its enabled flag and value
     * as they are.
     */
    protected void maxClippingColorButtonAction() {
        Color clr = _maxClippingColorButton.getColor();
        _props.getColorContour().getMaxClipping().setColor(clr);
        _colorContourPanel.paintScale();
    }

    /**
     * Same as the max case, applied to the min clipping of the contour in _props.
     */
    protected void minClippingColorButtonAction() {
        Color clr = _minClippingColorButton.getColor();
        _props.getColorContour().getMinClipping().setColor(clr);
        _colorContourPanel.paintScale();
    }

    /**
     * if _sysSpecifiedMinMaxCheck changes, set contourLimitsPanel enabled as
     * opposite of _sysSpecifiedMinMaxCheck
     */
    public void systemSpecifiedMinMaxCheckAction() {
        boolean enabled = !_sysSpecifiedMinMaxCheck.isSelected();
        contourLimitsPanel.setEnabled(enabled);
        // The checkbox sits inside contourLimitsPanel. It is re-enabled right after the panel's
        // setEnabled so that it stays usable whatever that call does to the panel's children.
        _sysSpecifiedMinMaxCheck.setEnabled(true);
    }

    public void ticIntervalAction() {
        // Double.NEGATIVE_INFINITY is taken as no usable value. In that case _props keeps its old
        // interval and is not marked modified, but the scale is still repainted.
        double dval = _ticIntervalFld.getValueUndefined();
        if (dval != Double.NEGATIVE_INFINITY) {
            _props.setTicInterval(dval);
            _props.setModified(true);
        }
        _colorContourPanel.paintScale();
    }

    /**
     * minClippingCheckAction if _minClippingCheck changes, set _minClippingPanel
     * enabled as _minClippingCheck. Then set in _props the minClipping values.
     * 
     */
    public void minClippingCheckAction() {
        boolean enabled = _minClippingCheck.isSelected();
        _minClippingPanel.setEnabled(enabled);
        // Re-enabled after the panel call for the same reason as the system-specified checkbox: it
        // is the panel's title component.
        _minClippingCheck.setEnabled(true);
        // The Clipping is taken from the contour inside _props and changed in place. Enabled
        // state, color and value are all rewritten on every call, so a slider move also reapplies
        // the checkbox and color.
        Clipping clip = _props.getColorContour().getMinClipping();
        clip.setEnabled(enabled);
        clip.setColor(_minClippingColorButton.getColor());
        clip.setValue(_minClippingFld.getValue());
        _colorContourPanel.paintScale();
    }

    /**
     * if _maxClippingCheck changes, set _maxClippingPanel enabled as
     * _maxClippingCheck. Then set in _props the maxClipping values.
     * 
     */
    public void maxClippingCheckAction() {
        System.out.println("maxClippingCheckAction:value=" + _maxClippingFld.getValue());
        // Handles the checkbox, the slider and the field's setValue override alike, always reading
        // all three values from the widgets.
        boolean enabled = _maxClippingCheck.isSelected();
        _maxClippingPanel.setEnabled(enabled);
        _maxClippingCheck.setEnabled(true);
        Clipping clip = _props.getColorContour().getMaxClipping();
        clip.setEnabled(enabled);
        clip.setColor(_maxClippingColorButton.getColor());
        clip.setValue(_maxClippingFld.getValue());
        _colorContourPanel.paintScale();
    }

    /**
     * pull selected colorContour type from _colorContourCombo and build this
     * colorContour into _props. repaint _colorContourPanel
     */
    public void colorComboAction() {
        // ColorContour.getInstanceForType returns null for an unrecognized selection. That case
        // prints a message and leaves _props unchanged, though the scale is still repainted.
        Object o = _colorContourCombo.getSelectedItem();
        ColorContour cc = ColorContour.getInstanceForType(o);
        if (cc != null) {
            _colorContour = cc;
            _colorContour.setMaxValue(10);
            _colorContour.setMinValue(0);
            // Runs while the old contour is still the one in _props; after the next line
            // getColorContour would return the new one.
            _props.getColorContour().copyInto(cc);
            _props.setColorContour(_colorContour);
            // The old contour's extra controls are removed before the new one adds its own.
            // Invalidate, validate and repaint then lay out and show the changed children.
            _panelExtras.removeAll();
            cc.addExtras(_panelExtras, this);
            _panelExtras.invalidate();
            _panelExtras.validate();
            _panelExtras.repaint();
        } else {
            System.out.println("colorComboAction:failed to find ColorCombo for " + o);
        }
        _colorContourPanel.paintScale();
    }

    /**
     * set supplied tic interval into _ticIntervalFld with a precision of 3
     */
    protected void setTicInterval(double interval) {
        // The value is wrapped with the properties' parameter id and unit system so the field can
        // convert it for display. Setting it this way does not reach ticIntervalAction, which
        // listens only for key releases.
        ParamDouble x = new ParamDouble(interval, _props.getParamId());
        x.setUnitSystem(_props.getUnitSystem());
        x.setPrecision(3);
        _ticIntervalFld.setValue(x);
        // Without a running application the display unit system falls back to 1.
        if (AppDaddy.getApp() != null)
            _ticIntervalFld
                    .setDisplayUnitsSystem(AppDaddy.getApp().getClientUnitSystem());
        else
            _ticIntervalFld.setDisplayUnitsSystem(1);
    }

    /**
     * brightness value meant to be between 0 and 1
     */
    protected void setBrightness(double val) {
        // An out-of-range value is replaced by 1 rather than clamped: 1.4 and -0.2 both become 1.
        if ((val < 0) || (val > 1))
            val = 1;
        // The cast truncates, so 0.567 puts the slider at 56. If the slider value changes, its
        // SliderFieldListener sets the field to 0.56, which passes through the field override into
        // _props.
        int sliderVal = (int) (val * 100);
        _brightnessSlider.setValue(sliderVal);
        // Text is left alone while the user is typing in the field, so a refill does not overwrite
        // their input.
        if (!_brightnessFld.hasFocus())
            _brightnessFld.setText(RMAIO.toTable(val));
    }

    /**
     * alpha value meant to be between 0 and 1
     */
    protected void setAlpha(float val) {
        // Out-of-range alpha becomes 1, which then shows as transparency 0.
        if ((val < 0) || (val > 1))
            val = 1;
        // Converts alpha to transparency for display: alpha 0.75 becomes 0.25, so the slider sits
        // at 25.
        val = 1f - val;
        int sliderVal = (int) (val * 100);
        _transparencySlider.setValue(sliderVal);
        if (!_transparencyFld.hasFocus())
            _transparencyFld.setText(RMAIO.toTable(val));
    }

    /**
     * saturation value meant to be between 0 and 1
     */
    protected void setSaturation(double val) {
        // Same rules as setBrightness: out-of-range input becomes 1, and the slider takes the
        // truncated hundredths.
        if ((val < 0) || (val > 1))
            val = 1;
        int sliderVal = (int) (val * 100);
        _saturationSlider.setValue(sliderVal);
        if (!_saturationFld.hasFocus())
            _saturationFld.setText(RMAIO.toTable(val));
    }

    /**
     * Loads a Clipping into the max controls without running the handlers that would write back
     * into _props. A clipping value of 42.8 puts the slider at 42 while the field shows 42.8 to
     * two decimals.
     */
    protected void setMaxClipping(Clipping clip) {
        Color c = clip.getColor();
        double val = clip.getValue();
        boolean enabled = clip.getEnabled();
        // Done quietly so neither SliderFieldListener nor maxClippingCheckAction reacts to this
        // programmatic move.
        setSliderQuietly(_maxClippingSlider, (int) val);
        _maxClippingSlider.revalidate();

        // The field is left as typed while it has focus.
        if (!_maxClippingFld.hasFocus()) {
            ParamDouble x = new ParamDouble(val, _props.getParamId());
            x.setUnitSystem(_props.getUnitSystem());
            x.setPrecision(2);
            _maxClippingFld.setValue(x);

            if (AppDaddy.getApp() != null)
                _maxClippingFld
                        .setDisplayUnitsSystem(AppDaddy.getApp().getClientUnitSystem());
            else
                _maxClippingFld.setDisplayUnitsSystem(1);
        }
        _maxClippingColorButton.setColor(c);
        _maxClippingColorButton.repaint();
        // Setting the selection programmatically fires no ActionEvent, so maxClippingCheckAction
        // does not run from this line.
        _maxClippingCheck.setSelected(enabled);

        // Enablement is set on each control rather than on _maxClippingPanel, so the title
        // checkbox stays active.
        _maxClippingSlider.setEnabled(enabled);
        _maxClippingColorButton.setEnabled(enabled);
        _maxClippingFld.setEnabled(enabled);
    }

    /**
     * Takes a snapshot of the slider's change listeners, removes this panel's dispatcher and any
     * SliderFieldListener, sets the value, then re-adds those same listeners from the snapshot.
     */
    private void setSliderQuietly(JSlider slider, int value) {
        // Only this panel's listeners are detached; the slider UI's own listener still moves the
        // thumb.
        ChangeListener[] listeners = slider.getChangeListeners();
        for (ChangeListener l : listeners)
            if (l == _listener || l instanceof SliderFieldListener)
                slider.removeChangeListener(l);
        slider.setValue(value);
        for (ChangeListener l : listeners)
            if (l == _listener || l instanceof SliderFieldListener)
                slider.addChangeListener(l);
    }

    /**
     * Mirror of setMaxClipping for the min controls; the value is truncated for the slider and
     * shown to two decimals in the field.
     */
    protected void setMinClipping(Clipping clip) {
        Color c = clip.getColor();
        double val = clip.getValue();
        boolean enabled = clip.getEnabled();
        setSliderQuietly(_minClippingSlider, (int) val);
        _minClippingSlider.revalidate();

        if (!_minClippingFld.hasFocus()) {
            ParamDouble x = new ParamDouble(val, _props.getParamId());
            x.setUnitSystem(_props.getUnitSystem());
            x.setPrecision(2);
            _minClippingFld.setValue(x);

            if (AppDaddy.getApp() != null)
                _minClippingFld.setDisplayUnitsSystem(AppDaddy.getApp()
                        .getClientUnitSystem());
            else
                _minClippingFld.setDisplayUnitsSystem(1);
        }
        _minClippingColorButton.setColor(c);
        _minClippingColorButton.repaint();
        _minClippingCheck.setSelected(enabled);

        _minClippingSlider.setEnabled(enabled);
        _minClippingColorButton.setEnabled(enabled);
        _minClippingFld.setEnabled(enabled);
    }

    /**
     * Saves the edits on this panel into the provided ValueDisplayProperties.
     */
    public boolean savePanel(ValueDisplayProperties properties) {
        // The current working copy goes to the caller. _props is switched to a clone first, so
        // edits made after saving do not reach the object just handed over. Always returns true.
        ValueDisplayProperties currentProps = _props;
        _props = (ValueDisplayProperties) _props.clone();
        properties.set(currentProps);
        // fillPanel clones again, so the panel continues on a fresh copy with all widgets
        // resynced.
        fillPanel(_props);
        return true;
    }

    public void fillPanel(ValueDisplayProperties props) {
        _props = props;
        // The caller's object is never edited directly; only this clone is, until savePanel.
        _props = (ValueDisplayProperties) props.clone();

        // The preview is bound to the clone before the setters below, since they repaint it.
        _colorContourPanel.setDataRecord(_props);

        String name = _props.getName();

        name = RMAIO.trimToFilename(name);

        setTicInterval(_props.getTicInterval());

        // The contour type is set first; the brightness, alpha and saturation setters that follow
        // can write back into _props through the slider listeners.
        ColorContour cc = _props.getColorContour();
        setColorContour(cc);
        setBrightness(_props.getBrightness());
        setAlpha(_props.getAlpha());
        setSaturation(_props.getSaturation());
        Clipping clip = _props.getMaxClipping();

        setMaxClipping(clip);

        clip = _props.getMinClipping();
        setMinClipping(clip);

        _colorContourPanel.paintScale();
    }

    /**
     * Links one 0..1 decimal field to one 0..100 slider in both directions. Before each update it
     * detaches itself from the component it is about to change, so the change does not bounce
     * back: slider 37 gives field 0.37, and typing 0.375 gives slider 37.
     */
    private class SliderFieldListener implements ChangeListener,
            DocumentListener {
        private RmaJDecimalField _field;
        private JSlider _slider;

        SliderFieldListener(RmaJDecimalField field, JSlider slider) {
            this._field = field;
            this._slider = slider;
            _slider.addChangeListener(this);
            _field.getDocument().addDocumentListener(this);
        }

        /**
         * Any slider move also marks the outer panel modified.
         */
        public void stateChanged(ChangeEvent e) {
            int value = _slider.getValue();
            double dvalue = value / 100.0;
            _field.getDocument().removeDocumentListener(this);
            // Goes through the field's setValue override where one exists, which is how slider
            // moves reach _props.
            _field.setValue(dvalue);
            _field.getDocument().addDocumentListener(this);
            setModified(true);
        }

        public void keyPressed(KeyEvent e) {
        } // unused

        public void keyReleased(KeyEvent e) {
        } // unused

        public void keyTyped(KeyEvent e) {
        } // unused

        public void changedUpdate(DocumentEvent e) {
        } // unused

        public void insertUpdate(DocumentEvent e) {
            // Undefined text, such as a half-typed or empty entry, leaves the slider where it is.
            double value = _field.getValueUndefined();
            if (RMAConst.isUndefinedValue(value))
                return;

            // Truncates: 0.999 becomes slider 99.
            int iValue = (int) (value * 100);

            _slider.removeChangeListener(this);
            _slider.setValue(iValue);
            _slider.addChangeListener(this);

        }

        /**
         * Also runs when text is replaced, since setText removes the old text before inserting the
         * new, so deletions move the slider too.
         */
        public void removeUpdate(DocumentEvent e) {
            double value = _field.getValueUndefined();
            if (RMAConst.isUndefinedValue(value))
                return;

            int iValue = (int) (value * 100);

            _slider.removeChangeListener(this);
            _slider.setValue(iValue);
            _slider.addChangeListener(this);

        }

    }

    /**
     * Opens a demo dialog holding the panel, filled with properties named "Test" with max 100 and
     * min 0. The look and feel is set after the panel is built, and the size is fixed after pack.
     */
    public static void main(String[] args) {
        RmaJDialog dialog = new RmaJDialog();

        dialog.getContentPane().setLayout(new GridBagLayout());

        ValuePropEditorPanel panel = new ValuePropEditorPanel();

        ValueDisplayProperties vdp = new ValueDisplayProperties("Test");

        vdp.setMax(100);
        vdp.setMin(0);
        panel.fillPanel(vdp);

        LookAndFeel.setLookAndFeel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        dialog.getContentPane().add(panel, gbc);

        dialog.pack();
        dialog.setSize(450, 540);
        dialog.setLocation(100, 100);
        dialog.setVisible(true);

    }

    /**
     * Adds the contour's extra controls. The combo selection is switched with the dispatcher
     * detached so that colorComboAction does not rebuild the contour during filling. A contour
     * whose type is unknown leaves the combo on its previous item.
     */
    public void setColorContour(ColorContour cc) {
        cc.addExtras(_panelExtras, this);
        Object type = ColorContour.getType(cc);
        if (type != null) {
            _colorContourCombo.removeActionListener(_listener);
            _colorContourCombo.setSelectedItem(type);
            _colorContourCombo.addActionListener(_listener);
        }
    }

    /**
     * Observer callback: only a ColorContour argument is acted on. It becomes the working copy's
     * contour, the copy is marked modified and the preview repaints; any other argument is
     * ignored.
     */
    public void update(Observable o, Object arg) {
        if (arg instanceof ColorContour) {
            _props.setColorContour(((ColorContour) arg));
            _props.setModified(true);

            _colorContourPanel.paintScale();
        }

    }
}
