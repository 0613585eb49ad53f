/*
 * Declares two int accessors that give the start and end values of an implementing object.
 */
package com.ixnebex.model;

public interface ValuesHolder
{
    int getStartValue();

    int getEndValue();
    
}
