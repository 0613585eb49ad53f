/*
 * Menu action that tells the browser frame's active map window to detach itself. The constructor
 * registers a localized label and an action key, and marks the action as needing an open map
 * window and project.
 */
package com.ixnebex.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;

import java.awt.event.ActionEvent;

/**
 * The action to detach a map window
 * 
 * 
 */
public class DetachWindowAction extends BrowserAction
{
    public DetachWindowAction()
    {
        super(BrowserI18n.getI18n("MapSchematic.Action.Detach"), null,
                "detachMapWindowAction");
        setNeedsMapWindow(true);
        setNeedsProject(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        MapSchematic map = Browser.getBrowserFrame().getActiveMapWindow();
        // If no map window is active, the action does nothing.
        if (map == null)
        {
            return;
        }
        map.detachMapAction();
    }

}
