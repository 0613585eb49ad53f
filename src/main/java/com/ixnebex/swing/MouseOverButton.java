/*
 * A button drawn as bare text, with no border, focus ring or filled background, whose text turns
 * blue while the mouse is over it and returns to the look-and-feel text field color when the mouse
 * leaves.
 */
package com.ixnebex.swing;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.UIManager;

public class MouseOverButton 
	extends JButton 
{
	public MouseOverButton(String text)
	{
		super(text);
		init();
	}
	public MouseOverButton(Action action)
	{
		super(action);
		init();
	}
	protected void init() 
	{
		setBorder(null);
		setFocusPainted(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
		addMouseListener(new MouseAdapter() 
		{
			public void mouseClicked(MouseEvent e) 
			{
				
			}

			public void mouseEntered(MouseEvent e) 
			{
				setForeground(Color.blue);
			}

			public void mouseExited(MouseEvent e) 
			{
				// restore the default text field foreground color
				Color fg = UIManager.getColor("TextField.foreground");
				// UIManager.getColor returns null if the key is missing, and a null foreground
				// makes the button inherit its parent's color.
				setForeground(fg);
			}
		});
	}
  }
