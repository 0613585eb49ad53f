package com.ixnebex.map;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.crs.CoordinateReferenceSystem;

public class DispalyCoordinateSystem extends DisplayCoordinateReferenceSystem {
	
	CoordinateReferenceSystem  _currentCoordinateReferenceSystem = null;
	/**
	 * One instance is shared by every caller; creation is not synchronized, so concurrent first
	 * calls can build separate instances.
	 */
	static DispalyCoordinateSystem DCS = null;
	
	private DispalyCoordinateSystem(){
		super();
	}
	
	/**
	 * returns an instance of the current display coordinate system
	 * @return the shared display coordinate system
	 */
	public static DispalyCoordinateSystem getDefault(){
		if(DCS != null) return DCS;
		DCS = new DispalyCoordinateSystem();
		return DCS;
	}

	/**
	 * gets the current CoordinateReferenceSystem that is used by the display
	 */
	@Override
	public CoordinateReferenceSystem getCoordinateRefereceSystem() {
		// Stays null until a reference system has been set.
		return _currentCoordinateReferenceSystem;
	}

	/**
	 * sets the current CoordinateReferenceSystem of the display
	 * @param cord
	 */
	public void setCoordinateReferenceSystem(CoordinateReferenceSystem cord) {
		_currentCoordinateReferenceSystem = cord;
	}

}
