/*
 * Lets the user pick Computable objects of the current project in a checkbox tree and compute the
 * checked ones, several at once when more than one thread is chosen. Construction builds the
 * controls, wires listeners, then fills the tree from the project's manager list, either as a flat
 * list for one class or as one folder per class. Pressing compute submits one ComputableRun per
 * checked leaf to a fixed pool. Each run opens a ComputeProgressDialog on the event thread and
 * holds its pool thread until that dialog reports completion. A waiter thread drains each batch, a
 * shared batch counter keeps the dialog from closing until every batch is done, and failed items
 * are remembered and drawn in red.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ComputeProgressParent;
import com.ixnebex.model.Computable;
import com.ixnebex.model.ComputeCompleteListener;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.swing.tree.DefaultCheckBoxNode;
import com.ixnebex.ui.ProjectTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.list.RmaListModel;
import rma.swing.tree.CheckBoxNode;
import rma.swing.tree.CheckBoxTreeRenderer;
import rma.swing.tree.NodeSelectionListener;
import rma.util.RMASort;

/**
 * Non-modal in every constructor; closing through the window frame or the command panel only hides
 * it, and only while no batch is running.
 */
public class ComputeSelectorDialog extends RmaJDialog implements ComputeProgressParent
{
	/** the forecast tree */
	protected CheckBoxTree _simulationTree;
	/** compute button */
	private JButton _computeSimulationButton;

	/**
	 * Built with the code 256 in buildControls; the listener in addListeners reacts only to that
	 * same code.
	 */
	protected ButtonCmdPanel _cmdPanel;

	/** the class of the forecast */
	protected Class _simClass;

	/**
	 * Set only by the Class[] constructor; when non-null, fillForm uses it instead of _simClass,
	 * and a one-element array is copied into _simClass so it shows as a flat list.
	 */
	protected Class[] _simClasses;

	/**
	 * The item a Computable-taking constructor preselects; selectSimulation matches tree nodes to
	 * it by identity, not equals.
	 */
	private Computable _selectedSim;

	private Runnable _forLoopRun;

	/**
	 * computeComplete on the dialog notifies on this thread's monitor, but only when it is
	 * non-null.
	 */
	private Thread _runThread;

	private Computable _currentComputingSim;

	private ComputeProgressDialog _currentProgressDialog;
	/** root node of the tree */
	protected DefaultMutableTreeNode _root;

	/** tree model */
	protected DefaultTreeModel _treeModel;

	/**
	 * Label and combo are hidden together when simultaneous computes are unsupported or the list
	 * of counts is empty.
	 */
	private JLabel _processorLabel;
	private RmaJComboBox _processorCntCombo;

	/**
	 * Corner of the last placed progress dialog; -1 in both means the next progress dialog becomes
	 * the anchor instead of being moved.
	 */
	private int _lastX;
	private int _lastY;

	protected Action _selectAllAction;

	/**
	 * Size of the most recent batch; a later press overwrites it, which is why the waiter thread
	 * counts with its own copy, batchCnt.
	 */
	private int _computeCnt;

	/**
	 * Sims whose last compute failed; the renderer draws their labels red, and fillForm() empties
	 * it whenever the tree is reloaded.
	 */
	private List _failedComputes;

	/**
	 * False from the moment a batch is submitted until the last running batch has drained;
	 * closeWindow ignores requests meanwhile.
	 */
	private boolean _windowCloseable;

	/**
	 * Counts batches still being drained, so overlapping compute presses re-enable closing only
	 * when the last one ends, not the first.
	 */
	private final AtomicInteger _runningBatches = new AtomicInteger();

	/**
	 * The Class-taking constructors pass true to init, so the dialog appears at once with items
	 * checked by needToCompute.
	 */
	public ComputeSelectorDialog(Frame parent, Class simulationClass)
	{
		super(parent, false);
		_failedComputes = new ArrayList();
		_windowCloseable = true;
		init(simulationClass, true, "");
	}

	public ComputeSelectorDialog(Frame parent, Class[] computableClasses)
	{
		super(parent, false);
		_failedComputes = new ArrayList();
		_windowCloseable = true;
		init(computableClasses, true, "");
	}

