package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.swing.text.NameDocumentListener;

import hec.lang.NamedType;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * Used to get resources for save as commands.
 *
 */
public class SaveAsDialog extends RenameDlg
{
    /** Text field displaying the old name. */
    protected RmaJTextField _oldNameTxt;
    
    /** Lable for old name display text field. */
    protected JLabel _oldNameLbl;
    
    /** Button used to select a directory.  */
    private JButton _selectFileBtn;
    
    /** Filename extension. */
    private String _extension = "";
    
    /** Flag indicating if manager filename should be appended * 
     * to the given directory name.  */
    private boolean _appendNameToDirectory;
    
    /** Listens for changes to Name document. This is used
     * to append the manager name to the directory textbox when a file
     * is associated with the manager.  */
    private NameDocumentListener _nameDocListener;

    /**
     * Constructor.
     *
     * @param   parent The parent of this dialog
     * @param   nt The named type this dialog is for
     * @param   mgrType The data type/category for this manager
     * @param   existingNames A list of existing names so we don't override them
     */
    public SaveAsDialog(Frame parent, NamedType nt, String mgrType, List existingNames)
    {
        // Both Manager constructors leave _namedType unused, so fillForm takes the _manager
        // branch; this one is the path where fillForm falls to the _namedType branch.
        super(parent, nt, mgrType, existingNames);
    }
    
    public SaveAsDialog(Frame parent, Manager mgr, String mgrType)
    {
        super(parent, mgr, mgrType);
    }

    public SaveAsDialog(Dialog parent, Manager mgr, String mgrType)
    {
        super(parent, mgr, mgrType);
    }
    
