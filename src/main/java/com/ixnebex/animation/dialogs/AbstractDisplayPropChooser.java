/*
 * A non-modal dialog lists the display properties of one map glyph, with a "Default" entry at
 * index 0 that stands for no properties. Picking an entry shows a matching legend card (value,
 * item or empty), and applying stores the picked entry back into the glyph. The constructor stores
 * the glyph and its property list, then buildControls creates the widgets and wires them through
 * addListeners, then fillForm fills the list and selects the glyph's current properties.
 * Subclasses supply the MapPanel from which windowActivated re-fetches a glyph of the same class
 * when an internal frame is activated.
 */
package com.ixnebex.animation.dialogs;

import com.ixnebex.animation.map.AbstractDisplayProperties;
import com.ixnebex.animation.map.DisplayPropertiesGlyph;
import com.ixnebex.animation.map.DisplayPropertiesList;
import com.ixnebex.animation.map.ItemDisplayProperties;
import com.ixnebex.animation.map.ValueDisplayProperties;
import com.ixnebex.animation.ui.ItemDisplayPropLegendPanel;
import com.ixnebex.animation.ui.ValueDisplayPropLegendPanel;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.editors.DisplayPropEditor;

import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.event.ReflectMultiListener;
import rma.swing.list.RmaListModel;

/**
 * This class shows a dialogue that allows to display DisplayProperties for
 * a glyph in the map.
 * 
 */
public abstract class AbstractDisplayPropChooser extends RmaJDialog
{
	/** the list from which to chose the displayProperties*/
	private JList _displayPropList;
	/** A combo box with the avabilable displayProperties */
	private RmaJComboBox _displayPropCombo;
	/** The panel to hold displayProperties legends	 */
	private EnabledJPanel _cardPanel;
	/** Panel to display ItemDisplayProperties, these are the customized displayProperties*/
	private ItemDisplayPropLegendPanel _itemPanel;
	/** Panel to display ValueDisplayProperties*/
	private ValueDisplayPropLegendPanel _valuePanel;
	/** Empty panel for Default item (these are null displayProperties)*/
	private JPanel _emptyPanel;
	/** Edits the selected display property*/
	private JButton _editButton;
	/** Edits the min/max scale */
	private JButton _editMinMaxButton;
	/** Standard command panel.*/
	private ButtonCmdPanel _cmdPanel;
	/** The displayProperties contained by this class*/
	private DisplayPropertiesList _displayProperties;
	/** The glyphs of this class.*/
	private DisplayPropertiesGlyph _glyph;
	/** A listener for many buttons */
	private ReflectMultiListener _listener;
	
	/**
	 * When an internal frame is activated this calls windowActivated, and when a frame closes it
	 * detaches itself from that frame; setVisible(false) also removes it from MapSchematic's
	 * static listeners.
	 */
	protected InternalFrameAdapter _mapFrameAdapter;
	
	/**
	 * A null glyph leaves _glyph and _displayProperties null, so the list shows only "Default" and
	 * saving does nothing. Both fields are set before buildControls because buildControls reads
	 * _glyph, and fillForm runs last because it needs the list that buildControls creates.
	 */
	public AbstractDisplayPropChooser(Frame parent, DisplayPropertiesGlyph glyph) 
	{
		super(parent, false);
		if (glyph != null) 
		{
			_displayProperties = glyph.getDisplayProperties();
			_glyph = glyph;
		}
		buildControls();
		fillForm();
	}
	
	public DisplayPropertiesGlyph getDisplayPropertiesGlyph()
	{
		return _glyph;
	}
	
	/**
	 * A null renderer is ignored and the current renderer stays.
	 */
	public void setListCellRenderer(ListCellRenderer renderer) {
		if (renderer == null) return;
		_displayPropList.setCellRenderer(renderer);
	}
	
	protected void buildControls() 
	{
		//Center.
		getContentPane().setLayout(new GridBagLayout());
		// One constraints object is reused for every cell: the list spans rows 0-2 of column 0,
		// the two buttons and the card panel fill rows 0-2 of column 1, and the command panel
		// spans both columns in row 3.
		GridBagConstraints gbc = new GridBagConstraints();
		
		//List the display propeties
		_displayPropList = new JList();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 3;
		// The list column gets no extra width, so widening the dialog only widens column 1 with
		// weight 1.5; weighty 1.0 lets the list grow vertically.
		gbc.weightx = 0.0;	
		gbc.weighty = 1.0;	
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets = RmaInsets.INSETS5500;
		JScrollPane sp = new JScrollPane(_displayPropList);
		Dimension d = new Dimension(300,150);
		sp.setPreferredSize(d);
		sp.setMinimumSize(d);	
		getContentPane().add(sp, gbc);
		
		_editButton = BrowserI18n.getI18n("DisplayPropChooser.EditButton").createJButton();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.5;	
		gbc.weighty = 0.0;	
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_editButton, gbc);
		