	/**
	 * Builds the dialog hidden and checks only the node holding selectedSim. If such a node
	 * exists, it shows the dialog and starts computing at once; otherwise the dialog stays hidden.
	 * selectedSim must be non-null, since its class is read first.
	 */
	public ComputeSelectorDialog(Frame parent, Computable selectedSim)
	{
		super(parent, false);
		_failedComputes = new ArrayList();
		_windowCloseable = true;
		_selectedSim = selectedSim;
		init(_selectedSim.getClass(), false, "");
		if(selectSimulation())
		{
			setVisible(true);
			computeSimulationsAction();
		}
	}

	public ComputeSelectorDialog(Dialog parent, Class simulationClass)
	{
		super(parent, false);
		_failedComputes = new ArrayList();
		_windowCloseable = true;
		init(simulationClass, true, "");
	}

	/**
	 * Same flow as the Frame version: compute starts immediately only if the sim is found in the
	 * tree.
	 */
	public ComputeSelectorDialog(Dialog parent, Computable selectedSim)
	{
		super(parent, false);
		_failedComputes = new ArrayList();
		_windowCloseable = true;
		_selectedSim = selectedSim;
		init(_selectedSim.getClass(), false, "");
		if(selectSimulation())
		{
			setVisible(true);
			computeSimulationsAction();
		}
	}

	public ComputeSelectorDialog(Frame parent, Class simulationClass, String type)
	{
		super(parent, false);
		_failedComputes = new ArrayList();
		_windowCloseable = true;
		init(simulationClass, true, type);
	}

	public ComputeSelectorDialog(Frame parent, Computable selectedSim, String type)
	{
		super(parent, false);
		_failedComputes = new ArrayList();
		_windowCloseable = true;
		_selectedSim = selectedSim;
		init(_selectedSim.getClass(), false, type);
		if(selectSimulation())
		{
			setVisible(true);
			computeSimulationsAction();
		}
	}

	public ComputeSelectorDialog(Dialog parent, Class simulationClass, String type)
	{
		super(parent, false);
		_failedComputes = new ArrayList();
		_windowCloseable = true;
		init(simulationClass, true, type);
	}

	public ComputeSelectorDialog(Dialog parent, Computable selectedSim, String type)
	{
		super(parent, false);
		_failedComputes = new ArrayList();
		_windowCloseable = true;
		_selectedSim = selectedSim;
		init(_selectedSim.getClass(), false, type);
		if(selectSimulation())
		{
			setVisible(true);
			computeSimulationsAction();
		}
	}

	/**
	 * setModal(false) keeps this form non-modal like the other constructors; the dialog is shown
	 * at once.
	 */
	public ComputeSelectorDialog(Window parent, Class forecastClasses)
	{
		super(parent);
		_failedComputes = new ArrayList();
		_windowCloseable = true;
		setModal(false);
		init(forecastClasses, true, "");
	}

	/**
	 * Order matters: buildControls creates the combo and label hidden here, fillForm needs
	 * _simClass and the tree in place, and pack follows filling so the row count feeds the tree's
	 * preferred size.
	 */
	protected void init(Class simulationClass, boolean setVisible, String type)
	{
		buildControls(type);
		addListeners();
		_simClass = simulationClass;
		// The combo box and label are hidden when simultaneous computes are unsupported, which makes
		// getThreadCnt return 1.
		if(!Browser.getBrowser().supportsSimultaneousComputes())
		{
			_processorCntCombo.setVisible(false);
			_processorLabel.setVisible(false);
		}
		fillForm();
		pack();
		setLocationRelativeTo(getParent());
		if(setVisible)
		{
			setVisible(true);
		}
	}

	/**
	 * Same sequence as the single-class init, but keeps the array so fillForm() can choose between
	 * a flat list and folders.
	 */
	protected void init(Class[] computableClasses, boolean setVisible, String type)
	{
		buildControls(type);
		addListeners();
		_simClasses = computableClasses;
		if(!Browser.getBrowser().supportsSimultaneousComputes())
		{
			_processorCntCombo.setVisible(false);
			_processorLabel.setVisible(false);
		}
		fillForm();
		pack();
		setLocationRelativeTo(getParent());
		if(setVisible)
		{
			setVisible(true);
		}
	}

