/*
 * Stand-in for the absent rma.swing library interface RmaValidComponent: a component that can
 * tell whether what the user entered is valid.
 */
package rma.swing;

public interface RmaValidComponent
{
	/**
	 * @param showError true to tell the user (a message box) when the entry is invalid
	 * @return true when the entry is valid
	 */
	boolean isValid(boolean showError);
}
