/*
 * A modal dialog that reports a throwable caught from a given thread. Both constructors run the
 * same steps: build the components, attach listeners, fill the text, then pack and center on the
 * parent. buildControls must run first, because addListeners and fillForm use the components it
 * creates, and pack comes last so the size allows for the filled-in message. The message label
 * sits at the top. The Details button toggles a hidden area holding the stack trace, together with
 * a copy button, and repacks the window each time. main is a small demo that opens the dialog over
 * an active modal dialog.
 */
package com.ixnebex.client;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextArea;
import rma.util.RMAIO;

public class ExceptionDialog extends RmaJDialog {
    /**
     * Only its string form is used, and only in the message label.
     */
    private Thread _thread;
    /**
     * May be null. fillForm then shows the text null in the message and a placeholder in the
     * details area.
     */
    private Throwable _throwable;
    private JLabel _msgLabel;
    private JButton _okButton, _detailsButton, _copyToClipBoardButton;
    private RmaJTextArea _detailsTxt;
    private JScrollPane _detailsScrollPane;

    /**
     * Constructor
     */
    public ExceptionDialog(Frame parent, Thread t, Throwable e) {
        super(parent, true);
        _thread = t;
        _throwable = e;
        buildControls();
        addListeners();
        fillForm();
        pack();
        setLocationRelativeTo(parent);
    }

    // end constructor
    public ExceptionDialog(Dialog parent, Thread t, Throwable e) {
        super(parent, true);
        _thread = t;
        _throwable = e;
        buildControls();
        addListeners();
        fillForm();
        pack();
        setLocationRelativeTo(parent);
    }

    protected void buildControls() {
        setTitle("Uncaught Exception Occurred");
        getContentPane().setLayout(new GridBagLayout());
        //
        // Put a label for the message at the top
        //
        _msgLabel = new JLabel();
        GridBagConstraints gbc = new GridBagConstraints();
        // RELATIVE positions together with a REMAINDER width put each component added to the
        // content pane on its own row: message, buttons, details, copy button.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_msgLabel, gbc);
        //
        // Panel to hold the two buttons
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(buttonPanel, gbc);
        //
        // Put a "Close" Button
        _okButton = new JButton("OK");
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // Width 1 leaves OK on the same row of the button panel as Details, whose REMAINDER width
        // closes that row.
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        buttonPanel.add(_okButton, gbc);
        //
        // Put a Details Button
        _detailsButton = new JButton("Details >>");
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        buttonPanel.add(_detailsButton, gbc);
        //
        // Add a details text area
        _detailsTxt = new RmaJTextArea();
        _detailsTxt.setEditable(false);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        // Only the details area has vertical weight, so when it is shown it takes all the extra
        // height, and BOTH lets it fill that space.
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _detailsScrollPane = new JScrollPane(_detailsTxt);
        getContentPane().add(_detailsScrollPane, gbc);
        // Hidden until showDetailsAction reveals it. The component still takes part in the layout
        // but adds no size while it is invisible.
        _detailsScrollPane.setVisible(false);
        //
        // add a copy to clipboard button
        ImageIcon image = RmaImage.getImageIcon("Images/Copy.gif");
        _copyToClipBoardButton = new JButton(image);
        _copyToClipBoardButton.setToolTipText("Copy to Clipboard");
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // Zero weight with fill NONE keeps the button at its icon size, and NORTHEAST pins it to
        // the right edge of its row.
        gbc.weightx = 0.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(_copyToClipBoardButton, gbc);
        // Shown and hidden together with the details area.
        _copyToClipBoardButton.setVisible(false);
    }

