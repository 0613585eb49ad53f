/*
 * Editor window for the display properties of a glyph. A selector lists the glyph's properties,
 * and the selected one is edited in a card panel that switches between an item editor, a value
 * editor and an empty card according to the property's runtime type. Construction builds the
 * panel, restores the stored window size and location, and loads the glyph's property list. OK
 * applies the edit, saves the whole list and hides the window, and every hide stores the window
 * size and location under the key used to restore them.
 */
package com.ixnebex.editors;

import com.ixnebex.animation.map.AbstractDisplayProperties;
import com.ixnebex.animation.map.DisplayPropertiesGlyph;
import com.ixnebex.animation.map.DisplayPropertiesList;
import com.ixnebex.animation.map.ItemDisplayProperties;
import com.ixnebex.animation.map.ValueDisplayProperties;
import com.ixnebex.client.Browser;
import com.ixnebex.commands.CommandManager;

import hec.gui.AbstractEditorPanel;
import hec.gui.SelectorPanelEditor;
import hec.lang.NamedType;

import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import rma.swing.RmaInsets;

/**
 * The DisplayProperties editor.
 */
public class DisplayPropEditor
	extends SelectorPanelEditor
{
	private PropsPanel _propsPanel;
	private boolean 		_canceled;
	/**
	 * Must be set before buildControls and fillForm run, since fillForm reads the property list
	 * from it.
	 */
	private DisplayPropertiesGlyph _glyph;
	/**
	 * Cached by fillForm so that okButtonAction saves the same list that fed the selector.
	 */
	private DisplayPropertiesList _propsList;

	/**
	 * Constuct the property editor.
	 */
	public DisplayPropEditor(Frame parent, DisplayPropertiesGlyph glyph)
	{
		super(parent, false);
		_glyph = glyph;
		buildControls();
		fillForm();
	}


	public DisplayPropEditor(Dialog parent, DisplayPropertiesGlyph glyph)
	{
		super(parent, false);
		_glyph = glyph;
		buildControls();
		fillForm();
	}



	/**
	 * Build Controls.
	 */
	protected void buildControls()
	{
		_propsPanel = new PropsPanel();
		addPanel(_propsPanel);

		addListeners();
		pack();
		setLocationRelativeTo(getParent());
		// Uses the same key that setVisible(false) saves under.
		Browser.getBrowserFrame().getPreferences().
		setWindowSizeLocation(this, "DisplayPropEditor");
	}

	/**
	 * add listeners.
	 */
	protected void addListeners() { }

	/**
	 * Fill the form with default values.
	 */
	protected void fillForm()
	{
		_propsList = _glyph.getDisplayProperties();
		setTitle(_propsList.getEditorTitle());
		setSelectionList(_propsList.getDisplayList());
	}


	public void setVisible(boolean visible)
	{
		if (!visible) Browser.getBrowserFrame().getPreferences().
			saveWindowSizeLocation(this, "DisplayPropEditor");

		super.setVisible(visible);
	}



	public void setSelectedProperty(AbstractDisplayProperties selectedProperties)
	{
		// A null selection clears the selector by setting index -1 instead of passing null
		// through.
		if (selectedProperties != null)
		{
			getSelectorPanel().setSelectedItem(selectedProperties);

		}
		else getSelectorPanel().setSelectedIndex(-1);
	}



	public void okButtonAction()
	{
		// If applying the edit fails, the method returns with the window still open and nothing
		// saved.
		if (!applyButtonAction())
		{
			return;
		}

		_propsList.saveProperties();
		setVisible(false);
	}
	/////////////////////////////////////
	///////Inner Classes
	private class PropsPanel
		extends AbstractEditorPanel
	{
		private ItemPropEditorPanel _itemPropEditorPanel;
		private ValuePropEditorPanel _valuePropEditorPanel;
		AbstractDisplayProperties _displayProps;
		private JPanel _emptyPanel;
		private JPanel _cardPanel;
		private CommandManager _cmdManager;


		public PropsPanel()
		{
			super(new GridBagLayout());
			buildControls();
		}



		protected void buildControls()
		{
			JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS5505;
			add(sep, gbc);

			_cardPanel = new JPanel(new CardLayout());
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = RmaInsets.INSETS5505;
			add(_cardPanel, gbc);

			// The command manager is passed only to the item editor; the value editor is built
			// without one.
			_cmdManager = CommandManager.getInstance(this);
			_itemPropEditorPanel = new ItemPropEditorPanel(_cmdManager);
			_valuePropEditorPanel = new ValuePropEditorPanel();
			_emptyPanel = new JPanel();
			_cardPanel.add("empty", _emptyPanel);
			_cardPanel.add("item", _itemPropEditorPanel);
			_cardPanel.add("value", _valuePropEditorPanel);


		}


		public String getTabname() { return "";}

		/**
		 * Picks the card by runtime type: item properties show "item", value properties show
		 * "value", and anything else, including null, shows the empty card after the item editor
		 * is filled with null.
		 */
		public void fillPanel(NamedType dobj)
		{
			String tabname = "empty";
			_displayProps = (AbstractDisplayProperties)dobj;
			if (dobj instanceof ItemDisplayProperties)
			{
				tabname = "item";
				_itemPropEditorPanel.fillPanel((ItemDisplayProperties)_displayProps);
			} else if (dobj instanceof ValueDisplayProperties)
			{
				tabname = "value";
				_valuePropEditorPanel.fillPanel((ValueDisplayProperties)_displayProps);
			} else _itemPropEditorPanel.fillPanel(null);
			((CardLayout)_cardPanel.getLayout()).show(_cardPanel, tabname);
		}



		public boolean savePanel(NamedType dobj)
		{

			// Dispatches on the object remembered by the last fillPanel call rather than on dobj,
			// and returns true for other types so saving is not blocked.
			if (_displayProps instanceof ItemDisplayProperties)
				return _itemPropEditorPanel.savePanel((ItemDisplayProperties)_displayProps);
			else if (_displayProps instanceof ValueDisplayProperties)
				return _valuePropEditorPanel.savePanel((ValueDisplayProperties)_displayProps);
			else
			    return true;
		}
	}
}
