package com.ixnebex.commands;

/**
 * Marks commands that stand for a redo request.
 */
public interface Redo
{
// marker interface
}
