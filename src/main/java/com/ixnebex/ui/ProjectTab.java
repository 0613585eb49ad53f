/*
 * Builds the project pane: a vertical split with the project tree and a row of action buttons on
 * top and a labelled content tree below. The constructor lays out the controls first and wires
 * listeners second, since the listeners attach to the trees and label that buildControls creates.
 * The project tree is built around the content tree, and the content tree is built around the
 * label above it. Selecting a project tree node re-runs updateActionPanel, which enables only the
 * buttons that node supports. Right-clicking the label can copy its text to the system clipboard.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.help.CSH;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.MutableTreeNode;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;

public class ProjectTab extends JPanel
{
	//-----------------------------------------------------------------------
	//	Instance variables
	//-----------------------------------------------------------------------

	private JSplitPane _horizontalSplitter;
	private JPanel _projectPane;
	private ProjectTree _projectTree;
	private JLabel _contentTreeLabel;
	private JPanel _contentPane;
	private ContentTree _contentTree;
	private JPanel _actionPanel;
	private JPanel _topPanel;
	private boolean _horizontalSplitterSet;

	//-----------------------------------------------------------------------
	//	Constructors
	//-----------------------------------------------------------------------

	public ProjectTab()
	{
		super(new GridBagLayout());

		// Listeners need the fields set here, so this call must stay first.
		buildControls();
		addListeners();
	}

	//-----------------------------------------------------------------------
	//	Protected methods
	//-----------------------------------------------------------------------

	protected void buildControls()
	{
		/*
		contentPanel:  [ _contentTreeLabel ]
		               [ _contentTree      ]

		_horizontalSplitter: [ _topPanel    ]
		                     [ contentPanel ]
		*/
		_projectPane = new JPanel(new GridBagLayout());
		String helpFile = ConfigurationManager.getString(
			"projectPaneHelp", "project_pane_htm");
		CSH.setHelpIDString(_projectPane, helpFile);

		// contentPanel controls

		_contentTreeLabel = new JLabel(" ");
		JPanel contentPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		contentPanel.add(_contentTreeLabel, gbc);
		// The label is passed to the content tree so the tree can write into it.
		_contentTree = createContentTree(_contentTreeLabel);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		contentPanel.add(new JScrollPane(_contentTree), gbc);

		// _topPanel controls

		_topPanel = new JPanel(new GridBagLayout());
		// The project tree gets the content tree, so the content tree must exist first.
		_projectTree = createProjectTree(_contentTree);
		CSH.setHelpIDString(_projectTree, helpFile);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.insets(0, 0, 0, 0);
		_topPanel.add(new JScrollPane(_projectTree), gbc);
		// Buttons go in row 1 under the project tree and stretch horizontally only, so the tree
		// keeps all the extra height.
		_actionPanel = new EnabledJPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5000;
		_topPanel.add(_actionPanel, gbc);

		_contentPane = new JPanel(new GridBagLayout());
		gbc.weighty = 0.3;
		// A vertical split stacks the top panel above the content panel; the name "horizontal"
		// refers to the divider.
		_horizontalSplitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
			_topPanel, contentPanel);
		_horizontalSplitter.setBorder(null);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5000;
		add(_horizontalSplitter, gbc);

		// The buttons are filled before the first update so they start in the state of the initial
		// selection.
		fillActionPanel();
		updateActionPanel();

		return;
	}

	/** Add listeners for GUI control events. */
	protected void addListeners()
	{

		_contentTreeLabel.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger()
					|| SwingUtilities.isRightMouseButton(e))
				{
					contentTreeLabelPopup(e.getPoint());
				}
			}
		}
		);
		// Sets the splitter divider location once, the first time the
		// pane is shown.
		addComponentListener(new ComponentAdapter()
		{
			// Each time the pane is shown, a one-time divider setup is queued.
			public void componentShown(ComponentEvent e)
			{
				// Deferred to the event queue so the split pane has been laid out; a proportional
				// location is computed from the pane's current size.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						if (!_horizontalSplitterSet)
						{
							// Gives 80% of the height to the project tree and buttons and 20% to
							// the content tree.
							_horizontalSplitter.setDividerLocation(0.8);
							_horizontalSplitterSet = true;
						}
					}
				}
				);
			}
		}
		);

		_projectTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				// Recomputes which buttons are enabled for the new selection.
				updateActionPanel();
			}
		});
	}

	/**
	 * Adds one button per action from the browser frame, in list order, to a single row. A null
	 * list hides the panel.
	 */
	private void fillActionPanel()
	{
		List<ProjectPaneAction> actions = Browser.getBrowserFrame().getProjectPaneActions();

		if (actions == null)
		{
			_actionPanel.setVisible(false);
			return;
		}

		GridBagConstraints gbc = new GridBagConstraints();
		// RELATIVE places each button to the right of the previous one.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(2, 2, 2, 0);

		Insets margin = RmaInsets.INSETS0000;

		for (int i = 0; i < actions.size(); i++)
		{
			ProjectPaneAction action = actions.get(i);
			JButton button = new JButton(action);
			button.setMargin(margin);

			// Make the last button take up the rest of the space
			if (i == actions.size() - 1)
			{
				// The last button gets REMAINDER and a tiny weight, so it takes any spare width
				// and keeps the other buttons packed to the left.
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				gbc.weightx = 0.0001;
			}

			// A spacer adds no button. It only widens the next button's left inset from 2 to 5,
			// which leaves a gap.
			if (action instanceof SpacerProjectPaneAction)
			{
				gbc.insets = RmaInsets.insets(2, 5, 2, 0);
			}
			else
			{
				button.setActionCommand(action.getActionCommand());
				_actionPanel.add(button, gbc);
				// reset insets to the default value
				if (!(action instanceof SpacerProjectPaneAction))
				{
					gbc.insets = RmaInsets.insets(2, 2, 2, 0);
				}
			}
		}
	}

	/**
	 * With no node selected, or a node that is not a ProjectPaneActionNode, the whole panel is
	 * disabled. Otherwise each button is enabled only when the node supports that button's action
	 * command.
	 */
	protected void updateActionPanel()
	{
		MutableTreeNode selnode = _projectTree.getSelectedNode();
		if (!(selnode instanceof ProjectPaneActionNode))
		{
			_actionPanel.setEnabled(false);
			return;
		}
		_actionPanel.setEnabled(true);

		Component[] buttons = _actionPanel.getComponents();
		ProjectPaneActionNode ppaNode =
			(ProjectPaneActionNode) selnode;
		for (int i = 0; i < buttons.length; i++)
		{
			// Skips any component that is not a button.
			if (!(buttons[i] instanceof JButton))
				continue;

			JButton button = (JButton) buttons[i];
			String action = button.getActionCommand();
			button.setEnabled(ppaNode.supportsAction(action));
		}
	}

	protected void contentTreeLabelPopup(Point p)
	{
		// Boolean.getBoolean reads the system property "ContentTree.hasCopyCommand" and is true
		// only when it equals "true", ignoring case. With any other value, or no label text, no
		// menu appears.
		if (!Boolean.getBoolean("ContentTree.hasCopyCommand")
			|| _contentTreeLabel.getText().length() <= 0)
			return;

		JPopupMenu menu = new JPopupMenu();
		JMenuItem copyMenu = BrowserI18n.getI18n(
			"BrowserFrame.CopyMenu").createMenuItem();

		menu.add(copyMenu);

		copyMenu.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				copyContentTreeLabelAction();
			}
		});

		// The menu opens at the click point, in the label's coordinates.
		menu.show(_contentTreeLabel, (int)p.getX(), (int)p.getY());

		return;
	}

	protected void copyContentTreeLabelAction()
	{
		Clipboard cb = getToolkit().getSystemClipboard();
		StringSelection s = new StringSelection(_contentTreeLabel.getText());
		// The selection is passed as both contents and owner.
		cb.setContents(s, s);

		return;
	}

	protected ContentTree createContentTree(JLabel label)
	{
		ContentTree ct = new ContentTree(label);
		int height = ct.getRowHeight();
		// The configured row height overrides the tree's default; that default is used when no
		// value is configured.
		height = ConfigurationManager.getInt("ContentTree.rowHeight",
			height);
		ct.setRowHeight(height);

		ct.setCellRenderer(new ContentTreeCellRenderer());
		String helpFile = ConfigurationManager.getString(
			"contentPaneHelp", "content_pane_htm");
		CSH.setHelpIDString(ct, helpFile);

		return ct;
	}

	protected ProjectTree createProjectTree(ContentTree contentTree)
	{
		ProjectTree projectTree = new ProjectTree(contentTree);
		projectTree.setName("ProjectTree");
		return projectTree;
	}

	public ProjectTree getProjectTree()
	{
		return _projectTree;
	}

	public ContentTree getContentTree()
	{
		return _contentTree;
	}

	public JSplitPane getSplitter()
	{
		return _horizontalSplitter;
	}

}
