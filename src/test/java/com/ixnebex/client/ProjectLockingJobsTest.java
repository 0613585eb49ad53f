/*
 * Runs project locking jobs with LockingProjectLockFactory installed before the browser starts. A
 * second JVM holds a project's lock file, so this instance meets a lock taken elsewhere. The class
 * also serves as that second program: hold() starts it through main with the lock file's path and
 * waits for its "locked" line, and each test destroys the process in finally. Projects come from
 * ProjectJobsTest.project, which reads the crs set in start().
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.factories.LockingProjectLockFactory;
import com.ixnebex.factories.ProjectLockFactory;
import com.ixnebex.model.Project;
import com.ixnebex.ui.MapPropertiesDialog;
import com.ixnebex.ui.ProjectPropertiesDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Project locking, as an application turns it on with the locking factory. */
public class ProjectLockingJobsTest
{
	static BrowserFrame frame;

	@BeforeClass
	public static void start() throws Exception
	{
		// The factory is installed before Browser.main runs, so the browser is already using
		// locking when it starts.
		ProjectLockFactory.setProjectLockerFactory(new LockingProjectLockFactory());
		frame = AppFixture.start(() -> Browser.main(new String[0]));
		// ProjectJobsTest.project reads this static field, which stays null unless that class's
		// own setup has run.
		ProjectJobsTest.crs = hec.map.crs.CRS.getDefault().parseWkt("LOCAL_CS[\"Local\",UNIT[\"foot\",0.3048]]");
	}

	/** Another program instance: holds the lock on the file it is given until its input closes. */
	public static void main(String[] args) throws Exception
	{
		RandomAccessFile file = new RandomAccessFile(args[0], "rw");
		// lock() blocks until it gets an exclusive lock, which stays held while this process keeps
		// the channel open.
		file.getChannel().lock();
		// hold() reads this line to learn that the lock is taken.
		System.out.println("locked");
		// The parent never writes to this input, so the process keeps waiting, and keeps the lock,
		// until its input closes or it is destroyed.
		System.in.read();
	}

	/** Opening a project whose lock another instance holds shows LockFailedMsg and opens it read-only. */
	@Test
	public void openingAProjectLockedElsewhereIsReadOnly() throws Exception
	{
		Project p = ProjectJobsTest.project("Taken");
		// The project is closed so that projectOpen below opens it afresh by path.
		AppFixture.onEdt(() -> frame.closeProjectAction());
		Process other = hold(p);
		try
		{
			SwingUtilities.invokeLater(() -> frame.projectOpen(p.getProjectFile().getAbsolutePath()));
			LockFailedMsg msg = AppFixture.waitFor(() -> AppFixture.window(LockFailedMsg.class));
			// The message names the user holding the lock; the child runs as the same user as this
			// test.
			assertTrue(AppFixture.onEdt(() -> AppFixture.text(msg)).contains(System.getProperty("user.name")));
			SwingUtilities.invokeLater(() -> AppFixture.find(msg, JButton.class, null).doClick());
			// After the button is clicked, a dialog titled Message appears and must be dismissed
			// before the project finishes opening.
			JDialog notice = ProjectJobsTest.dialog("Message");
			SwingUtilities.invokeLater(() -> notice.dispose());
			Project open = AppFixture.waitFor(() -> "Taken".equals(Project.getCurrentProject().getName()) ? Project.getCurrentProject() : null);
			assertTrue(open.isReadOnly());
			assertTrue(frame.getTitle().contains(frame.getReadOnlyTitlePart()));
		}
		finally
		{
			// Destroying the child ends its process, and the operating system then releases its
			// file lock.
			other.destroy();
		}
	}

	/** Starts another instance holding the project's lock; returns once it holds it. */
	static Process hold(Project p) throws Exception
	{
		// The child uses the same Java binary and class path, so it can load this class and run
		// main.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process other = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), ProjectLockingJobsTest.class.getName(),
				p.getLockFile().getAbsolutePath()).start();
		// readLine blocks until the child prints, so the test goes on only once the lock is held;
		// any other line fails here.
		assertEquals("locked", new BufferedReader(new InputStreamReader(other.getInputStream())).readLine());
		return other;
	}

	/** The lock the project holds since it was saved is still held after Map Properties. */
	@Test
	public void lockHeldBeforeACommandIsKept() throws Exception
	{
		Project p = ProjectJobsTest.project("Held");
		// A freshly saved project already holds its lock before any command runs.
		assertTrue(p.isLocked());
		SwingUtilities.invokeLater(() -> frame.mapPropertiesAction());
		MapPropertiesDialog md = AppFixture.waitFor(() -> AppFixture.window(MapPropertiesDialog.class));
		AppFixture.onEdt(() -> {
			// Cancel leaves the project unchanged, and the lock must survive the dialog.
			AppFixture.press(md, "Cancel");
			return null;
		});
		assertTrue(p.isLocked());
	}

	/** A project whose lock another instance holds shows LockFailedMsg and read-only properties. */
	@Test
	public void lockHeldElsewhereGivesReadOnlyProperties() throws Exception
	{
		Project p = ProjectJobsTest.project("Shared");
		AppFixture.onEdt(() -> {
			// This instance releases its own lock, so that the child can take it.
			p.unlockFile();
			return null;
		});
		Process other = hold(p);
		try
		{
			SwingUtilities.invokeLater(() -> frame.projectPropertiesAction());
			LockFailedMsg msg = AppFixture.waitFor(() -> AppFixture.window(LockFailedMsg.class));
			SwingUtilities.invokeLater(() -> AppFixture.find(msg, JButton.class, null).doClick());
			ProjectPropertiesDialog pd = AppFixture.waitFor(() -> AppFixture.window(ProjectPropertiesDialog.class));
			// The disabled check box shows that the dialog opened read-only.
			assertFalse(AppFixture.find(pd, JCheckBox.class, null).isEnabled());
			// The project did not regain the lock while the child held it.
			assertFalse(p.isLocked());
			AppFixture.onEdt(() -> {
				AppFixture.press(pd, "Cancel");
				return null;
			});
		}
		finally
		{
			other.destroy();
		}
	}
}
