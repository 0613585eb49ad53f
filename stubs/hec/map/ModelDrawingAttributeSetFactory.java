/*
 * Stand-in for the absent hec.map library: maps a model name to its ModelDrawingAttributeSet
 * class and keeps one attribute set per name, so every window's glyph of that model shares it.
 */
package hec.map;

import java.util.HashMap;
import java.util.Map;

public class ModelDrawingAttributeSetFactory
{
	private static final Map<String, String> _mappings = new HashMap<String, String>();
	private static final Map<String, ModelDrawingAttributeSet> _sets = new HashMap<String, ModelDrawingAttributeSet>();

	private ModelDrawingAttributeSetFactory()
	{
	}

	public static synchronized void addMapping(String name, String className)
	{
		if (name == null || className == null)
		{
			throw new IllegalArgumentException("addMapping: null name or class name");
		}
		_mappings.put(name, className);
		_sets.remove(name);
	}

	/** The shared attribute set for the name, built on first use; null when none is mapped. */
	static synchronized ModelDrawingAttributeSet getAttributeSet(String name)
	{
		ModelDrawingAttributeSet set = _sets.get(name);
		if (set != null)
		{
			return set;
		}
		String className = _mappings.get(name);
		if (className == null)
		{
			return null;
		}
		try
		{
			set = (ModelDrawingAttributeSet) Class.forName(className).getDeclaredConstructor().newInstance();
			if (set.getName() == null)
			{
				set.setName(name);
			}
			_sets.put(name, set);
			return set;
		}
		catch (Exception e)
		{
			System.out.println("ModelDrawingAttributeSetFactory: can't build " + className + " Error:" + e);
			return null;
		}
	}

	/** Drops the shared attribute sets, so a newly opened workspace starts with fresh ones. */
	static synchronized void reset()
	{
		for (ModelDrawingAttributeSet set : _sets.values())
		{
			set.closeDrawPropDialog();
		}
		_sets.clear();
	}
}
