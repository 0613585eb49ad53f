/*
 * Stand-in for the absent hec.map library: a colour scale. It paints the ramp of a colour
 * contour record from the minimum clipping colour to the maximum clipping colour, labelled with
 * the contour's minimum and maximum values and the record's units.
 */
package hec.map;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;

import javax.swing.JPanel;

import rma.util.ColorContour;

public class ColorContourJPanel extends JPanel
{
	private ColorContourRecord _record;
	private final JPanel _values = new JPanel()
	{
		@Override
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			paintRamp(g, getWidth(), getHeight());
		}
	};

	public ColorContourJPanel()
	{
		super(new BorderLayout());
		_values.setPreferredSize(new Dimension(200, 40));
		add(_values, BorderLayout.CENTER);
	}

	/** The panel the ramp is painted on (for mouse listeners). */
	public JPanel getPanelValues()
	{
		return _values;
	}

	public void setDataRecord(ColorContourRecord record)
	{
		_record = record;
		paintScale();
	}

	/** Repaints the ramp from the record's current contour. */
	public void paintScale()
	{
		_values.repaint();
	}

	private void paintRamp(Graphics g, int w, int h)
	{
		ColorContour cc = _record != null ? _record.getColorContour() : null;
		if (cc == null || w <= 0 || h <= 0)
		{
			return;
		}
		Color lo = cc.getMinClipping() != null ? cc.getMinClipping().getColor() : null;
		Color hi = cc.getMaxClipping() != null ? cc.getMaxClipping().getColor() : null;
		lo = lo != null ? lo : Color.blue;
		hi = hi != null ? hi : Color.red;
		FontMetrics fm = g.getFontMetrics();
		int textH = fm.getHeight();
		int rampH = Math.max(4, h - textH - 4);
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(new GradientPaint(2, 0, lo, Math.max(3, w - 3), 0, hi));
		g2.fillRect(2, 2, w - 4, rampH);
		g2.setColor(Color.black);
		g2.drawRect(2, 2, w - 5, rampH - 1);
		DecimalFormat df = new DecimalFormat("0.###");
		String min = df.format(cc.getMinValue());
		String max = df.format(cc.getMaxValue());
		String units = _record.getUnits();
		int y = 2 + rampH + fm.getAscent() + 1;
		g2.drawString(min, 2, y);
		g2.drawString(max, w - 2 - fm.stringWidth(max), y);
		if (units != null && units.length() > 0)
		{
			g2.drawString(units, (w - fm.stringWidth(units)) / 2, y);
		}
	}
}
