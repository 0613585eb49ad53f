/*
 * Callback told which MapWindow has just become active.
 */
package com.ixnebex.map.event;

import com.ixnebex.client.MapWindow;

import java.util.EventListener;

public interface MapWindowActivatedListener extends EventListener
{
    public void mapWindowActivated(MapWindow w);
}
