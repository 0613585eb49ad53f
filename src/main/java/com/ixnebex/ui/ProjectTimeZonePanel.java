/*
 * Edits the display time zone through the time zone display service. fillPanel shows international
 * zones and selects the current zone; savePanel applies the selection.
 */
package com.ixnebex.ui;

import hec.gui.TimeZonePanel;
import hec.lang.NamedType;

import java.util.TimeZone;

import rma.services.ServiceLookup;

/**
	Project time zone panel.
**/
public class ProjectTimeZonePanel extends TimeZonePanel
{
	public boolean savePanel()
	{
		TimeZone tz = getSelectedTimeZone();
		// With no selection, saving still succeeds and the current zone is left unchanged.
		if (tz == null)
			return true;

		ServiceLookup.getTimeZoneDisplayService().setTimeZone(tz);
		return true;
	}

	public void fillPanel(NamedType obj)
	{
		super.setInternationalOnly();
		setSelectedTimeZone(ServiceLookup.
			getTimeZoneDisplayService().getTimeZone());
	}
}
