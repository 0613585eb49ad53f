/*
 * Supplies the display coordinate system by returning the single lazily created instance held by
 * DispalyCoordinateSystem.getDefault.
 */
package com.ixnebex.map;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.DisplayCoordinateReferenceSystemFactory;

public class DispalyCoordinateSystemFactory implements DisplayCoordinateReferenceSystemFactory {

	@Override
	public DisplayCoordinateReferenceSystem createDisplayCoordinateReferenceSystem(){
		return DispalyCoordinateSystem.getDefault();
	}
	

}
