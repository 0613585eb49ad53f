/*
 * Stand-in for the absent hec.appInterface.AppDaddy: holds the running application, so library
 * code can reach it, its main frame and its current workspace.
 */
package hec.appInterface;

import hec.map.appInterface.MapApplicationFrame;
import hec.map.appInterface.MapWorkspace;

public final class AppDaddy
{
	private static Application _app;

	private AppDaddy()
	{
	}

	public static synchronized void setApp(Application app)
	{
		_app = app;
	}

	public static synchronized Application getApp()
	{
		return _app;
	}

	/** The main frame of the running application, or null when none runs. */
	public static MapApplicationFrame getFrame()
	{
		Application app = getApp();
		return app == null ? null : app.getFrame();
	}

	/** The workspace (project) the running application has open, or null. */
	public static MapWorkspace getWorkspace()
	{
		Application app = getApp();
		return app == null ? null : app.getWorkspace();
	}
}
