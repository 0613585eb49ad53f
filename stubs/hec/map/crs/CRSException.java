/*
 * Stand-in for the absent hec.map.crs library: a coordinate reference system could not be
 * parsed, or no transform joins two systems.
 */
package hec.map.crs;

public class CRSException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CRSException(String message)
	{
		super(message);
	}
}
