package com.ixnebex.model;

/**
 * Interface for filtering managers for CollectionManagers.
 * The getDescription should return something like "Lock Duration Managers"
 */
public interface ManagerProxyFilter {
	public boolean accept(ManagerProxy manager);
	public String getDescription();
}
