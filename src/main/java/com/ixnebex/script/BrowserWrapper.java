package com.ixnebex.script;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.event.ProjectAdapter;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.model.Project;

import hec.lang.annotation.Scriptable;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import rma.util.RMAIO;

/**
 * A quasi-wrapper for the Browserframe so that the menus
 * can be implemented as scriptable functions.
 */
public class BrowserWrapper {

    protected BrowserWrapper() {}

    /**
     * open a project file from some other program
     * @param projectFile String
     * @return Project the current project after loading, or null
     */
    @Scriptable
    public static Project openProject(String projectFile)
    {
        if(projectFile == null)
        {
            System.out.println("openProject:no Watershed file specified.");
            return null;
        }

        Browser browser = Browser.getBrowser();
        if(browser == null)
        {
            System.out.println("openWatershed:no Application");
            return null;
        }
        // Relative paths are rejected with a console message and null rather than resolved.
        if(!RMAIO.isFullPath(projectFile))
        {
            System.out.println("openProject:full path to project file not specified");
            return null;
        }
        System.out.println("openWatershed:opening Project file " + projectFile);
        // A count of one releases the waiting thread on the first projectOpened event (fired once
        // the project is current) from any project, not necessarily the file requested here.
        final CountDownLatch latch = new CountDownLatch(1);
        ProjectListener pl = new ProjectAdapter()
            {
                public void projectOpened(ProjectEvent e)
                {
                    latch.countDown();
                }
            };
        // The listener is registered before the open starts so a load event fired during
        // projectOpen is not missed.
        Project.addStaticProjectListener(pl);

        BrowserFrame browserFrame = Browser.getBrowserFrame();
        browserFrame.projectOpen(projectFile);
        try
        {
            // Blocks with no timeout until a project opens; if no opened event ever fires, this
            // call never returns.
            latch.await();
        }
        catch(InterruptedException e)
        {
            Thread.currentThread().interrupt();
            Project.removeStaticProjectListener(pl);
            return null;
        }
        // Reached on load, so the static listener is removed; an interrupt removes it above and
        // returns null.
        Project.removeStaticProjectListener(pl);

        return Project.getCurrentProject();
    }

    /**
     * is there an open project
     * @return boolean true if there is an open project
     */
    @Scriptable
    public static boolean isProjectOpened()
    {
        Project proj = Project.getCurrentProject();
        return proj != null && !proj.isNoProject();
    }

    /**
     * open a project through asking the user
     */
    @Scriptable
    public static void openProject()
    {
        Browser.getBrowserFrame().openProjectAction();
    }

    /**
     * get the current project
     * @return Project the current project or null
     */
    @Scriptable
    public static Project getProject()
    {
        return Project.getCurrentProject();
    }

    /**
     * Close the current project.
     * @return boolean true if current project was closed. false if no current project
     */
    @Scriptable
    public static boolean closeProject()
    {
        // Only a real open project counts; a no-project placeholder returns false without calling
        // the close action.
        if(isProjectOpened())
        {
            System.out.println("closeProject: closing "
                               + Project.getCurrentProject().getProjectDirectory());
            return Browser.getBrowserFrame().closeProjectAction();
        }
        return false;
    }

    /**
     * execute a command on the local machine
     * @param cmd String the command to execute
     * @return boolean true if command was executed
     */
    @Scriptable
    public static boolean localExec(String cmd)
    {
        Runtime runtime = Runtime.getRuntime();
        try
        {
            // OS type 2 runs the command directly, others go through "start"
            if(RMAIO.getOSType() == 2)
                runtime.exec(cmd);
            else
                runtime.exec("cmd /c start " + cmd);
        }
        catch(IOException ioe)
        {
            System.out.println("localExec: io error " + ioe + " running " + cmd);
            return false;
        }
        return true;
    }

    /**
     * get the name of the current open project
     * @return String
     */
    @Scriptable
    public static String getProjectName()
    {
        // Returns null if no current project exists.
        Project proj = Project.getCurrentProject();
        return proj == null ? null : proj.getName();
    }

    public static BrowserFrame getFrame()
    {
        return Browser.getBrowserFrame();
    }

}
