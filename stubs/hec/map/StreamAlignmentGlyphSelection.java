/*
 * Stand-in for the absent hec.map library: the layer-tree row of a stream alignment layer; it
 * is the plain layer row, kept as its own class so applications can extend its popup menu. Its
 * options dialog edits the drawing properties the alignment is drawn with and saves them.
 */
package hec.map;

import hec.map.streamAlignment.StreamAlignmentDPData;
import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class StreamAlignmentGlyphSelection extends JLayerSelection
{
	public StreamAlignmentGlyphSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
	{
		super(parent, parentFrame, mapPanel, glyph);
	}

	/** A stream alignment belongs to its manager and is not removed from the tree. */
	@Override
	public boolean isRemovable()
	{
		return false;
	}

	@Override
	public boolean hasOptionDialog()
	{
		return _glyph != null && _glyph.getMap() instanceof StreamAlignmentIfc;
	}

	/**
	 * Edits the stream colour, line width and what is drawn (names, direction arrows, nodes);
	 * OK stores them in the shared drawing properties, which saves them, and repaints the map.
	 */
	@Override
	public void showOptionDialog()
	{
		final StreamAlignmentDPData data = ((StreamAlignmentIfc) _glyph.getMap()).getDrawProp().getData();
		final Color[] color = {data.streamColor};
		final JButton colorBtn = new JButton("Stream Color...");
		colorBtn.setForeground(color[0]);
		colorBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Color c = JColorChooser.showDialog(colorBtn, "Stream Color", color[0]);
				if (c != null)
				{
					color[0] = c;
					colorBtn.setForeground(c);
				}
			}
		});
		JSpinner width = new JSpinner(new SpinnerNumberModel(data.lineWidth, 1, 20, 1));
		width.setName("lineWidth");
		JCheckBox names = new JCheckBox("Show stream names", data.showNames);
		JCheckBox arrows = new JCheckBox("Show direction arrows", data.showArrows);
		JCheckBox nodes = new JCheckBox("Show nodes", data.showNodes);
		JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
		p.add(new JLabel("Line width:"));
		p.add(width);
		p.add(colorBtn);
		p.add(names);
		p.add(arrows);
		p.add(nodes);
		int opt = JOptionPane.showConfirmDialog(_parentFrame, p, "Stream Alignment Drawing Properties",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (opt != JOptionPane.OK_OPTION)
		{
			return;
		}
		data.streamColor = color[0];
		data.lineWidth = ((Number) width.getValue()).intValue();
		data.showNames = names.isSelected();
		data.showArrows = arrows.isSelected();
		data.showNodes = nodes.isSelected();
		StreamAlignmentDrwPro.getInstance().setData(data);
		if (_mapPanel != null)
		{
			_mapPanel.paintMap();
		}
	}
}
