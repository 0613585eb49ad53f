/*
 * Contract for objects that report a lock file and lock state.
 */
package com.ixnebex.model;

import com.ixnebex.io.RmaFile;

public interface LockableObject {
    RmaFile getLockFile();
    boolean isLocked();
}
