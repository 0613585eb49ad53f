/*
 * Stand-in for hec.dssgui.GridInfoFrame, which can't be had: a window listing the grids it is
 * given: pathname, grid description and cell count.
 */
package hec.dssgui;

import hec.io.GridContainer;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class GridInfoFrame extends JFrame
{
	private final JTextArea _text = new JTextArea(15, 70);

	public GridInfoFrame(GridContainer grid)
	{
		super("Grid Information");
		_text.setEditable(false);
		getContentPane().add(new JScrollPane(_text), BorderLayout.CENTER);
		addGrid(grid);
		pack();
	}

	public void addGrid(GridContainer grid)
	{
		if (grid == null)
		{
			return;
		}
		_text.append(grid.fullName + "\n   " + grid.gridInfo + "\n   " + grid.gridData + "\n");
	}
}
