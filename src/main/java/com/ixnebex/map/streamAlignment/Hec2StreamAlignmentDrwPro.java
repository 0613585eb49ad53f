package com.ixnebex.map.streamAlignment;

import com.ixnebex.event.ProjectAdapter;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec.map.streamAlignment.StreamAlignmentDPData;
import hec.map.streamAlignment.StreamAlignmentDrwPro;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * A project specific subclass of StreamAlignmentDrwPro. This class differs from its super class in that the stream data is
 * saved in the maps directory of the current project and read in from the current project.
 */
public class Hec2StreamAlignmentDrwPro extends StreamAlignmentDrwPro
{
    static
    {     
        // Each project open reloads stream alignment data from the new project's maps directory.
        Project.addStaticProjectListener(new ProjectAdapter()
        {
            public void projectOpened(ProjectEvent e)
            {
                // Calls reset on the shared instance, not on this class, so the override below
                // runs only if that instance is this subclass.
                StreamAlignmentDrwPro.getInstance().reset();
            }
        });
    }
        
    /**
     * Saves the properties file to the maps directory of the current project. 
     */
    public void saveProperties(int index)
    {
        // Without an open project there is no directory to write to, so nothing is saved.
        if(Project.getCurrentProject() == null || Project.getCurrentProject().isNoProject()) return;
        RmaFile propFile = getPropFile();
        BufferedWriter writer = propFile.getBufferedWriter();
        try
        {
            
            try
            {
                // Write errors are only printed, and the caller is not told the save failed.
                write(writer);
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        finally
        {
            try
            {
                // The writer is closed even when write throws; errors on close are ignored.
                if(writer != null) writer.close();
            }
            catch(IOException e)
            {
                
            }
        }
    }
    
    private RmaFile getPropFile()
    {
        // Assumes a current project exists; both callers check for one first.
        String prjDir = Project.getCurrentProject().getProjectDirectory();
        String mapsdir = RMAIO.concatPath(prjDir, "maps");
        String fileName = RMAIO.concatPath(mapsdir, "StreamAlign.properties");
        RmaFile propFile = FileManagerImpl.getFileManager().getFile(fileName);
        return propFile;
    }
    
    public void reset()
    {
        // Old data is cleared before loading, so data from the previous project does not stay.
        _dataList.clear();
        loadProperties();
    }
    
    /**
     * Loads the properties from the maps directory of the current project if one exists.
     */
    private void loadProperties()
    {
        // With no project, the list stays empty after reset.
        if(Project.getCurrentProject() == null || Project.getCurrentProject().isNoProject()) return;
        RmaFile propFile = getPropFile();
        if(propFile.exists() == false)
        {
            // A missing file gives one default entry built with -1, so the list is never empty
            // once a project is open.
            StreamAlignmentDPData data = new StreamAlignmentDPData( -1);
            _dataList.add(data);
            return;
        }
        BufferedReader reader = propFile.getBufferedReader();
        try
        {
            
            try
            {
                read(reader);
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        finally
        {
            try
            {
                if(reader != null) reader.close();
            }
            catch(IOException e)
            {
                
            }
        }
    }
}
