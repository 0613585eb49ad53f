/*
 * Stand-in for the absent hec.map.streamAlignment library: the stream node map tool. A click on
 * a stream adds a node to it at that place (or selects the node already there); the right
 * button opens the popup menu of the node or stream under the mouse.
 */
package hec.map.streamAlignment;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamNode;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class StreamNodeAdapter extends MapMouseAdapter
{
	public StreamNodeAdapter(MapPanel panel, MapCanvas canvas)
	{
		super(panel, canvas);
	}

	@Override
	public Cursor getCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (_mapPanel == null)
		{
			return;
		}
		StreamAlignmentGlyph glyph = (StreamAlignmentGlyph) _mapPanel.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
		if (glyph == null || glyph.getAlignment() == null)
		{
			return;
		}
		LocalPt lpt = new LocalPt(e.getX(), e.getY());
		if (SwingUtilities.isRightMouseButton(e))
		{
			glyph.objectPopupMenu(lpt, e.getModifiersEx());
			return;
		}
		NamedType obj = glyph.findObject(lpt);
		if (obj instanceof StreamElement)
		{
			StreamElement s = (StreamElement) obj;
			StreamAlignmentIfc align = glyph.getAlignment();
			WorldPt wpt = _mapPanel.scale().lp2wp(lpt);
			StreamNode node = align.newStreamNode(s);
			double coord = s.getCoordByLocation(wpt);
			node.setStreamCoord(coord);
			node.setLocation(s.getLine().getLocationByCoord(coord));
			s.addNode(node);
			s.setModified(true);
			align.setModified(true);
			_mapPanel.paintMap();
		}
		else if (obj instanceof StreamNode)
		{
			glyph.objectSelect(lpt, e.getModifiersEx());
		}
	}
}
