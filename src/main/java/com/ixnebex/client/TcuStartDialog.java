/*
 * Asks the user at startup to agree to the Terms and Conditions of Use from Browser.getTcuInfo(1),
 * in a modal dialog that stays on top and ignores window-close requests. The agree radio stays
 * disabled until the text is scrolled to within about a line of its end, and OK stays disabled
 * until agree is selected. OK records that choice, while Cancel only hides the dialog. Because the
 * constructor shows the dialog modally, it returns only after OK or Cancel, and the caller then
 * reads the result from hasAcceptedTcu.
 */
package com.ixnebex.client;

import com.ixnebex.util.TcuInfo;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.util.RMAUtil;

/**
 * Dialog that prompts for acceptance of the Terms and Conditions of Use at
 * startup. The agree option is only enabled once the text has been scrolled
 * to the end.
 */
public class TcuStartDialog extends RmaJDialog {

    private JEditorPane _tcuText;
    private JRadioButton _disagreeRadio;
    private JRadioButton _agreeRadio;
    private JButton _okButton;
    private JButton _cancelButton;
    private boolean _acceptedTcu;
    private JScrollPane _tcuScrollPane;

    /**
     * Constructs a dialog which prompts for Terms and Conditions of Use
     * 
     * @param owner
     *            the parent frame of this dialog.
     * @param appName
     *            the application name used in the dialog title.
     */
    public TcuStartDialog(Frame owner, String appName) {
        super(owner, true);

        TcuInfo info = Browser.getBrowser().getTcuInfo(1);
        // With no terms to show, the dialog is neither built nor displayed, and hasAcceptedTcu
        // stays false.
        if (info == null)
            return;

        buildControls(info, appName);
        addListeners();

        pack();
        // The dialog has a fixed 440x436 size and cannot be resized, and
        // setLocationRelativeTo(null) centers it on the screen.
        setSize(440, 436);
        setResizable(false);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    protected void buildControls(TcuInfo info, String appName) {
        String title = BrowserI18n.getI18n("TCUStartup.Title").format(appName);
        setTitle(title);
        getContentPane().setLayout(new GridBagLayout());
        setSystemClosable(false);
        // Because window-close requests are ignored, the OK and Cancel buttons are the ways shown
        // here to end the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        JLabel label = BrowserI18n.getI18n("TCUStartup.ReadCarefullyLabel")
                .createJLabel();
        Font f = label.getFont();
        // Keeps the label's style but forces a 14-point sans serif face. The same font is reused
        // for both radio buttons.
        f = new Font("sans serif", f.getStyle(), 14);
        label.setFont(f);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(label, gbc);

        _tcuText = new JEditorPane(info.getMimeType(), info.getText());
        _tcuText.setEditable(false);

        _tcuScrollPane = new JScrollPane(_tcuText);
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_tcuScrollPane, gbc);

        _agreeRadio = BrowserI18n.getI18n("TCUStartup.IAgreeRadio")
                .createJRadioButton();
        _agreeRadio.setFont(f);
        // Starts disabled. The scroll listener and the deferred check in addListeners are what
        // enable it.
        _agreeRadio.setEnabled(false);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_agreeRadio, gbc);

        _disagreeRadio = BrowserI18n.getI18n("TCUStartup.IDisagreeRadio")
                .createJRadioButton();
        _disagreeRadio.setFont(f);
        // Disagree is preselected, which matches the OK button starting disabled below.
        _disagreeRadio.setSelected(true);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0505;
        getContentPane().add(_disagreeRadio, gbc);

        JPanel lowerPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        // Rows 4 to 9 are empty and take no space, so row 10 keeps the buttons at the bottom.
        gbc.gridy = 10;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(lowerPanel, gbc);

        _okButton = BrowserI18n.getI18n("Button.OK").createJButton();
        _okButton.setEnabled(false);
        gbc.gridx = 0;
        gbc.gridy = 0;
        // This tiny weight gives the OK cell nearly all the spare width. The southeast anchor then
        // pushes OK right against Cancel, which has zero weight.
        gbc.weightx = 0.001;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        lowerPanel.add(_okButton, gbc);

        _cancelButton = BrowserI18n.getI18n("Button.Cancel").createJButton();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        lowerPanel.add(_cancelButton, gbc);

        // Grouping makes the two radios mutually exclusive, so selecting one clears the other.
        final ButtonGroup group = new ButtonGroup();
        group.add(_agreeRadio);
        group.add(_disagreeRadio);

        _tcuText.requestDefaultFocus();
    }

    protected void addListeners() {
        ActionListener al = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Shared by both radios: selecting agree enables OK, and selecting disagree
                // disables it again.
                _okButton.setEnabled(_agreeRadio.isSelected());
            }
        };
        _agreeRadio.addActionListener(al);
        _disagreeRadio.addActionListener(al);

        ActionListener okAl = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Shared by OK and Cancel. Only OK writes the field, so Cancel leaves it as it
                // was. Either button hides the dialog, which ends the modal wait in the
                // constructor.
                if (_okButton == e.getSource()) {
                    _acceptedTcu = _agreeRadio.isSelected();
                }
                setVisible(false);
            }
        };
        _okButton.addActionListener(okAl);
        _cancelButton.addActionListener(okAl);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // Once shown, the dialog is kept above other windows and focus moves to the text.
                RMAUtil.setWindowAlwaysOnTop(TcuStartDialog.this, true);
                _tcuText.requestFocus();
            }
        });

        // Enable the agree option once the text has been scrolled to
        // (nearly) the end
        _tcuScrollPane.getVerticalScrollBar().addAdjustmentListener(
                new AdjustmentListener() {
                    @Override
                    public void adjustmentValueChanged(AdjustmentEvent e) {
                        JScrollBar sb = _tcuScrollPane.getVerticalScrollBar();
                        Font f = _tcuText.getFont();
                        FontMetrics fm = _tcuText.getFontMetrics(f);
                        // The test is whether the bottom of the view comes within 70% of a text
                        // line of the end, since getBlockIncrement for a text view in a scroll
                        // pane is the visible height. Example: with maximum 1000, visible 300 and
                        // font height 16, lineHeight is 11. A value of 689 sums to 1000 and
                        // enables agree, while 688 sums to 999 and does not. Once enabled, nothing
                        // here disables it again.
                        int lineHeight = (int) (fm.getHeight() * 0.7);
                        if (sb.getValue() + sb.getBlockIncrement(-1)
                                + lineHeight >= sb.getMaximum()) {
                            _agreeRadio.setEnabled(true);
                        }
                    }
                });

        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Set the caret location to 0 so that the dialog is viewed at
                // the top:
                try {
                    // Scrolling back to the top can fire the adjustment listener during initial
                    // layout. Agree is disabled again afterwards unless the whole text is already
                    // in view. Failures are ignored.
                    _tcuText.setCaretPosition(0);
                    JScrollBar sb = _tcuScrollPane.getVerticalScrollBar();
                    // Example: with a range of 0 to 500 and 500 visible, no scrolling is possible
                    // and agree is enabled. With 300 visible, it stays disabled until the user
                    // scrolls.
                    _agreeRadio.setEnabled(sb.getVisibleAmount() >= sb.getMaximum() - sb.getMinimum());
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Meaningful after the constructor returns. It is true only if OK was pressed while agree was
     * selected.
     */
    public boolean hasAcceptedTcu() {
        return _acceptedTcu;
    }
}
