/*
 * Stand-in for the absent hec.map.crs.ui library: told how the coordinate-system dialog was
 * closed (status 0 for OK, 1 for Cancel) and which system was chosen (null for none, X-Y).
 */
package hec.map.crs.ui;

import hec.map.crs.CoordinateReferenceSystem;

public interface DialogListener
{
	void dialogActionPerformed(int dialogStatus, CoordinateReferenceSystem crs);
}
