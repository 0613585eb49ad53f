package com.ixnebex.client;

import com.ixnebex.event.LayoutManagerListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * A controller class to manage layouts for the frame
 *
 */
public class LayoutManager
{
    /**
     * Creates a new <code>LayoutManager</code> instance.
     *
     * @param frame a <code>BrowserFrame</code> value
     */
    public LayoutManager(BrowserFrame frame)
    {
        _frame = frame;
    }

    /**
     * Load the layouts into a list
     */
    public void loadLayoutList(Project proj)
    {
        _project = proj;
        // With no frame or project the list is emptied, so stale layouts from a previous project
        // are never offered.
        if (_frame == null || _project == null)
        {
        	_layouts.clear();
            return;
        }
        String dir = proj.getProjectDirectory();
        if (dir == null)
        {
            _layouts.clear();
            return;
        }
        String layoutDir = getLayoutDirectory();
        System.out.println("loadLayoutList:reading layout list=" + layoutDir);
        RmaFile file = FileManagerImpl.getFileManager().getFile(layoutDir);
        // Only ".xml" files in the layouts folder are listed; a null result, such as when the
        // folder is missing, leaves the list empty.
        String[]         layouts = file.list(new WildCardFileFilter("*.xml"));
        if (_layouts != null)
        {
            _layouts.clear();
            if (layouts != null)
            {
                for (int i = 0; i < layouts.length; i++)
                {
                    _layouts.add(layouts[i]);
                }
            }
        }
    }

    protected String getLayoutDirectory()
    {
        if (_project == null)
        {
            return null;
        }
        // Returns a path built from the project directory, for example "proj/layouts" when the
        // separator is "/".
        return _project.getProjectDirectory() + RmaFile.separator +
            "layouts";
    }

    /**
     * Get the current list of layouts
     *
     * @return String[]
     */
    public String[] getLayoutFilesList()
    {
        String[] layouts = new String[_layouts.size()];
        return _layouts.toArray(layouts);
    }

    /**
     * Create a new layout with the specified name
     *
     * @param name a <code>String</code> value
     * @return boolean true if the layout was created
     */
    public boolean createLayout(String name)
    {
        // The directory and name are joined with "/" here, while other methods use
        // RmaFile.separator.
        String file = RMAIO.userNameToFileName(name);
        String path = getLayoutDirectory() + "/" + file;
        BrowserLayout layout = new BrowserLayout(_frame, path);
        //
        // the layout does all of its work with the frame
        // all we need to do is save it and we were done
        boolean saved = layout.saveLayout();
        if (saved)
        {
            _frame.addMessage(
                BrowserI18n.getI18n("LayoutManager.SavedLayoutMsg").format(path));

            //
            // add the layout to the list if it does not exist
            // already
            if (_layouts.indexOf(file) == -1)
            {
                _layouts.add(file);
            }
            fireLayoutCreated(path);
        }
        return saved;
    }

    /**
     * Specify the layout to load.
     *
     * @param layoutFilename a <code>String</code> value. This can be simple
     * file name in the layout directory or a fully qualified path
     * @return a <code>BrowserLayout</code> value
     */
    public BrowserLayout getLayout(String layoutFilename)
    {
        // A bare name is resolved against the layout directory, and a full path is used as it is.
        if (!RMAIO.isFullPath(layoutFilename))
        {
            layoutFilename = getLayoutFilenameFor(layoutFilename);
        }
        BrowserLayout layout = new BrowserLayout(_frame, layoutFilename);
        // Returns null when the load fails, so callers must check the result.
        if (layout.loadLayout())
        {
            return layout;
        }
        //
        // failed to load the layout
        return null;
    }

    /**
     * Get the absolute filename of the layout
     *
     * @param name the file name
     * @return the absolute path of the layout file
     */
    public String getLayoutFilenameFor(String name)
    {
        if (name == null)
        {
            return name;
        }
        return getLayoutDirectory() + "/" + name;
    }

    /**
     * Delete the specified layout
     *
     * @param filename the filename
     * @return true if the layout was deleted
     */
    public boolean deleteLayout(String filename)
    {
        if (filename == null)
        {
            return false;
        }
        // The list holds bare file names, so only the last part of the path is compared.
        String layoutfile = RMAIO.getFileFromPath(filename);
        for (int i = 0; i < _layouts.size(); i++)
        {
            if (RMAIO.pathsEqual(_layouts.get(i), layoutfile))
            {
                return deleteLayout(i);
            }
        }
        //
        // the layout was not in the list
        return false;
    }

