/*
 * Stand-in for the absent hec.map library: the pointer tool. A left click selects the object
 * under the mouse in the top-most shown layer that has one (Shift keeps earlier selections); a
 * right click asks the layers, top-most first, for the object's popup menu and, when none shows
 * one, calls handleEmptyRightClick, which by default offers "Zoom to All".
 */
package hec.map;

import hec.lang.NamedType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class PointerMouseAdapter extends MapMouseAdapter
{
	public PointerMouseAdapter(MapPanel panel, MapCanvas canvas)
	{
		super(panel, canvas);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (_mapPanel == null || !SwingUtilities.isRightMouseButton(e))
		{
			return;
		}
		LocalPt lpt = new LocalPt(e.getX(), e.getY());
		List<MapGlyph> glyphs = _mapPanel.cloneCombinedGlyphList();
		for (int i = glyphs.size() - 1; i >= 0; i--)
		{
			MapGlyph glyph = glyphs.get(i);
			if (glyph != null && glyph.isShown() && glyph.objectPopupMenu(lpt, e.getModifiers()))
			{
				return;
			}
		}
		handleEmptyRightClick(e);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (_mapPanel == null || !SwingUtilities.isLeftMouseButton(e))
		{
			return;
		}
		LocalPt lpt = new LocalPt(e.getX(), e.getY());
		List<MapGlyph> glyphs = _mapPanel.cloneCombinedGlyphList();
		if (!e.isShiftDown())
		{
			for (int i = 0; i < glyphs.size(); i++)
			{
				if (glyphs.get(i) != null)
				{
					glyphs.get(i).clearSelection();
				}
			}
		}
		for (int i = glyphs.size() - 1; i >= 0; i--)
		{
			MapGlyph glyph = glyphs.get(i);
			if (glyph != null && glyph.isShown())
			{
				NamedType obj = glyph.objectSelect(lpt, e.getModifiers());
				if (obj != null)
				{
					break;
				}
			}
		}
		_mapPanel.paintMap();
	}

	/** Popup for a right click where no layer has an object: "Zoom to All". */
	protected void handleEmptyRightClick(MouseEvent e)
	{
		JPopupMenu menu = new JPopupMenu();
		JMenuItem zoom = new JMenuItem("Zoom to All");
		zoom.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ev)
			{
				_mapPanel.showAll();
			}
		});
		menu.add(zoom);
		menu.show(_mapCanvas, e.getX(), e.getY());
	}
}
