/*
 * Stand-in for the absent rma.swing library interface FormManagementListener: a form component
 * that can be cleared when its form is.
 */
package rma.swing;

public interface FormManagementListener
{
	/** Empties the component and clears its modified state. */
	void clearPerformed();
}
