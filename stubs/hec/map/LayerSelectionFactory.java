/*
 * Stand-in for the absent hec.map library: maps a glyph class to the JLayerSelection subclass
 * that shows its layer in the layer tree. Lookups walk the glyph's superclasses; unmapped
 * glyphs get a plain JLayerSelection.
 */
package hec.map;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

public class LayerSelectionFactory
{
	private static final Map<String, String> _mappings = new HashMap<String, String>();

	private LayerSelectionFactory()
	{
	}

	public static synchronized void addMapping(String glyphClassName, String selectionClassName)
	{
		if (glyphClassName == null || selectionClassName == null)
		{
			throw new IllegalArgumentException("addMapping: null class name");
		}
		_mappings.put(glyphClassName, selectionClassName);
	}

	/** Builds the layer row for the glyph through the (parent, frame, panel, glyph) constructor. */
	static JLayerSelection createLayerSelection(JLayerSelectionParent parent, JFrame frame, MapPanel panel, MapGlyph glyph)
	{
		for (Class<?> c = glyph.getClass(); c != null; c = c.getSuperclass())
		{
			String name;
			synchronized (LayerSelectionFactory.class)
			{
				name = _mappings.get(c.getName());
			}
			if (name == null)
			{
				continue;
			}
			try
			{
				return (JLayerSelection) Class.forName(name)
						.getConstructor(JLayerSelectionParent.class, JFrame.class, MapPanel.class, MapGlyph.class)
						.newInstance(parent, frame, panel, glyph);
			}
			catch (Exception e)
			{
				System.out.println("LayerSelectionFactory: can't build " + name + " Error:" + e);
				break;
			}
		}
		return new JLayerSelection(parent, frame, panel, glyph);
	}
}
