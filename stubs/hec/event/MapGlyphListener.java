/*
 * Stand-in for the absent hec.event.MapGlyphListener: told when the glyphs of a map changed.
 */
package hec.event;

import java.util.EventListener;

public interface MapGlyphListener extends EventListener
{
	void mapGlyphsChanged();
}
