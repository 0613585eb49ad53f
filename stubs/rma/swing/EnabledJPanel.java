/*
 * Stand-in for the absent rma.swing library class EnabledJPanel: a JPanel whose setEnabled
 * enables or disables everything inside it as well.
 */
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class EnabledJPanel extends JPanel
{
	public EnabledJPanel()
	{
		super();
	}

	public EnabledJPanel(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * Enables or disables the panel and all the components it holds, at every depth.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		setChildrenEnabled(this, enabled);
	}

	static void setChildrenEnabled(Container c, boolean enabled)
	{
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			// a nested EnabledJPanel passes it on itself
			comps[i].setEnabled(enabled);
			if (comps[i] instanceof Container && !(comps[i] instanceof EnabledJPanel))
			{
				setChildrenEnabled((Container) comps[i], enabled);
			}
		}
	}
}
