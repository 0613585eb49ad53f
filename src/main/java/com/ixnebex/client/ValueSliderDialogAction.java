/*
 * Swing action that opens at most one visible ValueSliderDialog, built with the collected
 * ValueProgressListeners and the action's short description. Listeners added or removed later are
 * recorded in the list and also forwarded to the current dialog, if one exists.
 */
package com.ixnebex.client;

import com.ixnebex.editors.ValueSliderDialog;
import com.ixnebex.event.ValueProgressListener;
import com.ixnebex.model.ValuesHolder;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

public class ValueSliderDialogAction extends AbstractAction {

    private List _listeners = new ArrayList();
    private ValueSliderDialog _chooser;

    public ValueSliderDialogAction(ValueProgressListener listener) {
        _listeners.add(listener);
    }

    public void addValueProgressListener(ValueProgressListener listener) {
        if (listener != null) {
            _listeners.add(listener);
        }
        if (_chooser != null) {
            _chooser.addValueProgressListener(listener);
        }
    }

    public void removeValueProgressListener(ValueProgressListener listener) {
        if (listener != null) {
            _listeners.remove(listener);
        }
        if (_chooser != null) {
            _chooser.removeValueProgressListener(listener);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A visible dialog is brought to the front instead of opening a second one. Otherwise a
        // new dialog replaces any hidden one.
        if (_chooser != null && _chooser.isVisible()) {
            _chooser.toFront();
            return;
        }

        _chooser = new ValueSliderDialog(Browser.getBrowserFrame(), _listeners,
                (String) getValue("ShortDescription"));

        if (_listeners.get(0) instanceof ValuesHolder) {
            ValuesHolder dh = (ValuesHolder) _listeners.get(0);
        }
        _chooser.setVisible(true);
    }
    
    public void closeDialog(){
        if( _chooser!=null && _chooser.isVisible()){
            _chooser.setVisible(false);
        }
        
        // Dropping the reference means the next action builds a new dialog, and listener changes
        // are no longer forwarded to the old one.
        _chooser=null;
    }

}
