/*
 * Stand-in for the absent hec.map library: tells that a map panel finished drawing its map.
 */
package hec.map.event;

import java.util.EventObject;

public class PaintCompleteEvent extends EventObject
{
	public PaintCompleteEvent(Object source)
	{
		super(source);
	}
}
