/*
 * Sets up the sample browser project. On construction it registers itself as a static project
 * listener and maps GeoLabelManager to its map glyph, and the overridden hooks add the object
 * factories and tree containers for geo label managers. The static listener is removed only when
 * this project's own close event arrives.
 */
package com.ixnebex.examples.sampleApp.model;

import com.ixnebex.client.BrowserProject;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.examples.sampleApp.client.SampleAppI18n;
import com.ixnebex.examples.sampleApp.factories.NewGeoLabelManagerFactory;
import com.ixnebex.examples.sampleApp.factories.NewSampleAppProjectFactory;
import com.ixnebex.examples.sampleApp.map.GeoLabelManagerGlyph;
import com.ixnebex.examples.sampleApp.ui.GeoLabelManagerContainerNode;
import com.ixnebex.examples.sampleApp.ui.GeoLabelManagerNode;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.factories.ProjectNodeFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.ui.MapContainerNode;

import hec.map.MapGlyphFactory;

public class SampleProject extends BrowserProject implements ProjectListener
{

    public SampleProject(RmaFile file)
    {
        super(file);
        setAllowsManagerAtContainerLevel(false);
        Project.addStaticProjectListener(this);
        MapGlyphFactory.addMapping(GeoLabelManager.class.getName(),
                GeoLabelManagerGlyph.class.getName());
    }

    @Override
    protected void addNewObjectFactories()
    {
        super.addNewObjectFactories();
        // The base factories are added first; these two then let users create sample projects and
        // geo label managers.
        NewObjectFactoryList
                .addNewObjectFactory(new NewSampleAppProjectFactory());
        NewObjectFactoryList
                .addNewObjectFactory(new NewGeoLabelManagerFactory());
    }

    @Override
    protected void addContainerNodes()
    {
        MapContainerNode mapNode = new MapContainerNode();
        // The map container takes its title from the localized ProjectTree.MapNode text.
        mapNode.setUserObject(SampleAppI18n.getI18n("ProjectTree.MapNode")
                .getText());
        setMapContainer(mapNode);
        GeoLabelManagerContainerNode containerNode =
                new GeoLabelManagerContainerNode();
        addContainer(containerNode);
        // Tells the project tree to show each GeoLabelManager with a GeoLabelManagerNode.
        ProjectNodeFactory.addObjectToNodeMapping(GeoLabelManager.class,
                GeoLabelManagerNode.class);
    }

    @Override
    public void childProjectClosed(ProjectEvent evt)
    {

    }

    @Override
    public void childProjectOpened(ProjectEvent evt)
    {

    }

    @Override
    public void projectClosed(ProjectEvent evt)
    {
        // The listener is static, so close events for other projects are ignored here; only this
        // project's close removes it.
        if (evt != null && evt.getProject() == this)
        {
            Project.removeStaticProjectListener(this);
        }
    }

    @Override
    public void projectLoaded(ProjectEvent evt)
    {

    }

    @Override
    public void projectOpened(ProjectEvent evt)
    {

    }

    @Override
    public void projectSaved(ProjectEvent evt)
    {

    }
}
