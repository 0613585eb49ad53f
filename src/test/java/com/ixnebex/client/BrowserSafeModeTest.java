/*
 * Starts the program with -safemode and a plugin folder set, then checks safe mode is on,
 * announced, and registers no threadDump action.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnebex.AppFixture;

import org.junit.Test;

/** -safemode starts without plugins and says so in the messages pane. */
public class BrowserSafeModeTest
{
	@Test
	public void safeModeSkipsPluginsAndSaysSo() throws Exception
	{
		System.setProperty("PLUGINS", BrowserStartTest.pluginFolder().getPath());
		BrowserFrame frame = AppFixture.start(() -> Browser.main(new String[] {"-safemode"}));
		assertTrue(Browser.getBrowser().isSafeMode());
		String messages = AppFixture.onEdt(() -> AppFixture.text(frame.getMessagesView()));
		assertTrue(messages, messages.contains("Running in SafeMode"));
		// Waits so that late startup setup has had time to register the action before its absence
		// is checked.
		Thread.sleep(1000);
		assertNull(frame.getRootPane().getActionMap().get("threadDump"));
	}
}
