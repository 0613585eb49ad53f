/*
 * Part of the stand-in for the absent hec.gfx2d library: reads a plot template and applies it to
 * a G2dPanel (G2dDialog.applyTemplate). A template is a text file of "key = value" lines ('#'
 * starts a comment); keys are not case sensitive:
 *
 *   title = Flow at Station 1          plot title
 *   legend = true | false              show the panel legend
 *   legend.position = bottom | left | right
 *   legend.title = Legend              legend.fontSize = 12
 *   width = 900, height = 600          size (pixels) of the pictures saved from the plot
 *   viewport.N.y1.label = Flow (%S)    N is the viewport number (from 1) or * for all;
 *   viewport.N.x1.label = Date         "%S" stands for the units of the data
 *   viewport.N.y1.min = 0, viewport.N.y1.max = 500      fixed y scale (one alone keeps the other)
 *   viewport.N.y1.reversed = true
 *   viewport.N.legend = true           legend of the viewport's curves in its corner
 *   viewport.N.marker.y = 100, 250     horizontal marker lines at these values
 *   viewport.N.marker.x = 01Jan2010 1200   vertical marker lines (dates on a time axis)
 *   line.K.color = red | #ff0000       K is the curve number in drawing order (from 1), a curve
 *   line.K.style = Dash                name, or one word of a curve name; styles are those of
 *   line.K.width = 2                   G2dLineProperties.LINE_STYLE_NAMES
 *   line.K.visible = false
 */
package hec.gfx2d;

import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.swing.RmaColor;

final class PlotTemplate
{
	private static final Logger LOG = Logger.getLogger(PlotTemplate.class.getName());

	private PlotTemplate()
	{
	}

	/** Reads the template; returns the picture size it sets, or null. */
	static Dimension apply(File file, G2dPanel panel) throws IOException
	{
		Map<String, String> entries = read(file);
		Dimension size = null;
		int width = -1;
		int height = -1;
		LegendPanelProp legendProp = panel.getLegendPanel().getProperties();
		boolean legendChanged = false;
		for (Map.Entry<String, String> e : entries.entrySet())
		{
			String key = e.getKey();
			String value = e.getValue();
			try
			{
				if (key.equals("title"))
				{
					panel.setTitle(value);
				}
				else if (key.equals("legend"))
				{
					panel.setLegendVisible(parseBoolean(value));
				}
				else if (key.equals("legend.position"))
				{
					panel.moveLegendToPosition(legendPosition(value));
				}
				else if (key.equals("legend.title"))
				{
					legendProp.title = value;
					legendChanged = true;
				}
				else if (key.equals("legend.fontsize"))
				{
					legendProp.fontSize = Integer.parseInt(value);
					legendChanged = true;
				}
				else if (key.equals("width"))
				{
					width = Integer.parseInt(value);
				}
				else if (key.equals("height"))
				{
					height = Integer.parseInt(value);
				}
				else if (key.startsWith("viewport."))
				{
					applyViewport(panel, key.substring("viewport.".length()), value);
				}
				else if (key.startsWith("line."))
				{
					applyLine(panel, key.substring("line.".length()), value);
				}
				else
				{
					LOG.warning("Plot template " + file + ": unknown key " + key);
				}
			}
			catch (RuntimeException ex)
			{
				LOG.log(Level.WARNING, "Plot template " + file + ": bad value for " + key + ": " + value, ex);
			}
		}
		if (legendChanged)
		{
			panel.getLegendPanel().setProperties(legendProp);
		}
		panel.getLegendPanel().refreshLegendItems();
		if (width > 0 && height > 0)
		{
			size = new Dimension(width, height);
		}
		return size;
	}

