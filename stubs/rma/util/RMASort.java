/*
 * Stand-in for the absent rma.util.RMASort: in-place sorting of lists of mixed objects and of an
 * int key array together with a parallel array of objects.
 */
package rma.util;

import java.util.Comparator;
import java.util.List;

public final class RMASort
{
	private RMASort()
	{
	}

	/**
	 * Compares two objects: mutually comparable objects by compareTo, anything else by its
	 * text, ignoring case first; nulls sort last.
	 */
	public static final Comparator<Object> NATURAL = new Comparator<Object>()
	{
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public int compare(Object a, Object b)
		{
			if (a == b)
			{
				return 0;
			}
			if (a == null)
			{
				return 1;
			}
			if (b == null)
			{
				return -1;
			}
			if (a instanceof Comparable && (a.getClass().isInstance(b) || b.getClass().isInstance(a)))
			{
				try
				{
					return ((Comparable) a).compareTo(b);
				}
				catch (ClassCastException e)
				{
					// fall through to the text comparison
				}
			}
			String sa = String.valueOf(a), sb = String.valueOf(b);
			int c = sa.compareToIgnoreCase(sb);
			return c != 0 ? c : sa.compareTo(sb);
		}
	};

	/** Sorts the list in place into ascending order. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void quickSort(List list)
	{
		if (list == null || list.size() < 2)
		{
			return;
		}
		Object[] a = list.toArray();
		quickSort(a, 0, a.length - 1);
		for (int i = 0; i < a.length; i++)
		{
			list.set(i, a[i]);
		}
	}

	private static void quickSort(Object[] a, int lo, int hi)
	{
		while (lo < hi)
		{
			Object pivot = a[(lo + hi) >>> 1];
			int i = lo, j = hi;
			while (i <= j)
			{
				while (NATURAL.compare(a[i], pivot) < 0)
				{
					i++;
				}
				while (NATURAL.compare(a[j], pivot) > 0)
				{
					j--;
				}
				if (i <= j)
				{
					Object t = a[i];
					a[i] = a[j];
					a[j] = t;
					i++;
					j--;
				}
			}
			if (j - lo < hi - i)
			{
				quickSort(a, lo, j);
				lo = i;
			}
			else
			{
				quickSort(a, i, hi);
				hi = j;
			}
		}
	}

	/**
	 * Sorts keys in place, ascending or descending, and moves items[i] along with keys[i], so
	 * the two arrays stay parallel. Only the first min(keys.length, items.length) places take
	 * part.
	 */
	public static void quickSort(int[] keys, Object[] items, boolean ascending)
	{
		if (keys == null || items == null)
		{
			return;
		}
		int n = Math.min(keys.length, items.length);
		if (n > 1)
		{
			quickSort(keys, items, 0, n - 1, ascending);
		}
	}

	private static void quickSort(int[] k, Object[] items, int lo, int hi, boolean asc)
	{
		while (lo < hi)
		{
			int pivot = k[(lo + hi) >>> 1];
			int i = lo, j = hi;
			while (i <= j)
			{
				while (asc ? k[i] < pivot : k[i] > pivot)
				{
					i++;
				}
				while (asc ? k[j] > pivot : k[j] < pivot)
				{
					j--;
				}
				if (i <= j)
				{
					int tk = k[i];
					k[i] = k[j];
					k[j] = tk;
					Object t = items[i];
					items[i] = items[j];
					items[j] = t;
					i++;
					j--;
				}
			}
			if (j - lo < hi - i)
			{
				quickSort(k, items, lo, j, asc);
				lo = i;
			}
			else
			{
				quickSort(k, items, i, hi, asc);
				hi = j;
			}
		}
	}
}