    private void addListeners() {
        _okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                closeDialogAction();
            }
        });
        _detailsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showDetailsAction();
            }
        });
        _copyToClipBoardButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                copyToClipboardAction();
            }
        });
    }


    protected void copyToClipboardAction() {
        // Copies the whole text that fillForm put in the details area: the stack trace, or the
        // placeholder when there is no throwable. A null owner means no notice is sent when the
        // clipboard contents are later replaced.
        String aString = _detailsTxt.getText();
        StringSelection stringSelection = new StringSelection(aString);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        try {
            clipboard.setContents(stringSelection,null);
        }
        catch (Exception ex) {
            //failures to reach the clipboard are ignored
        }

    }

    /**
     * toggle the details area and resize this dialog
     */
    protected void showDetailsAction() {
        // Each branch calls pack, so the window grows to fit the stack trace when the details are
        // shown and shrinks back when they are hidden.
        if (_detailsScrollPane.isVisible()) {
            _detailsScrollPane.setVisible(false);
            _detailsButton.setText("Details >>");
            _copyToClipBoardButton.setVisible(false);
            pack();
        }
        else {
            _detailsScrollPane.setVisible(true);
            _detailsButton.setText("<< Details");
            _copyToClipBoardButton.setVisible(true);
            pack();
        }
    }

    protected void closeDialogAction() {
        // Hiding the modal dialog returns control to the caller blocked in setVisible(true), and
        // dispose then releases its native window resources.
        setVisible(false);
        dispose();
    }

    protected void fillForm() {
        Icon icon = UIManager.getIcon("OptionPane.errorIcon");
        _msgLabel.setIcon(icon);
        //
        // get the message to display
        String text = "<html>Uncaught Exception in Thread " + _thread;
        text = text + "<br>Error:";
        // String.valueOf turns a null throwable into the text null instead of throwing. The result
        // is passed through RMAIO.toHtmlString because it is embedded in an html label.
        text = text.concat(RMAIO.toHtmlString(String.valueOf(_throwable)));
        text = text.concat("</html>");
        // If setting the text fails, the error is printed to standard output and the form is still
        // filled.
        try {
            _msgLabel.setText(text);
        }
        catch (Exception e) {
            System.out.println("fillForm:exception setting text with exception info " +
                               e);
        }
        if (_throwable != null) {
            // The stack trace is printed into a StringWriter so that the full trace, including
            // causes, becomes the details text.
            StringWriter swriter = new StringWriter();
            PrintWriter  writer  = new PrintWriter(swriter,true);
            _throwable.printStackTrace(writer);
            _detailsTxt.setText(swriter.toString());
        }
        else {
            _detailsTxt.setText("No Exception Provided");
        }
    }

    /**
     * A demo: it opens a parent frame and a modal dialog, and once that dialog is open it shows an
     * ExceptionDialog over it.
     */
    public static void main(String[] args) {
        com.ixnebex.client.LookAndFeel.setLookAndFeel();
        final Throwable t = new Throwable("Error here");

        JFrame                f   = new JFrame();
        f.setTitle("parent frame");
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setSize(100,100);
        f.setVisible(true);

        JDialog dlg = new JDialog(f,true);
        dlg.setTitle("modal dialog");
        dlg.setSize(100,100);
        dlg.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowOpened(WindowEvent e)
                {
                    // Dialog.getWindows is the inherited static Window.getWindows, so this scans
                    // every window in the application and takes the first dialog that is both
                    // active and modal.
                    Window[] windows = Dialog.getWindows();
                    Dialog   parent  = null;
                    if (windows != null)
                    {
                        for (int i = 0; i < windows.length; i++)
                        {
                            if (windows[i] instanceof Dialog)
                            {
                                Dialog d = (Dialog)windows[i];
                                if (d.isActive() && d.isModal())
                                {
                                    parent = d;
                                    break;
                                }
                            }
                        }
                    }
                    // Built inside windowOpened, when the modal demo dialog is already showing and
                    // can be found as the parent, so the exception dialog stacks on top of it.
                    ExceptionDialog dlg = new ExceptionDialog(parent,
                        Thread.currentThread(),
                        t);
                    dlg.setVisible(true);
                }
            });
        // Blocks here because the dialog is modal.
        dlg.setVisible(true);
    }

}
