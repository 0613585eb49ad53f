/*
 * Stand-in for hec.dssgui.DataReference, which can't be had: names one selected DSS record by
 * file and pathname.
 */
package hec.dssgui;

public class DataReference
{
	private final String _fileName;
	private final String _pathname;

	public DataReference(String fileName, String pathname)
	{
		_fileName = fileName;
		_pathname = pathname;
	}

	public String getFilename()
	{
		return _fileName;
	}

	public String pathname()
	{
		return _pathname;
	}

	@Override
	public String toString()
	{
		return _pathname;
	}
}
