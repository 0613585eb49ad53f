/*
 * Stand-in for the absent hec.gui.SelectorPanel: picks one object from a list (a combo box), with
 * optional first/previous/next/last navigation buttons and, when its flags ask for it, a
 * description field. Item listeners hear the combo's selection changes.
 */
package hec.gui;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaJDescriptionField;

public class SelectorPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** Flag: show the navigation buttons. */
	public static final int NAVIGATION = 1;
	/** Flag: show the description field. */
	public static final int DESCRIPTION = 2;

	private final DefaultComboBoxModel _model = new DefaultComboBoxModel();
	private final JComboBox _combo = new JComboBox(_model);
	private final RmaJDescriptionField _descFld = new RmaJDescriptionField();
	private final JPanel _navPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));

	public SelectorPanel(int flags)
	{
		super(new GridBagLayout());
		_combo.setName("SelectorPanel.Selector");
		_descFld.setName("SelectorPanel.Description");
		JLabel nameLabel = new JLabel("Name:");
		nameLabel.setLabelFor(_combo);
		JLabel descLabel = new JLabel("Description:");
		descLabel.setLabelFor(_descFld);

		addNavButton("|<", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				select(0);
			}
		});
		addNavButton("<", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				select(_combo.getSelectedIndex() - 1);
			}
		});
		addNavButton(">", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				select(_combo.getSelectedIndex() + 1);
			}
		});
		addNavButton(">|", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				select(_model.getSize() - 1);
			}
		});

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 0, 0);
		add(nameLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(_combo, gbc);
		gbc.gridx = 2;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		add(_navPanel, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new Insets(5, 5, 0, 0);
		add(descLabel, gbc);
		gbc.gridx = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(_descFld, gbc);

		_navPanel.setVisible((flags & NAVIGATION) != 0);
		boolean desc = (flags & DESCRIPTION) != 0;
		descLabel.setVisible(desc);
		_descFld.setVisible(desc);
	}

	private void addNavButton(String label, ActionListener l)
	{
		JButton b = new JButton(label);
		b.addActionListener(l);
		_navPanel.add(b);
	}

	private void select(int index)
	{
		if (index >= 0 && index < _model.getSize())
		{
			_combo.setSelectedIndex(index);
		}
	}

	/** Replaces the list; nothing is selected afterwards. */
	public void setSelectionList(Collection items)
	{
		_model.removeAllElements();
		if (items != null)
		{
			for (Object item : items)
			{
				_model.addElement(item);
			}
		}
		_model.setSelectedItem(null);
	}

	public void setSelectionList(Object[] items)
	{
		setSelectionList(items == null ? null : java.util.Arrays.asList(items));
	}

	/** The objects in the list, in order. */
	public List getSelectorItems()
	{
		List items = new ArrayList(_model.getSize());
		for (int i = 0; i < _model.getSize(); i++)
		{
			items.add(_model.getElementAt(i));
		}
		return items;
	}

	public Object getSelectedItem()
	{
		return _combo.getSelectedItem();
	}

	public void setSelectedItem(Object item)
	{
		_combo.setSelectedItem(item);
	}

	/** Selects by position; -1 clears the selection. */
	public void setSelectedIndex(int index)
	{
		_combo.setSelectedIndex(index);
	}

	public void addItemListener(ItemListener l)
	{
		_combo.addItemListener(l);
	}

	public void removeItemListener(ItemListener l)
	{
		_combo.removeItemListener(l);
	}

	/** Shows the description without marking the field modified. */
	public void setDescription(String description)
	{
		_descFld.setText(description == null ? "" : description);
		_descFld.setModified(false);
	}

	public String getDescription()
	{
		return _descFld.getText();
	}

	public RmaJDescriptionField getDescriptionField()
	{
		return _descFld;
	}

	public void setNavPanelVisible(boolean visible)
	{
		_navPanel.setVisible(visible);
	}

	public boolean isNavPanelVisible()
	{
		return _navPanel.isVisible();
	}
}
