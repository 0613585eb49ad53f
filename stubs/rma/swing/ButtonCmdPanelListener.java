/*
 * Stand-in for the absent rma.swing library interface ButtonCmdPanelListener: told by a
 * ButtonCmdPanel which of its buttons was pressed (the event id is the button's id).
 */
package rma.swing;

import java.awt.event.ActionEvent;
import java.util.EventListener;

public interface ButtonCmdPanelListener extends EventListener
{
	/**
	 * A button of the panel was pressed; event.getID() is the button's id (8 OK, 4 Cancel,
	 * 2 Apply, 256 Close...), the source is the panel and the action command is the button's text.
	 */
	void buttonCmdActionPerformed(ActionEvent event);
}
