/*
 * Drives the compute features of an application whose frame names Sim as its computable type.
 * start asks for two compute threads, starts SimApp, maps Sim to SimNode for the project tree and
 * opens a project with a Sims folder. Each test then adds a Sim with select, starts its compute
 * from the Run menu item, the project pane button, the node popup or the Compute Manager dialog,
 * and uses finished and close to take the progress dialog once the compute has ended. The frame,
 * folder and project are shared, so sims from earlier tests stay in the project.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.editors.ComputeProgressDialog;
import com.ixnebex.editors.ComputeSelectorDialog;
import com.ixnebex.editors.DataEditor;
import com.ixnebex.editors.TextEditorDialog;
import com.ixnebex.factories.ProjectNodeFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.AbstractComputableManager;
import com.ixnebex.swing.tree.DefaultCheckBoxNode;
import com.ixnebex.ui.AbstractContainerNode;
import com.ixnebex.ui.ComputeTextPane;
import com.ixnebex.ui.ManagerNode;
import com.ixnebex.ui.OptionsDialog;
import com.ixnebex.ui.ProjectPaneAction;
import com.ixnebex.ui.SaveManagersDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdom.Document;
import org.junit.BeforeClass;
import org.junit.Test;

import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJComboBox;

/**
 * Compute Run, Compute Manager, a manager node's Compute and the project pane's Compute button,
 * with a computable manager type that an application names through its BrowserFrame.
 */
public class ComputeJobsTest
{
	/** The application's computable manager type: it reports, waits while held, and logs. */
	public static class Sim extends AbstractComputableManager
	{
		/**
		 * computable answers isComputable, fail makes compute report failure, cancelled is set by
		 * cancelCompute or an interrupt, and onEdt records whether compute ran on the event
		 * thread; they are volatile because the test thread and a compute thread both use them.
		 */
		volatile boolean computable = true, fail, cancelled, onEdt;
		/**
		 * When hold is set, compute waits until hold reaches zero or the compute is cancelled;
		 * started is counted down once the messages are posted, so a test knows compute has
		 * reached its wait.
		 */
		volatile CountDownLatch hold, started = new CountDownLatch(1);

		public Sim()
		{
		}

		protected boolean loadDocument(Document doc)
		{
			return true;
		}

		public boolean isComputable()
		{
			return computable;
		}

		public int getModelCount()
		{
			return 1;
		}

		public String getLogFile()
		{
			// The log sits in the project folder under the sim's name, so a sim named Run logs to
			// Run.log, which the tests read back.
			return new File(dir, getName() + ".log").getPath();
		}

		public boolean cancelCompute()
		{
			// Only sets the flag; the wait loop in compute notices it within one 50 ms poll.
			cancelled = true;
			return true;
		}

		public boolean compute()
		{
			onEdt = SwingUtilities.isEventDispatchThread();
			// One status message, progress at 50, and one plain, one warning and one error
			// message, which the tests look for in the dialog's colours and in the log.
			setComputeStatusMessage("Running " + getName());
			setModelProgress(50);
			addComputeMessage("step one");
			addComputeWarningMessage("low flow");
			addComputeErrorMessage("check input");
			started.countDown();
			try
			{
				// Polls in 50 ms slices, so a cancel that only sets the flag ends the wait soon;
				// with no hold the loop does not run at all.
				while (hold != null && !cancelled && !hold.await(50, TimeUnit.MILLISECONDS))
					;
			}
			catch (InterruptedException e)
			{
				// An interrupt counts as a cancel, so the compute then reports failure.
				cancelled = true;
			}
			// Succeeds only when neither failing nor cancelled, and computeComplete gets the same
			// result the method returns.
			boolean ok = !fail && !cancelled;
			computeComplete(ok);
			return ok;
		}
	}

	public static class SimNode extends ManagerNode
	{
		public SimNode()
		{
			super("");
		}

		public DataEditor getEditor()
		{
			return null;
		}

		public List getContentNodes()
		{
			return new ArrayList();
		}

		public Icon getIcon()
		{
			return null;
		}

		/** The popup that a right click on the node shows. */
		public JPopupMenu buildPopupMenu()
		{
			return super.buildPopupMenu();
		}
	}

