/*
 * Shows a modal options editor with one tab per PropertiesPage from OptionsPageFactory, all
 * sharing one CommandManager. The constructor builds the tabs and fills each page from the project
 * current at creation. It then restores the saved window geometry, optionally selects a requested
 * page and shows the dialog. Apply and OK save every page back to that project. The overridden
 * setVisible stores the window geometry each time the dialog is hidden.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.factories.OptionsPageFactory;
import com.ixnebex.model.Project;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

public class OptionsDialog extends RmaJDialog {
    /**
     * command manager for all the properties page
     */
    private CommandManager _cmdManager;

    /** tabbed pane on this dialog */
    private JTabbedPane _tabbedPane;

    /**
     * commandpanel buttons - OK, Apply and CANCEL
     */
    private ButtonCmdPanel _cmdPanel;

    /**
     * Taken from the frame once at construction; every fill and save targets this project even if
     * the frame's current project changes later.
     */
    private Project _project;

    /**
     * ctor
     */
    public OptionsDialog(BrowserFrame frame, Class pageToDisplayCls) {
        super(frame, true);
        // Modified events are ignored from here until just before the dialog is shown, which
        // covers building the tabs and loading the pages.
        setIgnoreModifiedEvents(true);
        _project = frame.getCurrentProject();
        buildControls();
        fillForm();
        pack();
        setLocationRelativeTo(getParent());
        // Reads the geometry stored under "OptionsDialog", the same key setVisible uses when
        // saving, after pack so it can override the packed size.
        frame.getPreferences().setWindowSizeLocation(this, "OptionsDialog");

        // Selects the first tab that is an instance of the requested class; with no match, or a
        // null class, the default first tab stays selected.
        if (pageToDisplayCls != null) {
            int tabcnt = _tabbedPane.getTabCount();
            for (int i = 0; i < tabcnt; i++) {
                Component tab = _tabbedPane.getComponentAt(i);
                if (pageToDisplayCls.isInstance(tab)) {
                    _tabbedPane.setSelectedComponent(tab);
                    break;
                }
            }
        }
        
        setIgnoreModifiedEvents(false);
        setVisible(true);
    }

    public OptionsDialog(BrowserFrame frame) {
        this(frame, null);
    }

    /**
     * build all the controls
     */
    protected void buildControls() {
        _cmdManager = CommandManager.getInstance(this);
        getContentPane().setLayout(new GridBagLayout());

        String projectType = Browser.getBrowser().getProjectLabel();
        setTitle(BrowserI18n.getI18n("OptionsEditor.Title").format(projectType));

        // add tabs to tabbedPane
        _tabbedPane = new JTabbedPane();
        GridBagConstraints gbc = new GridBagConstraints();
        // gridy starts at GridBagConstraints.RELATIVE (-1), so this increment puts the tabs in row
        // 0 and the later one puts the buttons in row 1.
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        getContentPane().add(_tabbedPane, gbc);

        java.util.List pages = OptionsPageFactory.getPages(_cmdManager);
        for (int i = 0; i < pages.size(); i++) {
            PropertiesPage page = (PropertiesPage)pages.get(i);
            // Each page gets the dialog's single command manager, so all tabs share one instance.
            page.setCommandManager(_cmdManager);
            _tabbedPane.addTab(page.getTabName(), page);
        }

        // 14 = Apply (2), Cancel (4) and OK (8) buttons
        _cmdPanel = new ButtonCmdPanel(14);
        gbc.gridy++;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.weighty = 0.0;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(_cmdPanel, gbc);
        _cmdPanel.addCmdPanelListener(
            new ButtonCmdPanelListener() {
            public void buttonCmdActionPerformed(ActionEvent event) {
                switch (event.getID()) {
                // Apply saves and stays open, OK closes only when every page saved, and Cancel
                // closes without saving, leaving in place anything an earlier Apply stored.
                case 2: // apply
                    saveFormAction();
                    break;
                case 8: // ok
                    if (saveFormAction())
                        setVisible(false);
                    break;
                case 4: // cancel
                    setVisible(false);
                    break;
                default:
                    // no op
                    break;
                }
            }
        }
        );
    }

    /**
     * Loads each tab from the project. A page that throws an Exception or NoClassDefFoundError is
     * reported on standard output and skipped, so the remaining pages still fill.
     */
    protected void fillForm() {
        for (int i = 0; i < _tabbedPane.getTabCount(); i++) {
            PropertiesPage page = (PropertiesPage)_tabbedPane.getComponent(i);

            try {
                page.fillPanel(_project);
            } catch (Exception e) {
                System.out.println("saveFormAction:error filling page " + page.getTabName()
                                   + " Exception:" + e);
            } catch (NoClassDefFoundError cne) {
                System.out.println("saveFormAction:error filling page " + page.getTabName()
                                   + " Exception:" + cne);
            }
        }
    }

    /**
     * Returns false if a page fails to save, which also leaves the dialog marked modified; a null
     * project saves nothing and returns true.
     */
    public boolean saveFormAction() {
        if (_project == null) {
            return true;
        }

        boolean saved = true;
        // Every page's savePanel runs even after one fails, so each page gets to save before the
        // combined result is returned.
        for (int i = 0; i < _tabbedPane.getTabCount(); i++) {
            PropertiesPage page = (PropertiesPage)_tabbedPane.getComponent(i);

            if (!page.savePanel(_project)) {
                saved = false;
            }
        }
        if (saved)
            setModified(false);
        return saved;
    }

    /**
     * Stores the window size and location on every hide, whether it comes from OK, Cancel or any
     * other caller.
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (!visible) {
            Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "OptionsDialog");
        }
    }
}
