package com.ixnebex.model;

import java.util.List;

/**
 * An interface for grouping a set of related managers.
 *
 */
public interface ManagerContainer {
    public String getManagerType();

    /**
     * Checked before addManager to see whether the proxy's manager type belongs in this container.
     */
    public boolean canHoldManager(ManagerProxy data);

    public void addManager(ManagerProxy data);

    public List getManagers();

    /**
     * Both overloads exist so a manager can be removed whether the caller holds the loaded manager
     * or only its proxy.
     */
    public void removeManager(Manager data);

    public void removeManager(ManagerProxy data);
    
    /** 
     * Should this manager container be recursively added to and saved to the 
     * project tree?
     */
    public boolean addToProjectTree();
}
