/*
 * Shows the project maps in a frame, with a map tab that has a layer scroll pane and a row of
 * command buttons below it. The constructor calls buildControls, buildMenus and addListeners in
 * that order, because each step uses components the earlier ones create. The window's size and
 * location are stored in the browser preferences under the key "MapsDialog". They are restored
 * when the frame is built and saved each time it is hidden through setVisible.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.map.RmaLayerSelectorTreePanel;
import com.ixnebex.ui.MapContainerNode;
import com.ixnebex.ui.MapTab;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;

/**
 * A frame showing the project maps and their layers.
 */
public class MapsDialog extends RmaJFrame {

    /**
     * The MapsDialog
     */
    public MapsDialog() {
        // buildControls must run first because it creates _mapPanel and _cmdPanel, which
        // buildMenus and addListeners use; addListeners also needs _alwaysOnTopMenu from
        // buildMenus.
        buildControls();
        buildMenus();
        addListeners();

        _mapPanel.fillPanel();

        // Packing and centering on the browser frame give a default size and place, which
        // setSizeAndLocation can then replace with stored preference values.
        pack();
        setLocationRelativeTo( Browser.getBrowserFrame() );

        setSizeAndLocation();
        this.toFront();
    }

    /**
     * Build the visual appearence of the panel.
     */
    protected void buildControls() {
        getContentPane().setLayout( new GridBagLayout() );

        setTitle( BrowserI18n.getI18n( "MapsDialog.Title" ).getText() );

        // The map tab is created here and then handed to the layout, the menus, the close action
        // and getMapTab.
        _mapPanel = new MapTab();
        _mapPanel.setShowLayerScrollPane( true );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        // The map panel takes all the extra space, since both its weights are 1.0 and it fills
        // BOTH.
        getContentPane().add( _mapPanel, gbc );

        _mapPanel.setParentForDialogs( this );

        _cmdPanel = new ButtonCmdPanel( 12 );
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        // The command panel has weighty 0.0, so it keeps its height at the bottom while the map
        // panel grows.
        getContentPane().add( _cmdPanel, gbc );
    }

    /**
     * Build the menu
     */
    private void buildMenus() {
        //Set up the menu bar
        JMenuBar menuBar = new JMenuBar();

        //Layer menu
        JMenu menu = BrowserI18n.getI18n( "MapDialog.Menu.Layers" ).createMenu();
        menuBar.add( menu );
        Action action;
        action = Browser.getBrowserFrame().getAction( "addMapAction" );
        if( action != null ) {
            menu.add( action );
        }
        action = MapContainerNode.createImageImportAction();
        if( action != null ) {
            menu.add( action );
        }

        action = Browser.getBrowserFrame().getAction( "removeMapsFromProjectAction" );
        if( action != null ) {
            menu.add( action );
        }
        menu.addSeparator();

        _menuClose = BrowserI18n.getI18n( "MapDialog.Menu.Close" ).createMenuItem();
        _menuClose.addActionListener(
            new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    closeDialog();
                }
            } );
        menu.add( _menuClose );

        //map selector Edit menu
        JMenu editMenu = ((RmaLayerSelectorTreePanel) _mapPanel.getLayerPanel()).getEditMenu();
        // The Edit menu comes from the map tab's layer panel, which is cast to
        // RmaLayerSelectorTreePanel; any other layer panel type would throw ClassCastException
        // while the menus are built.
        menuBar.add( editMenu );

        //View menu
        JMenu viewMenu = BrowserI18n.getI18n( "MapDialog.Menu.View" ).createMenu();
        menuBar.add( viewMenu );

        _alwaysOnTopMenu = BrowserI18n.getI18n( "MapDialog.Menu.AlwaysOnTop" ).createCheckBoxMenuItem();
        viewMenu.add( _alwaysOnTopMenu );

        setJMenuBar( menuBar );
    }

    /**
     * Close the dialog
     */
    protected void closeDialog() {
        // The Close menu item is the only path shown that clears the map tab's listeners before
        // hiding; hiding also saves the window size and location.
        _mapPanel.clearListeners();
        setVisible( false );
    }

    /**
     * Add listeners to controls.
     */
    protected void addListeners() {
        _alwaysOnTopMenu.addActionListener(
            new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    alwaysOnTopAction();
                }
            } );

        _cmdPanel.addCmdPanelListener(
            new ButtonCmdPanelListener() {
                public void buttonCmdActionPerformed( ActionEvent e ) {
                    // Event IDs 4 and 256 only hide the frame, and ID 8 applies the map tab's
                    // changes before hiding; any other ID is ignored.
                    switch( e.getID() ) {
                        case 4:
                        case 256:
                            setVisible( false );
                            break;
                        case 8:
                            _mapPanel.applyAction();
                            setVisible( false );
                            break;
                    }   //end of switch()
                }
            } );
    }

    /**
     * The dialog is toggeled on and off the top
     */
    protected void alwaysOnTopAction() {
        // The frame's always-on-top state follows the check box's current selection, so unchecking
        // it undoes the setting.
        setAlwaysOnTop( _alwaysOnTopMenu.isSelected() );
    }

    /**
     * Set the size and location of the dialog, based on stored values in the preferences file
     */
    protected void setSizeAndLocation() {
        Browser.getBrowserFrame().getPreferences().setWindowSizeLocation( this, "MapsDialog" );
    }

    /**
     * Show or hide the dialog. When hidden, its size and location are saved
     * in the preferences.
     * @param visible  true to reveal and activate the dialog.
     */
    public void setVisible( boolean visible ) {
        super.setVisible( visible );

        // Size and location are saved only on hide, so every close path stores the last bounds:
        // the menu, the command buttons and direct callers.
        if( !visible ) {
            Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation( this, "MapsDialog" );
        }
    }

    /**
     * Gets the MapTab
     */
    public MapTab getMapTab() {
        return _mapPanel;
    }

    /**
     * Set in buildControls and shared by the menus, the listeners and getMapTab; it is null until
     * the constructor runs.
     */
    private MapTab _mapPanel;
    private ButtonCmdPanel _cmdPanel;
    private JMenuItem _menuClose;
    private JCheckBoxMenuItem _alwaysOnTopMenu;
}   //end of class MapsDialog