    protected void createControls(String mgrType)
    {
        super.createControls(mgrType);
        
        _oldNameLbl = BrowserI18n.getI18n("SaveAsDialog.OldNameLabel").createJLabel();
        GridBagConstraints gbc0 = new GridBagConstraints();
        gbc0 = new GridBagConstraints();
        gbc0.gridx = 0;
        gbc0.gridy = 0;
        gbc0.anchor = GridBagConstraints.NORTHWEST;
        gbc0.fill = GridBagConstraints.NONE;
        gbc0.insets = RmaInsets.insets(5,5,0,0);
        getContentPane().add(_oldNameLbl, gbc0);
        
        //  Put old name text field here
        _oldNameTxt = new RmaJTextField();
        _oldNameTxt.setColumns(30);
        _oldNameLbl.setLabelFor(_oldNameTxt);
        gbc0.gridx = 1;
        gbc0.weightx = 1;
        gbc0.gridwidth = 3;
        gbc0.fill = GridBagConstraints.HORIZONTAL;
        gbc0.insets = RmaInsets.insets(5, 0, 0, 5);
        getContentPane().add(_oldNameTxt, gbc0);
        _oldNameTxt.setEditable(false);
        
        //  Set new name for this dialog
        setTitle(BrowserI18n.getI18n("SaveAsDialog.Title").
            format(mgrType));
        
        //  Select button for file field
        _selectFileBtn = BrowserI18n.getI18n("FileSelectorPanel.Elipses").createJButton();
        //  If user types in save as name, don't require the user to leave
        //  the field before pushing the save button.
        _selectFileBtn.setVerifyInputWhenFocusTarget(false);
    	// The constraints are copied from the filename field, so the button lands in the next
    	// column of the same row. The field must already be in _filePanel with constraints.
    	GridBagConstraints gbc =
        ((GridBagLayout)_filePanel.getLayout()).getConstraints(_filenameTxt);
        gbc.gridx++;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        _selectFileBtn.setMargin(RmaInsets.INSETS0505);
        _filePanel.add(_selectFileBtn,gbc);
        _filenameTxt.setEditable(true);
        _filenameLbl.setText(BrowserI18n.getI18n("FileSelectorPanel.DirectoryLabel").getText());
        _selectFileBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JFileChooser chooser = Browser.getBrowserFrame().getFileChooser(
                    _filenameTxt.getText());
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int opt = chooser.showOpenDialog(SaveAsDialog.this);
                // Cancel, or a null selection, leaves the directory text unchanged.
                if (opt != JFileChooser.APPROVE_OPTION) return;
                File f = chooser.getSelectedFile();
                if (f == null) return;
                _filenameTxt.setText(f.getAbsolutePath());
            }
        });
    }

    protected void determineMaxNameLength(String mgrType)
    {
        //  This allows a user to specify that the name length should be
        //  different when the user does a save as vs. a regular save/rename dialog.
        int nameLength = ConfigurationManager.getInt("Save" + mgrType + "AsNameLength", -1);
        if(nameLength < 1)
        {
            nameLength = ConfigurationManager.getInt("SaveManagerAsNameLength", -1);
        }
        // When neither key is set, no limit is applied here and the field keeps whatever limit it
        // already had.
        if(nameLength > 0)
        {
            setMaxNameLength(nameLength);
        }
    }

    /**
     * Initially load the data in the form.
     */
    protected void fillForm()
    {
        super.fillForm();
        // The manager case takes precedence over _namedType. Only one branch fills the form.
        if(_manager != null)
        {
            _oldNameTxt.setText(_manager.getName());
            // An empty or null description falls back to the name, so the copied item never gets a
            // bare "copy of" with nothing after it.
            if((_manager.getDescription() == null)||
                    (_manager.getDescription().length() == 0))
            {
                _descriptionTxt.setText(BrowserI18n.getI18n("CopyOf").format(_manager.getName()));
            }
            else
            {
                _descriptionTxt.setText(BrowserI18n.getI18n("CopyOf").format(_manager.getDescription()));
            }
            RmaFile file = _manager.getFile();
            // Only the directory is shown. The name part comes from the new name when the path is
            // built, and the extension is kept for that.
            if(file != null) //if we have a file associated with the manager
            {
            	String path = _manager.getFile().getAbsolutePath();
            	String dir = RMAIO.getDirectoryFromPath(path);
            	_extension = RMAIO.getFileExtension(path);
            	_filenameTxt.setText(dir);
            }
            else //else hide it
            {
            	// Hiding _filenameTxt is what fileExists and getSaveAsFile check to decide that no
            	// file is involved.
            	_filePanel.setVisible(false);
            	_filenameTxt.setVisible(false);
            }
        }
        else if(_namedType != null)
        {
            _oldNameTxt.setText(_namedType.getName());
            _nameTxt.setText(BrowserI18n.getI18n("CopyOf").format(_namedType.getName()));
	        if((_namedType.getDescription() == null)||
	                (_namedType.getDescription().length() == 0))
	        {
	            _descriptionTxt.setText(BrowserI18n.getI18n("CopyOf").format(_namedType.getName()));
	        }
	        else
	        {
		        _descriptionTxt.setText(BrowserI18n.getI18n("CopyOf").format(_namedType.getDescription()));
	        }
            _filenameTxt.setVisible(false);
	        _filenameLbl.setVisible(false);
	        _filePanel.setVisible(false);
        }
    }
    
    /**
     * Get the extension of the manager's file.
     * @return The extension
     */
    protected String getManagerExtension()
    {
    	// This expects _manager and its file to be non-null. It is only reached when the filename
    	// field is visible, which fillForm allows only when a file exists.
    	String path = _manager.getFile().getAbsolutePath();
    	return RMAIO.getFileExtension(path);
    }

    protected void updateFileName()
    {
    	//  Automatic filename updating is disabled for save as.
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.editors.RenameDlg#fileExists()
     */
    protected boolean fileExists()
    {
        // With no file, the duplicate-name check against the project is skipped as well.
        if(!_filenameTxt.isVisible()) return false;
        Project proj = Browser.getBrowserFrame().getCurrentProject();
        // A name clash is checked only among managers of the same class, so the same name under
        // another type is allowed.
        if(proj.getManager(getSaveAsName(), _manager.getClass().getName()) != null)
        {
            Object[] args = {_mgrType, getSaveAsName()};
            JOptionPane.showMessageDialog(this, BrowserI18n.getI18n("SaveAsDialog.ManagerExistsMsg").format(args), 
                                            BrowserI18n.getI18n("SaveAsDialog.ManagerExistsMsgTitle").getText(), JOptionPane.WARNING_MESSAGE);
            return true;
        }
        File f = getSaveAsFile();
        if(f.exists())
        {
            JOptionPane.showMessageDialog(this, BrowserI18n.getI18n("RenameDialog.ExistsMsg").format(f.getAbsolutePath()), 
                                            BrowserI18n.getI18n("RenameDialog.ExistsMsgTitle").getText(), JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }
    
    /**
     *  Make sure that the user has entered a name
     */
    protected int okToSave()
    {
        String message;
        // A name that is only whitespace counts as missing.
        if(_nameTxt.getText().trim().length() < 1)
        {
            message = BrowserI18n.getI18n("MissingName.Message").getText();
            JOptionPane.showMessageDialog(this, message, BrowserI18n.getI18n("MissingName.Message.Title").getText(),
                                        JOptionPane.ERROR_MESSAGE);
            return JOptionPane.CANCEL_OPTION;
        }
        return JOptionPane.OK_OPTION;
    }

    /**
     * This is left empty so that nothing is written back into the manager. Callers read the
     * results through the getSaveAs accessors.
     */
    protected void saveForm()
    {
    }
    
    public String getSaveAsName()
    {
        return _nameTxt.getText();
    }

    public String getSaveAsDescription()
    {
        return _descriptionTxt.getText();
    }

    
    /**
     * Gets the RmaFile from the save as dialog.
     * @return null if no file is associated with the manager (the filename
     * field is hidden).  Otherwise, the new RmaFile is returned.
     */
    public RmaFile getSaveAsFile()
    {
        if(!_filenameTxt.isVisible()) return null;
        // The path is built as directory + separator + name converted for file use + the original
        // extension. For example, "C:\data", "My Run" and ".xml" give something like
        // C:\data\<converted name>.xml.
        return FileManagerImpl.getFileManager().getFile(
                _filenameTxt.getText() + File.separator + 
                    RMAIO.userNameToFileName(_nameTxt.getText()) + getManagerExtension());
    }
    
    /**
     * Sets a flag indicating if manager filename should be appended 
     * to the directory name entered into the filename textfield.
     * If false, only the directory entered is returned.
     * @param appendName Appends the manager name to the directory of the base
     * name is given.
     */
    public void setAppendNameToDirectory(boolean appendName)
    {
        _appendNameToDirectory = appendName;
        // A listener is added or removed only on a state change, so repeated calls never attach
        // two listeners to the document.
        if(_nameDocListener != null)
        {
            if(appendName == false)
            {
                _nameTxt.getDocument().removeDocumentListener(_nameDocListener);
                _nameDocListener = null;
            }
        }
        else
        {
            if(appendName)
            {
                _nameDocListener = new NameDocumentListener(_nameTxt, _filenameTxt, true);
                _nameTxt.getDocument().addDocumentListener(_nameDocListener);
            }
        }
    }
    
    @Override
	public void setMaxNameLength(int nameLength)
	{
		_nameTxt.setMaxLength(nameLength);
	}
}
