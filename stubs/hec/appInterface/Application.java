/*
 * Stand-in for the absent hec.appInterface.Application: what the library asks of the running
 * program (its workspace, its main frame, its unit system, and a way to show an error).
 */
package hec.appInterface;

import hec.map.appInterface.MapApplicationFrame;
import hec.map.appInterface.MapWorkspace;

public interface Application
{
	MapWorkspace getWorkspace();

	MapApplicationFrame getFrame();

	int getClientUnitSystem();

	void postError(String msg, String title);
}
