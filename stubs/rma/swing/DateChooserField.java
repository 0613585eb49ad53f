/*
 * Stand-in for the absent rma.swing library interface DateChooserField: a date field that can
 * pop up a chooser for picking the date.
 */
package rma.swing;

public interface DateChooserField
{
	/** Shows the date chooser and puts the picked date in the field. */
	void displayChooserDialog();

	/** Whether the chooser may be used. */
	boolean isCalenderToolEnabled();
}
