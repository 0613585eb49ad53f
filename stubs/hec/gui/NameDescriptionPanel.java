/*
 * Stand-in for the absent hec.gui.NameDescriptionPanel: a panel with a "Name:" field and, when its
 * flags ask for it, a "Description:" field. getName/setName and getDescription/setDescription read
 * and fill the fields. The panel uses a GridBagLayout with the name in row 0 and the description
 * in row 1, so callers may add their own rows below (row 3 on).
 */
package hec.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.InputVerifier;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJTextField;

public class NameDescriptionPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** Flag: show the description row. */
	public static final long DESCRIPTION = 1L;
	/** Flag: the name field takes the focus, all selected, when the panel is shown. */
	public static final long FOCUS_NAME = 4L;

	private final JLabel _nameLabel = new JLabel("Name:");
	private final RmaJTextField _nameFld = new RmaJTextField(25);
	private final JLabel _descLabel = new JLabel("Description:");
	private final RmaJDescriptionField _descFld = new RmaJDescriptionField();
	private final boolean _showDescription;
	private int _maxNameLength = -1;

	/** A panel with name and description. */
	public NameDescriptionPanel()
	{
		this(DESCRIPTION);
	}

	public NameDescriptionPanel(long flags)
	{
		super(new GridBagLayout());
		_showDescription = (flags & DESCRIPTION) != 0;
		_nameFld.setName("NameDescriptionPanel.Name");
		_descFld.setName("NameDescriptionPanel.Description");
		_nameLabel.setLabelFor(_nameFld);
		_descLabel.setLabelFor(_descFld);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 0, 0);
		add(_nameLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(_nameFld, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 0, 0);
		add(_descLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(_descFld, gbc);
		_descLabel.setVisible(_showDescription);
		_descFld.setVisible(_showDescription);

		if ((flags & FOCUS_NAME) != 0)
		{
			addHierarchyListener(new HierarchyListener()
			{
				public void hierarchyChanged(HierarchyEvent e)
				{
					if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing())
					{
						_nameFld.requestFocusInWindow();
						_nameFld.selectAll();
					}
				}
			});
		}
	}

	/** The name typed in the name field (not the component's name). */
	public String getName()
	{
		return _nameFld == null ? super.getName() : _nameFld.getText().trim();
	}

	/** Puts the name in the name field. */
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

	public JTextField getNameField()
	{
		return _nameFld;
	}

	public void setNameLabel(String label)
	{
		_nameLabel.setText(label);
	}

	public void setDescriptionLabel(String label)
	{
		_descLabel.setText(label);
	}

	/** Whether the user may type in the fields. */
	public void setPanelEditable(boolean editable)
	{
		_nameFld.setEditable(editable);
		_descFld.setEditable(editable);
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_nameLabel.setEnabled(enabled);
		_nameFld.setEnabled(enabled);
		_descLabel.setEnabled(enabled);
		_descFld.setEnabled(enabled);
	}

	/** Uses the document for the name field, keeping the text and the length limit. */
	public void setNameDocument(Document doc)
	{
		String text = _nameFld.getText();
		_nameFld.setDocument(doc);
		_nameFld.setText(text);
		applyMaxLength();
	}

	public void addNameDocumentListener(DocumentListener listener)
	{
		_nameFld.getDocument().addDocumentListener(listener);
	}

	public void removeNameDocumentListener(DocumentListener listener)
	{
		_nameFld.getDocument().removeDocumentListener(listener);
	}

	/** Names longer than this can't be typed; a value below 1 removes the limit. */
	public void setMaximumNameLength(int maxLength)
	{
		_maxNameLength = maxLength;
		applyMaxLength();
	}

	private void applyMaxLength()
	{
		Document doc = _nameFld.getDocument();
		if (!(doc instanceof AbstractDocument))
		{
			return;
		}
		if (_maxNameLength < 1)
		{
			((AbstractDocument) doc).setDocumentFilter(null);
			return;
		}
		final int max = _maxNameLength;
		((AbstractDocument) doc).setDocumentFilter(new DocumentFilter()
		{
			public void insertString(FilterBypass fb, int offset, String s, AttributeSet a)
					throws BadLocationException
			{
				replace(fb, offset, 0, s, a);
			}

			public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet a)
					throws BadLocationException
			{
				int room = max - (fb.getDocument().getLength() - length);
				if (s != null && s.length() > room)
				{
					s = room > 0 ? s.substring(0, room) : "";
				}
				super.replace(fb, offset, length, s, a);
			}
		});
	}

	public void setNameInputVerifier(InputVerifier verifier)
	{
		_nameFld.setInputVerifier(verifier);
	}

	/**
	 * Lays the panel out again after callers added their own rows: the name and description
	 * fields span the columns those rows use.
	 */
	public void fixupLayout()
	{
		GridBagLayout layout = (GridBagLayout) getLayout();
		int maxX = 1;
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			GridBagConstraints c = layout.getConstraints(comps[i]);
			int right = (c.gridx < 0 ? 0 : c.gridx) + Math.max(c.gridwidth, 1) - 1;
			maxX = Math.max(maxX, right);
		}
		setWidth(layout, _nameFld, maxX);
		setWidth(layout, _descFld, maxX);
		revalidate();
	}

	private static void setWidth(GridBagLayout layout, Component comp, int maxX)
	{
		GridBagConstraints c = layout.getConstraints(comp);
		c.gridwidth = maxX;
		layout.setConstraints(comp, c);
	}
}
