/*
 * Stand-in for the absent rma.swing library class WindowUtilities: window helpers.
 */
package rma.swing;

import java.awt.Frame;
import java.awt.Window;

public class WindowUtilities
{
	private WindowUtilities()
	{
	}

	/**
	 * Brings the window in front of the others: shown, restored if it was iconified, raised and
	 * focused.
	 */
	public static void toFront(Window w)
	{
		if (w == null)
		{
			return;
		}
		if (!w.isVisible())
		{
			w.setVisible(true);
		}
		if (w instanceof Frame)
		{
			Frame f = (Frame) w;
			if ((f.getExtendedState() & Frame.ICONIFIED) != 0)
			{
				f.setExtendedState(f.getExtendedState() & ~Frame.ICONIFIED);
			}
		}
		w.toFront();
		w.requestFocus();
	}
}
