/*
 * Stand-in for hec.heclib.dss.HecDSSFileDataManager, which can't be had: reports which DSS files
 * the store holds open (cached).
 */
package hec.heclib.dss;

import java.util.List;

public class HecDSSFileDataManager
{
	private HecDSSFileDataManager()
	{
	}

	/** Prints the files held open and returns how many there are. */
	public static int status()
	{
		List<String> files = DssStore.cachedFiles();
		System.out.println("HecDSSFileDataManager: " + files.size() + " DSS file(s) open");
		for (String f : files)
		{
			System.out.println("   " + f);
		}
		return files.size();
	}
}
