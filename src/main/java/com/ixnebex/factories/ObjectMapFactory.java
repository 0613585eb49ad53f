package com.ixnebex.factories;

/**
 * A factory for creating Object Maps.
 */
public class ObjectMapFactory {
	
}
