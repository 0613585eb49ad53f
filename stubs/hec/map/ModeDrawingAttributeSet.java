/*
 * Stand-in for the absent hec.map library: the entry point told when a workspace opens, so the
 * model drawing attributes of the previous workspace are dropped.
 */
package hec.map;

public class ModeDrawingAttributeSet
{
	private ModeDrawingAttributeSet()
	{
	}

	public static void workspaceOpening()
	{
		ModelDrawingAttributeSetFactory.reset();
	}
}