	/**
	 * Tree in row 0 across both columns taking all spare space, thread-count panel in row 1,
	 * compute button and command panel in row 6. DO_NOTHING_ON_CLOSE leaves closing to the
	 * windowClosing listener, so a running batch can block it.
	 */
	protected void buildControls(String type)
	{
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new GridBagLayout());
		setTitle(BrowserI18n.getI18n("ComputeSelector.Title").format(type));

		_root = new DefaultMutableTreeNode("root");
		_treeModel = new DefaultTreeModel(_root);
		_simulationTree =
			new CheckBoxTree(_treeModel)
			{
				/** 
				 *
				 * Return the preferredsize of the scrollable viewport
				 *
				 * @return				a Dimension containing the desired size of the viewport
				 *
				 * @see					JTree#getPreferredScrollableViewportSize
				 */
				public Dimension getPreferredScrollableViewportSize()
				{
					Dimension size = super.getPreferredScrollableViewportSize();
					// The height covers at most ten rows plus 20 pixels, and never less than 200.
					// With a row height of 21, four rows give 104 so 200 is used, while fifteen
					// rows are capped at ten for 230.
					int cnt = getRowCount();
					if(cnt > 10)
					{
						cnt = 10;
					}
					int height = (cnt * getRowHeight()) + 20;
					if(height < 200)
					{
						height = 200;
					}
					size.height = height;
					return size;
				}
			};
		_simulationTree.addMouseListener(new NodeSelectionListener(_simulationTree));

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(new JScrollPane(_simulationTree), gbc);

		JPanel processorPanel = new JPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		getContentPane().add(processorPanel, gbc);

		_processorLabel = BrowserI18n.getI18n("ComputeSelector.ProcessorCountLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		processorPanel.add(_processorLabel, gbc);

		// One combo entry per thread count from 1 up to the processor count, which the system
		// property Compute.NumberThreads overrides. With 8 processors and no property, the entries
		// are 1 to 8 and index 0, one thread, is preselected.
		int processors = Runtime.getRuntime().availableProcessors();
		processors = Integer.getInteger("Compute.NumberThreads", processors).intValue();
		List<Integer> processorCntList = new ArrayList<Integer>(processors);
		for(int i = 0; i < processors; i++)
		{
			processorCntList.add(Integer.valueOf(i + 1));
		}
		_processorCntCombo = new RmaJComboBox(new RmaListModel(false, processorCntList));

		_processorLabel.setLabelFor(_processorCntCombo);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;

		processorPanel.add(_processorCntCombo, gbc);
		// With the property set to 0, the list is empty, so the controls are hidden and
		// getThreadCnt falls back to 1.
		if(_processorCntCombo.getItemCount() > 0)
		{
			_processorCntCombo.setSelectedIndex(0);
		}
		else
		{
			_processorCntCombo.setVisible(false);
			_processorLabel.setVisible(false);
		}

		_computeSimulationButton = BrowserI18n.getI18n("ComputeSelector.ComputeButton").createJButton();
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = RmaInsets.INSETS5550;
		getContentPane().add(_computeSimulationButton, gbc);

		_cmdPanel = new ButtonCmdPanel(256);
		gbc.gridx = 1;
		gbc.gridy = 6;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = RmaInsets.insets(5, 0, 5, 5);
		getContentPane().add(_cmdPanel, gbc);
	}

