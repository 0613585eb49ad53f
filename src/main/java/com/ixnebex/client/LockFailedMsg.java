/*
 * A modal notice shown when a lock on a LockableObject could not be taken. The constructor builds
 * the form, fills it, sizes and centers it, and then shows it, so the call blocks until the user
 * closes the dialog. Row 0 holds the localized message built from the label and the object. The
 * next two rows show, read-only, the lock file's owner and its last-modified time. The last row
 * holds the button panel.
 */
package com.ixnebex.client;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.LockableObject;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.JLabel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

public class LockFailedMsg extends RmaJDialog
{
    private LockableObject _lo;
    private String _label;
    private JLabel      _lockedAtLabel, _lockedByLabel;
    private RmaJTextField _lockedByTxt, _lockedAtTxt;
    private ButtonCmdPanel _cmdPanel;
    public LockFailedMsg(Frame parent, LockableObject lo, String label)
    {
        super(parent, true);
        _lo        = lo;
        _label     = label;
        buildControls();
        fillForm();
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    private void buildControls()
    {
        //
        // set the form title
        getContentPane().setLayout(new GridBagLayout());
        String title;
        title = "";
        setTitle(title);
        int gridy = 0;
        // Passed as format arguments to the localized message, with the caller's label first and
        // the lockable object second.
        Object[] args =
            {
            _label,
            _lo};
        JLabel label = BrowserI18n.getI18n("ProjectLockFailed.Msg").
            createJLabel(args);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx      = 0;
        gbc.gridy      = gridy;
        gbc.weightx    = 0.0;
        gbc.weighty    = 0.0;
        gbc.gridwidth  = 2;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.insets     = RmaInsets.INSETS5505;
        getContentPane().add(label, gbc);
        _lockedByLabel = BrowserI18n.getI18n("ProjectDialog.LockedByLabel").
            createJLabel();
        // add it to the form, the first column of each row

        gbc.gridy++;
        // Each label goes in column 0 at natural size, and its text field goes in column 1, where
        // weight 1 lets it take the extra width.
        gbc.gridx     = 0;
        gbc.gridwidth = 1;
        gbc.fill      = GridBagConstraints.NONE;
        gbc.weightx   = 0.0;
        getContentPane().add(_lockedByLabel, gbc);
        _lockedByTxt = new RmaJTextField();

        _lockedByTxt.setEditable(false);
        gbc.fill    = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.gridx   = 1;
        getContentPane().add(_lockedByTxt, gbc);
        _lockedAtLabel = BrowserI18n.getI18n("ProjectDialog.LockedAtLabel").
            createJLabel();
        // add it to the form, the first column of each row
        gbc.gridy++;
        gbc.gridx   = 0;
        gbc.fill    = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        getContentPane().add(_lockedAtLabel, gbc);
        _lockedAtTxt = new RmaJTextField();
        _lockedAtTxt.setEditable(false);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.gridx   = 1;
        getContentPane().add(_lockedAtTxt, gbc);

        _cmdPanel = new ButtonCmdPanel(256);
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        getContentPane().add(_cmdPanel,gbc);
        // Any command from the panel only hides the dialog, which lets the modal setVisible(true)
        // call in the constructor return.
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
            public void buttonCmdActionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });
    }

    private void fillForm()
    {
        // The lock time shown is the lock file's last-modified time. Date.toString formats it in
        // the default time zone.
        RmaFile file = _lo.getLockFile();
        long lastModified = file.lastModified();
        Date dt = new Date(lastModified);
        String owner = file.getOwner();
        if (owner == null)
        {
            owner = null;
        }

        // The owner comes from the lock file and may be null.
        _lockedByTxt.setText(owner);
        _lockedAtTxt.setText(dt.toString());
    }
}
