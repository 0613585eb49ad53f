/*
 * Editor window for geo label managers that hosts one GeoLabelPanel under a selector of managers.
 * Its saved state records the selected manager's name, and loading that state picks the manager
 * again, falling back to the first one of the type.
 */
package com.ixnebex.examples.sampleApp.ui;

import com.ixnebex.editors.InternalSelectorPanelEditor;
import com.ixnebex.examples.sampleApp.client.SampleAppI18n;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;

import hec.lang.NamedType;

import java.util.List;

import org.jdom.Element;

public class GeoLabelEditor extends InternalSelectorPanelEditor
{
    private static final long serialVersionUID = -8291073578813232683L;
    private static final String GEO_LABEL_EDITOR = "GeoLabelEditor";

    private GeoLabelPanel _labelPanel;

    public GeoLabelEditor()
    {
        buildComponents();
    }

    private void buildComponents()
    {
        String title =
                SampleAppI18n.getI18n("GeoLabelEditor.Title").getText();
        setTitle(title);

        _labelPanel = new GeoLabelPanel();
        addPanel(_labelPanel);
    }

    @Override
    public boolean load()
    {
        // Returns false without loading anything; the form is filled through fillForm instead.
        return false;
    }

    @Override
    public void redo()
    {
        // not needed in this class
    }

    @Override
    public void undo()
    {
        // not needed in this class
    }

    @Override
    public void loadState(Element parent)
    {
        super.loadState(parent);
        // State written by saveState lives in a GeoLabelEditor child; without it the editor is
        // left as is and is not reset to unmodified.
        Element elem = parent.getChild(GEO_LABEL_EDITOR);
        if (elem != null)
        {
            String selectedItem = elem.getAttributeValue("SelectedItem");
            if (selectedItem != null)
            {
                Project currentProject = Project.getCurrentProject();
                List<Manager> list =
                        currentProject.getManagerListForType(GeoLabelManager.class
                                .getName());
                if (list != null)
                {
                    // The selector gets every GeoLabelManager in the current project before one is
                    // chosen from it.
                    setSelectionList(list);
                }
                GeoLabelManager mgr =
                        (GeoLabelManager) currentProject.getManager(
                                selectedItem, GeoLabelManager.class.getName());
                // A manager renamed or removed since the state was saved is not found by name, so
                // the first manager in the list is shown instead.
                if (mgr == null)
                {
                    if (list != null && list.size() > 0)
                    {
                        mgr = (GeoLabelManager) list.get(0);
                    }
                }
                if (mgr != null)
                {
                    fillForm(mgr);
                }
            }
            setModified(false);
        }
    }

    @Override
    public void saveState(Element node)
    {
        super.saveState(node);
        Element child = new Element(GEO_LABEL_EDITOR);
        node.addContent(child);
        // Only a NamedType selection has a name to store; otherwise the child is written without a
        // SelectedItem attribute, and loadState then fills nothing.
        Object selectedItem = getSelectorPanel().getSelectedItem();
        if (selectedItem instanceof NamedType)
        {
            child.setAttribute("SelectedItem", ((NamedType) selectedItem)
                    .getName());
        }
    }
}
