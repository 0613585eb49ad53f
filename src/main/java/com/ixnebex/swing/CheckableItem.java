/*
 * Wraps any object with the checked, enabled, icon and display-name state that CheckBoxList and
 * its renderer read and change; new items start unchecked and enabled.
 */
package com.ixnebex.swing;

import javax.swing.Icon;

public class CheckableItem {

    private Object _obj;
    private boolean _isSelected;
    private Icon _icon;
    private boolean _enabled = true;
    private String _name = "";

    public CheckableItem(Object obj) {
        _obj = obj;
        _isSelected = false;
    }

    public Object getObject() {
        return _obj;
    }

    public void setSelected(boolean b) {
        _isSelected = b;
    }

    public boolean isSelected() {
        return _isSelected;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    @Override
    public String toString() {
        // An empty name, the default, shows the wrapped object's own string; setName("") returns
        // to that.
        if (_name.length() == 0) {
            return _obj.toString();
        }
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setIcon(Icon icon) {
        _icon = icon;
    }

    public Icon getIcon() {
        return _icon;
    }
}
