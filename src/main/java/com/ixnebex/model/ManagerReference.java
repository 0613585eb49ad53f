package com.ixnebex.model;

/**
 * Class used to hold a reference to a manager stored in another directory on disk.
 */
public class ManagerReference extends AbstractManager implements Manager {
    private String _path;
    private String _mgrClass;
    private Project _project;

    public ManagerReference() {
    }

    public void setPath(String path) {
        _path = path;
    }

    public String getPath() {
        return _path;
    }

    public void setManagerClass(String mgrClass) {
        _mgrClass = mgrClass;
    }

    public String getManagerClass() {
        return _mgrClass;
    }

    public boolean readData() {
        return false;
    }
}