	protected void addListeners()
	{
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				switch(e.getID())
				{
					// okToClose is a hook that lets subclasses veto this, and closeWindow still
					// refuses while a batch runs.
					case 256:
					{
						if(okToClose())
						{
							closeWindow();
						}
						break;
					}
				}
			}
		});

		_computeSimulationButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					computeSimulationsAction();
				}
			});

		_simulationTree.addMouseListener(
			new MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					// isPopupTrigger covers platforms that signal the popup on release; the
					// right-button test also opens it where the trigger came on press.
					if(e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
					{
						buildPopupMenu(e.getPoint());
					}
				}
			});

		_selectAllAction =
			new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					selectAllTreeNodes();
				}
			};

		// Needed because the close operation does nothing; this routes the frame's close box
		// through closeWindow so running batches keep the dialog up.
		this.addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					closeWindow();
				}
			});

		ActionMap amap = ((JComponent)getContentPane()).getActionMap();

		InputMap imap = ((JComponent)getContentPane()).getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
		// The keystroke comes from the same resource as the popup menu item and is bound for the
		// whole focused window.
		KeyStroke keyStroke = BrowserI18n.getI18n("BrowserFrame.SelectAllMenu").getKeyStroke();
		amap.put("selectAll", _selectAllAction);
		imap.put(keyStroke, "selectAll");

		// Putting the action in the tree's own map under selectAll makes any key the look and feel
		// binds to that name check boxes rather than select rows.
		amap = _simulationTree.getActionMap();						

		amap.put("selectAll", _selectAllAction);

		// Deferred until pending events have run; it adds another 5 pixels on top of the 5 the
		// CheckBoxTree constructor already added.
		EventQueue.invokeLater(
			new Runnable()
			{
				public void run()
				{
					int height = _simulationTree.getRowHeight();
					if(height > 0)
					{
						_simulationTree.setRowHeight(height + 5);
					}
				}
			});
	}


	protected void closeWindow()
	{
		// The dialog is only hidden, not disposed, so the same instance can be shown again later.
		if(_windowCloseable)
		{
			setVisible(false);
		}
	}

	/** pop-up menu  */
	protected void buildPopupMenu(Point point)
	{
		// A new menu is built on each right-click; its item shares _selectAllAction with the
		// keyboard binding.
		JPopupMenu menu = new JPopupMenu();

		JMenuItem selectAllMenu = BrowserI18n.getI18n("BrowserFrame.SelectAllMenu").createMenuItem();

		menu.add(selectAllMenu);
		selectAllMenu.addActionListener(_selectAllAction);

		menu.show(_simulationTree, (int)point.getX(), (int)point.getY());
	}

	protected void selectAllTreeNodes()
	{
		selectTreeNodes(true);
	}

	protected void deselectAllTreeNodes()
	{
		selectTreeNodes(false);
	}

	/**
	 * Walks only the rows currently shown, so nodes under collapsed folders keep their state.
	 * nodeChanged after each change makes the tree repaint the new check mark.
	 */
	private void selectTreeNodes(boolean selected)
	{
		int rowCnt = _simulationTree.getRowCount(), i;

		for(i = 0; i < rowCnt; i++)
		{
			TreePath path = _simulationTree.getPathForRow(i);

			Object obj = path.getLastPathComponent();
			if(obj instanceof CheckBoxNode)
			{
				CheckBoxNode cbNode = (CheckBoxNode)obj;

				cbNode.setSelected(selected);
				_treeModel.nodeChanged((TreeNode)cbNode);
			}
		}
	}

	/**
	 * Returns false without touching the tree when there is no preselected sim; otherwise the
	 * result says whether a node holding it was found.
	 */
	protected boolean selectSimulation()
	{
		if(_selectedSim == null)
		{
			return false;
		}
		DefaultTreeModel model = _treeModel;
		return selectSimulation(_root);
	}

	protected void selectSimulation(String simName)
	{
		if(simName == null)
		{
			return;
		}
		selectSimulation(_root, simName);
	}

	/**
	 * Checks every node whose user object's text equals simName but unchecks none. Once a match is
	 * found inside a folder, the search returns there and later siblings go unvisited. Every child
	 * must be a DefaultCheckBoxNode.
	 */
	private boolean selectSimulation(DefaultMutableTreeNode parent, String simName)
	{
		DefaultCheckBoxNode item;
		boolean selected = false;
		for(int i = 0; i < parent.getChildCount(); i++)
		{
			item = (DefaultCheckBoxNode)parent.getChildAt(i);
			if(!item.isLeaf())
			{
				//its a folder
				if(selectSimulation(item, simName))
				{
					return true;
				}
			}
			if(item.getUserObject().toString().equals(simName))
			{
				item.setSelected(true);
				selected = true;
			}
		}
		return selected;
	}

	/**
	 * Checks the node whose user object is _selectedSim and unchecks the others it visits. As soon
	 * as a folder reports a match, the method returns, so nodes after that folder, at this level
	 * and above, keep whatever needToCompute set.
	 */
	protected boolean selectSimulation(DefaultMutableTreeNode parent)
	{
		DefaultCheckBoxNode item;
		boolean selected = false;
		for(int i = 0; i < parent.getChildCount(); i++)
		{
			item = (DefaultCheckBoxNode)parent.getChildAt(i);
			if(!item.isLeaf())
			{
				//its a folder
				if(selectSimulation(item))
				{
					return true;
				}
			}
			if(item.getUserObject() == _selectedSim)
			{
				item.setSelected(true);
				selected = true;
			}
			else
			{
				item.setSelected(false);
			}
		}
		return selected;
	}

	/** initialize the form */
	protected void fillForm()
	{
		_failedComputes.clear();
		// A one-element array is treated as a single class, so it gets the flat list with enable
		// handling rather than a lone folder.
		if(_simClasses != null)
		{
			if(_simClasses.length == 1)
			{
				_simClass = _simClasses[0];
				fillForm(_simClass);
			}
			else
			{
				fillForm(_simClasses);
			}
		}
		else
		{
			fillForm(_simClass);
		}
	}

	/**
	 * Builds a flat list under the root, replacing previous children, and skips non-Computable
	 * entries. With the strict test, only objects whose runtime class name equals simClass's name
	 * pass, so subclasses are left out. A node is enabled only if isComputable, and checked only
	 * if enabled and needToCompute.
	 */
	protected void fillForm(Class simClass)
	{
		_root.removeAllChildren();
		DefaultCheckBoxNode item;
		Computable simulation;
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		List simulations = proj.getManagerListForType(simClass);
		RmaListModel listModel = new RmaListModel(true);
		boolean useStrictTest = Browser.getBrowserFrame().useStrictComputableClassTest();
		String simClassName = simClass.getName();
		for(int i = 0; i < simulations.size(); i++)
		{
			Object obj = simulations.get(i);
			if(obj instanceof Computable)
			{
				if(useStrictTest)
				{
					if(obj.getClass().getName().equals(simClassName))
					{
						simulation = (Computable)obj;
						item = createTreeItem(simulation);
						item.setEnabled(simulation.isComputable());
						if(item.isEnabled())
						{
							item.setSelected(simulation.needToCompute());
						}
						_root.add(item);
					}
				}
				else
				{
					simulation = (Computable)obj;
					item = createTreeItem(simulation);
					item.setEnabled(simulation.isComputable());
					if(item.isEnabled())
					{
						item.setSelected(simulation.needToCompute());
					}
					_root.add(item);
				}
			}
		}
		// The tree must be told its structure changed after the direct edits to _root before rows
		// can be expanded.
		_treeModel.nodeStructureChanged(_root);
		expandAll();
	}

	/**
	 * Builds one folder per class holding that class's items, each checked by needToCompute.
	 * Unlike the flat form, children are not disabled for isComputable. The strict test removes
	 * non-matching objects through the iterator, so it edits the list getManagerListForType
	 * returned.
	 */
	protected void fillForm(Class[] simClasses)
	{
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		List[] sims = new ArrayList[simClasses.length];
		boolean useStrictTest = Browser.getBrowserFrame().useStrictComputableClassTest();
		for(int i = 0; i < simClasses.length; i++)
		{
			sims[i] = proj.getManagerListForType(simClasses[i]);
			if(useStrictTest)
			{
				String simClassName = simClasses[i].getName();
				Iterator iter = sims[i].iterator();
				Object obj;
				while(iter.hasNext())
				{
					obj = iter.next();
					if(!obj.getClass().getName().equals(simClassName))
					{
						iter.remove();
					}
				}
			}
		}
		DefaultCheckBoxNode item, folder = null;
		Object obj;
		List l;
		for(int i = 0; i < sims.length; i++)
		{
			l = sims[i];
			// Sorting first decides which element names the folder.
			RMASort.quickSort(l);
			folder = null;
			for(int s = 0; s < l.size(); s++)
			{
				obj = l.get(s);
				if(obj instanceof Computable)
				{
					// The folder is created from element 0, and children are attached only once a
					// folder exists.
					if(s == 0)
					{
						folder = new DefaultCheckBoxNode(getFolderName((Computable)obj), _simulationTree);
						_root.add(folder);
					}
					DefaultCheckBoxNode child = new DefaultCheckBoxNode(obj, _simulationTree);
					if(((Computable)obj).needToCompute())
					{
						child.setSelected(true);
					}
					if(folder != null)
					{
						folder.add(child);
					}
				}
			}
		}
		_treeModel.nodeStructureChanged(_root);
		expandAll();
	}

	/**
	 * With a project tree and a Manager, the folder takes the name of the parent of the manager's
	 * node, which getNodeForManager must find. Otherwise it is the simple class name: a.b.Forecast
	 * gives Forecast, and a name without a dot is used whole.
	 */
	protected String getFolderName(Computable obj)
	{
		String cname;
		ProjectTree tree = Browser.getBrowserFrame().getProjectTree();
		if(tree != null && obj instanceof Manager)
		{
			MutableTreeNode mgrNode = tree.getNodeForManager((Manager)obj); 
			TreeNode parent = mgrNode.getParent();
			return parent.toString();
		}
		String name = obj.getClass().getName();
		int idx;
		idx = name.lastIndexOf(".");
		if(idx > -1)
		{
			cname = name.substring(idx + 1);
		}
		else
		{
			cname = name;
		}
		return cname;
	}

	/**
	 * expand the whole tree
	 */
	public void expandAll()
	{
		// getRowCount is re-read on each pass, so rows revealed by expanding a folder are reached
		// in the same loop.
		for(int i = 0; i < _simulationTree.getRowCount(); i++)
		{
			_simulationTree.expandRow(i);
		}
	}

	/**
	 * Hook for subclasses to supply their own node type in the flat list; folder children are
	 * built directly.
	 */
	protected DefaultCheckBoxNode createTreeItem(Computable sim)
	{
		return new DefaultCheckBoxNode(sim, _simulationTree);
	}

	protected boolean okToClose()
	{
		return true;
	}

	/**
	 * Runs on the event thread and returns at once, because the waiting happens on pool threads
	 * and a separate waiter thread. With nothing checked, it only shows a message.
	 */
	public void computeSimulationsAction()
	{
		_simulationTree.repaint();
		final List<Computable> selectedSimulations = getCheckedSims();
		_computeCnt = selectedSimulations.size();
		if(_computeCnt == 0)
		{
			JOptionPane.showMessageDialog(ComputeSelectorDialog.this,
				BrowserI18n.getI18n("ComputeSelector.NoSimulationsSelectedMsg").getText(),
				BrowserI18n.getI18n("ComputeSelector.NoSimulationsSelectedMsg.Title").getText(),
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Closing is blocked and the batch counted before any work is submitted, so no waiter can
		// reopen closing too early.
		_windowCloseable = false;
		_runningBatches.incrementAndGet();
		// Copied because a later press overwrites _computeCnt, and the waiter must take exactly
		// this batch's results.
		final int batchCnt = _computeCnt;
		// Turns the initial 0,0 into -1,-1 so the first progress dialog becomes the anchor; later
		// batches only shift the stored corner back a pixel.
		_lastX--;
		_lastY--;
		int threads = getThreadCnt();
		// Each ComputableRun holds its pool thread until its progress dialog finishes, so the
		// thread count bounds how many computes are open at once. With 5 checked and 2 threads,
		// two dialogs appear and the third waits for one to complete.
		ExecutorService executor = Executors.newFixedThreadPool(threads);
		List<Future<ComputeResults>> futureResults = new ArrayList<Future<ComputeResults>>();
		final ExecutorCompletionService<ComputeResults> cservice = new ExecutorCompletionService<ComputeResults>(executor);
		ComputableRun run;
		ComputeProgressDialog.setRunUnattended(true);
		for(int i = 0; i < _computeCnt; i++)
		{
			run = new ComputableRun(selectedSimulations.get(i));
			cservice.submit(run);
		}
		// shutdown lets the queued runs finish but accepts no more, so the pool's threads end once
		// this batch is done.
		executor.shutdown();
		// Drains exactly this batch's results in completion order on a separate thread, so the
		// event thread never blocks on take(). Only after all running batches finish does the
		// dialog become closeable again.
		Runnable futureRun =
			new Runnable()
			{
				public void run()
				{
					for(int i = 0; i < batchCnt; i++)
					{
						ComputeResults result;
						try
						{
							Future<ComputeResults> future = cservice.take();
							// get rethrows a run's failure as an ExecutionException, which the
							// catch below logs.
							result = future.get();
							if(result != null)
							{
								EventQueue.invokeLater(
									new Runnable()
									{
										public void run()
										{
											_simulationTree.repaint();
										}
									});
							}
						}
						catch(Exception e)
						{
							// A failed take or get is only logged; the loop still counts it, so
							// this batch ends after its iterations either way.
							System.out.println("computeSimulationsAction:exception " + e);
						}
					}
					if(_runningBatches.decrementAndGet() == 0)
					{
						_windowCloseable = true;
					}
				}
			};

		// The blocking takes happen on a dedicated thread set just below normal priority.
		Thread t = new Thread(futureRun, "Compute Future Thread Waiter");
		t.setPriority(Thread.NORM_PRIORITY - 1);
		t.start();
	}

	/**
	 * Uses the combo only when visible; hidden controls or a non-Integer selection mean one
	 * thread.
	 */
	private int getThreadCnt()
	{
		if(_processorCntCombo.isVisible())
		{
			Object cntObj = _processorCntCombo.getSelectedItem();
			if(cntObj instanceof Integer)
			{
				return ((Integer)cntObj).intValue();
			}
		}
		return 1;
	}

	/**
	 * ComputeProgressParent callback; it affects nothing while _runThread is null.
	 */
	public void computeComplete(boolean successful)
	{
		System.out.println("computeComplete:runThread=" + _runThread);
		if(_runThread != null)
		{
			synchronized(_runThread)
			{
				_runThread.notify();
			}
		}
	}

	/**
	 * Collects checked leaves in tree order; folders are never returned themselves.
	 */
	public List<Computable> getCheckedSims()
	{
		return _simulationTree.getCheckedSims();
	}

	/**
	 * The root is hidden, so class folders or flat items appear as the top-level rows.
	 */
	protected class CheckBoxTree extends JTree
	{
		public CheckBoxTree(TreeModel model)
		{
			super(model);
			setRootVisible(false);
			setCellRenderer(new ComputeCheckBoxTreeRenderer());
			int i = getRowHeight();
			if(i > 0)
			{
				setRowHeight(i + 5);
			}
		}

		public List<Computable> getCheckedSims()
		{
			List<Computable> l = new ArrayList<Computable>();
			getCheckedSims(l, _root);
			return l;
		}

		/**
		 * Every child must be a DefaultCheckBoxNode. A folder's own check state is ignored, and a
		 * leaf counts only if its user object is a Computable.
		 */
		private void getCheckedSims(List<Computable> l, DefaultMutableTreeNode parent)
		{
			int cnt = parent.getChildCount();
			DefaultCheckBoxNode child;
			for(int i = 0; i < cnt; i++)
			{
				child = (DefaultCheckBoxNode)parent.getChildAt(i);
				if(!child.isLeaf())
				{
					getCheckedSims(l, child);
				}
				else if(child.isSelected())
				{
					Object obj = child.getUserObject();
					if(obj instanceof Computable)
					{
						l.add((Computable)obj);
					}
				}
			}
		}
	}

	/**
	 * Called on the event thread for each new progress dialog. Each dialog after the anchor goes
	 * 20 pixels right and down of the last: anchor (100,80) gives (120,100), then (140,120). If it
	 * would reach the display's width or height, the dialog keeps its own location and the stored
	 * corner ends 19 pixels on (20 added, 1 taken).
	 */
	public void positionWindow(ComputeProgressDialog progressDialog)
	{
		int threads = getThreadCnt();
		if(_lastX != -1 && _lastY != -1)
		{
			_lastX += 20;
			_lastY += 20;
			int width = getGraphicsConfiguration().getDevice().getDisplayMode().getWidth();
			int height = getGraphicsConfiguration().getDevice().getDisplayMode().getHeight();
			if(_lastX + progressDialog.getWidth() < width && _lastY + progressDialog.getHeight() < height)
			{
				progressDialog.setLocation(_lastX, _lastY);
			}
			else
			{
				_lastX--;
				_lastY--;
			}
		}
		else
		{
			_lastX = progressDialog.getX();
			_lastY = progressDialog.getY();
		}
	}

	/**
	 * Runs one compute in three hops. call, on a pool thread, posts this object to the event
	 * thread and waits on the latch. run opens the progress dialog and registers for completion.
	 * computeComplete fills _results and releases the latch, so call returns them. If completion
	 * never arrives, call keeps its pool thread waiting.
	 */
	public class ComputableRun implements Callable<ComputeResults>, ComputeCompleteListener, Runnable
	{
		Computable _simulation;
		private ComputeProgressDialog _progressDialog;
		private ComputeResults _results;
		private Thread _thread;
		private CountDownLatch _latch;

		public ComputableRun(Computable sim)
		{
			_simulation = sim;
			_latch = new CountDownLatch(1);
		}

		public ComputeResults call() throws Exception
		{
			System.out.println("call:current computing sim = " + _simulation + " on thread " + Thread.currentThread());
			EventQueue.invokeLater(this);
			_latch.await();
			return _results;
		}

		public void run()
		{
			System.out.println("run:current computing sim = " + _simulation);
			_progressDialog = new ComputeProgressDialog(ComputeSelectorDialog.this, _simulation);
			positionWindow(_progressDialog);
			_progressDialog.addComputeCompleteListener(this);
		}

		public void computeComplete(boolean successful)
		{
			_results = new ComputeResults(_simulation, successful);
			// A failed compute is reported twice (by the sim and by the progress panel); it is
			// listed once, and a sim that failed before and now succeeds is no longer drawn in red.
			_failedComputes.remove(_results._simulation);
			if(!_results._successful)
			{
				_failedComputes.add(_results._simulation);
			}

			EventQueue.invokeLater(
				new Runnable()
				{
					public void run()
					{
						_simulationTree.repaint();
					}
				});
			// _computeCnt is the latest batch's size, so a single compute leaves its progress
			// dialog open for the user.
			if(_computeCnt > 1)
			{
				if(shouldCloseCompletedComputeWindows())
				{
					if(_progressDialog != null)
					{
						EventQueue.invokeLater(new Runnable() {
						public void run()
						{
							_progressDialog.closeDialog(true);
						}
						});
					}
				}
			}

			// Counted down last, after _results is set, so call returns the value just built.
			_latch.countDown();
		}
	}

	/**
	 * Handed back through the completion service; the waiter only checks that it is non-null.
	 */
	public class ComputeResults
	{
		Computable _simulation;
		boolean _successful;
		public ComputeResults(Computable sim, boolean successful)
		{
			_simulation = sim;
			_successful = successful;
		}
	}

	/**
	 * Hook returning false, so progress dialogs stay open after finishing unless a subclass
	 * overrides it.
	 */
	public boolean shouldCloseCompletedComputeWindows()
	{
		return false;
	}

	/**
	 * Draws nodes whose user object is in _failedComputes with a red label. This relies on the
	 * renderer component holding the label as its second child, at index 1.
	 */
	public class ComputeCheckBoxTreeRenderer extends CheckBoxTreeRenderer
	{
		public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean isSelected,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus)
		{
			Component c = super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);

			if(value instanceof DefaultCheckBoxNode)
			{
				DefaultCheckBoxNode node = (DefaultCheckBoxNode)value;

				if(_failedComputes.contains(node.getUserObject()))
				{
					CheckBoxTreeRenderer cbr = (CheckBoxTreeRenderer)c;
					JComponent label = (JComponent)cbr.getComponent(1);
					label.setForeground(Color.RED);
				}
			}
			return c;
		}

	}

}
