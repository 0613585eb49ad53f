/*
 * Refuses to delete a stream alignment when it is the current project's last one, telling the user
 * why with a localized error that names the project.
 */
package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;

import java.util.List;

/**
 * <p>Delete a stream alignment</p>
 */
public class DeleteStreamAlignmentCmd extends DeleteManagerCmd
{

    /**
     * Constructor
     */
    public DeleteStreamAlignmentCmd(Manager mgr)
    {
        super(mgr);
    }

    /**
     * First check to make sure this isn't the last StreamAlignmentContainer in the 
     * current project instance.
     */
    protected boolean okToDeleteManager()
    {
        Project prj = Project.getCurrentProject();
        List<ManagerProxy> alignProxies = prj.getManagerProxyListForType(
                StreamAlignmentContainer.class);
        // With one container or none, deleting would leave no alignment, so it is refused; two or
        // more pass.
        if (alignProxies.size() < 2)
        {
            // The browser's project label is formatted into the message.
            String msg = BrowserI18n.getI18n("DeleteAlignCmd.Msg.LastAlignment").format(
                    Browser.getBrowser().getProjectLabel());
            String title =BrowserI18n.getI18n("DeleteAlignCmd.Msg.LastAlignment.Title").getText(); 
            Browser.getBrowser().postError(msg, title);
            // The error is shown before returning false.
            return false;
        }
        return true;
    }

}
