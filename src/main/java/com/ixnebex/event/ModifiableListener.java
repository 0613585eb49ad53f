/*
 * Callback reporting a Modifiable source together with its new modified state.
 */
package com.ixnebex.event;

import java.util.EventListener;

import rma.lang.Modifiable;

public interface ModifiableListener extends EventListener
{
	void modifiedStateChanged(Modifiable source, boolean isModified);
}
