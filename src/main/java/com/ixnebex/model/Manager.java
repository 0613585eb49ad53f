package com.ixnebex.model;

import com.ixnebex.event.ModifiableListener;
import com.ixnebex.io.RmaFile;
import com.ixnebex.message.MessageTaker;

import hec.io.Identifier;
import hec.lang.annotation.Scriptable;

import java.util.List;
import java.util.Observer;

import rma.lang.Modifiable;

/**
 * All manager classes should implement the Manager interface.
 *
 */
public interface Manager extends Modifiable {

    @Scriptable
    public void setName(String name);

    @Scriptable
    public String getName();

    @Scriptable
    public void setDescription(String desc);

    @Scriptable
    public String getDescription();

    @Scriptable
    public boolean saveData();

    @Scriptable
    public boolean saveData(RmaFile file);

    @Scriptable
    public boolean readData();

    /**
     * Listeners are told when the modified state changes.
     */
    public void removeModifiableListener(ModifiableListener listener);

    public void addModifiableListener(ModifiableListener listener);

    @Scriptable
    public Project getProject();
    /**
     * set the new project.
     *
     * @param pro
     */
    public void setProject(Project pro);

    /**
     * The file that saveData() with no arguments writes and readData reads.
     */
    @Scriptable
    public RmaFile getFile();

    /**
     * set the new file.
     *
     */
    public void setFile(RmaFile file);

    /**
     * non user interface class may not show message dialog, use
     * MessageTaker.
     */
    public void setMessageTaker(MessageTaker taker);

    /**
     * get the List of dependent managers.
     *
     * @return List
     */
    public List getDependentManagers();

    /**
     * Whether the data may be changed or saved.
     */
    @Scriptable
    public boolean isReadOnly();

    @Scriptable
    public void setReadOnly(boolean set);


    /**
     * setModified.
     *
     */
    @Override
    @Scriptable
    public void setModified(boolean set);

    @Scriptable
    public boolean isModified();

    /**
     * set the locked status.
     *
     * @param type int manager lock type.
     */
    public boolean setLocked(boolean bSet, int type);

    public boolean isLocked();

    public void addObserver(Observer o);

    public void deleteObserver(Observer o);

    /**
     * When false, the data is not in memory and must be read before use.
     */
    @Scriptable
    public boolean isLoaded();

    /**
     * if loaded false this means the data should be freed.
     *
     */
    public void setLoaded(boolean load);

    /**
     * This manager will be deleted or is deleting.
     *
     */
    public void deleting();

    /**
     * The parent manager or this manager is renamed.
     *
     * @param oldId
     */
    public void renamed(Identifier oldId);

    /**
     * Model is getting unloaded, clean up and make unloadable.
     */
    public void unloading();


    /**
     * set the parent.
     * @param parentManager - the parant Manager
     */
    public void setParentManager(Manager parentManager);

    /**
     * get the parant manager.
     */
    public Manager getParentManager();

    /**
     * Tells whether this manager is only temporary and not to be kept with the project.
     */
    @Scriptable
    public boolean isTransitory();

    @Scriptable
    public boolean isFrozen();


    @Scriptable
    public String getManagerType();

    @Scriptable
    public String getCreatedBy();

    /**
     * Sets the user name returned by getCreatedBy.
     */
    public void setCreatedBy(String userName);

    @Scriptable
    public String getModifiedBy();

    public void setModifiedBy(String userName);

    /**
     * Created time for RmaFile.
     */
    @Scriptable
    public long getCreatedDate();

    /**
     * Set the created time.
     * @param time
     */
    public void setCreatedDate(long time);

    /**
     * Last modified time for RmaFile.
     */
    @Scriptable
    public long getLastModifiedTime();

    public void setLastModifiedTime(long time);

    /**
     * Called after the project is saved under a new name, so the manager can point to the new
     * project.
     */
    public void projectSavedAs(Project newProject);
    
}
