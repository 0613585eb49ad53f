/*
 * Text field for a HecTime chosen between a start and an end time with a DateSliderSelector
 * dialog. displayChooserDialog runs when called directly, or on a double click once configure has
 * run. It hands the dialog the bounds, a current date parsed from the field's text, the year
 * display flag and a time increment, then calls fillForm and shows the dialog. Unless the dialog
 * is cancelled, the chosen date is stored and written back through setText, which shows all or
 * part of its date(4) string according to _format.
 */
package com.ixnebex.swing;

import com.ixnebex.animation.dialogs.DateSliderSelector;

import hec.heclib.util.HecTime;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import rma.swing.DateChooserField;
import rma.swing.RmaJTextField;

/**
 * DateSliderTextField is a text field that can show a dialog that defines a date
 * by sliders
 *
 * 
 */

public class DateSliderTextField extends RmaJTextField implements DateChooserField {

    private static final String UICLASSID = "DateSliderUI";
    /**
     * Built on first use and reused, so later calls only refresh its settings.
     */
    DateSliderSelector _sliderDialog = null;
    /**
     * Default 9 shows the full HecTime.date(4) text; 3, 4, 5 and 7 show only a substring of it
     * (3 the month, 5 the day and month, 4 and 7 the year).
     */
    int _format = 9;
    /**
     * The setters copy values into these objects, while the getters hand out the objects
     * themselves, so changes made through a getter's result reach the field.
     */
    HecTime _startTime = new HecTime();
    HecTime _endTime = new HecTime();
    HecTime _currentTime = new HecTime();

    private boolean _enableSliderTool = true;
    private boolean _displayYear = true;
    /**
     * Passed to the dialog unless one of the debug system properties below overrides it.
     */
    int _timeIncrement = 3;

    static {
        UIManager.put(UICLASSID, "rma.swing.plaf.basic.BasicDateFieldUI");
    }

    public DateSliderTextField() {
        /*Do Nothing*/
    }

    public DateSliderTextField(int format) {
        _format = format;
    }

    public void setDisplayYear(boolean display) {
        _displayYear = display;
    }

    public void setStartTime(HecTime start) {
        _startTime.set(start);
    }

    public void setTimeIncrement(int timeInc) {
        _timeIncrement = timeInc;
    }

    public void setEndTime(HecTime end) {
        _endTime.set(end);
    }

    public void setCurrentTime(HecTime current) {
        _currentTime.set(current);
        setText(_currentTime);
    }

    @Override
    public boolean isCalenderToolEnabled() {
        return _enableSliderTool;
    }

    @Override
    public String getUIClassID() {
        return UICLASSID;
    }

    public void enableSliderTool(boolean enable) {
        _enableSliderTool = enable;
    }


    @Override
    public void displayChooserDialog() {
        // Read-only, disabled or tool-disabled fields return at once, without building the dialog.
        if (!isEditable() || !isEnabled() || !_enableSliderTool) {
            return;
        }

        if (_sliderDialog == null) {
            Component c = SwingUtilities.windowForComponent(this);
            if (c instanceof Frame) {
                _sliderDialog = new DateSliderSelector((Frame) c);
            } else {
                _sliderDialog = new DateSliderSelector((Dialog) c);
            }
        }

        HecTime start = getStartDate();
        HecTime end = getEndDate();

        _sliderDialog.setStartDate(start);
        _sliderDialog.setEndDate(end);
        HecTime current = new HecTime(getText(), 3);
        if (!_displayYear) {
            // the text has no year; try the start year, then the end year
            current.set(getText() + start.year());
            // Example: text 15Mar with start 01Jun2020 and end 31May2021 first gives 15Mar2020,
            // which is before the start, so 15Mar2021 is used.
            if (current.lessThan(start)) {
                current.set(getText() + end.year());
            }
        }
        System.out.println("displayChooserDialog:current=" + current);
        _sliderDialog.setCurrentDate(current);

        _sliderDialog.setDisplayYear(_displayYear);

        // Boolean.getBoolean reads system properties, and the first one set to true wins in the
        // order minute, hour, day, so running with -DDEBUG_HOUR=true passes 2 even if DEBUG_DAY is
        // also set.
        if (Boolean.getBoolean("DEBUG_MINUTE")) {
            _sliderDialog.setTimeIncrement(1);
        } else if (Boolean.getBoolean("DEBUG_HOUR")) {
            _sliderDialog.setTimeIncrement(2);
        } else if (Boolean.getBoolean("DEBUG_DAY")) {
            _sliderDialog.setTimeIncrement(3);
        } else {
            _sliderDialog.setTimeIncrement(_timeIncrement);
        }

        // Called after every setter above, so the form is built from the values just given.
        _sliderDialog.fillForm();

        _sliderDialog.setVisible(true);
        // A cancelled dialog leaves the stored time and the text as they were.
        if (_sliderDialog.isCanceled()) {
            return;
        }

        current = _sliderDialog.getSelectedDate();
        _currentTime.set(current);
        setText(current);

    }   // end displayChooserDialog

    /**
     * Overloads the text field's setText(String); the calls inside pass a String, so they reach
     * the inherited method rather than this one.
     */
    protected void setText(HecTime current) {
        String s = current.date(4);

        // The substrings assume the fixed layout of date(4), ddMMMyyyy; formats not listed leave
        // the text and modified flag unchanged.
        switch (_format) {
            case 3:
                s = s.substring(2, 5);
                setText(s);
                setModified(true);
                break;
            case 4:
                s = s.substring(5, 9);
                setText(s);
                setModified(true);
                break;

            case 5:
                s = s.substring(0, 5);
                setText(s);
                setModified(true);
                break;

            case 7:
                s = s.substring(5, 9);
                setText(s);
                setModified(true);
                break;

            case 9:
                setText(s);
                setModified(true);
                break;

        }
    }

    public void configure() {
        setMouseListener();
    }

    public HecTime getStartDate() {
        return _startTime;
    }

    public HecTime getEndDate() {
        return _endTime;
    }

    public HecTime getCurrentDate() {
        return _currentTime;
    }

    // *********************************************************************//
    // private methods section
    // *********************************************************************//
    private void setMouseListener() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // single clicks only update the caret location
                if (e.getClickCount() == 2) {
                    if (!_enableSliderTool) {
                        return;
                    }

                    displayChooserDialog();
                }
            }
        });
    }

}
