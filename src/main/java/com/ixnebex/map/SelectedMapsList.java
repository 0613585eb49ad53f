package com.ixnebex.map;

import java.io.File;
import java.util.Arrays;

/**
 * A wrapper class to hold a list of selected maps files for adding to the database which
 * also indicates whether the files should be copied or just moved.
 */
public class SelectedMapsList
{
    private File[] _selectedMapFiles;
    private boolean _copyMaps;


    public SelectedMapsList(File[] selectedMaps, boolean copyMaps)
    {
        _selectedMapFiles = selectedMaps;
        _copyMaps = copyMaps;
    }

    public boolean shouldCopyMaps()
    {
        return _copyMaps;
    }

    public File[] getSelectedMapFiles()
    {
        return _selectedMapFiles;
    }

    /**
     * After clear, size is 0 and toString returns null.
     */
    public void clear()
    {
        _selectedMapFiles = null;
    }

    public String toString()
    {
        // Returns null, not an empty string, when there are no files.
        if(_selectedMapFiles != null)
        {
            return Arrays.toString(_selectedMapFiles);
        }
        return null;
    }

    public int size()
    {
        if(_selectedMapFiles != null)
            return _selectedMapFiles.length;
        else return 0;
    }
}
