/*
 * Lists the visible internal frames of the browser desktop in a one-column table and lets the user
 * close, select all, activate or move them. The constructor builds the table, buttons and
 * listeners, fills the table from the desktop and shows the dialog. Each row holds a
 * FrameContainer whose toString supplies the frame title shown in the cell, and every action reads
 * the selected rows' containers back with getValueAt. Row selection decides which buttons are
 * enabled, and the command panel only hides the dialog.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.MapWindowImpl;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * <p>A dialog for tracking information about the open windows in an application.
 * It is a table with a command panel at the south</p>
 *
 */
public class WindowSelector extends RmaJDialog
{
    private RmaJTable _windowTable;
    private JButton _closeWindowsBtn;
    private JButton _selectAllWindowsBtn;
    private JButton _activateWindowBtn;
    private ButtonCmdPanel _cmdPanel;
    private BrowserFrame _browserFrame;
    private JMenuItem _moveTomenuItem;

    /**
     * buildControls ends by filling and showing the dialog, so a WindowSelector appears as soon as
     * it is constructed.
     */
    public WindowSelector(BrowserFrame parent)
    {
        super(parent, false);
        _browserFrame = parent;
        buildControls();
    }

    protected void buildControls()
    {
        getContentPane().setLayout(new GridBagLayout());
        String title = BrowserI18n.getI18n("WindowSelector.Title").getText();
        setTitle(title);
        String columnName = BrowserI18n.getI18n("WindowSelector.TableColumn1").getText();

        // The table's single column holds FrameContainer objects. The subclass fixes the viewport
        // height at 200 pixels and builds an HTML tooltip for each row.
        _windowTable = new RmaJTable(this, new String[]{columnName})
        {
            public Dimension getPreferredScrollableViewportSize()
            {
                Dimension d = super.getPreferredScrollableViewportSize();
                // Only the height is fixed; the width stays what the table computes.
                d.height = 200;
                return d;
            }

            public String getToolTipText(MouseEvent e)
            {
                // rowAtPoint returns -1 outside any row, and there the default tooltip is used.
                int row = rowAtPoint(e.getPoint());
                if (row == -1)
                {
                    return super.getToolTipText(e);
                }
                FrameContainer fc = (FrameContainer) getValueAt(row, 0);
                JInternalFrame frame = fc._frame;
                StringBuffer buf = new StringBuffer();
                buf.append("<html>Title:");
                buf.append(frame.getTitle());
                buf.append("<br>");
                buf.append("State:");
                // Maximized is checked before iconified, so a frame that reports both shows as
                // Maximized.
                buf.append(frame.isMaximum() ? "Maximized" : frame.isIcon() ? "Iconized" : "Normal");
                buf.append("<br>");
                buf.append("Size:");
                buf.append(frame.getWidth());
                buf.append("x");
                buf.append(frame.getHeight());
                buf.append("<br>");
                buf.append("Location:");
                buf.append(frame.getX());
                buf.append(",");
                buf.append(frame.getY());
                buf.append("<br>");
                buf.append("Layer:");
                buf.append(frame.getLayer());
                buf.append("<br>");
                buf.append("</html>");
                return buf.toString();
            }
        };
        _windowTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                rowSelectionChangedAction();
            }
        });
        // The popup item at index 0 hands the first selected row to moveWindowToCorner.
        _moveTomenuItem = BrowserI18n.getI18n("WindowSelector.MoveToMenu").createMenuItem();
        _windowTable.addPopupItem(_moveTomenuItem, 0);

        // Rows come only from fillForm and leave only through the close button's deleteRow, and no
        // cell can be edited.
        _windowTable.setAddRemoveEnabled(false);
        _windowTable.setEditable(false);
        // Add the table
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(_windowTable.getScrollPane(), gbc);

        // buttons
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        // The same gbc is reused. The button panel goes in row 1 of the content pane, and its
        // three buttons then use row 0, columns 0 to 2, of the inner panel.
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        getContentPane().add(buttonPanel, gbc);
        _closeWindowsBtn = BrowserI18n.getI18n("WindowSelector.CloseWindowButton").createJButton();
        // Close and Activate start disabled until rowSelectionChangedAction sees a selection.
        _closeWindowsBtn.setEnabled(false);
        gbc.gridy = 0;
        buttonPanel.add(_closeWindowsBtn, gbc);

        _selectAllWindowsBtn = BrowserI18n.getI18n("WindowSelector.SelectAllButton").createJButton();
        gbc.gridx = 1;
        buttonPanel.add(_selectAllWindowsBtn, gbc);
        _activateWindowBtn = BrowserI18n.getI18n("WindowSelector.ActivateWindowButton").createJButton();
        _activateWindowBtn.setEnabled(false);
        gbc.gridx = 2;
        buttonPanel.add(_activateWindowBtn, gbc);

        // Close button command panel
        _cmdPanel = new ButtonCmdPanel(256);
        gbc.gridy = 2;
        gbc.gridx = 0;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_cmdPanel, gbc);
        _windowTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A double-click on a row goes through the Activate button, so it follows the same
                // MapSchematic and DataEditor rules.
                if (e.getClickCount() == 2)
                {
                    int row = _windowTable.rowAtPoint(e.getPoint());
                    if (row != -1)
                    {
                        _activateWindowBtn.doClick(0);
                    }
                }
                // On a right click, the row under the pointer is passed to updateSelection, while
                // a click outside any row leaves the selection alone.
                if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
                {
                    int row = _windowTable.rowAtPoint(e.getPoint());
                    if (row < 0)
                    {
                        return;
                    }
                    _windowTable.updateSelection(row, row, false, false);
                }
            }
        });

        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
        {
            public void buttonCmdActionPerformed(ActionEvent event)
            {
                // The dialog is only hidden, so the same instance and its table stay in place for
                // reuse.
                setVisible(false);
            }
        });
        _closeWindowsBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Each selected frame is closed in turn, and a MapSchematic's visible map window
                // is hidden first. setClosed(true) can be vetoed with PropertyVetoException, and
                // that row is then deselected.
                int[] rows = _windowTable.getSelectedRows();
                for (int i = 0; i < rows.length; i++)
                {
                    FrameContainer fc = (FrameContainer) _windowTable.getValueAt(rows[i], 0);
                    try
                    {
                        if (fc._frame instanceof MapSchematic)
                        {
                            MapSchematic map = (MapSchematic) fc._frame;
                            MapWindowImpl mapWindow = map.getMapWindow();
                            if (mapWindow != null && mapWindow.isVisible())
                            {
                                // just hide the MapWindow
                                mapWindow.setVisible(false);
                            }
                        }
                        fc._frame.setClosed(true);
                    }
                    catch (PropertyVetoException e1)
                    {
                        // TODO ExceptionHandler code required
                        System.out.println("PropertyVetoException occurred " + e1);
                        _windowTable.getSelectionModel().removeSelectionInterval(rows[i], rows[i]);
                    }
                }
                // Rows whose frame vetoed the close were deselected above and stay in the table.
                _windowTable.deleteRow();
            }
        });
        _selectAllWindowsBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                _windowTable.selectAll();
            }
        });
        _activateWindowBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // getSelectedRow gives the first selected row, or -1 when none is selected.
                int row = _windowTable.getSelectedRow();
                if (row == -1)
                {
                    return;
                }
                FrameContainer fc = (FrameContainer) _windowTable.getValueAt(row, 0);
                JInternalFrame frame = fc._frame;
                // A MapSchematic whose map window is visible raises that window, queued with
                // invokeLater, and returns without touching the internal frame.
                if (frame instanceof MapSchematic)
                {
                    MapSchematic map = (MapSchematic) frame;
                    MapWindowImpl mapWindow = map.getMapWindow();
                    if (mapWindow != null && mapWindow.isVisible())
                    {
                        // bring the visible MapWindow to front later on the event queue
                        EventQueue.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                mapWindow.toFront();
                            }
                        });
                        return;
                    }
                }
                // DataEditor frames use their own activate(); any other frame is only brought to
                // the front.
                if (frame instanceof DataEditor)
                {
                    DataEditor editor = (DataEditor) frame;
                    editor.activate();
                }
                else
                {
                    frame.toFront();
                }
            }
        });
        _moveTomenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                moveWindowToCorner();
            }
        });

        // Filling and sizing run only after every component and listener exists, and
        // setVisible(true) then shows the dialog from inside the constructor.
        fillForm();
        pack();
        setLocationRelativeTo(this.getParent());
        setVisible(true);
    }

    protected void moveWindowToCorner()
    {
        // Works on the first selected row only; with no selection or an empty cell, nothing moves.
        int row = _windowTable.getSelectedRow();
        if (row < 0)
        {
            return;
        }
        FrameContainer fc = (FrameContainer) _windowTable.getValueAt(row, 0);
        if (fc == null)
        {
            return;
        }
        // The coordinates are relative to the frame's parent container, so this puts the frame at
        // its top-left corner.
        fc._frame.setLocation(0, 0);

    }

    /**
     * Close is enabled for one or more selected rows, Activate only for exactly one, and both are
     * disabled when nothing is selected. For example, selecting 3 rows turns Close on and Activate
     * off.
     */
    protected void rowSelectionChangedAction()
    {
        int[] rows = _windowTable.getSelectedRows();
        if (rows == null || rows.length == 0)
        {
            _closeWindowsBtn.setEnabled(false);
            _activateWindowBtn.setEnabled(false);
            return;
        }
        if (rows.length > 1)
        {
            _closeWindowsBtn.setEnabled(true);
            _activateWindowBtn.setEnabled(false);
        }
        else
        {
            _closeWindowsBtn.setEnabled(true);
            _activateWindowBtn.setEnabled(true);
        }
    }



    public void fillForm()
    {
        // Rebuilds the table from scratch. deleteCells clears the old rows, then one row is
        // appended per visible desktop frame, in getAllFrames order, and hidden frames are
        // skipped. The rows reflect the desktop only as of the last call.
        JInternalFrame[] frames = _browserFrame.getDesktop().getAllFrames();
        _windowTable.deleteCells();
        for (int i = 0; i < frames.length; i++)
        {
            if (frames[i].isVisible())
            {
                Vector row = new Vector(1);
                row.add(new FrameContainer(frames[i]));
                _windowTable.appendRow(row);
            }
        }
    }

    /**
     * Wraps a frame so that its cell shows the title through toString, while actions still reach
     * the frame through _frame.
     */
    private class FrameContainer
    {
        JInternalFrame _frame;

        FrameContainer(JInternalFrame f)
        {
            _frame = f;
        }

        public String toString()
        {
            return _frame.getTitle();
        }
    }
}
