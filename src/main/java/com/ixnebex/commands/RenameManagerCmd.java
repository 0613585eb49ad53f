package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;

public class RenameManagerCmd
  extends AbstractCommand
{
    protected Manager _manager;
    protected String _newName;
    protected String _newDesc;
    protected String _newFile;
    protected String _origName;
    protected String _origDesc;
    protected String _origFile;

    public RenameManagerCmd(Manager manager,
                            String newName,
                            String newDesc,
                            String newFile)
    {
      _manager = manager;
      _newName = newName;
      _newDesc = newDesc;
      _newFile = newFile;

      // Constructing the command runs it immediately, so all the new values must already be set.
      cmdManager.invokeCommand(this);
    }

    public boolean doCommand()
    {
      startCommand();

      _origName = _manager.getName();
      _origDesc = _manager.getDescription();
      // The original path is stored as a string and resolved again through the file manager on
      // undo.
      _origFile = _manager.getFile().getAbsolutePath();

      // The old file handle is taken before setFile so the old file can still be moved after the
      // manager points at the new one.
      RmaFile file = _manager.getFile();
      _manager.setName(_newName);
      _manager.setDescription(_newDesc);

      RmaFile f = FileManagerImpl.getFileManager().getFile(_newFile);
      _manager.setFile(f);

      // The project's proxy for this manager is kept in step with it; a null proxy is skipped.
      ManagerProxy proxy = _manager.getProject().getManagerProxy(_manager);

      if(proxy != null)
      {
        proxy.setName(_newName);
        proxy.setDescription(_newDesc);
        proxy.setFile(f);
      }

      // The old file is moved to the new name only after the manager and proxy point at it, and
      // setModified marks the data to be written out with the new name & desc.
      file.renameTo(f);           // move old file
      _manager.setModified(true);  // update file w/new name & desc
      _manager.getProject().setModified(true);  // mark project data as changed

      Object[] args =
        {
          _origName, 
          _manager.getName()
        };

    Browser.getBrowserFrame().addMessage(
      BrowserI18n.getI18n("Manager.RenamedMessage").format(args));

      finishCommand();

      return(true);
    }

    protected void startCommand()
    {
    }

    protected void finishCommand()
    {
    }

    public boolean undoCommand()
    {
      // The current values are captured first so the message can name what is being undone.
      _newName = _manager.getName();
      _newDesc = _manager.getDescription();
      _newFile = _manager.getFile().getAbsolutePath();

      _manager.setName(_origName);
      _manager.setDescription(_origDesc);

      RmaFile f = FileManagerImpl.getFileManager().getFile(_origFile);
      // Undo moves the file back to the original name and repoints the manager, and setModified
      // marks it to be written again.
      _manager.getFile().renameTo(f);
      _manager.setFile(f);
      _manager.setModified(true);

      ManagerProxy proxy = _manager.getProject().getManagerProxy(_manager);

      if(proxy != null)
      {
        proxy.setName(_origName);
        proxy.setDescription(_origDesc);
        proxy.setFile(f);
      }

      Object[] args =
        {
          _newName, 
          _manager.getName()
        };

    Browser.getBrowserFrame().addMessage(
      BrowserI18n.getI18n("Manager.RenamedMessage").format(args));

      // startUndoCommand is never called here; only the finish hook runs.
      finishUndoCommand();

      return(true);
    }

    protected void startUndoCommand()
    {
    }

    protected void finishUndoCommand()
    {
    }

    public String getCommandMessage()
    {
      System.out.println("getCommandMessage: TODO Implement me");

      return(null);
    }
}
