/*
 * A modal save-as dialog for one DSS data container. The constructor parses the container's full
 * name into _path and shows the store-as-doubles box only for paired-data and time-series
 * containers. getFileList and getFileName offer the container's current file as the default
 * target, and openDssDialog can append another file to _fileComboBox. saveData copies the pathname
 * from _path and the file chosen in the combo onto the container, then writes it through the
 * shared DSS file manager.
 */
package com.ixnebex.client;

import com.ixnebex.io.DssFileManagerImpl;

import hec.dssgui.AbstractSaveAsDialog;
import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Frame;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;

import rma.util.RMAFilenameFilter;

public class DssSaveAsDlg extends AbstractSaveAsDialog
{

    public DssSaveAsDlg(Frame parent, DataContainer dataContainer)
    {
        super(parent, true);
        _parent = parent;
        _dataContainer = dataContainer;
        _path = new DSSPathname(_dataContainer.fullName);
        setup();
        setText();
        if (_dataContainer instanceof PairedDataContainer)
        {
            storeAsDoubles.setSelected(((PairedDataContainer) _dataContainer).storedAsdoubles);
            storeAsDoubles.setVisible( true );
        }
        else if (_dataContainer instanceof TimeSeriesContainer)
        {
            // Only for time series whose name begins with a slash are the D and E part fields
            // disabled, so the user cannot edit those parts here.
            if (_dataContainer.fullName.startsWith("/"))
            {
                DPartTextField.setEnabled(false);
                EPartTextField.setEnabled(false);
            }
            storeAsDoubles.setSelected(((TimeSeriesContainer) _dataContainer).storedAsdoubles);
            storeAsDoubles.setVisible( true );
        }
    }

//
// Abstract method implementations
//
    protected Vector getFileList()
    {
        // With no container the list is empty. Otherwise it holds exactly one entry, the
        // container's current file.
        Vector v = new Vector();
        if (_dataContainer != null)
        {
            v.add(_dataContainer.fileName);
        }
        return v;
    }

    protected String getFileName()
    {
        if (_dataContainer != null)
        {
            return _dataContainer.fileName;
        }
        return null;
    }
    protected void openDssDialog()
    {
        String filename = null;
        if (_dataContainer != null)
        {
            filename = _dataContainer.fileName;
        }
        // A null filename makes the chooser open in the user's default directory.
        JFileChooser chooser = new JFileChooser(filename);
        String ext = BrowserI18n.getI18n("DSS.FileFilter").getText();
        String desc = BrowserI18n.getI18n("DSS.FileFilter.Desc").getText();
        RMAFilenameFilter filter = new RMAFilenameFilter(ext, desc);
        chooser.addChoosableFileFilter(filter);
        int opt = chooser.showSaveDialog(this);
        if (opt != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        File f = chooser.getSelectedFile();
        if (f == null)
        {
            return;
        }
        String openFileName = f.getAbsolutePath();
        //add a new named item to the file comboBox and set the selection
        //to the new item.

        //add all of the current items to a vector
        int size = _fileComboBox.getModel().getSize();
        // The combo is rebuilt from its existing items plus the chosen path at the end. No
        // duplicate check is made, so choosing a file already listed adds it a second time.
        Vector files = new Vector(size);
        for (int i = 0; i < size; i++)
        {
            files.add(_fileComboBox.getModel().getElementAt(i));
        }
        files.add(openFileName);
        _fileComboBox.removeAllItems();
        for (int i = 0; i < files.size(); i++)
        {
            _fileComboBox.addItem(files.elementAt(i).toString());
            _fileComboBox.setSelectedItem(openFileName);
        }//end for loop
    }


    /**
     * The container's fileName and fullName are overwritten before the write, so they keep the new
     * target even when the write fails. A status of 0 gives true, and any other value, such as -1,
     * gives false.
     */
    public boolean saveData()
    {
        String pathName = _path.getPathname();
        String fileName = (String) _fileComboBox.getSelectedItem();
        _dataContainer.fileName = fileName;
        _dataContainer.fullName = pathName;
        int rv = DssFileManagerImpl.getDssFileManager().write(_dataContainer);
        return (rv == 0);
    }
}