	private static Map<String, String> read(File file) throws IOException
	{
		Map<String, String> entries = new LinkedHashMap<String, String>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)))
		{
			String line;
			int lineNo = 0;
			while ((line = in.readLine()) != null)
			{
				lineNo++;
				String text = line.trim();
				if (text.length() == 0 || text.startsWith("#"))
				{
					continue;
				}
				int eq = text.indexOf('=');
				if (eq <= 0)
				{
					throw new IOException(file + " line " + lineNo + ": not a \"key = value\" line: " + line);
				}
				entries.put(text.substring(0, eq).trim().toLowerCase(Locale.ROOT), text.substring(eq + 1).trim());
			}
		}
		return entries;
	}

	private static void applyViewport(G2dPanel panel, String rest, String value)
	{
		int dot = rest.indexOf('.');
		if (dot <= 0)
		{
			throw new IllegalArgumentException("viewport key without a setting");
		}
		String which = rest.substring(0, dot);
		String setting = rest.substring(dot + 1);
		List<Viewport> targets = new ArrayList<Viewport>();
		Viewport[] all = panel.getViewports();
		if (which.equals("*"))
		{
			for (Viewport v : all)
			{
				targets.add(v);
			}
		}
		else
		{
			int n = Integer.parseInt(which);
			if (n < 1 || n > all.length)
			{
				LOG.warning("Plot template: no viewport " + n + " in a plot of " + all.length);
				return;
			}
			targets.add(all[n - 1]);
		}
		for (Viewport v : targets)
		{
			if (setting.equals("y1.label"))
			{
				v.getAxisLabel("Y1").setText(value);
			}
			else if (setting.equals("x1.label"))
			{
				v.getAxisLabel("X1").setText(value);
			}
			else if (setting.equals("y1.min"))
			{
				Axis a = v.yAxis();
				a.setScaleLimits(Double.parseDouble(value), a.getScaleMax());
			}
			else if (setting.equals("y1.max"))
			{
				Axis a = v.yAxis();
				a.setScaleLimits(a.getScaleMin(), Double.parseDouble(value));
			}
			else if (setting.equals("y1.reversed"))
			{
				v.yAxis().setReversed(parseBoolean(value));
			}
			else if (setting.equals("legend"))
			{
				v.setDrawViewportLegend(parseBoolean(value));
			}
			else if (setting.equals("marker.y"))
			{
				for (String s : value.split(","))
				{
					v.addMarker(false, Double.parseDouble(s.trim()));
				}
			}
			else if (setting.equals("marker.x"))
			{
				for (String s : value.split(","))
				{
					v.addMarker(true, xValue(v, s.trim()));
				}
			}
			else
			{
				throw new IllegalArgumentException("unknown viewport setting " + setting);
			}
			v.repaint();
		}
	}

	private static double xValue(Viewport v, String text)
	{
		if (!v.xAxis().isTime())
		{
			return Double.parseDouble(text);
		}
		HecTime t = new HecTime();
		if (t.set(text) != 0 || !t.isDefined())
		{
			throw new IllegalArgumentException("not a date and time: " + text);
		}
		return t.value();
	}

	private static void applyLine(G2dPanel panel, String rest, String value)
	{
		int dot = rest.lastIndexOf('.');
		if (dot <= 0)
		{
			throw new IllegalArgumentException("line key without a setting");
		}
		String which = rest.substring(0, dot);
		String setting = rest.substring(dot + 1);
		List<G2dLine> lines = new ArrayList<G2dLine>();
		for (Viewport v : panel.getViewports())
		{
			for (DataGlyph g : v.glyphs())
			{
				lines.add(g.getLine());
			}
		}
		List<G2dLine> targets = new ArrayList<G2dLine>();
		if (which.matches("\\d+"))
		{
			int k = Integer.parseInt(which);
			if (k >= 1 && k <= lines.size())
			{
				targets.add(lines.get(k - 1));
			}
		}
		else
		{
			for (G2dLine line : lines)
			{
				if (nameMatches(line.getName(), which))
				{
					targets.add(line);
				}
			}
		}
		if (targets.isEmpty())
		{
			LOG.fine("Plot template: no curve " + which);
			return;
		}
		for (G2dLine line : targets)
		{
			G2dLineProperties p = line.getProperties();
			if (setting.equals("color"))
			{
				Color c = RmaColor.parseColorString(value);
				if (c == null)
				{
					throw new IllegalArgumentException("not a colour: " + value);
				}
				p.setLineColor(c);
			}
			else if (setting.equals("style"))
			{
				p.setLinePattern(G2dLineProperties.lookupStyle(value));
			}
			else if (setting.equals("width"))
			{
				p.setLineWidth(Float.parseFloat(value));
			}
			else if (setting.equals("visible"))
			{
				line.setVisible(parseBoolean(value));
			}
			else
			{
				throw new IllegalArgumentException("unknown line setting " + setting);
			}
		}
		panel.repaint();
	}

	private static boolean nameMatches(String name, String key)
	{
		if (name.equalsIgnoreCase(key))
		{
			return true;
		}
		for (String word : name.split("\\s+"))
		{
			if (word.equalsIgnoreCase(key))
			{
				return true;
			}
		}
		return false;
	}

	private static int legendPosition(String value)
	{
		String v = value.toLowerCase(Locale.ROOT);
		if (v.equals("bottom"))
		{
			return G2dPanel.LEGEND_BOTTOM;
		}
		if (v.equals("left"))
		{
			return G2dPanel.LEGEND_LEFT;
		}
		if (v.equals("right"))
		{
			return G2dPanel.LEGEND_RIGHT;
		}
		throw new IllegalArgumentException("legend position is bottom, left or right");
	}

	private static boolean parseBoolean(String value)
	{
		String v = value.toLowerCase(Locale.ROOT);
		if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1"))
		{
			return true;
		}
		if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0"))
		{
			return false;
		}
		throw new IllegalArgumentException("not true or false: " + value);
	}
}