    /**
     * Delete the layout
     *
     * @param i index of file to delete
     * @return <code>true</code> if the delete worked,otherwise return <code>false</code>
     */
    private boolean deleteLayout(int i)
    {
        RmaFile f = FileManagerImpl.getFileManager().getFile(
            getLayoutDirectory().concat(RmaFile.separator)
            .concat(_layouts.get(i)));
        // The list entry is removed only after the file is deleted, so the list stays in step with
        // the disk.
        if (f.delete())
        {
            String layout = _layouts.remove(i);
            fireLayoutDeleted(f.getAbsolutePath());
            return true;
        }
        return false;
    }

    private void fireLayoutDeleted(String layoutPath)
    {
        // Going through the listeners in reverse lets one remove itself during the callback
        // without skipping another.
        for (int i = _listenerList.size() - 1; i >= 0; i--)
        {
            _listenerList.get(i).layoutDeleted(
                layoutPath);
        }
    }

    private void fireLayoutCreated(String layoutPath)
    {
        for (int i = _listenerList.size() - 1; i >= 0; i--)
        {
            _listenerList.get(i).layoutCreated(
                layoutPath);
        }
    }

    private void fireLayoutRenamed(String oldLayoutFile, String newPath)
    {
        for (int i = _listenerList.size() - 1; i >= 0; i--)
        {
            _listenerList.get(i).layoutRenamed(
                oldLayoutFile, newPath);
        }
    }

    /**
     * Rename a layout
     *
     * @param layoutFile the layoutFile to rename
     * @param newName the new name for the layout
     * @return return the new absolute path of the layout file
     * if the layout was renamed,otherwise return null
     */
    public String renameLayout(String layoutFile, String newName)
    {
        if (layoutFile == null || newName == null)
        {
            return null;
        }
        for (int i = 0; i < _layouts.size(); i++)
        {
            if (RMAIO.pathsEqual(_layouts.get(i), layoutFile))
            {
                return renameLayout(i, newName);
            }
        }
        //
        // the file was not in the list
        return null;
    }

    /**
     * Rename a layout at the specified location
     *
     * @param i the location of the layout to rename
     * @param newName the new name for the layout
     * @return return the absolute path of the new file
     * if the layout was renamed,otherwise return <code>null</code>
     */
    private String renameLayout(int i, String newName)
    {
        String oldLayoutFile =
           getLayoutDirectory().concat(RmaFile.separator)
           .concat(_layouts.get(i));
        String path = RMAIO.getDirectoryFromPath(oldLayoutFile);
        String ext = RMAIO.getFileExtension(oldLayoutFile);
        // The old extension is kept, for example "a.xml" renamed to "b" becomes "b.xml".
        String newLayoutFile = path.concat(RmaFile.separator)
            .concat(RMAIO.userNameToFileName(newName)).concat(ext);
        RmaFile oldFile = FileManagerImpl.getFileManager().getFile(oldLayoutFile);
        RmaFile newFile = FileManagerImpl.getFileManager().getFile(newLayoutFile);

        if (oldFile.renameTo(newFile))
        {
            String newPath = newFile.getAbsolutePath();
            // The list keeps the bare new file name, matching the names read from disk.
            _layouts.set(i, newFile.getName());
            fireLayoutRenamed(oldLayoutFile, newPath);
            return newPath;
        }
        return null;
    }

    /**
     * add a listener for layout events
     *
     * @param listener the listener to add
     */
    public void addLayoutManagerListener(LayoutManagerListener listener)
    {
        // A null listener is ignored, so the fire methods never call through null.
        if (listener != null)
        {
            _listenerList.add(listener);
        }
    }

    /**
     * remove a listener for layout events
     *
     * @param listener the listener to remove
     */
    public void removeLayoutManagerListener(LayoutManagerListener listener)
    {
        _listenerList.remove(listener);
    }

    private BrowserFrame _frame;
    private List<String> _layouts = new ArrayList<>();
    private Project _project;
    private List<LayoutManagerListener> _listenerList = new ArrayList<>();
    /**
     * this is a constant for the layout extensions
     */
    public static final String LAYOUT_EXT = ".xml";
}
