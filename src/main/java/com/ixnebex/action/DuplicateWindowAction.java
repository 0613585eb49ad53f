/*
 * Menu action that opens a duplicate view of the active map window. The constructor sets a
 * localized label and an action key, and requires both a map window and a project. The map panel
 * is passed to the pointer adapter's static duplicate routine.
 */
package com.ixnebex.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.map.RmaPointerMouseAdapter;

import java.awt.event.ActionEvent;

/**
 * The action to duplicate a map view
 * 
 * 
 */
public class DuplicateWindowAction extends BrowserAction
{

    public DuplicateWindowAction()
    {
        super(BrowserI18n.getI18n("MapSchematic.Action.Duplicate"), null,
                "duplicateMapWindowAction");
        setNeedsMapWindow(true);
        setNeedsProject(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        MapSchematic map = Browser.getBrowserFrame().getActiveMapWindow();
        // With no active map window there is no panel to copy, so the action returns.
        if (map == null)
        {
            return;
        }
        RmaPointerMouseAdapter.duplicateWindowAction(map.getMapPanel());
    }

}
