/*
 * Stand-in for the absent hec.map library: the layer-tree row of a stream alignment layer; it
 * is the plain layer row, kept as its own class so applications can extend its popup menu.
 */
package hec.map;

import javax.swing.JFrame;

public class StreamAlignmentGlyphSelection extends JLayerSelection
{
	public StreamAlignmentGlyphSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
	{
		super(parent, parentFrame, mapPanel, glyph);
	}

	/** A stream alignment belongs to its manager and is not removed from the tree. */
	@Override
	public boolean isRemovable()
	{
		return false;
	}
}
