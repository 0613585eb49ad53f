package com.ixnebex.model;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;

import javax.swing.JOptionPane;

/**
 * DefaultManagerImporter is the default implementation for ManagerImporter.
 */
public class DefaultManagerImporter implements ManagerImporter
{
    /**
     * Set by init; importManager and copyFile dereference it, so init must run first.
     */
    protected ImportManagerInfo _info;

    /**
     * Constructor
     */
    public DefaultManagerImporter()
    {
    }

    /**
     * Initialize the import. This is called by the Project.
     * @param importManagerInfo import info object
     * @return true if intialization was successful
     */
    public boolean init(ImportManagerInfo importManagerInfo)
    {
        _info = importManagerInfo;
        return true;
    }

    /**
     * import a Manager
     *
     * @param proj The project to import the manager to.
     * @return true if the import was successfully.
     */
    public boolean importManager(Project proj)
    {
        if (proj == null)
        {
            return false;
        }
        // A manager with the same name and class type already in the project blocks the import;
        // the user is told by dialog and nothing is copied.
        ManagerProxy existing = proj.getManagerProxy(_info.getName(),
                _info.getClassType());
        if (existing != null)
        {
            String msg = BrowserI18n.getI18n(
                    "AddMgrProxyDlg.Msg.ManagerExists")
                    .getText();
            JOptionPane.showMessageDialog(Browser.getBrowserFrame(), msg);
            System.out
                    .println("importManager:Manager "
                            + _info.getName()
                            + " of type "
                            + _info.getClassType()
                            + " already exists in Project "
                            + proj);
            return false;
        }

        // The file is copied before the proxy is created, so a failed copy leaves the project
        // unchanged.
        if (!copyFile())
        {
            return false;
        }

        ManagerProxy proxy = proj.createManagerProxy(_info.getClassType(),
                _info.getName(), _info.getDescription());

        // The proxy points at the copied file in project storage, not the original.
        proxy.setFile(_info.getNewFile());

        // Added only after the file is in place and the proxy is fully set up.
        proj.addManagerProxy(proxy);
        return true;
    }

    /**
     * copy the manager file to the project storage directory
     */
    protected boolean copyFile()
    {
        // copy the file
        if (!FileManagerImpl.getFileManager().copyFile(_info.getOriginalFile(),
                _info.getNewFile()))
        {
            System.out.println("importManager:failed to copy");
            return false;
        }

        return true;
    }
}
