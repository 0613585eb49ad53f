/*
 * Names the two script folders: the per-user general one and the project's.
 */
package com.ixnebex.script;

public enum ScriptLocation {
	GENERAL,
	PROJECT;
}
