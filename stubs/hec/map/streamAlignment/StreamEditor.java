/*
 * Stand-in for the absent hec.map.streamAlignment library: the dialog that edits a stream's
 * name, description and downstream and upstream stations. The combo box picks the stream of the
 * selection list to edit; Apply and OK store the form in the stream and mark it (and its
 * alignment) modified, refusing a name that another stream of the list has.
 */
package hec.map.streamAlignment;

import hec.model.StreamElement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class StreamEditor extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final JComboBox<Object> _streamCombo = new JComboBox<Object>();
	private final JTextField _nameFld = new JTextField(24);
	private final JTextField _descFld = new JTextField(24);
	private final JTextField _usStationFld = new JTextField(12);
	private final JTextField _dsStationFld = new JTextField(12);
	private final JLabel _usLabel = new JLabel();
	private final JLabel _dsLabel = new JLabel();
	private Vector _selectionList = new Vector();
	private StreamElement _element;
	private boolean _filling;

	public StreamEditor(Frame owner, boolean modal)
	{
		super(owner, "Edit Stream", modal);
		JPanel form = new JPanel(new GridBagLayout());
		form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		addRow(form, c, 0, new JLabel("Stream:"), _streamCombo);
		addRow(form, c, 1, new JLabel("Name:"), _nameFld);
		addRow(form, c, 2, new JLabel("Description:"), _descFld);
		addRow(form, c, 3, _usLabel, _usStationFld);
		addRow(form, c, 4, _dsLabel, _dsStationFld);
		setStationText("Station");
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		JButton apply = new JButton("Apply");
		JButton cancel = new JButton("Cancel");
		buttons.add(ok);
		buttons.add(apply);
		buttons.add(cancel);
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (saveForm())
				{
					setVisible(false);
				}
			}
		});
		apply.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveForm();
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		_streamCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Object o = _streamCombo.getSelectedItem();
				if (!_filling && o instanceof StreamElement && o != _element)
				{
					fillForm((StreamElement) o);
				}
			}
		});
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	private static void addRow(JPanel p, GridBagConstraints c, int row, JLabel label, java.awt.Component comp)
	{
		c.gridy = row;
		c.gridx = 0;
		c.weightx = 0.0;
		p.add(label, c);
		c.gridx = 1;
		c.weightx = 1.0;
		p.add(comp, c);
	}

	/** The word used for stations in the labels ("Station", "River Mile"...). */
	public void setStationText(String text)
	{
		_usLabel.setText("Upstream " + text + ":");
		_dsLabel.setText("Downstream " + text + ":");
	}

	/** The streams that can be picked for editing. */
	public void setSelectionList(Vector list)
	{
		_selectionList = list != null ? list : new Vector();
		_filling = true;
		_streamCombo.removeAllItems();
		for (int i = 0; i < _selectionList.size(); i++)
		{
			_streamCombo.addItem(_selectionList.get(i));
		}
		_filling = false;
	}

	/** Shows the stream in the form. */
	public void fillForm(StreamElement elem)
	{
		_element = elem;
		_filling = true;
		_streamCombo.setSelectedItem(elem);
		_filling = false;
		_nameFld.setText(elem != null && elem.getName() != null ? elem.getName() : "");
		_descFld.setText(elem != null && elem.getDescription() != null ? elem.getDescription() : "");
		_usStationFld.setText(elem != null ? Double.toString(elem.getUpstreamStation()) : "");
		_dsStationFld.setText(elem != null ? Double.toString(elem.getDownstreamStation()) : "");
	}

	/** Stores the form in the stream; false (with a message) when the form is not valid. */
	boolean saveForm()
	{
		if (_element == null)
		{
			return true;
		}
		String name = _nameFld.getText().trim();
		if (name.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "The stream needs a name.", "Edit Stream", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		for (int i = 0; i < _selectionList.size(); i++)
		{
			Object o = _selectionList.get(i);
			if (o != _element && o instanceof StreamElement && name.equals(((StreamElement) o).getName()))
			{
				JOptionPane.showMessageDialog(this, "Stream " + name + " already exists.", "Edit Stream",
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		double us;
		double ds;
		try
		{
			us = Double.parseDouble(_usStationFld.getText().trim());
			ds = Double.parseDouble(_dsStationFld.getText().trim());
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(this, "The stations must be numbers.", "Edit Stream", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		_element.setName(name);
		_element.setDescription(_descFld.getText().trim());
		_element.setStations(ds, us);
		_element.setModified(true);
		if (_element.getAlignment() != null)
		{
			_element.getAlignment().setModified(true);
		}
		_streamCombo.repaint();
		return true;
	}
}
