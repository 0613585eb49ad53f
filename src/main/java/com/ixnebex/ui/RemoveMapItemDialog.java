/*
 * Modal dialog that lets the user pick open map schematic windows to remove. Construction builds
 * the selection panel, fills it from the browser frame's map schematic list, packs, adds the
 * OK/Cancel and window-close listeners, and then shows itself. Because the dialog is modal, the
 * constructor returns only after the dialog is hidden, and callers then read isCanceled and
 * getSelectedMapSchematic. When the list holds no maps the dialog is never shown.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.MapSchematic;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * RemoveMapItemDialog Class is responsible for creating the little display to allow the user
 * to remove MAP schematic items while in the MAP view.
 */

public class RemoveMapItemDialog extends RmaJDialog {



    private RemoveMapItemPanel _removeMapPanel;


    private ButtonCmdPanel _cmdPanel;
    /**
     * Stays false unless Cancel or the close box is used, so it is also false when the dialog was
     * never shown because no maps were open.
     */
    protected boolean _canceled;


    public RemoveMapItemDialog(Frame parent) {
        super (parent, true);
        buildControls();
    }

    protected void buildControls() {

        /*~ Closing via the 'X' button is handled by the window listener */
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        //set layout for controlPanel
        getContentPane().setLayout(new java.awt.GridBagLayout());

        //set title for dialog
        setTitle(BrowserI18n.getI18n("RemoveMapItemDialog.Title").getText());

        _removeMapPanel = new RemoveMapItemPanel();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(_removeMapPanel, gridBagConstraints);

        //cmd panel with OK Cancel (8 | 4)
        _cmdPanel = new ButtonCmdPanel(12);
        // The command panel reuses the same constraints one row down, stretching only horizontally
        // and taking no extra height.
        gridBagConstraints.gridy++;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weighty = 0.0D;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        getContentPane().add(_cmdPanel, gridBagConstraints);

        //update the GUI so that it contains the information
        fillForm();

        // Packing after fillForm sizes the dialog to the filled list.
        pack();

        addListeners();

        //resizability comes from the configuration
        boolean b = ConfigurationManager.getBoolean("RemoveMapDialog.resizable");
        setResizable(b);
        setLocationRelativeTo(getParent());
        // With no maps the dialog is skipped; otherwise setVisible(true) blocks here until OK,
        // Cancel or the close box hides it.
        if (_removeMapPanel.getMapCount() == 0) {
            System.out.println("There are no open Map windows");
        } else {
            setVisible(true);
        }
    }


    protected void addListeners() {

        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
            public void buttonCmdActionPerformed(ActionEvent event) {
                // The event IDs match the button flags 8 for OK and 4 for Cancel that together
                // make the 12 passed to ButtonCmdPanel.
                switch (event.getID()) {

                    //OK
                    case 8 :
                        // An invalid selection leaves the dialog open and the cancel flag
                        // unchanged.
                        if (isValidForm()) {
                            _canceled = false;
                            setVisible(false);
                        }
                        break;

                    //Cancel
                    case 4 :
                        _canceled = true;
                        setVisible(false);
                        break;

                    default :
                        break;
                }

            }
        });

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _canceled = true;
                setVisible(false);
            }
        });
    }



    /**
     * Checks whether the selections made in the panel are valid.
     */
    protected boolean isValidForm() {
        return _removeMapPanel.isValidForm();
    }


    public boolean isCanceled() {
        return _canceled;
    }

    public MapSchematic[] getSelectedMapSchematic() {

        Object[] mapObjs = _removeMapPanel.getSelectedMaps();
        MapSchematic[] maps = new MapSchematic[mapObjs.length];

        //copy the selected objects into a typed array
        System.arraycopy(mapObjs, 0, maps, 0, maps.length);

        return maps;
    }

    protected void fillForm() {
        List mapSchematics = Browser.getBrowserFrame().getMapSchematicList();
        _removeMapPanel.fillForm(mapSchematics);
    }


}
