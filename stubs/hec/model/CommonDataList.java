/*
 * Stand-in for the absent hec.model library: a named list of data items shared by the elements
 * of a model (such as operation sets common to several reservoirs).
 */
package hec.model;

import java.util.ArrayList;

public class CommonDataList extends ArrayList<Object>
{
	private static final long serialVersionUID = 1L;
}
