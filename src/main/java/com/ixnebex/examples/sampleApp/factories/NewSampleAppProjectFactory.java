package com.ixnebex.examples.sampleApp.factories;

import com.ixnebex.client.NewBrowserProjectFactory;
import com.ixnebex.examples.sampleApp.model.SampleProject;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

/**
 * The project type of the sample application: new and opened projects are SampleProjects. Like
 * the browser's own project factory, its display text is the application's project label, so it
 * takes that factory's place in NewObjectFactoryList, where the frame looks the project factory
 * up by that label.
 */
public class NewSampleAppProjectFactory extends NewBrowserProjectFactory
{
	public NewSampleAppProjectFactory()
	{
		super();
	}

	@Override
	public Project createProject(String name, String description, RmaFile file)
	{
		Project p = new SampleProject(file);
		if (name != null)
			p.setName(name);
		if (description != null)
			p.setDescription(description);
		return p;
	}
}
