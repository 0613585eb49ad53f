/*
 * Stand-in for the absent hec.map.streamAlignment library: the stream map tool. Clicking on a
 * stream selects it (Shift adds to the selection) and the right button opens its popup menu.
 * Clicking on empty map starts drawing a new stream: each click adds a point, in the direction
 * of flow (upstream to downstream), a double click ends the line and adds the stream to the
 * alignment, joined to the streams it touches; the right button or Escape drops the line.
 */
package hec.map.streamAlignment;

import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class StreamAlignmentAdapter extends MapMouseAdapter
{
	private final List<WorldPt> _points = new ArrayList<WorldPt>();

	public StreamAlignmentAdapter(MapPanel panel, MapCanvas canvas)
	{
		super(panel, canvas);
	}

	@Override
	public Cursor getCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	protected StreamAlignmentGlyph getGlyph()
	{
		return _mapPanel == null ? null
				: (StreamAlignmentGlyph) _mapPanel.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		StreamAlignmentGlyph glyph = getGlyph();
		if (glyph == null)
		{
			return;
		}
		LocalPt lpt = new LocalPt(e.getX(), e.getY());
		if (SwingUtilities.isRightMouseButton(e))
		{
			if (!_points.isEmpty())
			{
				_points.clear();
				_mapPanel.paintMap();
				return;
			}
			glyph.objectPopupMenu(lpt, e.getModifiersEx());
			return;
		}
		if (!SwingUtilities.isLeftMouseButton(e))
		{
			return;
		}
		if (_points.isEmpty())
		{
			if (glyph.findObject(lpt) != null)
			{
				glyph.objectSelect(lpt, e.getModifiersEx());
				return;
			}
		}
		_points.add(_mapPanel.scale().lp2wp(lpt));
		if (e.getClickCount() >= 2)
		{
			finishStream(glyph);
		}
		else
		{
			drawRubberLine();
		}
	}

	private void drawRubberLine()
	{
		Graphics g = _mapCanvas != null ? _mapCanvas.getGraphics() : null;
		if (g == null || _points.size() < 2)
		{
			return;
		}
		LocalPt a = _mapPanel.scale().wp2lp(_points.get(_points.size() - 2));
		LocalPt b = _mapPanel.scale().wp2lp(_points.get(_points.size() - 1));
		g.drawLine(a.x, a.y, b.x, b.y);
		g.dispose();
	}

	private void finishStream(StreamAlignmentGlyph glyph)
	{
		// a double click adds its point twice
		for (int i = _points.size() - 1; i > 0; i--)
		{
			if (_points.get(i).distToPoint(_points.get(i - 1)) == 0.0)
			{
				_points.remove(i);
			}
		}
		StreamAlignmentIfc align = glyph.getAlignment();
		if (_points.size() >= 2 && align != null)
		{
			StreamPolyLine line = new StreamPolyLine();
			// drawn upstream to downstream; stored downstream end first
			for (int i = _points.size() - 1; i >= 0; i--)
			{
				line.pts.add(_points.get(i));
			}
			double tol = _mapPanel.scale().getXScale() > 0.0 ? 6.0 / _mapPanel.scale().getXScale() : 0.0;
			StreamElement s = align.createReach(line, tol);
			align.setModified(true);
			if (s != null)
			{
				glyph.selectElement(s.getName(), false, false);
			}
		}
		_points.clear();
		_mapPanel.paintMap();
	}
}
