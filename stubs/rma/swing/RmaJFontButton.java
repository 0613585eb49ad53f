/*
 * Stand-in for the absent rma.swing library class RmaJFontButton: a button that holds a font and
 * shows its text in it; pressing it opens a FontChooser and the font picked becomes the button's
 * font (getFont() gives it back). A new font marks the button's Modifiable parents modified.
 */
package rma.swing;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class RmaJFontButton extends JButton
{
	public RmaJFontButton(String text)
	{
		super(text);
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chooseFont();
			}
		});
	}

	private void chooseFont()
	{
		Window w = SwingUtilities.getWindowAncestor(this);
		String title = getText() == null ? "Select Font" : getText().replace("...", "").trim();
		FontChooser chooser;
		if (w instanceof JDialog)
		{
			chooser = new FontChooser((JDialog) w, title, true, getFont());
		}
		else
		{
			chooser = new FontChooser(w instanceof JFrame ? (JFrame) w : null, title, true,
				getFont());
		}
		Font f = chooser.getSelectedFont();
		chooser.dispose();
		if (f != null && !f.equals(getFont()))
		{
			setFont(f);
			RmaJTextField.markParentsModified(this);
		}
	}
}
