/*
 * Stand-in for hec.io.GridContainer, which can't be had: one gridded record: its grid
 * description and its cell values.
 */
package hec.io;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;

public class GridContainer extends DataContainer
{
	private static final long serialVersionUID = 1L;

	public GridInfo gridInfo;
	public GridData gridData;

	public GridContainer()
	{
	}
}
