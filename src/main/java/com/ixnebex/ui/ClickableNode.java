/*
 * Callbacks a node implements to react to single and double mouse clicks.
 */
package com.ixnebex.ui;

public interface ClickableNode {
	void doubleClicked();

	void singleClicked();
}
