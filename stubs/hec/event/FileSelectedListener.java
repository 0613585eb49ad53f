/*
 * Stand-in for the absent hec.event.FileSelectedListener: told when a file was chosen in a file field.
 */
package hec.event;

import java.util.EventListener;

public interface FileSelectedListener extends EventListener
{
	void fileSelected(FileSelectedEvent event);
}
