package com.ixnebex.commands;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;

public class SaveManagerAsCmd
  extends AbstractCommand
{
    protected Manager _manager;
    protected String _newName;
    protected String _newDescription;
    protected RmaFile _newFile;
    protected boolean _savedSuccessfully;
    protected Manager _newManager;

    public SaveManagerAsCmd(Manager mgr,
                            String name,
                            String description,
                            RmaFile file)
    {
      _manager = mgr;
      _newName = name;
      _newDescription = description;
      _newFile = file;
    }

    public boolean doCommand()
    {
      // save the manager's data to the new file
      if(_manager.saveData(_newFile) == true)
      {
        // read data into a new manager of the correct type of data,
        // set its file to newFile, and set name and description.
        // finally, add it to the project.
        _newManager =
          _manager.getProject().createManager(
            _manager.getClass().getName(), _newName, _newDescription);

        // A null result from createManager leaves the command without a new manager and reports no
        // message.
        if(_newManager != null)
        {
          _newManager.setFile(_newFile);
          // Data is read from the file just saved, and then name and description are set again so
          // the values read from the file do not replace them.
          _newManager.readData();
          _newManager.setName(_newName);
          _newManager.setDescription(_newDescription);
          _manager.getProject().addManager(_newManager);

          if(_newManager.saveData() == true)
          {
            _savedSuccessfully = true;
          }
        }
      }

      // Success is kept in _savedSuccessfully for the message; the return value is always false.
      return(false);
    }

    public boolean undoCommand()
    {
      return(false);
    }

    public String getCommandMessage()
    {
      Object[] args =
        {
          _manager.getName(), 
          _newName
        };

      if(_savedSuccessfully == true)
      {
        return(
          BrowserI18n.getI18n("Manager.SaveAsSuccessful").format(args));
      }

      return(null);
    }
}
