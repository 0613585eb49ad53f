package com.ixnebex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import com.ixnebex.AppFixture;
import com.ixnebex.examples.sampleApp.SampleApp;
import com.ixnebex.examples.sampleApp.factories.NewGeoLabelManagerFactory;
import com.ixnebex.examples.sampleApp.factories.NewSampleAppProjectFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.Manager;
import com.ixnebex.ui.GenericNewObjectPanel;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** A manager on a map in SampleApp: displayed on the active map, removed from the map that shows it. */
public class ManagerOnMapJobsTest
{
	@Test
	public void managerIsDisplayedAndRemovedFromTheMapThatShowsIt() throws Exception
	{
		BrowserFrame frame = AppFixture.start(() -> SampleApp.main(new String[0]));
		File dir = Files.createTempDirectory("j11mgr").toFile();
		AppFixture.onEdt(() -> new NewSampleAppProjectFactory().createProject("Labels", "", 0, null,
				FileManagerImpl.getFileManager().getFile(new File(dir, "proj").getPath())));
		// a new manager is displayed on the active map as it is made
		Manager mgr = AppFixture.onEdt(() -> {
			NewGeoLabelManagerFactory factory = new NewGeoLabelManagerFactory();
			GenericNewObjectPanel panel = (GenericNewObjectPanel) factory.createNewObjectPanel();
			panel.setSelectedName("Towns");
			return (Manager) factory.createObject(panel);
		});
		assertNotNull(mgr);
		MapSchematic shown = frame.getActiveMapWindow();
		assertEquals(1, frame.getMapSchematicsContainingManager(mgr).size());
		// with another map window active, Remove from map takes it off the map that shows it
		AppFixture.onEdt(() -> {
			frame.newMapWindowAction();
			assertNotSame(shown, frame.getActiveMapWindow());
			new RemoveFromMapManager().removeManager(mgr);
			return null;
		});
		assertEquals(0, frame.getMapSchematicsContainingManager(mgr).size());
		// Display in map draws it on the active map again
		AppFixture.onEdt(() -> {
			new DisplayManager().displayManager(mgr);
			return null;
		});
		assertEquals(1, frame.getMapSchematicsContainingManager(mgr).size());
	}
}
