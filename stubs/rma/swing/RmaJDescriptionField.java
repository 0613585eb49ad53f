/*
 * Stand-in for the absent rma.swing library class RmaJDescriptionField: a one-line text field for
 * a description. Its whole text shows as the tool tip, and a double click opens a larger editor
 * for long descriptions.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class RmaJDescriptionField extends RmaJTextField
{
	public RmaJDescriptionField()
	{
		this(null, 0);
	}

	public RmaJDescriptionField(String text)
	{
		this(text, 0);
	}

	public RmaJDescriptionField(String text, int columns)
	{
		super(text, columns);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && isEditable() && isEnabled())
				{
					editInDialog();
				}
			}
		});
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		String text = getText();
		return text == null || text.length() == 0 ? super.getToolTipText(e) : text;
	}

	@Override
	public void setText(String text)
	{
		super.setText(text);
		// registers the field with the tool tip manager so getToolTipText(MouseEvent) is asked
		if (getToolTipText() == null)
		{
			setToolTipText("");
		}
	}

	private void editInDialog()
	{
		JTextArea area = new JTextArea(getText(), 6, 40);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(area), BorderLayout.CENTER);
		Window w = SwingUtilities.getWindowAncestor(this);
		int answer = JOptionPane.showConfirmDialog(w, panel, "Description",
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer == JOptionPane.OK_OPTION)
		{
			String text = area.getText().replace('\n', ' ').replace('\r', ' ');
			if (!text.equals(getText()))
			{
				setText(text);
				setModified(true);
			}
		}
	}
}
