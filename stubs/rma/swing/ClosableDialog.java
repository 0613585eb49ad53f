/*
 * Stand-in for the absent rma.swing library interface ClosableDialog: a window that is asked
 * before the application closes and may refuse.
 */
package rma.swing;

public interface ClosableDialog
{
	/**
	 * Closes the window (saving or asking as needed).
	 *
	 * @return false to veto the close
	 */
	boolean closeDialog();
}
