/*
 * Stand-in for the absent hec.map.aishape.stream library: the dialog that imports the lines of
 * a polyline shapefile as streams of the stream alignment shown on the map. The user picks the
 * shapefile (a shown shape layer, or one chosen through the ShapeFileSelector), the fields that
 * give each stream its name, description and upstream and downstream stations, whether the
 * lines are drawn in the direction of flow, whether the alignment's streams are replaced, and
 * the distance within which stream ends are joined. OK adds one stream per line part.
 */
package hec.map.aishape.stream;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ShapeStreamAlignmentDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	private static final String NONE = "<none>";

	private final StreamAlignmentGlyph _streamGlyph;
	private final ShapeFileSelector _selector;
	private final JComboBox<Object> _sourceCombo = new JComboBox<Object>();
	private final JComboBox<String> _nameCombo = new JComboBox<String>();
	private final JComboBox<String> _descCombo = new JComboBox<String>();
	private final JComboBox<String> _usCombo = new JComboBox<String>();
	private final JComboBox<String> _dsCombo = new JComboBox<String>();
	private final JCheckBox _flowCheck = new JCheckBox("Lines run in the direction of flow (upstream to downstream)", true);
	private final JCheckBox _replaceCheck = new JCheckBox("Replace the alignment's streams", false);
	private final JTextField _tolFld = new JTextField(10);
	private int _imported = -1;

	/** One entry of the shapefile list. */
	private static class SourceItem
	{
		final ShapeSource source;

		SourceItem(ShapeSource source)
		{
			this.source = source;
		}

		AiShapeMap map()
		{
			if (source instanceof AiShapeMap)
			{
				return (AiShapeMap) source;
			}
			if (source instanceof AiShapeGlyph)
			{
				return ((AiShapeGlyph) source).getShapeMap();
			}
			return null;
		}

		@Override
		public String toString()
		{
			AiShapeMap m = map();
			return m != null ? m.getName() + " (" + m.getMapIdentifier().getPath() + ")" : String.valueOf(source);
		}
	}

	public ShapeStreamAlignmentDialog(Frame owner, boolean modal, Vector<ShapeSource> sources, AiShapeGlyph shapeGlyph,
			StreamAlignmentGlyph streamGlyph, ShapeFileSelector selector)
	{
		super(owner, "Import Streams from Shapefile", modal);
		_streamGlyph = streamGlyph;
		_selector = selector;
		for (int i = 0; sources != null && i < sources.size(); i++)
		{
			_sourceCombo.addItem(new SourceItem(sources.get(i)));
			if (sources.get(i) == shapeGlyph)
			{
				_sourceCombo.setSelectedIndex(i);
			}
		}
		name(_sourceCombo, "sourceCombo");
		name(_nameCombo, "nameFieldCombo");
		name(_descCombo, "descriptionFieldCombo");
		name(_usCombo, "upstreamStationFieldCombo");
		name(_dsCombo, "downstreamStationFieldCombo");
		name(_flowCheck, "flowDirectionCheck");
		name(_replaceCheck, "replaceCheck");
		name(_tolFld, "toleranceField");

		JPanel form = new JPanel(new GridBagLayout());
		form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		JButton browse = new JButton("Browse...");
		name(browse, "browseButton");
		JPanel srcRow = new JPanel(new BorderLayout(4, 0));
		srcRow.add(_sourceCombo, BorderLayout.CENTER);
		srcRow.add(browse, BorderLayout.EAST);
		row(form, c, 0, "Shapefile:", srcRow);
		row(form, c, 1, "Stream name field:", _nameCombo);
		row(form, c, 2, "Description field:", _descCombo);
		row(form, c, 3, "Upstream station field:", _usCombo);
		row(form, c, 4, "Downstream station field:", _dsCombo);
		row(form, c, 5, "Join ends closer than:", _tolFld);
		c.gridx = 0;
		c.gridwidth = 2;
		c.gridy = 6;
		form.add(_flowCheck, c);
		c.gridy = 7;
		form.add(_replaceCheck, c);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		name(ok, "okButton");
		name(cancel, "cancelButton");
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		_sourceCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fillFields();
			}
		});
		browse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browse();
			}
		});
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (importStreams())
				{
					dispose();
				}
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		fillFields();
		pack();
	}

	private static void name(JComponent comp, String name)
	{
		comp.setName(name);
	}

	private static void row(JPanel p, GridBagConstraints c, int y, String label, JComponent comp)
	{
		c.gridwidth = 1;
		c.gridy = y;
		c.gridx = 0;
		c.weightx = 0.0;
		p.add(new JLabel(label), c);
		c.gridx = 1;
		c.weightx = 1.0;
		p.add(comp, c);
	}

	/** The number of streams the last OK imported; -1 before that. */
	public int getImportedCount()
	{
		return _imported;
	}

	private void browse()
	{
		if (_selector == null)
		{
			return;
		}
		ShapeSource src = _selector.selectShapeSource();
		if (src == null)
		{
			return;
		}
		SourceItem item = new SourceItem(src);
		_sourceCombo.addItem(item);
		_sourceCombo.setSelectedItem(item);
	}

	private AiShapeMap selectedMap()
	{
		Object o = _sourceCombo.getSelectedItem();
		AiShapeMap map = o instanceof SourceItem ? ((SourceItem) o).map() : null;
		if (map != null && !map.isLoaded())
		{
			try
			{
				map.load();
			}
			catch (IOException e)
			{
				JOptionPane.showMessageDialog(this, "Can't read the shapefile: " + e.getMessage(), getTitle(),
						JOptionPane.ERROR_MESSAGE);
				return null;
			}
		}
		return map;
	}

	/** Fills the field lists from the chosen shapefile, picking the usual fields when present. */
	private void fillFields()
	{
		AiShapeMap map = selectedMap();
		JComboBox[] combos = {_nameCombo, _descCombo, _usCombo, _dsCombo};
		String[] wanted = {StreamAlignmentToShapefile.NAME_FIELD, StreamAlignmentToShapefile.DESC_FIELD,
			StreamAlignmentToShapefile.US_STATION_FIELD, StreamAlignmentToShapefile.DS_STATION_FIELD};
		for (int k = 0; k < combos.length; k++)
		{
			@SuppressWarnings("unchecked")
			JComboBox<String> cb = combos[k];
			cb.removeAllItems();
			cb.addItem(NONE);
			List fields = map != null ? map.getFieldDescriptors() : new Vector();
			for (int i = 0; i < fields.size(); i++)
			{
				AiShapeFieldDescriptor d = (AiShapeFieldDescriptor) fields.get(i);
				if (k >= 2 && !d.isNumeric())
				{
					continue;
				}
				cb.addItem(d.getName());
				if (d.getName().equalsIgnoreCase(wanted[k]))
				{
					cb.setSelectedItem(d.getName());
				}
			}
		}
		if (map != null)
		{
			WorldRect rc = map.getExtent();
			double diag = rc.isValid() ? Math.hypot(rc.e - rc.w, rc.n - rc.s) : 0.0;
			_tolFld.setText(Double.toString(diag > 0.0 ? diag * 1.0e-4 : 0.0));
		}
	}

	private static String text(Attribute attr, String field)
	{
		if (attr == null || field == null || NONE.equals(field))
		{
			return null;
		}
		Field f = attr.getField(field);
		String s = f != null ? f.toString().trim() : null;
		return s == null || s.length() == 0 ? null : s;
	}

	/**
	 * Adds the lines of the chosen shapefile to the alignment as streams and repaints the map.
	 * @return false (after telling the user) when nothing could be imported
	 */
	boolean importStreams()
	{
		StreamAlignmentIfc align = _streamGlyph != null ? _streamGlyph.getAlignment() : null;
		if (align == null)
		{
			JOptionPane.showMessageDialog(this, "No stream alignment is shown on the map.", getTitle(),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		AiShapeMap map = selectedMap();
		if (map == null)
		{
			JOptionPane.showMessageDialog(this, "Choose a shapefile.", getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		int type = map.getType();
		if (type != AiShapeObject.POLYLINE && type != AiShapeObject.POLYLINEZ && type != AiShapeObject.POLYLINEM)
		{
			JOptionPane.showMessageDialog(this, "The shapefile does not hold lines.", getTitle(),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		double tol;
		try
		{
			tol = Math.max(0.0, Double.parseDouble(_tolFld.getText().trim()));
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(this, "The join distance must be a number.", getTitle(),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		String nameField = (String) _nameCombo.getSelectedItem();
		String descField = (String) _descCombo.getSelectedItem();
		String usField = (String) _usCombo.getSelectedItem();
		String dsField = (String) _dsCombo.getSelectedItem();
		boolean flow = _flowCheck.isSelected();
		if (_replaceCheck.isSelected())
		{
			align.deleteAll();
		}
		List shapes = map.getShapes();
		int count = 0;
		for (int i = 0; i < shapes.size(); i++)
		{
			if (!(shapes.get(i) instanceof AiShapeArc))
			{
				continue;
			}
			AiShapeArc arc = (AiShapeArc) shapes.get(i);
			Attribute attr = arc.getAttribute();
			List<WorldLine> parts = arc.getLines();
			for (int p = 0; p < parts.size(); p++)
			{
				WorldLine part = parts.get(p);
				StreamPolyLine line = new StreamPolyLine();
				for (int k = 0; k < part.pts.size(); k++)
				{
					int idx = flow ? part.pts.size() - 1 - k : k;
					line.pts.add(new WorldPt(part.pts.get(idx)));
				}
				StreamElement s = align.createReach(line, tol);
				if (s == null)
				{
					continue;
				}
				String name = text(attr, nameField);
				if (name != null)
				{
					if (parts.size() > 1)
					{
						name = name + " " + (p + 1);
					}
					String unique = name;
					for (int n = 2; align.findReach(unique) != null && align.findReach(unique) != s; n++)
					{
						unique = name + " (" + n + ")";
					}
					s.setName(unique);
				}
				String desc = text(attr, descField);
				if (desc != null)
				{
					s.setDescription(desc);
				}
				Field us = attr != null && !NONE.equals(usField) ? attr.getField(usField) : null;
				Field ds = attr != null && !NONE.equals(dsField) ? attr.getField(dsField) : null;
				double usv = us != null ? us.doubleValue() : Double.NaN;
				double dsv = ds != null ? ds.doubleValue() : Double.NaN;
				if (!Double.isNaN(usv) && !Double.isNaN(dsv) && parts.size() == 1)
				{
					s.setStations(dsv, usv);
				}
				else if (!Double.isNaN(dsv))
				{
					s.setStations(dsv, dsv + StreamElement.length(s.getLine()));
				}
				count++;
			}
		}
		align.connectAlignment(tol);
		if (align.getCoordinateReferenceSystem() == null && map.getCoordinateReferenceSystem() != null)
		{
			align.setCoordinateReferenceSystem(map.getCoordinateReferenceSystem());
		}
		align.setModified(true);
		_imported = count;
		if (_streamGlyph.getMapPanel() != null)
		{
			_streamGlyph.getMapPanel().paintMap();
		}
		if (count == 0)
		{
			JOptionPane.showMessageDialog(this, "The shapefile has no lines to import.", getTitle(),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
}
