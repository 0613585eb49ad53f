/*
 * Stand-in for the absent hec.client.FindTextJDialog: a modal "Find" dialog asking for the text to
 * find, whether case must match, the direction (1 forward, 0 backward) and whether the search
 * wraps around. Cancel or closing the window leaves it canceled.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

public class FindTextJDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final JTextField _searchFld = new JTextField(25);
	private final JCheckBox _matchCaseBox = new JCheckBox("Match case");
	private final JCheckBox _wrapBox = new JCheckBox("Wrap around", true);
	private final JRadioButton _forwardRadio = new JRadioButton("Forward", true);
	private final JRadioButton _backwardRadio = new JRadioButton("Backward");
	private boolean _canceled = true;

	public FindTextJDialog(JFrame parent, boolean modal)
	{
		super(parent, "Find", modal);
		buildControls();
	}

	public FindTextJDialog(JDialog parent, boolean modal)
	{
		super(parent, "Find", modal);
		buildControls();
	}

	private void buildControls()
	{
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		JPanel fields = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel("Find what:");
		label.setLabelFor(_searchFld);
		fields.add(label, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		fields.add(_searchFld, gbc);

		JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
		options.add(_matchCaseBox);
		options.add(_wrapBox);
		ButtonGroup group = new ButtonGroup();
		group.add(_forwardRadio);
		group.add(_backwardRadio);
		options.add(_forwardRadio);
		options.add(_backwardRadio);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		fields.add(options, gbc);

		JButton findButton = new JButton("Find");
		JButton cancelButton = new JButton("Cancel");
		findButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_canceled = false;
				setVisible(false);
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(findButton);
		buttons.add(cancelButton);
		getRootPane().setDefaultButton(findButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/** Showing the dialog starts it canceled until Find is pressed. */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			_canceled = true;
			Window owner = getOwner();
			setLocationRelativeTo(owner);
			_searchFld.selectAll();
		}
		super.setVisible(visible);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public String getSearchText()
	{
		return _searchFld.getText();
	}

	public void setSearchText(String text)
	{
		_searchFld.setText(text);
	}

	public boolean isMatchCase()
	{
		return _matchCaseBox.isSelected();
	}

	public void setMatchCase(boolean matchCase)
	{
		_matchCaseBox.setSelected(matchCase);
	}

	public void setMatchCaseEnabled(boolean enabled)
	{
		_matchCaseBox.setEnabled(enabled);
	}

	public boolean isWrapAround()
	{
		return _wrapBox.isSelected();
	}

	public void setWrapAroundEnabled(boolean enabled)
	{
		_wrapBox.setEnabled(enabled);
	}

	/** 1 to search forward, 0 to search backward. */
	public int getSearchDirection()
	{
		return _forwardRadio.isSelected() ? 1 : 0;
	}

	/** A find dialog owned by the window that holds the component (by none outside a frame or dialog). */
	public static FindTextJDialog over(Component c)
	{
		Window w = SwingUtilities.getWindowAncestor(c);
		if (w instanceof JDialog)
		{
			return new FindTextJDialog((JDialog) w, true);
		}
		return new FindTextJDialog(w instanceof JFrame ? (JFrame) w : null, true);
	}

	/**
	 * Asks for the text to find (a selection fills it in) and selects its next occurrence in the
	 * text, or says that it was not found.
	 */
	public void findIn(JTextComponent textArea)
	{
		String sel = textArea.getSelectedText();
		if (sel != null)
		{
			setSearchText(sel);
		}
		setVisible(true);
		String text = getSearchText();
		if (isCanceled() || text.length() == 0)
		{
			return;
		}
		String hay = isMatchCase() ? textArea.getText() : textArea.getText().toLowerCase();
		String needle = isMatchCase() ? text : text.toLowerCase();
		int idx;
		if (getSearchDirection() == 1)
		{
			idx = hay.indexOf(needle, textArea.getSelectionEnd());
			if (idx < 0 && isWrapAround())
			{
				idx = hay.indexOf(needle);
			}
		}
		else
		{
			idx = hay.lastIndexOf(needle, textArea.getSelectionStart() - 1);
			if (idx < 0 && isWrapAround())
			{
				idx = hay.lastIndexOf(needle);
			}
		}
		if (idx < 0)
		{
			JOptionPane.showMessageDialog(textArea, "\"" + text + "\" not found", "Find",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		textArea.select(idx, idx + needle.length());
	}
}
