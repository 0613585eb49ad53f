/*
 * Stand-in for the absent hec.map library: the column of map tool buttons beside a map. Each
 * button is described by a ButtonGifStrings; pressing it installs the MapMouseAdapter class it
 * names on the map panel. Only one tool is selected at a time. Layers add and remove their own
 * tools (MapToolSet).
 */
package hec.map;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class MapToolPanel extends JPanel
{
	private final MapPanel _mapPanel;
	private final List<JToggleButton> _buttons = new ArrayList<JToggleButton>();
	private final List<ButtonGifStrings> _gifStrings = new ArrayList<ButtonGifStrings>();
	private final ButtonGroup _group = new ButtonGroup();
	private final JPanel _filler = new JPanel();

	public MapToolPanel(MapPanel panel)
	{
		super(new GridBagLayout());
		_mapPanel = panel;
		layoutButtons();
	}

	/** Adds the button for the tool at the end of the column. */
	public void addToolButton(final JToggleButton button, final ButtonGifStrings bgs)
	{
		if (button == null || bgs == null)
		{
			return;
		}
		ImageIcon up = icon(bgs.up);
		if (up != null)
		{
			button.setIcon(up);
			setIcon(button, icon(bgs.down), 0);
			setIcon(button, icon(bgs.over), 1);
			setIcon(button, icon(bgs.on), 2);
		}
		else
		{
			String tip = bgs.toolTipText != null && bgs.toolTipText.length() > 0 ? bgs.toolTipText : "?";
			button.setText(tip.substring(0, 1));
		}
		button.setToolTipText(bgs.toolTipText);
		button.setBorderPainted(bgs.borderPainted);
		button.setMargin(new Insets(1, 1, 1, 1));
		button.setFocusable(false);
		button.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (_mapPanel != null)
				{
					_mapPanel.setMouseAdapter(bgs.adapter);
				}
			}
		});
		_group.add(button);
		_buttons.add(button);
		_gifStrings.add(bgs);
		layoutButtons();
	}

	private static void setIcon(JToggleButton b, ImageIcon icon, int which)
	{
		if (icon == null)
		{
			return;
		}
		if (which == 0)
		{
			b.setPressedIcon(icon);
		}
		else if (which == 1)
		{
			b.setRolloverIcon(icon);
		}
		else
		{
			b.setSelectedIcon(icon);
		}
	}

	private static ImageIcon icon(String name)
	{
		if (name == null)
		{
			return null;
		}
		String res = name.startsWith("/") ? name : "/" + name;
		URL url = MapToolPanel.class.getResource(res);
		return url != null ? new ImageIcon(url) : null;
	}

	private void layoutButtons()
	{
		removeAll();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(1, 1, 1, 1);
		for (int i = 0; i < _buttons.size(); i++)
		{
			add(_buttons.get(i), gbc);
		}
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		add(_filler, gbc);
		revalidate();
		repaint();
	}

	public int getToolButtonCount()
	{
		return _buttons.size();
	}

	public JToggleButton getToolButton(int idx)
	{
		return idx >= 0 && idx < _buttons.size() ? _buttons.get(idx) : null;
	}

	public ButtonGifStrings getButtonGifStrings(int idx)
	{
		return idx >= 0 && idx < _gifStrings.size() ? _gifStrings.get(idx) : null;
	}

	/** Index of the button whose adapter is the named class; -1 when none. */
	public int findToolButtonIndex(String adapterClassName)
	{
		for (int i = 0; i < _gifStrings.size(); i++)
		{
			if (adapterClassName != null && adapterClassName.equals(_gifStrings.get(i).adapter))
			{
				return i;
			}
		}
		return -1;
	}

	/** Selects the button and installs its tool. */
	public void selectButton(int idx)
	{
		JToggleButton b = getToolButton(idx);
		if (b == null)
		{
			return;
		}
		b.setSelected(true);
		if (_mapPanel != null)
		{
			_mapPanel.setMouseAdapter(_gifStrings.get(idx).adapter);
		}
	}

	/** Marks the button of the adapter class selected without installing anything. */
	void showSelected(String adapterClassName)
	{
		JToggleButton b = getToolButton(findToolButtonIndex(adapterClassName));
		if (b != null)
		{
			b.setSelected(true);
		}
	}

	/** Adds the buttons of a layer's tools that are not on the panel yet. */
	void addMapTools(MapToolSet tools)
	{
		if (tools == null)
		{
			return;
		}
		List<ButtonGifStrings> list = tools.getMapTools();
		for (int i = 0; i < list.size(); i++)
		{
			if (!_gifStrings.contains(list.get(i)))
			{
				addToolButton(new JToggleButton(), list.get(i));
			}
		}
	}

	/** Removes the tool's button; when it was the selected one the first tool is selected. */
	public void removeToolButton(ButtonGifStrings bgs)
	{
		MapToolSet set = new MapToolSet();
		set.addMapTool(bgs);
		removeMapTools(set);
	}

	/**
	 * Removes the buttons of a layer's tools. When the selected tool goes, the first tool is
	 * selected instead.
	 */
	public void removeMapTools(MapToolSet tools)
	{
		if (tools == null)
		{
			return;
		}
		List<ButtonGifStrings> list = tools.getMapTools();
		boolean reselect = false;
		for (int i = 0; i < list.size(); i++)
		{
			int idx = _gifStrings.indexOf(list.get(i));
			if (idx < 0)
			{
				continue;
			}
			JToggleButton b = _buttons.remove(idx);
			_gifStrings.remove(idx);
			reselect |= b.isSelected();
			_group.remove(b);
		}
		layoutButtons();
		if (reselect)
		{
			selectButton(0);
		}
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for (int i = 0; i < _buttons.size(); i++)
		{
			_buttons.get(i).setEnabled(enabled);
		}
	}

	/**
	 * The zoom tool: dragging a rectangle zooms in to it, a left click zooms in by two about
	 * the point and a right click zooms out by two.
	 */
	public static class ZoomMouseAdapter extends MapMouseAdapter
	{
		private LocalPt _start;
		private Rectangle _drawn;

		public ZoomMouseAdapter(MapPanel panel, MapCanvas canvas)
		{
			super(panel, canvas);
		}

		@Override
		public Cursor getCursor()
		{
			return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		}

		@Override
		public void mousePressed(MouseEvent e)
		{
			if (SwingUtilities.isLeftMouseButton(e))
			{
				_start = new LocalPt(e.getX(), e.getY());
				_drawn = null;
			}
		}

		@Override
		public void mouseDragged(MouseEvent e)
		{
			if (_start == null)
			{
				return;
			}
			_drawn = new Rectangle(Math.min(_start.x, e.getX()), Math.min(_start.y, e.getY()),
					Math.abs(e.getX() - _start.x), Math.abs(e.getY() - _start.y));
			_mapCanvas.setRubberBand(_drawn);
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			if (SwingUtilities.isRightMouseButton(e))
			{
				_mapPanel.zoomByFactor(0.5, new LocalPt(e.getX(), e.getY()));
				return;
			}
			if (_start == null)
			{
				return;
			}
			Rectangle r = _drawn;
			_start = null;
			_drawn = null;
			_mapCanvas.setRubberBand(null);
			if (r != null && r.width > 3 && r.height > 3)
			{
				_mapPanel.zoomIn(new LocalRect(r.x, r.y, r.width, r.height));
			}
			else
			{
				_mapPanel.zoomByFactor(2.0, new LocalPt(e.getX(), e.getY()));
			}
		}
	}
}
