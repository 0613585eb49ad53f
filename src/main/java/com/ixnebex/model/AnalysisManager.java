/*
 * Marker interface for analysis managers; it declares no methods.
 */
package com.ixnebex.model;

public interface AnalysisManager
{
}
