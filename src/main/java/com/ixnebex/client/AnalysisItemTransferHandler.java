package com.ixnebex.client;

import com.ixnebex.model.Manager;
import com.ixnebex.ui.AnalysisNode;
import com.ixnebex.ui.AnalysisTree;

/**
 * Starts drags out of the analysis tree: the manager behind the selected analysis item is offered
 * as a ManagerInfo, so it can be dropped on a map window or the desktop.
 */
public class AnalysisItemTransferHandler extends ManagerTransferHandler
{
	public AnalysisItemTransferHandler(AnalysisTree tree)
	{
		super(tree);
	}

	/**
	 * Only analysis nodes carry a manager here; the group and folder nodes start no drag.
	 */
	@Override
	protected Manager getManager(Object node)
	{
		if (node instanceof AnalysisNode)
		{
			return ((AnalysisNode)node).getManager();
		}
		return null;
	}
}
