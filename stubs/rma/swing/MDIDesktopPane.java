/*
 * Stand-in for the absent rma.swing library class MDIDesktopPane: a JDesktopPane for a
 * multiple-document window. It installs an MDIDesktopManager, which it asks to tile and cascade
 * the windows, to step to the next or previous window, and (when cascade-on-add is on, the
 * default) to place each newly added frame a step down from the last.
 */
package rma.swing;

import java.awt.Component;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class MDIDesktopPane extends JDesktopPane
{
	/** whether add(JInternalFrame) puts the frame at the next cascade position */
	protected boolean cascadeFrameOnAdd = true;

	public MDIDesktopPane()
	{
		super();
		setDesktopManager(new MDIDesktopManager(this));
	}

	private MDIDesktopManager manager()
	{
		if (getDesktopManager() instanceof MDIDesktopManager)
		{
			return (MDIDesktopManager) getDesktopManager();
		}
		MDIDesktopManager m = new MDIDesktopManager(this);
		setDesktopManager(m);
		return m;
	}

	/**
	 * Adds the frame to the desktop, at the next cascade position when cascading on add.
	 */
	public Component add(JInternalFrame f)
	{
		Component c = super.add(f);
		manager().frameAdded(f);
		if (cascadeFrameOnAdd)
		{
			manager().placeNewFrame(f);
		}
		revalidate();
		repaint();
		return c;
	}

	public void setCascadeFrameOnAdd(boolean cascade)
	{
		cascadeFrameOnAdd = cascade;
	}

	public boolean shouldCascadeFrameOnAdd()
	{
		return cascadeFrameOnAdd;
	}

	/** Lays the windows out side by side in a grid. */
	public void tile()
	{
		manager().tile();
	}

	/** Stacks the windows, each a step down and right of the one before. */
	public void cascade()
	{
		manager().cascade();
	}

	/** Makes the next window (in the order they were opened) the active one. */
	public void nextWindow()
	{
		manager().stepWindow(true);
	}

	/** Makes the previous window the active one. */
	public void previousWindow()
	{
		manager().stepWindow(false);
	}

	/**
	 * Makes the desktop's preferred size cover every frame on it, so a scroll pane around it can
	 * reach them all.
	 */
	public void resizeDesktop()
	{
		int width = 0;
		int height = 0;
		for (JInternalFrame f : getAllFrames())
		{
			if (f.isVisible() && !f.isIcon())
			{
				width = Math.max(width, f.getX() + f.getWidth());
				height = Math.max(height, f.getY() + f.getHeight());
			}
		}
		setPreferredSize(new java.awt.Dimension(width, height));
		revalidate();
	}
}