	public static class SimContainer extends AbstractContainerNode
	{
		public SimContainer()
		{
			super("Sims");
		}

		public String getManagerType()
		{
			// The folder holds managers of Sim's class.
			return Sim.class.getName();
		}
	}

	/** The application's main window: it names Sim as what it computes. */
	public static class SimFrame extends BrowserFrame
	{
		/**
		 * Static so one test can clear it to see a frame with no computable type; that test
		 * restores it in a finally block.
		 */
		static Class computableClass = Sim.class;

		protected Class getComputableClass()
		{
			return computableClass;
		}
	}

	public static class SimApp extends Browser
	{
		SimApp()
		{
			super(new String[0]);
		}

		protected BrowserFrame createFrame()
		{
			return new SimFrame();
		}

		public boolean supportsSimultaneousComputes()
		{
			return true;
		}
	}

	static BrowserFrame frame;
	static File dir;

	@BeforeClass
	public static void start() throws Exception
	{
		// Two compute threads, which the parallel test needs because its two sims each wait until
		// both have started.
		System.setProperty("Compute.NumberThreads", "2");
		frame = AppFixture.start(() -> new SimApp());
		// After this mapping the tree's node for a Sim is a SimNode, which node() relies on when
		// it casts.
		ProjectNodeFactory.addObjectToNodeMapping(Sim.class, SimNode.class);
		newProject();
	}

	/** File > New Project: a new project with a Sims folder, saved and closed the one before. */
	static void newProject() throws Exception
	{
		dir = Files.createTempDirectory("compute-prj").toFile();
		final CountDownLatch done = new CountDownLatch(1);
		// The save and the new project run later on the EDT, because saving can raise modal
		// prompts that the test thread has to answer; done counts down when this work is over.
		SwingUtilities.invokeLater(() -> {
			frame.saveProjectAction();
			new NewBrowserProjectFactory().createProject("Comp", "", BrowserFrame.ENGLISH_UNITS, null,
					FileManagerImpl.getFileManager().getFile(dir.getPath())).addContainer(new SimContainer());
			frame.getProjectTree().rebuildTree();
			done.countDown();
		});
		// closing the project before asks which of its modified sims to save, then whether to save it
		AppFixture.waitFor(() -> {
			SaveManagersDialog ask = AppFixture.window(SaveManagersDialog.class);
			JDialog confirm = AppFixture.window(JDialog.class);
			// Each poll answers whatever prompt is showing: OK on the managers dialog, or No on an
			// option pane, until the project work has finished.
			if (ask != null)
				AppFixture.onEdt(() -> {
					AppFixture.press(ask, "OK");
					return null;
				});
			else if (confirm != null && AppFixture.find(confirm, JOptionPane.class, null) != null)
				AppFixture.onEdt(() -> {
					AppFixture.press(confirm, "No");
					return null;
				});
			// Returns the folder only after done has reached zero, so the wait keeps answering
			// prompts until then.
			return done.getCount() == 0 ? dir : null;
		});
	}

	/** A new Sim in the project, its node selected in the project tree. */
	static Sim select(String name) throws Exception
	{
		return select(name, true);
	}

	static Sim select(String name, boolean computable) throws Exception
	{
		final Sim sim = new Sim();
		sim.setName(name);
		sim.computable = computable;
		// The sim's file is name.xml in the project folder, next to its log.
		sim.setFile(FileManagerImpl.getFileManager().getFile(new File(dir, name + ".xml").getPath()));
		AppFixture.onEdt(() -> {
			frame.getCurrentProject().addManager(sim);
			// Selecting the sim's node is what enables the Run item and the pane's Compute button.
			frame.getProjectTree().setSelectionPath(new TreePath(node(sim).getPath()));
			return null;
		});
		return sim;
	}

	static SimNode node(Sim sim)
	{
		return (SimNode) frame.getProjectTree().getNodeForManager(sim);
	}

