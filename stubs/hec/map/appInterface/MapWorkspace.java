/*
 * Stand-in for the absent hec.map library: the workspace (project) that maps belong to: its
 * folder, its map extents, whether map views grow to their layers' extents, and its modified
 * state.
 */
package hec.map.appInterface;

import hec.map.WorldRect;

public interface MapWorkspace
{
	String getWorkspacePath();

	WorldRect getExtents();

	boolean getGrowToExtents();

	void setModified(boolean modified);
}
