/*
 * Stand-in for the absent rma.swing library class JButtonGroup: a ButtonGroup (one button of the
 * group selected at a time); it is used exactly as javax.swing.ButtonGroup.
 */
package rma.swing;

import javax.swing.ButtonGroup;

public class JButtonGroup extends ButtonGroup
{
}
