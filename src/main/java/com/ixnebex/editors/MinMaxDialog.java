package com.ixnebex.editors;

import com.ixnebex.animation.map.ValueDisplayProperties;
import com.ixnebex.client.BrowserI18n;

import hec.data.ParamDouble;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.event.ReflectMultiListener;

/**
 * A dialog for setting the min and max value of the color range.  The values
 * can be set to run automatically or fixed values can be entered.
 */
public class MinMaxDialog extends RmaJDialog {

    /**
     * Constructor
     *
     * @param parent  a Dialog or Frame to use as the parent.
     * @param properties  A ValueDisplayProperties object.  The min and max
     *                    values of the color contour in this object will be
     *                    edited.
     */
    public MinMaxDialog( Window parent, ValueDisplayProperties properties ) {
        // The dialog is modal, so making it visible blocks the caller until the dialog is hidden;
        // isCanceled can then be read.
        super( parent, true );
        buildControls();
        fillForm( properties );
    }

    /**
     * Build the Controls for the Dialog.
     */
    protected void buildControls() {
        getContentPane().setLayout( new GridBagLayout() );

        JLabel label = BrowserI18n.getI18n( "MinMaxEditor.AutoLabel" ).createJLabel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add( label, gbc );

        //_minAutoCheck
        _minAutoCheck = BrowserI18n.getI18n( "MinMaxEditor.MinCheckBox" ).createJCheckBox();
        gbc.gridx = 0;
        // Rows are laid out max at row 1 and min at row 2, so max appears above min even though
        // min is built first.
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add( _minAutoCheck, gbc );

        //_minFld
        _minFld = new RmaJDecimalField();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add( _minFld, gbc );

        //_maxAutoCheck
        _maxAutoCheck = BrowserI18n.getI18n( "MinMaxEditor.MaxCheckBox" ).createJCheckBox();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add( _maxAutoCheck, gbc );

        //_maxFld
        _maxFld = new RmaJDecimalField();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add( _maxFld, gbc );

        //command panel
        _cmdPanel = new ButtonCmdPanel( 12 );
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        // Only the command panel has vertical weight, so extra height goes to its row and the
        // fields stay at the top.
        gbc.weighty = 0.1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add( _cmdPanel, gbc );

        // Listeners are added before the form is filled, but fillForm calls the check box actions
        // directly, so field editability is correct without an event.
        addListeners();
        pack();
        setLocationRelativeTo( getParent() );
    }

    /**
     * Add Listeners to controls.
     */
    protected void addListeners() {
        _cmdPanel.addCmdPanelListener(
            new ButtonCmdPanelListener() {
                public void buttonCmdActionPerformed( ActionEvent e ) {
                    switch( e.getID() ) {
                        // Button id 4 marks the edit canceled and leaves the properties untouched;
                        // id 8 saves first. Other ids do nothing, so _canceled keeps its prior
                        // value, false by default.
                        case 4:
                            _canceled = true;
                            setVisible( false );
                            break;
                        case 8:
                            saveForm();
                            _canceled = false;
                            setVisible( false );
                            break;
                    }   //end of switch()
                }
            } );

        _listener = new ReflectMultiListener();
        // The reflect listener calls the named methods on this object by name; renaming
        // minAutoCheckAction or maxAutoCheckAction breaks the binding without a compile error.
        _minAutoCheck.addActionListener( _listener.add( this, _minAutoCheck, "minAutoCheckAction" ) );
        _maxAutoCheck.addActionListener( _listener.add( this, _maxAutoCheck, "maxAutoCheckAction" ) );
    }

    /**
     * Response to _minAutoCheck needs to enable or disable _minFld.
     */
    protected void minAutoCheckAction() {
        // When auto is selected the field stays visible but read-only, showing the current contour
        // value.
        _minFld.setEditable( !_minAutoCheck.isSelected() );
    }

    /**
     * Response to _maxAutoCheck needs to enable or disable _maxFld.
     */
    protected void maxAutoCheckAction() {
        _maxFld.setEditable( !_maxAutoCheck.isSelected() );
    }

    /**
     * Fills the _minAutoCheck, _maxAutoCheck, _minFld and _maxFld with the
     * data values in the ValueDisplayProperties Object.
     *
     * @param properties the properties Object.
     */
    public void fillForm( ValueDisplayProperties properties ) {
        _properties = properties;

        // A check box is selected when the value is not user specified, meaning the range is
        // computed automatically.
        _minAutoCheck.setSelected( !_properties.isUserSpecifiedMin() );
        _maxAutoCheck.setSelected( !_properties.isUserSpecifiedMax() );
        // Both fields start from the contour's current min and max in the property's parameter and
        // unit system, even when auto is selected.
        ParamDouble pd = new ParamDouble( _properties.getColorContour().getMinValue(),
                                          _properties.getParamId(),
                                          _properties.getUnitSystem() );
        _minFld.setValue( pd );
        pd = new ParamDouble( _properties.getColorContour().getMaxValue(),
                              _properties.getParamId(),
                              _properties.getUnitSystem() );
        _maxFld.setValue( pd );
        this.minAutoCheckAction();
        this.maxAutoCheckAction();
    }

    /**
     * The information in the dialog is updated in the ValueDisplayProperties.
     */
    public void saveForm() {
        // Fields with auto cleared are written back; a selected auto clears the user-specified
        // value in the properties.
        if( !_minAutoCheck.isSelected() ) {
            _properties.setMin( _minFld.getValue() );
        }
        else {
            _properties.clearUserSpecifiedMin();
        }
        if( !_maxAutoCheck.isSelected() ) {
            _properties.setMax( _maxFld.getValue() );
        }
        else {
            _properties.clearUserSpecifiedMax();
        }
    }

    /**
     * Returns data editing was canceled, or not.
     *
     * @return true, if editing was canceled.
     */
    public boolean isCanceled() {
        return _canceled;
    }

    private JCheckBox _minAutoCheck;       //check box for Auto min values.
    private RmaJDecimalField _minFld;      //for min values over-ride
    private JCheckBox _maxAutoCheck;       //check box for Auto max values.
    private RmaJDecimalField _maxFld;      //for max values over-ride
    private ButtonCmdPanel _cmdPanel;      //A Command panel
    private ValueDisplayProperties _properties;  //The data that is being manipulated.
    private ReflectMultiListener _listener;

    protected boolean _canceled;           //True, if the value editing was canceled.

}   //end of class MinMaxDialog
