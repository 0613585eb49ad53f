package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.CopyDirProgressCallbackImpl;
import com.ixnebex.io.CopyListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.model.SaveAsProjectCmd;
import com.ixnebex.ui.ProjectTree;
import com.ixnebex.ui.ProjectTreeNode;

import java.awt.EventQueue;
import java.io.FilenameFilter;
import java.util.List;

/**
 * Saves a project under a new name by writing a .sa copy of the project
 * file, copying the project directory and then rewriting the copied
 * project file once the copy has finished.
 */
public class SaveAsProjectCommand
  extends AbstractCommand
  implements SaveAsProjectCmd, CopyListener
{
    protected String _origName;
    protected String _origDesc;
    protected RmaFile _origFile;
    protected Project _origProject;
    protected Project _saveAsProject;
    protected RmaFile _saFile; // renamed original copy project file
    protected boolean _openProject;

    public SaveAsProjectCommand()
    {
      _openProject = true;
    }

    public SaveAsProjectCommand(Project origProject, Project saveAsProject)
    {
      // The no-argument constructor sets _openProject to true, but this one leaves it false, so
      // the copied project is not opened afterwards.
      saveProjectAs(origProject, saveAsProject);
    }

    public boolean saveProjectAs(Project origProject,
                                 Project saveAsProject)
    {
      if((origProject != null) && (saveAsProject != null))
      {
        _origProject = origProject;
        _saveAsProject = saveAsProject;

        // Store original name and description and File because
        // they are needed for undo operation.

        _origName = _origProject.getName();
        _origDesc = _origProject.getDescription();
        _origFile = _origProject.getProjectFile();

        // The command is run only when both projects are given; either way this method returns
        // false.
        cmdManager.invokeCommand(this);
      }
      else
      {
        return(false);
      }

      return(false);
    }

    /**
     * Save the Copy Project .sa file to the project directory.
     * Open the copied project directory after CopyProgressCallback has
     * finished.
     */
    public boolean doCommand()
    {
      // The ".sa" copy is written beside the original project file, so it is copied along with the
      // project directory.
      String saFilename = _origFile.getAbsolutePath() + ".sa";
      _saFile = 
        FileManagerImpl.getFileManager().getFile(saFilename);

      _origProject.saveProject(_saFile);

      // The directory copy starts only if closing the original project succeeds; otherwise only
      // the .sa file is left behind.
      if(Browser.getBrowserFrame().closeProjectAction(_origProject) == true)
      {
        // The copy reports back through copyFinished, which finishes the save-as.
        new CopyDirProgressCallbackImpl(
          10,
          _origProject.getProjectDirectory(),
          _saveAsProject.getProjectDirectory(),
          "Copying Project Directory",
          "Number of Files Copied",
          getExcludeFilter(),
          this);
      }

      return(true);
    }

    /**
     * Determine what filenames to exclude from being copied during the
     * save as operation.  If null is returned all files will be copied.
     */
    protected FilenameFilter getExcludeFilter()
    {
      return(null);
    }

    /**
     * Restores the original project's name, description and file.
     */
    public boolean undoCommand()
    {
      ProjectTree pTree = Browser.getBrowserFrame().getProjectTree();
      ProjectTreeNode pNode = pTree.getProjectNode(_origProject);

      _origProject.setName(_origName);
      _origProject.setDescription(_origDesc);
      _origProject.setProjectFile(_origFile);

      pTree.nodeChanged(pNode);

      return(true);
    }

    public String getCommandMessage()
    {
      Object[] args =
        {
          _origName, 
          _saveAsProject.getName()
        };

    return(BrowserI18n.getI18n("Project.SavedAs").format(args));
    }

    @Override
    public void copyFinished(int totalCopied)
    {
      // after the project directory copy is finished,
      // load the copied .sa file into the save as project and
      // save it under the new project file name.

      ProjectTree pTree = Browser.getBrowserFrame().getProjectTree();

      // update orig project manager with project copy path
      List origMgrs = _origProject.getManagerList();

      for(int i = 0; i < origMgrs.size(); ++i)
      {
        Manager m = (Manager)origMgrs.get(i);
        // Each manager of the original project is told about the new project so it can use the
        // copied paths.
        m.projectSavedAs(_saveAsProject);
      }

      pTree.getProjectNode(_origProject);

      // point the copy project at the copied .sa file,
      // then load it and write it out under the new file name
      String origFileName = _saFile.getName();
      String dir = _saveAsProject.getProjectDirectory();
      // This is the copied .sa file in the new directory, for example dir/x.prj.sa.
      String tmpFilename = dir + RmaFile.separator + origFileName;
      RmaFile saveAsFile = _saveAsProject.getProjectFile();
      RmaFile tmpFile = FileManagerImpl.getFileManager().getFile(tmpFilename);
      _saveAsProject.setProjectFile(tmpFile);

      String name = _saveAsProject.getName();
      String desc = _saveAsProject.getDescription();
      // The name and description are saved first because loading the file replaces them.
      _saveAsProject.loadProjectFile();

      // loading the project file overwrites name and description,
      // so restore the save as values.
      _saveAsProject.setName(name);
      _saveAsProject.setDescription(desc);

      // The project file is set back so the save writes the new project file and not the temporary
      // .sa copy.
      _saveAsProject.setProjectFile(saveAsFile);
      _saveAsProject.saveProject();

      // delete the copied original project file (path without the .sa extension)
      String copyPrjPath = tmpFile.getAbsolutePath();
      // For example dir/x.prj.sa gives dir/x.prj, the original project file copied into the new
      // directory, which is then deleted.
      int idx = copyPrjPath.lastIndexOf(".sa");

      if(idx > 0)
      {
        copyPrjPath = copyPrjPath.substring(0, idx);
        RmaFile copyPrjFile =
          FileManagerImpl.getFileManager().getFile(copyPrjPath);

        copyPrjFile.delete();
      }

      // delete the original copy project renaned project.sa file
      _saFile.delete();
      // delete the temporary .sa file
      tmpFile.delete();

      if(_openProject)
      {
        openProject();
      }
    }

    protected void openProject()
    {
      // The open is queued on the event thread because copyFinished may run on the copy's own
      // thread.
      EventQueue.invokeLater(new Runnable()
      {
          public void run()
          {
            Browser.getBrowserFrame().projectOpen(
              _saveAsProject.getProjectFile().getAbsolutePath());
          }
      });
    }
}
