package com.ixnebex.client;

import com.ixnebex.factories.BrowserActionFactory;
import com.ixnebex.util.I18n;

import java.awt.event.ActionEvent;
import java.util.BitSet;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

import rma.swing.event.ReflectMultiListener;

/**
 * BrowserAction is the base class for built-in actions the Browser (menus, macros, etc.).  It 
 * extends the Swing AbstractAction and adds the detail of what method with what
 * object should be called when it is invoked to run. Instances can be created using
 * BrowserActionFactory
 **/
public class BrowserAction extends AbstractAction {

    /**
     * One shared listener dispatches every action's event to the method registered for it in
     * setMethodContainer.
     */
    private static ReflectMultiListener LISTENER = new ReflectMultiListener ();
    /**
     * Registry of live actions, searched by findAction and walked by setHasProject and
     * setHasMapWindow; a Vector so single calls are synchronized, though iteration is not.
     */
    private static List <BrowserAction> _actions = new Vector<BrowserAction> ();
    private static final int NEEDS_PROJECT_OPTION = 0;
    private static final int HAS_SELECTION_OPTION = 1;
    private static final int NEEDS_MAP_OPTION     = 2;
    /**
     * Option bits indexed by the *_OPTION constants; bit 1 (HAS_SELECTION_OPTION) is not read or
     * written by this class.
     */
    private     BitSet _options = new BitSet (8);
    private 		String _methodName;
    private 		boolean _enableable = true;
    private 		boolean _disabled;

    /**
     * findAction finds action with given method name.
     */
    public static BrowserAction findAction (
        String	text,
        String 	name	
    ) {
        int i;

        // Both arguments must be non-null, but only name is compared; text plays no part in the
        // match.
        if (text == null || name == null) {
            return (null);
        }
        for (i = 0; i < _actions.size (); i++) {
            BrowserAction ba = _actions.get (i);
            // Returns the first registered action whose method name equals name, so with
            // duplicates the oldest wins.
            if (ba != null && ba.getName () != null && name.equals (ba.getName ())) {
                return (ba);
            }
        }
        return (null);
    }

    /**
     * getAction returns Action with given string, tooltip and containing class and method name
     */
    public static BrowserAction getAction (
        I18n	f,
        Object 		args[],
        Object		o,
        String		methodName
    ) {
        // Label and tooltip are both formatted with the same args, so placeholders in either text
        // are filled alike.
        String str = f.format (args);
        String tt = f.formatToolTipText (args);
        return getAction(f, str, tt, o, methodName);
    }

    public static BrowserAction getAction (
        String		bundleName,
        Object 		args[],
        Object		o,
        String		methodName
    ) {
    	return getAction(BrowserI18n.getI18n(bundleName), args, o, methodName);
    }

    /**
     * getAction returns Action with given string, tooltip and containing class and method name
     */
    public static BrowserAction getAction (
        I18n		f,
        Object		o,
        String		methodName
    ) {
        String str = f.getText();
        return getAction(f, str, f.getToolTipText(), o, methodName);
    }
    
    public static BrowserAction getAction (
    		String		bundleName,
    		Object		o,
    		String		methodName
    ) {
    	I18n f = BrowserI18n.getI18n(bundleName);
    	return getAction(f, o, methodName);
    }
    
    private static BrowserAction getAction (
    		I18n f,
    		String str,
    		String tt,
    		Object		o,
    		String		methodName
    	) {
        Icon icon;
        int mnemonic;

        icon = f.getIcon();
        mnemonic = f.getMnemonic();
        // The factory is expected to call a BrowserAction constructor, which already adds the new
        // action to the registry.
        BrowserAction ba = BrowserActionFactory.createBrowserAction (
                               str, icon, o, methodName
                           );
        if (tt != null) {
            ba.putValue (AbstractAction.SHORT_DESCRIPTION, tt);
        }
        // A mnemonic of -1 or less means none is set, so no MNEMONIC_KEY is stored.
        if (mnemonic > -1) {
            ba.putValue (AbstractAction.MNEMONIC_KEY, new Integer (mnemonic));
        }
        
        KeyStroke keyStroke = f.getKeyStroke();
        if (keyStroke != null) {
            ba.putValue (AbstractAction.ACCELERATOR_KEY, keyStroke);
        }
        String help = f.getHelp();
        if (help != null) {
            ba.putValue (AbstractAction.LONG_DESCRIPTION, help);
        }

        // Adds the action only if the constructor has not already registered it.
        if (!BrowserAction.getActionList().contains (ba)) {
            BrowserAction.getActionList().add (ba);
        }
        return (ba);
    }

   public BrowserAction (I18n f, Object o, String n) {
        this(f.getText(), o, n);
        // Runs after the delegated constructor, so settings from f are applied to an action that
        // is already registered.
        f.configureAction(this);
   }
   
    /**
     * BrowserAction constructor
     * @param n name of action
     * @param o object that contains action method
     * @param m method in given object for action
     */
    public BrowserAction (String n, Object o, String m) {
        this (n, null, o, m);
    }

    public BrowserAction (String n, Icon i, Object o, String m) {
        super(n, i);
        setMethodContainer (o, m);
        
        /// get rid of pre-existing action with same method
        BrowserAction existingAction = BrowserAction.findAction("", m);
        if (existingAction != null) {
            /// a duplicate
            if (_actions.remove(existingAction)) {
                existingAction._disabled = true;
                _actions.remove(existingAction);
            }
        }
        BrowserAction.getActionList().add (this);
    }

