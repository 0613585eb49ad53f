/*
 * Stand-in for hec.hecmath.DSSFileException, which can't be had: a DSS file operation that
 * failed, such as reading a record that is not there.
 */
package hec.hecmath;

public class DSSFileException extends HecMathException
{
	private static final long serialVersionUID = 1L;

	public DSSFileException(String message)
	{
		super(message);
	}
}
