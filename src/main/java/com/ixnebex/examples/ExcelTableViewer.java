/*
 * Shows a spreadsheet file as a window with one table tab per sheet, with the tabs along the
 * bottom and a read-only status line beneath them. The constructor builds the controls first,
 * because loadFile then reads the workbook with Apache POI's WorkbookFactory and calls addTab for
 * each sheet into the already-created tabbed pane. Selection listeners on every table write that
 * table's selected range into the shared status line. Closing the window exits the JVM.
 */
package com.ixnebex.examples;

import com.ixnebex.client.LookAndFeel;
import com.ixnebex.swing.excel.ExcelTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTabbedPane;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public class ExcelTableViewer
        extends RmaJFrame
{
    private RmaJTabbedPane _tabbedPane;

    /**
     * Stays null when loading fails or is skipped, and in that case no tabs are added.
     */
    private Workbook _workbook;
    private RmaJTextField _statusLine;

    public ExcelTableViewer(String fileName)
    {
        super();
        setTitle(RMAIO.getFileNameNoExtension(fileName));
        buildControls();
        loadFile(fileName);
    }

    protected void buildControls()
    {
        getContentPane().setLayout(new GridBagLayout());

        _tabbedPane = new RmaJTabbedPane();
        _tabbedPane.setTabPlacement(SwingConstants.BOTTOM);

        // The same constraints object is reused. Row 0 (the tabs) takes all extra height with
        // weighty 1, and row 1 (the status line) has weighty 0, so it only stretches horizontally.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(_tabbedPane, gbc);

        _statusLine = new RmaJTextField();
        _statusLine.setEditable(false);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_statusLine, gbc);

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
    }

    /**
     * A null, missing or unreadable file returns silently and leaves an empty window. A parse
     * failure prints the exception, and _workbook stays null.
     */
    protected void loadFile(String fileName)
    {
        if(fileName == null)
        {
            return;
        }

        File f = new File(fileName);
        if(!f.exists() || !f.canRead())
        {
            return;
        }

        // try-with-resources closes the stream once WorkbookFactory has read it, even if create
        // throws.
        try (InputStream inp = new FileInputStream(fileName))
        {
            _workbook = WorkbookFactory.create(inp);
        }
        catch (Exception e)
        {
            System.out.println("Exception loading MSExcel File " + e);
            e.printStackTrace();
        }

        if(_workbook != null)
        {
            int sheetCnt = _workbook.getNumberOfSheets();
            // Tabs are added in sheet order, so a tab's index equals its sheet's index in the
            // workbook.
            for(int i = 0; i < sheetCnt; ++i)
            {
                addTab(i);
            }
        }
    }
    protected void addTab(int sheetNumber)
    {
        Sheet sheet = _workbook.getSheetAt(sheetNumber);
        ExcelTable table = new ExcelTable(this, sheet);
        // Each sheet gets its own listener, on its rows and its columns, so the status line shows
        // the selected range of whichever table changed last.
        table.getSelectionModel().addListSelectionListener(new ExcelListSelectionListener(table));
        table.getColumnModel().getSelectionModel().addListSelectionListener(new ExcelListSelectionListener(table));
        _tabbedPane.addTab(sheet.getSheetName(), table.getScrollPane());
    }

    /**
     * Bound to one table, so it reports that table's range whichever of its row or column models
     * fired.
     */
    private class ExcelListSelectionListener
            implements ListSelectionListener
    {
        private ExcelTable _table;

        ExcelListSelectionListener(ExcelTable table)
        {
            _table = table;
        }
        public void valueChanged(ListSelectionEvent e)
        {
            _statusLine.setText(_table.getSelectedRangeString());
        }
    }

    public static void main(String[] args)
    {
        // Without a file argument it prints usage and returns before any window is created.
        if(args.length == 0)
        {
            System.out.println("USAGE: " + ExcelTableViewer.class.getName() + " .xls file");
            return;
        }
        LookAndFeel.setLookAndFeel();
        ExcelTableViewer table = new ExcelTableViewer(args[0]);
        // pack sizes the frame to its contents, and a null reference then centers it on the
        // screen.
        table.pack();
        table.setLocationRelativeTo(null);
        table.setVisible(true);
    }
}
