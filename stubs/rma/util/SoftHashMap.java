/*
 * Stand-in for the absent rma.util.SoftHashMap: a hash map whose values are held through soft
 * references, so the garbage collector may drop entries when memory runs short; dropped entries
 * simply disappear from the map.
 */
package rma.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SoftHashMap<K, V> extends AbstractMap<K, V>
{
	private final Map<K, ValueRef<K, V>> _map = new HashMap<K, ValueRef<K, V>>();
	private final ReferenceQueue<V> _queue = new ReferenceQueue<V>();

	private static final class ValueRef<K, V> extends SoftReference<V>
	{
		final K key;

		ValueRef(K key, V value, ReferenceQueue<V> q)
		{
			super(value, q);
			this.key = key;
		}
	}

	public SoftHashMap()
	{
	}

	/** Removes the entries whose values have been collected. */
	@SuppressWarnings("unchecked")
	private void expunge()
	{
		ValueRef<K, V> ref;
		while ((ref = (ValueRef<K, V>) _queue.poll()) != null)
		{
			if (_map.get(ref.key) == ref)
			{
				_map.remove(ref.key);
			}
		}
	}

	@Override
	public synchronized V get(Object key)
	{
		expunge();
		ValueRef<K, V> ref = _map.get(key);
		if (ref == null)
		{
			return null;
		}
		V value = ref.get();
		if (value == null)
		{
			_map.remove(key);
		}
		return value;
	}

	@Override
	public synchronized V put(K key, V value)
	{
		expunge();
		ValueRef<K, V> old = _map.put(key, new ValueRef<K, V>(key, value, _queue));
		return old == null ? null : old.get();
	}

	@Override
	public synchronized V remove(Object key)
	{
		expunge();
		ValueRef<K, V> old = _map.remove(key);
		return old == null ? null : old.get();
	}

	@Override
	public synchronized boolean containsKey(Object key)
	{
		return get(key) != null;
	}

	@Override
	public synchronized void clear()
	{
		_map.clear();
		while (_queue.poll() != null)
		{
		}
	}

	@Override
	public synchronized int size()
	{
		return entrySet().size();
	}

	/** A snapshot of the entries whose values are still alive. */
	@Override
	public synchronized Set<Map.Entry<K, V>> entrySet()
	{
		expunge();
		Set<Map.Entry<K, V>> set = new LinkedHashSet<Map.Entry<K, V>>();
		for (Map.Entry<K, ValueRef<K, V>> e : _map.entrySet())
		{
			V value = e.getValue().get();
			if (value != null)
			{
				set.add(new SimpleImmutableEntry<K, V>(e.getKey(), value));
			}
		}
		return set;
	}
}
