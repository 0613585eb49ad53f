/*
 * Declares no methods; serves as the type for registered import factories.
 */
package com.ixnebex.factories;

public interface 
ImportObjectFactory {

}
