/*
 * Shows a properties tab that lists the plugin references known to PlugInLoader and lets the user
 * enable them or start one. fillPanel rebuilds the table from PlugInLoader.getPluginRefs(), and
 * savePanel writes the enabled column back through PlugInLoader.setClassAllowed. The Start button
 * follows the selected row and the enabled checkbox. Starting a plugin runs on a worker thread,
 * then refreshes the table on the event thread. F5 also triggers the same refresh.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;
import com.ixnebex.util.PlugInLoader;
import com.ixnebex.util.PluginRef;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

public class PluginPropertyPage extends PropertiesPage
{
    /**
     * Each row holds the PluginRef object in column 0, a Boolean enabled flag in column 1, a
     * Boolean started flag in column 2 and the jar file in column 3; the tooltip, start and save
     * code cast cells back by these indices.
     */
    private RmaJTable _pluginTable;
    private String _tabName;
    private JButton _startPluginBtn;
    /**
     * Editor checkbox for column 1; its action listener re-evaluates the Start button after each
     * toggle.
     */
    private JCheckBox _enabledCheckBox;

    public PluginPropertyPage(CommandManager cmdManager)
    {
        super(new GridBagLayout());
        // buildControls must run before addListeners, because the listeners attach to the table,
        // button and checkbox it creates.
        buildControls();
        addListeners();
    }

    private void buildControls()
    {
        // The browser's projects label is passed as the single format argument of the localized
        // description.
        JLabel label = BrowserI18n.getI18n("PluginPage.Label.Description").createJLabel(new Object[] {Browser.getBrowser().getProjectsLabel()});

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(label, gbc);

        _tabName = BrowserI18n.getI18n("PluginPage.Name").getText();

        String[] headers = new String[] {
            BrowserI18n.getI18n("PluginPage.Header.Plugin").getText(),
            BrowserI18n.getI18n("PluginPage.Header.Enabled").getText(),
            BrowserI18n.getI18n("PluginPage.Header.Started").getText(),
            BrowserI18n.getI18n("PluginPage.Header.JarFile").getText()};

        // Anonymous subclass for tooltips: column 0 shows the plugin class name, and any other
        // column shows the ref's recorded exception stack trace, if one exists.
        _pluginTable = new RmaJTable(this, headers)
        {
            public String getToolTipText(MouseEvent e)
            {
                java.awt.Point p = e.getPoint();
                int row = this.rowAtPoint(p);
                if( row == -1)
                {
                    return super.getToolTipText(e);
                }
                PluginRef ref = (PluginRef)getValueAt(row, 0);
                int col = columnAtPoint(p);
                if( col == 0)
                {
                    return ref.getClassName();
                }
                if(ref.getException() != null)
                {
                    Throwable t = ref.getException();
                    Writer result = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(result);
                    t.printStackTrace(printWriter);
                    String stackTrace = result.toString();
                    // The multi-line trace is turned into HTML so its line breaks survive in the
                    // Swing tooltip.
                    return RMAIO.toHtmlString(stackTrace);
                }
                return super.getToolTipText(e);
            }
        };
        _pluginTable.setColumnWidths(new int[] {140, 140, 80, 80});
        // Only column 1 (enabled) stays editable; the name, started and jar-file columns are
        // display-only.
        _pluginTable.setColumnEnabled(false, 0);
        _pluginTable.setColumnEnabled(false, 2);
        _pluginTable.setColumnEnabled(false, 3);

        _enabledCheckBox = _pluginTable.setCheckBoxCellEditor(1);
        // Column 2 gets the same checkbox editor, but its checkbox is not kept and the column is
        // disabled.
        _pluginTable.setCheckBoxCellEditor(2);
        _pluginTable.setRowHeight(_pluginTable.getRowHeight() + 5);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_pluginTable.getScrollPane(), gbc);

        // The button starts disabled until a selection qualifies.
        _startPluginBtn = new JButton("Start Plugin");
        _startPluginBtn.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(_startPluginBtn, gbc);
    }

    protected void addListeners()
    {
        // Selection changes and enabled-checkbox clicks both re-run setStartButtonEnabledState, so
        // the button tracks the current row.
        _pluginTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                setStartButtonEnabledState();
            }
        });
        _startPluginBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                startPluginAction();
            }
        });
        _enabledCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setStartButtonEnabledState();
            }
        });

        // F5 reloads the table whenever focus is anywhere inside this page.
        Action refreshAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                fillPanel(Project.getCurrentProject());
            }
        };
        getActionMap().put("refresh", refreshAction);
         getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5,
                                                                                 0), "refresh");

    }

    protected void startPluginAction()
    {
        int row = _pluginTable.getSelectedRow();
        // Starting requires a selected row whose enabled cell is true and whose started cell is
        // false.
        boolean shouldStart = false;
        if( row > -1)
        {
            Boolean pluginEnabled = (Boolean)_pluginTable.getValueAt(row, 1);
            Boolean pluginStarted = (Boolean)_pluginTable.getValueAt(row, 2);
            shouldStart = pluginEnabled.booleanValue() && !pluginStarted.booleanValue();
        }

        final PluginRef ref = (PluginRef)_pluginTable.getValueAt(row, 0);

        if( shouldStart)
        {
            // The wait cursor is set on the event thread and cleared in the finally block below,
            // even if fillPanel throws.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Thread t = new Thread("Starting Plugin " + ref.toString())
            {
                public void run()
                {
                    // The class is marked allowed in PlugInLoader right away, without waiting for
                    // savePanel, and is then loaded.
                    PlugInLoader.setClassAllowed(ref.getClassName(), true);
                    PlugInLoader.loadClass(ref.getClassName());
                    try
                    {
                        // The refresh comes one second after loadClass returns; an interrupt only
                        // cuts the wait short.
                        sleep(1000);
                    }
                    catch(InterruptedException e)
                    {
                    }
                    // The table and cursor are Swing state, so they are updated back on the event
                    // thread rather than on this worker thread.
                    EventQueue.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                fillPanel(Project.getCurrentProject());
                            }
                            finally
                            {
                                setCursor(Cursor.getDefaultCursor());
                            }
                        }
                    });
                }
            };
            t.start();
        }
    }

    protected void setStartButtonEnabledState()
    {
        int row = _pluginTable.getSelectedRow();
        boolean enabled = false;
        // The button can be enabled only while the current project isNoProject; with a real
        // project open it stays disabled whatever row is selected.
        if( Project.getCurrentProject().isNoProject())
        {
            if( row > -1)
            {
                Boolean pluginEnabled = (Boolean)_pluginTable.getValueAt(row, 1);
                Boolean pluginStarted = (Boolean)_pluginTable.getValueAt(row, 2);

                // Example: enabled=true and started=false enables the button; enabled=true and
                // started=true disables it.
                enabled = pluginEnabled.booleanValue() && !pluginStarted.booleanValue();
            }
        }
        _startPluginBtn.setEnabled(enabled);
    }

    /* (non-Javadoc)
     * @see com.ixnebex.client.PropertiesPage#fillPanel(com.ixnebex.model.Project)
     */
    public void fillPanel(Project project)
    {
        // The table is cleared first, so without a main class set the page shows an empty table.
        _pluginTable.deleteCells();

        if( !PlugInLoader.isMainClassSet())
        {
            return;
        }

        List<PluginRef> refs = PlugInLoader.getPluginRefs();
        PluginRef ref;
        // Modified-event forwarding is off while rows are appended, so filling is not reported as
        // a user edit; the finally block restores it even if a row fails.
        setFowardModifiedEvents(false);
        try
        {
            for( int i = 0; i < refs.size(); i++)
            {
                ref = refs.get(i);
                Vector<Object> row = new Vector<Object>(3);
                row.add(ref);
                // The enabled column comes from the loader's allowed state for the class name, not
                // from the ref itself.
                boolean allowed = PlugInLoader.isAllowedClass(ref.getClassName());
                row.add(Boolean.valueOf(allowed)); //plugin enabled
                row.add(Boolean.valueOf(ref.hasStartedSucessfully())); //plugin started column
                row.add(ref.getJarFile()); // jar file location
                _pluginTable.appendRow(row);

                // Rows that are allowed but not started turn red; a disallowed, unstarted row
                // keeps the default color.
                if( !ref.hasStartedSucessfully() && allowed) // don't highlight disallowed (enabled == false)
                {
                    _pluginTable.setRowForeground(_pluginTable.getRowCount() - 1, Color.RED);
                }
            }
        }
        finally
        {
            setFowardModifiedEvents(true);
        }
    }

    /* (non-Javadoc)
     * @see com.ixnebex.client.PropertiesPage#getTabName()
     */
    public String getTabName()
    {
        return _tabName;
    }

    /* (non-Javadoc)
     * @see com.ixnebex.client.PropertiesPage#savePanel(com.ixnebex.model.Project)
     */
    public boolean savePanel(Project project)
    {
        Object obj;
        PluginRef ref;
        // Every row's enabled value, true or false, is pushed to PlugInLoader; the method always
        // returns true.
        int rowCnt = _pluginTable.getRowCount();
        boolean enabled;
        for( int r = 0; r < rowCnt; r++)
        {
            obj = _pluginTable.getValueAt(r, 1);
            // Parsing via toString accepts a Boolean cell or the text "true"; any other text
            // counts as false.
            enabled = Boolean.parseBoolean(obj.toString());
            ref = (PluginRef)_pluginTable.getValueAt(r, 0);
            PlugInLoader.setClassAllowed(ref.getClassName(), enabled);

        }
        return  true;
    }
}
