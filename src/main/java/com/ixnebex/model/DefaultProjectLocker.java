package com.ixnebex.model;

import com.ixnebex.io.ProjectLocker;
import com.ixnebex.io.RmaFile;

/** 
 * A default implementation of a ProjectLocker that does nothing. 
 * @see com.ixnebex.io.ProjectLocker
 */
public class DefaultProjectLocker implements ProjectLocker
{
    /**
     * Kept but never read by these no-op methods.
     */
    private Project _project;

    /**
     * Constructor
     * @param project The project.
     */
    public DefaultProjectLocker( Project project)
    {
        _project = project;
    }
    
    /**
     * A default implementation of a ProjectLocker that does nothing - returns 
     * null.
     * @return null.
     */
    public RmaFile getLockFile()
    {
        // Null means no lock file exists; callers must handle it.
        return null;
    }

    /**
     * A default implementation of a ProjectLocker that does nothing - returns 
     * false.
     * @return False
     */
    public boolean isLocked()
    {
        // Never reports a lock, so any number of sessions can open the project.
        return false;
    }
  
    /**
     * A default implementation of a ProjectLocker that does nothing - returns 
     * true.
     * @return True
     */
    public boolean unlockFile()
    {
        // Always succeeds because there is no lock to release.
        return true;
    }

    /**
     * A default implementation of a ProjectLocker that does nothing - returns 
     * true.
     * @return True
     */
    public boolean lockFile()
    {
        // Always succeeds without creating any lock file.
        return true;
    }
}
