/*
 * Stand-in for hec.heclib.grid.GridData, which can't be had: the cell values of a grid, row by
 * row.
 */
package hec.heclib.grid;

import java.io.Serializable;

public class GridData implements Serializable
{
	private static final long serialVersionUID = 1L;

	float[] _data = new float[0];

	public GridData()
	{
	}

	@Override
	public String toString()
	{
		return "GridData[" + _data.length + " cells]";
	}
}
