/*
 * Stand-in for the absent hec.gfx2d library: G2dPanel is a plot panel: a title, a grid of
 * viewports (each drawing its data sets as lines against x, or against time for time series),
 * a legend below, left of or right of the viewports, and a tool strip on its left. Built from
 * data sets (buildComponents), data sets of one parameter share a viewport and the viewports are
 * stacked; built from a plan (resetProperties), it has one empty viewport per planned plot.
 * Double-clicking a viewport shows the panel's data in a plot dialog of its own.
 */
package hec.gfx2d;

import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class G2dPanel extends JPanel
{
	static final int LEGEND_BOTTOM = 0;
	static final int LEGEND_LEFT = 6;
	static final int LEGEND_RIGHT = 7;

	private static final Color[] COLORS = {
		Color.blue, Color.red, new Color(0, 150, 0), Color.magenta, new Color(255, 140, 0),
		new Color(0, 160, 160), Color.black, new Color(128, 64, 0), Color.gray, new Color(100, 0, 180)
	};

	private final ViewportToolbar _toolbar = new ViewportToolbar();
	private final PlotArea _plotArea = new PlotArea();
	private final JLabel _title = new JLabel("", SwingConstants.CENTER);
	private final LegendPanel _legend;
	private final List<Viewport> _viewports = new ArrayList<Viewport>();
	private final Map<Viewport, int[]> _cells = new HashMap<Viewport, int[]>();
	private G2dPanelProp _props = new G2dPanelProp();
	private int _legendPosition = LEGEND_BOTTOM;

	public G2dPanel()
	{
		super(new BorderLayout());
		setBackground(Color.white);
		_title.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
		_legend = new LegendPanel(this);
		_plotArea.add(_title);
		_plotArea.add(_legend);
		add(_toolbar, BorderLayout.WEST);
		add(_plotArea, BorderLayout.CENTER);
	}

	/** Sets the panel up with one empty viewport. */
	public void buildDefaultComponents()
	{
		clearPanel();
		_props.clearPlotProp();
		_props.addPlotProp(new G2dPlotProp());
		resetProperties(_props);
	}

	/**
	 * Plots the data sets (G2dObjects, or TimeSeriesContainers and PairedDataContainers, which
	 * are wrapped), one viewport per parameter. lineProperties, when given, are applied in the
	 * order the curves are drawn (viewport by viewport); curves beyond them get default colours.
	 */
	public void buildComponents(List dataObjects, List lineProperties)
	{
		build(dataObjects, lineProperties, false);
	}

	/**
	 * Plots the data sets, each in a viewport of its own when individualViewports is set, else one
	 * viewport per parameter; showLegend turns the panel's legend on or off.
	 */
	public void buildComponents(List dataObjects, boolean individualViewports, boolean showLegend)
	{
		_props.hasLegend = showLegend;
		build(dataObjects, null, individualViewports);
	}

	private void build(List dataObjects, List lineProperties, boolean individual)
	{
		removeViewports();
		_props.clearPlotProp();
		Map<Object, List<G2dObject>> groups = new LinkedHashMap<Object, List<G2dObject>>();
		if (dataObjects != null)
		{
			for (Object o : dataObjects)
			{
				G2dObject g = toG2dObject(o);
				if (g == null)
				{
					continue;
				}
				Object key = individual ? Integer.valueOf(groups.size()) : g.getGroupKey();
				List<G2dObject> list = groups.get(key);
				if (list == null)
				{
					list = new ArrayList<G2dObject>();
					groups.put(key, list);
				}
				list.add(g);
			}
		}
		int curve = 0;
		int row = 0;
		for (List<G2dObject> group : groups.values())
		{
			G2dPlotProp plan = new G2dPlotProp();
			plan.row = row++;
			String param = group.get(0).getYParameter();
			plan.y1AxisProp.name = param == null || param.length() == 0 ? "%S" : param + " (%S)";
			Viewport v = addViewport(plan);
			for (G2dObject g : group)
			{
				G2dLineProperties props;
				if (lineProperties != null && curve < lineProperties.size() && lineProperties.get(curve) instanceof G2dLineProperties)
				{
					props = new G2dLineProperties((G2dLineProperties) lineProperties.get(curve));
				}
				else
				{
					props = new G2dLineProperties();
					props.setLineColor(COLORS[curve % COLORS.length]);
				}
				curve++;
				v.addGlyph(g instanceof TimeSeriesDataSet ? new TimeSeriesGlyph((TimeSeriesDataSet) g, props) : new DataGlyph(g, props));
			}
			_props.addPlotProp(plan);
		}
		if (_viewports.isEmpty())
		{
			G2dPlotProp plan = new G2dPlotProp();
			addViewport(plan);
			_props.addPlotProp(plan);
		}
		_legend.refreshLegendItems();
		_plotArea.revalidate();
		_plotArea.repaint();
	}

	private static G2dObject toG2dObject(Object o)
	{
		if (o instanceof G2dObject)
		{
			return (G2dObject) o;
		}
		if (o instanceof TimeSeriesContainer)
		{
			return new TimeSeriesDataSet((TimeSeriesContainer) o);
		}
		if (o instanceof PairedDataContainer)
		{
			return new PairedDataSet((PairedDataContainer) o);
		}
		return null;
	}

	/** The panel's plan: its viewports and whether it shows its legend. */
	public G2dPanelProp getProperties()
	{
		return _props;
	}

	/** Replaces the viewports with one empty viewport per plot planned in props. */
	public void resetProperties(G2dPanelProp props)
	{
		if (props != null)
		{
			_props = props;
		}
		removeViewports();
		for (G2dPlotProp plan : _props.plotProps())
		{
			addViewport(plan);
		}
		if (_viewports.isEmpty())
		{
			addViewport(new G2dPlotProp());
		}
		_legend.refreshLegendItems();
		_plotArea.revalidate();
		_plotArea.repaint();
	}

	/** Removes the viewports, their data and the tools put in the tool strip. */
	public void clearPanel()
	{
		removeViewports();
		_toolbar.removeAll();
		_toolbar.revalidate();
		_legend.refreshLegendItems();
		_plotArea.revalidate();
		_plotArea.repaint();
	}

	public Viewport[] getViewports()
	{
		return _viewports.toArray(new Viewport[_viewports.size()]);
	}

	public LegendPanel getLegendPanel()
	{
		return _legend;
	}

	public ViewportToolbar getViewportToolbar()
	{
		return _toolbar;
	}

	/** The data sets plotted, viewport by viewport. */
	public Vector getPlotObjects()
	{
		Vector<G2dObject> objects = new Vector<G2dObject>();
		for (Viewport v : _viewports)
		{
			for (DataGlyph g : v.glyphs())
			{
				objects.add(g.getData());
			}
		}
		return objects;
	}

	/** Puts the legend below (0), left of (6) or right of (7) the viewports. */
	public void moveLegendToPosition(int position)
	{
		if (position != LEGEND_BOTTOM && position != LEGEND_LEFT && position != LEGEND_RIGHT)
		{
			throw new IllegalArgumentException("Legend position " + position + " (0 bottom, 6 left, 7 right)");
		}
		_legendPosition = position;
		_legend.setVertical(position != LEGEND_BOTTOM);
		_plotArea.revalidate();
		_plotArea.repaint();
	}

	public void setLegendVisible(boolean visible)
	{
		_props.hasLegend = visible;
		_plotArea.revalidate();
		_plotArea.repaint();
	}

	/** The plot title shown above the viewports. */
	public void setTitle(String title)
	{
		_title.setText(title == null ? "" : title);
		_plotArea.revalidate();
		_plotArea.repaint();
	}

	/** The title of axis 1 (X1) or 2 (Y1) of the first viewport. */
	public AxisLabel getAxisLabel(int axis)
	{
		return firstViewport().getAxisLabel(axisName(axis));
	}

	/** The tics (and through them the scale) of axis 1 (X1) or 2 (Y1) of the first viewport. */
	public AxisTics getAxisTics(int axis)
	{
		Viewport v = firstViewport();
		return axisName(axis).equals("Y1") ? v.yTics() : v.xTics();
	}

	/** Shows the panel's data sets in a plot dialog of their own. */
	public void showPopupPlot()
	{
		Window w = SwingUtilities.getWindowAncestor(this);
		Frame owner = w instanceof Frame ? (Frame) w : null;
		String title = _title.getText().length() > 0 ? _title.getText() : "Plot";
		G2dDialog dialog = new G2dDialog(owner, title, false, getPlotObjects());
		dialog.setPlotTitleText(_title.getText());
		dialog.setVisible(true);
	}

	/** Redraws the plots now (from the event thread) or as soon as possible. */
	public void paintGfx()
	{
		if (SwingUtilities.isEventDispatchThread() && _plotArea.isShowing())
		{
			_plotArea.paintImmediately(0, 0, _plotArea.getWidth(), _plotArea.getHeight());
		}
		else
		{
			_plotArea.repaint();
		}
	}

	/** The title, viewports and legend drawn into a width x height picture. */
	BufferedImage renderPicture(int width, int height)
	{
		BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Rectangle saved = _plotArea.getBounds();
		_plotArea.setSize(image.getWidth(), image.getHeight());
		_plotArea.doLayout();
		try
		{
			_plotArea.printAll(g);
		}
		finally
		{
			g.dispose();
			_plotArea.setBounds(saved);
			_plotArea.doLayout();
		}
		return image;
	}

	/** The size the plots show at now, or null when the panel has not been laid out. */
	Dimension plotAreaSize()
	{
		Dimension d = _plotArea.getSize();
		return d.width > 0 && d.height > 0 ? d : null;
	}

	LegendPanel legend()
	{
		return _legend;
	}

	private Viewport firstViewport()
	{
		if (_viewports.isEmpty())
		{
			throw new IllegalStateException("The plot panel has no viewport");
		}
		return _viewports.get(0);
	}

	private static String axisName(int axis)
	{
		if (axis == 1)
		{
			return "X1";
		}
		if (axis == 2)
		{
			return "Y1";
		}
		throw new IllegalArgumentException("Axis " + axis + " (1 X1, 2 Y1)");
	}

	private Viewport addViewport(G2dPlotProp plan)
	{
		Viewport v = new Viewport();
		v.getAxisLabel("X1").setText(plan.x1AxisProp.name);
		v.getAxisLabel("Y1").setText(plan.y1AxisProp.name);
		v.xAxis().setReversed(plan.x1AxisProp.isReversed());
		v.yAxis().setReversed(plan.y1AxisProp.isReversed());
		v.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
				{
					showPopupPlot();
				}
			}
		});
		_viewports.add(v);
		_cells.put(v, new int[] {Math.max(0, plan.row), Math.max(0, plan.col)});
		_plotArea.add(v);
		return v;
	}

	private void removeViewports()
	{
		for (Viewport v : _viewports)
		{
			_plotArea.remove(v);
		}
		_viewports.clear();
		_cells.clear();
	}

	/** Lays out the title on top, the legend on its side and the viewports in their grid. */
	private class PlotArea extends JPanel
	{
		PlotArea()
		{
			super(null);
			setOpaque(true);
			setBackground(Color.white);
		}

		@Override
		public Dimension getPreferredSize()
		{
			return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(640, 460);
		}

		@Override
		public void doLayout()
		{
			int w = getWidth();
			int h = getHeight();
			int top = 4;
			if (_title.getText().length() > 0)
			{
				int th = _title.getPreferredSize().height + 4;
				_title.setBounds(0, top, w, th);
				top += th;
			}
			else
			{
				_title.setBounds(0, 0, 0, 0);
			}
			Rectangle area = new Rectangle(0, top, w, Math.max(0, h - top));
			boolean legendShown = _props.hasLegend && _legend.isVisible() && !_legend.items().isEmpty();
			if (legendShown && _legendPosition == LEGEND_BOTTOM)
			{
				int lh = Math.min(area.height / 2, _legend.sizeFor(w).height);
				_legend.setBounds(0, h - lh, w, lh);
				area.height -= lh;
			}
			else if (legendShown)
			{
				int lw = Math.min(w / 3, _legend.sizeFor(w).width);
				_legend.setBounds(_legendPosition == LEGEND_LEFT ? 0 : w - lw, top, lw, area.height);
				area.width -= lw;
				if (_legendPosition == LEGEND_LEFT)
				{
					area.x += lw;
				}
			}
			else
			{
				_legend.setBounds(0, 0, 0, 0);
			}
			int rows = 1;
			int cols = 1;
			for (int[] cell : _cells.values())
			{
				rows = Math.max(rows, cell[0] + 1);
				cols = Math.max(cols, cell[1] + 1);
			}
			int cw = area.width / cols;
			int ch = area.height / rows;
			for (Viewport v : _viewports)
			{
				int[] cell = _cells.get(v);
				v.setBounds(area.x + cell[1] * cw, area.y + cell[0] * ch, cw, ch);
			}
		}
	}
}
