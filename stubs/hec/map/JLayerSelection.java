/*
 * Stand-in for the absent hec.map library: the row of one layer in the layer tree: a check box
 * that shows or hides the layer, its name, and a popup menu (options dialog, remove, and the
 * actions registered for the layer's map class). Changes of the layer's glyph data record are
 * told to property listeners as "NewGlyphDataRecord".
 */
package hec.map;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class JLayerSelection extends JPanel
{
	private static final Map<Class<?>, List<LayerSelectionAction>> _classActions = new LinkedHashMap<Class<?>, List<LayerSelectionAction>>();

	protected JLayerSelectionParent _parent;
	protected JFrame _parentFrame;
	protected MapPanel _mapPanel;
	protected MapGlyph _glyph;
	protected JCheckBox _layerShown = new JCheckBox();
	protected JPopupMenu _popupMenu = new JPopupMenu();
	/** The glyph data record being edited for this layer, null when none is pending. */
	protected GlyphDataRecord _copyOfData;

	public JLayerSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
	{
		super(new BorderLayout());
		_parent = parent;
		_parentFrame = parentFrame;
		_mapPanel = mapPanel;
		_glyph = glyph;
		setOpaque(false);
		_layerShown.setOpaque(false);
		_layerShown.setText(getName());
		_layerShown.setSelected(glyph != null && glyph.isShown());
		_layerShown.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (_glyph != null && _glyph.isShown() != _layerShown.isSelected())
				{
					_glyph.setShown(_layerShown.isSelected());
					if (_mapPanel != null)
					{
						_mapPanel.paintMap();
					}
				}
			}
		});
		add(_layerShown, BorderLayout.CENTER);
	}

	/**
	 * Registers an action for the layers whose map is of the class (or a subclass); each layer
	 * row gets a clone of it in its popup menu.
	 */
	public static synchronized void addActionForClass(Class<?> mapClass, LayerSelectionAction action)
	{
		if (mapClass == null || action == null)
		{
			return;
		}
		List<LayerSelectionAction> list = _classActions.get(mapClass);
		if (list == null)
		{
			list = new ArrayList<LayerSelectionAction>();
			_classActions.put(mapClass, list);
		}
		list.add(action);
	}

	private static synchronized List<LayerSelectionAction> actionsFor(Object map)
	{
		List<LayerSelectionAction> out = new ArrayList<LayerSelectionAction>();
		for (Map.Entry<Class<?>, List<LayerSelectionAction>> e : _classActions.entrySet())
		{
			if (e.getKey().isInstance(map))
			{
				out.addAll(e.getValue());
			}
		}
		return out;
	}

	/**
	 * Fills the popup menu (anew): options, remove, then the map class's registered actions. It is
	 * built when first shown unless a subclass built it already.
	 */
	protected void addOptionsPopupMenu()
	{
		_popupMenu.removeAll();
		if (hasOptionDialog())
		{
			JMenuItem options = new JMenuItem("Options...");
			options.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					showOptionDialog();
				}
			});
			_popupMenu.add(options);
		}
		if (isRemovable() && _parent != null)
		{
			JMenuItem remove = new JMenuItem("Remove");
			remove.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					_parent.removeLayerSelection(JLayerSelection.this);
				}
			});
			_popupMenu.add(remove);
		}
		if (_glyph != null && _glyph.getMap() != null)
		{
			List<LayerSelectionAction> actions = actionsFor(_glyph.getMap());
			for (int i = 0; i < actions.size(); i++)
			{
				LayerSelectionAction a = actions.get(i).clone();
				a.setJLayerSelection(this);
				_popupMenu.add(new JMenuItem(a));
			}
		}
	}

	JPopupMenu getPopupMenu()
	{
		if (_popupMenu.getComponentCount() == 0)
		{
			addOptionsPopupMenu();
		}
		return _popupMenu;
	}

	public MapGlyph getGlyph()
	{
		return _glyph;
	}

	/** The layer's name (its glyph's). */
	@Override
	public String getName()
	{
		return _glyph != null ? _glyph.getName() : super.getName();
	}

	/** Whether the row's check box says the layer is shown. */
	public boolean getLayerShown()
	{
		return _layerShown.isSelected();
	}

	/** Puts the pending glyph data record on the layer's map identifier. */
	public void updateGlyph()
	{
		if (_copyOfData == null || _glyph == null || _glyph.getMap() == null)
		{
			return;
		}
		MapIdentifier id = _glyph.getMap().getMapIdentifier();
		if (id != null)
		{
			id.setGlyphDataRecord(_copyOfData);
		}
	}

	/** Sets the layer's glyph data record and tells the listeners ("NewGlyphDataRecord"). */
	void setGlyphDataRecord(GlyphDataRecord rec)
	{
		GlyphDataRecord old = _copyOfData;
		_copyOfData = rec;
		firePropertyChange("NewGlyphDataRecord", old, rec);
	}

	public boolean hasOptionDialog()
	{
		return false;
	}

	public void showOptionDialog()
	{
	}

	public boolean isRemovable()
	{
		return true;
	}

	protected boolean hasChangableLabel()
	{
		return true;
	}

	public boolean hasLegend()
	{
		return false;
	}

	/** Brings the check box and name in line with the glyph. */
	public void refresh()
	{
		_layerShown.setText(getName());
		if (_glyph != null && _layerShown.isSelected() != _glyph.isShown())
		{
			_layerShown.setSelected(_glyph.isShown());
		}
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