		_editMinMaxButton = BrowserI18n.getI18n("DisplayPropChooser.EditScaleButton").createJButton();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.5;	
		gbc.weighty = 0.0;	
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_editMinMaxButton, gbc);
		
		// A panel that changes with the display property chosen.
		_cardPanel = new EnabledJPanel(new CardLayout());
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.5;	
		gbc.weighty = 1.0;	
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill =GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
 		_cardPanel.setPreferredSize(new Dimension(150,150));
		_cardPanel.setMinimumSize(d);	
		getContentPane().add(_cardPanel, gbc);
		
		_itemPanel = new ItemDisplayPropLegendPanel();
		_valuePanel = new ValueDisplayPropLegendPanel();
		_emptyPanel = new JPanel();
		// Cards are keyed by "empty" and by each legend panel's getName(); selectPanelAction shows
		// cards by the same keys, so these names must stay in step.
		_cardPanel.add("empty", _emptyPanel);
		_cardPanel.add(_itemPanel.getName(), _itemPanel);
		_cardPanel.add(_valuePanel.getName(), _valuePanel);

		//South panel.
		_cmdPanel = new ButtonCmdPanel(14);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;	
		gbc.weighty = 0.0;	
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gbc);

		// Listeners are added only once every widget they touch exists. pack runs before centering
		// so that the dialog's size is known.
		addListeners();
		pack();
		setLocationRelativeTo(getParent());
		if (_glyph != null) {
			setDialogSizeAndLocation();		
		}
	}
	
	/**
	 * @return the displayPropertiesGlyph
	 */
	public DisplayPropertiesGlyph getGlyph() {
		return _glyph;
	}
	
	/**
	 * Hook for subclasses, called only when a glyph is set; the default just centers on the parent
	 * again.
	 */
	protected void setDialogSizeAndLocation() {
		setLocationRelativeTo(getParent());
	}
	
	protected void addListeners() 
	{
		// The strings passed to add name action methods of this class, so renaming
		// editDisplayPropAction or editMinMaxAction also requires changing those strings.
		_listener = new ReflectMultiListener();
		
		_displayPropList.addListSelectionListener(new ListSelectionListener() 
		{
		    public void valueChanged(ListSelectionEvent e) 
		    {
		        // Every selection change also marks the dialog modified, including the
		        // programmatic selection made by fillForm.
		        selectPanelAction();
		        AbstractDisplayPropChooser.this.setModified(true);
		    }
		});
		
		_editButton.addActionListener(_listener.add(this, _editButton, "editDisplayPropAction"));
		_editMinMaxButton.addActionListener(_listener.add(this, _editMinMaxButton, "editMinMaxAction"));

		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() 
		{		
			public void buttonCmdActionPerformed(ActionEvent e) 
			{
				// ID 2 saves and keeps the dialog open, 4 hides without saving, and 8 saves and
				// then hides.
				switch(e.getID()) 
				{
					case 2 : 
						{
							AbstractDisplayPropChooser.this.saveForm();
						}
						break;
					case 4:
						{
							AbstractDisplayPropChooser.this.setVisible(false);
						}
						break;
					case 8:
						{
							AbstractDisplayPropChooser.this.saveForm();
							AbstractDisplayPropChooser.this.setVisible(false);
						}
						break;
				}
			}
		});		
		
		addWindowListener(new WindowAdapter() {
		    public void windowActivated(WindowEvent e) {
		    }
		});
		
		_mapFrameAdapter = new InternalFrameAdapter()
		{
			public void internalFrameActivated(InternalFrameEvent e) 
			{
				windowActivated();
			}
			public void internalFrameClosed(InternalFrameEvent e) {
				e.getInternalFrame().removeInternalFrameListener(_mapFrameAdapter);
			}
		};
		
	}
	
	/**
	 * With a glyph, the map panel is searched by the glyph's runtime class name. If the result is
	 * not a DisplayPropertiesGlyph, including null, the old glyph is kept. Only _glyph is
	 * replaced, so the list still shows the properties read in the constructor. With no glyph,
	 * _glyph stays null and selectDisplayProp returns at once.
	 */
	protected void windowActivated() {
		// re-fetch the glyph of the same class from the map panel
		MapGlyph glyph = null;
		if(_glyph!=null)
		{
			glyph = getMapPanel().findGlyphOfClass(_glyph.getClass().getName());
			if(!(glyph instanceof DisplayPropertiesGlyph))
				return;
		}	
		_glyph = (DisplayPropertiesGlyph)glyph;
		selectDisplayProp();
	}
		
	protected abstract MapPanel getMapPanel(); 
	
	/**
	 * fillForm takes its model from here, so overriding this changes the list model.
	 */
	public RmaListModel createDefaultListModel() {
		return new RmaListModel(true);
	}

	/**
	 * Fills the form with the displayProperties present in the glyph.
	 */
	protected void fillForm() 
	{ 		
		RmaListModel model = createDefaultListModel();
		if (_displayProperties != null) {	
			model.addAll(getDisplayProperties());
			setTitle(_displayProperties.getChooserTitle());
		}
		// "Default" is inserted after the properties so that it is always row 0. selectDisplayProp
		// selects that row when the glyph has no current properties.
		model.add(0, "Default");
		_displayPropList.setModel(model);
		selectDisplayProp();
	}
	
	/**
	 * _displayProperties must be non-null here; fillForm checks it before calling.
	 */
	public List getDisplayProperties() 
	{
		return _displayProperties.getDisplayList();
	}
	
	protected void selectDisplayProp() 
	{
		if (_glyph == null) return;
		Object obj = _glyph.getCurrentDisplayProperties();
		if (obj == null)
		{
			_displayPropList.setSelectedIndex(0);
		} else {
			// If obj is not in the list, JList clears the selection, and the listener then shows
			// the empty card.
			_displayPropList.setSelectedValue(obj, true);
		}
		
	}
	
	protected void selectPanelAction() 
	{
		// A null selection or the "Default" string matches neither type, so the empty card is
		// shown.
		Object obj = _displayPropList.getSelectedValue();
		
		String panelName = "empty";
		if (obj instanceof ValueDisplayProperties) {
			panelName = _valuePanel.getName();
			_valuePanel.fillPanel((ValueDisplayProperties)obj);
		} else if (obj instanceof ItemDisplayProperties) {
			panelName =_itemPanel.getName();
			_itemPanel.fillPanel((ItemDisplayProperties)obj);
		}
		((CardLayout)(_cardPanel.getLayout())).show(_cardPanel, panelName);

		// The scale button is disabled only for item properties, so it stays enabled for "Default"
		// and for no selection.
		_editMinMaxButton.setEnabled(!(obj instanceof ItemDisplayProperties));
	}
	
	/**
	 * this allows to edit and add displayProperties
	 */
	protected void editDisplayPropAction() 
	{
		DisplayPropEditor editor = new DisplayPropEditor(this, _glyph);
		editor.setSelectedProperty(getSelectedProperties());
		editor.setVisible(true);
	
		// Once setVisible returns, the selected entry's card is refilled and both legend panels
		// are repainted so that edits appear.
		selectPanelAction();
		_itemPanel.revalidate();
		_itemPanel.repaint();
		_valuePanel.revalidate();
		_valuePanel.repaint();
	}
	
	/**
	 * This edits the min/max properties.
	 */
	protected void editMinMaxAction() 
	{
		// Acts on whatever selectPanelAction last put into the value panel.
		_valuePanel.displayPropertiesAction();
	}
	
	/**
	 * Returns null for "Default", for no selection, or for any value that is not an
	 * AbstractDisplayProperties.
	 */
	public AbstractDisplayProperties getSelectedProperties() 
	{
		Object obj = _displayPropList.getSelectedValue();
		AbstractDisplayProperties props = null;
		if (obj instanceof AbstractDisplayProperties) {
			props = (AbstractDisplayProperties)obj;
		}
		return props;
	}

	/**
	 * Saves the displayPropertiesGlyph from the form.
	 */
	protected void saveForm() 
	{
		AbstractDisplayProperties props = getSelectedProperties();
		// A chooser built without a glyph has nothing to save.
		if (_glyph == null) return;
		// A null props, for example from "Default", clears the glyph's current properties.
		_glyph.setCurrentDisplayProperties(props);
	}
	
	/**
	 * Hiding by any route, including command IDs 4 and 8, detaches the frame adapter. With a
	 * glyph, hiding also calls the size/location hook, which does nothing in this class.
	 */
	public void setVisible(boolean b)
	{
		super.setVisible(b);
		if (!b) {
			MapSchematic.removeStaticInternalFrameListener(_mapFrameAdapter);
			if( _glyph != null) {
				saveDialogSizeAndLocation();
			}
		}
	}
	
	protected void saveDialogSizeAndLocation() {}

	public void paintColorContour()
	{
		_valuePanel.getColorContourPanel().paintScale();
	}
	
}
