/*
 * Stand-in for hec.io.StoreOption, which can't be had: how a time series is stored. regular: 0
 * replaces existing values, 1 fills only missing values of the record, 2 writes only the
 * non-missing new values. irregular: 0 merges with the record, 1 replaces the record's values in
 * the span written. override turns on storing quality flags (accepted and ignored here).
 */
package hec.io;

public class StoreOption
{
	private final int _regular;
	private final int _irregular;
	private final boolean _override;

	public StoreOption()
	{
		this(0, 0, false);
	}

	public StoreOption(int regular, int irregular, boolean override)
	{
		_regular = regular;
		_irregular = irregular;
		_override = override;
	}

	public int getRegular()
	{
		return _regular;
	}

	public int getIrregular()
	{
		return _irregular;
	}

	public boolean getOverride()
	{
		return _override;
	}
}
