/*
 * Stand-in for the absent hec.lang.Const: the library's "undefined" markers and the tests for them.
 */
package hec.lang;

public final class Const
{
	/** The undefined double, the most negative float. */
	public static final double UNDEFINED_DOUBLE = -Float.MAX_VALUE;
	/** The undefined long. */
	public static final long UNDEFINED_LONG = Long.MIN_VALUE;

	private Const()
	{
	}

	/** True when the value is a number above the undefined marker. */
	public static boolean isDefined(double value)
	{
		return !isUndefined(value);
	}

	/** True for NaN and for values at or below the undefined marker. */
	public static boolean isUndefined(double value)
	{
		return Double.isNaN(value) || value <= UNDEFINED_DOUBLE;
	}

	/** True for the undefined long marker. */
	public static boolean isUndefined(long value)
	{
		return value == UNDEFINED_LONG;
	}
}
