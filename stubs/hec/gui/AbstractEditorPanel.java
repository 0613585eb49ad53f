/*
 * Stand-in for the absent hec.gui.AbstractEditorPanel: the base of the editor panels that an editor
 * dialog shows (as a tab named by getTabname): fillPanel shows an object, savePanel writes the
 * user's edits back to it. The panel is Modifiable: an edit marks it (and the Modifiable window or
 * panel holding it) modified, except while modified events are ignored (as during a fill).
 */
package hec.gui;

import hec.lang.NamedType;

import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import rma.lang.Modifiable;

public abstract class AbstractEditorPanel extends JPanel implements Modifiable
{
	private static final long serialVersionUID = 1L;

	private boolean _modified;
	private boolean _ignoreModifiedEvents;

	public AbstractEditorPanel()
	{
		super();
	}

	public AbstractEditorPanel(LayoutManager layout)
	{
		super(layout);
	}

	/** The title of the panel's tab. */
	public abstract String getTabname();

	/** Shows the object in the panel. */
	public abstract void fillPanel(NamedType obj);

	/** Writes the panel's values into the object; false when they are not valid. */
	public abstract boolean savePanel(NamedType obj);

	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * Sets the modified flag. Marking modified is dropped while modified events are ignored, and
	 * otherwise also marks the Modifiable container that holds this panel.
	 */
	public void setModified(boolean modified)
	{
		if (modified && _ignoreModifiedEvents)
		{
			return;
		}
		_modified = modified;
		if (modified)
		{
			for (Container p = getParent(); p != null; p = p.getParent())
			{
				if (p instanceof Modifiable)
				{
					((Modifiable) p).setModified(true);
					break;
				}
			}
		}
	}

	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}
}
