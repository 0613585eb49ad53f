/*
 * Stand-in for the absent hec.gui.SelectorPanelEditor: a PanelEditor that picks the object to edit
 * from a SelectorPanel at its top (name list and description). Choosing an item fills the panels
 * with it; Apply also saves an edited description into the item.
 */
package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

public class SelectorPanelEditor extends PanelEditor
{
	private static final long serialVersionUID = 1L;

	private SelectorPanel _selectorPanel;

	public SelectorPanelEditor(Frame owner, boolean modal)
	{
		super(owner, modal);
		buildSelector();
	}

	public SelectorPanelEditor(Dialog owner, boolean modal)
	{
		super(owner, modal);
		buildSelector();
	}

	private void buildSelector()
	{
		_selectorPanel = new SelectorPanel(SelectorPanel.DESCRIPTION);
		getContentPane().add(_selectorPanel, BorderLayout.NORTH);
		_selectorPanel.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() != ItemEvent.SELECTED)
				{
					return;
				}
				Object item = _selectorPanel.getSelectedItem();
				NamedType obj = item instanceof NamedType ? (NamedType) item : null;
				_selectorPanel.setDescription(obj == null ? "" : obj.getDescription());
				fillPanels(obj);
			}
		});
	}

	public SelectorPanel getSelectorPanel()
	{
		return _selectorPanel;
	}

	/** Puts the objects in the selector, with none chosen. */
	public void setSelectionList(Collection items)
	{
		_selectorPanel.setSelectionList(items);
	}

	/** Saves the panels and an edited description into the chosen object. */
	public boolean applyButtonAction()
	{
		NamedType obj = getEditedObject();
		if (obj != null && _selectorPanel.getDescriptionField().isModified())
		{
			obj.setDescription(_selectorPanel.getDescription());
			_selectorPanel.getDescriptionField().setModified(false);
		}
		return super.applyButtonAction();
	}
}