	/** The showing progress dialog of the sim, once its compute has ended. */
	static ComputeProgressDialog finished(Sim sim) throws Exception
	{
		return AppFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				// A dialog counts as finished when its close/cancel button carries the "close"
				// command; while the compute runs the button reads Cancel.
				if (w instanceof ComputeProgressDialog && w.isShowing()
						&& ((ComputeProgressDialog) w).getComputable() == sim
						&& "close".equals(((ComputeProgressDialog) w).getCloseCancelButton().getActionCommand()))
					return (ComputeProgressDialog) w;
			}
			return null;
		});
	}

	static String close(ComputeProgressDialog dlg) throws Exception
	{
		return AppFixture.onEdt(() -> {
			// The text is read before Close is pressed, while the dialog's contents are still
			// there.
			String text = AppFixture.text(dlg);
			AppFixture.press(dlg, "Close");
			return text;
		});
	}

	/** Simulation > Run... (Compute Run). */
	static JMenuItem run() throws Exception
	{
		// Looked up on the EDT on each call, so the enabled state is the current one.
		return AppFixture.onEdt(() -> item(frame.getTopMenu("Simulation").getPopupMenu(), "Run..."));
	}

	static boolean runEnabled() throws Exception
	{
		return run().isEnabled();
	}

	@Test
	public void computeRunComputesTheSelectedSimOffTheEventThreadInTheOptionColoursAndItsLogShows()
			throws Exception
	{
		// the error colour picked on the Compute Messages options page
		SwingUtilities.invokeLater(() -> frame.optionsAction());
		OptionsDialog options = AppFixture.waitFor(() -> AppFixture.window(OptionsDialog.class));
		AppFixture.onEdt(() -> {
			JTabbedPane tabs = AppFixture.find(options, JTabbedPane.class, null);
			tabs.setSelectedIndex(tabs.indexOfTab("Compute Messages"));
			List<RmaJColorComboBox> combos = new ArrayList<RmaJColorComboBox>();
			collect((Container) tabs.getSelectedComponent(), RmaJColorComboBox.class, combos);
			// The third colour box found by the depth-first walk of the page; the assertion on
			// "check input" below shows that it sets the error colour.
			combos.get(2).setSelectedColor(Color.blue);
			AppFixture.press(options, "OK");
			return null;
		});
		Sim sim = select("Run");
		// the project's map window is the active one, and it shows nothing computable
		assertNotNull(frame.getActiveMapWindow());
		JMenuItem run = run();
		assertTrue(run.isEnabled());
		// Clicked later on the EDT, so the test thread stays free to wait for the dialog.
		SwingUtilities.invokeLater(run::doClick);
		ComputeProgressDialog dlg = finished(sim);
		assertFalse(sim.onEdt);
		// The 50 that compute set as its model progress.
		assertEquals(50, AppFixture.find(dlg, JProgressBar.class, null).getValue());
		StyledDocument doc = AppFixture.onEdt(() -> AppFixture.find(dlg, ComputeTextPane.class, null).getStyledDocument());
		String shown = doc.getText(0, doc.getLength());
		assertEquals(Color.blue, StyleConstants.getForeground(doc.getCharacterElement(shown.indexOf("check input")).getAttributes()));
		// The warning colour was not changed on the options page, so it is expected to be orange.
		assertEquals(Color.orange, StyleConstants.getForeground(doc.getCharacterElement(shown.indexOf("low flow")).getAttributes()));
		assertTrue(close(dlg).contains("Compute finished successfully"));
		// In the log, the plain message comes as written and the warning and error with prefixes,
		// in the order compute added them.
		assertTrue(new String(Files.readAllBytes(new File(dir, "Run.log").toPath())).contains("step one\nWARNING: low flow\nERROR: check input"));

		// the node's View Compute Log shows the log in a text editor
		JMenuItem view = AppFixture.onEdt(() -> item(node(sim).buildPopupMenu(), "View Compute Log..."));
		SwingUtilities.invokeLater(view::doClick);
		TextEditorDialog log = AppFixture.waitFor(() -> AppFixture.window(TextEditorDialog.class));
		assertTrue(AppFixture.onEdt(() -> AppFixture.text(log)).contains("WARNING: low flow"));
		AppFixture.onEdt(() -> {
			log.dispose();
			return null;
		});
	}

	@Test
	public void cancelOnTheProgressDialogStopsTheComputeTheProjectPaneStarted() throws Exception
	{
		Sim sim = select("Held");
		// A latch of one that nothing counts down, so only a cancel can end this compute.
		sim.hold = new CountDownLatch(1);
		JButton compute = AppFixture.onEdt(() -> paneButton(frame, "Compute"));
		assertTrue(compute.isEnabled());
		SwingUtilities.invokeLater(compute::doClick);
		// Waiting for started proves compute is inside its wait before the test cancels.
		assertTrue(sim.started.await(10, TimeUnit.SECONDS));
		ComputeProgressDialog dlg = AppFixture.waitFor(() -> AppFixture.window(ComputeProgressDialog.class));
		// Cancel is pressed only once the button reads Cancel, which means the dialog is in its
		// running state.
		AppFixture.waitFor(() -> AppFixture.onEdt(() -> dlg.getCloseCancelButton().getText().equals("Cancel") ? true : null));
		SwingUtilities.invokeLater(() -> AppFixture.press(dlg, "Cancel"));
		assertTrue(close(finished(sim)).contains("Compute failed"));
		// Shows that the dialog's Cancel reached the sim's cancelCompute.
		assertTrue(sim.cancelled);
	}

	@Test
	public void aFailedComputeFromTheNodesComputeItemIsReportedAndLogged() throws Exception
	{
		Sim sim = select("Bad");
		sim.fail = true;
		JMenuItem item = AppFixture.onEdt(() -> item(node(sim).buildPopupMenu(), "Compute"));
		SwingUtilities.invokeLater(item::doClick);
		assertTrue(close(finished(sim)).contains("Compute failed"));
		// A failed compute still writes its messages to the log.
		assertTrue(new String(Files.readAllBytes(new File(dir, "Bad.log").toPath())).contains("ERROR: check input"));
	}

	@Test
	public void computeManagerRunsTheCheckedSimsInParallelEachWithItsProgress() throws Exception
	{
		final CountDownLatch both = new CountDownLatch(2);
		final Sim a = select("A"), b = select("B");
		for (Sim s : new Sim[] { a, b })
		{
			// Both sims use one latch for hold and started: each counts it down once on starting,
			// so each wait ends only when the second sim has started too.
			s.hold = both;
			s.started = both;
		}
		SwingUtilities.invokeLater(() -> frame.computeManagerAction());
		ComputeSelectorDialog sel = AppFixture.waitFor(() -> AppFixture.window(ComputeSelectorDialog.class));
		AppFixture.onEdt(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) AppFixture.find(sel, JTree.class, null).getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++)
			{
				DefaultCheckBoxNode n = (DefaultCheckBoxNode) root.getChildAt(i);
				// Only a and b are checked; sims left by earlier tests are unchecked so they do
				// not run.
				n.setSelected(n.getUserObject() == a || n.getUserObject() == b);
			}
			// Picks two as the number of computes to run at once.
			AppFixture.find(sel, RmaJComboBox.class, null).setSelectedItem(Integer.valueOf(2));
			AppFixture.press(sel, "Compute");
			return null;
		});
		// each holds until both have started, which only two computes at once can do
		assertTrue(close(finished(a)).contains("Compute finished successfully"));
		assertTrue(close(finished(b)).contains("Compute finished successfully"));
		AppFixture.onEdt(() -> {
			sel.dispose();
			return null;
		});
	}

	@Test
	public void computeManagerDrawsAFailedSimRedUntilItsNextComputeSucceeds() throws Exception
	{
		Sim sim = select("Fails");
		sim.fail = true;
		SwingUtilities.invokeLater(() -> frame.computeManagerAction());
		ComputeSelectorDialog sel = AppFixture.waitFor(() -> AppFixture.window(ComputeSelectorDialog.class));
		try
		{
			failThenSucceed(sim, sel);
		}
		finally
		{
			// The dialog is disposed even when the assertions fail, so it cannot stay open for
			// later tests.
			AppFixture.onEdt(() -> {
				sel.dispose();
				return null;
			});
		}
	}

	static void failThenSucceed(Sim sim, ComputeSelectorDialog sel) throws Exception
	{
		JTree tree = AppFixture.find(sel, JTree.class, null);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		DefaultCheckBoxNode row = AppFixture.onEdt(() -> {
			DefaultCheckBoxNode found = null;
			for (int i = 0; i < root.getChildCount(); i++)
			{
				DefaultCheckBoxNode n = (DefaultCheckBoxNode) root.getChildAt(i);
				// Only this sim is checked, and its row is kept so the renderer can be asked about
				// it later.
				n.setSelected(n.getUserObject() == sim);
				found = n.getUserObject() == sim ? n : found;
			}
			AppFixture.press(sel, "Compute");
			return found;
		});
		// Renders the sim's row with the tree's own renderer and reports whether its second child
		// is drawn red.
		Callable<Boolean> red = () -> AppFixture.onEdt(() -> Color.RED.equals(((Container) tree.getCellRenderer()
				.getTreeCellRendererComponent(tree, row, false, false, true, 0, false)).getComponent(1).getForeground()));
		assertTrue(close(finished(sim)).contains("Compute failed"));
		// The red appears some time after the dialog reports the failure, so the check is polled.
		AppFixture.waitFor(() -> red.call() ? true : null);
		// the one failure, reported by the sim and again by the progress panel, is taken back by one success
		sim.fail = false;
		AppFixture.onEdt(() -> {
			AppFixture.press(sel, "Compute");
			return null;
		});
		assertTrue(close(finished(sim)).contains("Compute finished successfully"));
		// Waits for the row to lose its red after the successful compute.
		AppFixture.waitFor(() -> red.call() ? null : true);
	}

	@Test
	public void computeRunFollowsTheSelectedNodeAndTheActiveWindow() throws Exception
	{
		// A fresh project has nothing selected, so Run starts out disabled.
		newProject();
		assertFalse(runEnabled());
		// A selected sim whose isComputable is false leaves Run disabled.
		select("Off", false);
		assertFalse(runEnabled());
		select("On");
		assertTrue(runEnabled());
		AppFixture.onEdt(() -> {
			// Clearing the selection disables Run again.
			frame.getProjectTree().clearSelection();
			return null;
		});
		assertFalse(runEnabled());
		select("On2");
		AppFixture.onEdt(() -> {
			frame.getActiveMapWindow().setSelected(false);
			// Making the first map window the active one leaves Run disabled even though a
			// computable sim is selected.
			frame.getMapSchematicList().get(0).setSelected(true);
			return null;
		});
		assertFalse(runEnabled());
	}

	@Test
	public void withoutAComputableClassComputeManagerOpensNothingAndThePaneHasNoCompute() throws Exception
	{
		// Cleared inside try and restored in finally, so later tests still have Sim as the
		// computable type.
		SimFrame.computableClass = null;
		try
		{
			AppFixture.onEdt(() -> {
				frame.computeManagerAction();
				return null;
			});
			// No selector window exists after the action, so it opened nothing.
			assertNull(AppFixture.window(ComputeSelectorDialog.class));
			for (ProjectPaneAction a : frame.getProjectPaneActions())
				assertFalse("Compute".equals(a.getValue(ProjectPaneAction.SHORT_DESCRIPTION)));
		}
		finally
		{
			SimFrame.computableClass = Sim.class;
		}
	}

	static JMenuItem item(JPopupMenu popup, String text)
	{
		// Searches only the popup's direct children and returns the first item with that text, or
		// null when none matches.
		for (Component c : popup.getComponents())
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
		return null;
	}

	static JButton paneButton(Container c, String tip)
	{
		List<JButton> buttons = new ArrayList<JButton>();
		collect(c, JButton.class, buttons);
		// Project pane buttons are told apart from other buttons by their action's type and their
		// tooltip.
		for (JButton b : buttons)
			if (b.getAction() instanceof ProjectPaneAction && tip.equals(b.getToolTipText()))
				return b;
		return null;
	}

	static <T extends Component> void collect(Container c, Class<T> type, List<T> found)
	{
		// Depth first: a child is added before its descendants are searched.
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				collect((Container) child, type, found);
		}
	}
}
