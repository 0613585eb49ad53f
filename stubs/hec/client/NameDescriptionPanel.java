/*
 * Stand-in for the absent hec.client.NameDescriptionPanel: the client package's name and
 * description panel, the same panel as hec.gui.NameDescriptionPanel with both fields shown.
 */
package hec.client;

public class NameDescriptionPanel extends hec.gui.NameDescriptionPanel
{
	private static final long serialVersionUID = 1L;

	public NameDescriptionPanel()
	{
		super(DESCRIPTION);
	}
}
