package com.ixnebex.map;

/**
 * Classes that implement this cannot exist in an exclusive manager. They must be standalone
 * in the exclusive manager. So in a group, they can't be selected.
 */
public interface NonExclusiveManagerGlyph
{
}
