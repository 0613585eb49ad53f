/*
 * Provides a base dialog for editors that dispose themselves when closed and adapt to a read-only
 * project. Read-only state is looked up on every call from the browser frame's current project.
 * Showing the dialog while that project is read-only turns editing off first, and titles get the
 * browser frame's read-only marker.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.model.Project;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import rma.swing.RmaJDialog;

/**
AbstractEditor class is purely to deal with read-only projects.
*/
public abstract class AbstractEditor extends RmaJDialog{

    /**
     * Creates an AbstractEditor with the specified Frame.
    */
    public AbstractEditor(Frame frame){
        super(frame);
        // Every constructor sets DISPOSE_ON_CLOSE, so closing the window releases it rather than
        // only hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Creates an AbstractEditor with the specified Dialog.
    */
    public AbstractEditor(Dialog frame){
        super(frame);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Creates an AbstractEditor with the specified modal Frame.
    */
    public AbstractEditor(Frame frame, boolean modal){
        super(frame, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Creates an AbstractEditor with the specified modal Dialog.
    */
    public AbstractEditor(Dialog frame, boolean modal){
        super(frame, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Creates an AbstractEditor with the specified modal Window.
    */
    public AbstractEditor(Window frame, boolean modal){
        // Modality is applied after construction, because this path passes only the owner window
        // to the superclass.
        super(frame);
        setModal(modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Creates an AbstractEditor with the specified Window.
    */
    public AbstractEditor(Window window){
        super(window);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Creates an AbstractEditor.
    */
    public AbstractEditor(){
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * returns this AbstractEditor is read-only or not.
     * @return true if the current Project is read-only.
    */
    public boolean isReadOnly(){
        // Stays false when there is no browser frame or no current project, so editors shown
        // outside a loaded project are treated as editable.
        boolean retval = false;
        BrowserFrame browserFrame = Browser.getBrowserFrame();
        if (browserFrame != null){
            Project currentProject = browserFrame.getCurrentProject();
            if (currentProject != null)
                retval = currentProject.isReadOnly();
        }
        return retval;
    }

    /**
     * sets the editor to be visible or invisible.
     * if the current Project is read-only, sets the editor to be read-only.
     * @param visible true to make it visible.
    */
    public void setVisible(boolean visible){
        // Editing is turned off only when showing; hiding never turns it back on.
        if (visible && isReadOnly()){
            setEditable(false);
        }
        super.setVisible(visible);
    }

    /**
     * Sets the title of this editor.
     * if this is read-only, adds the read-only title part, either in place
     * of "%S" or at the end.
     * @param title the title of the editor.
    */
    public void setTitle(String title){
        // isReadOnly can be true only when a browser frame exists, so the getBrowserFrame calls
        // below always find one.
        if (isReadOnly()){
            int indexS = -1;
            if ((indexS = title.indexOf("%S")) == -1){
                super.setTitle(title + " " +
                    Browser.getBrowserFrame().getReadOnlyTitlePart());
                return;
            }
            StringBuffer sb = new StringBuffer(title);
            // Only the first "%S" is replaced, e.g. "Editor %S - Run" becomes "Editor " plus the
            // read-only part plus " - Run"; a title without the marker, such as "Editor", gets a
            // space and the part appended.
            sb.replace(indexS, indexS+2, "");
            sb.insert(
                indexS, Browser.getBrowserFrame().getReadOnlyTitlePart());
            super.setTitle(sb.toString());
        }
        else{
            // When editable the title is used exactly as given, including any "%S" marker.
            super.setTitle(title);
        }
    }
}
