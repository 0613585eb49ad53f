/*
 * Callback receiving MapContainerEvent notices when a container's maps change.
 */
package com.ixnebex.map.event;

import java.util.EventListener;

public interface MapContainerListener extends EventListener
{
    public void mapListChanged(MapContainerEvent e);
}
