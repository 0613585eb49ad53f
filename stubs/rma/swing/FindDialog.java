/*
 * Stand-in for the absent rma.swing library class FindDialog: a find dialog with the text to look
 * for, Match case / Whole word / Wrap around options and Find Next / Find Previous buttons. The
 * searching itself is done by its FindListener; the dialog says when nothing was found.
 */
package rma.swing;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class FindDialog extends JDialog
{
	private final FindListener _listener;
	private final JTextField _findText = new JTextField(25);
	private final JCheckBox _caseCheck = new JCheckBox("Match case");
	private final JCheckBox _wholeWordCheck = new JCheckBox("Whole word");
	private final JCheckBox _wrapCheck = new JCheckBox("Wrap around", true);
	private final JLabel _status = new JLabel(" ");

	public FindDialog(Frame owner, boolean modal, FindListener listener)
	{
		super(owner, "Find", modal);
		_listener = listener;
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5505;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		JLabel label = new JLabel("Find what:");
		label.setDisplayedMnemonic('n');
		label.setLabelFor(_findText);
		p.add(label, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		p.add(_findText, gbc);
		JButton next = new JButton("Find Next");
		JButton prev = new JButton("Find Previous");
		JButton close = new JButton("Close");
		gbc.gridx = 2;
		gbc.weightx = 0;
		p.add(next, gbc);
		gbc.gridy = 1;
		p.add(prev, gbc);
		gbc.gridy = 2;
		p.add(close, gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		p.add(_caseCheck, gbc);
		gbc.gridy = 2;
		p.add(_wholeWordCheck, gbc);
		gbc.gridy = 3;
		p.add(_wrapCheck, gbc);
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		p.add(_status, gbc);
		setContentPane(p);

		next.addActionListener(e -> findNext());
		prev.addActionListener(e -> findPrevious());
		close.addActionListener(e -> setVisible(false));
		getRootPane().setDefaultButton(next);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
			.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
		getRootPane().getActionMap().put("close", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
	}

	/**
	 * Searches forward for the text in the dialog (again), as the Find Next button does.
	 */
	public void findNext()
	{
		String match = _findText.getText();
		if (match.length() == 0 || _listener == null)
		{
			return;
		}
		boolean found = _listener.selectFirstRecord(match, _wrapCheck.isSelected(),
			_wholeWordCheck.isSelected(), _caseCheck.isSelected());
		report(found, match);
	}

	private void findPrevious()
	{
		String match = _findText.getText();
		if (match.length() == 0 || _listener == null)
		{
			return;
		}
		boolean found = _listener.selectLastRecord(match, _wholeWordCheck.isSelected(),
			_caseCheck.isSelected());
		report(found, match);
	}

	private void report(boolean found, String match)
	{
		if (found)
		{
			_status.setText(" ");
		}
		else
		{
			_status.setText("\"" + match + "\" was not found.");
			getToolkit().beep();
		}
	}
}
