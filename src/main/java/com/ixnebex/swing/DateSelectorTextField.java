/*
 * Text field holding a HecTime, which it writes out in a chosen HecTime date format, trimmed by a
 * per-format count of trailing characters. After configure, a double click opens a
 * DateSelectorDialog seeded from the field's text, and so does a call to displaySelectorDialog or
 * displayChooserDialog. When the dialog is not cancelled, its date becomes the stored time and the
 * new text, and the field is flagged as modified. The static block maps the UI class id to
 * BasicDateFieldUI for every instance.
 */
package com.ixnebex.swing;

import com.ixnebex.editors.DateSelectorDialog;

import hec.heclib.util.HecTime;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import rma.swing.DateChooserField;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

public class DateSelectorTextField extends RmaJTextField implements DateChooserField {

    private static final long serialVersionUID = -1734642486471423247L;

    private static final String UICLASSID = "DateSliderUI";

    static {
        UIManager.put(UICLASSID, "rma.swing.plaf.basic.BasicDateFieldUI");
    }

    /**
     * Format code passed to HecTime.date; only its value modulo 100 decides how many characters
     * setText drops.
     */
    int _format = 4;

    HecTime _currentTime = new HecTime();
    boolean _enableSelector = true;
    DateSelectorDialog _selectorDialog = null;

    public DateSelectorTextField() {
        _format = 4;
    }

    /**
     * Negative codes fall back to 4, the default; any other value is kept unchecked.
     */
    public DateSelectorTextField(int format) {
        if (format < 0) {
            format = 4;
        }
        _format = format;
    }

    @Override
    public String getUIClassID() {
        return UICLASSID;
    }

    public void setCurrentTime(HecTime current) {
        _currentTime.set(current);
        setText(_currentTime);
    }

    public HecTime getCurrentDate() {
        // Returns the live field, not a copy; its value is what was last passed to
        // setCurrentTime or chosen in the dialog; typing does not update it.
        return _currentTime;
    }

    public boolean isSelectorEnabled() {
        return _enableSelector;
    }

    public void enableSelector(boolean enable) {
        _enableSelector = enable;
    }

    /**
     * Each call adds another mouse listener; until it is called, double clicks do nothing.
     */
    public void configure() {
        setMouseListener();
    }

    /*------------------------------------------------------------*/
    private void setMouseListener() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // single clicks only update the caret location
                if (e.getClickCount() == 2) {
                    if (!_enableSelector) {
                        return;
                    }

                    displaySelectorDialog();
                }
            }
        });
    }

    public void displaySelectorDialog() {
        if (isEditable() && isEnabled() && _enableSelector) {
            // The dialog is built once and reused; its owner is the field's window, taken as a
            // Frame when it is one and otherwise cast to Dialog.
            if (_selectorDialog == null) {
                Component c = SwingUtilities.windowForComponent(this);
                if (c instanceof Frame) {
                    _selectorDialog = new DateSelectorDialog((Frame) c);
                } else {
                    _selectorDialog = new DateSelectorDialog((Dialog) c);
                }
            }

            // The dialog starts from the text now in the field, so typed edits reach it even
            // though they never update _currentTime.
            HecTime current = new HecTime(getText(), 3);
            _selectorDialog.setCurrentDate(current);

            _selectorDialog.setVisible(true);
            // A cancelled dialog leaves the stored time, the text and the modified flag as they
            // were.
            if (_selectorDialog.isCanceled()) {
                return;
            }

            current = _selectorDialog.getSelectedDate();
            _currentTime.set(current);
            setText(current);
            setModified(true);
        }   // end if

    }   // end displaySelectorDialog

    /*------------------------------------------------------------*/
    protected void setText(HecTime current) {
        String s = current.date(_format);

        // number of trailing characters to drop for this format
        int drop = 0;
        // Codes of 100 and above wrap, so format 104 drops the same 4 characters as format 4, and
        // codes not listed drop nothing. For format 2, a 15-character date string keeps its first
        // 10 characters.
        switch (_format % 100) {
            case 0:
            case 1:
                drop = 6;
                break;

            case 2:
            case 3:
            case 7:
            case 8:
            case 9:
                drop = 5;
                break;

            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
                drop = 4;
                break;

            case 12:
            case 13:
            case 17:
            case 18:
            case 19:
                drop = 3;
                break;

            case 14:
            case 15:
            case 16:
                drop = 2;
                break;

            default:
                break;
        }   // end switch

        s = s.substring(0, s.length() - drop);
        setText(s);

    }   // end setText

    /**
     * Chooser field interface
     *
     */
    @Override
    public void displayChooserDialog() {
        displaySelectorDialog();
    }

    @Override
    public boolean isCalenderToolEnabled() {
        return _enableSelector;
    }

    // ****************************************************************************
    // Test Code
    // ****************************************************************************

    public static void main(String[] args) {
        // Manual check: shows the field in a dialog seeded with 23Jun1900 and prints the stored
        // time once setVisible returns; configure is not called, so no double-click listener is
        // added here.
        Frame fr = new Frame();
        RmaJDialog d = new RmaJDialog(fr, "DataSelector Test", true);
        d.getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        JLabel label = new JLabel("Date");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        d.getContentPane().add(label, gbc);

        DateSelectorTextField dateFld = new DateSelectorTextField();
        label.setLabelFor(dateFld);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        d.getContentPane().add(dateFld, gbc);

        HecTime time = new HecTime("23Jun1900");
        dateFld.setCurrentTime(time);

        d.setSize(200, 100);
        d.setLocationRelativeTo(d.getParent());
        d.setVisible(true);
        System.out.println(dateFld.getCurrentDate());
        fr.dispose();
    }
}
