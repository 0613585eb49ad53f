/*
 * Stand-in for the absent hec.gui.MoverDialog: a modal dialog with two lists, "Available" and
 * "Selected", and buttons that move items between them (and, when shown, up and down within the
 * selected list). setData fills the lists (items already selected are left out of the available
 * list); after OK, getSelectedObjects gives the selected list in its order. Moving items marks the
 * dialog modified; Cancel or closing the window leaves it canceled. Subclasses may put a panel
 * above the lists (addTopPanel) and check the form before OK closes (saveForm).
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import rma.lang.Modifiable;

public class MoverDialog extends JDialog implements Modifiable
{
	private static final long serialVersionUID = 1L;

	/** Dialog type: OK and Cancel buttons. */
	public static final int OK_CANCEL = 0;
	/** Dialog type: a Close button only (the lists are shown, not edited). */
	public static final int CLOSE = 1;

	private final DefaultListModel _availableModel = new DefaultListModel();
	private final DefaultListModel _selectedModel = new DefaultListModel();
	private final JList _availableList = new JList(_availableModel);
	private final JList _selectedList = new JList(_selectedModel);
	private final JLabel _availableLabel = new JLabel("Available:");
	private final JLabel _selectedLabel = new JLabel("Selected:");
	private final JLabel _descLabel = new JLabel("Move the items you want into the Selected list.");
	private final JButton _addButton = new JButton(">");
	private final JButton _addAllButton = new JButton(">>");
	private final JButton _removeButton = new JButton("<");
	private final JButton _removeAllButton = new JButton("<<");
	private final JButton _upButton = new JButton("Up");
	private final JButton _downButton = new JButton("Down");
	private final JButton _okButton = new JButton("OK");
	private final JButton _cancelButton = new JButton("Cancel");
	private final JPanel _topHolder = new JPanel(new BorderLayout());
	private boolean _canceled = true;
	private boolean _modified;

	public MoverDialog(Window parent, boolean modal)
	{
		this(parent, modal, "Select");
	}

	public MoverDialog(Window parent, boolean modal, String title)
	{
		super(parent, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		buildControls();
		pack();
		setLocationRelativeTo(parent);
	}

	private void buildControls()
	{
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				_canceled = true;
			}
		});
		JPanel main = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 4;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		main.add(_topHolder, gbc);
		gbc.gridy = 1;
		main.add(_descLabel, gbc);

		gbc.gridwidth = 1;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		main.add(_availableLabel, gbc);
		gbc.gridx = 2;
		main.add(_selectedLabel, gbc);

		gbc.gridy = 3;
		gbc.gridx = 0;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		JScrollPane availScroll = new JScrollPane(_availableList);
		availScroll.setPreferredSize(new java.awt.Dimension(180, 200));
		main.add(availScroll, gbc);

		JPanel moveButtons = new JPanel(new GridLayout(0, 1, 0, 5));
		moveButtons.add(_addButton);
		moveButtons.add(_addAllButton);
		moveButtons.add(_removeButton);
		moveButtons.add(_removeAllButton);
		gbc.gridx = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		main.add(moveButtons, gbc);

		gbc.gridx = 2;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		JScrollPane selScroll = new JScrollPane(_selectedList);
		selScroll.setPreferredSize(new java.awt.Dimension(180, 200));
		main.add(selScroll, gbc);

		JPanel upDown = new JPanel(new GridLayout(0, 1, 0, 5));
		upDown.add(_upButton);
		upDown.add(_downButton);
		gbc.gridx = 3;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		main.add(upDown, gbc);
		_upButton.setVisible(false);
		_downButton.setVisible(false);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(_okButton);
		buttons.add(_cancelButton);
		getRootPane().setDefaultButton(_okButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(main, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		_addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				move(_availableList, _availableModel, _selectedModel, false);
			}
		});
		_addAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				move(_availableList, _availableModel, _selectedModel, true);
			}
		});
		_removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				move(_selectedList, _selectedModel, _availableModel, false);
			}
		});
		_removeAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				move(_selectedList, _selectedModel, _availableModel, true);
			}
		});
		_upButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				shift(-1);
			}
		});
		_downButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				shift(1);
			}
		});
		_availableList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && _availableList.isEnabled())
				{
					move(_availableList, _availableModel, _selectedModel, false);
				}
			}
		});
		_selectedList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && _selectedList.isEnabled())
				{
					move(_selectedList, _selectedModel, _availableModel, false);
				}
			}
		});
		_okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (saveForm())
				{
					_canceled = false;
					setVisible(false);
				}
			}
		});
		_cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_canceled = true;
				setVisible(false);
			}
		});
	}

	private void move(JList fromList, DefaultListModel from, DefaultListModel to, boolean all)
	{
		int[] indices;
		if (all)
		{
			indices = new int[from.size()];
			for (int i = 0; i < indices.length; i++)
			{
				indices[i] = i;
			}
		}
		else
		{
			indices = fromList.getSelectedIndices();
		}
		if (indices.length == 0)
		{
			return;
		}
		for (int i = 0; i < indices.length; i++)
		{
			to.addElement(from.get(indices[i]));
		}
		for (int i = indices.length - 1; i >= 0; i--)
		{
			from.remove(indices[i]);
		}
		setModified(true);
	}

	private void shift(int delta)
	{
		int idx = _selectedList.getSelectedIndex();
		int dest = idx + delta;
		if (idx < 0 || dest < 0 || dest >= _selectedModel.size())
		{
			return;
		}
		Object item = _selectedModel.remove(idx);
		_selectedModel.add(dest, item);
		_selectedList.setSelectedIndex(dest);
		setModified(true);
	}

	/** Fills the lists; available items that are also selected are shown only as selected. */
	public void setData(List available, List selected)
	{
		_availableModel.clear();
		_selectedModel.clear();
		if (selected != null)
		{
			for (int i = 0; i < selected.size(); i++)
			{
				_selectedModel.addElement(selected.get(i));
			}
		}
		if (available != null)
		{
			for (int i = 0; i < available.size(); i++)
			{
				Object item = available.get(i);
				if (!_selectedModel.contains(item))
				{
					_availableModel.addElement(item);
				}
			}
		}
	}

	/** The selected list, in its order. */
	public Object[] getSelectedObjects()
	{
		return _selectedModel.toArray();
	}

	/** The selected list, in its order. */
	public Vector getSelectedObjectsVector()
	{
		return new Vector(java.util.Arrays.asList(_selectedModel.toArray()));
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** Called by OK before the dialog closes; false keeps it open. */
	public boolean saveForm()
	{
		return true;
	}

	/** Showing the dialog starts it canceled until OK. */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			_canceled = true;
		}
		super.setVisible(visible);
	}

	public void setMoveUpDownVisible(boolean visible)
	{
		_upButton.setVisible(visible);
		_downButton.setVisible(visible);
	}

	public void setDescVisible(boolean visible)
	{
		_descLabel.setVisible(visible);
	}

	public void setAvailableListLabel(String label)
	{
		_availableLabel.setText(label);
	}

	public void setSelectedListLabel(String label)
	{
		_selectedLabel.setText(label);
	}

	/** OK_CANCEL, or CLOSE for a dialog that only shows the lists. */
	public void setDialogType(int type)
	{
		boolean edit = type == OK_CANCEL;
		_okButton.setVisible(edit);
		_cancelButton.setText(edit ? "Cancel" : "Close");
		setListsEnabled(edit);
	}

	/** Whether the lists and the move buttons take input. */
	public void setListsEnabled(boolean enabled)
	{
		_availableList.setEnabled(enabled);
		_selectedList.setEnabled(enabled);
		_addButton.setEnabled(enabled);
		_addAllButton.setEnabled(enabled);
		_removeButton.setEnabled(enabled);
		_removeAllButton.setEnabled(enabled);
		_upButton.setEnabled(enabled);
		_downButton.setEnabled(enabled);
	}

	/** Puts the panel above the lists. */
	public void addTopPanel(JPanel panel)
	{
		_topHolder.removeAll();
		_topHolder.add(panel, BorderLayout.CENTER);
		pack();
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}
}
