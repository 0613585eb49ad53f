/*
 * Stand-in for the absent hec.map.aishape library: the shape query map tool. A click on the map
 * finds the shape under the mouse in the shown shapefile layers (top layer first) and shows its
 * attribute fields in a dialog.
 */
package hec.map.aishape;

import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class ShapeQueryMouseAdapter extends MapMouseAdapter
{
	public ShapeQueryMouseAdapter(MapPanel panel, MapCanvas canvas)
	{
		super(panel, canvas);
	}

	/** The tool button of the shape query tool. */
	public static ButtonGifStrings buildDefaultButtonGifStrings()
	{
		ButtonGifStrings b = new ButtonGifStrings();
		b.up = "Images/Icons/query.gif";
		b.down = "Images/Icons/query.gif";
		b.over = "Images/Icons/query.gif";
		b.on = "Images/Icons/query.gif";
		b.toolTipText = "Query Shape Attributes";
		b.adapter = ShapeQueryMouseAdapter.class.getName();
		b.borderPainted = true;
		return b;
	}

	@Override
	public Cursor getCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (!SwingUtilities.isLeftMouseButton(e) || _mapPanel == null)
		{
			return;
		}
		LocalPt lpt = new LocalPt(e.getX(), e.getY());
		List<MapGlyph> glyphs = _mapPanel.cloneCombinedGlyphList();
		for (int i = glyphs.size() - 1; i >= 0; i--)
		{
			MapGlyph g = glyphs.get(i);
			if (g instanceof AiShapeGlyph && g.isShown())
			{
				AiShapeObject shape = ((AiShapeGlyph) g).findShape(lpt);
				if (shape != null)
				{
					showAttributes((AiShapeGlyph) g, shape);
					return;
				}
			}
		}
	}

	private void showAttributes(AiShapeGlyph glyph, AiShapeObject shape)
	{
		Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
		Attribute attr = shape.getAttribute();
		Field[] fields = attr != null ? attr.getFields() : new Field[0];
		for (int i = 0; i < fields.length; i++)
		{
			Vector<Object> row = new Vector<Object>();
			row.add(fields[i] != null && fields[i].getFieldDescriptor() != null ? fields[i].getFieldDescriptor().getName() : "");
			row.add(fields[i] != null ? fields[i].toString() : "");
			rows.add(row);
		}
		Vector<Object> cols = new Vector<Object>();
		cols.add("Field");
		cols.add("Value");
		JTable table = new JTable(rows, cols);
		table.setEnabled(false);
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(new java.awt.Dimension(320, Math.min(400, 40 + 20 * rows.size())));
		JOptionPane.showMessageDialog(_mapPanel, sp, glyph.getName() + " - record " + shape.getNumber(),
				JOptionPane.PLAIN_MESSAGE);
	}
}
