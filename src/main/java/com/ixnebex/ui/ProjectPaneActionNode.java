package com.ixnebex.ui;

import java.awt.event.ActionListener;

/**
 * Tree nodes that handle project pane actions and report which commands they support.
 */
public interface ProjectPaneActionNode extends ActionListener {

    /**
    * Check if the action specified by the command is supported by the
    * node.
    *
    * @param cmd - the action command
    * @return boolean
    */
    public boolean supportsAction(String cmd);
}