    protected BrowserAction (String n, Icon i) {
        this (n, i, null, null);
    }

    /**
     * setMethodContainer sets object that contains method that is executed
     */
    protected final void setMethodContainer (Object o, String m) {
        _methodName = m;
        
        // With no container object nothing is registered with the listener, so invoking the action
        // dispatches to no method.
        if (o != null) LISTENER.add (o, this, m);
    }

    /**
     * actionPerformed, runs method contained in object.
     */
    public void actionPerformed (ActionEvent e) {
        // Disabled here means replaced by a newer action with the same method, not the Swing
        // enabled state.
        if (_disabled) {
            return;
        }
        // Rewraps the event with this action as source; a null event becomes id -1, command "NULL
        // EVENT", time -1 and modifiers -1.
        ActionEvent ee = new ActionEvent (
            this,
            (e != null) ? (e.getID ()) : (-1),
            (e != null) ? (e.getActionCommand ()) : ("NULL EVENT"),
            (e != null) ? (e.getWhen ()) : (-1),
            (e != null) ? (e.getModifiers ()) : (-1)
        );
        LISTENER.actionPerformed (ee);
    }

    /**
     * getName returns method name for object.
     */
    public Object getName () {
        // Returns the method name, not the display name; toString gives the display name.
        return (_methodName);
    }
    public static List <BrowserAction> getActionList () {
        return _actions;
    }
    
    /**
     * setNeedsProject sets NeedsProject option of object.
     */
    public void setNeedsProject (boolean b) {
        setBit (NEEDS_PROJECT_OPTION, b);
    }
    /**
     * getNeedsProject returns NeedsProject option of object.
     */
    public boolean getNeedsProject () {
        return (getBit (NEEDS_PROJECT_OPTION));
    }

    /**
     * setBit sets bit with with given index to given boolean value, flag
     */
    protected void setBit (int idx, boolean flag) {
        if (flag) {
            _options.set (idx);
        }
        else {
            _options.clear (idx);
        }
    }
    /**
     * getBit returns value of option with given index.
     */
    protected boolean getBit (int idx) {
        return (_options.get (idx));
    }
    /**
     * getOptions returns the option bits of object.
     */
    protected BitSet getOptions () {
        // Returns the live BitSet, so changes by the caller alter this action's options.
        return (_options);
    }

    /**
     * setNeedsMapWindow option of object.
     */
    public void setNeedsMapWindow (boolean b) {
        setBit (NEEDS_MAP_OPTION, b);
        if (b) {
            // A map-window action starts disabled until setHasMapWindow(true) turns it on.
            setEnabled (false);
        }
    }
    /**
     * getNeedsMapWindow returns value of NeedsMapWindow option of object.
     */
    public boolean getNeedsMapWindow () {
        return (getBit (NEEDS_MAP_OPTION));
    }

    /**
     * setHasProject sets enabled status of methods that need a project.
     */
    public static void setHasProject (boolean b) {
        // Actions without the NeedsProject bit are left untouched.
        for (int i = 0; i < _actions.size (); i++) {
            BrowserAction a = _actions.get (i);
            if (a.getNeedsProject ()) {
                a.setEnabled (b);
            }
        }
    }

    /**
     * setHasMapWindow sets enabled status of methods that need a map window.
     */
    public static void setHasMapWindow (boolean b) {
        for (int i = 0; i < _actions.size (); i++) {
            BrowserAction a = _actions.get (i);
            if (a.getNeedsMapWindow ()) {
                if (b && a.getNeedsProject ()) {
                    // When enabling, a map action that also needs a project is checked against the
                    // current project first.
                    com.ixnebex.model.Project p = Browser.getBrowserFrame ().getCurrentProject ();
                    if (p.isNoProject ()) {
                        // Skips only this action, which keeps its previous state; later map
                        // actions are still processed.
                        continue;
                    }
                }
                a.setEnabled (b);
            }
        }
    }

    /**
     * setEnabled, enables or disables the action; an action that is not enableable stays disabled
     */
    public void setEnabled (boolean b) {
        // A non-enableable action is forced to disabled whatever value is passed.
        if (_enableable) {
            super.setEnabled (b);
        }
        else {
            super.setEnabled (false);
        }
    }

    /**
     * setEnableable, sets if the action may be enabled
     */
    public void setEnableable (boolean b) {
        _enableable = b;
    }
    
    /**
     * override hashCode with hashCode for String method name
     */
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash depends only on the method name, matching equals; two actions with the same method
		// are equal, so List.remove may drop either.
		result = prime * result
				+ ((_methodName == null) ? 0 : _methodName.hashCode());
		return result;
	}

    /**
     * override equals to be true when the classes and string method names are equal
     */
    @Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BrowserAction other = (BrowserAction) obj;
		if (_methodName == null) {
			if (other._methodName != null)
				return false;
		} else if (!_methodName.equals(other._methodName))
			return false;
		return true;
	}
    
    /**
     * override toString to return string name
     */
    @Override
    public String toString() {
        // Cast to String; a non-String NAME value would throw ClassCastException.
        return (String) getValue(AbstractAction.NAME);
    }
}
