/*
 * Stand-in for the absent rma.swing.event.DesktopManagerEvent: tells desktop-manager listeners
 * which internal frame was acted on (activated, opened, closed ...).
 */
package rma.swing.event;

import java.util.EventObject;

import javax.swing.JInternalFrame;

public class DesktopManagerEvent extends EventObject
{
	private final JInternalFrame _frame;

	/**
	 * @param source the desktop manager that fires the event
	 * @param frame the internal frame concerned
	 */
	public DesktopManagerEvent(Object source, JInternalFrame frame)
	{
		super(source);
		_frame = frame;
	}

	public JInternalFrame getInternalFrame()
	{
		return _frame;
	}
}
