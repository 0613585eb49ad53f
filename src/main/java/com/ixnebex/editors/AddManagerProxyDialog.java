/*
 * Collects the fields of a manager proxy in a form and registers a new proxy with the browser's
 * current project. The constructor builds a grid of labeled fields, wires the command panel, then
 * packs and centers the dialog. Pasting text that starts with "ManagerBegin" into the bottom area
 * parses it through a ManagerProxy and copies its values into the fields, so a copied entry can be
 * brought in without retyping. The import command checks name, class and file, refuses a name and
 * class pair the project already has, then creates, fills in and adds the proxy before clearing
 * the form.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.swing.RmaFileChooserField;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;

/**
 * Presents form for adding a Manager Proxy.
 */
public class AddManagerProxyDialog extends RmaJDialog
{
    private RmaJTextField _nameFld;
    private RmaJDescriptionField _descFld;
    private RmaFileChooserField _fileFld;
    private RmaJTextField _clsFld;
    private RmaJIntegerField _modTimeFld;
    private RmaJTextField _createdByFld;
    private RmaJIntegerField _createdOnFld;
    private RmaJTextField _modifiedByFld;
    private RmaJTextField _lastModifiedFld;
    private RmaJTextArea _pasteEntryFld;
    private ButtonCmdPanel _cmdPanel;
    /**
     * Set to true whenever the close or import-and-close command hides the dialog.
     */
    private boolean _canceled;
    
    /**
     * Constructs the dialog with the specified parent and attaches listeners.
     * 
     * @param parent the parent frame.
     */
    public AddManagerProxyDialog (Frame parent)
    {
        super(parent, true);
        // The controls must exist before addListeners attaches to _cmdPanel and before pack()
        // measures them.
        this.buildControls();
        this.addListeners();
        this.pack();

        // Runs after pack() so the dialog is centered using its final size.
        this.setLocationRelativeTo(this.getParent());
    }

