/*
 * Stand-in for the absent rma.swing.list.RmaListModel: a list model usable by JList and JComboBox
 * alike, optionally kept sorted (by natural order, or by text ignoring case for objects that are
 * not comparable), with the combo box's selected item.
 */
package rma.swing.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import rma.util.RMASort;

public class RmaListModel extends AbstractListModel implements MutableComboBoxModel
{
	private final List<Object> _items = new ArrayList<Object>();
	private final boolean _sorted;
	private Object _selected;

	/** An empty model; when sorted is true the elements are kept in order as they are added. */
	public RmaListModel(boolean sorted)
	{
		_sorted = sorted;
	}

	public RmaListModel(boolean sorted, List<?> items)
	{
		this(sorted);
		if (items != null)
		{
			addAll(items);
		}
	}

	public RmaListModel(boolean sorted, Object[] items)
	{
		this(sorted);
		if (items != null)
		{
			for (int i = 0; i < items.length; i++)
			{
				insertSilently(items[i]);
			}
			if (_items.size() > 0)
			{
				fireIntervalAdded(this, 0, _items.size() - 1);
			}
		}
	}

	private int insertSilently(Object obj)
	{
		int idx = _items.size();
		if (_sorted)
		{
			// after any equal elements, so equal items keep the order they were added in
			int lo = 0, hi = _items.size();
			while (lo < hi)
			{
				int mid = (lo + hi) >>> 1;
				if (RMASort.NATURAL.compare(_items.get(mid), obj) <= 0)
				{
					lo = mid + 1;
				}
				else
				{
					hi = mid;
				}
			}
			idx = lo;
		}
		_items.add(idx, obj);
		return idx;
	}

	public int getSize()
	{
		return _items.size();
	}

	public Object getElementAt(int index)
	{
		return index >= 0 && index < _items.size() ? _items.get(index) : null;
	}

	public int size()
	{
		return _items.size();
	}

	/** A copy of the elements in model order. */
	public List<Object> getList()
	{
		return new ArrayList<Object>(_items);
	}

	/** Adds the element (in its sorted place for a sorted model). */
	public void addElement(Object obj)
	{
		int idx = insertSilently(obj);
		fireIntervalAdded(this, idx, idx);
	}

	/** Adds every element of the collection. */
	public void addAll(Collection<?> items)
	{
		if (items == null || items.isEmpty())
		{
			return;
		}
		int oldSize = _items.size();
		for (Object o : items)
		{
			insertSilently(o);
		}
		if (oldSize > 0)
		{
			fireContentsChanged(this, 0, oldSize - 1);
		}
		fireIntervalAdded(this, oldSize, _items.size() - 1);
	}

	/**
	 * Inserts at index exactly, also in a sorted model (so a heading such as "None" can be put
	 * first).
	 */
	public void add(int index, Object obj)
	{
		index = Math.max(0, Math.min(index, _items.size()));
		_items.add(index, obj);
		fireIntervalAdded(this, index, index);
	}

	/** The same as add(index, obj). */
	public void insertElementAt(Object obj, int index)
	{
		add(index, obj);
	}

	public Object get(int index)
	{
		return _items.get(index);
	}

	public boolean contains(Object obj)
	{
		return _items.contains(obj);
	}

	public void removeElement(Object obj)
	{
		int idx = _items.indexOf(obj);
		if (idx >= 0)
		{
			removeElementAt(idx);
		}
	}

	public void removeElementAt(int index)
	{
		if (index < 0 || index >= _items.size())
		{
			return;
		}
		Object removed = _items.remove(index);
		if (removed == _selected || (removed != null && removed.equals(_selected)))
		{
			_selected = null;
		}
		fireIntervalRemoved(this, index, index);
	}

	public void removeAllElements()
	{
		int n = _items.size();
		_items.clear();
		_selected = null;
		if (n > 0)
		{
			fireIntervalRemoved(this, 0, n - 1);
		}
	}

	/** The combo box selection; it need not be one of the elements (an editable combo's text). */
	public void setSelectedItem(Object item)
	{
		if (item == _selected || (item != null && item.equals(_selected)))
		{
			return;
		}
		_selected = item;
		fireContentsChanged(this, -1, -1);
	}

	public Object getSelectedItem()
	{
		return _selected;
	}
}
