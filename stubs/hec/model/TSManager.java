/*
 * Stand-in for the absent hec.model library: something (a model, a network) that says which time
 * series it needs, as a list of TSRecordProxy objects.
 */
package hec.model;

import java.util.Vector;

public interface TSManager
{
	Vector getTSRecordProxies();
}
