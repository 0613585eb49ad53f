/*
 * Part of the stand-in for the absent hec.gfx2d library: the drawing of one data set in a
 * viewport: its curves as lines, missing values leaving gaps.
 */
package hec.gfx2d;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

class DataGlyph
{
	private final G2dObject _data;
	private final G2dLine _line;

	DataGlyph(G2dObject data, G2dLineProperties properties)
	{
		_data = data;
		_line = new G2dLine(data.getName(), properties);
	}

	public G2dLine getLine()
	{
		return _line;
	}

	G2dObject getData()
	{
		return _data;
	}

	/** Extends range {xmin, xmax, ymin, ymax} by the drawable points. */
	void extendRange(double[] range)
	{
		for (int c = 0; c < _data.getCurveCount(); c++)
		{
			double[] x = _data.getXValues(c);
			double[] y = _data.getYValues(c);
			int n = Math.min(x.length, y.length);
			for (int i = 0; i < n; i++)
			{
				if (G2dObject.isMissing(y[i]) || G2dObject.isMissing(x[i]))
				{
					continue;
				}
				range[0] = Math.min(range[0], x[i]);
				range[1] = Math.max(range[1], x[i]);
				range[2] = Math.min(range[2], y[i]);
				range[3] = Math.max(range[3], y[i]);
			}
		}
	}

	void draw(Graphics2D g, Axis xAxis, Axis yAxis, int left, int top, int width, int height)
	{
		if (!_line.isVisible())
		{
			return;
		}
		G2dLineProperties p = _line.getProperties();
		g.setColor(p.lineColor());
		g.setStroke(p.stroke());
		for (int c = 0; c < _data.getCurveCount(); c++)
		{
			double[] x = _data.getXValues(c);
			double[] y = _data.getYValues(c);
			int n = Math.min(x.length, y.length);
			Path2D.Double path = new Path2D.Double();
			boolean penDown = false;
			int lone = 0;
			double lx = 0, ly = 0;
			for (int i = 0; i < n; i++)
			{
				if (G2dObject.isMissing(y[i]) || G2dObject.isMissing(x[i]))
				{
					if (penDown && lone == 1)
					{
						dot(g, lx, ly, p.lineWidth());
					}
					penDown = false;
					continue;
				}
				double px = xAxis.toPixel(x[i], left, left + width);
				double py = yAxis.toPixel(y[i], top + height, top);
				if (penDown)
				{
					path.lineTo(px, py);
					lone++;
				}
				else
				{
					path.moveTo(px, py);
					penDown = true;
					lone = 1;
				}
				lx = px;
				ly = py;
			}
			if (penDown && lone == 1)
			{
				dot(g, lx, ly, p.lineWidth());
			}
			g.draw(path);
		}
	}

	/** A single value between gaps would not show as a line: mark it with a dot. */
	private static void dot(Graphics2D g, double x, double y, float width)
	{
		int r = Math.max(2, Math.round(width));
		g.fillOval((int) Math.round(x) - r, (int) Math.round(y) - r, 2 * r, 2 * r);
	}
}