    /**
     * Generates the user interface controls.
     */
    protected void buildControls ()
    {
        Container parent = this.getContentPane();
        
        parent.setLayout(new GridBagLayout());

        String title = BrowserI18n.getI18n("AddMgrProxyDlg.Title").getText();
        this.setTitle(title);
        
        JLabel label = BrowserI18n.getI18n("AddMgrProxyDlg.Label.Instructions").createJLabel();
        
        // One constraints object is reused for every component, and each field keeps its value
        // until changed. For example, gridwidth 2 set here stays in force for the separator and is
        // only reset to 1 by the name label.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(label, gbc);
        
        // gridy is the next free row. Each field row places its label at gridy and then
        // post-increments on the field, so label and field share one row and the next pair starts
        // one row lower.
        int gridy = 1; 
        gbc.gridx = 0;
        // The separator goes on row 1 and still spans both columns, leaving gridy at 2 for the
        // name row.
        gbc.gridy = gridy++;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(new JSeparator(), gbc);
        
        
        // name
        label = BrowserI18n.getI18n("AddMgrProxyDlg.Label.Name").createJLabel();
        
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.weightx = 0;
        gbc.weighty = 0;
        // Every label and field row from here to the paste label occupies a single column.
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(label, gbc);
        
        _nameFld = new RmaJTextField();
        label.setLabelFor(_nameFld);
        
        gbc.gridx = 1;
        gbc.gridy = gridy++;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(_nameFld, gbc);
        
        
        // descr
        label = BrowserI18n.getI18n("AddMgrProxyDlg.Label.Description").createJLabel();
        
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(label, gbc);
        
        _descFld = new RmaJDescriptionField();
        label.setLabelFor(_descFld);
        
        gbc.gridx = 1;
        gbc.gridy = gridy++;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // The description field fills in both directions, unlike the other single-line fields.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(_descFld, gbc);
        
        
        // file
        label = BrowserI18n.getI18n("AddMgrProxyDlg.Label.File").createJLabel();
        
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(label, gbc);
        
        _fileFld = new RmaFileChooserField();
        label.setLabelFor(_fileFld);
        
        gbc.gridx = 1;
        gbc.gridy = gridy++;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(_fileFld, gbc);
        
        
        // class
        label = BrowserI18n.getI18n("AddMgrProxyDlg.Label.Class").createJLabel();
        
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(label, gbc);
        
        _clsFld = new RmaJTextField();
        label.setLabelFor(_clsFld);
        
        gbc.gridx = 1;
        gbc.gridy = gridy++;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(_clsFld, gbc);
        
        
        // mod time
        label = BrowserI18n.getI18n("AddMgrProxyDlg.Label.ModTime").createJLabel();
        
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(label, gbc);
        
        _modTimeFld = new RmaJIntegerField();
        label.setLabelFor(_modTimeFld);
        
        gbc.gridx = 1;
        gbc.gridy = gridy++;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(_modTimeFld, gbc);
        
        
        // created by
        label = BrowserI18n.getI18n("AddMgrProxyDlg.Label.CreatedBy").createJLabel();
        
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(label, gbc);
        
        _createdByFld = new RmaJTextField();
        label.setLabelFor(_createdByFld);
        
        gbc.gridx = 1;
        gbc.gridy = gridy++;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(_createdByFld, gbc);
        
        
        // created on
        label = BrowserI18n.getI18n("AddMgrProxyDlg.Label.CreatedOn").createJLabel();
        
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(label, gbc);
        
        _createdOnFld = new RmaJIntegerField();
        label.setLabelFor(_createdOnFld);
        
        gbc.gridx = 1;
        gbc.gridy = gridy++;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(_createdOnFld, gbc);
        

        // modified by
        label = BrowserI18n.getI18n("AddMgrProxyDlg.Label.ModifiedBy").createJLabel();
        
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(label, gbc);
        
        _modifiedByFld = new RmaJTextField();
        label.setLabelFor(_modifiedByFld);
        
        gbc.gridx = 1;
        gbc.gridy = gridy++;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(_modifiedByFld, gbc);
        
        
        // last modified on
        label = BrowserI18n.getI18n("AddMgrProxyDlg.Label.LastModified").createJLabel();
        
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(label, gbc);
        
        _lastModifiedFld = new RmaJIntegerField();
        label.setLabelFor(_lastModifiedFld);
        
        gbc.gridx = 1;
        gbc.gridy = gridy++;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(_lastModifiedFld, gbc);
        

        // paste entry
        label = BrowserI18n.getI18n("AddMgrProxyDlg.Label.PasteEntry").createJLabel();
        
        gbc.gridx = 0;
        // The paste label takes a row of its own, so it is incremented here rather than on the
        // field. The text area then goes on the next row across both columns.
        gbc.gridy = gridy++;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(label, gbc);
        
        // The area is 3 rows by 20 columns. Only a call to paste() triggers parsing; text typed
        // into the area is never parsed.
        _pasteEntryFld = new RmaJTextArea(3, 20)
        {
            public void paste()
            {
                super.paste();
                // Runs after super.paste() so the pasted text is already in the area when it is
                // read.
                AddManagerProxyDialog.this.loadFormFromPastedEntry();
            }
        };
        label.setLabelFor(_pasteEntryFld);
        
        gbc.gridx = 0;
        gbc.gridy = gridy++;
        gbc.weightx = 1;
        // A small vertical weight, the only non-zero one, lets the paste area take extra height
        // when the dialog grows while the other rows keep their size.
        gbc.weighty = .05;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(new JScrollPane(_pasteEntryFld), gbc);
        
        
        // command panel: import, close, import and close
        _cmdPanel = new ButtonCmdPanel(14);
        
        gbc.gridx = 0;
        // GridBagLayout gives empty rows no height, so gridy + 10 only places the panel below the
        // paste area.
        gbc.gridy = gridy + 10;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        parent.add(_cmdPanel, gbc);
        
    }
    
