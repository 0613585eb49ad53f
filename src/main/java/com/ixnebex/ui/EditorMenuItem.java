/*
 * Stands for one open editor window. Its text follows the editor's "title" property. When the
 * editor frame closes, or it stops showing while hidden with a positive height, windowClosed runs.
 * That removes the item from its menu, closes the frame through the desktop manager and detaches
 * the frame and hierarchy listeners.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.editors.DataEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuItem;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class EditorMenuItem extends JMenuItem
{
    private DataEditor _editor;
    private EditorFrameListener _listener;
    
    public EditorMenuItem(DataEditor editor)
    {
        super(editor.getTitle());
        _editor = editor;
        _listener = new EditorFrameListener();
        _editor.addInternalFrameListener(_listener);
        _editor.addPropertyChangeListener("title", _listener);
        _editor.addHierarchyListener(_listener);
    }
    
    public DataEditor getEditor()
    {
        return _editor;
    }
    

    
    /**
     * One object fills all three listener roles, so a single reference both registers and
     * unregisters them.
     */
    class EditorFrameListener extends InternalFrameAdapter implements HierarchyListener, PropertyChangeListener
    {
        public void internalFrameClosed(InternalFrameEvent e)
        {
            windowClosed();
        }
        public void hierarchyChanged(HierarchyEvent e)
        {
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) // showing state of the editor has changed
            {
                Dimension d = _editor.getSize();
                // Only a hidden editor with a positive height counts as closed; one with height 0
                // is ignored.
                if (d.height > 0 && !_editor.isVisible())
                {
                    windowClosed();
                }
            }
        }
        public void propertyChange(PropertyChangeEvent evt)
        {
            if ("title".equals(evt.getPropertyName()))
            {
                setText((String)evt.getNewValue());
            }
        }
    }

    protected void windowClosed()
    {
        Component p = getParent();
        // The item may already be out of any menu, so removal is skipped then.
        if (p != null)
        {
            getParent().remove(this);
        }
        Browser.getBrowserFrame().getDesktop().getDesktopManager().closeFrame(_editor);
        // Unhooking stops later frame and hierarchy events from calling windowClosed again.
        _editor.removeInternalFrameListener(_listener);
        _editor.removeHierarchyListener(_listener);
    }
    
}
