package com.ixnebex.model;

import com.ixnebex.event.ModifiableListener;
import com.ixnebex.io.LockFile;
import com.ixnebex.io.RmaFile;
import com.ixnebex.message.MessageTaker;

import hec.io.Identifier;
import hec.lang.Logger;
import hec.lang.NamedType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

import rma.lang.Modifiable;
import rma.util.RMAIO;

/**
 * <p>ManagerProxy</p>
 * manages all information for a Manager.
 * <p>Implementations should extend this class to add any type of instance variables needed
 * and then overide read() and write() to save those variables.
 * <p>This proxy is used to represent objects in the TreeModel. These are loaded from the
 * project file. Actual object loading/saving is done only as needed.
 */
public class ManagerProxy extends NamedType
        implements Serializable, LockableObject {
    private static final long serialVersionUID = -704822806920261705L;

    private static List<ModifiableListener> _staticModifiableListeners =
            new ArrayList<ModifiableListener>();

    protected String _className = null;
    /**
     * Held softly so an unmodified, unpinned Manager can be reclaimed by the garbage collector;
     * getManager then returns null and loadManager rebuilds it from the file.
     */
    protected transient SoftReference<Manager> _managerRef = null;
    protected RmaFile _file;
    protected transient Project _project = null;
    /**
     * Long.MAX_VALUE marks "not yet known"; loadManager copies this value to a new Manager only
     * when the Manager still holds that marker.
     */
    protected long _lastModifiedTime = Long.MAX_VALUE;
    protected int _index = -1;


    private transient MessageTaker _msgTaker;
    private transient List<ModifiableListener> _modifiableListeners;
    private transient List<Observer> _managerObservers = new ArrayList<Observer>();
    private transient ManagerListener _managerListener = new ManagerListener();
    /**
     * Strong reference that keeps the Manager reachable past the soft reference: set while it is
     * modified or pinned, cleared when it goes back to unmodified and is not pinned.
     */
    private transient Manager _manager;         // not null if unsaved or pinned

    private ManagerProxy _parentProxy;
    private boolean _pinned;
    private boolean _isTransitory;
    private FreezeInfo _freezeInfo;
    private LockFile _lockFile;
    private transient boolean _found;
    private String _modifiedBy;
    private String _createdBy;
    /**
     * Long.MAX_VALUE means unset, which lets setCreatedDate take the first value it is given and
     * ignore the rest.
     */
    private long _createdDate = Long.MAX_VALUE;
    private String _partialPath = "";

    public ManagerProxy() {
        super();
    }

    public ManagerProxy(RmaFile file) {
        this();
        if (file != null) {
            _file = file;
        }
    }

    public ManagerProxy(String className, RmaFile file) {
        this(file);
        _className = className;
    }

    public ManagerProxy(ManagerProxy mgrProxy) {
        this(mgrProxy._className, mgrProxy._file);
        _index = mgrProxy._index;
        _project = mgrProxy._project;
    }

    /**
     * Inplace change the name, description, and index.
     */
    public void set(ManagerProxy mgrProxy) {
        if (mgrProxy == null) {
            return;
        }
        super.set(mgrProxy);
        this._index = mgrProxy._index;
        this._project = mgrProxy._project;
        this._className = mgrProxy._className;
        this._freezeInfo = mgrProxy._freezeInfo;
    }

    public void setIndex(int index) {
        _index = index;
    }

    public int getIndex() {
        return _index;
    }

    /**
     * Set the class name used to create the Manager.
     */
    public void setClassName(String className) {
        _className = className;
    }

    /**
     * Return the class name used to create the manager.
     */
    public String getClassName() {
        return _className;
    }

    /**
     * Set the Project this ManagerProxy belongs to. First thing done when loading.
     */
    public void setProject(Project project) {
        _project = project;
    }

    /**
     * Get the project this ManagerProxy belongs to.
     */
    public Project getProject() {
        return _project;
    }

    /**
     * Get the file for the Manager.
     */
    public RmaFile getFile() {
        return _file;
    }

    public void setFile(RmaFile file) {
        _file = file;
        // Releases the lock held on the previous file before a new LockFile is built for the new
        // one, so the old lock is not left behind.
        if (_lockFile != null && _lockFile.isLocked()) {
            _lockFile.unlockFile();
        }
        _lockFile = new LockFile(file);
    }

    public String getPath() {
        if (_file != null) {
            return _file.getPath();
        }
        // With no file, this falls back to the path parsed by read when no project was available.
        return _partialPath;
    }

    /**
     * Gets the Manager associated with this RmaFile,
     * if no Manager has been loaded, null will be
     * returned.
     *
     * @return The Manager associated with this entry.
     */
    public Manager getManager() {
        if (_managerRef == null) {
            return null;
        }
        return _managerRef.get();
    }

    /**
     * Load the Manager if not already loaded.
     * Associate it with the Manager identifier
     * and return a reference to it.
     *
     * @return Manager
     */
    public Manager loadManager() {
        return loadManager(null, null);
    }

    /**
     * Load the Manager if not already loaded.
     * pass in either or both values to save updating variables.
     *
     * @param classname name of the Manager class
     * @param file      Identifier
     * @return The new Manager.
     */
    public synchronized Manager loadManager(String classname, RmaFile file) {
        // A non-null argument replaces the stored class name and file; a null argument keeps the
        // stored one.
        if (classname == null) {
            classname = _className;      // might be null...thats ok.
        } else {
            _className = classname;
        }

        if (file == null) {
            file = _file;
        } else {
            _file = file;
        }

        Manager m = getManager();
        if (m == null) {
            try {
                if (Logger.canDebug("ManagerLoading")) {
                    System.out.println("loadManager:loading manager " + getName() + " type:" + getClassName());
                }
                m = _project.createManager(classname, getName(), getDescription());
                // The reference is stored before setup so getManager already returns the new
                // Manager while listeners and the parent are attached.
                _managerRef = createReference(m);
                // ignore modified events while the new manager is being set up
                if (m instanceof NamedType) {
                    ((NamedType) m).setIgnoreModifiedEvents(true);
                }
                if (m != null) {
                    m.setFile(file);
                    m.setProject(_project);
                    // Values from the project file fill in only the fields the new Manager left
                    // unset, so anything the Manager set itself is kept.
                    if (m.getCreatedBy() == null) {
                        m.setCreatedBy(_createdBy);
                    }
                    if (m.getModifiedBy() == null) {
                        m.setModifiedBy(_modifiedBy);
                    }
                    if (m.getLastModifiedTime() == Long.MAX_VALUE) {
                        m.setLastModifiedTime(_lastModifiedTime);
                    }
                    if (m.getCreatedDate() == Long.MAX_VALUE) {
                        m.setCreatedDate(_createdDate);
                    }
                    m.addModifiableListener(_managerListener);
                    m.addObserver(_managerListener);
                    managerCreated(m);
                    ManagerProxy parentProxy = getParentProxy();
                    if (parentProxy != null) {
                        // Loading the parent proxy's Manager here can in turn load its own parent,
                        // so a whole chain of parents is loaded.
                        m.setParentManager(parentProxy.loadManager());
                    }
                    if (m instanceof NamedType) {
                        ((NamedType) m).setIgnoreModifiedEvents(false);
                    }

                    // if we couldn't read the data for the manager, set it readonly
                    // This lets other projects keep reference to this manager, even
                    // if the file no longer exists, and since it's readonly,
                    // it can't be saved and overwritten.
                    if (file != null) {
                        // When the data cannot be read the Manager stays in use but becomes
                        // read-only, so a missing or bad file is never overwritten by a save.
                        if (m.readData() == false) {
                            m.setReadOnly(true);
                        }
                    }
                    // Clears the modified flag set while the Manager was being built and read, so
                    // a freshly loaded Manager does not count as modified.
                    m.setModified(false);

                    // okay, add modifiable listeners and update the
                    // last modified time now that the data has been read.
                    if (_modifiableListeners != null) {
                        for (int i = 0; i < _modifiableListeners.size(); i++) {
                            m.addModifiableListener(_modifiableListeners.get(i));
                        }
                    }
                    _lastModifiedTime = m.getLastModifiedTime();
                }
            } catch (Exception ex) {
                System.out.println("ManagerProxy Error - can't load class "
                        + classname + "\n");
                System.out.println("Error  " + ex);
                ex.printStackTrace();
                if (Logger.canDebug("ManagerLoading")) {
                    ex.printStackTrace();
                }
                // On any failure this returns null, and the partly built Manager is dropped.
                _managerRef = null;
                m = null;
            }
        }
        return m;
    }

    /**
     * Called by loadManager after creating the manager and adding its listeners,
     * but before the parent manager is set and its data is read.
     */
    protected void managerCreated(Manager manager) {
    }

    /**
     * Used to tell the Manager to do any special
     * things it needs to before it's deleted.
     */
    public void deleteManager() {
        // Loads the Manager first so deleting() runs even when it was not in memory.
        loadManager(null, null);         // load it now
        Manager m = getManager();
        if (m != null) {
            m.deleting();
        }
        unloadManager(true);
        m = null;
    }

    /**
     * We've been renamed....hopefully it's ok
     */
    public void renameManager(Identifier id) {
        _file = (RmaFile) id.getFile();
        Manager m = getManager();
        if (m != null) {
            m.renamed(id);
        }
        m = null;
    }

    public boolean dropManager() {
        Manager mgr = getManager();
        if (mgr != null) {
            mgr.removeModifiableListener(_managerListener);
            mgr.deleteObserver(_managerListener);
        }
        // Only the soft reference is dropped; a Manager held in _manager for being modified or
        // pinned stays reachable.
        _managerRef = null;
        return true;
    }

    public void setManager(Manager m) {
        // Reads the Manager back out of the fresh reference at once, while the argument still
        // keeps it reachable; a null argument throws at the next line.
        _managerRef = createReference(m);
        Manager manager = _managerRef.get();
        manager.setFile(_file);
        manager.setProject(_project);
        manager.setName(getName());
        manager.setDescription(getDescription());
        _isTransitory = manager.isTransitory();
        manager.addObserver(_managerListener);
        manager.addModifiableListener(_managerListener);
        if (_modifiableListeners != null) {
            for (int i = 0; i < _modifiableListeners.size(); i++) {
                manager.addModifiableListener(_modifiableListeners.get(i));
            }
        }
        manager = null;
    }

    /**
     * Unload the manager; does not call manager.deleting.
     */
    public void unloadManager() {
        unloadManager(false);
    }

    public void closeProject() {
        Manager manager = getManager();
        if (manager == null) {
            return;
        }
        manager.unloading();        // closing the project
        // unloading() is called, unlike unloadManager; afterwards getManager returns null until
        // the Manager is loaded again.
        _managerRef = null;
    }

    void unloadManager(boolean deleting) {
        Manager manager = getManager();
        if (manager == null) {
            return;
        }
        manager = null;
    }

    /**
     * Save the Manager to the Identifier contained in this class.
     */
    public boolean saveManager() {
        Manager manager = getManager();
        // Fails when no Manager is loaded, because a Manager reclaimed by the collector had no
        // changes to save.
        if (manager == null) {
            System.out.println("ManagerProxy.saveManager: no Manager created for "
                    + getName());
            return false;
        }
        if (_file == null) {
            System.out.println("ManagerProxy.saveManager: no Identifier to save to for "
                    + manager.getName());
            return false;
        }
        boolean saved = manager.saveData(_file);
        manager = null;
        return saved;
    }

    /**
     * Save the Manager to the Identifier contained in this class.
     */
    public boolean saveManager(Manager mgr, RmaFile file) {
        Manager manager = getManager();
        // A non-null Manager replaces the loaded one and a non-null file replaces the target; null
        // keeps the current value.
        if (mgr != null) {
            _managerRef = createReference(mgr);
            manager = mgr;
        }
        if (file != null) {
            _file = file;
            if (manager != null) {
                manager.setFile(file);
            }
        }
        manager = null;
        return saveManager();
    }

    /**
     * Save the Manager using the new manager, overwriting any managers already loaded.
     * If the id is not null, its file, name and description are used.
     */
    public boolean saveAsManager(Manager mgr, Identifier id) {
        Manager manager = getManager();
        if (mgr != null) {
            _managerRef = createReference(mgr);
            manager = mgr;
        }
        if (id != null) {
            _file = (RmaFile) id.getFile();
            if (manager != null) {
                manager.setName(id.getName());
                manager.setDescription(id.getDescription());
                manager.setFile(_file);
            }
        }
        manager = null;
        return saveManager();
    }

    /**
     * Returns whether this RmaFile represents the class passed in
     */
    public boolean represents(String tiClass) {
        // Throws NullPointerException when no class name has been set.
        return _className.equals(tiClass);
    }

    /**
     * Sets the last modified time on this entry, used
     * internally.
     */
    public void setLastModifiedTime(long lastModifiedTime) {
        _lastModifiedTime = lastModifiedTime;
    }

    /**
     * Returns the last modified time of this entry.
     */
    public long getLastModifiedTime() {
        Manager manager = getManager();
        if (manager != null) {
            return manager.getLastModifiedTime();
        }
        return _lastModifiedTime;
    }

    public String getManagerProxyBegin() {
        return "ManagerBegin";
    }

    public String getManagerProxyEnd() {
        return "ManagerEnd";
    }

    /**
     * Write out the ManagerProxy, including the class name.
     */
    public void write(BufferedWriter out) throws IOException {
        // Transitory managers are never written to the project file, not even their begin and end
        // tags.
        if (isTransitory()) {
            return;
        }

        try {
            RMAIO.fout(out, "");
            RMAIO.fout(out, getManagerProxyBegin());
            RMAIO.fout(out, "Name=" + getName());
            String desc = getDescription();
            // A description with several lines is written as one Description= line per line; read
            // joins them again with "\n". Blank lines are lost, because StringTokenizer skips
            // empty tokens.
            if (desc.indexOf("\n") > -1) {
                StringTokenizer tokenizer = new StringTokenizer(desc, "\n");
                while (tokenizer.hasMoreTokens()) {
                    RMAIO.fout(out, "Description=" + tokenizer.nextToken());
                }
            } else {
                RMAIO.fout(out, "Description=" + desc);
            }
            String relPath;
            try {
                // Writes the path relative to the project when possible; if that fails the full
                // path is written instead.
                relPath = _project.getRelativePath(getPath(), true);
            } catch (Exception ex) {
                System.out.println("Error getting path for " + getName());
                relPath = getPath();
            }
            RMAIO.fout(out, "File=" + relPath);
            RMAIO.fout(out, "Class=" + getClassName());
            RMAIO.fout(out, "ModifiedTime=" + getLastModifiedTime());

            ManagerProxy parentProxy = getParentProxy();
            if (parentProxy != null) {
                RMAIO.fout(out, "Parent=" + parentProxy.getName());
                RMAIO.fout(out, "ParentClass=" + parentProxy.getClassName());
            }
            if (_freezeInfo != null) {
                _freezeInfo.write(out);
            }
            if (_createdBy != null) {
                RMAIO.fout(out, "CreatedBy=" + _createdBy);
            }
            // _createdDate starts at Long.MAX_VALUE and is not 0, so an unset date is written as
            // that value.
            if (_createdDate != 0) {
                RMAIO.fout(out, "CreatedOn=" + _createdDate);
            }
            if (_modifiedBy != null) {
                RMAIO.fout(out, "ModifiedBy=" + _modifiedBy);
            }
            if (_lastModifiedTime != Long.MAX_VALUE) {
                RMAIO.fout(out, "LastModified=" + _lastModifiedTime);
            }
            writeAdditionalEntries(out);
        } finally {
            // The end tag is written in finally so read can find where this entry stops even if a
            // step before it threw.
            RMAIO.fout(out, getManagerProxyEnd());
        }
    }

    protected void writeAdditionalEntries(BufferedWriter out) throws IOException {
    }

    /**
     * Read in a ManagerProxy.
     * Reads until the end of the stream or a line holding a manager begin tag or this proxy's end tag.
     */
    public void read(BufferedReader in) throws IOException {
        String line;
        String type;
        String param;
        String parent = null;
        String parentClass = null;
        String path = null;

        StringBuffer desc = new StringBuffer();

        while ((line = in.readLine()) != null) {
            // Any line containing either tag ends the entry, and the line is consumed; a nested
            // begin tag therefore closes the current entry.
            if (line.indexOf(getManagerProxyEnd()) > -1 || line.indexOf("ManagerBegin") > -1) {
                break;
            }

            type = RMAIO.getType(line, "=");
            param = RMAIO.getParam(line, "=");

            if (type.equalsIgnoreCase("Name")) {
                setName(param);
            } else if (type.equalsIgnoreCase("Class")) {
                setClassName(param);
            } else if (type.equalsIgnoreCase("Description")) {
                if (desc.length() == 0) {
                    desc.append(param);
                } else {
                    desc.append("\n");
                    desc.append(param);
                }
            } else if (type.equalsIgnoreCase("ModifiedTime")) {
                // ModifiedTime and LastModified both set _lastModifiedTime, so whichever comes
                // later in the file wins; text that does not parse gives Long.MAX_VALUE.
                _lastModifiedTime = RMAIO.parseLong(param, Long.MAX_VALUE);
            } else if (type.equalsIgnoreCase("File")) {
                if (RMAIO.isFullPath(param)) {
                    path = param;
                } else {
                    if (getProject() != null) {
                        path = getProject().getAbsolutePath(param);
                    } else {
                        path = param;
                    }
                }
            } else if (type.equalsIgnoreCase("Parent")) {
                parent = param;
            } else if (type.equalsIgnoreCase("ParentClass")) {
                parentClass = param;
            } else if (type.equalsIgnoreCase("FreezeInfoBegin")) {
                _freezeInfo = new FreezeInfo();
                // FreezeInfo reads its own lines from the same reader, moving the reader past its
                // block.
                _freezeInfo.read(in);
            } else if (type.equalsIgnoreCase("CreatedBy")) {
                _createdBy = param;
            } else if (type.equalsIgnoreCase("CreatedOn")) {
                // Text that does not parse gives 0 here, not the Long.MAX_VALUE unset marker.
                _createdDate = RMAIO.parseLong(param, 0L);
            } else if (type.equalsIgnoreCase("ModifiedBy")) {
                _modifiedBy = param;
            } else if (type.equalsIgnoreCase("LastModified")) {
                _lastModifiedTime = RMAIO.parseLong(param, Long.MAX_VALUE);
            } else {
                handleAdditionalEntry(type, param);
            }
        }

        if (desc != null) {
            setDescription(desc.toString());
        }

        // if we got a parent, look up the parent's ManagerProxy from the project
        if (parent != null && parentClass != null && getProject() != null) {
            ManagerProxy parentProxy = getProject().getManagerProxy(parent, parentClass);
            setParentProxy(parentProxy);
        }

        if (getProject() != null) {        // if we have a project, set the file
            // A true result marks the project as having a missing manager file.
            if (getProject().getManagerFile(this, path)) {
                getProject()._missingMgrFile = true;
            }
        } else {
            _partialPath = path;           // if no project, save parsed path
        }

        // if we finished reading a manager proxy but have no name, set it to the file
        if ((getName() == null || getName().length() == 0) && getFile() != null) {
            String name = RMAIO.getFileNameNoExtension(getFile().getAbsolutePath());
            setName(name);
        }
        setModified(false);
    }

    protected void handleAdditionalEntry(String type, String param) {
        // default does nothing
    }


    /**
     * Returns the name
     */
    public String toString() {
        return getName();
    }

    /**
     * Will equal if have same class and name or have same manager instance.
     */
    public boolean equals(Object o) {
        if (o instanceof ManagerProxy) {
            return equals((ManagerProxy) o);
        }
        return false;
    }

    public boolean equals(ManagerProxy that) {
        if (that == null) {
            return false;
        }
        // Two proxies that share the same loaded Manager are equal whatever their names.
        if (this.getManager() != null) {
            if (that.getManager() == this.getManager()) {
                return true;
            }
        }
        return that.getName().equals(this.getName())
                && (that._className == this._className || that._className.equals(this._className));
    }

    public int hashCode() {
        // Proxies can be equal by name and class or by sharing a Manager, so all share one hash.
        return 0;
    }


    /**
     * Subclasses can override this to control how the Manager is referenced.
     */
    protected SoftReference<Manager> createReference(Manager mgr) {
        return new SoftReference<Manager>(mgr);
    }

    public boolean hasBeenGCd() {
        if (_managerRef != null && _managerRef.get() == null) {
            return true;
        }
        return false;
    }

    public void setMessageTaker(MessageTaker mt) {
        _msgTaker = mt;
        Manager m = getManager();
        if (m != null) {
            m.setMessageTaker(_msgTaker);
        }
    }

    /**
     * Manager proxy modifiabled listeners are added to Managers
     */
    public void addModifiableListener(ModifiableListener ml) {
        // Duplicates are ignored. Listeners are added to a Manager when it is loaded or set;
        // adding one here does not reach a Manager that is already loaded.
        if (ml == null) {
            return;
        }
        if (_modifiableListeners == null) {
            _modifiableListeners = new ArrayList<ModifiableListener>(2);
        }
        if (_modifiableListeners.contains(ml) == false) {
            _modifiableListeners.add(ml);
        }
    }

    public void removeModifiableListener(ModifiableListener ml) {
        if (ml == null) {
            return;
        }
        if (_modifiableListeners == null) {
            return;
        }
        _modifiableListeners.remove(ml);
        Manager manager = getManager();
        if (manager != null) {
            manager.removeModifiableListener(ml);
        }
    }


    public boolean isModified() {
        Manager mgr = getManager();
        if (mgr != null) {
            return mgr.isModified();
        }
        return false;
    }

    public void setParentProxy(ManagerProxy p) {
        _parentProxy = p;
    }

    public ManagerProxy getParentProxy() {
        return _parentProxy;
    }

    public boolean isPinned() {
        return _pinned;
    }

    public void setPinned(boolean pinned) {
        this._pinned = pinned;
        Manager mgr = getManager();
        if (_pinned) {
            // Pinning loads the Manager if it is not loaded and holds it in _manager; unpinning
            // does not release it until it goes back to unmodified.
            _manager = loadManager();
        }
    }

    public boolean isTransitory() {
        Manager mgr = getManager();
        if (mgr != null) {
            _isTransitory = mgr.isTransitory();
        }
        return _isTransitory;
    }

    public void addManagerObserver(Observer o) {
        if (o != null) {
            _managerObservers.add(o);
        }
    }

    public void removeManagerObserver(Observer o) {
        if (o != null) {
            _managerObservers.remove(o);
        }
    }

    public boolean isFrozen() {
        if (_freezeInfo == null) {
            return false;
        }
        return _freezeInfo.isFrozen();
    }

    public void setFrozen(String userName, String comments) {
        if (_freezeInfo == null) {
            _freezeInfo = new FreezeInfo();
        }
        _freezeInfo.setFrozen(true);
        _freezeInfo.setFrozenBy(userName);
        _freezeInfo.setComments(comments);
        // Freeze state is saved in the project file, so the project is marked modified; a null
        // project throws.
        getProject().setModified(true);
    }

    public String getFrozenBy() {
        if (_freezeInfo == null) {
            return null;
        }
        return _freezeInfo.getFrozenBy();
    }

    public String getFreezeComment() {
        if (_freezeInfo == null) {
            return null;
        }
        return _freezeInfo.getComments();
    }

    public void setUnFrozen() {
        if (_freezeInfo == null) {
            return;
        }
        _freezeInfo.setFrozen(false);
        getProject().setModified(true);
    }

    /**
     * This method is called to lock or unlock this proxy.
     * if locking, return true if successful. if unlocking, return true if successful,
     * false if it was not locked.
     */
    public boolean setLocked(boolean locked, int mode) {
        if (locked) {
            // Mode 3 takes a read lock; any other mode takes a write lock. _lockFile exists only
            // after setFile, so before that this throws.
            if (mode == 3) {         // read-only lock
                return _lockFile.readLockFile();
            } else {
                return _lockFile.writeLockFile();
            }
        } else {
            if (_lockFile.isLocked()) {
                Manager mgr = getManager();
                // Unsaved changes are saved before the lock is given up.
                if (mgr != null && isModified()) {
                    mgr.saveData();
                }
                return _lockFile.unlockFile();
            } else {
                return false;
            }
        }
    }

    public boolean isLocked() {
        if (_lockFile == null) {
            return false;
        }
        return _lockFile.isLocked();
    }

    public RmaFile getLockFile() {
        if (_lockFile == null) {
            return null;
        }
        return _lockFile.getLockFile();
    }


    public void setFound(boolean found) {
        _found = found;
    }

    public boolean wasFound() {
        return _found;
    }

    public void setCreatedDate(long createdDate) {
        if (_createdDate == Long.MAX_VALUE) { // only set it if hasnt been set yet
            _createdDate = createdDate;
        }
    }

    public long getCreatedDate() {
        return _createdDate;
    }

    public void setModifiedBy(String modifiedBy) {
        this._modifiedBy = modifiedBy;
    }

    public String getModifiedBy() {
        return _modifiedBy;
    }

    public void setCreatedBy(String createdBy) {
        if (_createdBy == null) {
            this._createdBy = createdBy;
        }
    }

    public String getCreatedBy() {
        return _createdBy;
    }

    static public void addStaticModifiableListener(ModifiableListener ml) {
        if (ml == null) {
            return;
        }
        _staticModifiableListeners.add(ml);
    }

    static public void removeStaticModifiableListener(ModifiableListener ml) {
        _staticModifiableListeners.remove(ml);
    }

    private void fireStaticModifiedListeners(Modifiable m, boolean modified) {
        // Iterates backward so a listener can remove itself during the callback without skipping
        // another.
        for (int i = _staticModifiableListeners.size() - 1; i >= 0; i--) {
            _staticModifiableListeners.get(i).modifiedStateChanged(m, modified);
        }
    }


    private class ManagerListener
            implements ModifiableListener, Observer {
        /**
         * Called when the modified state of the Manager changes.
         */
        public void modifiedStateChanged(Modifiable source, boolean modified) {
            Manager manager = getManager();
            // Only events from this proxy's own Manager are handled; events from other sources are
            // ignored.
            if (source == manager) {

                if (modified) {
                    _manager = manager;
                    // Any change records the current OS user as the one who modified it.
                    _modifiedBy = System.getProperty("user.name");
                } else {
                    if (_pinned) {      // pinned managers cant be lost
                    } else {
                        _manager = null;
                    }
                }
                fireStaticModifiedListeners(source, modified);
            }
        }

        /**
         * Called when the Manager notifies its observers.
         */
        public void update(Observable o, Object arg) {
            Manager mgr = getManager();
            if (o == mgr && mgr != null) {
                // Copies the field the Manager changed onto this proxy, so the tree and the
                // project file stay up to date without loading the Manager again.
                if ("NAME_CHANGED".equals(arg)) {
                    setName(mgr.getName());
                } else if ("DESCRIPTION_CHANGED".equals(arg)) {
                    setDescription(mgr.getDescription());
                } else if ("FILE_CHANGED".equals(arg)) {
                    setFile(mgr.getFile());
                } else if ("CREATED_BY_CHANGED".equals(arg)) {
                    setCreatedBy(mgr.getCreatedBy());
                } else if ("MODIFIED_BY_CHANGED".equals(arg)) {
                    setModifiedBy(mgr.getModifiedBy());
                } else if ("CREATE_DATE_CHANGED".equals(arg)) {
                    setCreatedDate(mgr.getCreatedDate());
                } else if ("LASTMODIFIED_CHANGED".equals(arg)) {
                    setLastModifiedTime(mgr.getLastModifiedTime());
                }
                // fire the observers specially registered like the model tree
                for (Observer observer : _managerObservers) {
                    observer.update(o, arg);
                }
            }
        }
    }

}
