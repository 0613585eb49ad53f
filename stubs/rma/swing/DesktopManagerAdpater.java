/*
 * Stand-in for the absent rma.swing library class DesktopManagerAdpater (spelled as the library
 * spells it): a listener of an MDIDesktopManager with empty methods, to be overridden for the
 * events wanted.
 */
package rma.swing;

import rma.swing.event.DesktopManagerEvent;

public class DesktopManagerAdpater
{
	/** An internal frame of the desktop became the active one. */
	public void frameActivated(DesktopManagerEvent e)
	{
	}
}
