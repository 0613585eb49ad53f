/*
 * Adds import and export entries to the options popup menu of the map library's stream alignment
 * layer selection; the browser frame carries out both actions.
 */
package com.ixnebex.map;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

 public class StreamAlignmentGlyphSelection
    extends hec.map.StreamAlignmentGlyphSelection
{

    public StreamAlignmentGlyphSelection(JLayerSelectionParent parent,
                                         JFrame parentFrame, MapPanel mapPanel,
                                         MapGlyph glyph)
    {
        super(parent, parentFrame, mapPanel, glyph);
    }

    protected void addOptionsPopupMenu()
    {
        // The base menu is built first, so the two new entries are appended after its items.
        super.addOptionsPopupMenu();
        JMenuItem importAction = BrowserI18n.getI18n("StreamAlign.ImportFile").createMenuItem();
        importAction.setActionCommand("importFile");
        // Each listener forwards to a private method of the enclosing selection, which hands the
        // work to the browser frame without passing this selection or its glyph.
        importAction.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                StreamAlignmentGlyphSelection.this.importFile();
            }
        });
        _popupMenu.add(importAction);
        JMenuItem exportAction = BrowserI18n.getI18n("StreamAlign.ExportFile").createMenuItem();
        exportAction.setActionCommand("exportFile");
        exportAction.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                StreamAlignmentGlyphSelection.this.exportFile();
            }
        });
        _popupMenu.add(exportAction);
    }

    private void exportFile()
    {
        Browser.getBrowserFrame().exportStreamAlignmentAction();
    }

    private void importFile()
    {
        Browser.getBrowserFrame().importStreamAlignmentAction();
    }
}
