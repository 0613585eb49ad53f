package com.ixnebex.editors;

import com.ixnebex.util.I18n;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import rma.swing.event.ReflectMultiListener;

/**
 * An action whose properties come from an I18n entry and which calls
 * the named method on the given container when performed.
 */
public class EditorAction extends AbstractAction {

	private ReflectMultiListener _listener;

	/**
	 * Creates the Action with the given properties
	 * 
	 * 
	 */
	public EditorAction(I18n info, String methodName, Object methodContainer) {

		// With no I18n entry the action has no name, icon or listener, and performing it does
		// nothing.
		if (info == null) {
			return;
		}

		putValue(Action.NAME, info.getText());
		putValue(Action.SMALL_ICON, info.getIcon());
		putValue(Action.SHORT_DESCRIPTION, info.getToolTipText());
		// The mnemonic is boxed because putValue only stores objects.
		putValue(Action.MNEMONIC_KEY, new Integer(info.getMnemonic()));
		putValue(Action.ACCELERATOR_KEY, info.getKeyStroke());

		// If either the method name or the container is missing, no listener is made and
		// actionPerformed returns at once.
		if (methodName != null && methodContainer != null) {
			_listener = new ReflectMultiListener();
			_listener.add(methodContainer, this, methodName);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// no method to call was given
		if (_listener == null) {
			return;
		}
		// The event is re-created with this action as its source so the reflected listener,
		// registered against this action, accepts it; id, command, time and modifiers are kept.
		ActionEvent ee = new ActionEvent(this, e.getID(), e.getActionCommand(),
				e.getWhen(), e.getModifiers());
		_listener.actionPerformed(ee);
	}

}
