/*
 * Shows the Terms and Conditions of Use text from Browser.getTcuInfo(0) in a modal, read-only,
 * scrollable editor pane with a Print button and a close command. Both constructors build the
 * controls, size and center the window, and apply the size and location stored under the
 * "TCUDialog" key. They then show the dialog, and because it is modal that call returns only after
 * it is hidden. Hiding through setVisible(false) saves the size and location under the same key,
 * and Print passes the editor pane to a DocumentRenderer.
 */
package com.ixnebex.client;

import com.ixnebex.util.TcuInfo;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.print.DocumentRenderer;

/**
 * Dialog that shows the Terms and Conditions of Use and allows them to be
 * printed.
 */
public class TcuDialog extends RmaJDialog {

    private JEditorPane _tcuText;
    private ButtonCmdPanel _cmdPanel;

    /**
     * Constructs a dialog which shows the Terms and Conditions of Use
     * 
     * @param parent
     *            the parent dialog of this dialog.
     */
    public TcuDialog(Dialog parent) {
        super(parent, true);

        // The title, MIME type and text that buildControls reads all come from this object.
        TcuInfo info = Browser.getBrowser().getTcuInfo(0);
        buildControls(info);
        pack();

        // The fixed 600x400 size replaces the packed size. The stored-preferences call below runs
        // after this and after the centering, so its result is what is shown.
        setSize(600, 400);
        setLocationRelativeTo(getParent());

        BrowserFrame frame = Browser.getBrowserFrame();
        frame.getPreferences().setWindowSizeLocation(this, "TCUDialog");

        setVisible(true);
    }

    /**
     * Constructs a dialog which shows the Terms and Conditions of Use
     * 
     * @param parent
     *            the parent frame of this dialog.
     */
    public TcuDialog(Frame parent) {
        super(parent, true);

        TcuInfo info = Browser.getBrowser().getTcuInfo(0);
        buildControls(info);
        pack();

        setSize(600, 400);
        setLocationRelativeTo(getParent());

        BrowserFrame frame = Browser.getBrowserFrame();
        frame.getPreferences().setWindowSizeLocation(this, "TCUDialog");

        setVisible(true);
    }

    protected void buildControls(TcuInfo info) {
        getContentPane().setLayout(new GridBagLayout());

        setTitle(info.getTitle());

        // The MIME type selects how the pane renders the text, for example HTML markup versus
        // plain text.
        _tcuText = new JEditorPane(info.getMimeType(), info.getText());
        _tcuText.setEditable(false);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(new JScrollPane(_tcuText), gbc);

        JPanel lowerPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        // Rows 1 and 2 are empty and take no space, so row 3 places the button panel directly
        // below the text.
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(lowerPanel, gbc);

        JButton printButton = BrowserI18n.getI18n("BrowserFrame.PrintMenu")
                .createJButton();
        // The button comes from the print menu's localized entry, and clearing its icon leaves a
        // text-only button.
        printButton.setIcon(null);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        lowerPanel.add(printButton, gbc);

        // 256 is the close button / close command id of ButtonCmdPanel
        _cmdPanel = new ButtonCmdPanel(256);
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        lowerPanel.add(_cmdPanel, gbc);
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
            @Override
            public void buttonCmdActionPerformed(ActionEvent e) {
                // Only the close command id hides the dialog, which also saves its size and
                // location through the setVisible override. Other ids are ignored.
                switch (e.getID()) {
                case 256:
                    setVisible(false);
                    break;
                default:
                    break;
                }
            }
        });

        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                printTcuAction();
            }
        });

        // Deferred to the event queue so the caret is reset after the pane has its text and
        // layout. Position 0 scrolls the view to the top, and any exception is ignored.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Set the caret location to 0 so that the dialog is viewed at
                // the top:
                try {
                    _tcuText.setCaretPosition(0);
                } catch (Exception ex) {
                }
            }
        });
    }

    public void printTcuAction() {
        // A new renderer is made on each call, so nothing carries over between prints.
        DocumentRenderer r = new DocumentRenderer();

        r.print(_tcuText);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        // Only hiding saves the size and location, under the same key the constructors restore
        // from, so the next dialog opens where this one was left.
        if (!visible) {
            BrowserFrame frame = Browser.getBrowserFrame();
            frame.getPreferences().saveWindowSizeLocation(this, "TCUDialog");
        }
    }
}
