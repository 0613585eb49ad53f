/*
 * Names three kinds of toolbar: standard, clipboard and maps.
 */
package com.ixnebex.ui;

public enum ToolbarTypes
{
	STANDARD,
	CLIPBOARD,
	MAPS
}
