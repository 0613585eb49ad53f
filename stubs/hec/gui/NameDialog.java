/*
 * Stand-in for the absent hec.gui.NameDialog: a modal dialog that asks for a name and, unless
 * hidden, a description. OK refuses an empty name and a name already taken (compared without
 * regard to case); Cancel or closing the window leaves it canceled. Its content pane is a
 * GridBagLayout (name row 0, description row 1, buttons row 10), so subclasses may add rows
 * between them in createControls.
 */
package hec.gui;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.text.Document;

public class NameDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private JLabel _nameLabel;
	private JTextField _nameFld;
	private JLabel _descLabel;
	private JTextField _descFld;
	private JButton _okButton;
	private boolean _canceled = true;
	private List _existingNames = new ArrayList();
	/** Whether OK accepts an empty name. */
	protected boolean _emptyNameAllowed;

	public NameDialog(Window parent, boolean modal)
	{
		this(parent, "Name", modal);
	}

	public NameDialog(Window parent, String title, boolean modal)
	{
		super(parent, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				_canceled = true;
			}
		});
		createControls();
		pack();
		setLocationRelativeTo(parent);
	}

	/** Builds the name and description rows and the OK and Cancel buttons. */
	protected void createControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		_nameLabel = new JLabel("Name:");
		_nameFld = new JTextField(25);
		_nameFld.setName("NameDialog.Name");
		_nameLabel.setLabelFor(_nameFld);
		_descLabel = new JLabel("Description:");
		_descFld = new JTextField(25);
		_descFld.setName("NameDialog.Description");
		_descLabel.setLabelFor(_descFld);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(11, 12, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 0;
		getContentPane().add(_nameLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(11, 5, 0, 11);
		getContentPane().add(_nameFld, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(11, 12, 0, 0);
		getContentPane().add(_descLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(11, 5, 0, 11);
		getContentPane().add(_descFld, gbc);

		_okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		_okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cmdOk_Action(e);
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_canceled = true;
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(_okButton);
		buttons.add(cancelButton);
		gbc.gridx = 0;
		gbc.gridy = 10;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(11, 12, 11, 11);
		getContentPane().add(buttons, gbc);
		getRootPane().setDefaultButton(_okButton);
	}

	/** OK: accepts the name unless it is empty (when not allowed) or already taken. */
	protected void cmdOk_Action(ActionEvent ae)
	{
		String name = getName();
		if (name.length() == 0 && !_emptyNameAllowed)
		{
			JOptionPane.showMessageDialog(this, "Please enter a name.", "No Name", JOptionPane.WARNING_MESSAGE);
			return;
		}
		for (int i = 0; i < _existingNames.size(); i++)
		{
			Object existing = _existingNames.get(i);
			if (existing != null && existing.toString().equalsIgnoreCase(name))
			{
				JOptionPane.showMessageDialog(this, "The name \"" + name + "\" is already used.", "Name In Use",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		_canceled = false;
		setVisible(false);
	}

	/** Showing the dialog starts it canceled until OK accepts a name. */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			_canceled = true;
			if (_nameFld != null)
			{
				_nameFld.selectAll();
				_nameFld.requestFocusInWindow();
			}
		}
		super.setVisible(visible);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** The name typed in the dialog (trimmed), not the component's name. */
	public String getName()
	{
		return _nameFld == null ? super.getName() : _nameFld.getText().trim();
	}

	public void setName(String name)
	{
		if (_nameFld == null)
		{
			super.setName(name);
			return;
		}
		_nameFld.setText(name == null ? "" : name);
	}

	public String getDescription()
	{
		return _descFld.getText();
	}

	public void setDescription(String description)
	{
		_descFld.setText(description == null ? "" : description);
	}

	public void setDescriptionVisible(boolean visible)
	{
		_descLabel.setVisible(visible);
		_descFld.setVisible(visible);
		pack();
	}

	public void setNameLabel(String label)
	{
		_nameLabel.setText(label);
	}

	/** Uses the document (e.g. one that takes only digits) for the name field. */
	public void setNameFieldDocument(Document doc)
	{
		_nameFld.setDocument(doc);
	}

	/** The name field, for subclasses. */
	protected JTextField getNameField()
	{
		return _nameFld;
	}

	/** Names that OK refuses. */
	public void setExistingNames(List names)
	{
		_existingNames = names == null ? new ArrayList() : new ArrayList(names);
	}
}
