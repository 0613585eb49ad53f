package com.ixnebex.commands;

/**
 * Marker interface for undo commands.
 */
public interface Undo
{
}
