/*
 * Stand-in for the absent hec.gfx2d library: G2dDialogIndividualSelect is a plot window that
 * shows one of its data sets at a time, picked from a list above the plot.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class G2dDialogIndividualSelect extends G2dDialog
{
	private final Vector<G2dObject> _all;
	private final JComboBox<G2dObject> _choice;

	public G2dDialogIndividualSelect(Frame parent, String title, Vector dataObjects)
	{
		super(parent, title, false, dataObjects);
		// the objects as the panel wrapped them
		_all = new Vector<G2dObject>();
		for (Object o : _gfxPanel.getPlotObjects())
		{
			_all.add((G2dObject) o);
		}
		_choice = new JComboBox<G2dObject>(_all);
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Data set:"));
		top.add(_choice);
		getContentPane().add(top, BorderLayout.NORTH);
		_choice.addActionListener(e -> showSelected());
		showSelected();
	}

	private void showSelected()
	{
		G2dObject selected = (G2dObject) _choice.getSelectedItem();
		if (selected != null)
		{
			_gfxPanel.buildComponents(Collections.singletonList(selected), false, _gfxPanel.getProperties().hasLegend);
		}
	}
}
