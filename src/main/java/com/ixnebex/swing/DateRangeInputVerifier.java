/*
 * Rejects a date typed into an enabled, editable RmaJCalendarField when it falls before an
 * optional start or after an optional end, and shows a message naming the bound. Other components,
 * read-only fields and text that gives no defined time all pass. A wrapped verifier, when given,
 * runs first, and its refusal wins.
 */
package com.ixnebex.swing;

import hec.heclib.util.HecTime;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import rma.swing.RmaJCalendarField;
import rma.swing.text.DateDocument;

public class DateRangeInputVerifier extends InputVerifier {

    private InputVerifier _superIv;
    private HecTime _start = new HecTime();
    private HecTime _end = new HecTime();

    public DateRangeInputVerifier() {
    }

    public DateRangeInputVerifier(InputVerifier iv) {
        _superIv = iv;
    }

    /**
     * Copies the bounds as given; unlike setTimes, it does not move them to the start and end of
     * their days.
     */
    public DateRangeInputVerifier(InputVerifier iv, HecTime start, HecTime end) {
        _superIv = iv;
        _start.set(start);
        _end.set(end);
    }

    @Override
    public boolean verify(JComponent input) {
        if (_superIv != null && !_superIv.verify(input)) {
            return false;
        }

        if (!(input instanceof RmaJCalendarField)) {
            return true;
        }

        RmaJCalendarField field = (RmaJCalendarField) input;
        if (!(field.isEnabled() && field.isEditable())) {
            return true;
        }

        HecTime curTime = new HecTime(field.getText());
        curTime.setTimeIncrement(3);
        if (!curTime.isDefined()) {
            return true;
        }

        DateDocument dd = (DateDocument) field.getDocument();

        if (_start.isDefined()) {
            _start.setTimeIncrement(3);
            if (curTime.lessThan(_start)) {
                // The verifier is removed while the message dialog is up and put back afterwards,
                // so the focus change the dialog causes does not run this check again.
                field.setInputVerifier(null);
                JOptionPane.showMessageDialog(input, "Date entered must be on or after " + _start);
                field.setInputVerifier(this);
                return false;
            }
        }

        if (_end.isDefined()) {
            _end.setTimeIncrement(3);
            if (curTime.greaterThan(_end)) {
                field.setInputVerifier(null);
                JOptionPane.showMessageDialog(input, "Date entered must be on or before " + _end);
                field.setInputVerifier(this);
                return false;
            }
        }

        return true;
    }   // end verify

    /**
     * Widens the range to whole days: start 01Jan at 0000 through end 31Jan at 2400, so the end
     * day itself lies inside the range.
     */
    public void setTimes(HecTime start, HecTime end) {
        _start.set(start);
        _start.setTime("0000");
        _start.showTimeAsBeginningOfDay(true);

        _end.set(end);
        _end.setTime("2400");
        _end.showTimeAsBeginningOfDay(false);
    }

}    // end class definition
