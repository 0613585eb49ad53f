/*
 * Computable that also reports realization and life-cycle counts.
 */
package com.ixnebex.model;

public interface RealizationComputable extends Computable
{

  int getNumberRealizations();

  int getNumberLifeCycles();

  int getInitialLifeCycle();
}
