/*
 * Stand-in for the absent hec.watershed.model.ComputationPoint: a named point of a watershed model
 * where results are computed. The program only tests for this type (the rename dialog titles
 * itself "Rename Computation Point" for one), so it adds nothing to NamedType.
 */
package hec.watershed.model;

import hec.lang.NamedType;

public class ComputationPoint extends NamedType
{
	private static final long serialVersionUID = 1L;

	public ComputationPoint()
	{
	}
}
