/*
 * Stand-in for the absent rma.services.tz.TimeZoneComponent: a component that shows times in a
 * display time zone and can be switched to another one.
 */
package rma.services.tz;

import java.util.TimeZone;

public interface TimeZoneComponent
{
	void setTimeZone(TimeZone tz);
}
