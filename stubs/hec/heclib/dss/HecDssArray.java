/*
 * Stand-in for hec.heclib.dss.HecDssArray, which can't be had: reads and writes an array record
 * (int, float and double arrays).
 */
package hec.heclib.dss;

import hec.io.ArrayContainer;

public class HecDssArray extends HecDataManager
{
	public HecDssArray()
	{
	}

	/** Stores the container's arrays at the pathname set (or its fullName); 0, or -1. */
	public int write(ArrayContainer container)
	{
		if (container == null)
		{
			return -1;
		}
		String path = _pathname != null ? _pathname : container.fullName;
		if (_dssFileName == null && setDSSFileName(container.fileName) != 0)
		{
			return -1;
		}
		ArrayContainer copy = (ArrayContainer) container.clone();
		copy.fileName = null;
		copy.fullName = DssStore.key(path);
		return writeRecordData(path, ARRAY, copy);
	}

	/** Reads the array record into container; 0, or -1 if there is none. */
	public int read(ArrayContainer container)
	{
		Object data = _pathname == null ? null : readRecordData(_pathname);
		if (!(data instanceof ArrayContainer))
		{
			return -1;
		}
		ArrayContainer stored = (ArrayContainer) data;
		container.fileName = _dssFileName;
		container.fullName = DssStore.key(_pathname);
		container.intArray = stored.intArray;
		container.floatArray = stored.floatArray;
		container.doubleArray = stored.doubleArray;
		return 0;
	}
}
