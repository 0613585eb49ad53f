/*
 * Stand-in for the absent hec.map.streamAlignment library: draws a stream alignment on a map:
 * each stream's centre line with a direction arrow (pointing downstream) and its name, the
 * stream nodes and the junctions, in the colours of its drawing properties; selected streams are
 * highlighted. It picks the stream or node under the mouse, hands it to the map application's
 * popup menu, and offers the node and junction dialogs that the popup menus open. A change to
 * the alignment's streams marks the alignment modified.
 */
package hec.map.streamAlignment;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.appInterface.MapApplicationModule;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class StreamAlignmentGlyph extends MapGlyph
{
	private static final int PICK_PIXELS = 5;

	private final List<StreamElement> _selected = new ArrayList<StreamElement>();

	public StreamAlignmentGlyph(MapPanel mapPanel, StreamAlignmentIfc map)
	{
		super(mapPanel, map);
		final StreamAlignmentIfc align = map;
		if (align != null)
		{
			align.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					if ("modified".equals(evt.getPropertyName()) && Boolean.TRUE.equals(evt.getNewValue()))
					{
						align.setModified(true);
					}
				}
			});
		}
	}

	public StreamAlignmentIfc getAlignment()
	{
		return (StreamAlignmentIfc) getMap();
	}

	private StreamAlignmentDPData data()
	{
		StreamAlignmentIfc a = getAlignment();
		StreamAlignmentProps p = a != null ? a.getDrawProp() : null;
		return p != null ? p.getData() : StreamAlignmentDrwPro.getInstance().getData(-1);
	}

	// ------------------------------------------------------------------ drawing

	@Override
	public void draw(Graphics g, MapScale scl)
	{
		StreamAlignmentIfc align = getAlignment();
		if (align == null)
		{
			return;
		}
		StreamAlignmentDPData dp = data();
		Vector elems = align.getElementVector();
		Color old = g.getColor();
		for (int i = 0; i < elems.size(); i++)
		{
			StreamElement s = (StreamElement) elems.get(i);
			WorldLine line = s.getLine();
			if (line.pts.size() < 2)
			{
				continue;
			}
			boolean sel = _selected.contains(s);
			double half = Math.max(0.5, dp.lineWidth / 2.0);
			if (sel)
			{
				drawLine(g, line, scl, half + 2.0, dp.selectedColor, dp.selectedColor);
			}
			drawLine(g, line, scl, half, dp.streamColor, dp.streamColor);
			if (dp.showArrows)
			{
				drawArrow(g, scl, line, dp.streamColor);
			}
			if (dp.showNames && s.getName() != null)
			{
				drawConformingString(g, scl, line, s.getName(), 0.5, 4, g.getFont(), dp.streamColor, 1, getGlyphLevel());
			}
			if (dp.showNodes)
			{
				Vector<StreamNode> nodes = s.getNodes();
				for (int k = 0; k < nodes.size(); k++)
				{
					StreamNode n = nodes.get(k);
					LocalPt lp = scl.wp2lp(n.getLocation());
					int r = n.getJunction() != null ? 4 : 3;
					g.setColor(n.getJunction() != null ? dp.junctionColor : dp.nodeColor);
					g.fillOval(lp.x - r, lp.y - r, 2 * r, 2 * r);
				}
			}
		}
		g.setColor(old);
	}

	/** An arrow at the middle of the line pointing downstream (toward coordinate 0). */
	private static void drawArrow(Graphics g, MapScale scl, WorldLine line, Color color)
	{
		WorldPt mid = new WorldPt();
		WorldPt slope = new WorldPt();
		if (!line.getSlopeAtCoord(0.5, mid, slope))
		{
			return;
		}
		LocalPt lp = scl.wp2lp(mid);
		// downstream is against the line's direction; screen y grows downward
		double dx = -slope.e;
		double dy = slope.n;
		int tipX = (int) Math.round(lp.x + dx * 8);
		int tipY = (int) Math.round(lp.y + dy * 8);
		int bx = (int) Math.round(lp.x - dx * 2);
		int by = (int) Math.round(lp.y - dy * 2);
		int[] xs = {tipX, (int) Math.round(bx - dy * 5), (int) Math.round(bx + dy * 5)};
		int[] ys = {tipY, (int) Math.round(by + dx * 5), (int) Math.round(by - dx * 5)};
		g.setColor(color);
		g.fillPolygon(xs, ys, 3);
	}

	// ------------------------------------------------------------------ picking

	private double tolerance()
	{
		if (_mapPanel == null)
		{
			return 0.0;
		}
		double xs = _mapPanel.scale().getXScale();
		return xs > 0.0 ? PICK_PIXELS / xs : 0.0;
	}

	/** The node (preferred) or stream under the screen point; null when none. */
	public NamedType findObject(LocalPt lpt)
	{
		StreamAlignmentIfc align = getAlignment();
		if (align == null || lpt == null || _mapPanel == null)
		{
			return null;
		}
		WorldPt wpt = _mapPanel.scale().lp2wp(lpt);
		double tol = tolerance();
		StreamElement s = align.findReach(wpt, tol);
		if (s == null)
		{
			return null;
		}
		StreamNode n = align.findStreamNode(s, wpt, tol);
		return n != null ? (NamedType) n : (NamedType) s;
	}

	@Override
	public String getToolTipText(WorldPt wpt, MouseEvent e)
	{
		StreamAlignmentIfc align = getAlignment();
		if (align == null || wpt == null)
		{
			return null;
		}
		StreamElement s = align.findReach(wpt, tolerance());
		if (s == null)
		{
			return null;
		}
		double station = s.getStationByCoord(s.getCoordByLocation(wpt));
		return s.getName() + "  Station " + String.format("%.3f", station);
	}

	@Override
	public NamedType objectSelect(LocalPt lpt, int modifiers)
	{
		NamedType obj = findObject(lpt);
		StreamElement s = obj instanceof StreamNode ? ((StreamNode) obj).getStream()
				: (obj instanceof StreamElement ? (StreamElement) obj : null);
		boolean add = (modifiers & (MouseEvent.SHIFT_DOWN_MASK | MouseEvent.SHIFT_MASK)) != 0;
		if (!add)
		{
			_selected.clear();
		}
		if (s != null && !_selected.contains(s))
		{
			_selected.add(s);
		}
		repaint();
		return obj;
	}

	/** Shows the map application's popup menu for the node or stream under the point. */
	@Override
	public boolean objectPopupMenu(LocalPt lpt, int modifiers)
	{
		NamedType obj = findObject(lpt);
		if (obj == null || _mapPanel == null)
		{
			return false;
		}
		Container c = _mapPanel;
		while (c != null && !(c instanceof MapApplicationModule))
		{
			c = c.getParent();
		}
		if (c == null)
		{
			return false;
		}
		return ((MapApplicationModule) c).objectPopupMenu(obj, lpt);
	}

	@Override
	public NamedType[] getSelections()
	{
		return _selected.toArray(new StreamElement[_selected.size()]);
	}

	@Override
	public void clearSelection()
	{
		_selected.clear();
	}

	/** Takes the stream of that name out of the selection. */
	public void clearSelection(String name)
	{
		for (int i = _selected.size() - 1; i >= 0; i--)
		{
			if (name != null && name.equals(_selected.get(i).getName()))
			{
				_selected.remove(i);
			}
		}
	}

	/**
	 * Selects the stream of that name (keeping the selection when add is set) and, with
	 * center set, moves the map to show it; repaints the map.
	 */
	public void selectElement(String name, boolean add, boolean center)
	{
		StreamAlignmentIfc align = getAlignment();
		StreamElement s = align != null ? align.findReach(name) : null;
		if (!add)
		{
			_selected.clear();
		}
		if (s != null && !_selected.contains(s))
		{
			_selected.add(s);
		}
		if (center && s != null && _mapPanel != null && s.getLine().pts.size() > 0)
		{
			_mapPanel.setOrigin(s.getLine().getLocationByCoord(0.5), true);
		}
		repaint();
	}

	private void repaint()
	{
		if (_mapPanel != null)
		{
			_mapPanel.paintMap();
		}
	}

	// ------------------------------------------------------------------ node and junction dialogs

	private Window owner()
	{
		return _mapPanel != null ? SwingUtilities.getWindowAncestor(_mapPanel) : null;
	}

	/** Asks for the node's name and station and moves the node there. */
	public void createNodeEditDialog(StreamNode node)
	{
		if (node == null)
		{
			return;
		}
		JTextField name = new JTextField(node.getName(), 20);
		JTextField station = new JTextField(Double.toString(node.getStation()), 12);
		JPanel p = new JPanel(new GridLayout(2, 2, 4, 4));
		p.add(new JLabel("Name:"));
		p.add(name);
		p.add(new JLabel("Station:"));
		p.add(station);
		int opt = JOptionPane.showConfirmDialog(owner(), p, "Edit Stream Node", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		if (opt != JOptionPane.OK_OPTION)
		{
			return;
		}
		try
		{
			double st = Double.parseDouble(station.getText().trim());
			StreamElement s = node.getStream();
			node.setName(name.getText().trim());
			node.setStreamStation(st);
			if (s != null)
			{
				// keep the node list sorted along the stream
				s.getNodes().remove(node);
				s.addNode(node);
				s.setModified(true);
			}
			StreamAlignmentIfc align = getAlignment();
			if (align != null)
			{
				align.setModified(true);
			}
			repaint();
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(owner(), "The station must be a number.", "Edit Stream Node",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/** Shows the streams that meet at the junction and lets the user rename it. */
	public void creatingJunctionEditingDialog(StreamJunction junc)
	{
		if (junc == null)
		{
			return;
		}
		JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
		JTextField name = new JTextField(junc.getName(), 20);
		p.add(new JLabel("Name:"));
		p.add(name);
		Vector<StreamNode> nodes = junc.getNodes();
		for (int i = 0; i < nodes.size(); i++)
		{
			StreamNode n = nodes.get(i);
			String stream = n.getStream() != null ? n.getStream().getName() : "?";
			p.add(new JLabel(stream));
			p.add(new JLabel("Station " + String.format("%.3f", n.getStation())));
		}
		int opt = JOptionPane.showConfirmDialog(owner(), p, "Edit Junction", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		if (opt == JOptionPane.OK_OPTION && name.getText().trim().length() > 0)
		{
			junc.setName(name.getText().trim());
			StreamAlignmentIfc align = getAlignment();
			if (align != null)
			{
				align.setModified(true);
			}
			repaint();
		}
	}

	/** Deletes the (inner) node, after asking when confirm is set. */
	public void deleteNode(StreamNode node, boolean confirm)
	{
		StreamAlignmentIfc align = getAlignment();
		if (node == null || align == null)
		{
			return;
		}
		if (confirm)
		{
			int opt = JOptionPane.showConfirmDialog(owner(), "Delete node " + node.getName() + "?", "Delete Node",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (opt != JOptionPane.YES_OPTION)
			{
				return;
			}
		}
		align.deleteStreamNode(node);
		align.setModified(true);
		repaint();
	}
}
