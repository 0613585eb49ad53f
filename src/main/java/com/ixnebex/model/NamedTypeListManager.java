package com.ixnebex.model;

import java.util.List;

/**
 * Interface that tags a class as a NamedTypeListManager.  These classes manage
 * a collection of NamedType objects.
 *
 */
public interface NamedTypeListManager
{
    /**
     * returns a List (of whatever objects the implementaion returns)
     * 
     * @return the list of managed objects
     */
    public List getObjectList();
}
