/*
 * Stand-in for the absent hec.map library: listens for a map panel finishing a drawing of its
 * map.
 */
package hec.map.event;

import java.util.EventListener;

public interface PaintCompleteListener extends EventListener
{
	void paintComplete(PaintCompleteEvent event);
}
