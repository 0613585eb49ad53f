/*
 * Stand-in for hec.hecmath.HecMathException, which can't be had: a failure of a data-math or DSS
 * file operation.
 */
package hec.hecmath;

public class HecMathException extends Exception
{
	private static final long serialVersionUID = 1L;

	public HecMathException(String message)
	{
		super(message);
	}
}
