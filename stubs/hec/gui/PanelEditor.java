/*
 * Stand-in for the absent hec.gui.PanelEditor: an editor dialog that shows AbstractEditorPanels
 * (one directly, several as tabs) for one object, with OK, Apply and Cancel. Apply saves every
 * panel into the object; OK applies and closes when that succeeded. The dialog is Modifiable:
 * edits in its panels mark it modified.
 */
package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.lang.Modifiable;

public class PanelEditor extends JDialog implements Modifiable
{
	private static final long serialVersionUID = 1L;

	private final List<AbstractEditorPanel> _panels = new ArrayList<AbstractEditorPanel>();
	private final JPanel _panelHolder = new JPanel(new BorderLayout());
	private JTabbedPane _tabs;
	private NamedType _object;
	private boolean _modified;

	public PanelEditor(Frame owner, boolean modal)
	{
		super(owner, modal);
		buildEditor();
	}

	public PanelEditor(Dialog owner, boolean modal)
	{
		super(owner, modal);
		buildEditor();
	}

	public PanelEditor(Window owner, boolean modal)
	{
		super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		buildEditor();
	}

	public PanelEditor()
	{
		super();
		buildEditor();
	}

	private void buildEditor()
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_panelHolder, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		JButton apply = new JButton("Apply");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okButtonAction();
			}
		});
		apply.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				applyButtonAction();
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelButtonAction();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(apply);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** Adds the panel; with two or more, each becomes a tab titled by its getTabname. */
	public void addPanel(AbstractEditorPanel panel)
	{
		_panels.add(panel);
		_panelHolder.removeAll();
		if (_panels.size() == 1)
		{
			_panelHolder.add(panel, BorderLayout.CENTER);
		}
		else
		{
			_tabs = new JTabbedPane();
			for (int i = 0; i < _panels.size(); i++)
			{
				AbstractEditorPanel p = _panels.get(i);
				_tabs.addTab(p.getTabname(), p);
			}
			_panelHolder.add(_tabs, BorderLayout.CENTER);
		}
		_panelHolder.revalidate();
	}

	/** The object being edited; null when none. */
	protected NamedType getEditedObject()
	{
		return _object;
	}

	/** Shows the object in every panel and clears the modified flags. */
	protected void fillPanels(NamedType obj)
	{
		_object = obj;
		for (int i = 0; i < _panels.size(); i++)
		{
			AbstractEditorPanel p = _panels.get(i);
			p.setIgnoreModifiedEvents(true);
			try
			{
				p.fillPanel(obj);
			}
			finally
			{
				p.setIgnoreModifiedEvents(false);
			}
			p.setModified(false);
		}
		setModified(false);
	}

	/** Saves every panel into the edited object; false when a panel refused. */
	public boolean applyButtonAction()
	{
		boolean ok = true;
		for (int i = 0; i < _panels.size(); i++)
		{
			AbstractEditorPanel p = _panels.get(i);
			if (p.savePanel(_object))
			{
				p.setModified(false);
			}
			else
			{
				ok = false;
			}
		}
		if (ok)
		{
			setModified(false);
		}
		return ok;
	}

	/** Applies and closes when that succeeded. */
	public void okButtonAction()
	{
		if (applyButtonAction())
		{
			setVisible(false);
		}
	}

	/** Closes without saving. */
	public void cancelButtonAction()
	{
		setVisible(false);
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}
}
