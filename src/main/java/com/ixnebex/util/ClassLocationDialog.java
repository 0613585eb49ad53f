/*
 * Shows a non-modal dialog that reports where a named resource is loaded from. The user types a
 * slash-separated resource path, and Find hands it to the class loader that loaded this dialog's
 * class. The resulting URL, or a not-found message, is written into the Location field. The
 * constructor must build the controls before attaching listeners, because the listeners are added
 * to the buttons that step creates.
 */
package com.ixnebex.util;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

public class ClassLocationDialog extends RmaJDialog
{
    private RmaJTextField _resourceFld;
    private RmaJTextField _locationFld;
    private ButtonCmdPanel _cmdPanel;
    private JButton _findBtn;

    public ClassLocationDialog(Frame parent)
    {
        super(parent, false);
        buildControls();
        addListener();
        pack();
        // The fixed 300 by 200 size replaces the size that pack computed.
        setSize(300, 200);
        setLocationRelativeTo(getParent());
    }

    private void buildControls()
    {
        setTitle("Resource Locator");
        getContentPane().setLayout(new GridBagLayout());

        JLabel label = new JLabel("Resource:");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(label, gbc);

        _resourceFld = new RmaJTextField();
        label.setLabelFor(_resourceFld);
        gbc.gridx++;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_resourceFld, gbc);

        // Row 1 is left empty, so the hint sits directly under the resource field, and its zero
        // top and bottom insets keep it close to that field.
        label = new JLabel("(i.e. com/ixnebex/util/I18n.class)");
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 5, 0, 5);
        getContentPane().add(label, gbc);

        _findBtn = new JButton("Find");
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // The Find button spans both columns. The constraints object is reused, so gridwidth is
        // set back to 1 for the next row.
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_findBtn, gbc);

        label = new JLabel("Location:");
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(label, gbc);
        _locationFld = new RmaJTextField();
        label.setLabelFor(_locationFld);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        // This is the only nonzero vertical weight in the grid, so any extra height goes to this
        // row and the other rows stay packed at the top.
        gbc.weighty = 0.001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_locationFld, gbc);

        _cmdPanel = new ButtonCmdPanel(256);
        gbc.gridx = 0;
        // Row 10 only places the panel after row 4; the empty rows between take no space.
        gbc.gridy = 10;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_cmdPanel, gbc);
    }

    protected void addListener()
    {
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
        {
            public void buttonCmdActionPerformed(ActionEvent e)
            {
                switch (e.getID())
                {
                    // The event id is compared with the same 256 given to the panel's constructor.
                    // Only that command hides the dialog, which is not disposed and can be shown
                    // again.
                    case 256:
                        setVisible(false);
                        break;
                    default: // don't do anything
                        break;
                }
            }
        });

        _findBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                findResourceAction();
            }
        });
    }

    protected void findResourceAction()
    {
        String txt = _resourceFld.getText();
        // The class loader resolves the name as a slash-separated path from the root of its search
        // path, so a path like the hint is expected, not a class name with dots.
        URL url = getClass().getClassLoader().getResource(txt);
        if (url == null)
            _locationFld.setText("Resource "+txt+" not found");
        else
            _locationFld.setText(url.toString());
    }
}
