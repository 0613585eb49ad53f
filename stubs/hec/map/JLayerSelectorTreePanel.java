/*
 * Stand-in for the absent hec.map library: the layer tree of a map panel. Each layer is a node
 * (top-most layer first) showing a check box and the layer's name; clicking the box shows or
 * hides the layer, a right click opens the layer's popup menu, a double click its options
 * dialog. The Edit menu and the move methods reorder the layers; apply() puts the tree's order
 * and shown states on the map panel. An empty tree fills itself when its panel gets layers.
 */
package hec.map;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import rma.lang.Modifiable;

public class JLayerSelectorTreePanel extends JPanel implements PropertyChangeListener, JLayerSelectionParent,
		hec.event.MapGlyphListener
{
	/** A tree node holding one layer's row. */
	public class JLayerSelectionNode extends DefaultMutableTreeNode
	{
		private final JLayerSelection _selection;

		public JLayerSelectionNode(JLayerSelection selection)
		{
			super(selection, false);
			_selection = selection;
		}

		public JLayerSelection getLayerSelection()
		{
			return _selection;
		}

		@Override
		public String toString()
		{
			return _selection.getName();
		}
	}

	protected final DefaultMutableTreeNode ROOTNODE = new DefaultMutableTreeNode("Layers");
	protected MapPanel _mapPanel;
	protected List<JLayerSelectionNode> _nodesList = new Vector<JLayerSelectionNode>();
	protected Modifiable _modifiableParent;
	protected JMenu editMenu = new JMenu("Edit");

	private JFrame _parentForDialogs;
	private final Window _parentForClosing;
	private final DefaultTreeModel _model = new DefaultTreeModel(ROOTNODE);
	private final JTree _tree = new JTree(_model);

	public JLayerSelectorTreePanel(JFrame parentForDialogs, Modifiable modifiableParent, Window parentForClosing,
			boolean okcancelEnabled, MapPanel panel, boolean addMenuToFrame)
	{
		super(new BorderLayout());
		_parentForDialogs = parentForDialogs;
		_modifiableParent = modifiableParent;
		_parentForClosing = parentForClosing;
		_tree.setRootVisible(true);
		_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		_tree.setCellRenderer(new LayerRenderer());
		_tree.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				treeClicked(e);
			}
		});
		add(new JScrollPane(_tree), BorderLayout.CENTER);
		buildEditMenu();
		if (okcancelEnabled)
		{
			add(buildOkCancel(), BorderLayout.SOUTH);
		}
		if (addMenuToFrame && parentForDialogs != null)
		{
			JMenuBar bar = parentForDialogs.getJMenuBar();
			if (bar != null)
			{
				bar.add(editMenu);
			}
		}
		setMapPanel(panel);
	}

	private class LayerRenderer extends DefaultTreeCellRenderer
	{
		private final JCheckBox _box = new JCheckBox();

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus)
		{
			if (value instanceof JLayerSelectionNode)
			{
				JLayerSelection ls = ((JLayerSelectionNode) value).getLayerSelection();
				_box.setText(ls.getName());
				_box.setSelected(ls.getLayerShown());
				_box.setOpaque(sel);
				_box.setBackground(getBackgroundSelectionColor());
				return _box;
			}
			return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		}
	}

	private JPanel buildOkCancel()
	{
		JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				apply();
				close();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				close();
			}
		});
		p.add(ok);
		p.add(cancel);
		return p;
	}

	private void close()
	{
		if (_parentForClosing != null)
		{
			_parentForClosing.setVisible(false);
		}
	}

	private void buildEditMenu()
	{
		addMenuItem("Move Layer to Top", new Runnable()
		{
			@Override
			public void run()
			{
				moveCurrentLayerTop();
			}
		});
		addMenuItem("Move Layer Up", new Runnable()
		{
			@Override
			public void run()
			{
				moveCurrentLayerUp();
			}
		});
		addMenuItem("Move Layer Down", new Runnable()
		{
			@Override
			public void run()
			{
				moveCurrentLayerDown();
			}
		});
		addMenuItem("Move Layer to Bottom", new Runnable()
		{
			@Override
			public void run()
			{
				moveCurrentLayerBottom();
			}
		});
		addMenuItem("Layer Options...", new Runnable()
		{
			@Override
			public void run()
			{
				JLayerSelectionNode node = getSelectedLayerSelectionNode();
				if (node != null && node.getLayerSelection().hasOptionDialog())
				{
					node.getLayerSelection().showOptionDialog();
				}
			}
		});
	}

	private void addMenuItem(String text, final Runnable r)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				r.run();
			}
		});
		editMenu.add(item);
	}

	private void treeClicked(MouseEvent e)
	{
		TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
		if (path == null || !(path.getLastPathComponent() instanceof JLayerSelectionNode))
		{
			return;
		}
		_tree.setSelectionPath(path);
		JLayerSelectionNode node = (JLayerSelectionNode) path.getLastPathComponent();
		JLayerSelection ls = node.getLayerSelection();
		if (SwingUtilities.isRightMouseButton(e))
		{
			ls.getPopupMenu().show(_tree, e.getX(), e.getY());
			return;
		}
		Rectangle r = _tree.getPathBounds(path);
		int boxWidth = new JCheckBox().getPreferredSize().height;
		if (e.getClickCount() == 1 && r != null && e.getX() < r.x + boxWidth)
		{
			ls._layerShown.doClick(0);
			_model.nodeChanged(node);
			if (_modifiableParent != null)
			{
				_modifiableParent.setModified(true);
			}
		}
		else if (e.getClickCount() == 2 && ls.hasOptionDialog())
		{
			ls.showOptionDialog();
		}
	}

	public void setRootnodeText(String text)
	{
		ROOTNODE.setUserObject(text);
		_model.nodeChanged(ROOTNODE);
	}

	public void setParentForDialogs(JFrame frame)
	{
		_parentForDialogs = frame;
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	/** Shows the layers of the panel (none for null), top-most first. */
	public void setMapPanel(MapPanel panel)
	{
		for (int i = 0; i < _nodesList.size(); i++)
		{
			_nodesList.get(i).getLayerSelection().removePropertyChangeListener(this);
		}
		_nodesList.clear();
		ROOTNODE.removeAllChildren();
		if (_mapPanel != null)
		{
			_mapPanel.removeMapGlyphListener(this);
		}
		_mapPanel = panel;
		if (panel != null)
		{
			panel.addMapGlyphListener(this);
			List<MapGlyph> glyphs = panel.cloneCombinedGlyphList();
			for (int i = glyphs.size() - 1; i >= 0; i--)
			{
				JLayerSelection ls = LayerSelectionFactory.createLayerSelection(this, _parentForDialogs, panel, glyphs.get(i));
				ls.addPropertyChangeListener(this);
				JLayerSelectionNode node = new JLayerSelectionNode(ls);
				_nodesList.add(node);
				ROOTNODE.add(node);
			}
		}
		_model.reload();
		_tree.expandRow(0);
	}

	/** A tree that shows no layer yet fills itself when its panel gets its first ones. */
	public void mapGlyphsChanged()
	{
		if (_nodesList.isEmpty() && _mapPanel != null)
		{
			setMapPanel(_mapPanel);
		}
	}

	public int getNumberOfGlyphs()
	{
		return _nodesList.size();
	}

	public JLayerSelectionNode getSelectedLayerSelectionNode()
	{
		TreePath path = _tree.getSelectionPath();
		if (path != null && path.getLastPathComponent() instanceof JLayerSelectionNode)
		{
			return (JLayerSelectionNode) path.getLastPathComponent();
		}
		return null;
	}

	/** A layer's row changed: a new glyph data record is put on the layer and the map redrawn. */
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		if (event.getSource() instanceof JLayerSelection && "NewGlyphDataRecord".equals(event.getPropertyName()))
		{
			((JLayerSelection) event.getSource()).updateGlyph();
			if (_mapPanel != null)
			{
				_mapPanel.paintMap();
			}
		}
		_tree.repaint();
	}

	/** Takes the layer off the map panel and out of the tree. */
	@Override
	public void removeLayerSelection(JLayerSelection selection)
	{
		MapGlyph glyph = selection.getGlyph();
		if (_mapPanel != null && glyph != null && glyph.getMap() != null)
		{
			if (_mapPanel.managerGlyphList().contains(glyph))
			{
				_mapPanel.removeManagerMap(glyph.getMap());
			}
			else
			{
				_mapPanel.removeMap(glyph.getMap());
			}
		}
		setMapPanel(_mapPanel);
		if (_modifiableParent != null)
		{
			_modifiableParent.setModified(true);
		}
	}

	private void move(int how)
	{
		JLayerSelectionNode node = getSelectedLayerSelectionNode();
		if (node == null)
		{
			return;
		}
		int idx = ROOTNODE.getIndex(node);
		int last = ROOTNODE.getChildCount() - 1;
		int to;
		switch (how)
		{
			case 0:
				to = 0;
				break;
			case 1:
				to = Math.max(0, idx - 1);
				break;
			case 2:
				to = Math.min(last, idx + 1);
				break;
			default:
				to = last;
				break;
		}
		if (to == idx)
		{
			return;
		}
		ROOTNODE.remove(node);
		ROOTNODE.insert(node, to);
		_nodesList.remove(node);
		_nodesList.add(to, node);
		_model.reload();
		_tree.expandRow(0);
		_tree.setSelectionPath(new TreePath(node.getPath()));
		if (_modifiableParent != null)
		{
			_modifiableParent.setModified(true);
		}
	}

	public void moveSelectionUp()
	{
		move(1);
	}

	public void moveSelectionDown()
	{
		move(2);
	}

	public void moveCurrentLayerTop()
	{
		move(0);
	}

	public void moveCurrentLayerUp()
	{
		move(1);
	}

	public void moveCurrentLayerDown()
	{
		move(2);
	}

	public void moveCurrentLayerBottom()
	{
		move(3);
	}

	/**
	 * Puts the tree on the map panel: each layer's shown state, and the drawing order (the tree's
	 * first layer on top) within the background, map and manager lists; then redraws.
	 */
	public void apply()
	{
		if (_mapPanel == null)
		{
			return;
		}
		List<MapGlyph> maps = new ArrayList<MapGlyph>();
		List<MapGlyph> managers = new ArrayList<MapGlyph>();
		List<MapGlyph> backgrounds = new ArrayList<MapGlyph>();
		List<MapGlyph> oldManagers = _mapPanel.managerGlyphList();
		List<MapGlyph> oldBackgrounds = _mapPanel.backGroundGlyphList();
		for (int i = 0; i < ROOTNODE.getChildCount(); i++)
		{
			JLayerSelection ls = ((JLayerSelectionNode) ROOTNODE.getChildAt(i)).getLayerSelection();
			MapGlyph glyph = ls.getGlyph();
			if (glyph == null)
			{
				continue;
			}
			if (glyph.isShown() != ls.getLayerShown())
			{
				glyph.setShown(ls.getLayerShown());
			}
			List<MapGlyph> target = oldManagers.contains(glyph) ? managers : oldBackgrounds.contains(glyph) ? backgrounds : maps;
			target.add(0, glyph);
		}
		_mapPanel.setManagerOrder(new ArrayList<MapPosition>());
		_mapPanel.setGlyphList(maps);
		_mapPanel.setManagerGlyphList(managers);
		_mapPanel.setBackgroundGlyphList(backgrounds);
		_mapPanel.paintMap();
		if (_modifiableParent != null)
		{
			_modifiableParent.setModified(false);
		}
	}
}
