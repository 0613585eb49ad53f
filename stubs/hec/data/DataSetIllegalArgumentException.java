/*
 * Stand-in for hec.data.DataSetIllegalArgumentException, which can't be had: thrown when a data
 * set is given something it can't be built from (such as an unknown parameter name).
 */
package hec.data;

public class DataSetIllegalArgumentException extends IllegalArgumentException
{
	private static final long serialVersionUID = 1L;

	public DataSetIllegalArgumentException(String message)
	{
		super(message);
	}
}
