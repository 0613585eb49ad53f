/*
 * Stand-in for the absent rma.lang.ModifiableListener: told when a Modifiable object's modified
 * flag changes.
 */
package rma.lang;

import java.util.EventListener;

public interface ModifiableListener extends EventListener
{
	void modifiedStateChanged(Modifiable obj, boolean modified);
}
