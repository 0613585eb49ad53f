/*
 * Stand-in for the absent rma.util.RMAConst: the library's "undefined" markers for numbers
 * (Integer.MIN_VALUE for ints, -Float.MAX_VALUE for doubles) and the tests for them.
 */
package rma.util;

public final class RMAConst
{
	/** Marker for an int that has no value. */
	static final int UNDEF_INT = Integer.MIN_VALUE;
	/** Marker for a double that has no value (-3.4028234663852886E38). */
	static final double UNDEF_DOUBLE = -Float.MAX_VALUE;

	private RMAConst()
	{
	}

	/** True for the undefined int marker. */
	public static boolean isUndefinedValue(int value)
	{
		return value == UNDEF_INT;
	}

	/**
	 * True for the undefined double marker or anything at or below it (including negative
	 * infinity, which callers use for "not set"), and for NaN.
	 */
	public static boolean isUndefinedValue(double value)
	{
		return Double.isNaN(value) || value <= UNDEF_DOUBLE;
	}

	public static boolean isValidValue(int value)
	{
		return !isUndefinedValue(value);
	}

	/** A valid double is defined and finite. */
	public static boolean isValidValue(double value)
	{
		return !isUndefinedValue(value) && !Double.isInfinite(value);
	}
}
