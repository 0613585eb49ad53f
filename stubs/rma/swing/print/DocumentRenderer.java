/*
 * Stand-in for the absent rma.swing.print.DocumentRenderer: prints the document shown in an
 * editor pane, laid out to the page width and split over as many pages as it needs, after the
 * user confirms the print dialog.
 */
package rma.swing.print;

import java.awt.GraphicsEnvironment;
import java.awt.print.PrinterException;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

public class DocumentRenderer
{
	public DocumentRenderer()
	{
	}

	public void print(JEditorPane pane)
	{
		if (pane == null)
		{
			return;
		}
		try
		{
			// no header or footer; with a display, show the print dialog and print interactively
			boolean display = !GraphicsEnvironment.isHeadless();
			pane.print(null, null, display, null, null, display);
		}
		catch (PrinterException e)
		{
			if (GraphicsEnvironment.isHeadless())
			{
				System.err.println("Printing failed: " + e.getMessage());
			}
			else
			{
				JOptionPane.showMessageDialog(pane, "Printing failed: " + e.getMessage(), "Print",
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
