/*
 * Tree container node for geo label managers, titled from localized text; it reports
 * GeoLabelManager as the manager type it holds and adds an import action to its popup menu.
 */
package com.ixnebex.examples.sampleApp.ui;

import com.ixnebex.examples.sampleApp.action.ImportGeoLabelManagerAction;
import com.ixnebex.examples.sampleApp.client.SampleAppI18n;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.ui.AbstractContainerNode;

import javax.swing.JPopupMenu;

public class GeoLabelManagerContainerNode extends AbstractContainerNode
{
    private static final long serialVersionUID = -5727784470391772004L;

    public GeoLabelManagerContainerNode()
    {
        super(SampleAppI18n.getI18n("SampleApp.GeoLabelManagerContainerNode")
                .getText());
    }

    @Override
    public String getManagerType()
    {
        return GeoLabelManager.class.getName();
    }

    @Override
    public void addManager(ManagerProxy proxy)
    {
        super.addManager(proxy);
    }

    @Override
    public void removeManager(ManagerProxy proxy)
    {
        super.removeManager(proxy);
    }

    @Override
    protected void createMenus(JPopupMenu popup)
    {
        super.createMenus(popup);
        // The import item is appended after the base class's menu items.
        popup.add(new ImportGeoLabelManagerAction());
    }
}
