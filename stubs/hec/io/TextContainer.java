/*
 * Stand-in for hec.io.TextContainer, which can't be had: a text record of a DSS file.
 */
package hec.io;

public class TextContainer extends DataContainer
{
	private static final long serialVersionUID = 1L;

	public String text;

	public TextContainer()
	{
	}
}
