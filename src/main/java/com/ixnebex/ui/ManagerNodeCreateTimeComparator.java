/*
 * Orders manager nodes by the created date of their manager proxies, oldest first unless reversed.
 */
package com.ixnebex.ui;

import com.ixnebex.model.ManagerProxy;

import java.util.Comparator;

/**
 * Comparator for sorting ManagerNodes by the created date of their ManagerProxy,
 * optionally in reverse order.
 */
public class ManagerNodeCreateTimeComparator implements Comparator {

    private boolean _reverse;
    
    public int compare(Object o1, Object o2) {
        // Casts without checks, so both arguments must be ManagerNode instances whose proxies are
        // set.
        ManagerNode node1 = (ManagerNode)o1;
        ManagerNode node2 = (ManagerNode)o2;
        ManagerProxy mp1 = node1.getManagerProxy();
        ManagerProxy mp2 = node2.getManagerProxy();
        int rv;
        // Yields exactly -1, 0 or 1, so negating the result for the reverse order is exact.
        if (mp1.getCreatedDate() == mp2.getCreatedDate()) rv = 0;
        else if (mp1.getCreatedDate() < mp2.getCreatedDate()) rv = -1;
        else rv = 1;
        if (_reverse) rv *= -1;
        return rv;
    }

    public void setReverseSort(boolean reverse) {
        _reverse = reverse;
    }
}
