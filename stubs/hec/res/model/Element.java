/*
 * Stand-in for the absent hec.res.model library: the base of the named elements (reservoirs,
 * reaches, junctions, diversions) of a reservoir network model.
 */
package hec.res.model;

import hec.lang.NamedType;

public abstract class Element extends NamedType
{
	protected Element()
	{
	}
}
