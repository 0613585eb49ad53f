/*
 * Stand-in for the absent rma.swing library class FlatPanelButton: a flat icon button for tool
 * bars and panels; its border shows only while the mouse is over it.
 */
package rma.swing;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

public class FlatPanelButton extends JButton
{
	public FlatPanelButton(Icon icon)
	{
		super(icon);
		setFocusPainted(false);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setRolloverEnabled(true);
		setMargin(new Insets(1, 1, 1, 1));
		getModel().addChangeListener(e -> setBorderPainted(getModel().isRollover() && isEnabled()));
	}
}
