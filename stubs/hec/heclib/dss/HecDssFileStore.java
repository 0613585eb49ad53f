/*
 * Stand-in for hec.heclib.dss.HecDssFileStore, which can't be had: reads a whole file kept as a
 * DSS record.
 */
package hec.heclib.dss;

import hec.io.DssFileContainer;

public class HecDssFileStore extends HecDataManager
{
	public HecDssFileStore()
	{
	}

	/** Reads the file record into container; 0, or -1 if there is none. */
	public int read(DssFileContainer container)
	{
		Object data = _pathname == null ? null : readRecordData(_pathname);
		if (!(data instanceof DssFileContainer))
		{
			return -1;
		}
		DssFileContainer stored = (DssFileContainer) data;
		container.fileName = _dssFileName;
		container.fullName = DssStore.key(_pathname);
		container.storedFileName = stored.storedFileName;
		container.fileData = stored.fileData;
		return 0;
	}
}
