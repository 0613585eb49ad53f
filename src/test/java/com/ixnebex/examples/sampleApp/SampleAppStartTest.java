/*
 * Starts SampleApp through its main and checks that it installs its own parts. The frame must be a
 * SampleAppFrame and the menu bar must show nine menus in a fixed order. New projects must come
 * from NewSampleAppProjectFactory, new map panels must be SampleAppMapPanel, and a sample message
 * must reach the messages view.
 */
package com.ixnebex.examples.sampleApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.examples.sampleApp.client.SampleAppFrame;
import com.ixnebex.examples.sampleApp.factories.NewSampleAppProjectFactory;
import com.ixnebex.examples.sampleApp.map.SampleAppMapPanel;
import com.ixnebex.factories.MapPanelFactory;
import com.ixnebex.factories.NewObjectFactoryList;

import javax.swing.JMenuBar;

import org.junit.Test;

/** SampleApp starts as its main does: its own frame, menus, messages, project type and map panel. */
public class SampleAppStartTest
{
	@Test
	public void startsWithItsOwnFrameProjectTypeAndMapPanel() throws Exception
	{
		BrowserFrame frame = AppFixture.start(() -> SampleApp.main(new String[0]));
		assertTrue(frame instanceof SampleAppFrame);
		// Menu titles are joined with single spaces and trimmed, giving one string that is
		// compared in order.
		String menus = AppFixture.onEdt(() -> {
			JMenuBar bar = frame.getJMenuBar();
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < bar.getMenuCount(); i++)
			{
				b.append(bar.getMenu(i).getText()).append(' ');
			}
			return b.toString().trim();
		});
		assertEquals("File Edit View Project Simulation Results Tools Window Help", menus);
		assertTrue(NewObjectFactoryList.getFactoryFor(com.ixnebex.client.Browser.getBrowser().getProjectLabel())
				instanceof NewSampleAppProjectFactory);
		assertTrue(MapPanelFactory.createMapPanel() instanceof SampleAppMapPanel);
		// Polls until the messages view text includes new view, then expects the sample message in
		// that same text.
		String messages = AppFixture.waitFor(() -> AppFixture.onEdt(() -> {
			String text = AppFixture.text(frame.getMessagesView());
			return text.contains("new view") ? text : null;
		}));
		assertTrue(messages, messages.contains("Sample message"));
	}
}
