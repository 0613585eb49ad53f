/*
 * Stand-in for the absent hec.event.ModifiableListener: told when an object's modified flag changes.
 */
package hec.event;

import java.util.EventListener;

import rma.lang.Modifiable;

public interface ModifiableListener extends EventListener
{
	void modifiedStateChanged(Modifiable source, boolean isModified);
}
