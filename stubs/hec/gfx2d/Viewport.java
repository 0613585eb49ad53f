/*
 * Stand-in for the absent hec.gfx2d library: Viewport is one plot of a G2dPanel: a frame with an
 * x and a y axis (scaled to the data unless fixed, with tic labels and axis titles), the curves
 * of its data sets drawn as lines, horizontal or vertical marker lines, and, when asked, a legend
 * of its own curves in its upper right corner.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

public class Viewport extends JComponent
{
	private static final Color GRID = new Color(225, 225, 225);
	private static final Color MARKER = new Color(90, 90, 90);

	private final ViewportProp _prop = new ViewportProp();
	private final Vector<DataGlyph> _glyphs = new Vector<DataGlyph>();
	private final Axis _xAxis = new Axis(this, true);
	private final Axis _yAxis = new Axis(this, false);
	private final AxisTics _xTics = new AxisTics(_xAxis);
	private final AxisTics _yTics = new AxisTics(_yAxis);
	private final AxisLabel _xLabel = new AxisLabel(this);
	private final AxisLabel _yLabel = new AxisLabel(this);
	/** Marker lines: {0, y} across the plot, {1, x} up the plot. */
	private final List<double[]> _markers = new ArrayList<double[]>();

	Viewport()
	{
		setOpaque(true);
		setBackground(Color.white);
		setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
	}

	/** Removes all curves from the viewport. */
	public void clearPlot()
	{
		_glyphs.clear();
		repaint();
	}

	public void deleteAllMarkerLines()
	{
		_markers.clear();
		repaint();
	}

	public ViewportProp getProperties()
	{
		return _prop;
	}

	public void setDrawViewportLegend(boolean draw)
	{
		_prop.drawViewportLegend = draw;
		repaint();
	}

	/** The title of axis "X1" (bottom) or "Y1" (left). */
	public AxisLabel getAxisLabel(String axisName)
	{
		if ("Y1".equalsIgnoreCase(axisName))
		{
			return _yLabel;
		}
		if ("X1".equalsIgnoreCase(axisName))
		{
			return _xLabel;
		}
		throw new IllegalArgumentException("No axis " + axisName + " in a viewport (X1 or Y1)");
	}

	/** The glyphs (one per data set) drawn in the viewport, in drawing order. */
	public Vector getGlyphVector()
	{
		return new Vector<DataGlyph>(_glyphs);
	}

	void addGlyph(DataGlyph glyph)
	{
		if (_glyphs.isEmpty())
		{
			_xAxis.setTime(glyph.getData().isTimeSeries());
		}
		_glyphs.add(glyph);
		repaint();
	}

	List<DataGlyph> glyphs()
	{
		return _glyphs;
	}

	Axis xAxis()
	{
		return _xAxis;
	}

	Axis yAxis()
	{
		return _yAxis;
	}

	AxisTics xTics()
	{
		return _xTics;
	}

	AxisTics yTics()
	{
		return _yTics;
	}

	void addMarker(boolean vertical, double value)
	{
		_markers.add(new double[] {vertical ? 1 : 0, value});
		repaint();
	}

	/** Fits the axes that are not fixed to the curves shown. */
	void autoScaleAxes()
	{
		double[] range = {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
		for (DataGlyph g : _glyphs)
		{
			if (g.getLine().isVisible())
			{
				g.extendRange(range);
			}
		}
		_xAxis.autoScale(range[0], range[1]);
		_yAxis.autoScale(range[2], range[3]);
	}

	@Override
	public Dimension getPreferredSize()
	{
		return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(400, 250);
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		Graphics2D g = (Graphics2D) graphics.create();
		try
		{
			paintPlot(g, getWidth(), getHeight());
		}
		finally
		{
			g.dispose();
		}
	}

	private void paintPlot(Graphics2D g, int width, int height)
	{
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(getBackground());
		g.fillRect(0, 0, width, height);
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		int lineH = fm.getHeight();

		String units = units();
		String yTitle = withUnits(_yLabel.getText(), units);
		String xTitle = withUnits(_xLabel.getText(), units);
		if (xTitle.length() == 0 && !_glyphs.isEmpty())
		{
			xTitle = _glyphs.get(0).getData().getXTitle();
		}

		int top = 10;
		int bottom = height - 8 - lineH - (xTitle.length() > 0 ? lineH + 2 : 0);
		autoScaleAxes();
		double[] yt = _yTics.tics(Math.max(1, bottom - top));
		int labelW = 0;
		String[] yLabels = new String[yt.length];
		for (int i = 0; i < yt.length; i++)
		{
			yLabels[i] = _yTics.label(yt[i]);
			labelW = Math.max(labelW, fm.stringWidth(yLabels[i]));
		}
		int left = 8 + (yTitle.length() > 0 ? lineH + 4 : 0) + labelW + 6;
		int right = width - 15;
		int plotW = Math.max(1, right - left);
		int plotH = Math.max(1, bottom - top);
		double[] xt = _xTics.tics(plotW);

		// grid and tics
		g.setStroke(new BasicStroke(1f));
		for (int i = 0; i < yt.length; i++)
		{
			int py = (int) Math.round(_yAxis.toPixel(yt[i], bottom, top));
			g.setColor(GRID);
			g.drawLine(left, py, right, py);
			g.setColor(Color.black);
			g.drawLine(left - 4, py, left, py);
			g.drawString(yLabels[i], left - 6 - fm.stringWidth(yLabels[i]), py + fm.getAscent() / 2 - 1);
		}
		int lastLabelEnd = Integer.MIN_VALUE;
		for (int i = 0; i < xt.length; i++)
		{
			int px = (int) Math.round(_xAxis.toPixel(xt[i], left, right));
			g.setColor(GRID);
			g.drawLine(px, top, px, bottom);
			g.setColor(Color.black);
			g.drawLine(px, bottom, px, bottom + 4);
			String s = _xTics.label(xt[i]);
			int sw = fm.stringWidth(s);
			int sx = Math.max(0, Math.min(width - sw, px - sw / 2));
			if (sx > lastLabelEnd + 4)
			{
				g.drawString(s, sx, bottom + 4 + fm.getAscent());
				lastLabelEnd = sx + sw;
			}
		}
		g.setColor(Color.black);
		g.drawRect(left, top, plotW, plotH);

		// axis titles
		if (xTitle.length() > 0)
		{
			g.drawString(xTitle, left + (plotW - fm.stringWidth(xTitle)) / 2, bottom + 6 + lineH + fm.getAscent());
		}
		if (yTitle.length() > 0)
		{
			AffineTransform saved = g.getTransform();
			int cx = 8 + fm.getAscent();
			int cy = top + (plotH + fm.stringWidth(yTitle)) / 2;
			g.rotate(-Math.PI / 2, cx, cy);
			g.drawString(yTitle, cx, cy);
			g.setTransform(saved);
		}

		// curves and markers, clipped to the frame
		Shape clip = g.getClip();
		g.clipRect(left + 1, top + 1, plotW - 1, plotH - 1);
		for (DataGlyph glyph : _glyphs)
		{
			glyph.draw(g, _xAxis, _yAxis, left, top, plotW, plotH);
		}
		g.setColor(MARKER);
		g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {6f, 4f}, 0f));
		for (double[] m : _markers)
		{
			if (m[0] == 0)
			{
				int py = (int) Math.round(_yAxis.toPixel(m[1], bottom, top));
				g.drawLine(left, py, right, py);
			}
			else
			{
				int px = (int) Math.round(_xAxis.toPixel(m[1], left, right));
				g.drawLine(px, top, px, bottom);
			}
		}
		g.setClip(clip);

		if (_prop.drawViewportLegend)
		{
			paintViewportLegend(g, fm, right, top);
		}
	}

	private void paintViewportLegend(Graphics2D g, FontMetrics fm, int right, int top)
	{
		List<DataGlyph> shown = new ArrayList<DataGlyph>();
		int textW = 0;
		for (DataGlyph glyph : _glyphs)
		{
			if (glyph.getLine().isVisible())
			{
				shown.add(glyph);
				textW = Math.max(textW, fm.stringWidth(glyph.getLine().getName()));
			}
		}
		if (shown.isEmpty())
		{
			return;
		}
		int lineH = fm.getHeight();
		int boxW = 6 + 28 + 6 + textW + 6;
		int boxH = 4 + shown.size() * lineH + 4;
		int bx = right - boxW - 6;
		int by = top + 6;
		g.setStroke(new BasicStroke(1f));
		g.setColor(Color.white);
		g.fillRect(bx, by, boxW, boxH);
		g.setColor(Color.black);
		g.drawRect(bx, by, boxW, boxH);
		for (int i = 0; i < shown.size(); i++)
		{
			G2dLine line = shown.get(i).getLine();
			int y = by + 4 + i * lineH + lineH / 2;
			g.setColor(line.getProperties().lineColor());
			g.setStroke(line.getProperties().stroke());
			g.drawLine(bx + 6, y, bx + 34, y);
			g.setColor(Color.black);
			g.drawString(line.getName(), bx + 40, y + fm.getAscent() / 2 - 1);
		}
	}

	/** The title with "%S" replaced by units; with no units, "(%S)" is left out. */
	private static String withUnits(String title, String units)
	{
		if (units.length() == 0)
		{
			return title.replace("(%S)", "").replace("%S", "").trim();
		}
		return title.replace("%S", units);
	}

	/** The display units of the first curve. */
	private String units()
	{
		for (DataGlyph glyph : _glyphs)
		{
			String u = glyph.getData().getYUnits();
			if (u != null && u.length() > 0)
			{
				return u;
			}
		}
		return "";
	}
}
