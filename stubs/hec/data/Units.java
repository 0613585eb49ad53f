/*
 * Stand-in for hec.data.Units, which can't be had: the unit systems, 1 English and 2 SI.
 */
package hec.data;

public class Units
{
	public static final int ENGLISH_ID = 1;
	public static final int SI_ID = 2;

	private Units()
	{
	}

	public static boolean isValidUnitsSystem(int unitSystem)
	{
		return unitSystem == ENGLISH_ID || unitSystem == SI_ID;
	}

	/** "English" or "SI"; "Unknown" for another id. */
	public static String getUnitsStringForUnitsId(int unitSystem)
	{
		switch (unitSystem)
		{
			case ENGLISH_ID:
				return "English";
			case SI_ID:
				return "SI";
			default:
				return "Unknown";
		}
	}
}
