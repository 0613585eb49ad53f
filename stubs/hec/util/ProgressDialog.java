/*
 * Stand-in for the absent hec.util.ProgressDialog: a dialog that shows the progress of a long job.
 * The program only keeps a field of this type (DSSPlottingDialog) and never shows one, so it
 * adds nothing to JDialog.
 */
package hec.util;

import javax.swing.JDialog;

public class ProgressDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
}
