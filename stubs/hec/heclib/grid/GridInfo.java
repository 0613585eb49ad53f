/*
 * Stand-in for hec.heclib.grid.GridInfo, which can't be had: the description of a grid: its size
 * in cells, cell size, lower-left corner, data units and the range of its values.
 */
package hec.heclib.grid;

import java.io.Serializable;

public class GridInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int _numberOfCellsX;
	private int _numberOfCellsY;
	private float _cellSize = 1f;
	private float _lowerLeftX;
	private float _lowerLeftY;
	private String _dataUnits = "";
	private float _minDataValue = Float.NaN;
	private float _maxDataValue = Float.NaN;

	public GridInfo()
	{
	}

	/** Smallest value of the grid (NaN until values are stored). */
	public float getMinDataValue()
	{
		return _minDataValue;
	}

	/** Largest value of the grid (NaN until values are stored). */
	public float getMaxDataValue()
	{
		return _maxDataValue;
	}

	void setDataRange(float min, float max)
	{
		_minDataValue = min;
		_maxDataValue = max;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + _numberOfCellsX + "x" + _numberOfCellsY + " cells of " + _cellSize
				+ " from (" + _lowerLeftX + "," + _lowerLeftY + ") " + _dataUnits + " range " + _minDataValue + " to "
				+ _maxDataValue + "]";
	}
}