    /**
     * Attempts to load the pasted entry into a manager proxy,
     * and if successful, set the form's fields as per the proxy.
     */
    protected void loadFormFromPastedEntry()
    {
        // The whole text must begin with "ManagerBegin", with no leading whitespace. Otherwise the
        // method returns silently and leaves every field unchanged.
        if (!_pasteEntryFld.getText().startsWith("ManagerBegin"))
        {
            return;
        }
        
        StringReader sreader = new StringReader(_pasteEntryFld.getText());
        BufferedReader reader = new BufferedReader(sreader);
        ManagerProxy proxy = new ManagerProxy();
        
        // The proxy gets the current project before read() is called on it.
        proxy.setProject(Browser.getBrowserFrame().getCurrentProject());
        
        try
        {
            // skip the leading "ManagerBegin" line
            reader.readLine();
            // read() consumes the remaining lines; how much of the text it takes is up to
            // ManagerProxy.
            proxy.read(reader);
            
            _nameFld.setText(proxy.getName());
            _descFld.setText(proxy.getDescription());
            _clsFld.setText(proxy.getClassName());
            
            // A proxy without a file clears the path, so a path from an earlier entry does not
            // stay behind.
            if (proxy.getFile() != null)
            {
                _fileFld.setText(proxy.getFile().getAbsolutePath());
            }
            else
            {
                _fileFld.setText("");
            }
            
            _lastModifiedFld.setText(proxy.getModifiedBy());
            _modTimeFld.setValue(proxy.getLastModifiedTime());
            _modifiedByFld.setText(proxy.getModifiedBy());
            _createdByFld.setText(proxy.getCreatedBy());
            _createdOnFld.setValue(proxy.getCreatedDate());
        }
        catch (IOException e)
        {
            // The failure is only printed. Fields set before the exception keep their new values,
            // and the rest keep their old ones.
            e.printStackTrace();
        }
    }
    /**
     * Attaches listeners to the command panel.
     */
    private void addListeners ()
    {
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener ()
        {
            public void buttonCmdActionPerformed (ActionEvent e)
            {
                // Event IDs not listed here are ignored.
                switch (e.getID())
                {
                    case 2: // import
                        importMgr();
                        break;
                        
                    case 8: // import and close
                        // The dialog is hidden whether or not importMgr accepted the input,
                        // because importMgr reports a failure only through a message box.
                        importMgr();
                        _canceled = true;
                        setVisible(false);
                        break;
                    
                    case 4: // close
                        _canceled = true;
                        setVisible(false);
                        break;
                }
            }
        });
    }
    
    /**
     * Attempts to create the manager from the provided information.
     * If successful, the form is cleared for the next entry.
     * Otherwise, error messages are displayed.
     */
    protected void importMgr()
    {
        // The project is read once and used for both the duplicate check and the creation of the
        // proxy.
        Project prj = Browser.getBrowserFrame().getCurrentProject();
        
        // Checks run in order: name, class, class loadable, file path, file exists, duplicate. The
        // first failure shows its message and returns before anything is created. Emptiness is
        // tested by length, so a name of spaces passes.
        if (_nameFld.getText().length() == 0)
        {
            String msg = BrowserI18n.getI18n("AddMgrProxyDlg.Msg.MissingName").getText();
            
            JOptionPane.showMessageDialog(this, msg);
            return;
        }
        
        if (_clsFld.getText().length() == 0)
        {
            String msg = BrowserI18n.getI18n("AddMgrProxyDlg.Msg.MissingClass").getText();
            
            JOptionPane.showMessageDialog(this, msg);
            return;
        }
        
        String cls = _clsFld.getText();
        
        try
        {
            // The loaded class is discarded; only whether the name resolves matters.
            Class.forName(cls);
        }
        catch (ClassNotFoundException e)
        {
            String msg = BrowserI18n.getI18n("AddMgrProxyDlg.Msg.InvalidClass").getText();

            JOptionPane.showMessageDialog(this, msg);
            return;
        }
        
        String path = _fileFld.getText();
        
        if (path.length() == 0)
        {
            String msg = BrowserI18n.getI18n("AddMgrProxyDlg.Msg.MissingFile").getText();
            
            JOptionPane.showMessageDialog(this, msg);
            return;
        }
        
        if (!FileManagerImpl.getFileManager().fileExists(path))
        {
            String msg = BrowserI18n.getI18n("AddMgrProxyDlg.Msg.NoFileFound").getText();
            
            JOptionPane.showMessageDialog(this, msg);
            return;
        }
        
        // A duplicate is a proxy with both the same name and the same class. The same name with
        // another class is allowed.
        if (prj.getManagerProxy(_nameFld.getText(), cls) != null)
        {
            String msg = BrowserI18n.getI18n("AddMgrProxyDlg.Msg.ManagerExists").getText();
            
            JOptionPane.showMessageDialog(this, msg);
            return;
        }
        
        // The proxy is filled in below before addManagerProxy puts it into the project.
        ManagerProxy proxy = prj.createManagerProxy(cls, _nameFld.getText(), _descFld.getText());
        
        // Each optional field is applied only when its text is non-empty. A blank field leaves
        // whatever value createManagerProxy gave the proxy.
        if (_createdByFld.getText().length() != 0)
        {
            proxy.setCreatedBy(_createdByFld.getText());
        }
        
        // Emptiness is tested on the text, but the stored value comes from getValue().
        if (_createdOnFld.getText().length() != 0)
        {
            proxy.setCreatedDate(_createdOnFld.getValue());
        }
        
        if (_modifiedByFld.getText().length() != 0)
        {
            proxy.setModifiedBy(_modifiedByFld.getText());
        }
        
        if (_modTimeFld.getText().length() != 0)
        {
            proxy.setLastModifiedTime(_modTimeFld.getValue());
        }
        
        // The file is resolved from the same path whose existence was checked above.
        RmaFile file = FileManagerImpl.getFileManager().getFile(path);
        
        proxy.setFile(file);
        
        prj.addManagerProxy(proxy);
        
        String msg = BrowserI18n.getI18n("AddMgrProxyDlg.Msg.ManagerAdded").format(_nameFld.getText());
        
        JOptionPane.showMessageDialog(this, msg);
        
        // Reached only on success; any rejection returns earlier and leaves the input in place for
        // correction.
        this.clearForm();
    }
}
