/*
 * Stand-in for hec.io.DssFileContainer, which can't be had: a whole file stored as a DSS record:
 * its original name and its bytes.
 */
package hec.io;

public class DssFileContainer extends DataContainer
{
	private static final long serialVersionUID = 1L;

	public String storedFileName;
	public byte[] fileData;

	public DssFileContainer()
	{
	}
}
