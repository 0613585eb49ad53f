package com.ixnebex.map;

import com.ixnebex.client.BrowserI18n;

import hec.appInterface.AppDaddy;
import hec.map.JLayerSelection;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.MapPosition;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;

import rma.lang.Modifiable;

public class RmaLayerSelectorTreePanel extends JLayerSelectorTreePanel {

	public RmaLayerSelectorTreePanel(JFrame parentForDialogs, Modifiable modifiableParent, Window parentForClosing, boolean okcancelEnabled, MapPanel panel, boolean addMenuToFrame)
	{
		super(parentForDialogs, modifiableParent, parentForClosing, okcancelEnabled, panel, addMenuToFrame);
		this.setRootnodeText(BrowserI18n.getI18n( "LayerSelector.RootNode").getText());
	}

	public RmaLayerSelectorTreePanel(JFrame parentForDialogs, Modifiable modifiableParent, Window parentForClosing, boolean okcancelEnabled, MapPanel panel) {
		this(parentForDialogs, modifiableParent, parentForClosing,okcancelEnabled, panel, true);
		// The delegated constructor already sets the root text, so setting it again here has no
		// further effect.
		this.setRootnodeText(BrowserI18n.getI18n( "LayerSelector.RootNode").getText());
	}

	/**
	 * This listens for the propertyChanged events of JLayerSelection
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// A new glyph data record rebuilds the glyph and repaints at once; all other events go to
		// the superclass.
		if ("NewGlyphDataRecord".equalsIgnoreCase(event.getPropertyName()) == true) {
			JLayerSelection selection = (JLayerSelection)event.getSource();
			selection.updateGlyph();
			_mapPanel.paintMap();
		} else {
			super.propertyChange(event);
		}
	}

	/**
	 * This positions the current selected item down one item.
	 */
	public void moveSelectionDown() {
		// Each move is followed by apply2 so the map's draw order follows the new tree order
		// straight away.
		super.moveSelectionDown();
		this.apply2();
	}

	/**
	 * This positions the current selected item up one item.
	 */
	public void moveSelectionUp() {
		super.moveSelectionUp();
		this.apply2();
	}

	/**
	 * This moves the current selected layer to the bottom of the display
	 */
	public void moveCurrentLayerBottom() {
		super.moveCurrentLayerBottom();
		this.apply2();
	}

	/**
	 * This moves the current selected layer down one level.
	 */
	public void moveCurrentLayerDown() {
		super.moveCurrentLayerDown();
		this.apply2();
	}

	/**
	 * This moves the current selected layer to the top of the stack
	 */
	public void moveCurrentLayerTop() {
		super.moveCurrentLayerTop();
		this.apply2();
	}

	/**
	 * This moves the current selected layer up one level higher
	 */
	public void moveCurrentLayerUp() {
		super.moveCurrentLayerUp();
		this.apply2();
	}

	/**
	 * Rebuilds the map panel's glyph lists from the tree's top-level nodes and saves layer
	 * positions for manager and background glyphs.
	 */
	public void apply2() {
		if (_mapPanel == null) {
			return;
		}

		List list = new Vector();
		List managerList = new Vector();
		List backgroundList = new Vector();
		Vector positionList = new Vector();
		int ii;

		int size = this._nodesList.size();
		// loc comes from the node list size while the loop runs over root children, so positions
		// count down from the last node index.
		int loc= size-1;
		size = ROOTNODE.getChildCount();
		Enumeration e = ROOTNODE.children();

		for (ii = 0; ii < size; ii++) {
			JLayerSelectionNode node = (JLayerSelectionNode)e.nextElement();
			JLayerSelection ls = node.getLayerSelection();

			// Nodes whose layer was never drawn have no glyph and are left out of every list.
			MapGlyph glyph = ls.getGlyph();// glyph could have been created, then turned off.
			if (glyph != null) {
				MapIdentifier mapId = glyph.getMap().getMapIdentifier();
				// make sure the database stored name is same as node name
				mapId.setName(ls.getName());
				// make sure the GUI and db state are consistent
				if (glyph.isShown() != ls.getLayerShown()) {
					glyph.setShown(ls.getLayerShown());
				}

				if (mapId.isManager()) {
					// Inserting at the front reverses tree order, so the first tree node ends up
					// last in each list.
					managerList.add(0, glyph);

					positionList.add(0, new MapPosition(loc-ii, glyph.getClass().getName()));
				} else if (mapId.isBackground()) {
					backgroundList.add(0, glyph);

					positionList.add(0, new MapPosition(loc-ii, glyph.getClass().getName()));
				} else {
					list.add(0, glyph);
				}
			}
		}

		this._mapPanel.setGlyphList(list);
		this._mapPanel.setManagerGlyphList(managerList);
		this._mapPanel.setBackgroundGlyphList(backgroundList);

		// now put this position info
		this._mapPanel.setManagerOrder(positionList);

		this._mapPanel.paintMap();
		// The panel itself is marked unmodified because changes have already been applied, while
		// the workspace is marked modified so they get saved.
		this._modifiableParent.setModified(false);
		AppDaddy.getWorkspace().setModified(true);
	}

	public JMenu getEditMenu() {
		return editMenu;
	}
}
