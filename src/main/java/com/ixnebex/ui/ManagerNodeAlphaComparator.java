package com.ixnebex.ui;

import java.util.Comparator;

/**
 * Comparator to be used to sort ManagerNode alphabetically and optionally in reverse order.
 * Based on the String returned by each node's toString().
 */
public class ManagerNodeAlphaComparator implements Comparator {

    private boolean _caseSensitive;
    private boolean _reverseSort;
    
    /**
     * Ordering is based on toString of each element; null elements are not handled.
     */
    public int compare(Object o1, Object o2) {
        int rv;
        if (_caseSensitive) {
            rv = o1.toString().compareTo(o2.toString());
        } else  {
            // Uppercasing both sides makes "abc" and "ABC" compare as equal.
            rv = o1.toString().toUpperCase().compareTo(o2.toString().toUpperCase());
        }
        // Negating gives the reverse order.
        if (_reverseSort) rv *= -1;
        return rv;
    }
    
    /** specify whether sort should be case sensitive. */
    public void setCaseSensitive(boolean caseSensitive) {
        _caseSensitive = caseSensitive;
    }
    
    public void setReverseSort(boolean reverseSort) {
        _reverseSort = reverseSort;
    }
}
