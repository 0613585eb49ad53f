/*
 * Stand-in for the absent rma.lang.Modifiable: an object that carries a "modified since last
 * saved" flag.
 */
package rma.lang;

public interface Modifiable
{
	boolean isModified();

	void setModified(boolean modified);
}
