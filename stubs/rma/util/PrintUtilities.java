/*
 * Stand-in for the absent rma.util.PrintUtilities: prints a component on one page, scaled to fit
 * the printable area, after the user confirms the print dialog.
 */
package rma.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

public final class PrintUtilities
{
	private PrintUtilities()
	{
	}

	public static void printComponent(final Component c)
	{
		if (c == null)
		{
			return;
		}
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(new Printable()
		{
			public int print(Graphics g, PageFormat pf, int pageIndex)
			{
				if (pageIndex > 0)
				{
					return NO_SUCH_PAGE;
				}
				Graphics2D g2 = (Graphics2D) g;
				g2.translate(pf.getImageableX(), pf.getImageableY());
				double w = Math.max(1, c.getWidth()), h = Math.max(1, c.getHeight());
				double scale = Math.min(1., Math.min(pf.getImageableWidth() / w, pf.getImageableHeight() / h));
				g2.scale(scale, scale);
				c.printAll(g2);
				return PAGE_EXISTS;
			}
		});
		if (job.printDialog())
		{
			try
			{
				job.print();
			}
			catch (PrinterException e)
			{
				JOptionPane.showMessageDialog(c, "Printing failed: " + e.getMessage(), "Print",
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
