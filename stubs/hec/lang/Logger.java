/*
 * Stand-in for the absent hec.lang.Logger: tells whether debug output is turned on for a category.
 * Categories are turned on with the system property "debug", a comma-separated list of names
 * (e.g. -Ddebug=maps,ManagerLoading); "all" turns on every category.
 */
package hec.lang;

public final class Logger
{
	private Logger()
	{
	}

	public static boolean canDebug(String category)
	{
		String prop = System.getProperty("debug");
		if (prop == null || category == null)
		{
			return false;
		}
		String[] names = prop.split(",");
		for (int i = 0; i < names.length; i++)
		{
			String name = names[i].trim();
			if (name.equalsIgnoreCase("all") || name.equalsIgnoreCase(category))
			{
				return true;
			}
		}
		return false;
	}
}
